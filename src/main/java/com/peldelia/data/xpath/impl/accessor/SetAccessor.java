/*
 * Adapts a java.util.Set to the collection-accessor contract, for parents of any Set type. Only
 * the size query and adding an element work. Index-based reads, writes and removals, capacity
 * expansion and dynamic item creation all throw XPathLocatorException, because a Set has no
 * positional order to address.
 */
package com.peldelia.data.xpath.impl.accessor;

import com.allavan.data.xpath.XPathLocatorException;
import com.peldelia.ext.data.xpath.CollectionAccessor;
import com.peldelia.ext.data.xpath.XPathContext;

import java.util.Set;

public class SetAccessor extends AbstractCollectionAccessor implements
        CollectionAccessor {

    public Object expandCapacity(XPathContext context, Object collectionValue,
            int capacity) {
        throw new XPathLocatorException(" the Set not supported expandCapacity!");
    }

    public int getCollectionSize(XPathContext context, Object collectionValue) {
        // The cast fails with ClassCastException if the value is not a Set. accept is meant to
        // keep such values away from this accessor.
        return ((Set) collectionValue).size();
    }

    public Object getItemValue(XPathContext context, Object collectionValue,
            int index) {
        throw new XPathLocatorException(" the Set not supported getItemValue!");
    }

    public void setItemValue(XPathContext context, Object collectionValue,
            int index, Object itemValue) {
        throw new XPathLocatorException(" the Set not supported getItemValue!");
    }

    public boolean accept(Class parentClass) {
        return Set.class.isAssignableFrom(parentClass);
    }

    public Object createPropertyValue(XPathContext context, Object parentValue,
            String propertyName) {
        throw new XPathLocatorException(
                "SetPropertyAccessor not support dynamic create item value.");
    }

    /**
     * A duplicate item leaves the set unchanged, because Set.add rejects equal elements. Its
     * boolean result is discarded, so the caller cannot tell that the item was not added.
     */
    public void addItemValue(XPathContext context, Object collectionValue,
            Object itemValue) {
        ((Set) collectionValue).add(itemValue);
    }

    public void removeItemValue(XPathContext context, Object collectionValue,
            int index) {
        throw new XPathLocatorException(" the Set not supported removeItemValue!");
    }

}
