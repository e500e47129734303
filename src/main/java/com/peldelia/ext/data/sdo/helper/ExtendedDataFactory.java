/*
 * Extends the SDO data factory with creation of data objects from a single type name or a
 * namespace, name and containment property, and with overloads that create data graphs. It also
 * publishes a shared instance, cast from the provider's data factory.
 */
package com.peldelia.ext.data.sdo.helper;

import commonj.sdo.DataGraph;
import commonj.sdo.DataObject;
import commonj.sdo.Type;
import commonj.sdo.helper.DataFactory;
import commonj.sdo.impl.HelperProvider;

/**
 * 工厂类ExtendedDataFactory
 * 
 */
public interface ExtendedDataFactory extends DataFactory {

	/**
	 * 根据单例模式创建新对象ExtendedDataFactory
	 */
	ExtendedDataFactory eINSTANCE = (ExtendedDataFactory)HelperProvider.getDataFactory();

	/**
	 * 创建一个新的DataObject
	 * 
	 * @param typeName 类型名称
	 * @return 返回一个新的DataObject对象
	 */
	public DataObject create(String typeName);

	public DataObject create(String namespaceURI, String name, String containmentPropertyName);

	/**
	 * 构造DataGraph
	 * 
	 * @return 返回创建的DataGraph对象
	 */
	public DataGraph createGraph();

	/**
	 * The graph overloads differ in how the type is given: as a Type, a Java class, a namespace
	 * and name, or a single type name.
	 */
	public DataGraph createGraph(Type type);

	public DataGraph createGraph(Class clazz);

	public DataGraph createGraph(String namespaceURI, String name);

	/**
	 * 构造DataGraph
	 * 
	 * @param typeName 类型名称
	 * @return 返回一个创建的DataGraph对象
	 */
	public DataGraph createGraph(String typeName);

	public DataGraph createGraph(String namespaceURI, String name, String containmentPropertyName);
}
