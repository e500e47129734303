/*
 * Converts a java.util.List into a new ArrayList whose elements are each converted with the
 * convertor the registry picks for that element, keeping the source order.
 */
package com.peldelia.data.sdo.impl.convertor;

import commonj.sdo.Property;
import commonj.sdo.Type;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class List2DataObject extends AbstractDataObjectConvertor implements DataObjectConvertor {

	public boolean canConvert(Object propertyValue) {
		return List.class.isAssignableFrom(propertyValue.getClass());
	}
	
	public Object doInConvert(ConvertContext context,Object srcValue,Property property,Type type){
		// property is non-null here because this convertor is not a root convertor; a
		// single-valued property is rejected.
		if(!property.isMany()){
			throw new IllegalArgumentException("the property["+property.getName()+"] in DataObject["+property.getContainingType()+"] is not a List Type!");
		}
		List result = new ArrayList();
		List src = (List)srcValue;
		for(Iterator iter = src.iterator();iter.hasNext();){
			Object object = iter.next();
			DataObjectConvertor convertor = DataObjectConvertorRegistry.lookup(object);
			// Every element is converted against the list's own property and type.
			Object convertedValue = convertor.convert(context,object,property,type);
			result.add(convertedValue);
		}
		return result;
	}

}
