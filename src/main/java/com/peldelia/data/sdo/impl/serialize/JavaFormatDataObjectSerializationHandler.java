/*
 * Reads and writes DataObjects in the Java (DUI) layout, where the type travels in a __type
 * attribute of the form "sdo:" followed by an entity name. doInMarshal turns each instance
 * property into a child node and tags a node with its type when it is the root, when output is
 * verbose, or when the node is flagged as needing metadata. doInUnmarshal maps __type back to a
 * QName and resolves a Type. It creates the DataObject, attaches it to the parent through the
 * parent handler's setChildValue, then picks a node class for each child and passes that child to
 * the registry handler for that class. canHandle and getOrder throw, so the class works only when
 * a dispatcher such as DataObjectSerializationHandler calls it.
 */
package com.peldelia.data.sdo.impl.serialize;

import com.allavan.data.serialize.SerializeException;
import com.peldelia.data.sdo.impl.dataset.DataSetNameSpaceHelper;
import com.peldelia.ext.data.sdo.ExtendedDataObject;
import com.peldelia.ext.data.sdo.ExtendedProperty;
import com.peldelia.ext.data.sdo.ExtendedType;
import com.peldelia.ext.data.sdo.IllegalDataObjectTypeException;
import com.peldelia.ext.data.serialize.AbstractSerializationHandler;
import com.peldelia.ext.data.serialize.ISerializationHandler;
import com.peldelia.ext.data.serialize.SerializationHandlerRegistry;
import com.peldelia.ext.data.serialize.SerializationHelper;
import com.peldelia.ext.data.serialize.SerializeOption;
import com.peldelia.ext.data.serialize.marshal.IMarshallingContext;
import com.peldelia.ext.data.serialize.marshal.IMarshallingNode;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingContext;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingNode;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Type;
import commonj.sdo.helper.DataFactory;
import commonj.sdo.helper.TypeHelper;
import commonj.sdo.helper.XSDHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * Java格式(DUI格式)序列化DataObject类型分发器
 *
 */
