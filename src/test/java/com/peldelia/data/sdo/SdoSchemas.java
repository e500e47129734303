package com.peldelia.data.sdo;

import java.util.List;

import commonj.sdo.helper.XSDHelper;

/**
 * Small schemas shared by the SDO tests.
 */
public class SdoSchemas {

	public static final String NS = "http://ex/a";

	public static final String A_XSD = "<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:a='http://ex/a'"
			+ " targetNamespace='http://ex/a' elementFormDefault='qualified'>"
			+ "<xsd:complexType name='Person'><xsd:sequence>"
			+ "<xsd:element name='name' type='xsd:string'/>"
			+ "<xsd:element name='age' type='xsd:int' nillable='true'/>"
			+ "<xsd:element name='phones' type='xsd:string' maxOccurs='unbounded'/>"
			+ "<xsd:element name='addr' type='a:Address'/>"
			+ "<xsd:element name='code' type='a:Code' minOccurs='0'/>"
			+ "<xsd:element name='level' type='xsd:string' default='low' minOccurs='0'/>"
			+ "</xsd:sequence><xsd:attribute name='id' type='xsd:long' use='required'/></xsd:complexType>"
			+ "<xsd:complexType name='Address'><xsd:attribute name='city' type='xsd:string'/></xsd:complexType>"
			+ "<xsd:simpleType name='Code'><xsd:restriction base='xsd:string'><xsd:maxLength value='3'/></xsd:restriction></xsd:simpleType>"
			+ "<xsd:element name='person' type='a:Person'/>"
			+ "</xsd:schema>";

	private static List<?> types;

	/** defines A_XSD once for the whole run and returns the types it defined */
	public static synchronized List<?> define() {
		if (types == null) {
			types = XSDHelper.INSTANCE.define(A_XSD);
		}
		return types;
	}
}
