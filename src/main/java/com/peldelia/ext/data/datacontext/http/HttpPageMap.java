package com.peldelia.ext.data.datacontext.http;

import com.allavan.data.datacontext.IPageMap;
import com.peldelia.ext.data.datacontext.MapDataContextImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.jsp.PageContext;

/**
 * Implements a HttpPageMap.<br>
 * The HttpPageMap implement the IPageMap interface, provide the page context.
 */
public class HttpPageMap extends MapDataContextImpl implements IPageMap {
	/**
	 * Same PageContext as rootObject; every map operation reads or writes its page scope only,
	 * never request, session or application scope.
	 */
	private PageContext page = null;

	/**
	 * Construct new HttpPageMap.
	 * @param page page context
	 */
	public HttpPageMap(PageContext page) {
		super();
		rootObject = page;
		this.page = page;
	}

	/**
	 * Remove all of the mappings from this map.
	 */
	public void clear() {
		// 先取出名称再删除, 只删除page范围的属性
		Enumeration enm = Collections.enumeration(keySet());

		// keySet() returns a new HashSet, so removing attributes does not disturb the names being
		// iterated.
		while (enm.hasMoreElements())
			page.removeAttribute((String) enm.nextElement(), PageContext.PAGE_SCOPE);
	}

	/**
	 * Returns <tt>true</tt> if this map contains a mapping for the specified key.
	 */
	public boolean containsKey(Object key) {
		Enumeration enm = page.getAttributeNamesInScope(PageContext.PAGE_SCOPE);

		while (enm.hasMoreElements()) {
			// Keys match by equals against attribute names, so a null or non-String key gives
			// false.
			if (enm.nextElement().equals(key)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns <tt>true</tt> if this map maps one or more keys to the specified value.
	 */
	public boolean containsValue(Object value) {
		Enumeration enm = page.getAttributeNamesInScope(PageContext.PAGE_SCOPE);

		while (enm.hasMoreElements()) {
			Object key = enm.nextElement();
			Object attributeValue = page.getAttribute((String) key, PageContext.PAGE_SCOPE);

			if (attributeValue.equals(value)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns a set view of the mappings contained in this map.
	 */
	public Set entrySet() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns <tt>true</tt> if this map contains no key-value mappings.
	 */
	public boolean isEmpty() {
		return !page.getAttributeNamesInScope(PageContext.PAGE_SCOPE).hasMoreElements();
	}

	/**
	 * Returns a set view of the keys contained in this map.
	 */
	public Set keySet() {
		// Built afresh on each call: changing it does not touch the page, and size() scans all
		// names every time.
		Set ret = new HashSet();
		Enumeration enm = page.getAttributeNamesInScope(PageContext.PAGE_SCOPE);

		while (enm.hasMoreElements())
			ret.add(enm.nextElement());

		return ret;
	}

	/**
	 * Returns the number of key-value mappings in this map.
	 */
	public int size() {
		return keySet().size();
	}

	/**
	 * Returns a collection view of the values contained in this map.
	 */
	public Collection values() {
		Collection ret = new ArrayList();
		Enumeration enm = page.getAttributeNamesInScope(PageContext.PAGE_SCOPE);

		while (enm.hasMoreElements()) {
			String key = (String) enm.nextElement();
			ret.add(page.getAttribute(key, PageContext.PAGE_SCOPE));
		}

		return ret;
	}

	/**
	 * Write rootObject, depend on the xpath and delete flag.
	 * @param xpath xpath whose root object path names the page attribute
	 * @param delete if delete is true, nothing is written when the attribute is not in the Map.
	 */
	@Override
	public void writeRootObject(String xpath, boolean delete) {
		String key = getRootObjectPath(xpath);

		// With delete set, an absent key stays absent instead of being written.
		if (delete && !containsKey(key))
			return;

		Object object = page.getAttribute(key, PageContext.PAGE_SCOPE);
		// Writes back the value just read under the same key; for an absent key that value is
		// null, which PageContext treats as removal.
		page.setAttribute(key, object, PageContext.PAGE_SCOPE);
	}
}
