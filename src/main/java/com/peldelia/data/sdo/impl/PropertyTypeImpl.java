/*
 * Describes the SDO meta type named "Property": a non-data type with no instance class, whose nine
 * properties, built once in the constructor, mirror the attributes a Property carries, and which
 * accepts any object implementing Property.
 */
package com.peldelia.data.sdo.impl;

import com.peldelia.data.sdo.impl.types.SDOMetaType;

import commonj.sdo.Property;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * DataFactory specific SDO MetaType for <code>Property</code>.
 * 
 * 
 */
public class PropertyTypeImpl extends SDOMetaType {

    public PropertyTypeImpl() {

        super();

        // Index positions are given explicitly so each property's index is fixed; the list is then
        // wrapped read-only, so later code cannot add or reorder entries.
        List<Property> temp = new ArrayList<Property>(10);
        // aliasName alone is many-valued, with the shared NULL_LIST as its default.
        temp.add(0, new SDOMetaTypeProperty(this, "aliasName", ConstantObjects.NULL_LIST, true, true));
        temp.add(1, new SDOMetaTypeProperty(this, "name", null, false, false));
        temp.add(2, new SDOMetaTypeProperty(this, "many", Boolean.valueOf(false), false, true));
        temp.add(3, new SDOMetaTypeProperty(this, "containment", null, false, false));
        temp.add(4, new SDOMetaTypeProperty(this, "default", null, false, true));
        temp.add(5, new SDOMetaTypeProperty(this, "readOnly", Boolean.valueOf(false), false, true));
        temp.add(6, new SDOMetaTypeProperty(this, "type", null, false, false));
        temp.add(7, new SDOMetaTypeProperty(this, "opposite", null, false, true));
        temp.add(8, new SDOMetaTypeProperty(this, "nullable", Boolean.valueOf(true), false, true));
        properties = Collections.unmodifiableList(temp);
    }

    public String getName() {

        return "Property";
    }

    public boolean isDataType() {

        return false;
    }

    public Class getInstanceClass() {

        return null;
    }

    public boolean isInstance(Object object) {

        // object.getClass() throws NullPointerException for a null argument.
        Class clz = object.getClass();
        if (Property.class.isAssignableFrom(clz)) {
            return true;
        }
        else {
            return false;
        }

    }

}
