/*
 * Chooses the serialization handler for a Java class. Handlers sit in a set ordered by getOrder
 * and then by class name, and getHandler asks each in that order whether it can handle the class;
 * the first match is cached for that class. If none match, the JavaBean handler is tried, and if
 * it also declines, the unsupported handler is returned without caching. Registering a handler
 * drops every cached class that handler can take, so the next lookup for those classes reruns the
 * ordered search.
 */
package com.peldelia.ext.data.serialize;

import com.peldelia.data.serialize.impl.ArraySerializationHandler;
import com.peldelia.data.serialize.impl.BasicTypeSerializationHandler;
import com.peldelia.data.serialize.impl.ByteArraySerializationHandler;
import com.peldelia.data.serialize.impl.EnumSerializationHandler;
import com.peldelia.data.serialize.impl.JavaBeanSerializationHandler;
import com.peldelia.data.serialize.impl.ListSerializationHandler;
import com.peldelia.data.serialize.impl.MapSerializationHandler;
import com.peldelia.data.serialize.impl.NullValueSerializationHandler;
import com.peldelia.data.serialize.impl.SetSerializationHandler;
import com.peldelia.data.serialize.impl.UnsupportedSerializationHandler;
import com.peldelia.data.serialize.impl.W3CDocumentSerializationHandler;
import com.peldelia.data.serialize.impl.W3CNodeSerializationHandler;
import com.peldelia.ext.data.common.DataObjectHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * 
 * 序列化/反序列化处理器缓存管理类。
 * 
 */
public class SerializationHandlerRegistry {

	/** 保存所有的处理器 */
	private static final SortedSet<ISerializationHandler> handlers = new ConcurrentSkipListSet<ISerializationHandler>(new Comparator<ISerializationHandler>() {
		public int compare(ISerializationHandler o1, ISerializationHandler o2) {
			// Lower order values sort first. Two instances of the same handler class with equal
			// order compare as 0, so the set keeps only the first one added.
			int diff = o1.getOrder() - o2.getOrder();
			// 顺序相同的不同处理器都要保留
			return diff != 0 ? diff : o1.getClass().getName().compareTo(o2.getClass().getName());
		}
	});
    
	/** 保存已经处理过的类和对应处理器的映射 */
    private static Map<Class, ISerializationHandler> clazzToHandlerMap = Collections.synchronizedMap(new HashMap<Class, ISerializationHandler>());
	
	private SerializationHandlerRegistry(){}
	
	static {
		// The order of these calls does not decide lookup priority; iteration follows the
		// comparator.
		registerHandler(new MapSerializationHandler());
		registerHandler(new ByteArraySerializationHandler());
		registerHandler(new ArraySerializationHandler());
		registerHandler(new NullValueSerializationHandler());
		registerHandler(new BasicTypeSerializationHandler());
		registerHandler(new ListSerializationHandler());
		registerHandler(new SetSerializationHandler());
		registerHandler(new W3CNodeSerializationHandler());
		registerHandler(new W3CDocumentSerializationHandler());
		registerHandler(new EnumSerializationHandler());
	}
	
	/**
	 * 注册处理器
	 * @param handler 序列化/反序列化处理器
	 */
	public static void registerHandler(ISerializationHandler handler) {
		handlers.add(handler);
		
		// 移除缓存
		synchronized (clazzToHandlerMap) {
        // Evicts every cached class the new handler accepts, since it may now sort ahead of the
        // cached choice. The walk holds the map's lock because iterating a synchronized map's key
        // set requires it.
        Iterator<Class> iter = clazzToHandlerMap.keySet().iterator();
        while (iter.hasNext()) {
            Class clazz = iter.next();
            if (clazz != null) {
                if (handler.canHandle(clazz)) {
                    iter.remove();
                }
            }
        } 
		}
	}
	
	/**
	 * 根据类型获取对应的处理器
	 * @param clazz 类型
	 * @return 返回处理器
	 */
	public static ISerializationHandler getHandler(Class clazz) {
        
        // 从缓存中获取
        ISerializationHandler cachedHandler = clazzToHandlerMap.get(clazz);
        // A null class, used for null values, is cached like any other key, since HashMap allows a
        // null key.
        if (cachedHandler != null) {
            return cachedHandler;
        }
        // Only on a cache miss for a data object class is the SDO runtime started, before any
        // handler is asked.
        if (DataObjectHelper.isDataObjectClass(clazz)) {
            DataObjectHelper.startSDORuntime();
        }
        
        // 遍历所有处理器, 找到对应的处理器
		for (Iterator<ISerializationHandler> iterator = handlers.iterator(); iterator.hasNext();) {
			ISerializationHandler handler = iterator.next();
			if(handler.canHandle(clazz)) {
			    clazzToHandlerMap.put(clazz, handler);
				return handler;
			}
		}
				
		// 遍历无果，取默认的处理器
		if (DEFAULT_HANDLER.canHandle(clazz)) {
		    // The fallback result is cached too, but UNSUPPORTED_HANDLER below never is, so
		    // unsupported classes are searched again on every call.
		    clazzToHandlerMap.put(clazz, DEFAULT_HANDLER);
			return DEFAULT_HANDLER;
		}
		
		// 如果无法处理该类型，返回特别的反序列化处理器 UNSUPPORTED_HANDLER
		return UNSUPPORTED_HANDLER;
	}

	/**
	 * The static block never reads these two fields, so declaring them after it does not matter.
	 */
	private final static ISerializationHandler DEFAULT_HANDLER     = new JavaBeanSerializationHandler();
	private final static ISerializationHandler UNSUPPORTED_HANDLER = new UnsupportedSerializationHandler();
}
