/*
 * Rebuilds objects from serialization nodes, choosing a handler by declared type or by the class
 * recorded on the node. Objects are registered under their node's absolute path. An sdo ref
 * attribute holds such a path behind a leading '#' and resolves to the registered object.
 */
package com.peldelia.data.nserialize.impl.context;

import com.peldelia.ext.data.common.ClassHelper;
import com.peldelia.ext.data.nserialize.SerializeOption;
import com.peldelia.ext.data.nserialize.UnmarshallingHelper;
import com.peldelia.ext.data.nserialize.context.IUnmarshallingContext;
import com.peldelia.ext.data.nserialize.handler.ISerializationHandler;
import com.peldelia.ext.data.nserialize.handler.ISerializationHandlerRegistry;
import com.peldelia.ext.data.nserialize.node.ISerializationNode;

import java.util.HashMap;
import java.util.Map;

public class DefaultUnmarshallingContext implements IUnmarshallingContext {
	public void setHandlerRegistry(ISerializationHandlerRegistry registry) {
		this.registry = registry;
	}

	public ISerializationHandler retrieveHandler(Class clazz) {
		return getHandlerRegistry().retrieveHandler(clazz);
	}

	private ISerializationHandlerRegistry registry;

	private Map unmarshalledObjects= new HashMap();
	
	private SerializeOption option;

	public Object unmarshal(ISerializationNode rootNode, Class objectExplicitType,Object container) {
		// An xsi:nil value of true yields null before any handler runs.
		if("true".equals(rootNode.getAttributeValue("nil", "http://www.w3.org/2001/XMLSchema-instance"))){
			return null;
		}
		if(objectExplicitType != null && ClassHelper.isBasicType(objectExplicitType)){
			return retrieveHandler(objectExplicitType).unmarshal(rootNode,
					objectExplicitType, this);
		}else {
			String ref= rootNode.getAttributeValue("ref", "commonj.sdo");
			if (ref != null) {	
				// The leading '#' is stripped, so a ref of #p looks up the object registered under
				// p.
				Object referencedObject = unmarshalledObjects.get(ref.substring(1));
				// With no declared type, or no object at that path, the lookup result is returned,
				// null included. A match whose type does not fit falls through to normal
				// unmarshalling.
				if(objectExplicitType == null || referencedObject == null){
					return referencedObject;
				}
				if (objectExplicitType.isAssignableFrom(referencedObject.getClass())) {
					return referencedObject;
				}
			}
			// The declared type picks the handler unless it is Object or the node's recorded class
			// is a basic type; in those cases the node's class is used.
			if (objectExplicitType != null && objectExplicitType != Object.class //声明为Number, Serializable等的基本类型值按xsi:type处理
					&& !ClassHelper.isBasicType(UnmarshallingHelper.retrieveClass(rootNode))) {
				return retrieveHandler(objectExplicitType).unmarshal(
						rootNode, objectExplicitType, this);
			} else {
				objectExplicitType = UnmarshallingHelper
						.retrieveClass(rootNode);
				return retrieveHandler(objectExplicitType).unmarshal(
						rootNode, objectExplicitType, this);
			}
		}
	}

	public void addUnmarshalledObject(ISerializationNode node,
			Object unmarshalledValue) {
		unmarshalledObjects.put(node.getAbsolutePath(),unmarshalledValue);
	}

	public ISerializationHandlerRegistry getHandlerRegistry() {
		if (registry == null) {
			registry = ISerializationHandlerRegistry.DEFAULT;
		}
		return registry;
	}

	public SerializeOption getOption() {
		// No default is created here, so this returns null until setOption is called.
		return option;
	}

	public void setOption(SerializeOption option) {
		this.option = option;
	}

}
