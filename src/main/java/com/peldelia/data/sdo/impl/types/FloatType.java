package com.peldelia.data.sdo.impl.types;

/**
 * FloatType
 */
public class FloatType extends DataType {

	/**
	 * @see commonj.sdo.Type#getInstanceClass()
	 * @return Class
	 */
	public Class getInstanceClass() {
		// Primitive float; a value of this type cannot be null.
		return Float.TYPE;
	}
	

	/**
	 * 返回类型名
	 */
	public String getName() {
		return "Float";
	}

}
