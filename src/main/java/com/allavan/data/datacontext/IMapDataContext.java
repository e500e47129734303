package com.allavan.data.datacontext;

import java.util.Map;

/**
 * MapDataContext extends builtin java.util.Map interface and IDataContext
 * interface.
 * 
 */
public interface IMapDataContext extends Map, IDataContext {

}
