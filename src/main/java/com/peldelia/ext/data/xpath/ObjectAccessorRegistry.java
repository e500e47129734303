/*
 * Maps a class to the ObjectAccessor that handles it, such as lists, maps, arrays, DOM nodes or
 * servlet scopes, with BeanPropertyAccessor as the fallback. Accessors sit in a set ordered by
 * getOrder, and each lookup result is cached per class. Registering a new accessor drops the
 * cached classes it accepts, so they are resolved again.
 */
package com.peldelia.ext.data.xpath;

import com.allavan.data.xpath.XPathLocatorException;
import com.peldelia.data.xpath.impl.accessor.ArrayAccessor;
import com.peldelia.data.xpath.impl.accessor.BeanPropertyAccessor;
import com.peldelia.data.xpath.impl.accessor.HttpPageContextAccessor;
import com.peldelia.data.xpath.impl.accessor.HttpServletContextAccessor;
import com.peldelia.data.xpath.impl.accessor.HttpServletRequestAccessor;
import com.peldelia.data.xpath.impl.accessor.HttpSessionAccessor;
import com.peldelia.data.xpath.impl.accessor.ListAccessor;
import com.peldelia.data.xpath.impl.accessor.MapAccessor;
import com.peldelia.data.xpath.impl.accessor.SetAccessor;
import com.peldelia.data.xpath.impl.accessor.W3CElementAccessor;
import com.peldelia.data.xpath.impl.accessor.W3CNodeListAccessor;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

public class ObjectAccessorRegistry {

	private ObjectAccessorRegistry() {
	}

	public static SortedSet<ObjectAccessor> objectAccessors = new ConcurrentSkipListSet<ObjectAccessor>(
			new Comparator<ObjectAccessor>() {
				// A lower getOrder sorts first and is tried first. Equal orders compare as -1,
				// never 0, so the set never treats two accessors as duplicates.
				public int compare(ObjectAccessor o1, ObjectAccessor o2) {
					if (o1.getOrder() > o2.getOrder()) {
						return 1;
					} else {
						return -1;
					}
				}
			});

	private static ObjectAccessor defaultObjectAccessor = new BeanPropertyAccessor();

	private static Map<Class, ObjectAccessor> classObjectAccessorMapping = new ConcurrentHashMap<Class, ObjectAccessor>();
	 
	public static void registerObjectAccessor(ObjectAccessor objectAccessor) {
		objectAccessors.add(objectAccessor);
		// 将已经查找到属性访问器的类进行删除
		Iterator<Class> iter = classObjectAccessorMapping.keySet().iterator();
		// Without this eviction a class already mapped, perhaps to the default bean accessor,
		// would keep its old accessor even though the new one accepts it.
		while (iter.hasNext()) {
			Class clazz = iter.next();
			if (objectAccessor.accept(clazz)) {
				iter.remove();
			}
		}
	}

	static {
		// This block must come after the field initialisers above, because registerObjectAccessor
		// iterates classObjectAccessorMapping, which would still be null if the block ran first.
		registerObjectAccessor(new ListAccessor());
		registerObjectAccessor(new W3CNodeListAccessor());
		registerObjectAccessor(new W3CElementAccessor());
		registerObjectAccessor(new HttpPageContextAccessor());
		registerObjectAccessor(new HttpSessionAccessor());
		registerObjectAccessor(new HttpServletContextAccessor());
		registerObjectAccessor(new HttpServletRequestAccessor());
		registerObjectAccessor(new SetAccessor());
		registerObjectAccessor(new ArrayAccessor());
		registerObjectAccessor(new MapAccessor());
	}

	public static ObjectAccessor getObjectAccessor(Class clazz) {
		if (clazz == null) {
			throw new XPathLocatorException(
					"cannot find PropertyAccessor for class 'null'!");
		}
		ObjectAccessor cachedPropertyAccessor = classObjectAccessorMapping
				.get(clazz);
		// On a miss, the first accepting accessor in getOrder order wins. If none accepts, the
		// default is cached too, so later lookups skip the scan.
		if (cachedPropertyAccessor == null) {
			for (ObjectAccessor propertyAccessor : objectAccessors) {
				if (propertyAccessor.accept(clazz)) {
					classObjectAccessorMapping.put(clazz, propertyAccessor);
					return propertyAccessor;
				}
			}
			classObjectAccessorMapping.put(clazz, defaultObjectAccessor);
			return defaultObjectAccessor;
		} else {
			return cachedPropertyAccessor;
		}
	}
}
