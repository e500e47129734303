// Stand-in for the platform's com.allavan.runtime.core.IRuntimeListener: the host calls start and stop.
package com.allavan.runtime.core;

public interface IRuntimeListener {

	void start(RuntimeEvent event);

	void stop(RuntimeEvent event);
}
