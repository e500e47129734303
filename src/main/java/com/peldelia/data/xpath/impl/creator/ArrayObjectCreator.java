/*
 * Accepts array types of JavaBean elements and creates an empty array whose component class is
 * loaded by name from the type's implementation string.
 */
package com.peldelia.data.xpath.impl.creator;

import com.peldelia.ext.data.common.ClassHelper;
import com.peldelia.ext.data.xpath.ObjectCreator;
import com.peldelia.ext.data.xpath.Type;

import java.lang.reflect.Array;

public class ArrayObjectCreator implements ObjectCreator {

    public boolean accept(Type type) {
        return type.isArray() && type.isJavaBean();
    }

    public Object createObject(Type type) {

        String typeImpl = type.getTypeImpl();
        return Array.newInstance(ClassHelper.forName(typeImpl), 0);
    }

}
