/*
 * A named data type built on one base DataType, with its own name, URI and XSD flag, all settable
 * after construction. Its instance class comes from the nearest built-in type, found by walking
 * the chain of base types.
 */
package com.peldelia.data.sdo.impl.types;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * SimpleType
 */
public class SimpleType extends DataType {

	protected String name;

	protected DataType baseType;

	private List baseTypes;

	protected boolean XSD = false;

	private String uri;

	public SimpleType(String name, DataType baseType) {
		super();
		// A base is required because getInstanceClass and getBaseTypes depend on it.
		if (null == baseType)
			throw new NullPointerException("Must specify base type for a simple type!");
		this.baseType = baseType;
		this.name = name;
		List base = new ArrayList(1);
		base.add(baseType);
		// The base list is unmodifiable, so callers of getBaseTypes cannot change it, and it
		// always holds exactly the one constructor base.
		this.baseTypes = Collections.unmodifiableList(base);
	}

	/**
	 * getInstanceClass
	 * @return the instanceClass of the first buildin type in the base type chain
	 * @see commonj.sdo.Type#getInstanceClass()
	 */
	public Class getInstanceClass() {
		DataType buildinType = baseType;

		// Every base that is not built-in must be a SimpleType. For example, a type based on
		// another SimpleType, which is based on IntType, returns int after two steps.
		while (!buildinType.isBuildinType()) {
			buildinType = ((SimpleType) buildinType).baseType;
		}

		return buildinType.getInstanceClass();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	protected boolean isBuildinType() {
		return false;
	}

	public boolean isXSD() {
		return XSD;
	}

	public void setXSD(boolean xsd) {
		XSD = xsd;
	}

	/**
	 * 获取基类型,永远返回一个非空的类型对象
	 * @return List
	 */
	public List getBaseTypes() {
		return this.baseTypes;
	}

	/**
	 * 获取URI
	 * @return String
	 */
	public String getURI() {
		return uri;
	}

	/**
	 * 设置URI
	 * @param uri
	 */
	public void setURI(String uri) {
		this.uri = uri;
	}

}
