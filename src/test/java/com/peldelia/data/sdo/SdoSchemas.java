/*
 * Holds three XSD schemas as string constants and a synchronized define method for each, which
 * registers that schema with XSDHelper on its first call and afterwards returns the cached list of
 * types, so tests in any order and any class can call them repeatedly. Schema A defines Person and
 * Address, schema B defines Order, Item and the facet-checked Checked, and schema C defines Emp,
 * its extension Mgr, the typed-value Bag and the open type Open.
 */
package com.peldelia.data.sdo;

import java.util.List;

import commonj.sdo.helper.XSDHelper;

/**
 * Small schemas shared by the SDO tests.
 */
public class SdoSchemas {

	public static final String NS = "http://ex/a";

	/**
	 * Person has name, a nillable age, an unbounded phones list, addr holding a contained Address
	 * with a city attribute, code limited to at most 3 characters, level defaulting to low, and a
	 * required long id attribute; person is its global element.
	 */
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

	public static final String NS_B = "http://ex/b";

	/**
	 * Order has an optional note, an items list, a single main item, and pick, an IDREF typed as
	 * Item and so a reference and not a containment; its lax xsd:any and anyAttribute make it
	 * open, which lets tests store color and the global element extra. Each element of Checked
	 * carries one kind of facet: code length 2 to 3, qty 1 to 10, price with 5 total and 2
	 * fraction digits, enumerations for color and level, and a three-digit pattern for zip. order
	 * is the root element for XML round trips.
	 */
	public static final String B_XSD = "<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:b='http://ex/b'"
			+ " xmlns:sdoxml='commonj.sdo/xml' targetNamespace='http://ex/b' elementFormDefault='qualified'>"
			+ "<xsd:complexType name='Order'><xsd:sequence>"
			+ "<xsd:element name='note' type='xsd:string' minOccurs='0'/>"
			+ "<xsd:element name='items' type='b:Item' minOccurs='0' maxOccurs='unbounded'/>"
			+ "<xsd:element name='main' type='b:Item' minOccurs='0'/>"
			+ "<xsd:element name='pick' type='xsd:IDREF' sdoxml:propertyType='b:Item' minOccurs='0'/>"
			+ "<xsd:any processContents='lax' minOccurs='0' maxOccurs='unbounded'/>"
			+ "</xsd:sequence><xsd:attribute name='no' type='xsd:string'/><xsd:anyAttribute/></xsd:complexType>"
			+ "<xsd:complexType name='Item'><xsd:sequence><xsd:element name='id' type='xsd:int'/>"
			+ "<xsd:element name='name' type='xsd:string' minOccurs='0'/></xsd:sequence></xsd:complexType>"
			+ "<xsd:complexType name='Checked'><xsd:sequence>"
			+ "<xsd:element name='code' minOccurs='0'><xsd:simpleType><xsd:restriction base='xsd:string'>"
			+ "<xsd:minLength value='2'/><xsd:maxLength value='3'/></xsd:restriction></xsd:simpleType></xsd:element>"
			+ "<xsd:element name='qty' minOccurs='0'><xsd:simpleType><xsd:restriction base='xsd:int'>"
			+ "<xsd:minInclusive value='1'/><xsd:maxInclusive value='10'/></xsd:restriction></xsd:simpleType></xsd:element>"
			+ "<xsd:element name='price' minOccurs='0'><xsd:simpleType><xsd:restriction base='xsd:decimal'>"
			+ "<xsd:totalDigits value='5'/><xsd:fractionDigits value='2'/></xsd:restriction></xsd:simpleType></xsd:element>"
			+ "<xsd:element name='color' minOccurs='0'><xsd:simpleType><xsd:restriction base='xsd:string'>"
			+ "<xsd:enumeration value='red'/><xsd:enumeration value='green'/></xsd:restriction></xsd:simpleType></xsd:element>"
			+ "<xsd:element name='level' minOccurs='0'><xsd:simpleType><xsd:restriction base='xsd:int'>"
			+ "<xsd:enumeration value='1'/><xsd:enumeration value='2'/></xsd:restriction></xsd:simpleType></xsd:element>"
			+ "<xsd:element name='zip' minOccurs='0'><xsd:simpleType><xsd:restriction base='xsd:string'>"
			+ "<xsd:pattern value='[0-9]{3}'/></xsd:restriction></xsd:simpleType></xsd:element>"
			+ "</xsd:sequence></xsd:complexType>"
			+ "<xsd:element name='order' type='b:Order'/><xsd:element name='extra' type='xsd:string'/>"
			+ "</xsd:schema>";

