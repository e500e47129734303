/*
 * Declares the handler contract: marshal returns the child nodes that still need marshalling, and
 * unmarshal fills a node's value. Selection uses canHandle and getOrder.
 */
package com.peldelia.ext.data.serialize;

import com.allavan.data.serialize.SerializeException;
import com.peldelia.ext.data.serialize.marshal.IMarshallingContext;
import com.peldelia.ext.data.serialize.marshal.IMarshallingNode;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingContext;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingNode;

import java.util.List;

/**
 * DESC: 序列化处理器接口.
 */
public interface ISerializationHandler {
	List<IMarshallingNode> marshal(IMarshallingNode currentNode, IMarshallingContext context);
	
	void unmarshal(IUnmarshallingNode currentNode, IUnmarshallingContext context) throws SerializeException;

	/**
	 * A child node calls this on its parent's handler, via getParent().getHandler(), to store the
	 * child's value in the parent.
	 */
	void setChildValue(IUnmarshallingNode currentNode, IUnmarshallingContext context) throws SerializeException;
	
	int getOrder();
	
	/**
	 * Reports whether this handler accepts values of the given class.
	 */
	boolean canHandle(Class clazz);		
}
