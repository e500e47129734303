package com.peldelia.data.sdo.impl.types;

/**
 * ByteObjectType
 */
public class ByteObjectType extends DataType {

	/**
	 * @see commonj.sdo.Type#getInstanceClass()
	 * @return Class
	 */
	public Class getInstanceClass() {
		// Wrapper Byte, so a value may be null, unlike ByteType.
		return Byte.class;
	}
	

	/**
	 * 返回类型名称
	 */
	public String getName() {
		return "ByteObject";
	}

}
