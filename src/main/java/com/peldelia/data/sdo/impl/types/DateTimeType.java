/*
 * Describes the DateTime data type, whose values are carried as plain Strings, not date objects.
 */
package com.peldelia.data.sdo.impl.types;

/**
 * DateTimeType
 */
public class DateTimeType extends DataType {

	/**
	 * @see commonj.sdo.Type#getInstanceClass()
	 */
	@Override
	public Class getInstanceClass() {
		return String.class;
	}

	
	@Override
	public String getName() {
		return "DateTime";
	}

}
