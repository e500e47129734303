/*
 * Declares the state shared through one unmarshalling run: the serialize option, a lookup from
 * object id to already unmarshalled object, and the synchronizations that Unmarshaller runs after
 * the tree is done.
 */
package com.peldelia.ext.data.serialize.unmarshal;

import com.peldelia.ext.data.serialize.SerializeOption;

import java.util.List;

public interface IUnmarshallingContext {

	public SerializeOption getSerializeOption();

	public void setSerializeOption(SerializeOption serializeOption);

	public void addUnmarshalledObject(Object objectId, Object value);

	public Object getUnmarshalledObject(Object objectId);

	public void addSynchronization(IUnmarshallingSynchronization synchronization);
	
	public List<IUnmarshallingSynchronization> getSynchronizations();

}
