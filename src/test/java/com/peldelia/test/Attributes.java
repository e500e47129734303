/*
 * of returns a Mockito mock of any type whose answer dispatches on method name alone. Attribute
 * get, set, remove and name listing go to one map, and every other call returns null. Passing in a
 * map lets a test preset or inspect the attributes.
 */
package com.peldelia.test;

import static org.mockito.Mockito.mock;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Test doubles for the servlet objects a container hands in: attributes kept in a map.
 */
public class Attributes {

	public static <T> T of(Class<T> type) {
		return of(type, new HashMap<String, Object>());
	}

	public static <T> T of(Class<T> type, final Map<String, Object> map) {
		return mock(type, invocation -> {
			Object[] args = invocation.getArguments();
			switch (invocation.getMethod().getName()) {
			case "getAttribute":
				return map.get(args[0]);
			case "setAttribute":
				map.put((String) args[0], args[1]);
				return null;
			case "removeAttribute":
				map.remove(args[0]);
				return null;
			case "getAttributeNames":
			case "getAttributeNamesInScope":
				return Collections.enumeration(map.keySet());
			default:
				return null;
			}
		});
	}
}
