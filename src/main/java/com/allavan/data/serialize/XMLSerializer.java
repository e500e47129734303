/*
 * Converts objects to and from XML through a marshalling framework. Marshalling builds an
 * IMarshallingNode tree with a Marshaller, then either renders it as a string or copies it
 * recursively into DOM elements through toElement, where a "__uri" attribute selects a namespaced
 * element. Unmarshalling feeds XML into an XmlHandler, either by SAX-parsing a stream, reader or
 * string, or by transforming a DOM element, then passes the handler's root node to an
 * Unmarshaller. When the option field is set, it is applied to every context and handler these
 * methods create.
 */
package com.allavan.data.serialize;

import com.allavan.system.utility.XmlUtil;
import com.peldelia.data.serialize.impl.marshal.DefaultMarshallingContext;
import com.peldelia.data.serialize.impl.marshal.DefaultMarshallingNode;
import com.peldelia.data.serialize.impl.unmarshal.DefaultUnmarshallingContext;
import com.peldelia.ext.data.serialize.SerializeOption;
import com.peldelia.ext.data.serialize.marshal.IMarshallingContext;
import com.peldelia.ext.data.serialize.marshal.IMarshallingNode;
import com.peldelia.ext.data.serialize.marshal.Marshaller;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingContext;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingNode;
import com.peldelia.ext.data.serialize.unmarshal.Unmarshaller;
import com.peldelia.ext.data.serialize.unmarshal.XmlHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * This is a serialization tool. Its functionality includes marshalling
 * objects to XML format, and unmarshalling objects from XML format.
 * 
 */
public class XMLSerializer {
	/**
	 * These serialization settings apply to every call on this instance; when the field is null,
	 * setSerializeOption and setOption are never called.
	 */
	protected SerializeOption option;

	public Element marshall(Object input) {
		return marshall(input,"__root");
	}
	public Element marshall(Object input,String rootName) {
		// Each call gets a new document, and the returned element is created in it but never
		// appended to it.
		Document doc = XmlUtil.newDocument();
		return marshall(input, doc ,rootName);
	}

	public Element marshall(final Object input, Document doc ,String rootName) {
		IMarshallingContext context = new DefaultMarshallingContext();
		if (option != null) {
			context.setSerializeOption(option);
		}
		Marshaller marshaller = new Marshaller();
		marshaller.setContext(context);
		marshaller.setRootObject(input);
		// The node is renamed to rootName after marshalling, so the root element normally carries
		// the requested name.
		IMarshallingNode node =marshaller.marshal(rootName);
		node.setName(rootName);
		Element rootElement = null;
		// The "__uri" attribute only selects the namespace here; toElement still copies it onto
		// the element as an ordinary attribute.
		if (node.getAttribute("__uri") != null) {
			String uri = node.getAttribute("__uri");
			rootElement = doc.createElementNS(uri, node.getName());
		}else{
			rootElement = doc.createElement(node.getName());
		}
		// toElement may return a different element than the one it received, so its result
		// replaces rootElement.
		rootElement = toElement(rootElement, node);
		return rootElement;
	}
	
