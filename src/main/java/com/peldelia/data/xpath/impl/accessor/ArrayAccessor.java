/*
 * Reads, writes, grows and fills Java arrays for the collection logic in
 * AbstractCollectionAccessor. An array's length is fixed, so growing one yields a new array, and
 * every caller that grows one stores it back through a pointer in the context so the parent sees
 * it. These callers are lenient setItemValue, addItemValue and the base class's get and set. Item
 * values are converted to the component type when that is a basic type. Elements of interface
 * component types are created through the context's type mappings.
 */
package com.peldelia.data.xpath.impl.accessor;

import com.allavan.data.xpath.XPathLocatorException;
import com.peldelia.ext.data.common.BasicTypeHelper;
import com.peldelia.ext.data.common.ClassHelper;
import com.peldelia.ext.data.xpath.CollectionAccessor;
import com.peldelia.ext.data.xpath.ObjectCreatorHelper;
import com.peldelia.ext.data.xpath.Pointer;
import com.peldelia.ext.data.xpath.Type;
import com.peldelia.ext.data.xpath.XPathContext;

import java.lang.reflect.Array;
import java.util.HashMap;

public class ArrayAccessor extends AbstractCollectionAccessor implements CollectionAccessor {

	/**
	 * Returns 1 instead of the default 0 inherited from AbstractObjectAccessor.
	 */
	@Override
	public int getOrder() {
		return 1;
	}
	
	public Object expandCapacity(XPathContext context,Object collectionValue, int capacity) {
		// get old array length
		int oldLength = Array.getLength(collectionValue);
		// Never shrinks: an array already holding capacity elements is returned as is, so callers
		// detect growth by comparing identity.
		if (oldLength >= capacity) {
			return collectionValue;
		}
		// get component class
		Class componentClass = collectionValue.getClass().getComponentType();
		// create new array 
		Object newArray = Array.newInstance(componentClass, capacity);
		// copy old value to the newArray
		System.arraycopy(collectionValue, 0, newArray, 0, oldLength);
		// Example: a two-element String array grown to capacity 3 gives a new array whose last
		// slot is null; in primitive arrays new slots hold zero or false.
		return newArray;
	}

	/* (non-Javadoc)
	 * @see com.peldelia.ext.data.xpath.CollectionAccessor#getCollectionSize(com.peldelia.ext.data.xpath.XPathContext, java.lang.Object)
	 */
	public int getCollectionSize(XPathContext context,Object collectionValue) {
		return Array.getLength(collectionValue);
	}

	/* (non-Javadoc)
	 * @see com.peldelia.ext.data.xpath.CollectionAccessor#getItemValue(com.peldelia.ext.data.xpath.XPathContext, java.lang.Object, int)
	 */
	public Object getItemValue(XPathContext context,Object collectionValue, int index) {
		int arrayLength = Array.getLength(collectionValue);
		// In strict mode an index outside 0..length-1 throws; in lenient mode the same index
		// yields null. For length 3, index 3 either throws or returns null.
		if (!isLenient(context)) {
			if (arrayLength <= index || index < 0) {
				throw new XPathLocatorException("the index '" + index + "' cannot get value from collection,cause the collection size is '" + arrayLength + "'!");
			}
			return Array.get(collectionValue, index);
		}
		
		if (arrayLength <= index || index < 0) {
			return null;
		}
		return Array.get(collectionValue, index);
	}

