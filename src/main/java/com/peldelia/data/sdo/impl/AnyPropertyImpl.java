/*
 * A placeholder property for wildcard content: each method declared here ignores any state and
 * returns null or false instead of real metadata, and any two instances compare equal.
 */
package com.peldelia.data.sdo.impl;

import commonj.sdo.Property;
import commonj.sdo.Type;

import java.util.List;

/**
 * 通配属性实现.
 * 
 * 
 */
public final class AnyPropertyImpl extends PropertyImpl implements Property {

    public AnyPropertyImpl() {

        super();
    }

    /**
     * The argument is ignored.
     */
    public Object get(Property property) {

        return null;
    }

    public List getAliasNames() {

        return null;
    }

    public Type getContainingType() {

        return null;
    }

    public Object getDefault() {

        return null;
    }

    public List getInstanceProperties() {

        return null;
    }

    public String getName() {

        return null;
    }

    public Property getOpposite() {

        return null;
    }

    public Type getType() {

        return null;
    }

    public boolean isContainment() {

        return false;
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

        return false;
    }

    /**
     * Equality rests only on the runtime class, so every instance equals every other; a null
     * argument fails instanceof and gives false.
     */
    public boolean equals(Object obj) {

        if (obj instanceof AnyPropertyImpl) {
            return true;
        }

        return false;
    }

}
