/*
 * Loads classes by name, including primitive names, and classifies or instantiates them; each
 * lookup and instantiation returns null instead of throwing.
 */
package com.peldelia.ext.data.common;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * @description 类加载与实例化工具类
 */
public class ClassHelper {

	/**
	 * Class.forName cannot resolve names such as "int", so primitives, void included, are looked
	 * up here first.
	 */
	private static final Map<String, Class> PRIMITIVES = new HashMap<String, Class>();

	static {
		Class[] primitives = { boolean.class, byte.class, char.class, short.class, int.class, long.class, float.class,
				double.class, void.class };
		for (Class clazz : primitives) {
			PRIMITIVES.put(clazz.getName(), clazz);
		}
	}

	/**
	 * 按名称加载类（不初始化），找不到时返回null
	 */
	public static Class forName(String className) {
		if (className == null) {
			return null;
		}
		Class primitive = PRIMITIVES.get(className);
		if (primitive != null) {
			return primitive;
		}
		// The thread's context loader is preferred, falling back to this class's loader; false
		// means the class is not initialized on load.
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null) {
			loader = ClassHelper.class.getClassLoader();
		}
		try {
			return Class.forName(className, false, loader);
		} catch (Throwable e) {
			return null;
		}
	}

	/**
	 * 是否为可实例化的具体类：非接口、非抽象类、非数组、非Object
	 */
	public static boolean isConcreteClass(Class clazz) {
		// Also excludes primitives and Object itself, so isConcreteClass(Object.class) is false.
		return clazz != null && !clazz.isInterface() && !clazz.isArray() && !clazz.isPrimitive()
				&& !Modifier.isAbstract(clazz.getModifiers()) && clazz != Object.class;
	}

	/**
	 * 是否为基本类型：原始类型及其包装类、String、BigDecimal、BigInteger、Date及其子类
	 */
	public static boolean isBasicType(Class clazz) {
		if (clazz == null) {
			return false;
		}
		// Subclasses of Date count, so java.sql.Timestamp is basic, while a Number subclass not
		// listed, such as AtomicInteger, is not.
		return clazz.isPrimitive() || clazz == String.class || clazz == Boolean.class || clazz == Character.class
				|| clazz == Byte.class || clazz == Short.class || clazz == Integer.class || clazz == Long.class
				|| clazz == Float.class || clazz == Double.class || clazz == BigDecimal.class
				|| clazz == BigInteger.class || Date.class.isAssignableFrom(clazz);
	}

	public static Object instantiateNewInstance(Class clazz) {
		if (clazz == null) {
			return null;
		}
		try {
			// Needs an accessible no-argument constructor; any failure, including one thrown by
			// the constructor, gives null.
			return clazz.newInstance();
		} catch (Throwable e) {
			return null;
		}
	}

	public static Object instantiateNewInstance(String className) {
		return instantiateNewInstance(forName(className));
	}

	/**
	 * 取得公共的无参构造函数，没有时返回null
	 */
	public static Constructor getDefaultConstrutor(Class clazz) {
		if (clazz == null) {
			return null;
		}
		try {
			// getConstructor finds only public constructors.
			return clazz.getConstructor();
		} catch (Throwable e) {
			return null;
		}
	}
}
