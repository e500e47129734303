/*
 * Built-in Time data type whose values are String text, not Date objects.
 */
package com.peldelia.data.sdo.impl.types;

public class TimeType extends DataType {

	public Class getInstanceClass() {
		return String.class;
	}

	public String getName() {
		return "Time";
	}

}
