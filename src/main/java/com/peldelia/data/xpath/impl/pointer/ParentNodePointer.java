/*
 * A ../ step: it walks back through the preceding steps to find the parent level and returns, then
 * caches, the value held for the step before that level.
 */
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
		//一个名称步骤(含其索引与条件)算一级, 根之后的索引或条件也算一级, 之前的'..'再多算一级.
		Pointer parentPointer = context.getPreviousPointer(this);
		// For the steps root, /a, /b, ../: /b lowers up from 1 to 0, the loop update then moves to
		// /a, and the loop ends, so the value of /a is returned. If the walk runs past the first
		// step, the result is null.
		for (int up = 1; parentPointer != null && up > 0; parentPointer = context.getPreviousPointer(parentPointer)) {
			if (parentPointer instanceof ParentNodePointer)
				up++;
			else if (parentPointer instanceof ChildNodePointer || context.getPreviousPointer(parentPointer) instanceof RootNodePointer)
				up--;
		}
		Object result = parentPointer == null ? null : context.getPointerValue(parentPointer);
		context.setPointerValue(this, result);
		return result;
	}

	public boolean validate(XPathContext context) {
		return true;
	}

}
