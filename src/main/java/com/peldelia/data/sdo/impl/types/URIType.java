/*
 * Describes the URI data type, whose values are plain Strings; its declaration also lists commonj
 * Type.
 */
package com.peldelia.data.sdo.impl.types;

import commonj.sdo.Type;

/**
 * URIType
 */
public class URIType extends DataType implements Type {

	/**
	 * @see commonj.sdo.Type#getInstanceClass()
	 */
	@Override
	public Class getInstanceClass() {
		return String.class;
	}

	
	@Override
	public String getName() {
		return "URI";
	}

}
