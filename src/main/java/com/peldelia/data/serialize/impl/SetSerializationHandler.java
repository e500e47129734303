/*
 * Handles Set values for the shared collection handler. createCollection builds the node's class
 * when ClassHelper reports it as concrete, otherwise a HashSet. iterator yields elements in the
 * set's own order, and setChildValue adds each rebuilt element to the parent set.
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

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Set序列化处理器。
 */
public class SetSerializationHandler extends CollectionSerializationHandler implements
		ISerializationHandler {

	public Object createCollection(IUnmarshallingNode currentNode, IUnmarshallingContext context) {
		Class setClass = SerializationHelper.getClass(currentNode);
		// A class that ClassHelper does not report as concrete falls back to HashSet.
		if (ClassHelper.isConcreteClass(setClass)) {
			return ClassHelper.instantiateNewInstance(setClass);
		}
		return new HashSet();
	}

	public String getCollectionType() {
		return "set";
	}

	public Iterator iterator(Object collection) {
		return ((Set) collection).iterator();
	}

	public void setCollectionMeta(Object collection, IMarshallingNode collectionNode) {
		collectionNode.addAttribute("__type", "java:" + collection.getClass().getName());
	}

	public boolean canHandle(Class clazz) {
		return Set.class.isAssignableFrom(clazz);
	}

	public int getOrder() {
		return HandlerOrder.SET_HANDLER;
	}

	@SuppressWarnings("unchecked")
	public void setChildValue(IUnmarshallingNode childNode, IUnmarshallingContext context)
			throws SerializeException {
		Set set = (Set) childNode.getParent().getValue();
		Object value = childNode.getValue();
		// Position attributes play no part here; equal elements collapse into one entry, so the
		// rebuilt set can be smaller than its child count.
		set.add(value);
	}

}
