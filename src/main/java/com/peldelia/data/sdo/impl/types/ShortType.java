package com.peldelia.data.sdo.impl.types;

/**
 * ShortType
 */
public class ShortType extends DataType {

	/**
	 * @see commonj.sdo.Type#getInstanceClass()
	 * @return Class
	 */
	public Class getInstanceClass() {
		// Primitive short; a value of this type cannot be null.
		return Short.TYPE;
	}
	

	/**
	 * 返回类型名称
	 */
	public String getName() {
		return "Short";
	}

}
