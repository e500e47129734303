/*
 * Creates the marshalling and unmarshalling contexts that a SerializeOption can carry.
 */
package com.peldelia.ext.data.nserialize.context;

public interface IContextFactory {

	public IMarshallingContext createMarshallingContext();

	public IUnmarshallingContext createUnmarshallingContext();
}
