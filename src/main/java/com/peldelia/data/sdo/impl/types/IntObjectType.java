/*
 * Describes the IntObject data type, whose instance class is the boxed Integer rather than
 * primitive int.
 */
package com.peldelia.data.sdo.impl.types;

/**
 * IntObjectType
 */
public class IntObjectType extends DataType {

	/**
	 * getInstanceClass
	 * (non-Javadoc)
	 * @return
	 * @see commonj.sdo.Type#getInstanceClass()
	 */
	public Class getInstanceClass() {
		return Integer.class;
	}
	

	public String getName() {
		return "IntObject";
	}

}
