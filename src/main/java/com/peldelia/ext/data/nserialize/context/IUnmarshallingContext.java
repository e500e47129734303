/*
 * Contract for turning a serialization node tree back into objects, with a handler registry and
 * options set before use.
 */
package com.peldelia.ext.data.nserialize.context;

import com.peldelia.ext.data.nserialize.SerializeOption;
import com.peldelia.ext.data.nserialize.handler.ISerializationHandlerRegistry;
import com.peldelia.ext.data.nserialize.node.ISerializationNode;

public interface IUnmarshallingContext {

	void setHandlerRegistry(ISerializationHandlerRegistry handlerRegistry);

	ISerializationHandlerRegistry getHandlerRegistry();

	SerializeOption getOption();

	void setOption(SerializeOption option);

	/**
	 * XmlSerializer calls this with the parsed root node and a null type and object.
	 */
	Object unmarshal(ISerializationNode node, Class objectExplicitType,
			Object object);

	void addUnmarshalledObject(ISerializationNode node, Object object);
}
