/*
 * Exposes a data context as a Map whose keys become paths through String.valueOf, so a null key
 * becomes the path "null". put and remove read the old value first and return it after the write
 * or delete.
 */
package com.peldelia.ext.data.datacontext;

import com.allavan.data.datacontext.IMapDataContext;

import java.util.Map;

/**
 * 同时是Map的数据上下文: Map的读写经由路径完成。
 */
public abstract class MapDataContextImpl extends ContextAttributeImpl implements IMapDataContext {

	public MapDataContextImpl() {
		setAutoCreatePath(true);
	}

	public Object get(Object key) {
		return get(String.valueOf(key));
	}

	public Object put(Object key, Object value) {
		Object old = get(key);
		set(String.valueOf(key), value);
		return old;
	}

	public void putAll(Map map) {
		for (Object entry : map.entrySet()) {
			put(((Map.Entry) entry).getKey(), ((Map.Entry) entry).getValue());
		}
	}

	public Object remove(Object key) {
		Object old = get(key);
		deleteObject(String.valueOf(key));
		return old;
	}
}
