/*
 * Creates an empty SDO data object of the same type as a sample value, loading the DataObject
 * interface and a factory class by name and calling getType and create reflectively.
 */
package com.peldelia.data.xpath.impl.accessor;

import com.allavan.system.utility.ClassUtil;
import com.peldelia.ext.data.common.ClassHelper;

public class DataObjectHelper {

	private static Class dataObjectClass = null;
	private static Class dataFactoryClass = null;
	
    static {
    	dataObjectClass = ClassHelper.forName("commonj.sdo.DataObject");
    	dataFactoryClass = ClassHelper.forName("com.peldelia.ext.data.sdo.helper.ExtendedDataFactory");
	}
	
	private static boolean isDataObject(Object value) {
		if (dataObjectClass != null && value != null && dataObjectClass.isAssignableFrom(value.getClass())) {
			return true;
		}
		
		return false;
	}
	
	public static Object createDataObject(Object value) {
			// Returns null for values that are not data objects, including null, and whenever the
			// DataObject class was not loaded.
			if (!isDataObject(value)) return null;
			try {
				Object type = ClassUtil.invokeMethod(value, "getType", new Object[]{});
				Object instance = ClassUtil.getField(dataFactoryClass, "eINSTANCE").get(null);
				return ClassUtil.invokeMethod(instance, "create", new Class[]{ClassHelper.forName("commonj.sdo.Type")}, new Object[]{type});
			} catch (Exception e) {
				// Any reflective failure is printed, and the method then returns null.
				e.printStackTrace();
			}
		
		return null;
	}
}
