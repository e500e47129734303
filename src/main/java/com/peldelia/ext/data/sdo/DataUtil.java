/*
 * Converts values for data-object reads and writes: the toX methods cast the result of
 * BasicTypeHelper.conversion, toType converts to basic types and turns text into lists or byte
 * arrays, and the SDO helpers take the target class from an SDO type or property. It also maps XSD
 * built-in type names to SDO type names and creates random ids.
 */
package com.peldelia.ext.data.sdo;

import com.peldelia.ext.data.common.BasicTypeHelper;
import com.peldelia.ext.data.common.ClassHelper;
import com.peldelia.ext.data.sdo.type.EOSDataTypes;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Type;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.UUID;

/**
 * 数据对象取值与赋值时的类型转换工具, 基本类型的转换由BasicTypeHelper完成。
 */
public class DataUtil {

	private static final Map<String, String> XSD_TO_SDO = new HashMap<String, String>();

	static {
		String[] mapping = { "anySimpleType", "Object", "anyType", "DataObject", "anyURI", "URI", "base64Binary",
				"Bytes", "boolean", "Boolean", "byte", "Byte", "date", "Date", "dateTime", "Date", "decimal",
				"Decimal", "double", "Double", "duration", "Duration", "ENTITIES", "Strings", "ENTITY", "String",
				"float", "Float", "gDay", "Day", "gMonth", "Month", "gMonthDay", "MonthDay", "gYear", "Year",
				"gYearMonth", "YearMonth", "hexBinary", "Bytes", "ID", "String", "IDREF", "String", "IDREFS",
				"Strings", "int", "Int", "integer", "Integer", "language", "String", "long", "Long", "Name",
				"String", "NCName", "String", "negativeInteger", "Integer", "NMTOKEN", "String", "NMTOKENS",
				"Strings", "nonNegativeInteger", "Integer", "nonPositiveInteger", "Integer", "normalizedString",
				"String", "NOTATION", "String", "positiveInteger", "Integer", "QName", "URI", "short", "Short",
				"string", "String", "time", "Time", "token", "String", "unsignedByte", "Short", "unsignedInt",
				"Long", "unsignedLong", "Integer", "unsignedShort", "Int" };
		// Entries are read as pairs, XSD local name then SDO type name, so the array length must
		// stay even.
		for (int i = 0; i < mapping.length; i += 2) {
			XSD_TO_SDO.put(mapping[i], mapping[i + 1]);
		}
	}

	public static int toInt(Object value) {
		// Null input yields 0 through conversion's primitive default, so the unboxing cast can't
		// meet null.
		return (Integer) BasicTypeHelper.conversion(int.class, value);
	}

	public static long toLong(Object value) {
		return (Long) BasicTypeHelper.conversion(long.class, value);
	}

	public static short toShort(Object value) {
		return (Short) BasicTypeHelper.conversion(short.class, value);
	}

	public static byte toByte(Object value) {
		return (Byte) BasicTypeHelper.conversion(byte.class, value);
	}

	public static float toFloat(Object value) {
		return (Float) BasicTypeHelper.conversion(float.class, value);
	}

	public static double toDouble(Object value) {
		return (Double) BasicTypeHelper.conversion(double.class, value);
	}

	public static char toChar(Object value) {
		return (Character) BasicTypeHelper.conversion(char.class, value);
	}

	public static boolean toBoolean(Object value) {
		return (Boolean) BasicTypeHelper.conversion(boolean.class, value);
	}

	public static BigDecimal toBigDecimal(Object value) {
		// Object targets pass null through, so toBigDecimal(null) is null.
		return (BigDecimal) BasicTypeHelper.conversion(BigDecimal.class, value);
	}

	public static BigInteger toBigInteger(Object value) {
		return (BigInteger) BasicTypeHelper.conversion(BigInteger.class, value);
	}

	public static Date toDate(Object value) {
		return (Date) BasicTypeHelper.conversion(Date.class, value);
	}

