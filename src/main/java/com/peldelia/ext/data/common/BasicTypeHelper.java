/*
 * Converts values between primitives, wrappers, String, BigDecimal, BigInteger and Date types, and
 * renders values as text. conversion gives null or a primitive default for null input, passes
 * through values already of the target type, and otherwise routes numbers through BigDecimal;
 * dates are parsed from text by length with strict patterns, and byte arrays travel as lowercase
 * hex. Failures surface as ValueConvertException.
 */
package com.peldelia.ext.data.common;

import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @description 基本数据类型转换工具类
 */
public class BasicTypeHelper {

	private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/**
	 * 将值转换为目标类型，失败时抛出ValueConvertException
	 */
	public static Object conversion(Class target, Object value) {
		if (value == null) {
			// Null into a primitive target yields its zero: 0, 0.0, false or the char 0.
			return target != null && target.isPrimitive() ? primitiveDefault(target) : null;
		}
		if (target == null || target.isInstance(value)) {
			return value;
		}
		try {
			if (target == String.class) {
				return toString(value);
			}
			if (target == Boolean.class || target == boolean.class) {
				// Numbers are true when nonzero after intValue, so 2 gives true but 0.5 gives
				// false; text uses Boolean.valueOf, so only "true" in any letter case is true.
				return value instanceof Number ? ((Number) value).intValue() != 0 : Boolean.valueOf(value.toString()
						.trim());
			}
			if (target == Character.class || target == char.class) {
				String text = value.toString();
				return text.length() == 0 ? primitiveDefault(char.class) : text.charAt(0);
			}
			if (Date.class.isAssignableFrom(target)) {
				// Numbers count as epoch milliseconds.
				Date date = value instanceof Date ? (Date) value : value instanceof Number ? new Date(((Number) value)
						.longValue()) : toDate(value.toString());
				// The exact target subclass is built through its long constructor, so a subclass
				// without one fails with ValueConvertException.
				Constructor constructor = target.getConstructor(long.class);
				return constructor.newInstance(date.getTime());
			}
			// 浮点数按文本解析, 保留NaN, 无穷大与-0.0
			if (!(value instanceof Boolean) && (target == Double.class || target == double.class)) {
				return Double.valueOf(value.toString().trim());
			}
			if (!(value instanceof Boolean) && (target == Float.class || target == float.class)) {
				return Float.valueOf(value.toString().trim());
			}
			// Booleans map to 1 or 0; other values are parsed as decimal text, so "1e3" becomes
			// 1000 and "abc" ends in ValueConvertException.
			BigDecimal number = value instanceof Boolean ? (((Boolean) value) ? BigDecimal.ONE : BigDecimal.ZERO)
					: new BigDecimal(value.toString().trim());
			if (target == BigDecimal.class) {
				return number;
			}
			if (target == BigInteger.class) {
				return number.toBigInteger();
			}
			if (target == Integer.class || target == int.class) {
				// BigDecimal.intValue drops the fraction, so "3.7" gives 3.
				return number.intValue();
			}
			if (target == Long.class || target == long.class) {
				return number.longValue();
			}
			if (target == Short.class || target == short.class) {
				return number.shortValue();
			}
			if (target == Byte.class || target == byte.class) {
				// Narrowing keeps the low 8 bits: "300" gives 44.
				return number.byteValue();
			}
			if (target == Double.class || target == double.class) {
				return number.doubleValue();
			}
			if (target == Float.class || target == float.class) {
				return number.floatValue();
			}
		} catch (ValueConvertException e) {
			throw e;
		} catch (Exception e) {
			throw new ValueConvertException("cannot convert '" + value + "' to " + target.getName());
		}
		// Reached when the target is none of the handled types, e.g. a custom class.
		throw new ValueConvertException("cannot convert '" + value + "' to " + target.getName());
	}

	public static String toString(Object value) {
		if (value == null) {
			return null;
		}
		if (value instanceof Date) {
			return new SimpleDateFormat(DATE_TIME_PATTERN).format((Date) value);
		}
		if (value instanceof BigDecimal) {
			return ((BigDecimal) value).toPlainString();
		}
		if (value instanceof byte[]) { // 字节数组输出为十六进制文本
			StringBuilder sb = new StringBuilder();
			for (byte b : (byte[]) value) {
				// Each byte becomes two hex digits from its high and low nibble: -1 gives "ff", 10
				// gives "0a".
				sb.append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
			}
			return sb.toString();
		}
		return value.toString();
	}

	/**
	 * 十六进制文本转为字节数组
	 */
	public static byte[] toBytes(String text) {
		// An odd-length text drops its last character: 5 characters make 2 bytes.
		byte[] bytes = new byte[text.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	/**
	 * 按指定格式严格解析日期
	 */
	public static Date toDate(String value, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		ParsePosition position = new ParsePosition(0);
		Date date = format.parse(value, position);
		// Non-lenient parsing rejects out-of-range fields, and the position check rejects trailing
		// text the pattern did not consume.
		if (date == null || position.getIndex() != value.length()) {
			throw new ValueConvertException("cannot convert '" + value + "' to date with pattern '" + pattern + "'");
		}
		return date;
	}

	private static Date toDate(String value) {
		String text = value.trim();
		// The trimmed length picks the pattern: 8, 10, 14, 19 or 23 characters; any other length
		// fails.
		switch (text.length()) {
		case 8:
			return toDate(text, "yyyyMMdd");
		case 10:
			return toDate(text, "yyyy-MM-dd");
		case 14:
			return toDate(text, "yyyyMMddHHmmss");
		case 19:
			return toDate(text, "yyyy-MM-dd HH:mm:ss");
		case 23:
			return toDate(text, DATE_TIME_PATTERN);
		default:
			throw new ValueConvertException("cannot convert '" + value + "' to date");
		}
	}

	private static Object primitiveDefault(Class clazz) {
		if (clazz == boolean.class) {
			return Boolean.FALSE;
		}
		if (clazz == char.class) {
			return Character.valueOf((char) 0);
		}
		// Other primitives reuse conversion on "0", giving 0 of the right type, e.g. 0L for long.
		return conversion(clazz, "0");
	}
}
