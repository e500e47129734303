/*
 * Reads, writes and reports the type of a named property on a target object.
 */
package com.peldelia.data.xpath.impl.accessor.bytecode;

public interface IJavaBeanByteCodeAccessor {
	Object getValue(Object target,String propertyName);
	
	void setValue(Object target,String propertyName, Object value);
	
	Class getType(String propertyName);
}
