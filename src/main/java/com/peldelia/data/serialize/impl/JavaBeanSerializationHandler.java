/*
 * Serializes any object that has a default constructor as one child node per readable bean
 * property, and rebuilds it by instantiating the class and unmarshalling each child into the
 * matching property. doInUnmarshal attaches the new object to its parent and registers it by __id
 * before descending into the children. Each child's handler then calls back into setChildValue to
 * set the property.
 */
package com.peldelia.data.serialize.impl;

import com.allavan.data.serialize.SerializeException;
import com.peldelia.ext.data.common.ClassHelper;
import com.peldelia.ext.data.serialize.AbstractSerializationHandler;
import com.peldelia.ext.data.serialize.HandlerOrder;
import com.peldelia.ext.data.serialize.ISerializationHandler;
import com.peldelia.ext.data.serialize.SerializationHandlerRegistry;
import com.peldelia.ext.data.serialize.SerializationHelper;
import com.peldelia.ext.data.serialize.marshal.IMarshallingContext;
import com.peldelia.ext.data.serialize.marshal.IMarshallingNode;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingContext;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingNode;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * JavaBean序列化处理器。
 */
public class JavaBeanSerializationHandler extends AbstractSerializationHandler implements
		ISerializationHandler {

	public boolean canHandle(Class clazz) {
		return ClassHelper.getDefaultConstrutor(clazz) != null;
	}

	public int getOrder() {
		return HandlerOrder.JAVA_BEAN_HANDLER;
	}

	public List<IMarshallingNode> doInMarshal(IMarshallingNode currentNode,
			IMarshallingContext context) {
		Object object = currentNode.getValue();
		if (context.getSerializeOption().isVerbose() || currentNode.needMeta()) {
			currentNode.addAttribute("__type", "java:" + object.getClass().getName());
		}

		List<IMarshallingNode> propertyNodes = new ArrayList<IMarshallingNode>();
		PropertyDescriptor[] propDesces = PropertyUtils.getPropertyDescriptors(object);
		for (PropertyDescriptor propDesc : propDesces) {
			String propertyName = propDesc.getName();
			// Skips getClass() and any property without a getter; properties that only lack a
			// setter are still written.
			if ("class".equals(propertyName) || (propDesc.getReadMethod() == null)) {
				continue;
			}
			try {
				Object propertyValue = PropertyUtils.getProperty(object, propertyName);
				IMarshallingNode childNode = currentNode.createChildNode();
				childNode.setName(propertyName);
				childNode.setValue(propertyValue);
				propertyNodes.add(childNode);
				// Non-null properties are typed with the declared property type rather than the
				// value's runtime class; null ones get no __type.
				if (propertyValue != null) {
					Class propertyClass = PropertyUtils
							.getPropertyDescriptor(object, propertyName).getPropertyType();
					childNode.addAttribute("__type", "java:" + propertyClass.getName());
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return propertyNodes;
	}

	public void doInUnmarshal(IUnmarshallingNode currentNode, IUnmarshallingContext context) {
		Class clazz = SerializationHelper.getClass(currentNode);
		Object object = null;
		try {
			object = ClassHelper.getDefaultConstrutor(clazz).newInstance();
		} catch (Exception e) {
			throw new SerializeException(e);
		}
		currentNode.setValue(object);
		if (!currentNode.isRoot()) {
			currentNode.getParent().getHandler().setChildValue(currentNode, context);
		}
		// The instance is registered under its __id in the context before any of its children are
		// read.
		String objectId = currentNode.getAttribute("__id");
		if (objectId != null) {
			context.addUnmarshalledObject(objectId, object);
		}
		IUnmarshallingNode childNode = null;
		List<IUnmarshallingNode> children = currentNode.getChildren();
		for (int i = 0; i < children.size(); i++) {
			childNode = children.get(i);
			if (childNode.isUnmarshalled()) {
				continue;
			}
			String childName = childNode.getName();
			try {
				// A child whose name matches no bean property gets a null descriptor here, which
				// surfaces as a SerializeException through the catch below.
				Class nodeClass = PropertyUtils.getPropertyDescriptor(object, childName)
						.getPropertyType();
				if (childNode.getAttribute("__type") == null) { // 写有__type(如声明类型的子类)时按__type
					childNode.setNodeClass(nodeClass);
				}
				// Resolves the final class, either the declared type just set or the one given by
				// __type, and dispatches to the handler registered for it.
				nodeClass = SerializationHelper.getClass(childNode);
				SerializationHandlerRegistry.getHandler(nodeClass).unmarshal(childNode, context);
			} catch (Exception e) {
				throw new SerializeException(e);
			}
		}
	}

	public void setChildValue(IUnmarshallingNode childNode, IUnmarshallingContext context)
			throws SerializeException {
		Object parentObject = childNode.getParent().getValue();
		try {
			// A NoSuchMethodException, e.g. a property without a setter, is printed and the value
			// is left unset; any other failure becomes a SerializeException.
			PropertyUtils.setProperty(parentObject, childNode.getName(), childNode.getValue());
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (Exception e) {
			throw new SerializeException(e);
		}
	}

}
