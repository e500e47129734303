package com.peldelia.data.sdo.impl.types;

/**
 * ShortObjectType
 */
public class ShortObjectType extends DataType {

	/**
	 * @see commonj.sdo.Type#getInstanceClass()
	 * @return Class
	 */
	public Class getInstanceClass() {
		// Wrapper Short, nullable; ShortType is the primitive counterpart.
		return Short.class;
	}
	

	/**
	 * 返回类型名称
	 */
	public String getName() {
		return "ShortObject";
	}

}
