package com.peldelia.ext.data.datacontext.serialize;

import com.allavan.data.datacontext.DataContextFactory;
import com.allavan.data.datacontext.IDataContext;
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

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * Writes an IDataContext as its class name plus one child named rootObject; reading back creates
 * the context and sets rootObject as a bean property.
 */
public class DataContextSerializationHandler extends AbstractSerializationHandler implements ISerializationHandler{

	public boolean canHandle(Class clazz) {
		return IDataContext.class.isAssignableFrom(clazz);
	}

	@Override
	public List<IMarshallingNode> doInMarshal(IMarshallingNode currentNode, IMarshallingContext context) {
		IDataContext dataContext = (IDataContext) currentNode.getValue();
		// The type attribute is written only when verbose or meta is asked for, as "java:"
		// followed by the class name.
		if (context.getSerializeOption().isVerbose() || currentNode.needMeta()) {
			currentNode.addAttribute("__type", "java:" + dataContext.getClass().getName());
		}
		List<IMarshallingNode> propertyNodes = new ArrayList<IMarshallingNode>();
		IMarshallingNode childNode = currentNode.createChildNode();
		// This name must be a writable bean property of the context class, since setChildValue
		// sets children by node name.
		childNode.setName("rootObject");
		childNode.setValue(dataContext.getRootObject());
		propertyNodes.add(childNode);
		return propertyNodes;
	}

	@Override
	public void doInUnmarshal(IUnmarshallingNode currentNode, IUnmarshallingContext context) {
		Class clazz = SerializationHelper.getClass(currentNode);
		Object object = null;
		try {
			// Any failure here, such as a missing no-arg constructor, falls back to the factory
			// keyed by the node name.
			object = ClassHelper.getDefaultConstrutor(clazz).newInstance();
		}catch(Exception e) {
			// no usable default constructor: let the factory create the data context
			object = DataContextFactory.create(currentNode.getName());
		}
		//put the value to object
		currentNode.setValue(object);
		//for non-root element, the parent handler sets the value into the parent.
		if (!currentNode.isRoot()) {
			// The object is handed to the parent and registered under __id before its children are
			// read, so it already exists, still empty, while they unmarshal.
			currentNode.getParent().getHandler().setChildValue(currentNode, context);
		}
		String objectId = currentNode.getAttribute("__id");
		if (objectId != null) {
			context.addUnmarshalledObject(objectId, object);
		}
		List<IUnmarshallingNode> children = currentNode.getChildren();
		int size = children.size();
		for (int i = 0; i < size; i ++) {
			IUnmarshallingNode childNode = children.get(i);
			// Children already read elsewhere are skipped, so none is unmarshalled twice.
			if (childNode.isUnmarshalled()) {
				continue;
			}
			childNode.getName();
			try {
				Class nodeClass = SerializationHelper.getClass(childNode);
				ISerializationHandler childHandler = SerializationHandlerRegistry.getHandler(nodeClass);
				//child handler will set the value into this
				childHandler.unmarshal(childNode, context);
			} catch (Exception e) {
				// The first failing child aborts the remaining ones.
				throw new SerializeException(e);
			}
		}
	}

	@Override
	public int getOrder() {
		return HandlerOrder.IDATACONTEXT_HANDLER;
	}

	public void setChildValue(IUnmarshallingNode childNode, IUnmarshallingContext context) throws SerializeException {
		//set the value into parent as a bean property.
		Object parentObject = childNode.getParent().getValue();
		try {
			PropertyUtils.setProperty(parentObject, childNode.getName(), childNode.getValue());
		}catch(Exception e) {
			throw new SerializeException(e);
		}
	}

}
