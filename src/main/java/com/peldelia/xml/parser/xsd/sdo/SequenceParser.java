/*
 * Parses an XSD sequence node by returning the context's container instead of a new object, so a
 * sequence adds no mapping object of its own.
 */
package com.peldelia.xml.parser.xsd.sdo;

import com.peldelia.ext.xml.parser.INodeParser;
import com.peldelia.ext.xml.parser.IParserContext;
import com.peldelia.ext.xml.parser.IXMLObject;

import javax.xml.namespace.QName;

public class SequenceParser implements INodeParser{

	private static final QName qname=new QName(Constants.NS_XSD_2001,Constants.ELEMENT_XSD_SEQUENCE);

	public QName getQName() {
		return qname;
	}

	public IXMLObject parse(IParserContext context) {
		return context.getContainer();
	}
}
