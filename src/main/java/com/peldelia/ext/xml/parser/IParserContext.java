package com.peldelia.ext.xml.parser;

import java.net.URL;

public interface IParserContext {

	/**
	 * 获取指定属性的属性值。
	 * @param localName 待获取的属性名。
	 * @return 对应属性值。
	 */
    String getAttributeValue(String localName);

	String getAttributeValue(String namespaceURI, String localName);
	
	/**
	 * 获取当前结点的容纳者。
	 * @return
	 */
	IXMLObject getContainer();
	
	/**
	 * 获取当前的根节点。
	 * @return
	 */
	IXMLObject getRoot();
	
	/**
	 * 获取前缀对应的域空间。
	 * @param prefix
	 * @return
	 */
	String getNamespaceURI(String prefix);
	
	/**
	 * 当前解析的资源。
	 * @return
	 */
	URL resourceURL();
	
	/**
	 * 增加解析器。
	 * @param parser
	 */
	void addNodeParser(INodeParser parser);

    /**
     * Returns the Schema roots, or null when no node parser was added.
     */
    IXMLObject[] parse(URL resourceURL);
}
