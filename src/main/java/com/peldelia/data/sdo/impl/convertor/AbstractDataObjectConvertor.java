/*
 * Shared convert flow for the convertors: subclasses supply doInConvert and may override asRoot
 * and needPutToContext to allow a null property or to skip caching.
 */
package com.peldelia.data.sdo.impl.convertor;

import commonj.sdo.Property;
import commonj.sdo.Type;

public abstract class AbstractDataObjectConvertor implements DataObjectConvertor{
	public Object convert(ConvertContext context,Object srcValue,Property property,Type type){
		if(property==null&&!asRoot()){
			throw new IllegalArgumentException("the object["+srcValue+"] cannot be supported as a root object!");
		}
		Object convertedValue = context.getConverted(srcValue);
		// A cached result means this source object was already converted, so shared or cyclic
		// references yield one result; a null result is never treated as cached.
		if(convertedValue!=null) return convertedValue;
		convertedValue = doInConvert(context, srcValue,property,type);
		if(needPutToContext()) context.putConverted(srcValue, convertedValue);
		return convertedValue;
	}
	
	public boolean asRoot(){
		return false;
	}
	
	public boolean needPutToContext(){
		return true;
	}

	public abstract Object doInConvert(ConvertContext context,Object srcValue,Property property,Type type);
}
