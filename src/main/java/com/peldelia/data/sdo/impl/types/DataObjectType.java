package com.peldelia.data.sdo.impl.types;

import commonj.sdo.DataObject;

/**
 * DataObjectType
 * for inner used,don't use it when defining metadata
 */
public class DataObjectType extends DataType {

	/**
	 * isDataType
	 * (non-Javadoc)
	 * @return
	 * @see commonj.sdo.Type#isDataType()
	 * @conventions return false always
	 */
	public boolean isDataType() {
		// Not a data type: its values are data objects, not simple values.
		return false;
	}

	/**
	 * isOpen
	 * @return
	 * @see commonj.sdo.Type#isOpen()
	 * @conventions return true always
	 */
	public boolean isOpen() {
		// Open, so instances may carry properties the type does not declare.
		return true;
	}

	/**
	 * getInstanceClass
	 * (non-Javadoc)
	 * @return
	 * @see commonj.sdo.Type#getInstanceClass()
	 * @conventions return DataObject.class always
	 */
	public Class getInstanceClass() {
		return DataObject.class;
	}

	public String getName() {
		return "DataObject";
	}
	
}
