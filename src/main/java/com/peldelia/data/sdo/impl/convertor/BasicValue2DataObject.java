/*
 * Passes values whose class ClassHelper reports as basic through unchanged, without recording them
 * in the ConvertContext.
 */
package com.peldelia.data.sdo.impl.convertor;

import com.peldelia.ext.data.common.ClassHelper;

import commonj.sdo.Property;
import commonj.sdo.Type;

public class BasicValue2DataObject extends AbstractDataObjectConvertor implements DataObjectConvertor {
	
	@Override
	public boolean needPutToContext() {
		return false;
	}
	
	public Object doInConvert(ConvertContext context,Object srcValue,Property property,Type type){
		return srcValue;
	}

	public boolean canConvert(Object propertyValue) {
		Class clazz = propertyValue.getClass();
		return ClassHelper.isBasicType(clazz);
	}

}
