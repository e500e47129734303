/*
 * Base class for accessors whose getType answers from a supplied name-to-type map; subclasses
 * implement getValue and setValue.
 */
package com.peldelia.data.xpath.impl.accessor.bytecode;

import java.util.HashMap;
import java.util.Map;

public abstract  class AbstractJavaBeanAccessor implements
		IJavaBeanByteCodeAccessor {

	private Map<String,Class> propertyTypes;
	
	/**
	 * A null map is replaced by an empty one, so getType returns null.
	 */
	public AbstractJavaBeanAccessor(Map<String, Class> propertyTypes) {
		if(propertyTypes==null){
			this.propertyTypes = new HashMap<String,Class>();
		}else{
			this.propertyTypes = propertyTypes;
		}
	}

	public Class getType(String propertyName) {
		return propertyTypes.get(propertyName);
	}
	
}
