/*
 * Lets OGNL expressions read and write DataObject properties. A name that DataUtil.toInt can
 * convert addresses a property by index. Any exception from that conversion makes the name's
 * string form be used as a property name instead.
 */
package com.peldelia.data.sdo.impl.ognl;

import com.peldelia.ext.data.sdo.DataUtil;

import commonj.sdo.DataObject;

import java.util.Map;

import ognl.OgnlException;
import ognl.PropertyAccessor;

public class OGNLPropertyAccessor implements PropertyAccessor {
    /**
     * @see ognl.PropertyAccessor#getProperty(java.util.Map, java.lang.Object, java.lang.Object)
     */
    public Object getProperty(Map context, Object target, Object name) throws OgnlException {
        DataObject sdo = (DataObject) target;
        int index;
        try {
            // The conversion's exception is the only signal that picks the by-name path; a
            // conversion that succeeds always means index access.
            index = DataUtil.toInt(name);
        } catch (Exception e) {
            String propertyName = DataUtil.toString(name);
            return sdo.get(propertyName);
        }
        return sdo.get(index);
    }

    /**
     * @see ognl.PropertyAccessor#setProperty(java.util.Map, java.lang.Object, java.lang.Object,
     *      java.lang.Object)
     */
    public void setProperty(Map context, Object target, Object name, Object value) throws OgnlException {
        DataObject sdo = (DataObject) target;
        int index;
        try {
            // Uses the same index-or-name choice as getProperty, so reads and writes through one
            // OGNL name reach the same property.
            index = DataUtil.toInt(name);
        } catch (Exception e) {
            String propertyName = DataUtil.toString(name);
            sdo.set(propertyName, value);
            return;
        }
        sdo.set(index, value);
    }
}
