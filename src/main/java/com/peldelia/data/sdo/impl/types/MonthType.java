/*
 * Describes the Month data type, whose values are held as Strings; its declaration also lists
 * commonj Type.
 */
package com.peldelia.data.sdo.impl.types;

import commonj.sdo.Type;

/**
 * MonthType
 */
public class MonthType extends DataType implements Type {

	/**
	 * @see commonj.sdo.Type#getInstanceClass()
	 */
	@Override
	public Class getInstanceClass() {
		return String.class;
	}

	
	@Override
	public String getName() {
		return "Month";
	}

}
