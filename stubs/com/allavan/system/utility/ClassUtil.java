// Stand-in for the platform's com.allavan.system.utility.ClassUtil: commons-beanutils MethodUtils does the work.
package com.allavan.system.utility;

import java.lang.reflect.Field;

import org.apache.commons.beanutils.MethodUtils;

public class ClassUtil {

	public static Object invokeMethod(Object target, String name, Object[] args) throws Exception {
		if (target instanceof Class) {
			return MethodUtils.invokeStaticMethod((Class) target, name, args);
		}
		return MethodUtils.invokeMethod(target, name, args);
	}

	public static Object invokeMethod(Object target, String name, Class[] types, Object[] args) throws Exception {
		if (target instanceof Class) {
			return MethodUtils.invokeStaticMethod((Class) target, name, args, types);
		}
		return MethodUtils.invokeMethod(target, name, args, types);
	}

	public static Field getField(Class clazz, String name) throws NoSuchFieldException {
		return clazz.getField(name);
	}
}
