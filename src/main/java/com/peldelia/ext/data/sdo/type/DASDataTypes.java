/*
 * Maps SDO type codes and SDO type names to EOSDataType descriptors, each of which carries one or
 * more DAS type names. The static initializer builds one descriptor per SDO type and stores that
 * same instance in both maps, so a lookup by code and a lookup by name reach the same object. Both
 * getDASTypeNames overloads read the names from that descriptor. getInvalidCompositKeyTypes lists
 * the DAS types that may not appear in a composite key.
 */
package com.peldelia.ext.data.sdo.type;

import com.peldelia.data.sdo.impl.types.EOSDataType;

import java.util.HashMap;

public class DASDataTypes {

	public static final String booleanType = "boolean";

	public static final String byteType = "byte";

	/**
	 * The LOB constants hold fully qualified class names, while the other constants hold short
	 * type names.
	 */
	public static final String blobType = "com.peldelia.das.entity.impl.lob.type.BlobByteArrayType";

	public static final String clobType = "com.peldelia.das.entity.impl.lob.type.ClobStringType";

	public static final String blobType2 = "com.peldelia.das.entity.impl.lob.type.BlobFileType";

	public static final String clobType2 = "com.peldelia.das.entity.impl.lob.type.ClobFileType";

	public static final String stringType = "string";

	public static final String timeStampType = "timestamp";

	public static final String decimalType = "big_decimal";

	public static final String characterType = "character";

	public static final String doubleType = "double";

	public static final String floatType = "float";

	public static final String intType = "int";

	public static final String integerType = "big_integer";

	public static final String longType = "long";

	public static final String shortType = "short";

	public static final String timeType = "timeString";

	public static final String dateType = "date";

	public static final String textType = "text";

	public static final String textFileType = "textFile";

	public static final String binaryType = "binary";

	public static final String binaryFileType = "binaryFile";

	/**
	 * Keys are SDO type codes. Most codes step by ten; Time is 41, next to Date at 40.
	 */
	private static HashMap<Integer, EOSDataType> type2EOSDataType = new HashMap<Integer, EOSDataType>();

	/**
	 * Keys are capitalised SDO type names such as "Bytes" or "Integer".
	 */
	private static HashMap<String, EOSDataType> name2EOSDataType = new HashMap<String, EOSDataType>();

	static {
		EOSDataType ret;

		// Each block creates one descriptor and registers it under a code and a name, so the two
		// maps stay in step.
		ret = new EOSDataType(booleanType);
		type2EOSDataType.put(1, ret);
		name2EOSDataType.put("Boolean", ret);

		ret = new EOSDataType(byteType);
		type2EOSDataType.put(10, ret);
		name2EOSDataType.put("Byte", ret);

		ret = new EOSDataType(blobType);
		// Code 20 ("Bytes") gives the blob class name first, followed by "binary".
		ret.addDasTypeName(binaryType);
		type2EOSDataType.put(20, ret);
		name2EOSDataType.put("Bytes", ret);

		ret = new EOSDataType(characterType);
		type2EOSDataType.put(30, ret);
		name2EOSDataType.put("Char", ret);

		ret = new EOSDataType(dateType);
		type2EOSDataType.put(40, ret);
		name2EOSDataType.put("Date", ret);

		ret = new EOSDataType(timeType);
		type2EOSDataType.put(41, ret);
		name2EOSDataType.put("Time", ret);

		ret = new EOSDataType(decimalType);
		type2EOSDataType.put(50, ret);
		name2EOSDataType.put("Decimal", ret);

		ret = new EOSDataType(doubleType);
		type2EOSDataType.put(60, ret);
		name2EOSDataType.put("Double", ret);

		ret = new EOSDataType(floatType);
		type2EOSDataType.put(70, ret);
		name2EOSDataType.put("Float", ret);

		ret = new EOSDataType(intType);
		type2EOSDataType.put(80, ret);
		name2EOSDataType.put("Int", ret);

		// "Integer" maps to big_integer and "Int" maps to int, so the two names are not
		// interchangeable.
		ret = new EOSDataType(integerType);
		type2EOSDataType.put(90, ret);
		name2EOSDataType.put("Integer", ret);

		ret = new EOSDataType(longType);
		type2EOSDataType.put(100, ret);
		name2EOSDataType.put("Long", ret);

		ret = new EOSDataType(shortType);
		type2EOSDataType.put(110, ret);
		name2EOSDataType.put("Short", ret);

		// The String descriptor starts from "string" and the clob class, then gains five more
		// names. Code 120 therefore yields seven DAS names in all.
		ret = new EOSDataType(stringType, clobType);
		ret.addDasTypeName(blobType2);
		ret.addDasTypeName(clobType2);
		ret.addDasTypeName(textType);
		ret.addDasTypeName(textFileType);
		ret.addDasTypeName(binaryFileType);
		type2EOSDataType.put(120, ret);
		name2EOSDataType.put("String", ret);
	}

	/**
	 * A code that is not registered makes get return null, so the chained call throws
	 * NullPointerException. The same holds for an unknown name in the overload below.
	 */
	public static String[] getDASTypeNames(int type) {
		return type2EOSDataType.get(type).getDasTypeNames();
	}

	public static String[] getDASTypeNames(String sdoTypeName) {
		return name2EOSDataType.get(sdoTypeName).getDasTypeNames();
	}

	/**
	 * Each call builds a new array: the four LOB class names plus byte and boolean.
	 */
	public static String[] getInvalidCompositKeyTypes() {
		return new String[] { blobType, clobType, blobType2, clobType2,
				DASDataTypes.byteType, DASDataTypes.booleanType };
	}
}
