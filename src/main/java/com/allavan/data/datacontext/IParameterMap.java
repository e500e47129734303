package com.allavan.data.datacontext;

import java.util.Map;

/**
 * IParameterMap extends java.util.Map and IMapDataContext interface.
 */
public interface IParameterMap extends IMapDataContext {

	/**
	 * Raw Map with no type parameters, so entries come back as plain Objects.
	 */
	public Map getParameters();
}
