package com.peldelia.ext.xml.parser;

/**
 * 访问者，接收指定的结点并进行业务上的处理。通常由XMLObject来调用相应的visit方法。
 */
public interface IVisitor {

}
