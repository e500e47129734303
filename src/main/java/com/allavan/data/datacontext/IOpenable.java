package com.allavan.data.datacontext;

import java.util.Map;

/**
 * This interface defines an abstraction of <openable object>.
 */
public interface IOpenable {

	/**
	 * Whole attribute map, alongside put, get, remove and clear for single keys.
	 */
	void setAttributes(Map<String, Object> attributes);

	Map<String, Object> getAttributes();

	void put(String key, Object value);

	Object get(String key);

	boolean contains(String key);

	Object remove(String key);

	void clear();
}
