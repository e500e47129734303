/*
 * Static factory that returns a new DefaultUnmarshallingContext on each call; the private
 * constructor blocks instantiation.
 */
package com.peldelia.ext.data.serialize.unmarshal;

import com.peldelia.data.serialize.impl.unmarshal.DefaultUnmarshallingContext;

public class UnmarshallingContextFactory {

	private UnmarshallingContextFactory() {
	}
	
	public static IUnmarshallingContext createUnmarshallingContext() {
		return new DefaultUnmarshallingContext();
	}
	
}