	public static DataObject toDataObject(Object value) {
		// A plain cast; any other object type throws ClassCastException.
		return (DataObject) value;
	}

	/**
	 * 转换为列表: 数组转为列表, 单个值转为只含该值的列表
	 */
	public static List toList(Object value) {
		if (value == null || value instanceof List) {
			// A list is returned as the same instance, not copied.
			return (List) value;
		}
		List list = new ArrayList();
		if (value.getClass().isArray()) {
			// Primitive arrays are boxed element by element: int[]{1, 2} gives [1, 2].
			for (int i = 0; i < Array.getLength(value); i++) {
				list.add(Array.get(value, i));
			}
		} else {
			list.add(value);
		}
		return list;
	}

	/**
	 * 赋值时使用: 字节数组保持不变
	 */
	public static Object toBytes(byte[] value) {
		return value;
	}

	/**
	 * 取值时使用
	 */
	public static byte[] toBytes2(Object value) {
		return (byte[]) value;
	}

	public static String toString(Object value) {
		if (value instanceof List) { // 列表类型(如NMTOKENS)的值以空格分隔, 由toType读回
			// Items are converted recursively, so ["a", 1, ["b"]] gives "a 1 b".
			StringJoiner joiner = new StringJoiner(" ");
			for (Object item : (List) value) {
				joiner.add(toString(item));
			}
			return joiner.toString();
		}
		return BasicTypeHelper.toString(value);
	}

	/**
	 * 取值时使用
	 */
	public static String toString2(Object value) {
		return toString(value);
	}

	/**
	 * 将值转换为clazz类型, 基本类型之外的值保持不变
	 */
	public static Object toType(Class clazz, Object value) {
		// A null class or value, or a value already of the class, comes back unchanged.
		if (clazz == null || value == null || clazz.isInstance(value)) {
			return value;
		}
		if (ClassHelper.isBasicType(clazz)) {
			return BasicTypeHelper.conversion(clazz, value);
		}
		if (List.class.equals(clazz) && value instanceof String) {
			// Trims and splits on runs of whitespace: " a  b " gives [a, b]; an empty string gives
			// a list holding one empty string.
			return new ArrayList(Arrays.asList(((String) value).trim().split("\\s+")));
		}
		if (byte[].class.equals(clazz) && value instanceof String) {
			// Hex text into bytes, e.g. "0aff" gives {10, -1}.
			return BasicTypeHelper.toBytes((String) value);
		}
		return value;
	}

	/**
	 * 将文本值转换为SDO类型的值
	 */
	public static Object toSDOValue(Type type, String value) {
		// Uses the SDO type's instance class as the target.
		return toType(type.getInstanceClass(), value);
	}

	/**
	 * 将值转换为名为sdoTypeName的SDO内置类型的值
	 */
	public static Object toSDOValue(String sdoTypeName, Object value) {
		Class clazz = EOSDataTypes.toJavaType(sdoTypeName);
		// Type names for which toJavaType returns null leave the value unchanged.
		return clazz == null ? value : toType(clazz, value);
	}

	/**
	 * XSD内置类型对应的SDO内置类型名称, 不支持时返回null
	 */
	public static String getSDOTypeByXSDType(String xsdLocalName) {
		return XSD_TO_SDO.get(xsdLocalName);
	}

	/**
	 * 将值转换为数据对象中该属性类型的值
	 */
	public static Object convertToSDOPropertyType(DataObject dataObject, String property, Object value) {
		Property p = dataObject.getInstanceProperty(property);
		// Missing, many-valued and DataObject-typed properties keep the value as given; only
		// single-valued data-type properties are converted.
		if (p == null || p.isMany() || !p.getType().isDataType()) {
			return value;
		}
		return toType(p.getType().getInstanceClass(), value);
	}

	public static String createID() {
		// A random UUID in its standard 36-character text form.
		return UUID.randomUUID().toString();
	}
}
