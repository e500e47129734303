package com.peldelia.data.sdo.impl;

import commonj.sdo.ChangeSummary;
import commonj.sdo.DataGraph;
import commonj.sdo.DataObject;
import commonj.sdo.Type;
import commonj.sdo.helper.DataFactory;
import commonj.sdo.helper.TypeHelper;

/**
 * The DataGraphImpl implements a lightweight version of the {@link commonj.sdo.DataGraph} interface which holds 
 * a root {@link DataObject} instance.
 * <br>
 * <br>
 * To create an DataGraphImpl instance, please ensure that you call {@link #setRootObject} set the root DataObject.
 * <br>
 * <br>
 * The method {@link #getChangeSummary} is <em>currently not implemented</em>.
 *  
 * 
 * 
 *
 * @see commonj.sdo.DataGraph
 * @see commonj.sdo.DataObject
 */
public class DataGraphImpl implements DataGraph {
	
	/**
	 * Null until set through a constructor, setRootObject or createRootObject.
	 */
	protected DataObject rootDataObject = null;
	
	/**
	 * Creates a new DataGraphImpl instance where the root DataObject must be set up using 
	 * {@link #setRootObject} before use.
	 * 
	 */
	public DataGraphImpl() {}
	
	/**
	 * Creates a new DataGraphImpl instance with the specified root DataObject.
	 * 
	 * @param obj the rootDataObject
	 */
	public DataGraphImpl(DataObject obj) {
		setRootObject(obj);
	}
	
	/**
	 * @see commonj.sdo.DataGraph#createRootObject(commonj.sdo.Type)
	 */
	public DataObject createRootObject(Type type) {
		// Creation is refused once a root exists. setRootObject has no such check and can still
		// replace the root.
		if(null != rootDataObject)
			throw new IllegalStateException("root object already exists");
		
		// Types resolve through the global DataFactory, not through this graph. setRootObject then
		// links the new object back to this graph.
		DataObject sdo = DataFactory.INSTANCE.create(type);
		setRootObject(sdo);
		return sdo;
	}
	
	/**
	 * @see commonj.sdo.DataGraph#createRootObject(java.lang.String, java.lang.String)
	 */
	public DataObject createRootObject(String namespaceURI, String typeName) {
		if(null != rootDataObject)
			throw new IllegalStateException("root object already exists");
		
		DataObject sdo = DataFactory.INSTANCE.create(namespaceURI, typeName);
		setRootObject(sdo);
		return sdo;
	}

	/**
	 * @see commonj.sdo.DataGraph#getChangeSummary()
	 */
	public ChangeSummary getChangeSummary() {
		throw new UnsupportedOperationException("Not implemented yet.");
	}

	/**
	 * Gets the Root Data DataObject.
	 * 
	 * @return the rootDataObject
	 */
	public DataObject getRootObject() {
		return rootDataObject;
	}

	/**
	 * Sets the Root Data DataObject.
	 * 
	 * @param rootDataObject the rootDataObject to set
	 */
	public void setRootObject(DataObject rootDataObject) {
		this.rootDataObject = rootDataObject;
		// Only BasicDataObjectImpl roots get the back-reference to this graph. Other DataObject
		// implementations are held but not linked.
		if (rootDataObject instanceof BasicDataObjectImpl) {
			((BasicDataObjectImpl) rootDataObject).setDataGraph(this);
		}
	}
	
	
	/**
	 * 获取SDO类型.
	 * @param uri uri
	 * @param typeName typeName
	 * @return Type
	 */
	public Type getType(String uri, String typeName){
		// Looks the type up in the global TypeHelper, so every graph sees the same registry.
		return TypeHelper.INSTANCE.getType(uri,typeName);
	}

}
