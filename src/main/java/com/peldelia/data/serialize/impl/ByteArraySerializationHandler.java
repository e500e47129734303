/*
 * Serialization handler for byte arrays. marshal writes the bytes as text through BasicTypeHelper
 * and adds optional type and empty markers. unmarshal decodes that text and hands the value to the
 * parent's handler. A byte array is a leaf, so marshal returns no child nodes and setChildValue
 * always throws.
 */
package com.peldelia.data.serialize.impl;

import com.allavan.data.serialize.SerializeException;
import com.peldelia.ext.data.common.BasicTypeHelper;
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
 * 字节数组的序列化处理器, 字节数组输出为十六进制文本.
 */
public class ByteArraySerializationHandler implements ISerializationHandler {

	public boolean canHandle(Class clazz) {
		return byte[].class.equals(clazz);
	}

	public int getOrder() {
		return HandlerOrder.BYTE_ARRAY_HANDLER;
	}

	public List<IMarshallingNode> marshal(IMarshallingNode currentNode, IMarshallingContext context) {
		byte[] bytes = (byte[]) currentNode.getValue();
		SerializationHelper.setCategory(context.getSerializeOption(), currentNode, true);
		// The java:[B type marker is written only in verbose mode or when the node asks for
		// metadata.
		if (context.getSerializeOption().isVerbose() || currentNode.needMeta()) {
			currentNode.addAttribute("__type", "java:" + byte[].class.getName());
		}
		// An empty array gets an extra empty marker besides its empty text.
		if (bytes.length == 0) {
			currentNode.addAttribute("__isNullOrEmpty", "empty");
		}
		currentNode.setText(BasicTypeHelper.toString(bytes));
		return Collections.emptyList();
	}

	public void unmarshal(IUnmarshallingNode currentNode, IUnmarshallingContext context) throws SerializeException {
		// Each node is unmarshalled at most once, and repeated calls return early.
		if (currentNode.isUnmarshalled()) {
			return;
		}
		currentNode.setUnmarshalled(true);
		currentNode.setHandler(this);
		// The node is marked and given this handler even when no value is to be set.
		if (!currentNode.isNeedSet()) {
			return;
		}
		// Missing text is read as empty, and whitespace around the text is trimmed before
		// decoding.
		String text = currentNode.getText() == null ? "" : currentNode.getText().trim();
		currentNode.setValue(BasicTypeHelper.toBytes(text));
		if (!currentNode.isRoot()) {
			// A child node passes its value up through the parent's handler, which must already be
			// set on the parent.
			currentNode.getParent().getHandler().setChildValue(currentNode, context);
		}
	}

	public void setChildValue(IUnmarshallingNode currentNode, IUnmarshallingContext context) throws SerializeException {
		throw new SerializeException("byte[] not support this method");
	}
}
