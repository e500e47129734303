/*
 * Keeps a registry of show type names, each tied to an SDO type name and a DAS (hbm) type name.
 * The static initializer registers seventeen entries into an insertion-ordered map, and the lookup
 * methods read that map by show name. getJavaTypeByShowType chains the SDO lookup into
 * EOSDataTypes.toJavaType. A show name that is not registered makes get return null, so every
 * lookup method then throws NullPointerException.
 */
package com.peldelia.ext.data.sdo.type;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * This class defines EOS show types.
 */
public class EOSShowTypes {

	/**
	 * Holds the three names for one entry; its fields are assigned only in the constructor.
	 */
	private static class EOSShowType {

		private String showTypeName;

		private String sdoTypeName;

		private String hbmTypeName;

		public EOSShowType(String showTypeName, String sdoTypeName, String hbmTypeName) {
			this.showTypeName = showTypeName;
			this.sdoTypeName = sdoTypeName;
			this.hbmTypeName = hbmTypeName;
		}

		protected String getHbmTypeName() {
			return this.hbmTypeName;
		}

		protected String getSdoTypeName() {
			return this.sdoTypeName;
		}

		protected String getShowTypeName() {
			return this.showTypeName;
		}
	}

	/**
	 * LinkedHashMap keeps registration order, so getShowTypeNameList iterates in the order of the
	 * static block below.
	 */
	public static final Map<String, EOSShowType> showTypeMap = new LinkedHashMap<String, EOSShowType>();

	/**
	 * Register a new EOS show type.
	 * 
	 * @param showTypeName is the name of EOS show type
	 * @param sdoTypeName is the name of SDO type
	 * @param hbmTypeName is the name of hbm type
	 */
	private static void registerShowType(String showTypeName, String sdoTypeName, String hbmTypeName) {
		EOSShowType showType = new EOSShowType(showTypeName, sdoTypeName, hbmTypeName);
		// Registering a show name that is already present replaces the earlier entry under that
		// name.
		showTypeMap.put(showTypeName, showType);
	}

	/**
	 * The private constructor blocks instantiation; every member is static.
	 */
	private EOSShowTypes() {
	}

	static {
		registerShowType("String", "String", "string");
		registerShowType("Int", "Int", "int");
		registerShowType("BigInteger", "Integer", "big_integer");
		registerShowType("Float", "Float", "float");
		registerShowType("Long", "Long", "long");
		registerShowType("Double", "Double", "double");
		registerShowType("Decimal", "Decimal", "big_decimal");
		registerShowType("Boolean", "Boolean", "boolean");
		registerShowType("Date", "Date", "date");
		registerShowType("Time", "Time", "timeString");
		// TimeStamp shares the SDO type Date but keeps its own DAS type. ClobString, ClobFile and
		// BlobFile likewise all map to SDO String.
		registerShowType("TimeStamp", "Date", "timestamp");
		registerShowType("ClobString", "String", "com.peldelia.das.entity.impl.lob.type.ClobStringType");
		registerShowType("BlobByteArray", "Bytes", "com.peldelia.das.entity.impl.lob.type.BlobByteArrayType");
		registerShowType("ClobFile", "String", "com.peldelia.das.entity.impl.lob.type.ClobFileType");
		registerShowType("BlobFile", "String", "com.peldelia.das.entity.impl.lob.type.BlobFileType");
		registerShowType("Byte", "Byte", "byte");
		registerShowType("Short", "Short", "short");

	}

	/**
	 * Returns the map's key set view rather than a copy.
	 */
	public static Set<String> getShowTypeNameList() {
		return showTypeMap.keySet();
	}

	public static String getSDOTypeByShowType(String showTypeName) {
		return showTypeMap.get(showTypeName).getSdoTypeName();
	}

	public static String getDASTypeByShowType(String showTypeName) {
		return showTypeMap.get(showTypeName).getHbmTypeName();
	}

	/**
	 * For example, "BigInteger" gives SDO "Integer", which is passed to toJavaType. If no class
	 * comes back, the result is null.
	 */
	public static String getJavaTypeByShowType(String showTypeName) {
		String sdoTypeName = getSDOTypeByShowType(showTypeName);
		Class clazz = EOSDataTypes.toJavaType(sdoTypeName);
		return clazz == null ? null : clazz.getName();
	}

}
