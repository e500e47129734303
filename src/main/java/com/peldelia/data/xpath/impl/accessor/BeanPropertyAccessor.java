/*
 * Reads, writes, creates and deletes JavaBean properties through Beans, acting as the accessor of
 * last resort because accept takes any class. Null or basic values are converted to the property's
 * declared class before a write, and deletion is a write of null through that same path. Creation
 * asks ObjectCreatorHelper for the property's type at the context's current pointer and builds an
 * object or array from it.
 */
package com.peldelia.data.xpath.impl.accessor;

import com.peldelia.ext.data.common.BasicTypeHelper;
import com.peldelia.ext.data.common.ClassHelper;
import com.peldelia.ext.data.xpath.Beans;
import com.peldelia.ext.data.xpath.ObjectAccessor;
import com.peldelia.ext.data.xpath.ObjectCreatorHelper;
import com.peldelia.ext.data.xpath.Type;
import com.peldelia.ext.data.xpath.XPathContext;

/**
 * JavaBean属性访问器, 在没有其他访问器匹配时使用, 通过字节码访问器读写属性.
 */
public class BeanPropertyAccessor extends AbstractObjectAccessor implements ObjectAccessor {

	/* (non-Javadoc)
	 * @see com.peldelia.ext.data.xpath.ObjectAccessor#accept(java.lang.Class)
	 */
	public boolean accept(Class parentClass) {
		return true;
	}

	/* (non-Javadoc)
	 * @see com.peldelia.ext.data.xpath.ObjectAccessor#getPropertyValue(com.peldelia.ext.data.xpath.XPathContext, java.lang.Object, java.lang.String)
	 */
	public Object getPropertyValue(XPathContext context, Object parentValue, String property) {
		Object result = Beans.getValue(parentValue, property);
		// The type lookup runs only when the value exists, auto-create is on and the path
		// continues past the current pointer; it is called for its effect on the context and its
		// returned type is discarded here.
		if (result != null && context.isAutoCreate() && context.hasNextPointer(context.getCurrentPointer())) {
			ObjectCreatorHelper.retrievePropertyValueType(context, context.getCurrentPointer(), property,
					Beans.getType(parentValue.getClass(), property));
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.peldelia.ext.data.xpath.ObjectAccessor#propertyIsExist(com.peldelia.ext.data.xpath.XPathContext, java.lang.Object, java.lang.String)
	 */
	public boolean propertyIsExist(XPathContext context, Object parentValue, String property) {
		// A property exists when Beans reports a type for it on the parent's runtime class.
		return Beans.getType(parentValue.getClass(), property) != null;
	}

	/* (non-Javadoc)
	 * @see com.peldelia.ext.data.xpath.ObjectAccessor#setPropertyValue(com.peldelia.ext.data.xpath.XPathContext, java.lang.Object, java.lang.String, java.lang.Object)
	 */
	public void setPropertyValue(XPathContext context, Object parentValue, String property, Object propertyValue) {
		Class propertyClass = Beans.getType(parentValue.getClass(), property);
		// Null goes through conversion too, so a primitive property receives its default: deleting
		// an int property stores 0, a boolean false; an unknown property (null class) gets the
		// value unchanged.
		if (propertyValue == null || ClassHelper.isBasicType(propertyValue.getClass())) {
			propertyValue = BasicTypeHelper.conversion(propertyClass, propertyValue);
		}
		Beans.setValue(parentValue, property, propertyValue);
	}

	/* (non-Javadoc)
	 * @see com.peldelia.ext.data.xpath.ObjectAccessor#createPropertyValue(com.peldelia.ext.data.xpath.XPathContext, java.lang.Object, java.lang.String)
	 */
	public Object createPropertyValue(XPathContext context, Object parentValue, String property) {
		Type type = ObjectCreatorHelper.retrievePropertyValueType(context, context.getCurrentPointer(), property,
				Beans.getType(parentValue.getClass(), property));
		return ObjectCreatorHelper.createObjectArrayIfNecessary(type, context, context.getCurrentPointer());
	}

	/* (non-Javadoc)
	 * @see com.peldelia.ext.data.xpath.ObjectAccessor#deletePropertyValue(com.peldelia.ext.data.xpath.XPathContext, java.lang.Object, java.lang.String)
	 */
	public void deletePropertyValue(XPathContext context, Object parentValue, String property) {
		setPropertyValue(context, parentValue, property, null);
	}

}
