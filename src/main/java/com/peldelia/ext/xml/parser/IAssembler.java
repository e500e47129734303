package com.peldelia.ext.xml.parser;

/**
 * The parent's assembler receives each child object parsed inside it.
 */
public interface IAssembler<T extends IXMLObject> {

	/**
	 * 把结点者组装起来。
	 * @param xmlObject 待组装的结点。
	 */
	void assemble(T xmlObject);
}
