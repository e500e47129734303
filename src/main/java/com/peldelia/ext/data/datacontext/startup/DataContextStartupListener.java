/*
 * When the runtime starts, both the HTTP session handler and the data-context handler are
 * registered with the shared handler registry. Stopping does nothing, so they stay registered.
 */
package com.peldelia.ext.data.datacontext.startup;

import com.allavan.runtime.core.IRuntimeListener;
import com.allavan.runtime.core.RuntimeEvent;
import com.peldelia.ext.data.datacontext.serialize.DataContextSerializationHandler;
import com.peldelia.ext.data.datacontext.serialize.HttpSessionSerializationHandler;
import com.peldelia.ext.data.serialize.SerializationHandlerRegistry;

public class DataContextStartupListener implements IRuntimeListener{

	public void start(RuntimeEvent event) {
		SerializationHandlerRegistry.registerHandler(new HttpSessionSerializationHandler());
		SerializationHandlerRegistry.registerHandler(new DataContextSerializationHandler());
	}

	public void stop(RuntimeEvent event) {}
}
