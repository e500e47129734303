/*
 * Creates objects for types flagged as SDO: an empty DataObject array for array types, otherwise a
 * new instance.
 */
package com.peldelia.data.sdo.impl.xpath.quick;

import com.peldelia.ext.data.sdo.helper.ExtendedDataFactory;
import com.peldelia.ext.data.xpath.ObjectCreator;
import com.peldelia.ext.data.xpath.Type;

import commonj.sdo.DataObject;

public class DataObjectCreator implements ObjectCreator {
	
	public boolean accept(Type type) {
		return type.isSdo();
	}
	
	public Object createObject(Type type) {
		if (type.isArray()) {
			return new DataObject[0];
		}
		// The instance is built by ExtendedDataFactory from the type's underlying implementation
		// type.
		return ExtendedDataFactory.eINSTANCE.create(type.getTypeImpl());
	}
}
