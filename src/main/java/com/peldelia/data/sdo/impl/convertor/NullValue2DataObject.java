/*
 * Maps null to null directly, without the base class's root check or caching.
 */
package com.peldelia.data.sdo.impl.convertor;

import commonj.sdo.Property;
import commonj.sdo.Type;

public class NullValue2DataObject implements DataObjectConvertor {

	public boolean canConvert(Object propertyValue) {
		return propertyValue==null;
	}

	public Object convert(ConvertContext context,Object srcValue, Property property,Type type) {
		return null;
	}
	
}
