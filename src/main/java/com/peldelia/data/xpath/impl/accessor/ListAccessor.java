/*
 * Gives the collection logic in AbstractCollectionAccessor access to java.util.List values. Unlike
 * arrays, lists grow in place, so expandCapacity returns the same list and the base class never
 * has to write a new collection back through a pointer.
 */
package com.peldelia.data.xpath.impl.accessor;

import com.allavan.data.xpath.XPathLocatorException;
import com.peldelia.ext.data.xpath.CollectionAccessor;
import com.peldelia.ext.data.xpath.ObjectCreatorHelper;
import com.peldelia.ext.data.xpath.Type;
import com.peldelia.ext.data.xpath.XPathContext;

import java.util.List;

public class ListAccessor extends AbstractCollectionAccessor implements CollectionAccessor {

	public boolean accept(Class parentClass) {
		return List.class.isAssignableFrom(parentClass);
	}

	public Object createPropertyValue(XPathContext context,Object parentValue, String propertyName) {
		Type type = ObjectCreatorHelper.retrievePropertyValueType(context, context.getCurrentPointer(), propertyName, null);
		// With no mapped type and a non-empty list, a new data object shaped like the first
		// element is tried before falling back to createObject.
		if (type == null && ((List)parentValue).size() > 0) {
			Object result = DataObjectHelper.createDataObject(((List)parentValue).get(0));
			if (result != null) {
				return result;
			}
		}
		return ObjectCreatorHelper.createObject(type, context);
	}

	public Object expandCapacity(XPathContext context,Object collectionValue, int capacity) {
		List collection = (List)collectionValue;
		int collectionSize = collection.size();
		// Pads with nulls up to capacity; size 0 and capacity 1 add a single null, which the base
		// class then fills at index 0.
		for (int i = collectionSize;i < capacity; i++) {
			collection.add(null);
		}
		return collection;
	}

	public Object getItemValue(XPathContext context,Object collectionValue, int index) {
		List collection = (List)collectionValue;
		// Strict mode throws for indexes outside 0..size-1; lenient mode returns null for them
		// instead.
		if (!isLenient(context)) {
			if (collection.size() <= index || index < 0) {
				throw new XPathLocatorException("the index '" + index + "' cannot get value from collection,cause the collection size is '" + collection.size() + "'!");
			}
			return collection.get(index);
		}
		
		if (collection.size() <= index || index < 0) {
			return null;
		}
		return collection.get(index);
	}

	public void setItemValue(XPathContext context,Object collectionValue, int index, Object indexedValue) {
		List collection = (List)collectionValue;
		if (!isLenient(context)) {
			if (collection.size() <= index || index < 0) {
				throw new XPathLocatorException("cannot set value at the index '" + index + "'!");
			}
			collection.set(index, indexedValue);
		} else {
			// Lenient mode only skips negative indexes; other indexes go straight to List.set.
			if (index < 0) {
				return;
			}
			collection.set(index, indexedValue);
		}
	}

	public int getCollectionSize(XPathContext context,Object collectionValue) {
		return ((List)collectionValue).size();
	}

	public void addItemValue(XPathContext context,Object collectionValue, Object value) {
		((List)collectionValue).add(value);
	}

	/**
	 * The int index selects List.remove(int), removing by position rather than by value.
	 */
	public void removeItemValue(XPathContext context,Object collectionValue, int index) {
		((List)collectionValue).remove(index);
	}
}
