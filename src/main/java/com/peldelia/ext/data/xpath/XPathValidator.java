/*
 * Checks only XPath syntax. The string is parsed into pointers, and each pointer validates itself
 * against a context that has no root value.
 */
package com.peldelia.ext.data.xpath;

import com.peldelia.data.xpath.impl.XPathContextImpl;
import com.peldelia.data.xpath.impl.XPathParser;
import com.peldelia.data.xpath.impl.pointer.NarrowPointer;
import com.peldelia.data.xpath.impl.pointer.PointerList;

/**
 * XPath检查校验
 * 
 */
public class XPathValidator {
	/**
	 * 只对XPath的语法进行校验, 返回true如果XPath是合法的, 返回false如果XPath是非法的
	 * 
	 * @param xpath
	 * @return
	 */
	public static boolean validate(String xpath) {
		// Any Throwable, including the IllegalArgumentException thrown for null, yields false
		// rather than propagating.
		try {
			validateThrowException(xpath);
			return true;
		} catch (Throwable e) {
		}
		return false;
	}

	/**
	 * 只对XPath的语法进行校验, 如果XPath不合法抛出IllegalXPathException
	 * 
	 * @param xpath
	 */
	public static void validateThrowException(String xpath)
			throws IllegalXPathException {
		if (xpath == null) {
			throw new IllegalArgumentException(
					"the parameter[xpath] is null.");
		}
		PointerList pointerList = new XPathParser(xpath).getPointerList();
		XPathContext context = new XPathContextImpl(null, xpath, pointerList);
		NarrowPointer pointer = (NarrowPointer) context.getCurrentPointer();
		// Walks the steps from the current pointer through getNextPointer until it returns null,
		// casting each step to NarrowPointer.
		while (pointer != null) {
			pointer.validate(context);
			pointer = (NarrowPointer) context.getNextPointer(pointer);
		}
	}
}
