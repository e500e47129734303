/*
 * Callback that Unmarshaller runs once the whole node tree is unmarshalled.
 */
package com.peldelia.ext.data.serialize.unmarshal;

public interface IUnmarshallingSynchronization {

	public void afterUnmarshal(IUnmarshallingContext context);

}
