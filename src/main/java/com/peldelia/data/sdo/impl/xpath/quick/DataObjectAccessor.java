/*
 * Reads, writes, creates, checks and unsets properties of commonj DataObject values while an XPath
 * is walked. Declared properties follow the SDO type's metadata, such as many-valued, data type or
 * containment; undeclared ones get their type from ObjectCreatorHelper via the current pointer.
 * Names starting with '~' followed by an integer address a property by its index.
 */
package com.peldelia.data.sdo.impl.xpath.quick;

import com.peldelia.ext.data.sdo.DataUtil;
import com.peldelia.ext.data.sdo.ExtendedDataObject;
import com.peldelia.ext.data.sdo.ExtendedType;
import com.peldelia.ext.data.xpath.ObjectAccessor;
import com.peldelia.ext.data.xpath.ObjectCreatorHelper;
import com.peldelia.ext.data.xpath.XPathContext;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Type;
import commonj.sdo.helper.DataFactory;

import java.util.ArrayList;

public class DataObjectAccessor implements ObjectAccessor {

	public boolean accept(Class parentClass) {
		return DataObject.class.isAssignableFrom(parentClass);
	}

	public int getOrder() {
		return 0;
	}

	public Object createPropertyValue(XPathContext context, Object parentValue, String propertyName) {
		DataObject obj = (DataObject) parentValue;
		Type type = obj.getType();
		Property p = type.getProperty(propertyName);
		// A name with no declared property falls back to a type resolved for the current pointer,
		// built as an array when ObjectCreatorHelper requires one.
		if (null == p) {

			// undeclared property: resolve the type from the current pointer
			com.peldelia.ext.data.xpath.Type mappingType = ObjectCreatorHelper.getImplementationType(context,
					context.getCurrentPointer(), propertyName, null);

			return ObjectCreatorHelper.createObjectArrayIfNecessary(mappingType, context, context.getCurrentPointer());
		}
		ExtendedType propertyType = (ExtendedType) p.getType();
		if (propertyType.isDataType()) {

			// A many-valued data-type property gets a new empty list, and that list read back from
			// the object is returned; a single-valued one cannot be created and throws.
			if (p.isMany()) {
				obj.setList(p, new ArrayList());
				return obj.getList(p);
			}

			throw new IllegalArgumentException("property '" + propertyName + "' is a simple type.");
		}
		if (p.isMany() && !context.hasNextPointer(context.getCurrentPointer())) { // 列表是路径终点(如addValue)时不预先创建元素
			return obj.getList(p);
		}
		Object newSDO = null;
		// Containment properties create the child inside the parent; others create a detached
		// object from the property type and set it as the value.
		if (p.isContainment()) {
			newSDO = obj.createDataObject(p);
		} else {
			newSDO = DataFactory.INSTANCE.create(p.getType());
			obj.set(p, newSDO);
		}
		// For many-valued properties the whole list holding the new element is returned, not the
		// element itself.
		if (p.isMany()) {
			return obj.getList(p);
		}
		return newSDO;
	}

	public void deletePropertyValue(XPathContext context, Object parentValue, String propertyName) {
		ExtendedDataObject sdo = (ExtendedDataObject) parentValue;
		sdo.unset(propertyName);
	}

	public Object getPropertyValue(XPathContext context, Object parentValue, String propertyName) {
		if (null == propertyName || 0 == propertyName.length()) {
			throw new IllegalArgumentException("the sdo's property name not allow blank.");
		}
		ExtendedDataObject sdo = (ExtendedDataObject) parentValue;
		// E.g. "~2" reads the property at index 2, while "~x" fails to parse and falls through to
		// a lookup by the literal name "~x".
		if ('~' == propertyName.charAt(0)) {
			try {
				return sdo.get(Integer.parseInt(propertyName.substring(1)));
			} catch (NumberFormatException nfe) {
				// not an index, fall back to lookup by name
			}
		}
		return sdo.get(propertyName);
	}

	public boolean propertyIsExist(XPathContext context, Object parentValue, String propertyName) {
		ExtendedDataObject sdo = (ExtendedDataObject) parentValue;
		// For a '~' name, existence means the indexed get succeeded; a non-numeric suffix or an
		// out-of-range index yields false.
		if ('~' == propertyName.charAt(0)) {
			try {
				sdo.get(Integer.parseInt(propertyName.substring(1)));
				return true;
			} catch (RuntimeException e) { // 不是索引或索引越界
				return false;
			}
		}
		// Only strict mode rejects a name that is neither declared nor allowed by an open type;
		// lenient mode reports every other name as existing.
		if (!context.isLenient()) {
			if (null == sdo.getType().getProperty(propertyName)
					&& !((ExtendedType) sdo.getType()).isOpen()) {
				return false;
			}
		}
		return true;
	}

	public void setPropertyValue(XPathContext context, Object parentValue, String propertyName, Object propertyValue) {

		DataObject sdo = (DataObject) parentValue;

		// Null is set directly; other values are first converted to the property's type through
		// DataUtil.
		if (null == propertyValue) {
			sdo.set(propertyName, null);
		} else {
			sdo.set(propertyName,DataUtil.convertToSDOPropertyType(sdo, propertyName, propertyValue));
		}
	}

}
