// Stand-in for the platform's com.allavan.runtime.core.TraceLoggerFactory.
package com.allavan.runtime.core;

import com.allavan.system.logging.Logger;

public class TraceLoggerFactory {

	public static Logger getLogger(Class clazz) {
		return new Logger(clazz.getName());
	}
}
