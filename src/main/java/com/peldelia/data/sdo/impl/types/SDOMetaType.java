/*
 * Data type whose properties are held in a list that subclasses fill. Lookup by name, lookup by
 * index and default values all read that list, so it must be set before any of them is called.
 */
package com.peldelia.data.sdo.impl.types;

import commonj.sdo.Property;

import java.util.List;

/**
 * SDO元类型(Type、Property)的基类, 其属性由子类在构造时给出。
 */
public abstract class SDOMetaType extends DataType {

	protected List<Property> properties;

	public List getProperties() {
		return properties;
	}

	public List getDeclaredProperties() {
		return properties;
	}

	public Property getProperty(String propertyName) {
		int index = getPropertyIndex(propertyName);
		return index < 0 ? null : properties.get(index);
	}

	public int getPropertyIndex(String propertyName) {
		for (int i = 0; i < properties.size(); i++) {
			// Linear search by exact name, in which the first match wins and aliases are never
			// consulted.
			if (properties.get(i).getName().equals(propertyName)) {
				return i;
			}
		}
		return -1;
	}

	public Object[] getDefaultValues() {
		Object[] defaultValues = new Object[properties.size()];
		for (int i = 0; i < defaultValues.length; i++) {
			defaultValues[i] = properties.get(i).getDefault();
		}
		return defaultValues;
	}
}
