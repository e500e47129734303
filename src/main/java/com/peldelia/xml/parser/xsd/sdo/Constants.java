/*
 * Holds the XSD 2001 namespace URI and the local names of schema nodes from which the parsers
 * build their QNames. It also holds the single Any instance returned for every any node.
 */
package com.peldelia.xml.parser.xsd.sdo;

import com.peldelia.xml.parser.xsd.sdo.mapping.Any;

public class Constants {

	public static final String NS_XSD_2001="http://www.w3.org/2001/XMLSchema";
	public static final String ELEMENT_XSD_SCHEMA="schema";
	public static final String ELEMENT_XSD_ELEMENT="element";
	public static final String ELEMENT_XSD_ATTRIBUTE="attribute";
	public static final String ELEMENT_XSD_SIMPLETYPE="simpleType";
	public static final String ELEMENT_XSD_COMPLEXTYPE="complexType";
	public static final String ELEMENT_XSD_SEQUENCE="sequence";
	public static final String ELEMENT_XSD_ANY="any";
	public static final String ELEMENT_XSD_ANYATTRIBUTE="anyAttribute";
	
	public static final Any OBJECT_ANY = new Any();
}
