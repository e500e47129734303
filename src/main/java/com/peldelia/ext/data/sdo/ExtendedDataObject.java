package com.peldelia.ext.data.sdo;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Sequence;

import java.util.List;

/**
 * 当前SDO的扩展类
 * 
 *
 */
public interface  ExtendedDataObject extends DataObject{
	
	/**
	 * 获取当前对象的属性列表
	 * @return
	 */
	public List getInstanceProperties();

	/**
	 * 根据属性名称获取当前属性对象
	 * @param name
	 * @return
	 */
	public Property getInstanceProperty(String name);

	/**
	 * 获取当前对象的根对象
	 * @return
	 */
	public DataObject getRootObject();

	/**
	 * 从父DataObject中解除
	 */
	public void detach();
	
	/**
	 * 获取当前对象的Sequence对象
	 * @return
	 */
	public Sequence getSequence();
	
	/**
	 * 设置该对象为一个属性的containment中的值
	 * @param property
	 */
	public void setContainmentProperty(Property property);
}
