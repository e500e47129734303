/*
 * Declares the base data context contract: a root object whose entries are reached by string name
 * or path, with creation, lookup, typed or untyped assignment, appending, deletion, cloning, and a
 * name and type label. Extending Serializable lets DataContextFactory rebuild contexts from
 * serialized bytes.
 */
package com.allavan.data.datacontext;

import commonj.sdo.DataObject;
import commonj.sdo.Type;

import java.io.Serializable;

/**
 * This interface defines an abstraction of <data context>.
 */
public interface IBaseDataContext extends Cloneable, Serializable {

	public Object getRootObject();

	public Object createObject(String name, Class clz);

	/**
	 * This overload returns an SDO DataObject built from a commonj.sdo Type rather than a Java
	 * class.
	 */
	public DataObject createObject(String name, Type type);

	public void deleteObject(String name);

	public Object get(String path);

	public Object get(String name, Class type);

	public void set(String name, Object value);

	public void set(String name, Object value, Class type);

	public void add(String name, Object value);

	public Object clone() throws CloneNotSupportedException;
	
	public String getName() ;

	public void setName(String name);

	public void setType(String type);

	public String getType();
}
