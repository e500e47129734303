package com.peldelia.ext.data.sdo.helper;

import com.peldelia.data.sdo.impl.PropertyImpl;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Type;
import commonj.sdo.helper.TypeHelper;
import commonj.sdo.impl.HelperProvider;

import java.util.Map;

import javax.xml.namespace.QName;

/**
 * 扩展的TypeHelper
 * 
 */
public interface ExtendedTypeHelper extends TypeHelper {
	/**
	 * 获取单例实例
	 */
	ExtendedTypeHelper eINSTANCE = (ExtendedTypeHelper) HelperProvider.getTypeHelper();

	/**
	 * 根据实体名(如"com.x.Person")返回类型
	 */
	public Type getType(String entityName);

	/**
	 * 根据QName返回类型
	 */
	public Type getType(QName name);

	/**
	 * 根据值定义开放属性
	 */
	public Property defineOpenContentProperty(String uri, String name, Object value, DataObject parent);

	/**
	 * 注册开放属性
	 */
	public void registerOpenContentProperty(PropertyImpl property);

	/**
	 * 类型注册表最后更新的版本
	 */
	public long getLastUpdatedVersion();

	/**
	 * 按命名空间返回所有已注册的类型
	 */
	public Map<String, Map<String, Type>> getAllTypes();
}
