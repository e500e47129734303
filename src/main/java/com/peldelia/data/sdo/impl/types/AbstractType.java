/*
 * Gives every type equality by namespace URI and name. It equals any commonj Type whose getURI and
 * getName match, with nulls allowed. hashCode combines the same two values, so equal types hash
 * alike.
 */
package com.peldelia.data.sdo.impl.types;

import com.peldelia.ext.data.sdo.ExtendedType;

import commonj.sdo.Type;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.builder.HashCodeBuilder;

public abstract class AbstractType implements ExtendedType {
	public boolean equals(Object obj) {
		// Identity is checked first, since the superclass is Object here.
		if (super.equals(obj)) {
			return true;
		} else if (obj instanceof Type) {
			Type tr = (Type) obj;
			return ObjectUtils.equals(getURI(),tr.getURI()) && ObjectUtils.equals(getName(), tr.getName());
		}
		return false;
	}
	
	public int hashCode() {
		return new HashCodeBuilder().append(getURI()).append(getName()).toHashCode();
	}
}
