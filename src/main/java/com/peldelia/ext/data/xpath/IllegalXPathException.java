/*
 * Signals an illegal XPath; the message and cause constructors pass their arguments straight to
 * XPathLocatorException.
 */
package com.peldelia.ext.data.xpath;

import com.allavan.data.xpath.XPathLocatorException;

/**
 * XPath中出现非法路径时抛出
 * 
 * 
 */
public class IllegalXPathException extends
		XPathLocatorException {

	/**
	 * Carries neither message nor cause.
	 */
	public IllegalXPathException(){
		
	}
	
	/**
	 * @param message
	 * @param cause
	 */
	public IllegalXPathException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param message
	 */
	public IllegalXPathException(String message) {
		super(message);
	}

	/**
	 * @param cause
	 */
	public IllegalXPathException(Throwable cause) {
		super(cause);
	}

}
