/*
 * Creates DataObjects and DataGraphs from a Type, a Java interface class, a namespace and type
 * name, a module/dataset/name triple or an entity name. Each lookup form resolves to a Type
 * through TypeHelper.INSTANCE, using DataSetNameSpaceHelper to turn dataset or entity names into a
 * namespace, and then funnels into create(Type). The createGraph variants that take arguments
 * build their root this way and wrap it in a DataGraphImpl.
 */
package com.peldelia.data.sdo.impl.helper;

import com.peldelia.data.sdo.impl.DataGraphImpl;
import com.peldelia.data.sdo.impl.DataObjectImpl;
import com.peldelia.data.sdo.impl.dataset.DataSetNameSpaceHelper;
import com.peldelia.ext.data.sdo.ExtendedType;
import com.peldelia.ext.data.sdo.IllegalDataObjectTypeException;
import com.peldelia.ext.data.sdo.helper.ExtendedDataFactory;

import commonj.sdo.DataGraph;
import commonj.sdo.DataObject;
import commonj.sdo.Type;
import commonj.sdo.helper.TypeHelper;

import java.lang.reflect.Constructor;

import javax.xml.namespace.QName;

public class DataFactoryImpl implements ExtendedDataFactory {

	public DataObject create(Class interfaceClass) {
		Type type = TypeHelper.INSTANCE.getType(interfaceClass);
		if (type == null)
			throw new IllegalArgumentException(
					"cannot find EntityType for Class '" + interfaceClass + "'");
		else
			return create(type);
	}

	public DataObject create(Type type) {
		ExtendedType type2 = (ExtendedType) type;
		// Abstract types and data types cannot be instantiated as DataObjects, so they are
		// rejected before any construction.
		if (type2.isAbstract() || type2.isDataType()) {
			throw new IllegalArgumentException(
					"type cannot be abstract or a datatype:'" + type.getName()
							+ "'");
		}

		DataObject obj = null;

		// An instance class other than DataObject itself is built through its public constructor
		// taking a Type; any failure there is printed and falls back to a plain DataObjectImpl.
		if (type2.getInstanceClass() != null && !type2.isDataType()
				&& !type2.getInstanceClass().equals(DataObject.class)) {
			try {
				Class clazz = type2.getInstanceClass();
				Constructor c = clazz.getConstructor(Type.class);
				obj = (DataObject) c.newInstance(type2);
			} catch (Throwable t) {
				t.printStackTrace();
				obj = new DataObjectImpl(type2);
			}
		} else {
			obj = new DataObjectImpl(type2);
		}
		return obj;
	}

	public DataObject create(String uri, String typeName) {
		Type type = TypeHelper.INSTANCE.getType(uri, typeName);
		if (type == null)
			throw new IllegalDataObjectTypeException(
					"cannot find EntityType for URI '" + uri + "' and Name '"
							+ typeName + "'");
		else
			return create(type);
	}

	public DataObject create(String moduleName, String dataset, String name) {
		if (null == moduleName || null == dataset || null == name) {
			throw new NullPointerException("null name is not allowed.");
		}
		// Example: module sales, dataset order and name Item look up the namespace for sales.order
		// and then create Item in it; an unmapped dataset throws NullPointerException.
		String DS = moduleName + '.' + dataset;
		String NS = DataSetNameSpaceHelper.getTargetNamespaceByDataSetName(DS);
		if (null == NS) {
			throw new NullPointerException(
					"no targetNameSpace is mapped for dataset:" + DS);
		}
		return create(NS, name);
	}

	public DataObject create(String entityName) {
		// Entity names like mod.ds.Order or vendor/svc/ds#Order become a namespace and local name
		// through DataSetNameSpaceHelper.
		QName qname = DataSetNameSpaceHelper.getQNameByEntityName(entityName);
		if (null == qname) {
			throw new IllegalArgumentException("Type '" + entityName
					+ "' never been defined.");
		}
		Type type = TypeHelper.INSTANCE.getType(qname.getNamespaceURI(), qname
				.getLocalPart());
		if (type == null)
			throw new IllegalDataObjectTypeException(
					"cannot find EntityType for Name '" + entityName + "'");
		else
			return create(type);
	}

	public DataGraph createGraph() {
		// Graph with no root object, unlike the other createGraph variants.
		return new DataGraphImpl();
	}

	public DataGraph createGraph(Type type) {
		DataObject obj = create(type);
		return new DataGraphImpl(obj);
	}

	public DataGraph createGraph(Class clz) {
		DataObject obj = create(clz);
		return new DataGraphImpl(obj);
	}

	public DataGraph createGraph(String namespaceURI, String typeName) {
		DataObject obj = create(namespaceURI, typeName);
		return new DataGraphImpl(obj);
	}

	public DataGraph createGraph(String qname) {
		DataObject obj = create(qname);
		return new DataGraphImpl(obj);
	}

	public DataGraph createGraph(String moduleName, String dataset, String name) {
		DataObject obj = create(moduleName, dataset, name);
		return new DataGraphImpl(obj);
	}
}
