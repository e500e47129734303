package com.allavan.data.datacontext;

/**
 * This interface defines an abstraction of <request map>. 
 */
public interface IRequestMap extends IMapDataContext {

}
