package com.peldelia.data.sdo.impl.types;

/**
 * ByteType
 */
public class ByteType extends DataType {

	/**
	 * @see commonj.sdo.Type#getInstanceClass()
	 * @return Class
	 */
	public Class getInstanceClass() {
		// Primitive byte; a value of this type cannot be null.
		return Byte.TYPE;
	}

	/**
	 * 返回类型名称
	 */
	public String getName() {
		return "Byte";
	}
}
