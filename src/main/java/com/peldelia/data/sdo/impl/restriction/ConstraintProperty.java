/*
 * A metadata-only property that carries an XSD Restriction. It reports the restriction's name as
 * its own and is always read-only, single-valued, not nullable and not open content.
 */
package com.peldelia.data.sdo.impl.restriction;

import com.peldelia.data.sdo.impl.PropertyImpl;

import commonj.sdo.Property;

/**
 * 用来附加xsd中定义的校验属性（不作为实际内容属性，只作为meta信息存在）
 * 
 */
public class ConstraintProperty extends PropertyImpl {
    private Restriction constraint;

    /**
     * Links the restriction both to the property it constrains and to this SDO property, so each
     * side can reach the other.
     */
    public ConstraintProperty(Property containingProperty, Restriction cons) {
        super();
        constraint = cons;
        cons.setContainingProperty(containingProperty);
        cons.setSDOInstanceProperty(this);
    }

    /**
     * Always answers null, since this property holds no content values of its own.
     */
    public Object get(Property property) {
        return null;
    }

    public String getName() {
        return constraint.getName();
    }

    public boolean isMany() {
        return false;
    }

    public boolean isNullable() {
        return false;
    }

    public boolean isOpenContent() {
        return false;
    }

    public boolean isReadOnly() {
        return true;
    }

    public Restriction getConstraint() {
        return constraint;
    }

    public void setConstraint(Restriction constraint) {
        this.constraint = constraint;
    }

}
