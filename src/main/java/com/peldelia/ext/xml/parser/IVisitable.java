package com.peldelia.ext.xml.parser;

/**
 * DefaultAssembler calls accept to hand each new child node to its visitor.
 */
public interface IVisitable<T extends IVisitor> {

	/**
	 * 接收某一访问者（Visitor）的访问，并作出相应的处理。
	 * @param visitor 访问者。
	 */
    void accept(T visitor);
}
