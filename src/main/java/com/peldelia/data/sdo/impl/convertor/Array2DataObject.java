/*
 * Converts a Java array, including primitive arrays, into a List by converting each element with
 * the convertor the registry picks for it.
 */
package com.peldelia.data.sdo.impl.convertor;

import commonj.sdo.Property;
import commonj.sdo.Type;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class Array2DataObject extends AbstractDataObjectConvertor implements DataObjectConvertor {

	public Object doInConvert(ConvertContext context,Object srcValue,Property property,Type type){
		// property is non-null here since convert rejects a null property for this non-root
		// convertor; every element shares the same many-valued property and type.
		if(!property.isMany()){
			throw new IllegalArgumentException("the property["+property.getName()+"] in DataObject["+property.getContainingType()+"] is not a List Type!");
		}
		int length = Array.getLength(srcValue);
		List result = new ArrayList(length);
		for(int i=0;i<length;i++){
			// Array.get boxes primitive elements, so an int[] of {1,2} yields Integer values.
			Object element = Array.get(srcValue,i);
			DataObjectConvertor convertor = DataObjectConvertorRegistry.lookup(element);
			Object convertedValue = convertor.convert(context,element,property,type);
			result.add(convertedValue);
		}
		return result;
	}

	public boolean canConvert(Object propertyValue) {
		return  propertyValue.getClass().isArray();
	}

}
