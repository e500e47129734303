/*
 * Describes the CharacterObject data type, whose instance class is the boxed Character rather than
 * primitive char.
 */
package com.peldelia.data.sdo.impl.types;

/**
 * CharacterObjectType
 */
public class CharacterObjectType extends DataType {

	/**
	 * getInstanceClass
	 * (non-Javadoc)
	 * @return
	 * @see commonj.sdo.Type#getInstanceClass()
	 */
	public Class getInstanceClass() {
		return Character.class;
	}
	
	public String getName() {
		return "CharacterObject";
	}
	
}
