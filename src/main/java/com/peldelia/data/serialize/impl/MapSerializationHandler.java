/*
 * Writes a Map as one child node per entry, named by the key's toString(), and rebuilds it into
 * the node's class or a HashMap. When unmarshalling, a child with no resolvable class gets one
 * guessed from its shape: a reference becomes Object, text becomes String, and nested nodes become
 * a HashMap, or an ArrayList when a later sibling has the same name. setChildValue puts each
 * rebuilt value under the child's name, so keys come back as strings.
 */
package com.peldelia.data.serialize.impl;

import com.allavan.data.serialize.SerializeException;
import com.peldelia.ext.data.common.ClassHelper;
import com.peldelia.ext.data.serialize.AbstractSerializationHandler;
import com.peldelia.ext.data.serialize.HandlerOrder;
import com.peldelia.ext.data.serialize.ISerializationHandler;
import com.peldelia.ext.data.serialize.SerializationHandlerRegistry;
import com.peldelia.ext.data.serialize.SerializationHelper;
import com.peldelia.ext.data.serialize.marshal.IMarshallingContext;
import com.peldelia.ext.data.serialize.marshal.IMarshallingNode;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingContext;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Map序列化处理器。
 */
public class MapSerializationHandler extends AbstractSerializationHandler implements
		ISerializationHandler {

	public List<IMarshallingNode> doInMarshal(IMarshallingNode currentNode,
			IMarshallingContext context) {
		Map map = (Map) currentNode.getValue();
		if (context.getSerializeOption().isVerbose() || currentNode.needMeta()) {
			currentNode.addAttribute("__type", "java:" + map.getClass().getName());
		}
		// An empty map writes only the 'empty' marker and no entry nodes.
		if (map.isEmpty()) {
			currentNode.addAttribute("__isNullOrEmpty", "empty");
			return Collections.emptyList();
		}
		List<IMarshallingNode> elemNodes = new ArrayList<IMarshallingNode>();
		List keyList = new ArrayList();
		keyList.addAll(map.keySet());
		// Sorting gives a stable key order when the keys are mutually Comparable; a
		// ClassCastException leaves the copy in the map's own iteration order.
		try {
			Collections.sort(keyList);
		} catch (ClassCastException e) {
			// 键不能相互比较时按Map自身的顺序写出
		}
		for (Iterator it = keyList.iterator(); it.hasNext();) {
			Object key = it.next();
			Object value = map.get(key);
			IMarshallingNode childNode = currentNode.createChildNode();
			childNode.setName(key.toString());
			childNode.setValue(value);
			elemNodes.add(childNode);
		}
		return elemNodes;
	}

	public void doInUnmarshal(IUnmarshallingNode currentNode, IUnmarshallingContext context) {
		Class clazz = SerializationHelper.getClass(currentNode);
		Object object = null;
		try {
			// Any failure here, including a class with no default constructor, falls back to a
			// HashMap.
			object = ClassHelper.getDefaultConstrutor(clazz).newInstance();
		} catch (Exception e) {
			object = new HashMap();
		}
		currentNode.setValue(object);
		if (!currentNode.isRoot()) {
			currentNode.getParent().getHandler().setChildValue(currentNode, context);
		}
		String objectId = currentNode.getAttribute("__id");
		if (objectId != null) {
			context.addUnmarshalledObject(objectId, object);
		}
		IUnmarshallingNode childNode = null;
		List<IUnmarshallingNode> children = currentNode.getChildren();
		for (int i = 0; i < children.size(); i++) {
			childNode = children.get(i);
			if (childNode.isUnmarshalled()) {
				continue;
			}
			Class nodeClass = SerializationHelper.getClass(childNode);
			if (nodeClass == null && childNode.getAttribute("__refid") != null) {
				nodeClass = Object.class;
			}
			// Text carrying an __unsupported attribute leaves nodeClass null, as does a node with
			// neither text nor children.
			if (nodeClass == null) {
				if (childNode.getText() != null) {
					if (childNode.getAttribute("__unsupported") == null) {
						nodeClass = String.class;
					}
				} else if (childNode.getChildren().size() > 0) {
					String childName = childNode.getName();
					// a later sibling with the same name means the entries form a collection
					boolean isCollection = false;
					// Only later siblings are scanned. With children a, b, a, the first a is
					// unmarshalled by the ArrayList handler and tagged with a HashMap __type,
					// while the last a, with no later match, becomes a HashMap.
					for (int k = i + 1; k < children.size(); k++) {
						if ((children.get(k)).getName().equals(childName)) {
							isCollection = true;
							break;
						}
					}
					if (isCollection) {
						nodeClass = ArrayList.class;
						childNode.addAttribute("__type", "java:" + HashMap.class.getName());
					} else {
						nodeClass = HashMap.class;
					}
				}
				childNode.setNodeClass(nodeClass);
			}

			SerializationHandlerRegistry.getHandler(nodeClass).unmarshal(childNode, context);
		}
	}

	public boolean canHandle(Class clazz) {
		return Map.class.isAssignableFrom(clazz);
	}

	public int getOrder() {
		return HandlerOrder.MAP_HANDLER;
	}

	public void setChildValue(IUnmarshallingNode childNode, IUnmarshallingContext context)
			throws SerializeException {
		Map map = (Map) childNode.getParent().getValue();
		// Keys are the node-name strings, whatever type the original keys had.
		map.put(childNode.getName(), childNode.getValue());
	}

}
