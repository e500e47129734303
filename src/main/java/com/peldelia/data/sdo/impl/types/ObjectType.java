/*
 * Describes the Object data type, which accepts any Java object as its instance and overrides
 * isOpen to report true.
 */
package com.peldelia.data.sdo.impl.types;

/**
 * ObjectType
 */
public class ObjectType extends DataType {

	/**
	 * @see commonj.sdo.Type#getInstanceClass()
	 * @return Class
	 */
	public Class getInstanceClass() {
		return Object.class;
	}
	

	/**
	 * 返回类型名称
	 */
	public String getName() {
		return "Object";
	}
	
	public boolean isOpen() {
		return true;
	}
}
