// Stand-in for the platform's com.allavan.system.utility.XmlUtil: JAXP does the work.
package com.allavan.system.utility;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class XmlUtil {

	private static DocumentBuilder newBuilder() throws ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		return factory.newDocumentBuilder();
	}

	public static Document newDocument() {
		try {
			return newBuilder().newDocument();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static Document parseStrings(String xml, String encoding) throws Exception {
		return newBuilder().parse(new ByteArrayInputStream(xml.getBytes(encoding)));
	}

	/** the text of the first child element named childName, or null */
	public static Object getNodeValue(Node node, String childName) {
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE
					&& (childName.equals(child.getNodeName()) || childName.equals(child.getLocalName()))) {
				return child.getTextContent();
			}
		}
		return null;
	}
}
