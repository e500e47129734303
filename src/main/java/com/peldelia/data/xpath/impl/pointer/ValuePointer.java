/*
 * A /# step that reads the text held by the previous step's node or nodes. A Document is read
 * through its root element. A NodeList or an XPathList gives an XPathList of one text per node,
 * and any other parent value throws. Validation requires this step to be the last one.
 */
package com.peldelia.data.xpath.impl.pointer;

import com.allavan.data.xpath.XPathLocatorException;
import com.peldelia.data.xpath.impl.XPathList;
import com.peldelia.ext.data.xpath.IllegalXPathException;
import com.peldelia.ext.data.xpath.XPathContext;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 节点文本值路径.
 */
public class ValuePointer extends AbstractPointer implements
		NarrowPointer {

	public ValuePointer() {
	}

	public String toXPathString() {
		return "/#";
	}

	public Object doInGetValue(XPathContext context) {

		Object parentValue = getParentValue(context, this);

		if (parentValue instanceof Node) {
			if (parentValue instanceof Document) {
				return getNodeValue(((Document) parentValue).getDocumentElement());
			} else {
				return getNodeValue((Node) parentValue);
			}

		} else if (parentValue instanceof NodeList) {
			NodeList nodeList = (NodeList) parentValue;
			int length = nodeList.getLength();
			XPathList xpathList = new XPathList(length);
			for (int i = 0; i < length; i++) {
				String value = getNodeValue(nodeList.item(i));
				xpathList.add(value);
			}

			return xpathList;

		} else if (parentValue instanceof XPathList) {
			XPathList xpathList = new XPathList();
			// Each element of the list is cast to Node, so a list of any other items fails here.
			for (Object node : (XPathList) parentValue) {
				xpathList.add(getNodeValue((Node) node));
			}
			return xpathList;
		} else {
			throw new XPathLocatorException(
					"only Node or NodeList support this operation!");
		}
	}

	private String getNodeValue(Node node) {
		// Only the first child's node value is read, and a node with no children yields null.
		Node childNode = node.getFirstChild();
		if (childNode == null) {
			return null;
		}
		return childNode.getNodeValue();
	}

	public boolean validate(XPathContext context) {
		// Any step after /# is rejected, because its result is plain text rather than a node.
		if (context.hasNextPointer(this)) {
			throw new IllegalXPathException("the xpath '" + context.getXPath()
					+ "' has error,cause the '/#' must at the xpath tail.");
		}
		return true;
	}
}
