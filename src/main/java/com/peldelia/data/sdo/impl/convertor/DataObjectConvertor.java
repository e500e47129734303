package com.peldelia.data.sdo.impl.convertor;

import commonj.sdo.Property;
import commonj.sdo.Type;

/**
 * Implementations other than NullValue2DataObject call getClass() in canConvert, so they assume
 * the value is not null.
 */
public interface DataObjectConvertor {
	/**
	 * Convert the given object to DataObject.
	 * @param context Recored the instance has been convert in the previous  Conversion process ,used as a cache
	 * @param srcValue Any object, means can be instance of java bean, collection or even an basic type
	 * @param property
	 * @param type
	 * @return
	 */
	public Object convert(ConvertContext context,Object srcValue,Property property,Type type);
	
	/**
	 * If DataObjectConvertor instance can be used to convert the given object.
	 * @param propertyValue the given object
	 * @return return true if DataObjectConvertor instance can be to convert the given object Otherwise false
	 */
	public boolean canConvert(Object propertyValue);
}
