/*
 * Describes the Strings data type, whose values are held as a java.util.List.
 */
package com.peldelia.data.sdo.impl.types;

import java.util.List;

/**
 * StringsType
 */
public class StringsType extends DataType {

	/**
	 * @see commonj.sdo.Type#getInstanceClass()
	 * @return Class
	 */
	public Class getInstanceClass() {
		return List.class;
	}
	
	/**
	 * 返回类型名称
	 */
	public String getName() {
		return "Strings";
	}

}
