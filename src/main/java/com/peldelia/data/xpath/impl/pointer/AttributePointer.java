package com.peldelia.data.xpath.impl.pointer;

public class AttributePointer extends ChildNodePointer implements
		NarrowPointer {

	/**
	 * Reading and writing are the same as for a child node. Only the "/@" prefix of the text
	 * differs.
	 */
	public String toXPathString() {
		return "/@" + getPath();
	}

}
