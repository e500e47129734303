/*
 * Holds the namespace prefixes and URIs, and the element and attribute local names, that
 * marshalling and unmarshalling use to write and read type metadata, references, nil markers and
 * collection entries.
 */
package com.peldelia.ext.data.nserialize;

/**
 * 序列化/反序列化使用的常量。
 * 
 *
 */
public class SerializationConstants {

	public static final String PREFIX_EXS = "exs";
	public static final String NS_EXS = "http://eos.peldelia.com/schema/xmlserialize/v6";

	public static final String PREFIX_SDO = "sdo";
	public static final String NS_SDO = "commonj.sdo";

	public static final String PREFIX_XSI = "xsi";
	public static final String NS_XSI = "http://www.w3.org/2001/XMLSchema-instance";

	public static final String PREFIX_XSD = "xsd";
	public static final String NS_XSD = "http://www.w3.org/2001/XMLSchema";

	/**
	 * Readers pair each name with its prefix's namespace: collection_type and additional_type with
	 * NS_EXS, type with NS_XSI, ref with NS_SDO.
	 */
	public static final String EXS_ELEMENT_ENTRY = "entry";
	public static final String EXS_ATTRIBUTE_COLLECTION_TYPE = "collection_type";
	public static final String EXS_ATTRIBUTE_ADDITIONAL_TYPE = "additional_type";
	public static final String SDO_ATTRIBUTE_REF = "ref";
	public static final String XSI_ATTRIBUTE_TYPE = "type";
	public static final String XSI_ATTRIBUTE_NIL = "nil";

	/**
	 * separator between a prefix and a local name.
	 */
	public static final String UNBOUND_PREFIX = ":";
}
