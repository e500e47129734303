/*
 * Holds an XML document's settings and its root object as plain mutable fields, with no checks on
 * the values set. Encoding starts as UTF-8, the XML version as 1.0 and the declaration flag as
 * false; every other field stays null until its setter is called.
 */
package com.peldelia.data.sdo.impl.helper;

import commonj.sdo.DataObject;
import commonj.sdo.helper.XMLDocument;

public class XMLDocumentImpl implements XMLDocument {
	private String encoding="UTF-8";
	private String schemaLocation;
	private String noNamespaceSchemaLocation;
	private String rootElementName;
	private String rootElementURI;
	private boolean XMLDeclaration;
	private String XMLVersion="1.0";

	private DataObject rootObject;

	public String getEncoding() {
		return encoding;
	}

	public String getNoNamespaceSchemaLocation() {
		return noNamespaceSchemaLocation;
	}

	public String getRootElementName() {
		return rootElementName;
	}

	public String getRootElementURI() {
		return rootElementURI;
	}

	public DataObject getRootObject() {
		return rootObject;
	}
	
	/**
	 * Stores the given root object as is, replacing any earlier one.
	 */
	public void setRootObject(DataObject rootObject) {
		this.rootObject=rootObject;
	}
	

	public String getSchemaLocation() {
		return schemaLocation;
	}

	public String getXMLVersion() {
		return XMLVersion;
	}

	public boolean isXMLDeclaration() {
		return XMLDeclaration;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	/**
	 * Sets the no-namespace schema location, which is kept separate from schemaLocation.
	 */
	public void setNoNamespaceSchemaLocation(String schemaLocation) {
		this.noNamespaceSchemaLocation=schemaLocation;
	}

	public void setSchemaLocation(String schemaLocation) {
		this.schemaLocation=schemaLocation;
	}

	public void setXMLDeclaration(boolean declaration) {
		XMLDeclaration=declaration;
	}

	public void setXMLVersion(String version) {
		XMLVersion=version;
	}

	public void setRootElementName(String rootElementName) {
		this.rootElementName=rootElementName;
	}

	public void setRootElementURI(String rootElementURI) {
		this.rootElementURI=rootElementURI;
	}

}
