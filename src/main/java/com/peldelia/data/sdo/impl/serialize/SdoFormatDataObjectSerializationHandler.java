/*
 * Reads and writes DataObjects in SDO layout, which keeps shared objects as references and maps
 * attribute properties onto XML attributes. marshal records each DataObject in the context under
 * its node path. A later occurrence becomes an sdo:ref to that path and usually stops there, and
 * __type is written only when the containing property alone cannot identify the type. unmarshal
 * handles each node once and resolves a reference from the cache or defers it. Otherwise it finds
 * the type from __uri with xsi:type or the element name, overridden by __type, creates the object,
 * reads XML attributes, attaches it to the parent, registers it by path and then dispatches each
 * child through the handler registry.
 */
package com.peldelia.data.sdo.impl.serialize;

import com.allavan.data.serialize.SerializeException;
import com.peldelia.data.sdo.impl.dataset.DataSetNameSpaceHelper;
import com.peldelia.ext.data.sdo.DataUtil;
import com.peldelia.ext.data.sdo.ExtendedDataObject;
import com.peldelia.ext.data.sdo.ExtendedProperty;
import com.peldelia.ext.data.sdo.ExtendedType;
import com.peldelia.ext.data.sdo.IllegalDataObjectTypeException;
import com.peldelia.ext.data.serialize.ISerializationHandler;
import com.peldelia.ext.data.serialize.SerializationHandlerRegistry;
import com.peldelia.ext.data.serialize.SerializationHelper;
import com.peldelia.ext.data.serialize.SerializeOption;
import com.peldelia.ext.data.serialize.marshal.IMarshallingContext;
import com.peldelia.ext.data.serialize.marshal.IMarshallingNode;
import com.peldelia.ext.data.serialize.marshal.PathHelper;
import com.peldelia.ext.data.serialize.unmarshal.DefaultUnmarshallingSynchronization;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingContext;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingNode;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingSynchronization;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Type;
import commonj.sdo.helper.DataFactory;
import commonj.sdo.helper.TypeHelper;
import commonj.sdo.helper.XSDHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * SDO 格式序列化DataObject类型分发器
 *
 */
