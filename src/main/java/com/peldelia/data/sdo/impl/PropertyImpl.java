/*
 * Mutable SDO property definition filled through setters, which also exposes its restrictions as
 * instance properties. getInstanceProperties wraps each Restriction in a ConstraintProperty, and
 * get reads a restriction's setting back through such a wrapper. Nullable starts as true, and the
 * setters for aliases and constraints turn null into an empty list or array. clone is shallow, so
 * a clone shares the alias list, the constraint array and the type with its source.
 */
package com.peldelia.data.sdo.impl;

import com.peldelia.data.sdo.impl.restriction.ConstraintProperty;
import com.peldelia.data.sdo.impl.restriction.Restriction;
import com.peldelia.ext.data.sdo.ExtendedProperty;

import commonj.sdo.Property;
import commonj.sdo.Type;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * SDO属性的实现。
 */
public class PropertyImpl implements ExtendedProperty, Cloneable {

	protected String name;
	protected Type type;
	protected Type containingType;
	protected Object defaultValue;
	protected boolean many;
	protected boolean nullable = true;
	protected boolean containment;
	protected boolean readOnly;
	protected Property opposite;
	protected String URI;
	protected boolean element;
	protected boolean attribute;
	protected List aliasNames = new ArrayList();
	protected Restriction[] constraints = new Restriction[0];

	public PropertyImpl() {
		super();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public Type getContainingType() {
		return containingType;
	}

	public void setContainingType(Type containingType) {
		this.containingType = containingType;
	}

	public Object getDefault() {
		return defaultValue;
	}

	public void setDefault(Object defaultValue) {
		this.defaultValue = defaultValue;
	}

	public boolean isMany() {
		return many;
	}

	public void setMany(boolean many) {
		this.many = many;
	}

	public boolean isNullable() {
		return nullable;
	}

	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}

	public void setNullable(Boolean nullable) {
		// A null Boolean counts as true, the same as the field's starting value: null gives true,
		// TRUE gives true, FALSE gives false.
		this.nullable = nullable == null || nullable.booleanValue();
	}

	public boolean isContainment() {
		return containment;
	}

	public void setContainment(boolean containment) {
		this.containment = containment;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public Property getOpposite() {
		return opposite;
	}

	public void setOpposite(Property opposite) {
		this.opposite = opposite;
	}

	public String getURI() {
		return URI;
	}

	public void setURI(String uri) {
		this.URI = uri;
	}

	public boolean isElement() {
		return element;
	}

	public void setElement(boolean element) {
		this.element = element;
	}

	public boolean isAttribute() {
		return attribute;
	}

	public void setAttribute(boolean attribute) {
		this.attribute = attribute;
	}

	public List getAliasNames() {
		// Returns the live list, so a caller's changes alter this property and any clone or copy
		// that shares the list.
		return aliasNames;
	}

	public void setAliasNames(List aliasNames) {
		// Null becomes a new empty list, so readers such as isMyName can call contains without a
		// null check.
		this.aliasNames = aliasNames == null ? new ArrayList() : aliasNames;
	}

	public Restriction[] getConstraints() {
		return constraints;
	}

	public void setConstraints(Restriction[] restrictions) {
		// Null becomes an empty array, so getInstanceProperties can loop over it without a check.
		this.constraints = restrictions == null ? new Restriction[0] : restrictions;
	}

	public boolean isOpenContent() {
		return false;
	}

	/**
	 * 属性的实例属性即其约束
	 */
	public List getInstanceProperties() {
		// New wrappers are built on every call, in constraint order, and the returned list rejects
		// changes.
		List<Property> list = new ArrayList<Property>(constraints.length);
		for (Restriction restriction : constraints) {
			list.add(new ConstraintProperty(this, restriction));
		}
		return Collections.unmodifiableList(list);
	}

	public Object get(Property property) {
		if (property instanceof ConstraintProperty) {
			// Only a ConstraintProperty yields a value, namely the setting of the restriction it
			// wraps; any other property gives null.
			return ((ConstraintProperty) property).getConstraint().getSetting();
		}
		return null;
	}

	public Object clone() {
		try {
			// Object.clone copies fields shallowly. The exception cannot occur because the class
			// implements Cloneable, so it is rethrown unchecked.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public String toString() {
		// Prints the name followed by the type's text in angle brackets; a null name or type
		// prints as null.
		return name + "<" + type + ">";
	}
}
