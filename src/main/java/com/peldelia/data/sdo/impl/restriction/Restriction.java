/*
 * Base class for value constraints: a subclass implements doValidate and signals a breach by
 * throwing ValidationError, and validate wraps that call so each rethrown error records which
 * restriction failed and which value broke it.
 */
package com.peldelia.data.sdo.impl.restriction;

import commonj.sdo.Property;

/**
 * 属性值约束(XSD facet)的基类。
 */
public abstract class Restriction {

	private Property containingProperty;

	private Property sdoInstanceProperty;

	/**
	 * 校验值, 不满足约束时抛出ValidationError, 并记录约束与实际值
	 */
	public void validate(Object value) throws ValidationError {
		try {
			doValidate(value);
		} catch (ValidationError e) {
			// The fields are filled on the caught instance and that same instance is rethrown, so
			// subclasses need not set them.
			e.constraint = this;
			e.actual = value;
			throw e;
		}
	}

	public abstract void doValidate(Object value) throws ValidationError;

	public abstract String getName();

	public abstract Object getSetting();

	public Property getContainingProperty() {
		return containingProperty;
	}

	public void setContainingProperty(Property containingProperty) {
		this.containingProperty = containingProperty;
	}

	public Property getSDOInstanceProperty() {
		return sdoInstanceProperty;
	}

	public void setSDOInstanceProperty(Property sdoInstanceProperty) {
		this.sdoInstanceProperty = sdoInstanceProperty;
	}
}