public class SdoFormatDataObjectSerializationHandler implements
		ISerializationHandler {
	/**
	 * Same encoding as the Java format; unmarshal strips the text up to the first colon before
	 * mapping back to a QName.
	 */
	void setSDOMetaInfo(ExtendedDataObject dataObject, IMarshallingNode currentNode) {
		Type type = dataObject.getType();
		String name = DataSetNameSpaceHelper.getEntityNameByQName(type.getURI(),
				type.getName());
		currentNode.addAttribute("__type", "sdo:" + name);
	}

	/**
	 * 序列化(marshall)节点
	 * @param currentNode 当前节点
	 * @param context 上下文对象
	 * @return childNode列表
	 */
	public List<IMarshallingNode> marshal(IMarshallingNode currentNode,
			IMarshallingContext context) {
		ExtendedDataObject dataObject = (ExtendedDataObject) currentNode.getValue();
		SerializeOption serializeOption = context.getSerializeOption();

		// add objects to cache, if it already marshalled(except root)
		Object path = context.getMarshalledObjectId(dataObject);
		if (path != null) {
			// The reference is added only once, even if the same node is marshalled again.
			if (currentNode.getAttribute("sdo:ref") == null) {
				currentNode.addAttribute("sdo:ref", "#" + path.toString());
				// The sdo prefix is declared on the root as soon as any reference is written.
				currentNode.getRoot().addAttribute("xmlns:sdo", "commonj.sdo");
				//当有ref属性时，不将__type写入数据集合中
				currentNode.removeAttribute("__type");
			}

			// A depth of -1 never expands repeats; otherwise a repeat is expanded only within the
			// configured depth. For example, with depth 2 a repeat at depth 3 stops here, while
			// one at depth 2 also writes its properties again after the ref.
			if (serializeOption.getDepth() == -1
					|| currentNode.getDepth() > serializeOption.getDepth()) {
				return Collections.EMPTY_LIST;
			}
		} else {
			// The first occurrence is recorded under its path, so later occurrences can point back
			// to it.
			path = PathHelper.getPath(currentNode);
			context.addMarshalledObject(dataObject, path);
		}

		// A root has no containment property, so it gets no __type here, and the reader falls back
		// to the element name or xsi:type.
		if (dataObject.getContainmentProperty() != null
				&& (dataObject.getContainmentProperty().isOpenContent() //开放内容需要写入 __type 属性
						|| !dataObject.getType().equals(dataObject.getContainmentProperty().getType()))) { //声明类型的子类型也需要
			setSDOMetaInfo(dataObject, currentNode);
		}

		List<IMarshallingNode> nodeList = new ArrayList<IMarshallingNode>();
		for (Object obj : dataObject.getInstanceProperties()) {
			ExtendedProperty property = (ExtendedProperty) obj;
			String propertyName = property.getName();
			Object propertyValue = dataObject.get(property);

			// Properties not mapped to XML attributes become child elements; attribute properties
			// are written on this node further down.
			if (XSDHelper.INSTANCE.isAttribute(property) == false) {
				IMarshallingNode node = currentNode.createChildNode();

				if (!dataObject.isSet(property) && property.getDefault() == null) {
					node.setSet(false);
					propertyValue = null;
				}

				node.setName(propertyName);
				node.setValue(propertyValue);

				nodeList.add(node);
				continue;
			}

			// add attribute
			if (propertyValue != null) {
				currentNode.addAttribute(propertyName, DataUtil
						.toString(propertyValue));
			}
		}
		return nodeList;
	}

	/**
	 * 反序列化(unmarshall)节点
	 * @param currentNode 当前节点
	 * @param context 上下文对象
	 */
	public void unmarshal(IUnmarshallingNode currentNode,
			IUnmarshallingContext context) throws SerializeException {
		IUnmarshallingNode parentNode;
		String refObjectId;

		// The flag is set before any work, so a second call for the same node, from the parent
		// loop or a deferred reference, returns at once.
		if (currentNode.isUnmarshalled()) {
			return;
		}
		currentNode.setUnmarshalled(true);

		// The handler is recorded before the isNeedSet check, so children and deferred references
		// can reach it through getParent().getHandler() even when this node sets nothing.
		currentNode.setHandler(this);
		if(!currentNode.isNeedSet()){
			return;
		}

		if(!currentNode.isRoot()){
			refObjectId = currentNode.getAttribute("sdo:ref");
			if (refObjectId != null) {
				// Drops the leading "#" that marshal placed before the path.
				refObjectId = refObjectId.substring(1);
				Object cachedObject = context.getUnmarshalledObject(refObjectId);

				if (cachedObject != null) {
					// The cached instance itself is attached, so both places in the tree share one
					// object.
					currentNode.setValue(cachedObject);
					currentNode.getParent().getHandler().setChildValue(currentNode,
							context);
					return;
				} else {
					// 引用对象尚未反序列化,延后设置; 延后设置按__refid查找
					currentNode.addAttribute("__refid", refObjectId);
					IUnmarshallingSynchronization sync = new DefaultUnmarshallingSynchronization(currentNode);
					context.addSynchronization(sync);
					return;
				}
			}
		}

		String uri = currentNode.getAttribute("__uri");

		// xsi:type overrides the element name, and a __type attribute overrides both together with
		// the URI.
		String name = currentNode.getAttribute("xsi:type");
		if (name == null) {
			name = currentNode.getName();
		}

		String typeStr = currentNode.getAttribute("__type");
		if (typeStr != null) {
			int subIndex = typeStr.indexOf(":");
			String sdoTypeStr = typeStr.substring(subIndex == -1 ? 0 : subIndex + 1); //可能会前缀 sdo:
			QName qName = DataSetNameSpaceHelper.getQNameByEntityName(sdoTypeStr);
			uri = qName.getNamespaceURI();
			name = qName.getLocalPart();
		}
		// If neither a registered type nor a global property exists, the type is taken from the
		// nearest ancestor DataObject's property of this name.
		Type type = TypeHelper.INSTANCE.getType(uri, name);
		if (type == null) {
			try {
				type = XSDHelper.INSTANCE.getGlobalProperty(uri, name, true).getType();
			} catch (Exception e) {
				parentNode = currentNode.getParent();
				while (parentNode != null) {
					if (parentNode.getValue() instanceof DataObject) {
						break;
					}
					parentNode = parentNode.getParent();
				}

				if (parentNode != null) {
					ExtendedDataObject parentDataObject = (ExtendedDataObject) parentNode
							.getValue();
					type = parentDataObject.getInstanceProperty(name)
							.getType();
				}
			}
		}

		if (type == null) {
			throw new IllegalDataObjectTypeException("cannot find EntityType for URI '" + uri
					+ "' and Name '" + name + "'");
		}
		ExtendedDataObject dataObject = (ExtendedDataObject) DataFactory.INSTANCE.create(type);

		currentNode.setValue(dataObject);
		// 读取以XML属性写出的属性值
		for (Object obj : type.getProperties()) {
			Property property = (Property) obj;
			String attValue = currentNode.getAttribute(property.getName());
			// Only properties mapped to XML attributes are read here; DataUtil.toType converts the
			// text to the property's instance class.
			if (attValue != null && XSDHelper.INSTANCE.isAttribute(property)) {
				dataObject.set(property, DataUtil.toType(property.getType().getInstanceClass(), attValue));
			}
		}
		if (((ExtendedType) type).isOpen()) { // 开放内容的XML属性按全局属性读取
			for (Map.Entry<String, String> attribute : currentNode.getAttributes().entrySet()) {
				// Only attribute names that the type does not declare are looked up as global
				// properties in the node's namespace; names with no such global property are
				// skipped.
				Property property = type.getProperty(attribute.getKey()) == null ? XSDHelper.INSTANCE.getGlobalProperty(uri, attribute.getKey(), false) : null;
				if (property != null) {
					dataObject.set(property, DataUtil.toType(property.getType().getInstanceClass(), attribute.getValue()));
				}
			}
		}
		if(!currentNode.isRoot()){
			// Attaching to the parent before reading children means the parent holds this object
			// while its children are still being filled in.
			currentNode.getParent().getHandler().setChildValue(currentNode, context);
		}

		// Registering the path before the children lets references inside the subtree resolve at
		// once; references that appear earlier in the document go through deferred synchronization
		// instead.
		String path = PathHelper.getPath(currentNode);
		if (path != null) {
			context.addUnmarshalledObject(path, dataObject);
		}

		List<IUnmarshallingNode> nodeList = currentNode.getChildren();
		for (int i = 0; i < nodeList.size(); i++) {
			IUnmarshallingNode node = nodeList.get(i);
			if (node.isUnmarshalled()) {
				continue;
			}

			String childName = node.getName();
			Property property = dataObject.getInstanceProperty(childName);
			if (property == null) {
				if (!((ExtendedType) dataObject.getType()).isOpen()) { //不是开放内容
					continue;
				}
				// An open-content child that is a reference is read as a DataObject so that this
				// handler resolves it.
				if (node.getAttribute("sdo:ref") != null) {
					node.setNodeClass(DataObject.class);
				} else if (node.getAttribute("__collection") != null) {
					// get the class from the '__collection' attribute.
					Class clazz = SerializationHelper.getClass(node);
					node.setNodeClass(clazz);
				} else {
					if (node.getAttribute("__type") == null) {
						node.setNodeClass(String.class);
					}
				}
			} else {
				if (property.isMany()) {
					node.addAttribute("__collection", "list");
				}
				if (((ExtendedType) property.getType()).isDataType()) {
					if (node.getAttribute("__type") == null) {
						Class instanceClass = property.getType().getInstanceClass();
						if (List.class.equals(instanceClass)) { // 列表类型(如NMTOKENS)逐项写出, 其项为字符串
							node.addAttribute("__type", "java:" + String.class.getName());
						}
						node.setNodeClass(Object.class.equals(instanceClass) ? String.class : instanceClass); // anySimpleType按文本读取
					}
				} else {
					// child的类型与父DataObject的名字无关
					Type propertyType = property.getType();
					String propertyTypeName = DataSetNameSpaceHelper.getEntityNameByQName(
							propertyType.getURI(), propertyType.getName());

					if (node.getAttribute("__type") == null) {
						// The declared property type fills in a missing __type, so the child
						// resolves to its type even without xsi:type.
						node.addAttribute("__type", "sdo:" + propertyTypeName);
					}
				}
			}

			try {
				Class nodeClass = SerializationHelper.getClass(node);
				SerializationHandlerRegistry.getHandler(nodeClass).unmarshal(node,
						context);
			} catch (Exception e) {
				throw new SerializeException(e);
			}
		}
	}

	/**
	 * 给父节点的value属性设置子节点值
	 * 
	 * @param childNode 子节点
	 * @param context 上下文信息
	 * @throws SerializeException
	 */
	public void setChildValue(IUnmarshallingNode childNode,
			IUnmarshallingContext context) throws SerializeException {
		DataObject dataObject  = (DataObject)childNode.getParent().getValue();

		String propertyName = childNode.getName();
		Object propertyValue = childNode.getValue();

		// As in the Java format, a null for a many-valued property leaves the existing list
		// unchanged.
		if(propertyValue == null) {
			Property p = dataObject.getInstanceProperty(propertyName);
			if(p != null && p.isMany()) {
				return;
			}
		}
		dataObject.set(propertyName, propertyValue);
		if (propertyValue instanceof Collection) { // 元素经set生成的容器感知列表加入
			childNode.setValue(dataObject.get(propertyName));
		}
	}

	public boolean canHandle(Class clazz) {
		throw new UnsupportedOperationException("not implements this method.");
	}

	public int getOrder() {
		throw new UnsupportedOperationException("not implements this method.");
	}
}
