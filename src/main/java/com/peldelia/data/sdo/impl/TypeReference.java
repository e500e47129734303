/*
 * Type that forwards every type query to a target found through TypeHelper.INSTANCE by URI and
 * name. The target is looked up on the first call to getType and then kept, while getURI and
 * getName answer from the stored strings without any lookup. A lookup that fails throws
 * IllegalStateException and stores nothing, so each later call tries again.
 */
package com.peldelia.data.sdo.impl;

import com.peldelia.ext.data.sdo.ExtendedType;

import commonj.sdo.Property;
import commonj.sdo.Type;
import commonj.sdo.helper.TypeHelper;

import java.util.List;

/**
 * 对类型"uri#name"的引用, 首次使用时通过TypeHelper查找并缓存。
 */
public class TypeReference extends AbstractType {

	private final String uri;

	private final String name;

	/**
	 * Transient, so Java serialization drops it and getType rebuilds it afterwards from uri and
	 * name.
	 */
	private transient Type type;

	/**
	 * Keeps the given type, so no lookup is ever needed; uri and name are copied from it.
	 */
	public TypeReference(Type type) {
		this.uri = type.getURI();
		this.name = type.getName();
		this.type = type;
	}

	public TypeReference(String uri, String name) {
		this.uri = uri;
		this.name = name;
	}

	/**
	 * 被引用的类型
	 */
	public ExtendedType getType() {
		if (type == null) {
			// A failed lookup is not cached, so a type registered later is found by a later call.
			type = TypeHelper.INSTANCE.getType(uri, name);
			if (type == null) {
				throw new IllegalStateException("cannot find type '" + uri + "#" + name + "'.");
			}
		}
		// The cast requires the found type to implement ExtendedType, otherwise ClassCastException
		// is thrown.
		return (ExtendedType) type;
	}

	public String getURI() {
		return uri;
	}

	public String getName() {
		return name;
	}

	public Class getInstanceClass() {
		return getType().getInstanceClass();
	}

	public boolean isInstance(Object object) {
		return getType().isInstance(object);
	}

	public List getProperties() {
		return getType().getProperties();
	}

	public Property getProperty(String propertyName) {
		return getType().getProperty(propertyName);
	}

	public boolean isDataType() {
		return getType().isDataType();
	}

	public boolean isOpen() {
		return getType().isOpen();
	}

	public boolean isSequenced() {
		return getType().isSequenced();
	}

	public boolean isAbstract() {
		return getType().isAbstract();
	}

	public List getBaseTypes() {
		return getType().getBaseTypes();
	}

	public List getDeclaredProperties() {
		return getType().getDeclaredProperties();
	}

	public List getAliasNames() {
		return getType().getAliasNames();
	}

	public List getInstanceProperties() {
		return getType().getInstanceProperties();
	}

	public Object get(Property property) {
		return getType().get(property);
	}

	public Object[] getDefaultValues() {
		return getType().getDefaultValues();
	}

	public String getEntityName() {
		return getType().getEntityName();
	}

	public int getPropertyIndex(String propertyName) {
		return getType().getPropertyIndex(propertyName);
	}

	public String toString() {
		// Printing also resolves the target, so toString on an unresolvable reference throws.
		return getType().toString();
	}
}
