package com.peldelia.data.sdo.impl.types;

/**
 * LongType
 */
public class LongType extends DataType {

	/**
	 * @see commonj.sdo.Type#getInstanceClass()
	 * @return Class
	 */
	public Class getInstanceClass() {
		// Primitive long; a value of this type cannot be null.
		return Long.TYPE;
	}

	/**
	 * 返回类型名称
	 */
	public String getName() {
		return "Long";
	}

}
