/*
 * Supplies a do-nothing body for each method it defines, so a subclass overrides only what it
 * supports. Setters and attribute adders ignore their arguments. Lookups and child or entry
 * creation return null, counts return 0, and the boolean queries return false. A caller reaching
 * an unsupported operation therefore sees an empty, childless node rather than an exception.
 */
package com.peldelia.data.nserialize.impl.node;

import com.peldelia.ext.data.nserialize.node.ISerializationNode;

public abstract class AbstractSerializationNode implements ISerializationNode {

    public void addAttribute(String name, String value) {
    }

    public void addAttribute(String prefix, String name, String namespaceURI, String value) {
    }

    public int attributeSize() {
        return 0;
    }

    /**
     * Returns null, so callers that build a tree on a node of this base type must check the result
     * before using it.
     */
    public ISerializationNode createChild(String localName) {
        return null;
    }

    public ISerializationNode createChild(String prefix, String localName, String namespaceURI) {
        return null;
    }

    public ISerializationNode createChild() {
        return null;
    }

    public ISerializationNode createEntry() {
        return null;
    }

    public String getAbsolutePath() {
        return null;
    }

    public String getAttributeLocalName(int index) {
        return null;
    }

    public String getAttributeNamespaceURI(int index) {
        return null;
    }

    public String getAttributePrefix(int index) {
        return null;
    }

    public String getAttributeValue(int index) {
        return null;
    }

    public String getAttributeValue(String localName, String namespaceURI) {
        return null;
    }

    public String getLocalName() {
        return null;
    }

    public String getNamespaceURI() {
        return null;
    }

    public String getNamespaceURI(String prefix) {
        return null;
    }

    public String getPrefix() {
        return null;
    }

    public String getPrefix(String namespaceURI) {
        return null;
    }

    public String getText() {
        return null;
    }

    /**
     * Returning false lets a read loop guarded by this check end at once instead of reaching
     * nextChild, which would return null here.
     */
    public boolean hasChildren() {
        return false;
    }

    public boolean hasEntrys() {
        return false;
    }

    public boolean isEntry() {
        return false;
    }

    public ISerializationNode nextChild() {
        return null;
    }

    public ISerializationNode nextEntry() {
        return null;
    }

    public void setLocalName(String localName) {
    }

    public void setName(String prefix, String localName, String namespaceURI) {
    }

    public void setPrefix(String prefix, String namespaceURI) {
    }

    public void setText(String text) {
    }

	/**
	 * Null here makes every node of this type look like a root.
	 */
	public ISerializationNode getParent() {
		return null;
	}
	
	public String getNamespaceURI(int index) {
		return null;
	}

	public int getNamespaceURICount() {
		return 0;
	}

	public String getPrefix(int index) {
		return null;
	}

}
