/*
 * Base for built-in data types in the commonj.sdo namespace. They have no properties, base types
 * or aliases, are never open, sequenced or abstract, and always report themselves as data types.
 * Subclasses give only the Java instance class and the name, from which isInstance, the entity
 * name and toString are derived.
 */
package com.peldelia.data.sdo.impl.types;

import com.peldelia.data.sdo.impl.dataset.DataSetNameSpaceHelper;

import commonj.sdo.Property;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.ClassUtils;

/**
 * 内置数据类型的基类: 命名空间为"commonj.sdo", 没有属性。
 */
public abstract class DataType extends AbstractType {

	public static final String SDO_URI = "commonj.sdo";

	public abstract Class getInstanceClass();

	public abstract String getName();

	public String getURI() {
		return SDO_URI;
	}

	/**
	 * 是否为内置类型
	 */
	protected boolean isBuildinType() {
		return true;
	}

	public boolean isInstance(Object object) {
		Class clazz = getInstanceClass();
		// Null never matches, so no data type here has null as an instance.
		if (object == null || clazz == null) {
			return false;
		}
		// Primitive classes match only the exact wrapper class, e.g. int accepts an Integer but
		// not a Long or a Short.
		if (clazz.isPrimitive()) {
			return object.getClass() == ClassUtils.primitiveToWrapper(clazz);
		}
		return clazz.isInstance(object);
	}

	public List getProperties() {
		return Collections.EMPTY_LIST;
	}

	public Property getProperty(String propertyName) {
		return null;
	}

	/**
	 * Returns -1, meaning no such property, for every name.
	 */
	public int getPropertyIndex(String propertyName) {
		return -1;
	}

	public Object[] getDefaultValues() {
		return new Object[0];
	}

	public String getEntityName() {
		// Derived from the URI and the name through DataSetNameSpaceHelper.
		return DataSetNameSpaceHelper.getEntityNameByQName(getURI(), getName());
	}

	public boolean isDataType() {
		return true;
	}

	public boolean isOpen() {
		return false;
	}

	public boolean isSequenced() {
		return false;
	}

	public boolean isAbstract() {
		return false;
	}

	public List getBaseTypes() {
		return Collections.EMPTY_LIST;
	}

	public List getDeclaredProperties() {
		return Collections.EMPTY_LIST;
	}

	public List getAliasNames() {
		return Collections.EMPTY_LIST;
	}

	public List getInstanceProperties() {
		return Collections.EMPTY_LIST;
	}

	public Object get(Property property) {
		return null;
	}

	public String toString() {
		// Prints, for example, String<class java.lang.String>.
		return getName() + "<" + getInstanceClass() + ">";
	}
}
