/*
 * Reads, sets, appends to or deletes values in an object graph by path expression. Each operation
 * parses the path once into a pointer list, kept in a cache shared by every locator. It then
 * builds a new context that carries this locator's type mappings and index offset, and walks the
 * pointers in order. Every pointer before the last must yield a non-null value. The last pointer
 * is where the value is read, written, appended to or removed.
 */
package com.allavan.data.xpath;

import com.peldelia.data.xpath.impl.XPathCacher;
import com.peldelia.data.xpath.impl.XPathContextImpl;
import com.peldelia.data.xpath.impl.XPathList;
import com.peldelia.data.xpath.impl.XPathParser;
import com.peldelia.data.xpath.impl.pointer.PointerList;
import com.peldelia.ext.data.xpath.CollectionAccessor;
import com.peldelia.ext.data.xpath.ObjectAccessor;
import com.peldelia.ext.data.xpath.ObjectAccessorRegistry;
import com.peldelia.ext.data.xpath.ObjectCreatorHelper;
import com.peldelia.ext.data.xpath.Pointer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;


public class XPathLocator {

	private Map<String, String> typeMappings;

	public void setTypeMappings(Map<String, String> typeMappings) {
		this.typeMappings = typeMappings;
	}

	/**
	 * Private, so instances come only from the two static factories, each returning a new locator
	 * with its own settings.
	 */
	private XPathLocator() {}

	@Deprecated
	public static XPathLocator getInstance() {
		return new XPathLocator();
	}

	public static XPathLocator newInstance() {
		return new XPathLocator();
	}

	/**
	 * Handed to each new context. setIndexOffset accepts only -1, 0 or 1, so a value of 2 throws
	 * IndexOutOfBoundsException.
	 */
	private int indexOffset = 0;

	public void setIndexOffset(int indexOffset) {
		if(indexOffset < -1 || indexOffset > 1) {
			throw new IndexOutOfBoundsException("must be in [-1,1],but the actual is " + indexOffset);
		}
		this.indexOffset = indexOffset;
	}

	public int getIndexOffset() {
		return indexOffset;
	}

	/**
	 * Static, so a path parsed by one locator is reused by all others, keyed by the raw path
	 * string.
	 */
	private static final XPathCacher parsedXPaths = XPathCacher.getInstance();

	/**
	 * Each operation gets its own context because current pointer and auto-create settings are
	 * stored on it.
	 */
	private XPathContextImpl createContext(String xpath, PointerList list, Object rootObject) {
		XPathContextImpl context = new XPathContextImpl(rootObject, xpath, list);
		context.setTypeMappings(typeMappings);
		context.setIndexOffset(indexOffset);
		return context;

	}

	/**
	 * Collapses a multi-match result to its first element: a list [a, b] yields a, an empty list
	 * yields null, and a plain value is returned unchanged.
	 */
	public Object getValue(Object rootValue, String xpath) {
		Object value = getValue(rootValue, xpath, true);
		if(value == null) return null;
		if(value instanceof XPathList) {
			XPathList xpathList = (XPathList) value;
			if(xpathList.size() == 0) return null;
			return xpathList.get(0);
		}
		return value;
	}

	private Object getValue(Object rootValue, String xpath, boolean lenient) {
		if(null == rootValue) { throw new IllegalArgumentException("the root value is null."); }
		// Parsed only on the first use of a path string; later calls with the same text skip the
		// parser.
		PointerList pointerList = parsedXPaths.get(xpath);
		if(null == pointerList) {
			pointerList = new XPathParser(xpath).getPointerList(this);
			parsedXPaths.put(xpath, pointerList);
		}
		XPathContextImpl context = createContext(xpath, pointerList, rootValue);
		Object pointerValue = null;
		Pointer pointer = context.getCurrentPointer();
		while(pointer != null) {
			pointerValue = pointer.getValue(context);
			// A null at any step returns null at once, so later pointers are never evaluated.
			if(null == pointerValue && lenient) return null;
			pointer = context.getNextPointer(pointer);
		}
		return pointerValue;
	}

	/**
	 * Always returns a list: null becomes an empty list, a List result is returned as is, and a
	 * single value x becomes [x].
	 */
	public List getValues(Object rootValue, String xpath) {
		Object value = getValue(rootValue, xpath, true);
		if(value == null) return new ArrayList<Object>(0);
		if(value instanceof List) return (List) value;
		List list = new ArrayList();
		list.add(value);
		return list;
	}

	public void setValue(Object rootValue, String xpath, Object value) throws XPathLocatorException {
		setValue(rootValue, xpath, value, true);
	}

