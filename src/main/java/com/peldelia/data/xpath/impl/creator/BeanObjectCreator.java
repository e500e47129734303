/*
 * Creates a non-array JavaBean value from the type's implementation class name, choosing the way
 * of creation by what the loaded class is.
 */
package com.peldelia.data.xpath.impl.creator;

import com.allavan.data.xpath.XPathLocatorException;
import com.peldelia.ext.data.common.BasicTypeHelper;
import com.peldelia.ext.data.common.ClassHelper;
import com.peldelia.ext.data.xpath.ObjectCreator;
import com.peldelia.ext.data.xpath.Type;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 实现普通 Bean 的创建。 允许创建一般的 bean, 以及对基本类型的 beans (eg: BigDecimal, Integer,
 * Long...) <br>
 * 不允许创建接口和抽象类（List、Set、Map、Collection 除外）.
 */
public class BeanObjectCreator implements ObjectCreator {

    public boolean accept(Type type) {
        return type.isJavaBean() && !type.isArray();
    }

    public Object createObject(Type type) {
        Class clazz = ClassHelper.forName(type.getTypeImpl());
        // Basic types come from BasicTypeHelper converting null rather than from a constructor.
        if (ClassHelper.isBasicType(clazz)) {
            return BasicTypeHelper.conversion(clazz, null);
        } else if (ClassHelper.isConcreteClass(clazz)) {
            Object object = ClassHelper.instantiateNewInstance(clazz);
            // A null instance skips the collection branches and ends at the exception below.
            if (null != object) {
                return object;
            }
        } else if (List.class.isAssignableFrom(clazz)) {
            return new ArrayList();
        } else if (Set.class.isAssignableFrom(clazz)) {
            return new LinkedHashSet();
        } else if (Map.class.isAssignableFrom(clazz)) {
            return new HashMap();
        } else if (Collection.class.isAssignableFrom(clazz)) {
            return new ArrayList();
        }

        throw new XPathLocatorException("the class '" + type.getTypeImpl()
                                        + "' cannot instantiated");

    }

}
