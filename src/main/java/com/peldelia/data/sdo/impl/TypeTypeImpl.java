/*
 * Describes the SDO Type meta-type. Its name is fixed as "Type"; it is not a data type and has no
 * instance class. It carries nine properties whose list positions (baseType, property, aliasName,
 * name, uri, dataType, open, sequenced, abstract) are fixed in the constructor.
 */
package com.peldelia.data.sdo.impl;

import com.peldelia.data.sdo.impl.types.SDOMetaType;

import commonj.sdo.Property;
import commonj.sdo.Type;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p>
 * 文件名称: TypeTypeImpl.java <br>
 * 内容摘要: 描述SDO架构体系中Type对象 <br>
 * </p>
 */

public class TypeTypeImpl extends SDOMetaType {

	public TypeTypeImpl() {
		super();
		// The add calls use explicit positions, so each property's index in the read-only list is
		// fixed from 0 to 8.
		final List<Property> temp = new ArrayList<Property>(10);
		temp.add(0, new SDOMetaTypeProperty(this,"baseType", ConstantObjects.NULL_LIST, true, true));
		SDOMetaTypeProperty property = new SDOMetaTypeProperty(this,"property", ConstantObjects.NULL_LIST, true, false, true);
		// The property entry's type is referenced by URI and name, commonj.sdo Property, without
		// holding that type object directly.
		property.setType(new TypeReference("commonj.sdo", "Property"));
		temp.add(1, property);
		temp.add(2, new SDOMetaTypeProperty(this,"aliasName", ConstantObjects.NULL_LIST, true, true));
		temp.add(3, new SDOMetaTypeProperty(this,"name", null, false, false));
		temp.add(4, new SDOMetaTypeProperty(this,"uri", null, false, false));
		temp.add(5, new SDOMetaTypeProperty(this,"dataType", Boolean.valueOf(false), false, false));
		//是否是开放的类
		temp.add(6, new SDOMetaTypeProperty(this,"open", Boolean.valueOf(false), false, false));
		temp.add(7, new SDOMetaTypeProperty(this,"sequenced", Boolean.valueOf(false), false, false));
		temp.add(8, new SDOMetaTypeProperty(this,"abstract", Boolean.valueOf(false), false, false));
		properties = Collections.unmodifiableList(temp);
	}

	public String getName() {
		return "Type";
	}

	/** 
	 * @see commonj.sdo.Type#isDataType()
	 */
	public boolean isDataType() {
		return false;
	}

	/** 
	 * @see commonj.sdo.Type#getInstanceClass()
	 */
	public Class getInstanceClass() {
		return null;
	}

	/** 
	 * @see commonj.sdo.Type#isInstance(java.lang.Object)
	 */
	public boolean isInstance(Object object) {
		// Any object whose class implements Type is an instance. A null object throws
		// NullPointerException on getClass.
		Class clz = object.getClass();
		if (Type.class.isAssignableFrom(clz)) return true;
		return false;
	}

}
