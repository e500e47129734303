/*
 * Turns a Java bean into a DataObject of the given ExtendedType by reading each bean property
 * through commons-beanutils and setting it on a new DataObject. Known properties are converted
 * recursively with the registry-chosen convertor against the SDO property's type; unknown ones are
 * copied raw on open types and rejected on closed ones.
 */
package com.peldelia.data.sdo.impl.convertor;

import com.peldelia.ext.data.sdo.ExtendedType;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Type;
import commonj.sdo.helper.DataFactory;

import java.beans.PropertyDescriptor;

import org.apache.commons.beanutils.PropertyUtils;

public class JavaBean2DataObject extends AbstractDataObjectConvertor implements DataObjectConvertor {
	
	/**
	 * Accepts any non-null value whose class has a public no-argument constructor; getConstructor
	 * throws otherwise and the catch turns that into false.
	 */
	public boolean canConvert(Object propertyValue) {
		try {
			Class clazz =  propertyValue.getClass();
			clazz.getConstructor();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The only convertor allowed to run with a null property, so it alone can convert the root
	 * object.
	 */
	public boolean asRoot() {
		return true;
	}
	
	public Object doInConvert(ConvertContext context,Object srcValue,Property property,Type type){
		ExtendedType extType = (ExtendedType)type;
		DataObject result = DataFactory.INSTANCE.create(extType);
		// 先放入上下文, 互相引用的对象转换时取到同一个结果
		context.putConverted(srcValue, result);
		PropertyDescriptor[] propDesces = PropertyUtils.getPropertyDescriptors(srcValue);
		for(PropertyDescriptor propDesc:propDesces){
			String propertyName = propDesc.getName();
			// Skips the read-only class property that getClass exposes as a bean property.
			if(propertyName.equals("class")) continue;
		    try {
		    	Object propertyValue = PropertyUtils.getProperty(srcValue, propertyName);
				Property p = extType.getProperty(propertyName);
				if(p==null){
					if(!extType.isOpen()){
						throw new IllegalArgumentException("cannot convert. cause the PropertyName["+propertyName+"] not defined in Type["+extType+"]");
					}else{
						result.set(propertyName, propertyValue);
					}
					continue;
				}else{
					DataObjectConvertor convertor = DataObjectConvertorRegistry.lookup(propertyValue);
					Object convertedValue = convertor.convert(context,propertyValue,p,p.getType());
					result.set(propertyName, convertedValue);
				}
			} catch (Exception e) {
				// Wraps every failure, including the closed-type IllegalArgumentException thrown
				// above, in a RuntimeException.
				throw new RuntimeException(e);
			} 
		}
		return result;
	}

}