	public void setValue(Object rootValue, String xpath, Object value, boolean createPath) throws XPathLocatorException {
		PointerList pointerList = parsedXPaths.get(xpath);
		if(null == pointerList) {
			pointerList = new XPathParser(xpath).getPointerList(this);
			parsedXPaths.put(xpath, pointerList);
		}
		XPathContextImpl context = createContext(xpath, pointerList, rootValue);
		// Set before any pointer is read, so every step's lookup sees the flag.
		context.setAutoCreate(createPath);
		Pointer pointer = context.getCurrentPointer();
		Object pointerValue = null;
		while(pointer != null) {
			// Only the final pointer is written, and the value is converted for that pointer
			// before the write.
			if(!context.hasNextPointer(pointer)) {
				value = ObjectCreatorHelper.dataValueConvertIfNecessary(context, pointer, value);
				pointer.setValue(context, value);
				break;
			} else {
				pointerValue = pointer.getValue(context);
				// An intermediate step that resolves to null stops the write, and the message
				// names the partial path that failed.
				if(null == pointerValue) { throw new XPathLocatorException("Path '" + xpath + "' is incomplete, cause the path '"
						+ context.getXPath(pointer) + "' value is null."); }
			}
			pointer = context.getNextPointer(pointer);
		}
	}

	public void addValue(Object rootValue, String xpath, Object value) throws XPathLocatorException {
		addValue(rootValue, xpath, value, true);
	}

	/**
	 * Unlike setValue, every pointer including the last is read, because the last one must resolve
	 * to an existing collection that receives the item.
	 */
	public void addValue(Object rootValue, String xpath, Object value, boolean createPath) throws XPathLocatorException {
		PointerList pointerList = parsedXPaths.get(xpath);
		if(null == pointerList) {
			pointerList = new XPathParser(xpath).getPointerList(this);
			parsedXPaths.put(xpath, pointerList);
		}
		XPathContextImpl context = createContext(xpath, pointerList, rootValue);
		context.setAutoCreate(createPath);
		Pointer pointer = context.getCurrentPointer();
		Object pointerValue = null;
		while(pointer != null) {
			pointerValue = pointer.getValue(context);
			if(null == pointerValue) { throw new XPathLocatorException("Path '" + xpath + "' is incomplete, cause the path '"
					+ context.getXPath(pointer) + "' value is null."); }
			pointer = context.getNextPointer(pointer);
		}
		// The loop already throws on any null step, so this applies only when the pointer list had
		// no pointers.
		if(null == pointerValue) throw new XPathLocatorException("Path '" + xpath + "' value is null. so cannot add.");
		// Each matched element gets the item. An element without a collection accessor throws,
		// after earlier elements have already received it.
		if(pointerValue instanceof XPathList) {
			XPathList xpathList = (XPathList) pointerValue;
			for(Object o : xpathList) {
				ObjectAccessor propertyAccessor = ObjectAccessorRegistry.getObjectAccessor(o.getClass());
				if(propertyAccessor instanceof CollectionAccessor) {
					CollectionAccessor collectionPropertyAccessor = (CollectionAccessor) propertyAccessor;
					value = ObjectCreatorHelper.itemValueConvertIfNecessary(context, pointerList.lastPointer(), value);
					collectionPropertyAccessor.addItemValue(context, o, value);
				} else {
					throw new XPathLocatorException("the xpath '" + xpath + "' is not a collection,so not supported this operation");
				}

			}
		} else {
			Class clz = pointerValue.getClass();
			ObjectAccessor propertyAccessor = ObjectAccessorRegistry.getObjectAccessor(clz);
			// The last pointer is made current before conversion, so the converter sees the
			// context at the end of the path.
			context.setCurrentPointer(pointerList.lastPointer());
			if(propertyAccessor instanceof CollectionAccessor) {
				CollectionAccessor collectionPropertyAccessor = (CollectionAccessor) propertyAccessor;
				value = ObjectCreatorHelper.itemValueConvertIfNecessary(context, pointerList.lastPointer(), value);
				collectionPropertyAccessor.addItemValue(context, pointerValue, value);
			} else {
				throw new XPathLocatorException("the xpath '" + xpath + "' is not a collection,so not supported this operation");
			}
		}
	}

	/**
	 * Walks to the final pointer and deletes there. A null intermediate value means there is
	 * nothing to delete, so it returns quietly.
	 */
	public void deleteValue(Object xml, String xpath) {

		PointerList queue = parsedXPaths.get(xpath);
		if(null == queue) {
			queue = new XPathParser(xpath).getPointerList(this);
			parsedXPaths.put(xpath, queue);
		}
		XPathContextImpl context = createContext(xpath, queue, xml);
		Object pointerValue = null;

		Pointer pointer = context.getCurrentPointer();
		try {
			while(pointer != null) {
				if(!context.hasNextPointer(pointer)) {
					pointer.deleteValue(context);
					break;
				} else {
					pointerValue = pointer.getValue(context);
					if(null == pointerValue) return;
				}
				pointer = context.getNextPointer(pointer);
			}
		} catch(XPathLocatorException e) {
			throw e;
		} catch(Exception e) {
			throw new XPathLocatorException("cannot delete the value of '" + xpath + "'", e);
		}

	}
}
