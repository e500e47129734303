/*
 * Covers nodes whose value class is null. marshal writes a 'null' marker only on nodes that were
 * explicitly set. unmarshal sets the node value to null and passes it to the parent handler, so
 * the container receives an explicit null.
 */
package com.peldelia.data.serialize.impl;

import com.allavan.data.serialize.SerializeException;
import com.peldelia.ext.data.serialize.HandlerOrder;
import com.peldelia.ext.data.serialize.ISerializationHandler;
import com.peldelia.ext.data.serialize.marshal.IMarshallingContext;
import com.peldelia.ext.data.serialize.marshal.IMarshallingNode;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingContext;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingNode;

import java.util.Collections;
import java.util.List;

/**
 * 其值为空的序列化处理器。
 */
public class NullValueSerializationHandler implements ISerializationHandler {

	public boolean canHandle(Class clazz) {
		return clazz == null;
	}

	public int getOrder() {
		return HandlerOrder.NULL_VALUE_HANDLER;
	}

	public List<IMarshallingNode> marshal(IMarshallingNode currentNode, IMarshallingContext context) {
		// An unset node writes nothing, so only explicitly set nulls carry the marker.
		if (!currentNode.isSet()) {
			return Collections.emptyList();
		}
		currentNode.addAttribute("__isNullOrEmpty", "null");
		return Collections.emptyList();
	}

	public void setChildValue(IUnmarshallingNode currentNode, IUnmarshallingContext context)
			throws SerializeException {
		throw new UnsupportedOperationException("The null object cannot set child value.");
	}

	public void unmarshal(IUnmarshallingNode currentNode, IUnmarshallingContext context)
			throws SerializeException {
		if (currentNode.isUnmarshalled()) {
			return;
		}
		currentNode.setUnmarshalled(true);
		currentNode.setHandler(this);
		// Nodes that need no setting are only marked as handled.
		if (!currentNode.isNeedSet()) {
			return;
		}
		currentNode.setUnmarshalled(true);
		currentNode.setValue(null);
		if (!currentNode.isRoot()) {
			currentNode.getParent().getHandler().setChildValue(currentNode, context);
		}
	}

}
