/*
 * Describes the YearMonth data type, whose values are carried as Strings; its declaration also
 * lists commonj Type among its interfaces.
 */
package com.peldelia.data.sdo.impl.types;

import commonj.sdo.Type;

/**
 * YearMonthType
 */
public class YearMonthType extends DataType implements Type {

	/**
	 * getInstanceClass
	 * (non-Javadoc)
	 * @return
	 * @see commonj.sdo.Type#getInstanceClass()
	 */
	@Override
	public Class getInstanceClass() {
		return String.class;
	}

	
	@Override
	public String getName() {
		return "YearMonth";
	}

}
