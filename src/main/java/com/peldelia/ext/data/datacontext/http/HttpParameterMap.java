package com.peldelia.ext.data.datacontext.http;

import com.allavan.data.datacontext.IParameterMap;
import com.peldelia.ext.data.datacontext.MapDataContextImpl;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Implements a HttpParameterMap.<br>
 * The HttpParameterMap implement the IParameterMap interface, provide the reqeust parameters.
 */
public class HttpParameterMap extends MapDataContextImpl implements IParameterMap {
	/**
	 * Construct a new HttpParameterMap
	 * @param parameter request parameters
	 */
	public HttpParameterMap(Map parameter) {
		super();
		// The given map is held as is, not copied: every operation below acts on it, so changes
		// show up in the caller's map too.
		rootObject = parameter;
	}

	/**
	 * Get parameters map
	 * @return the parameters map
	 */
	public Map getParameters() {
		return (Map) rootObject;
	}

	/**
	 * Removes all mappings from the map
	 */
	public void clear() {
		((Map) rootObject).clear();
	}

	/**
	 * Returns true if this map contains a mapping for the specified key
	 */
	public boolean containsKey(Object key) {
		return ((Map) rootObject).containsKey(key);
	}

	/**
	 * Returns true if this map maps one or more keys to the specified value.
	 */
	public boolean containsValue(Object value) {
		return ((Map) rootObject).containsValue(value);
	}

	/**
	 * Returns a set view of the mappings contained in this map
	 */
	public Set entrySet() {
		return ((Map) rootObject).entrySet();
	}

	/**
	 * Compares the specified object with this map for equality
	 * @param o object to be compared for equality with this map
	 * @return true if the specified object is equal to this map
	 */
	@Override
	public boolean equals(Object o) {
		// Delegates so this wrapper equals any Map with the same entries, including the raw
		// parameter map.
		return ((Map) rootObject).equals(o);
	}

	/**
	 * Returns the hash code value for this map
	 */
	@Override
	public int hashCode() {
		// Must stay in step with equals, so it also comes from the wrapped map.
		return ((Map) rootObject).hashCode();
	}

	/**
	 * Check the parameters map empty
	 * @return true if this map contains no key-value mappings
	 */
	public boolean isEmpty() {
		return ((Map) rootObject).isEmpty();
	}

	/**
	 * Returns a set view of the keys contained in this map
	 */
	public Set keySet() {
		// Returns the wrapped map's own view; removals through it change the parameters.
		return ((Map) rootObject).keySet();
	}

	/**
	 * Returns the number of key-value mappings in this map.
	 */
	public int size() {
		return ((Map) rootObject).size();
	}

	/**
	 * Returns a collection view of the values contained in this map
	 */
	public Collection values() {
		return ((Map) rootObject).values();
	}

}
