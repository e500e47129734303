/*
 * Picks the serialization handler for a class. Handlers are kept sorted by ascending getOrder(),
 * the first one whose canHandle accepts the class wins, and that answer is cached per class.
 * Registering or removing handlers evicts the cached entries they affect, so later lookups rescan
 * the sorted set. A JavaBean handler is the fallback when no registered handler matches. If even
 * it declines, null is returned and nothing is cached.
 */
package com.peldelia.ext.data.nserialize.handler;

import com.peldelia.data.nserialize.impl.handler.ArraySerializationHandler;
import com.peldelia.data.nserialize.impl.handler.BasicTypeSerializationHandler;
import com.peldelia.data.nserialize.impl.handler.BytesSerializationHandler;
import com.peldelia.data.nserialize.impl.handler.JavaBeanSerializationHandler;
import com.peldelia.data.nserialize.impl.handler.ListSerializationHandler;
import com.peldelia.data.nserialize.impl.handler.MapSerializationHandler;
import com.peldelia.data.nserialize.impl.handler.NullValueSerializationHandler;
import com.peldelia.ext.data.common.DataObjectHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

public class DefaultSerializationHandlerRegistry implements ISerializationHandlerRegistry {

	/**
	 * Sorted by ascending order, so a handler with a lower getOrder() is tried first. The
	 * concurrent set lets lookups iterate while handlers are added or removed.
	 */
	private SortedSet<ISerializationHandler> handlers = new ConcurrentSkipListSet<ISerializationHandler>(
			new Comparator<ISerializationHandler>() {
				public int compare(ISerializationHandler o1,
						ISerializationHandler o2) {
					// Ties are broken by class name, so handlers of different classes with the
					// same order are both kept. A second instance of a class already present with
					// the same order compares as equal, and the set ignores it.
					int diff = o1.getOrder() - o2.getOrder();
					// 顺序相同的不同处理器都要保留
					return diff != 0 ? diff : o1.getClass().getName().compareTo(o2.getClass().getName());
				}
			});

	// 缓存每个class已经创建好的ISerializationHandler，加速每次Marshaller过程。
	private Map<Class, ISerializationHandler> clazzToHandlerMap = Collections.synchronizedMap(new HashMap<Class, ISerializationHandler>());

	private ISerializationHandler DEFAULT_HANDLER = new JavaBeanSerializationHandler();

	/**
	 * Returned when nothing matches, so callers of retrieveHandler get null for an unsupported
	 * class.
	 */
	private ISerializationHandler UNSUPPORTED_HANDLER = null;

	/**
	 * Only populates the built-in handlers. Their place in the lookup comes from each handler's
	 * getOrder(), not from the order of these add calls.
	 */
	public DefaultSerializationHandlerRegistry() {
		super();
		handlers.add(new BasicTypeSerializationHandler());
		handlers.add(new ArraySerializationHandler());
		handlers.add(new NullValueSerializationHandler());
		handlers.add(new BytesSerializationHandler());
		
		//以下用于支持List,Map
		handlers.add(new ListSerializationHandler());
		handlers.add(new MapSerializationHandler());
	}

	public void registerHandler(ISerializationHandler handler) {
		this.handlers.add(handler);

		// Evicts every cached class the new handler can handle, because it may now outrank the
		// cached choice; the next retrieveHandler call recomputes it. Iterating the synchronized
		// map's key set needs the map's own lock.
		synchronized (clazzToHandlerMap) {
		Iterator iter = clazzToHandlerMap.keySet().iterator();
		while (iter.hasNext()) {
			Class clazz = (Class) iter.next();
			if (clazz == null) {
				continue;
			}
			if (handler.canHandle(clazz)) {
				iter.remove();
			}
		}
		}
	}

	/**
	 * Removes by capability, not by identity. Every cached entry and every registered handler
	 * whose canHandle accepts the given class is dropped, built-in handlers included.
	 */
	public void removeHandler(Class clazz) {
		synchronized (clazzToHandlerMap) {
		Iterator iter = clazzToHandlerMap.values().iterator();
		while (iter.hasNext()) {
			ISerializationHandler handler = (ISerializationHandler) iter.next();
			if (handler == null) {
				continue;
			}
			if (handler.canHandle(clazz)) {
				iter.remove();
			}
		}
		}

		Iterator iter2 = handlers.iterator();
		while (iter2.hasNext()) {
			ISerializationHandler handler = (ISerializationHandler) iter2
					.next();
			if (handler == null) {
				continue;
			}
			if (handler.canHandle(clazz)) {
				iter2.remove();
			}
		}
	}

	/**
	 * Lookup order is the cache, then the sorted handlers, then the JavaBean fallback.
	 */
	public ISerializationHandler retrieveHandler(Class clazz) {
		ISerializationHandler cachedHandler = this.clazzToHandlerMap.get(clazz);
		if (cachedHandler != null) {
			return cachedHandler;
		}
		// Data object classes need the SDO runtime started before any handler inspects them.
		if (DataObjectHelper.isDataObjectClass(clazz)) {
			DataObjectHelper.startSDORuntime();
		}

		Iterator<ISerializationHandler> iterator = handlers.iterator();
		while (iterator.hasNext()) {
			ISerializationHandler handler = iterator.next();
			if (handler.canHandle(clazz)) {
				clazzToHandlerMap.put(clazz, handler);
				return handler;
			}
		}
		// Only a successful fallback is cached, so an unsupported class is rescanned on every
		// call.
		if (DEFAULT_HANDLER.canHandle(clazz)) {
			clazzToHandlerMap.put(clazz, DEFAULT_HANDLER);
			return DEFAULT_HANDLER;
		} else {
			return UNSUPPORTED_HANDLER;
		}
	}
}