	/* (non-Javadoc)
	 * @see com.peldelia.ext.data.xpath.CollectionAccessor#setItemValue(com.peldelia.ext.data.xpath.XPathContext, java.lang.Object, int, java.lang.Object)
	 */
	public void setItemValue(XPathContext context,Object collectionValue, int index, Object itemValue) {
		int arrayLength = Array.getLength(collectionValue);
		// conversion itemValue into proper componentClass
		Class componentClass = collectionValue.getClass().getComponentType();
		// Conversion runs when the value is null or its class differs from the component class,
		// and only for basic component types; for an int array an Integer value differs from
		// int.class and goes through BasicTypeHelper.
		if ((itemValue != null && componentClass != itemValue.getClass()) || itemValue == null) {
			if (ClassHelper.isBasicType(componentClass)) {
				itemValue = BasicTypeHelper.conversion(componentClass, itemValue);
			}
		}
		if (!isLenient(context)) {
			if (arrayLength <= index || index < 0) {
				throw new XPathLocatorException("cannot set value at the index '" + index + "'!");
			}
			Array.set(collectionValue, index, itemValue);
		} else {
			// Lenient mode ignores negative indexes and grows the array for indexes past its end.
			if (index < 0) {
				return;
			}
			if (arrayLength <= index) {
				// Example: length 2 and index 4 give a new array of length 5 with the item at 4
				// and defaults at 2 and 3; the original array is unchanged, so the new one must be
				// written back through the previous pointer.
				Object newArray = expandCapacity(context,collectionValue, index + 1);
				Array.set(newArray, index, itemValue);
				Pointer currentPointer = context.getCurrentPointer(); 
				Pointer previousPointer = context.getPreviousPointer(currentPointer);
				previousPointer.setValue(context, newArray);
				return;
			}
			Array.set(collectionValue, index, itemValue);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.peldelia.ext.data.xpath.ObjectAccessor#accept(java.lang.Class)
	 */
	public boolean accept(Class parentClass) {
		return parentClass.isArray();
	}

	/* (non-Javadoc)
	 * @see com.peldelia.ext.data.xpath.ObjectAccessor#createPropertyValue(com.peldelia.ext.data.xpath.XPathContext, java.lang.Object, java.lang.String)
	 */
	public Object createPropertyValue(XPathContext context, Object parentValue,
			String property) {
		Object array = parentValue;
    	Class componentType = array.getClass().getComponentType();

    	// first try to component type is concrete class
    	if (ClassHelper.isConcreteClass(componentType)) {
    		// A concrete component class is instantiated directly, with no mapping lookup.
    		return ClassHelper.instantiateNewInstance(componentType);
    	}
    	
    	// because of componentType is interface,must find get property type through mapping
    	// get current pointer
    	Pointer pointer = context.getCurrentPointer();
		// get implemented type
    	Type mappingType = ObjectCreatorHelper.getImplementationType(context, pointer, property, componentType);
    	// With no mapping for this property, the mapping registered for the class of the parent
    	// pointer's value is used, rebuilt as a prefix:impl type string.
    	if (mappingType == null) {
    		Pointer parentPointer = context.getPreviousPointer(pointer);
    		Type parentMappingType = ObjectCreatorHelper.getImplementationType(context, parentPointer, null, context.getPointerValue(parentPointer).getClass()); 
    		if (parentMappingType != null) {
    			String parentTypePrefix = parentMappingType.getTypePrefix();
    			String parentTypeImpl = parentMappingType.getTypeImpl();
    			mappingType = new Type(parentTypePrefix + ":" + parentTypeImpl);
    		}
    	}
    	
    	// Last resorts: Object components become a HashMap, and an array of at least two elements
    	// whose first element is a data object yields a new data object of that element's type;
    	// anything else throws.
    	if (mappingType == null) {
    		if (componentType == Object.class) {
    			return new HashMap();
    		}
    		if (Array.getLength(array) > 1) {
    			Object result = DataObjectHelper.createDataObject(Array.get(array, 0));
    			if (result != null) {
    				return result;
    			}
    		}
    		throw new XPathLocatorException("cannot create property value for xpath '" + context.getXPath(context.getCurrentPointer())
    				+ "',cause the array component type is interface '" + componentType.getName() + "'");
    	}
    	
    	return ObjectCreatorHelper.createObject(mappingType, context);
	}

	/* (non-Javadoc)
	 * @see com.peldelia.ext.data.xpath.CollectionAccessor#addItemValue(com.peldelia.ext.data.xpath.XPathContext, java.lang.Object, java.lang.Object)
	 */
	public void addItemValue(XPathContext context,Object collectionValue, Object itemValue) {
		// get old array length
		int oldLength = Array.getLength(collectionValue);
		// expand array capacity
		Object newArray = expandCapacity(context, collectionValue, oldLength + 1);
		
		// conversion itemValue into proper componentClass
		Class componentClass = collectionValue.getClass().getComponentType();
		// Same conversion rule as in setItemValue.
		if ((itemValue != null && componentClass != itemValue.getClass()) || itemValue == null) {
			if (ClassHelper.isBasicType(componentClass)) {
				itemValue = BasicTypeHelper.conversion(componentClass, itemValue);
			}
		}
		
		// add value to last index
		Array.set(newArray, oldLength, itemValue);
		
		// set the new array into the current pointer
		Pointer currentPointer = context.getCurrentPointer();
		// The appended item exists only in the new, longer array, so that array is stored back
		// through the current pointer or the item is lost.
		currentPointer.setValue(context, newArray);
	}

	/* (non-Javadoc)
	 * @see com.peldelia.ext.data.xpath.CollectionAccessor#removeItemValue(com.peldelia.ext.data.xpath.XPathContext, java.lang.Object, int)
	 */
	public void removeItemValue(XPathContext context,Object collectionValue, int index) {
		// Always throws, since a fixed-length array cannot drop an element in place.
		throw new UnsupportedOperationException("the array not supported delete item directly!needed manual delete item and set array to parent!");
	}

}
