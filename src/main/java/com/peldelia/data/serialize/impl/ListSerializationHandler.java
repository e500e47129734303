/*
 * Handles List and other Collection values for the shared collection handler. createCollection
 * builds the node's class when ClassHelper reports it as concrete, otherwise an ArrayList.
 * iterator walks the collection in its own order, and setChildValue places each rebuilt element by
 * its __index.
 */
package com.peldelia.data.serialize.impl;

import com.allavan.data.serialize.SerializeException;
import com.peldelia.ext.data.common.ClassHelper;
import com.peldelia.ext.data.serialize.CollectionSerializationHandler;
import com.peldelia.ext.data.serialize.HandlerOrder;
import com.peldelia.ext.data.serialize.ISerializationHandler;
import com.peldelia.ext.data.serialize.SerializationHelper;
import com.peldelia.ext.data.serialize.marshal.IMarshallingNode;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingContext;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * List序列化处理器。
 */
public class ListSerializationHandler extends CollectionSerializationHandler implements
		ISerializationHandler {

	public Object createCollection(IUnmarshallingNode currentNode, IUnmarshallingContext context) {
		Class nodeClass = SerializationHelper.getClass(currentNode);

		// A class that ClassHelper does not report as concrete falls back to ArrayList.
		if (ClassHelper.isConcreteClass(nodeClass)) {
			return ClassHelper.instantiateNewInstance(nodeClass);
		}
		return new ArrayList();
	}

	public String getCollectionType() {
		return "list";
	}

	public Iterator iterator(Object collection) {
		return ((Collection) collection).iterator();
	}

	public void setCollectionMeta(Object collection, IMarshallingNode collectionNode) {
		collectionNode.addAttribute("__type", "java:" + collection.getClass().getName());
	}

	public boolean canHandle(Class clazz) {
		return List.class.isAssignableFrom(clazz) || Collection.class.isAssignableFrom(clazz);
	}

	public int getOrder() {
		return HandlerOrder.LIST_HANDLER;
	}

	@SuppressWarnings("unchecked")
	public void setChildValue(IUnmarshallingNode childNode, IUnmarshallingContext context)
			throws SerializeException {
		List list = (List) childNode.getParent().getValue();
		Object value = childNode.getValue();
		String pos = childNode.getAttribute("__index");
		// Without __index the value is appended. With one, the list is padded with nulls and then
		// the slot is set: for size 2 and index 4, n is 2, so three nulls bring the size to 5,
		// then slot 4 is set.
		if (pos == null) {
			list.add(value);
		} else {
			int size = list.size();
			int index = Integer.valueOf(pos);
			if (size > index) {
				list.set(index, value);
			} else {
				for (int i = 0, n = index - size; i <= n; i++) {
					list.add(null);
				}
				list.set(index, value);
			}
		}
	}

}
