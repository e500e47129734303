/*
 * Handler for DOM nodes, with subclasses choosing the value type and the node to write through
 * getValueType and toContent. marshal puts the whole element, start and end tags included, into
 * the node's text and marks the node as raw XML, so DefaultMarshallingNode.toXml copies it without
 * escaping. unmarshal rebuilds an element in a new Document from the first child node, recursively
 * through toElement, and hands the element or the document to the parent's handler.
 */
package com.peldelia.data.serialize.impl;

import com.allavan.data.serialize.SerializeException;
import com.allavan.system.utility.XmlUtil;
import com.peldelia.data.serialize.impl.marshal.DefaultMarshallingNode;
import com.peldelia.ext.data.serialize.HandlerOrder;
import com.peldelia.ext.data.serialize.ISerializationHandler;
import com.peldelia.ext.data.serialize.SerializationHelper;
import com.peldelia.ext.data.serialize.marshal.IMarshallingContext;
import com.peldelia.ext.data.serialize.marshal.IMarshallingNode;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingContext;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingNode;

import java.io.StringWriter;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * DOM节点的序列化处理器: 节点作为XML原样写在以属性名命名的元素中, 反序列化时由子节点重建DOM.
 */
public class W3CNodeSerializationHandler implements ISerializationHandler {

	public boolean canHandle(Class clazz) {
		// Matches every Node subtype, Document included.
		return Node.class.isAssignableFrom(clazz);
	}

	public int getOrder() {
		return HandlerOrder.W3C_NODE_HANDLER;
	}

	protected Class getValueType() {
		// The __type marker names Element whatever node type the value has.
		return Element.class;
	}

	protected Node toContent(Object value) {
		return (Node) value;
	}

	public List<IMarshallingNode> marshal(IMarshallingNode currentNode, IMarshallingContext context) {
		currentNode.setXml(true);
		currentNode.addAttribute("__type", "java:" + getValueType().getName());
		SerializationHelper.setCategory(context.getSerializeOption(), currentNode, false);
		StringBuilder sb = new StringBuilder();
		// The start tag is built here because toXml writes only the text for an XML node without
		// children.
		DefaultMarshallingNode.appendStartTag(currentNode, sb);
		sb.append('>');
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			// Without the declaration, the output can sit inside the enclosing XML.
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter writer = new StringWriter();
			// toContent chooses what is written, e.g. the document element for a Document.
			transformer.transform(new DOMSource(toContent(currentNode.getValue())), new StreamResult(writer));
			sb.append(writer);
		} catch (Exception e) {
			// Any transformer failure, including a factory configuration error, is wrapped in
			// SerializeException.
			throw new SerializeException(e);
		}
		// The closing tag uses the same node name that appendStartTag wrote in the opening tag.
		sb.append("</").append(currentNode.getName()).append('>');
		currentNode.setText(sb.toString());
		return Collections.emptyList();
	}

	public void unmarshal(IUnmarshallingNode currentNode, IUnmarshallingContext context) throws SerializeException {
		if (currentNode.isUnmarshalled()) {
			return;
		}
		currentNode.setUnmarshalled(true);
		currentNode.setHandler(this);
		if (!currentNode.isNeedSet()) {
			return;
		}
		Document doc = XmlUtil.newDocument();
		Element element = null;
		// Only the first child is rebuilt and later children are not read; with no children the
		// value is an empty document or a null element.
		if (!currentNode.getChildren().isEmpty()) {
			element = toElement(doc, currentNode.getChildren().get(0));
			doc.appendChild(element);
		}
		// Document handlers receive the document, and the others receive the root element.
		currentNode.setValue(getValueType() == Document.class ? doc : element);
		if (!currentNode.isRoot()) {
			currentNode.getParent().getHandler().setChildValue(currentNode, context);
		}
	}

	private Element toElement(Document doc, IUnmarshallingNode node) {
		// __uri and __qname give the element's namespace and qualified name; a missing or empty
		// URI yields an element without a namespace.
		String uri = node.getAttribute("__uri");
		String qname = node.getAttribute("__qname");
		Element element = uri == null || uri.length() == 0 ? doc.createElement(qname) : doc.createElementNS(uri, qname);
		for (Map.Entry<String, String> attribute : node.getAttributes().entrySet()) {
			String name = attribute.getKey();
			int colon = name.indexOf(':');
			//带前缀的属性按名字空间重建: xmlns声明, 或解析时记在根节点上的前缀映射.
			String attributeUri = colon < 0 ? null : name.startsWith("xmlns:") ? XMLConstants.XMLNS_ATTRIBUTE_NS_URI
					: node.getRoot().getAttribute(name.substring(0, colon));
			// For example, xmlns:p goes to the XMLNS namespace, and p:id takes the URI stored on
			// the root under attribute p, if there is one.
			if (attributeUri != null) {
				element.setAttributeNS(attributeUri, name, attribute.getValue());
			} else if (!name.startsWith("__")) {
				element.setAttribute(name, attribute.getValue());
			}
		}
		// Text is appended before the child elements, so mixed content is rebuilt as text first
		// and children after it.
		if (node.getText() != null) {
			element.appendChild(doc.createTextNode(node.getText()));
		}
		for (IUnmarshallingNode child : node.getChildren()) {
			element.appendChild(toElement(doc, child));
		}
		return element;
	}

	public void setChildValue(IUnmarshallingNode currentNode, IUnmarshallingContext context) throws SerializeException {
		throw new SerializeException("the DOM node cannot set child value.");
	}
}
