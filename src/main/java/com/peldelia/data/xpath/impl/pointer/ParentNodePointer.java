package com.peldelia.data.xpath.impl.pointer;

import com.peldelia.ext.data.xpath.Pointer;
import com.peldelia.ext.data.xpath.XPathContext;

/**
 * 父亲节点.
 */
public class ParentNodePointer extends AbstractPointer implements
		NodePointer {

	public String toXPathString() {
		return "../";
	}

	public Object doInGetValue(XPathContext context) {
		Pointer parentPointer = context.getPreviousPointer(context.getPreviousPointer(this));
		Object result = context.getPointerValue(parentPointer);
		context.setPointerValue(this, result);
		return result;
	}

	public boolean validate(XPathContext context) {
		return true;
	}

}
