package com.peldelia.data.sdo.impl;

/** 
 * DataObject集合工具类.
 * 
 * 
 */
public interface DataObjectCollection {


}
