/*
 * Reads, creates and writes properties of SDO DataObjects for an XPath engine. The engine passes
 * an XPathContext, the current object, often its parent object, and a property name or list index.
 * getRoot, getParent, getValue and getIndexedValue navigate; setValue and setIndexedValue write.
 * createProperty builds a missing step, and expandCapacity grows a many-valued child list before
 * it is indexed. accept restricts use to DataObject classes, and the class keeps no fields, so
 * calls share no state.
 */
package com.peldelia.data.sdo.impl.xpath;

import com.peldelia.ext.data.sdo.DataUtil;
import com.peldelia.ext.data.sdo.ExtendedDataObject;
import com.peldelia.ext.data.sdo.ExtendedType;
import com.peldelia.ext.data.xpath.XPathContext;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Type;
import commonj.sdo.helper.DataFactory;

import java.util.ArrayList;
import java.util.List;

public class DataObjectPropertyAccessor {

    /**
     * Get the root object of the document
     * 
     * @param context
     *            The EvaluationContext providing context for the function.
     * @param collection
     *            The data object to get from
     * @return The root object of the document
     */
    public Object getRoot(XPathContext context, Object collection)
            throws UnsupportedOperationException {
        // Both casts need an ExtendedDataObject; any other object fails with ClassCastException.
        DataObject sdo = (DataObject) collection;
        return ((ExtendedDataObject) sdo).getRootObject();
    }

    /**
     * Get the parent of this object
     * 
     * @param context
     *            The XPathContext providing context for the function.
     * @param collection
     *            The data object to get from
     * @return The container of the data object
     */
    public Object getParent(XPathContext context, Object collection)
            throws UnsupportedOperationException {
        DataObject sdo = (DataObject) collection;
        // Returns null for an object with no container.
        return sdo.getContainer();
    }

    /**
     * getPropertyNames
     * 
     * @param parent
     * @return List
     */
    public List<String> getPropertyNames(Object parent) {
        // Uses instance properties, so open-content properties set on this object are listed along
        // with those of its type.
        List list = ((ExtendedDataObject) parent).getInstanceProperties();

        List names = new ArrayList(list.size());
        for (Object o : list) {
            Property property = (Property) o;
            names.add(property.getName());
        }

        return names;
    }
    public Object getIndexedValue(XPathContext context, Object parent,
            Object grandParent, int index, boolean finalNode) {
        // parent must be a List; the index is zero-based, and an out-of-range value throws
        // IndexOutOfBoundsException.
        return ((List) parent).get(index);
    }

    /**
     * getValue
     * 
     * @param parent
     * @return childObject
     */
    public Object getValue(XPathContext context, Object parent,
            String propertyName, boolean finalNode) {
        ExtendedDataObject sdo = (ExtendedDataObject) parent;

        // Uses the same ~n convention as the node pointers: ~0 reads the first property by index,
        // and a non-numeric rest falls through to a name lookup.
        if ('~' == propertyName.charAt(0)) {
            try {
                return sdo.get(Integer.parseInt(propertyName.substring(1)));
            }
            catch (NumberFormatException nfe) {
                // ignore
            }
        }

        if (!isLenient()
                && sdo.getType().getProperty(propertyName) == null
                && !((ExtendedType) sdo.getType()).isOpen()) {
            throw new IllegalArgumentException("property '" + propertyName
                    + "' does not exist.");
        }
        return sdo.get(propertyName);
    }

    /**
     * createProperty
     * 
     * @param parent
     */
    public Object createProperty(XPathContext context, Object parent,
            Object grandParent, String name) {
        // Builds what the named property needs so a path can continue through it; the property
        // must be declared on the object's type.
        DataObject obj = (DataObject) parent;
        Type type = obj.getType();
        Property p = type.getProperty(name);
        if(null == p)
            throw new IllegalArgumentException("property '" + name
                + "' does not exist.");

        Type propertyType = p.getType();

        // Data-type properties hold no object to step into. A many-valued one gets a new empty
        // list and the live list from getList is returned; a single-valued one cannot be created.
        if (((ExtendedType) propertyType).isDataType()) {
            if(p.isMany()) {
                obj.setList(p,new ArrayList());
                return obj.getList(p);
            } else {
                throw new IllegalArgumentException("property '" + name
                    + "' is a simple type.");
            }
        }
        else {
            Object newSDO = null;
            // A containment property gets a child created and attached by the parent. Any other
            // property gets an independent object of its type, which is then referenced through
            // set.
            if (p.isContainment()) {
                newSDO = obj.createDataObject(p);
            }
            else {
                newSDO = DataFactory.INSTANCE.create(p.getType());
                obj.set(p, newSDO);
            }

            // For many-valued properties the list is returned so the next step can index into it;
            // otherwise the new object itself is returned.
            if (p.isMany()) {
                return obj.getList(p);
            }
            else {
                return newSDO;
            }
        }
    }

    /**
     * Only replaces an existing element, so the index must be below the list size; grow the list
     * with expandCapacity first.
     */
    public void setIndexedValue(XPathContext context, Object parentObject,
            Object grandParent, int index, Object item) {
        ((List) parentObject).set(index, item);
    }

    /**
     * setValue
     * 
     * @param parentObject
     * @param name
     * @param value
     */
    public void setValue(XPathContext context, Object parentObject,
            Object grandParent, String name, Object value) {

        DataObject sdo = (DataObject) parentObject;

        // Skips primitive data-type properties when the value is null or blank, since these have
        // no primitive value. For example, an int property given " " keeps its old value. A name
        // the object does not know still reaches set.
        boolean canSet = true;
        Property p = ((ExtendedDataObject) sdo).getInstanceProperty(name);
        if (null != p) {
            ExtendedType type = (ExtendedType) p.getType();
            if(type.isDataType() && type.getInstanceClass().isPrimitive() && (
                value == null || value.toString().trim().equals(""))) {
                canSet = false;
            }
        }
        
        if(canSet) {
			// The value first goes through DataUtil.convertToSDOPropertyType, with the object and
			// property name, before it is stored.
			sdo.set(name, DataUtil.convertToSDOPropertyType(sdo, name,value));        	
        }
    }

    /**
     * expandCapacity
     * 
     * @param context
     * @param parentObject
     * @param grandParent
     * @param property
     * @param capacity
     * @return Object
     */
    public Object expandCapacity(XPathContext context, Object parentObject,
            Object grandParent, String property, int capacity) {
        // Works on grandParent, which owns the list named by property. It appends capacity minus
        // size new children: a size of 2 and capacity of 5 create three, and a capacity at or
        // below the size creates none. The list is fetched again for the return.
        DataObject sdo = (DataObject) grandParent;
        List list = sdo.getList(property);
        int increment = capacity - list.size();
        for (int i = 0; i < increment; i++) {
            sdo.createDataObject(property);
        }
        return sdo.getList(property);
    }

    public interface DataObjectCollection {

    }

    private boolean isLenient() {
        return true;
    }

    /**
     * Accepts DataObject and every class that implements it.
     */
    public boolean accept(Class clazz) {
        return DataObject.class.isAssignableFrom(clazz);
    }
}
