/*
 * Unchecked exception for a DataObject whose Type does not match. Its four constructors pass
 * straight through to RuntimeException's.
 */
package com.peldelia.ext.data.sdo;

/**
 * <p>
 * IllegalDataObjectTypeException.java<br>
 * 该异常在DataObject的Type不匹配时使用
 * </p>
 * 
 * 
 */
public class IllegalDataObjectTypeException extends RuntimeException{

	public IllegalDataObjectTypeException() {
		super();
	}

	public IllegalDataObjectTypeException(String message, Throwable cause) {
		super(message, cause);
	}

	public IllegalDataObjectTypeException(String message) {
		super(message);
	}

	public IllegalDataObjectTypeException(Throwable cause) {
		super(cause);
	}

}
