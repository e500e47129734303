/*
 * Narrows DataObjectAccessor to ExtendedDataObjectImpl subclasses and tries bean properties
 * through Beans first. An IllegalArgumentException from Beans makes get and set fall back to the
 * SDO handling inherited from DataObjectAccessor.
 */
package com.peldelia.data.sdo.impl.xpath.quick;

import com.peldelia.ext.data.sdo.ExtendedDataObjectImpl;
import com.peldelia.ext.data.xpath.Beans;
import com.peldelia.ext.data.xpath.ObjectAccessor;
import com.peldelia.ext.data.xpath.XPathContext;

public class StaticDataObjectAccessor extends DataObjectAccessor implements ObjectAccessor{

	public boolean accept(Class parentClass) {
		return ExtendedDataObjectImpl.class.isAssignableFrom(parentClass);
	}
	
	public void deletePropertyValue(XPathContext context, Object parentValue, String propertyName) {
		try{
			// The bean property is cleared first when it exists, and the inherited SDO unset then
			// runs in either case.
			Beans.setValue(parentValue, propertyName, null);
		}catch(IllegalArgumentException e){
			// 没有bean属性(动态或开放属性), 只做SDO的unset
		}
		super.deletePropertyValue(context, parentValue, propertyName);
	}
	
	public Object getPropertyValue(XPathContext context, Object parentValue, String propertyName) {
		try{
			// Reads a matching bean property directly before trying the SDO lookup, which also
			// handles '~' index names.
			return Beans.getValue(parentValue, propertyName);
		}catch(IllegalArgumentException e){
			return super.getPropertyValue(context, parentValue, propertyName);
		}
	}

	public void setPropertyValue(XPathContext context, Object parentValue, String propertyName, Object propertyValue) {
		try{
			Beans.setValue(parentValue, propertyName, propertyValue);
		}catch(IllegalArgumentException e){
			super.setPropertyValue(context, parentValue, propertyName, propertyValue);
		}		
	}
}
