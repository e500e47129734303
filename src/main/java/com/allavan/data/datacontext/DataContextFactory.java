package com.allavan.data.datacontext;

import com.peldelia.ext.data.datacontext.DataContextImpl;

import java.util.HashMap;

import org.apache.commons.lang.SerializationUtils;

public class DataContextFactory {
	/**
	 * Rebuilds a context from Java-serialized bytes; any failure, including a failed cast,
	 * surfaces as DataContextOperationException.
	 */
	public static IDataContext create(byte[] content) {
		try {
			return (IDataContext) SerializationUtils.deserialize(content);
		} catch (Exception e) {
			throw new DataContextOperationException(e);
		}
	}

	/**
	 * @param data
	 *            the root object; if null, null is returned.
	 */
	public static IDataContext create(Object data) {
		// A null root yields null here, whereas create(String, Object) throws for a null root.
		if(null == data){
			return null;
		}
		// The context is created without a name.
		return(IDataContext) new DataContextImpl(null, data);
	}

	/**
	 * Create a data context with the specified name. The root object's type is
	 * map type.
	 * 
	 * @param dataContextName
	 * @return IDataContext
	 */
	public static  IDataContext create(String dataContextName) {
		// Each call gets a fresh HashMap, so named contexts never share a root map.
		return create(dataContextName, new HashMap());
	}

	/**
	 * Create a data context with the specified name and a root object.
	 * 
	 * @param dataContextName
	 *            The name of the data context.
	 * @param dataContextRoot
	 *            The root object of the data context. Can not be null.
	 * @return IDataContext The instance of IDataContext.
	 */
	public static IDataContext create(String dataContextName, Object dataContextRoot) {
		// Null roots are rejected here, unlike create(Object), which returns null.
		if (dataContextRoot == null)
			throw new RuntimeException("DataContext's root object is null.");
		return new DataContextImpl(dataContextName, dataContextRoot);
	}
}
