/*
 * Drives unmarshalling of a node tree: it picks a handler from the root node's class and lets it
 * unmarshal the tree with the shared context. It then runs every synchronization registered in the
 * context and returns the root's value. Both the root node and the context must be set before
 * unmarshal is called.
 */
package com.peldelia.ext.data.serialize.unmarshal;

import com.allavan.data.serialize.SerializeException;
import com.peldelia.ext.data.common.ClassHelper;
import com.peldelia.ext.data.serialize.SerializationHandlerRegistry;
import com.peldelia.ext.data.serialize.SerializationHelper;

import java.util.List;

public class Unmarshaller {

	private IUnmarshallingNode rootNode;

	private IUnmarshallingContext context;

	/**
	 * Resolves the root class, falling back to the SDO DataObject class in SDO format;
	 * "__isNullOrEmpty" equal to "null" forces null, and a null class is only accepted when the
	 * node has no children and no text.
	 */
	protected Class getClass(IUnmarshallingNode node) {
		Class clazz = SerializationHelper.getClass(node);
		if (clazz == null && context.getSerializeOption().isSDOFormat()) {
			clazz = ClassHelper.forName("commonj.sdo.DataObject");
		}

		if ("null".equals(node.getAttribute("__isNullOrEmpty"))) {
			clazz = null;
		}
		
		if (clazz == null && (node.getChildren().size() > 0 || node.getText() != null)){
			throw new SerializeException("cannot unmarshalled," +
					"because the root object class is unknow.");
		}
		return clazz;
	}

	public Object unmarshal() {
		SerializationHandlerRegistry.getHandler(getClass(rootNode)).unmarshal(rootNode, context);
		List<IUnmarshallingSynchronization> list = context.getSynchronizations();
		// Runs after the whole tree so that references to objects unmarshalled later in the tree
		// can find them in the context.
		for (IUnmarshallingSynchronization sync : list) {
			sync.afterUnmarshal(context);
		}
		
		return rootNode.getValue();
	}

	public IUnmarshallingNode getRootNode() {
		return rootNode;
	}

	public void setRootNode(IUnmarshallingNode rootNode) {
		this.rootNode = rootNode;
	}

	public IUnmarshallingContext getContext() {
		return context;
	}

	public void setContext(IUnmarshallingContext context) {
		this.context = context;
	}
}
