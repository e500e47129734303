/*
 * Turns basic-type values into node text and back. marshal writes the value converted to String,
 * or, when the option asks for it, writes it as an attribute on the parent and drops the node.
 * unmarshal converts the text to the node's resolved class and hands the result to the parent
 * handler's setChildValue. An 'empty' marker keeps an empty String apart from a missing value.
 */
package com.peldelia.data.serialize.impl;

import com.allavan.data.serialize.SerializeException;
import com.peldelia.ext.data.common.BasicTypeHelper;
import com.peldelia.ext.data.common.ClassHelper;
import com.peldelia.ext.data.serialize.HandlerOrder;
import com.peldelia.ext.data.serialize.ISerializationHandler;
import com.peldelia.ext.data.serialize.SerializationHelper;
import com.peldelia.ext.data.serialize.SerializeOption;
import com.peldelia.ext.data.serialize.marshal.IMarshallingContext;
import com.peldelia.ext.data.serialize.marshal.IMarshallingNode;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingContext;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingNode;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 基本类型的序列化处理器。
 */
public class BasicTypeSerializationHandler implements ISerializationHandler {

	public boolean canHandle(Class clazz) {
		return ClassHelper.isBasicType(clazz);
	}

	public int getOrder() {
		return HandlerOrder.BASIC_TYPE_HANDLER;
	}

	public List<IMarshallingNode> marshal(IMarshallingNode currentNode, IMarshallingContext context) {
		Object value = currentNode.getValue();
		SerializeOption option = context.getSerializeOption();

		SerializationHelper.setCategory(option, currentNode, true);
		// For non-entry nodes, the value becomes a parent attribute named after the node, and the
		// node is detached so it yields no element of its own.
		if (option.isMakePrimitiveAsAttribute() && !currentNode.isEntry()) {
			currentNode.getParent().addAttribute(currentNode.getName(),
					BasicTypeHelper.conversion(String.class, value).toString());
			currentNode.turnToOrphan();
			return Collections.emptyList();
		}
		// Marks an empty string so unmarshal can restore "" instead of treating the empty text as
		// absent.
		if (value instanceof String && ((String) value).length() == 0) {
			currentNode.addAttribute("__isNullOrEmpty", "empty");
		}

		currentNode.setText(BasicTypeHelper.conversion(String.class, value).toString());
		if (context.getSerializeOption().isVerbose() || currentNode.needMeta()) {
			String type = currentNode.getAttribute("__type");
			// An existing __type that names a primitive, e.g. 'java:int', is kept so the primitive
			// survives; a missing or other type is replaced by the boxed runtime class.
			if (type == null || primitiveTypeMap.get(type.substring(length)) == null) {
				currentNode.addAttribute("__type", "java:" + value.getClass().getName());
			}
		}
		return Collections.emptyList();
	}

	/**
	 * Length of the 'java:' prefix (5), cut off a __type value before the primitive lookup.
	 */
	private static final int length = "java:".length();
	/**
	 * Primitive names such as 'int' mapped to their Class objects; only whether a key is present
	 * is checked.
	 */
	private static final Map<String, Class> primitiveTypeMap = new HashMap<String, Class>();
	static {
		primitiveTypeMap.put(Double.TYPE.getName(), Double.TYPE);
		primitiveTypeMap.put(Integer.TYPE.getName(), Integer.TYPE);
		primitiveTypeMap.put(Short.TYPE.getName(), Short.TYPE);
		primitiveTypeMap.put(Character.TYPE.getName(), Character.TYPE);
		primitiveTypeMap.put(Boolean.TYPE.getName(), Boolean.TYPE);
		primitiveTypeMap.put(Long.TYPE.getName(), Long.TYPE);
		primitiveTypeMap.put(Float.TYPE.getName(), Float.TYPE);
		primitiveTypeMap.put(Byte.TYPE.getName(), Byte.TYPE);
	}

	public void setChildValue(IUnmarshallingNode currentNode, IUnmarshallingContext context)
			throws SerializeException {
		throw new SerializeException("BasicType not support this method");
	}

	public void unmarshal(IUnmarshallingNode currentNode, IUnmarshallingContext context)
			throws SerializeException {
		if (currentNode.isUnmarshalled()) {
			return;
		}
		currentNode.setUnmarshalled(true);
		currentNode.setHandler(this);
		if (!currentNode.isNeedSet()) {
			return;
		}
		Object text = currentNode.getText();
		Class clazz = SerializationHelper.getClass(currentNode);
		Object value = null;

		// An 'empty' marker gives "" for a String target; for any other class it returns without
		// setting a value or notifying the parent.
		boolean isNullOrEmpty = "empty".equals(currentNode.getAttribute("__isNullOrEmpty"));
		if (String.class.equals(clazz) && isNullOrEmpty) {
			value = "";
		} else if (!isNullOrEmpty) {
			value = BasicTypeHelper.conversion(clazz, text);
		} else {
			return;
		}
		currentNode.setValue(value);
		if (!currentNode.isRoot()) {
			currentNode.getParent().getHandler().setChildValue(currentNode, context);
		}
	}
}
