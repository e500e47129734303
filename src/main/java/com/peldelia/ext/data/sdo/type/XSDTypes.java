/*
 * Names XML Schema built-in types as string constants.
 */
package com.peldelia.ext.data.sdo.type;

public class XSDTypes {
	public static final String booleanType = "boolean";

	public static final String byteType = "byte";

	public static final String hexBinaryType = "hexBinary";

	public static final String stringType = "string";

	public static final String dateTimeType = "dateTime";

	public static final String decimalType = "decimal";

	public static final String doubleType = "double";

	public static final String floatType = "float";

	public static final String intType = "int";

	/**
	 * In XML Schema, "integer" is unbounded, unlike the 32-bit "int" above.
	 */
	public static final String integerType = "integer";

	public static final String longType = "long";

	public static final String shortType = "short";

	public static final String timeType = "time";

}
