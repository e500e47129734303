/*
 * A 1-based index step written as [n]: it sets baseIndex to -1 so that the inherited evaluation
 * works 0-based, and it checks that the adjusted index is not negative.
 */
package com.peldelia.data.xpath.impl.pointer;

import com.peldelia.ext.data.xpath.IllegalXPathException;
import com.peldelia.ext.data.xpath.XPathContext;

public class OneBasedIndexPointer extends ZeroBasedIndexPointer implements
		NodePointer {
	public String toXPathString() {
		return "[" + getPath() + "]";
	}

	public OneBasedIndexPointer() {
		super();
		this.baseIndex = -1;
	}

	public boolean validate(XPathContext context) {
		if (path.equals("")) {
			throw new IllegalXPathException("the xpath '" + context.getXPath(this)
					+ "' has error,cause the index is ''.");
		}

		try {
			// With an index offset of 0, [1] gives 1 - 1 + 0 = 0, which is accepted, while [0]
			// gives -1 and is rejected.
			int index = Integer.parseInt(getPath()) + baseIndex
					+ context.getIndexOffset();
			if (index < 0) {
				throw new IllegalXPathException("the xpath '"
						+ context.getXPath(this) + "' has error,cause the index must >= 1.");
			}
		} catch (NumberFormatException e) {
			throw new IllegalXPathException("the xpath '" + context.getXPath(this)
					+ "' has error,cause the index is not a number.");
		}
		return true;
	}
}
