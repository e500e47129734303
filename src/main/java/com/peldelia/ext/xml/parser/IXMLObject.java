/*
 * Parsed node; DefaultParserContext uses its assembler to attach children.
 */
package com.peldelia.ext.xml.parser;

public interface IXMLObject {
	/** 如果不需要assemble的话，直接在getassembler处返回null **/
	public IAssembler getAssembler();
}
