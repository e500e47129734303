package com.peldelia.data.xpath.impl.accessor;

import com.allavan.data.xpath.XPathLocatorException;
import com.peldelia.ext.data.xpath.CollectionAccessor;
import com.peldelia.ext.data.xpath.ObjectAccessorRegistry;
import com.peldelia.ext.data.xpath.Pointer;
import com.peldelia.ext.data.xpath.XPathContext;

/**
 * Property steps on a collection resolve against its first item (index 0), then pass to the
 * accessor registered for that item's class.
 */
public abstract class AbstractCollectionAccessor extends AbstractObjectAccessor implements CollectionAccessor {

	/* (non-Javadoc)
	 * @see com.peldelia.ext.data.xpath.ObjectAccessor#getPropertyValue(com.peldelia.ext.data.xpath.XPathContext, java.lang.Object, java.lang.String)
	 */
	public Object getPropertyValue(XPathContext context, Object collectionValue, String property) {
		// create collection value if necessary for auto created mode
		int collectionSize = getCollectionSize(context, collectionValue);
		// An empty collection gives null in lenient mode and throws in strict mode, unless
		// auto-create grows it to one slot.
		if (collectionSize == 0) {
			if (!context.isAutoCreate()) {
				if (isLenient(context)) {
					return null;
				}
				throw new XPathLocatorException("cannot get value for '" + context.getXPath(context.getCurrentPointer()) + "', cause its parent size==0!");
			}
			// expand capacity to insert item
			Object newCollectionValue = expandCapacity(context, collectionValue, collectionSize + 1);
			// if it is array and expand capacity success, must trace parent pointer and set current pointer
			if (collectionValue != newCollectionValue) {
				// Only a grown array comes back as a different object, since lists grow in place.
				// The new array is stored both in the holder and as the cached value of the
				// previous pointer, or the parent would keep the empty one.
				Pointer collectionPointer = context.getPreviousPointer(context.getCurrentPointer());
				collectionPointer.setValue(context, newCollectionValue);
				context.setPointerValue(collectionPointer, newCollectionValue);
				collectionValue = newCollectionValue;
			}
		}
		// get first property value
		Object indexedValue = getItemValue(context, collectionValue, 0); 
		// A null first item returns null here even in strict mode; the setter throws in that case.
		if (indexedValue == null) {
			// if not auto created mode , return null
			if (!context.isAutoCreate()) {
				return null;
			}
			// create collection index value's value
        	indexedValue = createPropertyValue(context, collectionValue, null);
        	setItemValue(context, collectionValue, 0, indexedValue);
		}
		
		// fill object' value into pointer
		Pointer pointer = context.getPreviousPointer(context.getCurrentPointer());
		// From here the previous pointer holds the item instead of the collection, so the
		// delegated call treats the item as the parent.
		context.setPointerValue(pointer, indexedValue);
		
		// get objectAccessor and invoke object's getPropertyValue method
		return ObjectAccessorRegistry.getObjectAccessor(indexedValue.getClass()).getPropertyValue(context, indexedValue, property);
	}
	

	/* (non-Javadoc)
	 * @see com.peldelia.ext.data.xpath.ObjectAccessor#setPropertyValue(com.peldelia.ext.data.xpath.XPathContext, java.lang.Object, java.lang.String, java.lang.Object)
	 */
	public void setPropertyValue(XPathContext context, Object collectionValue, String property, Object propertyValue) {
		// create collection value if necessary for auto created mode
		int collectionSize = getCollectionSize(context, collectionValue);
		if (collectionSize == 0) {
			if (!context.isAutoCreate()) {
				if (isLenient(context)) {
					return;
				}
				throw new XPathLocatorException("cannot set value for '" + context.getXPath(context.getCurrentPointer()) + "', cause its parent size==0!");
			}
			// expand capacity to insert item
			Object newCollectionValue = expandCapacity(context, collectionValue, collectionSize + 1);
			// if it is array and expand capacity success, must trace parent pointer and set current pointer
			if (collectionValue != newCollectionValue) {
				Pointer collectionPointer = context.getPreviousPointer(context.getCurrentPointer());
				collectionPointer.setValue(context, newCollectionValue);
				context.setPointerValue(collectionPointer, newCollectionValue);
				collectionValue = newCollectionValue;
			}
		}
		// get first property value
		Object indexedValue = getItemValue(context, collectionValue, 0); 
		if (indexedValue == null) {
			// if not auto created mode , return or fail
			if (!context.isAutoCreate()) {
				// Unlike the getter, a missing first item without auto-create fails unless
				// lenient.
				if (isLenient(context)) {
					return;
				}
				throw new XPathLocatorException("cannot set value for '" + context.getXPath(context.getCurrentPointer()) + "', cause its parent == null!");
			}
			// create collection index value's value
        	indexedValue = createPropertyValue(context, collectionValue, null);
        	setItemValue(context, collectionValue, 0, indexedValue);
		}
		
		// fill object' value into pointer
		Pointer pointer = context.getPreviousPointer(context.getCurrentPointer());
		context.setPointerValue(pointer, indexedValue);
		
		// get objectAccessor and invoke object's setPropertyValue method
		ObjectAccessorRegistry.getObjectAccessor(indexedValue.getClass()).setPropertyValue(context, indexedValue, property, propertyValue);
	}

	/* (non-Javadoc)
	 * @see com.peldelia.ext.data.xpath.ObjectAccessor#propertyIsExist(com.peldelia.ext.data.xpath.XPathContext, java.lang.Object, java.lang.String)
	 */
	public boolean propertyIsExist(XPathContext context, Object collectionValue, String property) {
		// Collections have no named properties to test or delete; both methods always throw.
		throw new XPathLocatorException("not supported this operation!");
	}

	/* (non-Javadoc)
	 * @see com.peldelia.ext.data.xpath.ObjectAccessor#deletePropertyValue(com.peldelia.ext.data.xpath.XPathContext, java.lang.Object, java.lang.String)
	 */
	public void deletePropertyValue(XPathContext context, Object collectionValue, String property) {
		throw new XPathLocatorException("not supported this operation!");
	}

}
