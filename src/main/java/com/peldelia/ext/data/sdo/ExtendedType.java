package com.peldelia.ext.data.sdo;

import commonj.sdo.Property;
import commonj.sdo.Type;

import java.util.List;

/**
 * SDO Type的扩展
 *
 */
public interface ExtendedType extends Type{
	/**
	 *  获取属性的默认值
	 *  @return the default values of this Type's properties.
	 */
	public Object[] getDefaultValues();
	
	/**
	 * @return the name of this Type's underlying Entity, if different from the Type name.
	 */
	public String getEntityName();
	
	/**
	 * 根据属性名称获取属性的索引
	 * 
	 * @param propertyName
	 * @return the index of the property
	 */
	public int getPropertyIndex(String propertyName);
	
	/**
	 * 是否是数据类型
	 * 
	 * @return data object type is value or not
	 */
	public boolean isDataType();
	
	/**
	 * 是否是开放类型
	 * @return
	 */
	public boolean isOpen();
	
	/**
	 * @see Type#isSequenced()
	 */
	public boolean isSequenced();
	
	/**
	 * @see Type#isAbstract()
	 */
	public boolean isAbstract();

	/**
	 * 获取基类类型
	 * @return
	 */
	public List getBaseTypes();
	
	/**
	 * 获取当前属性列表
	 * @return
	 */
	public List getDeclaredProperties();
	
	/**
	 * 获取别名列表
	 * @return
	 */
	public List getAliasNames();
	
	/**
	 * 实例化所获得的属性列表
	 * @return
	 */
	public List getInstanceProperties();
	
	/**
	 * 获取Type的属性的值
	 * @param property
	 * @return
	 */
	public Object get(Property property);
	
}
