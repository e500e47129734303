/*
 * Describes the DoubleObject data type, whose instance class is the boxed Double rather than
 * primitive double.
 */
package com.peldelia.data.sdo.impl.types;

/**
 * DoubleObjectType
 */
public class DoubleObjectType extends DataType {

	/**
	 * @see commonj.sdo.Type#getInstanceClass()
	 * @return Class
	 */
	public Class getInstanceClass() {
		return Double.class;
	}

	/**
	 * 返回类型名
	 */
	public String getName() {
		return "DoubleObject";
	}

}
