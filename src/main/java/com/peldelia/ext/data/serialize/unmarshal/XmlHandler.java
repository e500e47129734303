/*
 * SAX handler that turns an XML document into an IUnmarshallingNode tree rooted at a node created
 * up front. startElement makes the first element that root and each later one a child of the
 * current node, copying names and attributes into node attributes. characters appends text to the
 * current node, and endElement moves back to the parent. Prefix mappings are kept for resolving
 * schemaLocation and are also copied onto the root as attributes.
 */
package com.peldelia.ext.data.serialize.unmarshal;

import com.peldelia.data.serialize.impl.unmarshal.DefaultUnmarshallingNode;
import com.peldelia.ext.data.serialize.SerializeOption;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlHandler extends DefaultHandler {

	private Map<String, String> prefixMapping = new HashMap<String, String>();

	private IUnmarshallingNode currentNode;

	private IUnmarshallingNode rootNode = DefaultUnmarshallingNode.createRootNode();

	private SerializeOption option;
	
	private final QName ATT_SCHEMA = 
		new QName("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation");
	/**
	 * True from startElement until the next endElement, so text is only kept inside an element
	 * before any child closes; in "<a>x<b/>y</a>" the "y" is dropped.
	 */
	private boolean inElement;
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (!inElement) {
			return;
		}
		String content = new String(ch, start, length);
		
		Object text = currentNode.getText();
		// SAX may deliver one text run in several calls, so chunks are concatenated rather than
		// replaced.
		if (text == null) {
			currentNode.setText(content);
		} else {
			currentNode.setText(text + content);
		}
	}

	@Override
	public void endDocument() throws SAXException {
	
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		inElement = false;
		currentNode  = currentNode.getParent();
	}

	@Override
	public void startDocument() throws SAXException {

	}

	@Override
	public void startElement(String uri, 
							 String localName, 
							 String qName, 
							 Attributes attributes) throws SAXException {
		inElement = true;
		IUnmarshallingNode node = null;
		// The first element reuses the precreated root, which also stays current; every later
		// element becomes a child of the current node.
		if (currentNode == null) {
			currentNode = rootNode;
			node = currentNode;
		} else {
			node = currentNode.createChildNode();
		}

		String prefix = null;
		// For qName "ns:item" the prefix becomes "xmlns:ns", the attribute name that declares this
		// element's own prefix; a leading colon (index 0) yields no prefix.
		int prefixIndex = qName.indexOf(":");
		if (prefixIndex > 0) {
			prefix = "xmlns:" + qName.substring(0, prefixIndex);
		}
		node.setName(localName);
		
		// The element's namespace is recorded as "__uri"; an xmlns attribute or the declaration of
		// the element's own prefix is also stored under that key below.
		node.addAttribute("__uri", uri);
		node.addAttribute("__qname", qName);
		if (option != null && option.isSDOFormat()) {
			node.addAttribute("__format", "sdo");
		}
		
		for (int i = 0; i < attributes.getLength(); i++) {
			// Only on the root, an attribute resolving to the XML Schema instance schemaLocation
			// is stored under the plain name "schemaLocation".
			if (node.isRoot() && getQname(attributes.getQName(i)).equals(ATT_SCHEMA)) {
				node.addAttribute("schemaLocation", attributes.getValue(i));
			} else if (attributes.getQName(i).equals("xmlns")) {
				node.addAttribute("__uri", attributes.getValue(i));
			} else if (attributes.getQName(i).equals(prefix)) {
				node.addAttribute("__uri", attributes.getValue(i));
			} else {
				node.addAttribute(attributes.getQName(i),
						attributes.getValue(i));
			}
		}

		if (!node.isRoot()) {
			currentNode = node;
		}
	}

	/**
	 * Splits at the first colon: "xsi:schemaLocation" gives prefix "xsi" and local
	 * "schemaLocation"; no colon gives prefix "", looked up as the default namespace, and an
	 * unmapped prefix yields the empty namespace.
	 */
	private QName getQname(String qname){
		int idx = qname.indexOf(':');
		String uri = idx < 0 ? "" : qname.substring(0, idx);
		String local = qname.substring(idx+1);
		uri = prefixMapping.get(uri);
		return new QName(uri, local);
	}
	@Override
	public void startPrefixMapping(String prefix, String uri)
			throws SAXException {
		// The map keeps the last uri seen for each prefix for the rest of the parse.
		prefixMapping.put(prefix, uri);
		rootNode.addAttribute(prefix, uri);
	}
	
	
	public IUnmarshallingNode getRootNode(){
		return rootNode;
	}
	
	public SerializeOption getOption() {
		return option;
	}

	/**
	 * Must be set before parsing for elements to get the "__format" attribute.
	 */
	public void setOption(SerializeOption option) {
		this.option = option;
	}

}
