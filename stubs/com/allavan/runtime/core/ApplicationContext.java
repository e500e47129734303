// Stand-in for the platform's com.allavan.runtime.core.ApplicationContext.
// The config folder comes from the system property "application.config.path" (default: java.io.tmpdir).
package com.allavan.runtime.core;

public class ApplicationContext {

	private static final ApplicationContext INSTANCE = new ApplicationContext();

	public static ApplicationContext getInstance() {
		return INSTANCE;
	}

	public String getApplicationConfigPath() {
		return System.getProperty("application.config.path", System.getProperty("java.io.tmpdir"));
	}
}
