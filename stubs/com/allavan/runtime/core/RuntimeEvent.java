// Stand-in for the platform's com.allavan.runtime.core.RuntimeEvent, the parameter of IRuntimeListener.
package com.allavan.runtime.core;

public class RuntimeEvent {
}
