/*
 * Builds properties for meta types by writing the inherited fields directly and wrapping the
 * owning type in a TypeReference, and reports each such property as writable.
 */
package com.peldelia.data.sdo.impl;

import commonj.sdo.Type;

/**
 * A PropertyImpl which is not ReadOnly.
 * 
 * 
 */
public final class SDOMetaTypeProperty extends PropertyImpl {


	public SDOMetaTypeProperty(Type type, String name, Object defaultValue, boolean many, boolean nullable) {

		// The five-argument form leaves containment false.
		this(type, name, defaultValue, many, nullable, false);
	}

	public SDOMetaTypeProperty(Type type, String name, Object defaultValue, boolean many, boolean nullable, boolean containment) {

		super();

		this.containingType = new TypeReference(type);
		this.name = name;
		this.defaultValue = defaultValue;
		this.many = many;
		this.nullable = nullable;
		this.containment = containment;
	}


	public boolean isReadOnly() {

		return false;
	}
}
