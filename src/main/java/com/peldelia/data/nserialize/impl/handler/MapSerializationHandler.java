/*
 * Writes a Map as one child node per entry, named after the key's string form, and reads it back
 * into a map keyed by those names. Each value goes back through the context with no declared type.
 * Keys do not keep their type: after a round trip every key is a String, so an Integer key 5 comes
 * back as "5".
 */
package com.peldelia.data.nserialize.impl.handler;

import com.peldelia.ext.data.nserialize.MarshallingHelper;
import com.peldelia.ext.data.nserialize.SerializeException;
import com.peldelia.ext.data.nserialize.UnmarshallingHelper;
import com.peldelia.ext.data.nserialize.context.IMarshallingContext;
import com.peldelia.ext.data.nserialize.context.IUnmarshallingContext;
import com.peldelia.ext.data.nserialize.handler.HandlerOrder;
import com.peldelia.ext.data.nserialize.handler.ISerializationHandler;
import com.peldelia.ext.data.nserialize.node.ISerializationNode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 基于Map的序列化处理器
 * 
 * 
 */
public class MapSerializationHandler extends AbstractSerializationHandler implements ISerializationHandler {

	/**
	 * 判断当前对象是否时一个Map
	 */
	public boolean canHandle(Class clazz) {
		return Map.class.isAssignableFrom(clazz);
	}
	
	/**
	 * Map的处理器排序为30
	 */
	public int getOrder() {
		return HandlerOrder.MAP_HANDLER;
	}

	/**
	 * 在序列化时，会将map的元素生成对应key的节点。
	 * 当前key键的逻辑为：
	 * 1.若key为null，则用"null"来替代
	 * 2.若key为非null，则有key值的toString值来替代
	 * 
	 * 对应的value值，则交个更上层进行序列化
	 */
	public void marshal(ISerializationNode node, Class objectExplicitType,
			Object object, IMarshallingContext context) throws SerializeException {
		writeTypeMeta(node, objectExplicitType, object, context);
		Map map = (Map) object;
		Iterator it = map.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry entry = (Map.Entry) it.next();
			Object key = entry.getKey();
			Object value = entry.getValue();
			// Keys that share a string form, such as Integer 1 and String "1", produce two
			// children with the same name, and on unmarshal the later put replaces the earlier
			// one. A null key comes back as the String "null".
			String propertyName = (key==null?"null":key.toString());
			// Entries that isCreateNode rejects are left out of the output, so they are absent
			// from the rebuilt map.
			if(!MarshallingHelper.isCreateNode(null, value)){
				continue;
			}
			ISerializationNode childNode = node.createChild(propertyName);
			// With a null explicit type, the value's own handler decides whether to write its
			// runtime class.
			context.marshal(childNode, null, value);
		}
	}

	/**
	 * 将原map中子节点名转为key，交更上层解析其value值，再将这个key_value设置进map
	 */
	public Object unmarshal(ISerializationNode node, Class objectExplicitType,
			IUnmarshallingContext context) throws SerializeException {
		Map map = null;

		// HashMap is passed to the helper as the default class.
		map = (Map) UnmarshallingHelper.instantiateNewInstance(objectExplicitType, node, HashMap.class);
		
		context.addUnmarshalledObject(node, map);
		while(node.hasChildren()){
			ISerializationNode child = node.nextChild();
			String propertyName = child.getLocalName();
			Class propertyClass = null;
			try {
				// The value's class comes from the child node itself, because map values have no
				// declared type; any lookup failure is wrapped in SerializeException.
				propertyClass = UnmarshallingHelper.retrieveClass(child);
			} catch (Exception e) {
				throw new SerializeException(e);
			}
			Object propertyValue = context.unmarshal(child, propertyClass, map);
			// The key is always the child's local name as a String, whatever the original key type
			// was.
			map.put(propertyName, propertyValue);
		}
		return map;
	}

}
