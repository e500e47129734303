/*
 * Describes the BooleanObject data type, whose instance class is the boxed Boolean rather than the
 * primitive.
 */
package com.peldelia.data.sdo.impl.types;

/**
 * BooleanObjectType
 */
public class BooleanObjectType extends DataType {

	/**
	 * @see commonj.sdo.Type#getInstanceClass()
	 * @return Class
	 */
	public Class getInstanceClass() {
		return Boolean.class;
	}
	

	/**
	 * 返回类型名称
	 */
	public String getName() {
		return "BooleanObject";
	}

}
