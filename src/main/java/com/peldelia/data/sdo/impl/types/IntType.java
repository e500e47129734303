package com.peldelia.data.sdo.impl.types;

/**
 * IntType
 */
public class IntType extends DataType {

	/**
	 * getInstanceClass
	 * (non-Javadoc)
	 * @return
	 * @see commonj.sdo.Type#getInstanceClass()
	 */
	public Class getInstanceClass() {
		// Primitive int; a value of this type cannot be null.
		return Integer.TYPE;
	}
	

	/**
	 * 返回类型名
	 */
	public String getName() {
		return "Int";
	}

}
