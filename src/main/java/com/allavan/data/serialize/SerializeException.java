/*
 * Unchecked exception raised when serializing or deserializing fails; it carries either a message
 * or a cause.
 */
package com.allavan.data.serialize;

/**
 * 序列化/反序列化时的异常
 */
public class SerializeException extends RuntimeException {

	public SerializeException(String message) {
		super(message);
	}

	public SerializeException(Throwable cause) {
		super(cause);
	}
}
