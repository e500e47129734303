/*
 * Decides whether a string parses as a date in one of four fixed formats, choosing the format by
 * the presence of a dash and by exact length.
 */
package com.peldelia.ext.data.common;

/**
 * @description 数据检证工具类 判断字符串能否按日期格式转换成日期。
 */
public class ValueValidator {

	public static boolean isCovert2Date(String string) {

		if (string == null || string.length() == 0) {
			return false;
		}
		try {
			// A dash anywhere after the first character selects the dashed formats; otherwise only
			// the compact digit formats apply.
			if (string.indexOf("-") > 0) { // yyyy-mm-dd
				// Only lengths 10 and 19 are tried, so "1998-10-1023:08", with length 15, returns
				// false without parsing.
				if (string.length() == 10) {
					BasicTypeHelper.toDate(string, "yyyy-MM-dd");
					return true;
				} else if (string.length() == 19) {
					BasicTypeHelper.toDate(string, "yyyy-MM-dd HH:mm:ss");
					return true;
				} else {
					return false;
				}

			} else { // yyyymmdd
				// Compact forms must be exactly 8 or 14 characters; "199810" is rejected by length
				// alone.
				if (string.length() == 8) {
					BasicTypeHelper.toDate(string, "yyyyMMdd");
					return true;
				} else if (string.length() == 14) {
					BasicTypeHelper.toDate(string, "yyyyMMddHHmmss");
					return true;
				} else {
					return false;
				}
			}
		} catch (Throwable e) {
			// A parse failure from BasicTypeHelper.toDate is printed and reported as false.
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Prints the result for valid, out-of-range, wrong-length and wrongly separated samples.
	 */
	public static void main(String[] args) {

		System.out.println(ValueValidator.isCovert2Date("19981010230809"));
		System.out.println(ValueValidator.isCovert2Date("19981010"));
		System.out.println(ValueValidator.isCovert2Date("1998-10-10 23:08:09"));
		System.out.println(ValueValidator.isCovert2Date("1998-10-10"));
		System.out.println(ValueValidator.isCovert2Date("1998-10-10 25:08:09"));
		System.out.println(ValueValidator.isCovert2Date("19981010250809"));
		System.out.println(ValueValidator.isCovert2Date("19981310"));
		System.out.println(ValueValidator.isCovert2Date("1998101023080911"));
		System.out.println(ValueValidator.isCovert2Date("199810"));
		System.out.println(ValueValidator.isCovert2Date("123adfs"));
		System.out.println(ValueValidator.isCovert2Date("1998-10-1023:08:09"));
		System.out.println(ValueValidator.isCovert2Date("1998-10-1023:08"));
		System.out.println(ValueValidator.isCovert2Date("1998/10/10 23:08:09"));
		System.out.println(ValueValidator.isCovert2Date("1998-10-10 23:08:09.9"));
	}

}
