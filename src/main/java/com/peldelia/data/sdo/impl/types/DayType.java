/*
 * Describes the Day data type, whose values are held as plain Strings.
 */
package com.peldelia.data.sdo.impl.types;

/**
 * DayType
 */
public class DayType extends DataType {

	/**
	 * @see commonj.sdo.Type#getInstanceClass()
	 */
	@Override
	public Class getInstanceClass() {
		return String.class;
	}

	
	@Override
	public String getName() {
		return "Day";
	}

}
