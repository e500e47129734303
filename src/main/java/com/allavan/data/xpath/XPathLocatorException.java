/*
 * Unchecked exception for failed path operations, so callers need not catch it despite the throws
 * clauses.
 */
package com.allavan.data.xpath;


public class XPathLocatorException extends RuntimeException {

	public XPathLocatorException() {
		super();
	}

	public XPathLocatorException(String message, Throwable cause) {
		super(message, cause);
	}

	public XPathLocatorException(String message) {
		super(message);
	}

	public XPathLocatorException(Throwable cause) {
		super(cause);
	}

}
