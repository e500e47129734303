/*
 * Returns a new context on each call, so depth and reference tables are never shared between runs.
 */
package com.peldelia.data.nserialize.impl.context;

import com.peldelia.ext.data.nserialize.context.IContextFactory;
import com.peldelia.ext.data.nserialize.context.IMarshallingContext;
import com.peldelia.ext.data.nserialize.context.IUnmarshallingContext;

public class DefaultContextFactory implements IContextFactory{

	public IMarshallingContext createMarshallingContext() {
		return new DefaultMarshallingContext();
	}

	public IUnmarshallingContext createUnmarshallingContext() {
		return new DefaultUnmarshallingContext();
	}

}
