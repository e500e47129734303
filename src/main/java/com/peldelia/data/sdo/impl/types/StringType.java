/*
 * Built-in String data type whose values are String objects.
 */
package com.peldelia.data.sdo.impl.types;

public class StringType extends DataType {

	public Class getInstanceClass() {
		return String.class;
	}

	public String getName() {
		return "String";
	}

}
