/*
 * Writes an enum constant as its name() text, adding the runtime class as __type when verbose or
 * metadata is needed, and reads it back with Enum.valueOf on the node's resolved class. Enums are
 * leaves, so setChildValue always throws.
 */
package com.peldelia.data.serialize.impl;

import com.allavan.data.serialize.SerializeException;
import com.peldelia.ext.data.serialize.HandlerOrder;
import com.peldelia.ext.data.serialize.ISerializationHandler;
import com.peldelia.ext.data.serialize.SerializationHelper;
import com.peldelia.ext.data.serialize.marshal.IMarshallingContext;
import com.peldelia.ext.data.serialize.marshal.IMarshallingNode;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingContext;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingNode;

import java.util.Collections;
import java.util.List;

/**
 * 枚举序列化处理器。
 */
public class EnumSerializationHandler implements ISerializationHandler {

	public boolean canHandle(Class clazz) {
		return clazz.isEnum();
	}

	public int getOrder() {
		return HandlerOrder.ENUM_HANDLER;
	}

	public void setChildValue(IUnmarshallingNode childNode, IUnmarshallingContext context)
			throws SerializeException {
		throw new UnsupportedOperationException("the enum type data cannot set child value.");
	}

	@SuppressWarnings("unchecked")
	public List<IMarshallingNode> marshal(IMarshallingNode currentNode, IMarshallingContext context) {
		Enum value = (Enum) currentNode.getValue();
		if (context.getSerializeOption().isVerbose() || currentNode.needMeta()) {
			currentNode.addAttribute("__type", "java:" + value.getClass().getName());
		}
		currentNode.setText(value.name());
		return Collections.emptyList();
	}

	@SuppressWarnings("unchecked")
	public void unmarshal(IUnmarshallingNode currentNode, IUnmarshallingContext context)
			throws SerializeException {
		Class clazz = SerializationHelper.getClass(currentNode);
		// Matching is by exact, case-sensitive constant name; text that matches no constant makes
		// Enum.valueOf throw IllegalArgumentException.
		Object object = Enum.valueOf(clazz, currentNode.getText());
		currentNode.setValue(object);
		// A non-root value is handed to the parent handler, which stores it in the parent's
		// container.
		if (!currentNode.isRoot()) {
			currentNode.getParent().getHandler().setChildValue(currentNode, context);
		}
	}
}
