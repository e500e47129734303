/*
 * The first step of every path: it returns the context's root value, is not cached, and always
 * passes validation.
 */
package com.peldelia.data.xpath.impl.pointer;

import com.peldelia.ext.data.xpath.XPathContext;

/**
 * 根节点.
 */
public class RootNodePointer extends AbstractPointer implements
		NodePointer {

	public String toXPathString() {
		return "";
	}

	public Object doInGetValue(XPathContext context) {
		return context.getRootValue();
	}

	public boolean validate(XPathContext context) {
		return true;
	}

}
