/*
 * Maps XPath properties onto the attributes of an HttpSession, so values stored here persist
 * across a user's requests for the life of the session. Get, set, exists and delete go straight to
 * the session's attribute methods; creation uses the context's type mapping and falls back to a
 * HashMap.
 */
package com.peldelia.data.xpath.impl.accessor;

import com.peldelia.ext.data.xpath.ObjectAccessor;
import com.peldelia.ext.data.xpath.ObjectCreatorHelper;
import com.peldelia.ext.data.xpath.Type;
import com.peldelia.ext.data.xpath.XPathContext;

import java.util.Enumeration;
import java.util.HashMap;

import javax.servlet.http.HttpSession;

public class HttpSessionAccessor extends AbstractObjectAccessor implements ObjectAccessor {

	/* (non-Javadoc)
	 * @see com.peldelia.ext.data.xpath.ObjectAccessor#accept(java.lang.Class)
	 */
	public boolean accept(Class parentClass) {
		// Accepts HttpSession and any implementation of it.
		if (HttpSession.class.isAssignableFrom(parentClass)) {
			return true;
		}
		return false;
	}
	
	/* (non-Javadoc)
	 * @see com.peldelia.ext.data.xpath.ObjectAccessor#getPropertyValue(com.peldelia.ext.data.xpath.XPathContext, java.lang.Object, java.lang.String)
	 */
	public Object getPropertyValue(XPathContext context, Object parentValue,
			String property) {
		// An absent attribute gives null; on an invalidated session the container's getAttribute
		// throws IllegalStateException.
		return ((HttpSession)parentValue).getAttribute(property);
	}

	/* (non-Javadoc)
	 * @see com.peldelia.ext.data.xpath.ObjectAccessor#propertyIsExist(com.peldelia.ext.data.xpath.XPathContext, java.lang.Object, java.lang.String)
	 */
	public boolean propertyIsExist(XPathContext context, Object parentValue,
			String property) {
		// Presence is decided by matching names from getAttributeNames with equals, so an
		// attribute is found by name regardless of its value.
		Enumeration en = ((HttpSession)parentValue).getAttributeNames();
		while (en.hasMoreElements()) {
			if (en.nextElement().equals(property)) {
				return true;
			}
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see com.peldelia.ext.data.xpath.ObjectAccessor#setPropertyValue(com.peldelia.ext.data.xpath.XPathContext, java.lang.Object, java.lang.String, java.lang.Object)
	 */
	public void setPropertyValue(XPathContext context, Object parentValue,
			String property, Object propertyValue) {
		((HttpSession)parentValue).setAttribute(property, propertyValue);
	}

	/* (non-Javadoc)
	 * @see com.peldelia.ext.data.xpath.ObjectAccessor#createPropertyValue(com.peldelia.ext.data.xpath.XPathContext, java.lang.Object, java.lang.String)
	 */
	public Object createPropertyValue(XPathContext context, Object parentValue,
			String property) {
    	// Any failure in lookup or creation is swallowed and an empty HashMap returned.
    	try {
			// The implementation type is looked up for the current pointer and property without a
			// declared class and handed to createObjectArrayIfNecessary.
			Type type = ObjectCreatorHelper.getImplementationType(context, context.getCurrentPointer(), property, null);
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
		((HttpSession)parentValue).removeAttribute(property);
	}
	
	
}
