/*
 * Maps Java arrays to and from serialization nodes. When marshalling, iterator copies the elements
 * into a list, setCollectionMeta records the runtime array class, and fixedEntryNode stamps each
 * element node with the array's component type. When unmarshalling, createCollection allocates an
 * array sized by the child count, and setChildValue stores each child at its __index, first
 * checking data-object elements against the component type. The parent array must already be on
 * the parent node before any child is set.
 */
package com.peldelia.data.serialize.impl;

import com.allavan.data.serialize.SerializeException;
import com.allavan.system.exception.EOSRuntimeException;
import com.peldelia.ext.data.common.ClassHelper;
import com.peldelia.ext.data.common.DataObjectHelper;
import com.peldelia.ext.data.serialize.CollectionSerializationHandler;
import com.peldelia.ext.data.serialize.HandlerOrder;
import com.peldelia.ext.data.serialize.ISerializationHandler;
import com.peldelia.ext.data.serialize.SerializationHelper;
import com.peldelia.ext.data.serialize.marshal.IMarshallingContext;
import com.peldelia.ext.data.serialize.marshal.IMarshallingNode;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingContext;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingNode;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 数组序列化处理器。
 */
public class ArraySerializationHandler extends CollectionSerializationHandler
		implements ISerializationHandler {

	/**
	 * Allocates an array whose length is the child-node count, using the component type of the
	 * node's resolved class. For example, a node resolved to String[] with three children yields
	 * new String[3], while a non-array class has a null component type and ends in
	 * SerializeException.
	 */
	public Object createCollection(IUnmarshallingNode currentNode, IUnmarshallingContext context) {
		int length = currentNode.getChildren().size();

		Class clazz = null;
		if (clazz == null) {
			Class arrayClass = SerializationHelper.getClass(currentNode);
			clazz = arrayClass.getComponentType();
		}
		Object array = null;
		if (clazz != null) {
			array = Array.newInstance(clazz, length);
		} else {
			throw new SerializeException("cannot create array");
		}
		return array;
	}

	public String getCollectionType() {
		return "array";
	}

	/**
	 * Copies every element into a list so the base handler can walk any array, primitive ones
	 * included, with a plain Iterator; Array.get boxes primitive elements.
	 */
	@SuppressWarnings("unchecked")
	public Iterator iterator(Object array) {
		int length = Array.getLength(array);
		List list = new ArrayList(length);
		for (int i = 0; i < length; i++) {
			list.add(Array.get(array, i));
		}
		return list.iterator();
	}

	/**
	 * Records the runtime array class, e.g. 'java:[Ljava.lang.String;' for String[], and flags
	 * arrays whose component type is exactly Object.
	 */
	public void setCollectionMeta(Object array, IMarshallingNode collectionNode) {
		collectionNode.addAttribute("__type", "java:" + array.getClass().getName());
		if (array.getClass().getComponentType() == Object.class) {
			collectionNode.addAttribute("__objectArray", "true");
		}
	}

	public boolean canHandle(Class clazz) {
		return clazz.isArray();
	}

	public int getOrder() {
		return HandlerOrder.ARRAY_HANDLER;
	}

	/**
	 * 把子节点的值设置给父节点的数组对象中。
	 * 
	 * @param childNode
	 *            所要设置的子节点。
	 * @param context
	 *            反序列化上下文对象。
	 */
	public void setChildValue(IUnmarshallingNode childNode, IUnmarshallingContext context)
			throws SerializeException {
		Object array = childNode.getParent().getValue();
		Object elemValue = childNode.getValue();
		int index = Integer.valueOf(childNode.getAttribute("__index")).intValue();

		// For data objects the expected type is the parent's __componentType, else the child's
		// __type, else the element's own type with an 'sdo:' prefix; the first one found is cached
		// on the parent so later siblings are checked against it.
		if (DataObjectHelper.isDataObject(elemValue)) {
			String componentType = childNode.getParent().getAttribute("__componentType");
			if (componentType == null) {
				componentType = childNode.getAttribute("__type");
				if (componentType == null) {
					componentType = "sdo:" + DataObjectHelper.getType(elemValue);
				}
				childNode.getParent().addAttribute("__componentType", componentType);
			}
			// Strips everything up to the first colon, e.g. 'java:java.lang.Object' becomes
			// 'java.lang.Object'; a value without a colon is kept whole.
			int delimiterPos = componentType.indexOf(":");
			componentType = componentType.substring(delimiterPos < 0 ? 0 : delimiterPos + 1);
			if (!componentType.equals("commonj.sdo.DataObject")
					&& !componentType.equals("java.lang.Object")) {
				String type = DataObjectHelper.getType(elemValue);
				if (!componentType.equals(type)) {
					throw new EOSRuntimeException("", "cannot set sdo element with type '" + type
							+ "' to array '" + componentType + "[]'");
				}
			}
		}
		try {
			Array.set(array, index, elemValue);
		} catch (IllegalArgumentException e) {
			throw new EOSRuntimeException("", "cannot set element with class'"
					+ elemValue.getClass() + "' to array '" + array.getClass().getComponentType()
					+ "'", e);
		}
	}

	/**
	 * 在序列化时，固定数组中节点的类型，防止类名丢失，导致反序列化时创建错类型。
	 * 
	 * @param node
	 *            序列化中的子节点。
	 * @param context
	 *            序列化上下文对象。
	 */
	public void fixedEntryNode(IMarshallingNode node, IMarshallingContext context) {
		// Element nodes are typed with the array's declared component class, not the element's
		// runtime class. Only the index-0 node gets __componentType, and only when its value is
		// non-null and ClassHelper does not report the class as concrete.
		Class clazz = node.getParent().getValue().getClass().getComponentType();
		node.addAttribute("__type", "java:" + clazz.getName());
		String index = node.getAttribute("__index");
		if ("0".equals(index) && (node.getValue() != null && !ClassHelper.isConcreteClass(clazz))) {
			node.addAttribute("__componentType", "java:" + clazz.getName());
		}
		if (!node.getParent().isEntry()) {
			String objectArray = node.getParent().getAttribute("__objectArray");
			if (objectArray != null) {
				node.addAttribute("__objectArray", objectArray);
			}
		}
	}
}
