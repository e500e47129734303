/*
 * Holds one deferred write: the node, the object and the depth it was met at. Running it marshals
 * the object into that node, with its runtime class as the declared type.
 */
package com.peldelia.data.nserialize.impl.context;

import com.peldelia.ext.data.nserialize.context.IMarshallingContext;
import com.peldelia.ext.data.nserialize.node.ISerializationNode;

public class MarshallingSynchronization implements IMarshallingSynchronization{
    private int objectDepth;
    private Object object;
    private ISerializationNode node;
	public MarshallingSynchronization(int objectDepth,ISerializationNode node,Object object){
		this.objectDepth = objectDepth;
        this.object = object;
        this.node = node;
	}
	public int getObjectDepth() {
		return objectDepth;
	}
	public void run(IMarshallingContext context) {
		context.marshal(node, object.getClass(), object);
	}

}
