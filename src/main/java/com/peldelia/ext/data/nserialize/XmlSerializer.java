/*
 * Converts objects to XML strings and back. Marshalling builds a root node from the object, lets a
 * DefaultMarshallingContext fill the node tree, and renders that tree recursively with toXML.
 * Unmarshalling encodes the string as UTF-8 and parses it with a namespace-aware SAX parser whose
 * XmlHandler builds the node tree. The tree then goes to a DefaultUnmarshallingContext with no
 * declared type or existing object.
 */
package com.peldelia.ext.data.nserialize;

import com.peldelia.data.nserialize.impl.XmlHandler;
import com.peldelia.data.nserialize.impl.context.DefaultMarshallingContext;
import com.peldelia.data.nserialize.impl.context.DefaultUnmarshallingContext;
import com.peldelia.data.nserialize.impl.node.DefaultSerializationNodeFactory;
import com.peldelia.data.serialize.impl.XmlStringHelper;
import com.peldelia.ext.data.nserialize.node.ISerializationNode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

/**
 * 对数据对象进行 XML 的序列化和反序列化的工具类。
 * 
 */
public class XmlSerializer {

	/**
	 * 序列化数据对象。
	 * 
	 * @param object
	 *            待序列化的数据对象
	 * @return 序列化后的 XML 字符串
	 */
	public String marshallToString(Object object) {
		ISerializationNode node = new DefaultSerializationNodeFactory()
				.createRootNode(object);
		DefaultMarshallingContext context = new DefaultMarshallingContext();
		context.marshal(node, object);
		return toXML(node);
	}

	/**
	 * 序列化数据对象。
	 * 
	 * @param object
	 *            待序列化的数据对象
	 * @param rootNodeLocalName
	 *            序列化后的 XML 根 Tag
	 * @return 序列化后的 XML 字符串
	 */
	public String marshallToString(Object object, String rootNodeLocalName) {
		ISerializationNode node = new DefaultSerializationNodeFactory()
				.createRootNode(object);
		DefaultMarshallingContext context = new DefaultMarshallingContext();
		context.marshal(node, object);
		// The rename happens after marshal, so the context works with the factory's root name and
		// only the emitted tag changes.
		node.setLocalName(rootNodeLocalName);
		return toXML(node);
	}

	/**
	 * Emits the start tag with namespace declarations and escaped attributes, then every child,
	 * then escaped text, so a node with both children and text writes the text after the children.
	 */
	private String toXML(ISerializationNode node) {
		StringBuilder sb = new StringBuilder(32);
		sb.append("<");
		String prefix = node.getPrefix();
		String localName = node.getLocalName();
		if (prefix != null) {
			sb.append(prefix);
			sb.append(":");
		}
		sb.append(localName);

		// A null or empty prefix becomes a default declaration xmlns="..."; any other prefix p
		// gives xmlns:p="...".
		for (int i = 0; i < node.getNamespaceURICount(); i++) {
			String p = node.getPrefix(i);
			sb.append(" xmlns");
			if (p != null && p.length() > 0) {
				sb.append(":");
				sb.append(p);
			}
			sb.append("=\"");
			sb.append(node.getNamespaceURI(i));
			sb.append("\"");
		}
		if (node.attributeSize() > 0) {
			for (int i = 0; i < node.attributeSize(); i++) {
				sb.append(" ");
				String attributePrefix = node.getAttributePrefix(i);
				if (attributePrefix != null) {
					sb.append(attributePrefix + ":");
				}
				sb.append(node.getAttributeLocalName(i));
				sb.append("=\"");
				// The second argument differs for attribute values (true) and element text
				// (false).
				sb.append(XmlStringHelper.transformText(
						node.getAttributeValue(i), true));
				sb.append("\"");
			}
		}
		sb.append(">");
		// Children are pulled through the node's own hasChildren/nextChild cursor, in the order
		// nextChild returns them.
		while (node.hasChildren()) {
			sb.append(toXML(node.nextChild()));
		}
		if (node.getText() != null) {
			sb.append(XmlStringHelper.transformText(node.getText(), false));
		}
		sb.append("</");
		if (prefix != null) {
			sb.append(prefix);
			sb.append(":");
		}
		sb.append(localName).append(">");
		return sb.toString();
	}

	/**
	 * One factory is shared by all instances and threads, which is why the parser setup below
	 * holds its lock.
	 */
	private static SAXParserFactory factory = SAXParserFactory.newInstance();
	public static final String ENCODING = "UTF-8";

	/**
	 * 反序列化。
	 * 
	 * @param xml
	 *            待反序列化的 XML 字符串
	 * @return 反序列化后的对象
	 */
	public Object unmarshall(String xml) {
		InputStream inputStream = null;
		try {
			// The same UTF-8 encoding is used for the bytes and declared on the InputSource, so
			// the result does not depend on the platform default charset.
			inputStream = new ByteArrayInputStream(xml.getBytes(ENCODING));
			return unmarshall(new InputSource(inputStream));
		} catch (UnsupportedEncodingException e) {
			throw new SerializeException("unsupported '" + ENCODING
					+ "' encoding.", e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private Object unmarshall(InputSource input) throws SerializeException {
		SAXParser sp;
		// the shared factory is not thread safe: set it up and create the parser under its lock
		synchronized (factory) {
		// The features are set again on every call, so each parser is built with the same
		// settings; failing to set any of them raises SerializeException.
		factory.setNamespaceAware(true);
		try {
			// do not resolve external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			sp = factory.newSAXParser();
		} catch (Exception e) {
			throw new SerializeException(e);
		}
		}
		// have no root node, it's at the begning of a document.
		ISerializationNode node = new DefaultSerializationNodeFactory()
				.createRootNode(null);
		// The handler fills the empty root node during parsing, so the tree is complete only after
		// parse returns.
		XmlHandler xmlHandler = new XmlHandler(node);

		input.setEncoding(ENCODING);
		try {
			sp.parse(input, xmlHandler);
		} catch (Exception e) {
			// Any parse failure is wrapped in SerializeException.
			throw new SerializeException(e);
		}

		DefaultUnmarshallingContext context = new DefaultUnmarshallingContext();
		// With no declared type or target object passed, the result depends only on the parsed
		// tree.
		return context.unmarshal(node, null, null);
	}
}
