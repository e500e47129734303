/*
 * Gives SDO types value equality by namespace URI and name, with a hash code built from the same
 * two values so that equal types hash alike.
 */
package com.peldelia.data.sdo.impl;

import com.peldelia.ext.data.sdo.ExtendedType;

import commonj.sdo.Type;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Type 抽象实现.
 * 
 * 
 */
public abstract class AbstractType implements ExtendedType {

    public boolean equals(Object obj) {

        if (super.equals(obj)) {
            return true;
        }
        if (obj instanceof Type) {
            Type other = (Type) obj;
            // Either value may be null; ObjectUtils.equals treats two nulls as equal.
            return ObjectUtils.equals(getURI(), other.getURI())
                    && ObjectUtils.equals(getName(), other.getName());
        }
        return false;
    }

    public int hashCode() {

        return new HashCodeBuilder().append(getURI()).append(getName()).toHashCode();
    }

}
