package com.peldelia.data.sdo.impl.types;

/**
 * BytesType
 */
public class BytesType extends DataType {

	/**
	 * @see commonj.sdo.Type#getInstanceClass()
	 * @return Class
	 */
	public Class getInstanceClass() {
		// The class of byte[], taken from an empty array instance.
		return new byte[0].getClass();
	}
	

	/**
	 * 返回类型名称
	 */
	public String getName() {
		return "Bytes";
	}

}
