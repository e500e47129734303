package com.peldelia.ext.xml.parser;

import javax.xml.namespace.QName;

/**
 * Registered by QName and called when an element with that name starts.
 */
public interface INodeParser {

	/**
	 * 全限定名称。
	 * @return
	 */
	QName getQName();
	
	/**
	 * 进行结点的解析。
	 * @param ctx 解析上下文。
	 * @return 解析得到的结点对象。
	 */
    IXMLObject parse(IParserContext ctx);
}
