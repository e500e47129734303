package com.peldelia.data.sdo.impl.types;

/**
 * DoubleType
 */
public class DoubleType extends DataType {

	/**
	 * @see commonj.sdo.Type#getInstanceClass()
	 * @return Class
	 */
	public Class getInstanceClass() {
		// Primitive double; a value of this type cannot be null.
		return Double.TYPE;
	}

	/**
	 * 返回类型名
	 */
	public String getName() {
		return "Double";
	}

}
