package com.peldelia.data.sdo.impl.types;

/**
 * LongObjectType
 */
public class LongObjectType extends DataType {

	/**
	 * @see commonj.sdo.Type#getInstanceClass()
	 * @return Class
	 */
	public Class getInstanceClass() {
		// Wrapper Long, nullable; LongType is the primitive counterpart.
		return Long.class;
	}
	
	/**
	 * 返回类型名称
	 */
	public String getName() {
		return "LongObject";
	}

}
