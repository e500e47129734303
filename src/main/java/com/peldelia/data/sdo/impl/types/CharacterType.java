/*
 * Describes the data type named Char, whose instance class is the primitive char, Character.TYPE.
 */
package com.peldelia.data.sdo.impl.types;

/**
 * CharacterType
 */
public class CharacterType extends DataType {

	/**
	 * getInstanceClass
	 * (non-Javadoc)
	 * @return
	 * @see commonj.sdo.Type#getInstanceClass()
	 */
	public Class getInstanceClass() {
		return Character.TYPE;
	}

	public String getName() {
		return "Char";
	}

}
