/*
 * Thrown when no Type is found for a value that must be created; the xpath is filled in after
 * construction.
 */
package com.peldelia.ext.data.xpath;

/**
 * 当设置值时无法设置的问题,
 * 
 * 
 */
public class NullTypeException extends RuntimeException {

	private String xpath;

	public NullTypeException() {
	}

	public void setXPath(String xpath) {
		this.xpath = xpath;
	}

	/**
	 * The message is built on each call, so an xpath set after the throw still shows; if unset it
	 * reads null.
	 */
	@Override
	public String getMessage() {
		return "the xpath '" + xpath + "''s type is null"
				+ "(cannot found meta by reflect or type mapping), "
				+ "so cannot auto created.";
	}
}