	public static final String NS_C = "urn:t";

	/**
	 * Emp carries an ID attribute so that picks can refer to it, and Mgr extends Emp with bonus.
	 * Bag has lists of typed values, NMTOKENS and anySimpleType elements, the containment list
	 * emps, the single boss, the reference list picks, and the attributes bin, codes and note.
	 * Open accepts any attribute, such as the global attribute rank.
	 */
	public static final String C_XSD = "<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:t='urn:t'"
			+ " xmlns:sdoxml='commonj.sdo/xml' targetNamespace='urn:t' elementFormDefault='qualified'>"
			+ "<xsd:complexType name='Emp'><xsd:sequence><xsd:element name='name' type='xsd:string' minOccurs='0'/>"
			+ "</xsd:sequence><xsd:attribute name='id' type='xsd:ID'/></xsd:complexType>"
			+ "<xsd:complexType name='Mgr'><xsd:complexContent><xsd:extension base='t:Emp'><xsd:sequence>"
			+ "<xsd:element name='bonus' type='xsd:int' minOccurs='0'/></xsd:sequence></xsd:extension></xsd:complexContent></xsd:complexType>"
			+ "<xsd:complexType name='Bag'><xsd:sequence>"
			+ "<xsd:element name='ints' type='xsd:int' minOccurs='0' maxOccurs='unbounded'/>"
			+ "<xsd:element name='longs' type='xsd:long' minOccurs='0' maxOccurs='unbounded'/>"
			+ "<xsd:element name='dbls' type='xsd:double' minOccurs='0' maxOccurs='unbounded'/>"
			+ "<xsd:element name='flags' type='xsd:boolean' minOccurs='0' maxOccurs='unbounded'/>"
			+ "<xsd:element name='blobs' type='xsd:base64Binary' minOccurs='0' maxOccurs='unbounded'/>"
			+ "<xsd:element name='toks' type='xsd:NMTOKENS' minOccurs='0'/>"
			+ "<xsd:element name='dbl' type='xsd:double' minOccurs='0'/>"
			+ "<xsd:element name='any' type='xsd:anySimpleType' minOccurs='0'/>"
			+ "<xsd:element name='emps' type='t:Emp' minOccurs='0' maxOccurs='unbounded'/>"
			+ "<xsd:element name='boss' type='t:Emp' minOccurs='0'/>"
			+ "<xsd:element name='picks' type='xsd:IDREF' sdoxml:propertyType='t:Emp' minOccurs='0' maxOccurs='unbounded'/>"
			+ "</xsd:sequence><xsd:attribute name='bin' type='xsd:base64Binary'/>"
			+ "<xsd:attribute name='codes' type='xsd:NMTOKENS'/><xsd:attribute name='note' type='xsd:string'/></xsd:complexType>"
			+ "<xsd:complexType name='Open'><xsd:sequence><xsd:element name='name' type='xsd:string' minOccurs='0'/>"
			+ "</xsd:sequence><xsd:anyAttribute processContents='lax'/></xsd:complexType>"
			+ "<xsd:attribute name='rank' type='xsd:int'/>"
			+ "</xsd:schema>";

	/**
	 * null until define() runs, then the types defined from A_XSD.
	 */
	private static List<?> types;

	private static List<?> typesC;

	/** defines C_XSD once for the whole run */
	public static synchronized List<?> defineC() {
		// The null check runs inside a synchronized method, so only the first caller defines the
		// schema, even when tests run concurrently.
		if (typesC == null) {
			typesC = XSDHelper.INSTANCE.define(C_XSD);
		}
		return typesC;
	}

	private static List<?> typesB;

	/** defines B_XSD once for the whole run */
	public static synchronized List<?> defineB() {
		if (typesB == null) {
			typesB = XSDHelper.INSTANCE.define(B_XSD);
		}
		return typesB;
	}

	/** defines A_XSD once for the whole run and returns the types it defined */
	public static synchronized List<?> define() {
		if (types == null) {
			types = XSDHelper.INSTANCE.define(A_XSD);
		}
		return types;
	}
}
