/*
 * Reads and writes JavaBean properties by name through bytecode-generated accessors, one per
 * runtime class. The static block picks the accessor factory once from a classpath properties
 * resource and otherwise uses the Javassist factory. getAccessor then builds and caches an
 * accessor per class, and getValue, setValue and getType all delegate to it.
 */
package com.peldelia.ext.data.xpath;

import com.peldelia.data.xpath.impl.accessor.bytecode.IJavaBeanByteCodeAccessor;
import com.peldelia.data.xpath.impl.accessor.bytecode.IJavaBeanByteCodeAccessorFactory;
import com.peldelia.data.xpath.impl.accessor.bytecode.JavassistJavaBeanAccessorFactory;
import com.peldelia.ext.data.common.ClassHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 通过字节码访问器读写JavaBean属性, 默认采用javassist实现
 */
public final class Beans {

	private static IJavaBeanByteCodeAccessorFactory accessorFactory = null;

	static {
		// 通过配置文件获取接口
		InputStream input = Beans.class
				.getResourceAsStream("/META-INF/bytecode.javabean.accessorfactory");
		Properties properties = null;
		String className = null;
		// A missing resource leaves input null, so Properties.load throws; a bad or uninstantiable
		// class name also throws. Each such failure lands in the catch, so accessorFactory is
		// always set.
		try {
			properties = new Properties();
			properties.load(input);
			// If the resource exists but lacks the key, the Javassist factory's class name is the
			// default.
			className = properties.getProperty(
					"bytecode.javabean.accessorfactory",
					JavassistJavaBeanAccessorFactory.class.getName());
			// 实例化bytecode实现类
			accessorFactory = (IJavaBeanByteCodeAccessorFactory) ClassHelper
					.instantiateNewInstance(className);
		} catch (Throwable e) {
			accessorFactory = new JavassistJavaBeanAccessorFactory();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
				}
			}
		}
	}

	// bean类型的访问器缓存
	private static Map<Class, IJavaBeanByteCodeAccessor> accessors = new ConcurrentHashMap<Class, IJavaBeanByteCodeAccessor>(
			128);

	private static IJavaBeanByteCodeAccessor getAccessor(Class clazz) {
		IJavaBeanByteCodeAccessor accessor;
		accessor = accessors.get(clazz);
		// The lock on the Class object is taken only on a cache miss, and the second get stops two
		// threads from building accessors for the same class.
		if (accessor == null) {
			synchronized (clazz) {
				accessor = accessors.get(clazz);
				if (accessor == null) {
					try {
						accessor = accessorFactory.createAccessor(clazz);
						accessors.put(clazz, accessor);
					} catch (Throwable e) {
						// A failed creation is not cached, so the next call for that class tries
						// again.
						throw new RuntimeException(
								"create bytecode accessor has error. \n", e);
					}
				}
			}
		}
		return accessor;
	}

	/**
	 * 获取 JavaBean容器类容器中的某属性值
	 * 
	 * @param container
	 *            javaBean容器类
	 * @param name
	 *            属性名称
	 * @return 属性值
	 */
	public static Object getValue(Object container, String name) {
		// The accessor is looked up by runtime class, so a subclass gets its own; a null container
		// fails here with NullPointerException.
		return getAccessor(container.getClass()).getValue(container, name);
	}

	/**
	 * 设置 JavaBean容器类容器中的某属性值
	 * 
	 * @param container
	 *            javaBean容器类
	 * @param name
	 *            属性名称
	 * @param value
	 *            属性值
	 */
	public static void setValue(Object container, String name, Object value) {
		getAccessor(container.getClass()).setValue(container, name, value);
	}

	/**
	 * 获取 JavaBean容器类属性的类型
	 * 
	 * @param containerClass
	 *            javaBean容器类
	 * @param name
	 *            属性名称
	 * @return 类类型
	 */
	public static Class getType(Class containerClass, String name) {
		return getAccessor(containerClass).getType(name);
	}

}
