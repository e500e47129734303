/*
 * Drives one streaming StAX pass over a URL, handing each start element to the INodeParser
 * registered for its QName and keeping a stack of the objects built for the open elements. Node
 * parsers read attributes and namespaces back through this context while the reader sits on their
 * element. Each new object is passed to the enclosing object's assembler. Parsers must be added
 * with addNodeParser before parse, and the Schema objects met are returned as roots.
 */
package com.peldelia.ext.xml.parser;

import com.peldelia.xml.parser.xsd.sdo.mapping.Schema;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

/**
 * 默认的解析环境实现。
 */
public class DefaultParserContext implements IParserContext {

	private URL resourceURL;
	InputStream input;
	private XMLStreamReader reader;
	private Map<QName, INodeParser> parsers; // 节点解析器缓存。
	private FastStack resultStack = new FastStack(16);
	private List<IXMLObject> roots = new ArrayList<IXMLObject>();
	private boolean start;

	
	private void close() {
		if (reader != null) {
			try {
				reader.close();
			} catch (XMLStreamException e) {
				// 无需处理。
			}
		}
		
		if (input != null) {
			try {
				input.close();
			} catch (IOException e) {
				// 无需处理。
			}
		}
	}
	
	private void init(URL resourceURL) {
		roots = new ArrayList<IXMLObject>();
		this.resourceURL = resourceURL;
		XMLInputFactory inputFactory = XMLInputFactory.newInstance();
		try {
			input = resourceURL.openStream();
			reader = inputFactory.createXMLStreamReader(input);
		} catch (Throwable e) {
			close();
			throw new ParserException(e);
		}

	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.peldelia.ext.xml.parser.IParserContext#parse(java.net.URL)
	 */
	public IXMLObject[] parse(URL resourceURL) {
		// The flag is cleared in the finally block, so this rejects only a call made while a parse
		// is running, such as one from inside a node parser.
		if (this.start) {
			throw new ParserException("cannot invoke parse again.");
		}
		
		// With no parsers registered, nothing is opened and null is returned rather than an empty
		// array.
		if (parsers == null || parsers.size() == 0) {
			return null;
		}
		
		init(resourceURL);
		
		start = true;
		int event = -1;
		try {
			while((event = reader.next()) != XMLStreamConstants.END_DOCUMENT) {
				switch(event) {
					case XMLStreamConstants.START_ELEMENT:
					case XMLStreamConstants.START_DOCUMENT:
						QName qname = reader.getName();
						
						// Parser node.
						INodeParser parser = getParser(qname);
						if (parser == null) {
							// An unmatched element pushes the current container again, so its end
							// tag still pops exactly one entry and its children attach to the
							// nearest parsed ancestor.
							resultStack.push(getContainer());
							continue;
						}
						
						IXMLObject xmlObject = parser.parse(this);

						// 由父结点的组装器把新结点组装到父结点中。
						IXMLObject parentObject = getContainer();
						if (parentObject != null && xmlObject != parentObject
								&& parentObject.getAssembler() != null) {
							parentObject.getAssembler().assemble(xmlObject);
						}

						if (xmlObject instanceof Schema) {
							roots.add(xmlObject);
						}
						
						resultStack.push(xmlObject);
						break;
					case XMLStreamConstants.END_ELEMENT:
					case XMLStreamConstants.END_DOCUMENT:
						resultStack.pop();
						break;
					default:
						break;
				}
			}
		} catch (Throwable e) {
			// Any failure, including a ParserException thrown by a node parser or visitor,
			// surfaces wrapped in a RuntimeException.
			throw new RuntimeException(e);
		} finally {
			this.start = false;
			close();
		}
		return roots == null ? new IXMLObject[0] : roots.toArray(new Schema[roots.size()]);
	}

	private INodeParser getParser(QName qname) {
		return parsers.get(qname);
	}


	/**
	 * @see com.peldelia.ext.xml.parser.IParserContext#getAttributeValue(java.lang.String)
	 */
	public String getAttributeValue(String localName) {
		return getAttributeValue(null, localName);
	}

	public String getAttributeValue(String namespaceURI, String localName) {
		return reader.getAttributeValue(namespaceURI, localName);
	}
	
	public IXMLObject getContainer() {
		return (IXMLObject) resultStack.peek();
	}

	public String getNamespaceURI(String prefix) {
		if (prefix == null) {
			prefix = "";
		}
		return reader.getNamespaceURI(prefix);
	}

	public IXMLObject getRoot() {
		// Returns the Schema collected most recently, so a node parser calling this mid-parse gets
		// the schema seen last.
		return roots.size() == 0 ? null : roots.get(roots.size() - 1);
	}

	public URL resourceURL() {
		return resourceURL;
	}
	
	public void addNodeParser(INodeParser parser) {
		if (parser == null) {
			return;	
		}
		
		if (parsers == null) {
			parsers = new HashMap<QName, INodeParser>();
		}
		
		// A later parser with the same QName replaces the earlier one.
		parsers.put(parser.getQName(), parser);
	}
}
