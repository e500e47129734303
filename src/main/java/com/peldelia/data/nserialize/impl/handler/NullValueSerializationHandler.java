/*
 * Handles null values in both directions. canHandle matches only a null class, marshal marks the
 * node with xsi:nil set to true, and unmarshal returns null without reading the node.
 */
package com.peldelia.data.nserialize.impl.handler;

import com.peldelia.ext.data.nserialize.SerializeException;
import com.peldelia.ext.data.nserialize.context.IMarshallingContext;
import com.peldelia.ext.data.nserialize.context.IUnmarshallingContext;
import com.peldelia.ext.data.nserialize.handler.HandlerOrder;
import com.peldelia.ext.data.nserialize.handler.ISerializationHandler;
import com.peldelia.ext.data.nserialize.node.ISerializationNode;

public class NullValueSerializationHandler implements ISerializationHandler {

	public boolean canHandle(Class clazz) {
		return clazz==null;
	}

	public int getOrder() {
		return HandlerOrder.NULL_VALUE_HANDLER;
	}

	public void marshal(ISerializationNode node, Class objectExplicitType, Object object, IMarshallingContext context) throws SerializeException {
		// Only the nil attribute is written; the node gets no text or children.
		node.addAttribute("xsi", "nil", "http://www.w3.org/2001/XMLSchema-instance", "true");
	}

	public Object unmarshal(ISerializationNode node, Class objectExplicitType, IUnmarshallingContext context) throws SerializeException {
		// The nil attribute is not checked, so any node sent to this handler yields null.
		return null;
	}

}
