/*
 * Treats any java.util.Map as an object whose properties are its keys: get, set, delete and
 * existence checks map onto get, put, remove and containsKey. New property values take their type
 * from the context's type mapping, falling back to an empty HashMap when lookup or creation
 * throws.
 */
package com.peldelia.data.xpath.impl.accessor;

import com.peldelia.ext.data.xpath.ObjectAccessor;
import com.peldelia.ext.data.xpath.ObjectCreatorHelper;
import com.peldelia.ext.data.xpath.Type;
import com.peldelia.ext.data.xpath.XPathContext;

import java.util.HashMap;
import java.util.Map;

public class MapAccessor extends AbstractObjectAccessor implements ObjectAccessor {

	/* (non-Javadoc)
	 * @see com.peldelia.ext.data.xpath.ObjectAccessor#accept(java.lang.Class)
	 */
	public boolean accept(Class parentClass) {
		return Map.class.isAssignableFrom(parentClass);
	}

	/* (non-Javadoc)
	 * @see com.peldelia.ext.data.xpath.ObjectAccessor#getPropertyValue(com.peldelia.ext.data.xpath.XPathContext, java.lang.Object, java.lang.String)
	 */
	public Object getPropertyValue(XPathContext context, Object parentValue, String property) {
		Object result = ((Map)parentValue).get(property);
		// For a found value in auto-create mode with more path steps to come, the property's value
		// type is also retrieved for the current pointer; its result is not used here.
		if (result != null && context.isAutoCreate() && context.hasNextPointer(context.getCurrentPointer())) {
			ObjectCreatorHelper.retrievePropertyValueType(context, context.getCurrentPointer(), property, null);
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.peldelia.ext.data.xpath.ObjectAccessor#propertyIsExist(com.peldelia.ext.data.xpath.XPathContext, java.lang.Object, java.lang.String)
	 */
	public boolean propertyIsExist(XPathContext context, Object parentValue,
			String property) {
		// Uses containsKey, so a key mapped to null still counts as existing, whereas
		// getPropertyValue cannot tell it from a missing key.
		return ((Map<?, ?>) parentValue).containsKey(property);
	}

	/* (non-Javadoc)
	 * @see com.peldelia.ext.data.xpath.ObjectAccessor#setPropertyValue(com.peldelia.ext.data.xpath.XPathContext, java.lang.Object, java.lang.String, java.lang.Object)
	 */
	public void setPropertyValue(XPathContext context, Object parentValue,String property, Object propertyValue) {
		((Map)parentValue).put(property, propertyValue);
	}

	/* (non-Javadoc)
	 * @see com.peldelia.ext.data.xpath.ObjectAccessor#createPropertyValue(com.peldelia.ext.data.xpath.XPathContext, java.lang.Object, java.lang.String)
	 */
	public Object createPropertyValue(XPathContext context, Object parentValue,	String property) {
    	try {
			// The value type is resolved for the current pointer and property with no declared
			// class.
			Type type = ObjectCreatorHelper.retrievePropertyValueType(context, context.getCurrentPointer(), property, null);
    		return ObjectCreatorHelper.createObjectArrayIfNecessary(type, context, context.getCurrentPointer());
		} catch (Exception e) {
			// construct a Map as property value.
			return new HashMap();
		}
	}

	/* (non-Javadoc)
	 * @see com.peldelia.ext.data.xpath.ObjectAccessor#deletePropertyValue(com.peldelia.ext.data.xpath.XPathContext, java.lang.Object, java.lang.String)
	 */
	public void deletePropertyValue(XPathContext context, Object parentValue,
			String property) {
		((Map)parentValue).remove(property);
	}

}
