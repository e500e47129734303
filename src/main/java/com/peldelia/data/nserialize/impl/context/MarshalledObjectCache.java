/*
 * Maps each marshalled object to an associated value by reference identity, so equal but distinct
 * objects keep separate entries.
 */
package com.peldelia.data.nserialize.impl.context;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * 已序列化对象的缓存, 以对象本身(而非equals)为键.
 */
public class MarshalledObjectCache {

	private final Map<Object, Object> objects = new IdentityHashMap<Object, Object>();

	public Object get(Object object) {
		return objects.get(object);
	}

	/**
	 * Returns the value previously stored for this exact object, or null.
	 */
	public Object put(Object object, Object value) {
		return objects.put(object, value);
	}

	public Object remove(Object object) {
		return objects.remove(object);
	}
}
