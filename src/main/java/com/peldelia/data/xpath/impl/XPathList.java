/*
 * Untyped ArrayList subclass that adds nothing beyond the three ArrayList constructors.
 */
package com.peldelia.data.xpath.impl;

import java.util.ArrayList;
import java.util.Collection;

public class XPathList extends ArrayList {

	public XPathList() {
		super();
	}

	public XPathList(Collection c) {
		super(c);
	}

	public XPathList(int initialCapacity) {
		super(initialCapacity);
	}
}