public class JavaFormatDataObjectSerializationHandler extends
		AbstractSerializationHandler implements ISerializationHandler {
	/**
	 * The reader strips everything up to the first colon and maps the rest back to a QName, so the
	 * "sdo:" prefix only marks the value as an SDO type.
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
	@Override
	public List<IMarshallingNode> doInMarshal(IMarshallingNode currentNode,
			IMarshallingContext context) {

		ExtendedDataObject dataObject = (ExtendedDataObject) currentNode.getValue();
		SerializeOption serializeOption = context.getSerializeOption();

		// The root always carries its type because no parent property exists to infer it from;
		// other nodes carry it only when verbose or when flagged, as open-content children are.
		if (currentNode.isRoot()) {
			setSDOMetaInfo(dataObject, currentNode);
		} else if(serializeOption.isVerbose() || currentNode.needMeta()) {
			setSDOMetaInfo(dataObject, currentNode);
		}

		List<IMarshallingNode> nodeList = new ArrayList<IMarshallingNode>();
		// Unset properties reach the code below only when createNode4Unset is on.
		for (Object obj : dataObject.getInstanceProperties()) {
			ExtendedProperty property = (ExtendedProperty) obj;

			// 跳过未设置的属性
			if (!dataObject.isSet(property) && !serializeOption.isCreateNode4Unset()) {
				continue;
			}

			String propertyName = property.getName();
			Object propertyValue = dataObject.get(property);

			IMarshallingNode node = currentNode.createChildNode();

			// A property is written as unset only when it has no default; an unset property with a
			// default keeps the value that get returned.
			if (!dataObject.isSet(property) && property.getDefault() == null) {
				node.setSet(false);
				propertyValue = null;

				// 未设置的列表属性标记为空列表
				if (property.isMany()) {
					node.addAttribute("__collection", "list");
					node.addAttribute("__isNullOrEmpty", "empty");
				}
			}
			if (property.isOpenContent()) { // 设置开放内容标记
				// Open-content properties are not declared on the type, so the child must carry
				// its own __type for the reader to resolve it.
				node.setNeedMeta(true);
			}

			node.setName(propertyName);
			node.setValue(propertyValue);
			nodeList.add(node);
		}
		// A flagged entity that produced no children is marked empty explicitly instead of being
		// left as a bare element.
		if (currentNode.needMeta() && nodeList.isEmpty()) { //标记空实体
			currentNode.addAttribute("__isNullOrEmpty", "empty");
		}
		return nodeList;
	}

	/**
	 * 反序列化(unmarshall)节点
	 * @param currentNode 当前节点
	 * @param context 上下文对象
	 */
	@Override
	public void doInUnmarshal(IUnmarshallingNode currentNode,
			IUnmarshallingContext context) {
		IUnmarshallingNode node;
		IUnmarshallingNode parentNode;

		// Every node reaching here must carry __type. For example, "sdo:Order" yields entity name
		// "Order", and a value with no colon is used whole.
		String typeStr = currentNode.getAttribute("__type");
		int subIndex = typeStr.indexOf(":");
		String sdoTypeStr = typeStr.substring(subIndex == -1 ? 0 : subIndex + 1);
		QName qName = DataSetNameSpaceHelper.getQNameByEntityName(sdoTypeStr);

		String uri = qName.getNamespaceURI();
		String name = qName.getLocalPart();

		// The type is resolved in order: a registered type, then a global XSD property of that
		// name, then the property type of the nearest ancestor that already holds a DataObject.
		ExtendedType type = (ExtendedType) TypeHelper.INSTANCE.getType(uri, name);
		if (type == null) {
			try {
				type = (ExtendedType) XSDHelper.INSTANCE.getGlobalProperty(uri, name, true)
						.getType();
			} catch (Exception e) {
				// The search walks up past non-DataObject parents such as collection nodes and
				// looks up the property by the local name of the type.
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
					type = (ExtendedType) parentDataObject.getInstanceProperty(name)
							.getType();
				}
			}
		}

		if (type == null) {
			throw new IllegalDataObjectTypeException("cannot find EntityType for URI '"
					+ uri + "' and Name '" + name + "'");
		}
		ExtendedDataObject dataObject = (ExtendedDataObject) DataFactory.INSTANCE.create(type);

		// The value is set before the parent handler is called, so the parent stores this object,
		// and the children below then fill it in place.
		currentNode.setValue(dataObject);
		if (!currentNode.isRoot()) {
			currentNode.getParent().getHandler().setChildValue(currentNode, context);
		}

		// Registering under __id lets other nodes that refer to this id find the same instance.
		String objectId = currentNode.getAttribute("__id");
		if (objectId != null) {
			context.addUnmarshalledObject(objectId, dataObject);
		}

		List<IUnmarshallingNode> nodeList = currentNode.getChildren();
		for (int i = 0; i < nodeList.size(); i++) {
			node = nodeList.get(i);
			// Children already handled elsewhere, for example through a deferred reference, are
			// not read a second time.
			if (node.isUnmarshalled()) {
				continue;
			}
			// 未设置的属性被写为空节点(createNode4Unset), 读取时保持未设置
			if (node.getText() == null && node.getChildren().isEmpty() && node.getAttribute("__type") == null
					&& node.getAttribute("__isNullOrEmpty") == null && node.getAttribute("__refid") == null) {
				continue;
			}

			String childName = node.getName();
			Property property = dataObject.getInstanceProperty(childName);
			if (property == null) {
				// For a closed type, unknown children are ignored without error.
				if (!((ExtendedType) dataObject.getType()).isOpen()) { //不是开放内容
					continue;
				}
				// For open content without a declared property, the node class comes from the
				// attributes: a reference becomes a DataObject, __collection names its own class,
				// and anything else without __type is read as text.
				if (node.getAttribute("__refid") != null) {
					node.setNodeClass(DataObject.class);
				} else if (node.getAttribute("__collection") != null) {
					Class clazz = SerializationHelper.getClass(node);
					node.setNodeClass(clazz);
				} else {
					if (node.getAttribute("__type") == null) {
						node.setNodeClass(String.class);
					}
				}
			} else {
				if (property.isMany()) {
					// Many-valued properties are always read as lists, whatever the writer marked.
					node.addAttribute("__collection", "list");
				}
				if (((ExtendedType) property.getType()).isDataType()) {
					// 未设置列表的空标记(无__index)按集合读取
					if (node.getAttribute("__type") == null && !(property.isMany() && node.getAttribute("__index") == null
							&& "empty".equals(node.getAttribute("__isNullOrEmpty")))) {
						// The declared instance class is used unless __type names one. The
						// exception is the empty-list marker from doInMarshal (many-valued, no
						// __index, __isNullOrEmpty "empty"), which keeps the collection class set
						// just above.
						node.setNodeClass(property.getType().getInstanceClass());
					}
				} else {
					// child的类型与父DataObject的名字无关
					Type propertyType = property.getType();
					String propertyTypeName = DataSetNameSpaceHelper.getEntityNameByQName(
							propertyType.getURI(), propertyType.getName());

					if (node.getAttribute("__type") == null) {
						// Filling in the declared property type sends the child to the DataObject
						// handler and gives doInUnmarshal the __type it needs at the next level.
						node.addAttribute("__type", "sdo:" + propertyTypeName);
					}
				}
			}

			Class nodeClass;
			try {
				nodeClass = SerializationHelper.getClass(node);
				SerializationHandlerRegistry.getHandler(nodeClass).unmarshal(
						node, context);
			} catch (Exception e) {
				// Any failure while reading a child, including an unknown node class, surfaces as
				// a SerializeException.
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

		// A null for a many-valued property is skipped so that the existing list is left unchanged
		// instead of being replaced by null.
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
