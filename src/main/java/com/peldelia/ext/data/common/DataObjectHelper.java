/*
 * Checks for SDO DataObject values and names their types by reflection, so callers compile without
 * the SDO classes. The helper classes are looked up once, in the static block, and the null checks
 * in the type tests treat an unloaded DataObject class as absent SDO support.
 */
package com.peldelia.ext.data.common;

import com.allavan.system.utility.ClassUtil;

/**
 * sdo相关的反射工具类
 * 
 */
public class DataObjectHelper {

	// commonj.sdo.DataObject
	private static Class dataObjectClass = null;

	// com.peldelia.ext.data.sdo.helper.ExtendedDataFactory
	private static Class dataFactoryClass = null;
	
	private static Class nameHelper = null;
	
	static {
		dataObjectClass = ClassHelper.forName("commonj.sdo.DataObject");
		dataFactoryClass = ClassHelper.forName("com.peldelia.ext.data.sdo.helper.ExtendedDataFactory");
		nameHelper = ClassHelper.forName("com.peldelia.data.sdo.impl.dataset.DataSetNameSpaceHelper");
	}
	
	public static boolean isDataObject(Object value){
	    // False for a null value or when the DataObject class could not be loaded.
	    if(dataObjectClass  != null && value != null && dataObjectClass.isAssignableFrom(value.getClass())){
	        return true;
	    }else{
	        return false;
	    }
	}
	
	public static boolean isDataObjectClass(Class clazz){
	    if(dataObjectClass  != null && clazz != null && dataObjectClass.isAssignableFrom(clazz)){
	        return true;
	    }else{
	        return false;
	    }
	}
	
	/**
	 * 启动SDO运行时(HelperProvider), 由其注册DataObject的序列化处理器
	 */
	public static void startSDORuntime(){
		try {
			// Loading with initialization true runs the provider's static setup; any Throwable is
			// swallowed, so an absent runtime is silent.
			Class.forName("commonj.sdo.impl.HelperProvider", true, DataObjectHelper.class.getClassLoader());
		} catch (Throwable e) {
			// the SDO runtime is absent
		}
	}

	public static String getType(Object value){
		try {
			// Walks getType, then the type's URI and name; any reflective failure along the chain
			// returns null.
			Object type = ClassUtil.invokeMethod(value, "getType", new Object[0]);
			String uri = (String)ClassUtil.invokeMethod(type, "getURI", new Object[0]);
			String name = (String)ClassUtil.invokeMethod(type, "getName", new Object[0]);
			return (String)ClassUtil.invokeMethod(nameHelper, "getEntityNameByQName",new Object[]{uri,name});
		} catch (Exception e) {
			return null;
		}
	}
}
