/*
 * Fallback handler that accepts every class and ranks last with order Integer.MAX_VALUE. It writes
 * the value's class as an __unsupported marker in place of any __type marker, and writes the
 * value's toString as text. On reading, it only marks the node as done and sets no value.
 */
package com.peldelia.data.serialize.impl;

import com.allavan.data.serialize.SerializeException;
import com.peldelia.ext.data.serialize.ISerializationHandler;
import com.peldelia.ext.data.serialize.marshal.IMarshallingContext;
import com.peldelia.ext.data.serialize.marshal.IMarshallingNode;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingContext;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingNode;

import java.util.Collections;
import java.util.List;

/**
 * 没有处理器能处理的类型: 序列化时输出对象的文本和__unsupported标记, 反序列化时不设置值.
 */
public class UnsupportedSerializationHandler implements ISerializationHandler {

	public boolean canHandle(Class clazz) {
		return true;
	}

	public int getOrder() {
		return Integer.MAX_VALUE;
	}

	public List<IMarshallingNode> marshal(IMarshallingNode currentNode, IMarshallingContext context) {
		Object value = currentNode.getValue();
		currentNode.removeAttribute("__type");
		// Requires a non-null value, since getClass is called on it.
		currentNode.addAttribute("__unsupported", "java:" + value.getClass().getName());
		currentNode.setText(value.toString());
		return Collections.emptyList();
	}

	public void unmarshal(IUnmarshallingNode currentNode, IUnmarshallingContext context) throws SerializeException {
		// No value is built and the parent's handler is not called, so the parent receives nothing
		// for this node.
		currentNode.setUnmarshalled(true);
		currentNode.setHandler(this);
	}

	public void setChildValue(IUnmarshallingNode currentNode, IUnmarshallingContext context) throws SerializeException {
		throw new SerializeException("unsupported type cannot set child value.");
	}
}
