/*
 * Unchecked XML parsing failure, made from a message or by wrapping an underlying cause.
 */
package com.peldelia.ext.xml.parser;

/**
 * XML解析异常
 */
public class ParserException extends RuntimeException {

	public ParserException(String message) {
		super(message);
	}

	public ParserException(Throwable cause) {
		super(cause);
	}
}
