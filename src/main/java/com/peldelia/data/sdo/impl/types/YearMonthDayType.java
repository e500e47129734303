/*
 * Describes the YearMonthDay data type, whose values are held as Strings, not date objects.
 */
package com.peldelia.data.sdo.impl.types;

/**
 * YearMonthDayType
 */
public class YearMonthDayType extends DataType {

	/**
	 * @see commonj.sdo.Type#getInstanceClass()
	 */
	@Override
	public Class getInstanceClass() {
		return String.class;
	}

	
	@Override
	public String getName() {
		return "YearMonthDay";
	}

}