	/**
	 * 递归把节点转换为dom元素
	 * @param ele 节点元素
	 * @param node 要转换的IMarshallingNode节点
	 * @return 产生的dom元素
	 */
	private Element toElement(Element ele , IMarshallingNode node){
		//属性
		Map<String,String> attributes = node.getAttributes();
		// Every node attribute, including "__uri", is copied as a plain DOM attribute, with each
		// key and value cast to String.
		if(attributes != null){
			Iterator it = attributes.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry me = (Map.Entry) it.next();
				ele.setAttribute((String)me.getKey(), (String) me.getValue());
			}
		}
		//子节点
		List<IMarshallingNode> children = node.getChildren();
		// Children and text exclude each other: a node with at least one child gets only child
		// elements, and any text it has is ignored.
		if (children != null && children.size() > 0) {
			for (IMarshallingNode child : children) {
				Element childElement = null;
				if (child.getAttribute("__uri") != null) {
					String uri = child.getAttribute("__uri");
					childElement = ele.getOwnerDocument().createElementNS(uri, child.getName());
				}else{
					childElement = ele.getOwnerDocument().createElement(child.getName());
				}
				// The recursive result is appended rather than childElement itself, because an
				// XML-text child comes back as an imported copy of its parsed content.
				childElement = toElement(childElement,child);
				ele.appendChild(childElement);
			}
		}else{
			if (node.getText() != null) {
				//将xml字符串转换成dom元素
				if(node.isXml()){
					String xml = ((DefaultMarshallingNode)node).getText();
					// Blank XML text leaves ele with its attributes and no content.
					if(xml.trim().equals("")){
						return ele;
					}
					Document doc = null;
					try {
						// A parse failure becomes a RuntimeException whose message quotes the XML
						// text.
						doc = XmlUtil.parseStrings(xml, ENCODING);
					} catch (Exception e) {
						throw new RuntimeException("cannot transform string["+xml+"] to element.");
					}
					// The parsed root replaces ele, so attributes already set on ele do not carry
					// over; text "<a x='1'/>" yields an element named a with x="1".
					ele = (Element) ele.getOwnerDocument().importNode(doc.getDocumentElement(), true);
				}else{
					Node txt = ele.getOwnerDocument().createTextNode(node.getText().toString());
					ele.appendChild(txt);
				}
			}
		}
		return ele;
	}
	public String marshallToString(final Object input) {
		return marshallToString(input, "__root");
	}
	public String marshallToString(final Object input,String rootName) {
		IMarshallingContext context = new DefaultMarshallingContext();
		if (option != null) {
			context.setSerializeOption(option);
		}
		Marshaller marshaller = new Marshaller();
		marshaller.setContext(context);
		marshaller.setRootObject(input);
        IMarshallingNode node =marshaller.marshal(rootName);
        node.setName(rootName);
		// The node renders its own XML string, so no DOM is built on this path.
		return node.toString();
		
	}
	
	/**
	 * The stream is closed after parsing whether parsing succeeds or throws; a failure to close is
	 * only printed.
	 */
	public Object unmarshall(InputStream input) throws SerializeException {
		try {
			return unmarshall(new InputSource(input));
		}finally{
			if(input != null){
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public Object unmarshall(Reader input) throws SerializeException {
		try {
			return unmarshall(new InputSource(input));
		}finally{
			if(input != null){
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}


	public Object unmarshall(String input) throws SerializeException {
		InputStream inputStream = null;
		try {
			// The string is encoded as UTF-8 bytes to match the UTF-8 encoding that
			// unmarshall(InputSource) sets on the source.
			inputStream = new ByteArrayInputStream(input.getBytes(ENCODING));
			return unmarshall(new InputSource(inputStream));
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			throw new RuntimeException("unsupported 'UTF-8' encoding.",e);
		}finally{
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * An identity Transformer replays the element as SAX events into XmlHandler, so this path
	 * reuses the handler and unmarshalling steps without a parser.
	 */
	public Object unmarshall(Element ele) throws SerializeException {
		XmlHandler xmlHandler = new XmlHandler();
		if (option != null) {
			xmlHandler.setOption(option);
		}
		DOMSource src = new DOMSource(ele);
		SAXResult result = new SAXResult(xmlHandler);
		try {
			TransformerFactory.newInstance().newTransformer().transform(src, result);
		} catch (Exception e) {
			throw new SerializeException(e);
		}
		IUnmarshallingNode rootNode = xmlHandler.getRootNode();
		Unmarshaller unmarshaller = new Unmarshaller();
		unmarshaller.setRootNode(rootNode);
		IUnmarshallingContext context = new DefaultUnmarshallingContext();
		if (option != null) {
			context.setSerializeOption(option);
		}
		unmarshaller.setContext(context);
		return unmarshaller.unmarshal();
	}
	
	
	/**
	 * A single factory is shared by all instances and threads, which is why it is configured and
	 * asked for a parser only inside the lock.
	 */
	private static SAXParserFactory factory=SAXParserFactory.newInstance();
	
	public static final String ENCODING="UTF-8";

	public Object unmarshall(InputSource input) throws SerializeException {
		SAXParser sp;
		// 共用的工厂不是线程安全的, 设定和创建解析器时加锁
		synchronized (factory) {
		// Namespace awareness and the entity features are set on every call, under the lock and
		// before newSAXParser, because a parser takes the factory's settings when it is created.
		factory.setNamespaceAware(true);// 设置SAX对名字空间的处理支持
		// 禁止解析外部实体和外部DTD
		try {
			// These disable external general entities, external parameter entities and external
			// DTD loading; if the factory rejects one of these features, the exception is
			// swallowed and any features after it are not set.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (Exception e) {
			// 解析器不支持这些特性时忽略
		}
		try {
			sp = factory.newSAXParser();
		} catch (Exception e) {
			throw new SerializeException(e);
		}
		}
		XmlHandler xmlHandler = new XmlHandler();
		if (option != null) {
			xmlHandler.setOption(option);
		}
		// For a byte stream this UTF-8 setting takes precedence over the document's own encoding
		// declaration; it has no effect on a character stream.
		input.setEncoding(ENCODING);
		try {
			// Any parse or handler error, including an IOException from the source, is wrapped in
			// a SerializeException.
			sp.parse(input,xmlHandler);
		} catch (Exception e) {
			throw new SerializeException(e);
		}
		// From here the steps match unmarshall(Element): the handler's root node drives a new
		// Unmarshaller with its own context.
		IUnmarshallingNode rootNode = xmlHandler.getRootNode();
		Unmarshaller unmarshaller = new Unmarshaller();
		unmarshaller.setRootNode(rootNode);
		IUnmarshallingContext context = new DefaultUnmarshallingContext();
		if (option != null) {
			context.setSerializeOption(option);
		}
		unmarshaller.setContext(context);
		return unmarshaller.unmarshal();
	}
}
