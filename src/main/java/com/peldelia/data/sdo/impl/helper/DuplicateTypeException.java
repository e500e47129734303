/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.peldelia.data.sdo.impl.helper;

public class DuplicateTypeException extends RuntimeException{

	public DuplicateTypeException(String message){
		super(message);
	}
}
