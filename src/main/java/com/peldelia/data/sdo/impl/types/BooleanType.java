package com.peldelia.data.sdo.impl.types;

/**
 * BooleanType
 */
public class BooleanType extends DataType {

	/**
	 * @see commonj.sdo.Type#getInstanceClass()
	 * @return Class
	 */
	public Class getInstanceClass() {
		// Primitive boolean; BooleanObjectType is the nullable wrapper counterpart.
		return Boolean.TYPE;
	}
	

	/**
	 * 返回类型名称
	 */
	public String getName() {
		return "Boolean";
	}

}
