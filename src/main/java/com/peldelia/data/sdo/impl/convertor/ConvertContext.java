package com.peldelia.data.sdo.impl.convertor;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * After Each DataObjectConvertor instance has been convert  with the  given seeds object,it will call
 * <code>ConvertContext#putConverted(object,DataObject)</code> to put the converted DataObject 
 * to Conext.It will be used in other DataObjectConvertor for cache-seaking.
 * 
 *
 */
public class ConvertContext {
	
	/**
	 * Identity keys mean two equal but distinct sources get separate results, and a bean's equals
	 * and hashCode are never called.
	 */
	private Map<Object,Object> map = new IdentityHashMap<Object,Object>();

	/**
	 * See {@link ConvertContext} 
	 * @param realObject
	 * @param dataObject
	 */
	public void putConverted(Object realObject,Object dataObject){
		map.put(realObject, dataObject);
	}
	
	 /**
     * Retrieves the converted object from the context map
     *
     * @param realObject the real object
     * @return a DataObject or null
     */
	public Object getConverted(Object realObject){
		return map.get(realObject);
	}
}
