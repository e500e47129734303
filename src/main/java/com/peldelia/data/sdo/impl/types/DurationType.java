/*
 * Describes the Duration data type, whose values are carried as plain Strings, not duration
 * objects.
 */
package com.peldelia.data.sdo.impl.types;

/**
 * DurationType
 */
public class DurationType extends DataType {

	/**
	 * @see commonj.sdo.Type#getInstanceClass()
	 */
	@Override
	public Class getInstanceClass() {
		return String.class;
	}

	
	@Override
	public String getName() {
		return "Duration";
	}

}
