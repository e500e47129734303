/*
 * Links node attributes to Java types. getClass works out which class an unmarshalling node should
 * become, and setCategory writes the category attribute on a marshalling node and, for collection
 * entries, on the parent. getClass checks, in this order, the null marker, a class already set on
 * the node, the list or set marker, the type attribute and finally the array marker, and stores
 * its answer with setNodeClass. setCategory does nothing unless the option asks for categories.
 */
package com.peldelia.ext.data.serialize;

import com.peldelia.ext.data.common.ClassHelper;
import com.peldelia.ext.data.common.DataObjectHelper;
import com.peldelia.ext.data.serialize.marshal.IMarshallingNode;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingNode;

import java.lang.reflect.Array;
import java.util.List;
import java.util.Set;

public class SerializationHelper {

	/**
	 * 
	 * 获取序列化节点的对象类型
	 * @param node 序列化节点
	 * @return 返回类型
	 */
	public static Class getClass(IUnmarshallingNode node) {
		
		Class clazz;
		
        String collectionType   = node.getAttribute(SerializationConstants.COLLECTION);
        
        // 判断是否为空
		if (SerializationConstants.NULL.equals(node.getAttribute(SerializationConstants.IS_NULL_OR_EMPTY))) {
			// A null marker gives null only when the node lacks either the collection marker or an
			// index; an indexed collection member marked null still gets a class.
			if (collectionType == null || node.getAttribute(SerializationConstants.COLLECTION_INDEX) == null ) {
				node.setNodeClass(null);
				return null;
			}
		}
		
		// 先尝试从node获取类型
		clazz = node.getNodeClass();
		// A class already on the node wins when ClassHelper.isConcreteClass accepts it or it is an
		// array or primitive; any other class falls through and may be replaced below.
		if (ClassHelper.isConcreteClass(clazz) || ( null != clazz && (clazz.isArray() || clazz.isPrimitive()) ) ){
		    return clazz;
		}
		
		// 判断集合类型
		if (collectionType != null && !node.isEntry()) {
			if (SerializationConstants.LIST_VALUE.equals(collectionType)) {
				clazz = List.class;
                node.setNodeClass(clazz);
				return clazz;
			} else if (SerializationConstants.SET_VALUE.equals(collectionType)) {
				clazz = Set.class;
                node.setNodeClass(clazz);
				return clazz;
			}
		}
		
        // 获取String 形式的类型
		String type = node.getAttribute(SerializationConstants.TYPE);
		if (type != null) {
			// For "java:java.lang.String" the prefix is "java:" and the class name is
			// java.lang.String; any sdo: prefix gives DataObject, whatever follows it.
			int splitPos = type.indexOf(":");
			if (splitPos >= 0) {
				String typePrefix = type.substring(0, splitPos + 1);
				if (SerializationConstants.SDO_TYPE.equals(typePrefix)) {
					clazz = ClassHelper.forName("commonj.sdo.DataObject");
				} else {
					String className = type.substring(splitPos + 1);
					clazz = ClassHelper.forName(className);
				}
			}
			else{
				// Here splitPos is -1, so substring(0) takes the whole text as the class name.
				String className = type.substring(splitPos + 1);
				clazz = ClassHelper.forName(className);
			}
		}
		// With no type attribute, clazz may still be the non-concrete class read from the node,
		// and processing continues with it.
		if (clazz == null)
			return null;
		
		if (SerializationConstants.ARRAY_VALUE.equals(collectionType)) {
			
		    // component type is Object[]
			String objectArray = node.getAttribute(SerializationConstants.OBJECT_ARRAY);
			if (objectArray != null) {
				clazz = Array.newInstance(Object.class, 0).getClass();
			} else {
			    // get componentType when componentyType not dataobject
				if (!DataObjectHelper.isDataObjectClass(clazz)) {
					String componentType = node.getAttribute(SerializationConstants.COMPONENT_TYPE);
					if (componentType != null) {
						int splitPos = componentType.indexOf(":");
						componentType = componentType.substring(splitPos <0 ? 0 : (splitPos+1));
						Class tmp = ClassHelper.forName(componentType);
						if (tmp != null) {
							clazz = tmp;
						}
					}
				}
				// The array class comes from a zero-length array; for example, String becomes
				// String[].
				clazz = Array.newInstance(clazz, 0).getClass();
			}
		}
		
		node.setNodeClass(clazz);
		return clazz;
		
	}
	
	private SerializationHelper(){}
	
	public static void setCategory(SerializeOption serializeOption, IMarshallingNode node, boolean isPrimitive) {
		
        // 不设置 __category
		if (!serializeOption.isCreateCategory()) {
			return;
		}
		
        // 基本类型设置为 primeval
		if (isPrimitive) {
			node.addAttribute(SerializationConstants.CATEGORY, SerializationConstants.CATEGORY_PRIMITIVE);
			
		    // 基本类型属于集合元素
			if (node.isEntry() && node.getParent().getAttribute(SerializationConstants.CATEGORY) == null) {
				node.getParent().addAttribute(SerializationConstants.CATEGORY, SerializationConstants.CATEGORY_COLLECTION);
			}
		} else {
            // XML 和 实体对象
			if (node.isXml()) {
				node.addAttribute(SerializationConstants.CATEGORY, SerializationConstants.CATEGORY_XML);
			} else {
				node.addAttribute(SerializationConstants.CATEGORY, SerializationConstants.CATEGORY_ENTITY);
			}
			
            // 实体属于集合元素（表集）
			if (node.isEntry() && node.getParent().getAttribute(SerializationConstants.CATEGORY) == null) {
				node.getParent().addAttribute(SerializationConstants.CATEGORY, SerializationConstants.CATEGORY_DATASET);
			}
		}
		
	}
	
}
