/*
 * Builds a serialization node tree from SAX events. The first element names the supplied root node
 * instead of creating a child. Each later element becomes a child of the current node, and each
 * end tag moves back to the parent, stopping at the root. Prefix mappings are buffered and
 * attached to the next element.
 */
package com.peldelia.data.nserialize.impl;

import com.peldelia.ext.data.nserialize.node.ISerializationNode;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlHandler extends DefaultHandler {
	
	public XmlHandler(ISerializationNode rootNode) {
		super();
		this.rootNode = rootNode;
		currentNode = rootNode;
	}
	private ISerializationNode currentNode;
	       
	private ISerializationNode rootNode;
	
	private boolean inElement;
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		
		
		// Text counts only after a start tag. In <a>x<b>y</b>z</a>, a gets x, b gets y, and z is
		// dropped because an end tag came before it.
		if(!inElement)return;
		String content= new String(ch,start,length);
		Object text= currentNode.getText();
		if(text==null){
			currentNode.setText(content);
		}else{
			// SAX may split one text run across several calls, so the pieces are appended.
			currentNode.setText(text+content);
		}
		
	}

	@Override
	public void endDocument() throws SAXException {
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		this.inElement= false;
 
		
		
		if(currentNode==rootNode) return;
		currentNode = currentNode.getParent();
	}

	@Override
	public void startDocument() throws SAXException {
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		this.inElement= true;
		if(isRoot){
			isRoot = false;
			if (uri == null || uri.length() == 0){
				rootNode.setLocalName(localName);
			}else {
				// The prefix is the part of the qName before the colon: ns:item gives ns, and a
				// name with no colon gives null.
				int idx = qName.indexOf(":");
				rootNode.setName(idx == -1 ? null : qName.substring(0, idx),  localName, uri);
			}
		} else {
			if (uri == null || uri.length() == 0){
				currentNode = currentNode.createChild(localName);
			}else{
				int idx=qName.indexOf(":");
				currentNode = currentNode.createChild(idx==-1?null:qName.substring(0, idx), localName, uri);
			}
			
		}
		// SAX reports prefix mappings before the element starts, so they are applied to the
		// element just made current and then cleared.
		if(namespaces.size() > 0 ){
			for(Map.Entry<String, String> entry : namespaces.entrySet()){
				currentNode.setPrefix(entry.getKey(), entry.getValue());
			}
			namespaces.clear();
		}
		if(attributes != null && attributes.getLength() > 0){
			for(int i = 0 ; i< attributes.getLength(); i++){
				    String qname = attributes.getQName(i);
					int idx =qname.indexOf(":");
					currentNode.addAttribute(idx==-1?null:qname.substring(0, idx), attributes.getLocalName(i), attributes.getURI(i),attributes.getValue(i));
				
			}
		}

	}
	
	@Override
	public void startPrefixMapping(String prefix, String uri)
			throws SAXException {
		namespaces.put(prefix,uri);
		
	}
	private Map<String,String> namespaces = new HashMap<String,String>();
	
	private boolean isRoot = true;
}
