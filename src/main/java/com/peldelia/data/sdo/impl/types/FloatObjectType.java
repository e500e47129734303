package com.peldelia.data.sdo.impl.types;

/**
 * FloatObjectType
 */
public class FloatObjectType extends DataType {

	/**
	 * @see commonj.sdo.Type#getInstanceClass()
	 * @return Class
	 */
	public Class getInstanceClass() {
		// Wrapper Float, nullable; FloatType is the primitive counterpart.
		return Float.class;
	}
	

	/**
	 * 返回类型名称
	 */
	public String getName() {
		return "FloatObject";
	}

}
