/*
 * Lists same-named child nodes as a DOM NodeList on top of XPathList, also remembering the parent
 * node and the list name.
 */
package com.peldelia.data.xpath.impl;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 同名子节点的列表, 同时是NodeList与XPathList, 记录父节点与列表名称.
 */
public class XPathNodeList extends XPathList implements NodeList {

	private Node parentNode;

	private String listName;

	public Node getParentNode() {
		return parentNode;
	}

	public void setParentNode(Node parentNode) {
		this.parentNode = parentNode;
	}

	public String getListName() {
		return listName;
	}

	public void setListName(String listName) {
		this.listName = listName;
	}

	public Node item(int index) {
		// An out-of-range index yields null rather than an exception, as NodeList requires.
		if (index < 0 || index >= size()) {
			return null;
		}
		return (Node) get(index);
	}

	public int getLength() {
		return size();
	}
}
