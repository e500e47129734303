// Stand-in for the platform's com.allavan.system.exception.EOSRuntimeException.
package com.allavan.system.exception;

public class EOSRuntimeException extends RuntimeException {

	private final String code;

	public EOSRuntimeException(String code, String msg) {
		super(msg);
		this.code = code;
	}

	public EOSRuntimeException(String code, String msg, Throwable cause) {
		super(msg, cause);
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
