/*
 * Process-wide cache from xpath strings to parsed PointerList objects, reached through one eagerly
 * created instance. get looks in a separately installed persistent map first, then in the
 * lock-guarded map; put writes only to the guarded map, which stops taking entries once it holds
 * size of them.
 */
package com.peldelia.data.xpath.impl;

import com.peldelia.data.xpath.impl.pointer.PointerList;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class XPathCacher {

	private ReentrantLock lock = new ReentrantLock();

	private Map<String, PointerList> map;

	private int size = 100000;

	private static XPathCacher cacher = new XPathCacher();

	public static XPathCacher getInstance() {
		return cacher;
	}

	private XPathCacher() {
		try {
			// A missing or non-integer CachedXPathSize property throws here; the exception is
			// swallowed and the 100000 default stays.
			size = Integer.parseInt(System.getProperty("CachedXPathSize"));
		} catch (Throwable e) {
		}
		map = new HashMap<String, PointerList>(size);
	}

	/**
	 * Returns the previous mapping (null for a new key), or the given value itself when the key is
	 * blank or the cache is full.
	 */
	public PointerList put(String key, PointerList value) {
		if (key == null || key.length() == 0) {
			return value;
		}
		PointerList result = value;
		lock.lock();
		if (map.size() < size) {
			result = map.put(key, value);
		}
		lock.unlock();
		return result;
	}

	public PointerList get(String key) {
		Object result = persistentMap.get(key);
		if (result != null) {
			return (PointerList) result;
		}
		lock.lock();
		try {
			return map.get(key);
		} finally {
			lock.unlock();
		}
	}

	private Map persistentMap = new HashMap();

	public Map getNewPersistentMap() {
		return map;
	}

	public void setPersistentMap(Map persistentMap) {
		this.persistentMap = persistentMap;
	}

	public void clear() {
		lock.lock();
		try {
			map.clear();
		} finally {
			lock.unlock();
		}
	}
}
