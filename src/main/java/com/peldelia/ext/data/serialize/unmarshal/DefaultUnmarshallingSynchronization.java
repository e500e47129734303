/*
 * Resolves a node that refers to an earlier object by id: after unmarshalling, it reads the node's
 * "__refid" attribute, looks that id up in the context and, if found, hands the object to the
 * parent's handler.
 */
package com.peldelia.ext.data.serialize.unmarshal;

public class DefaultUnmarshallingSynchronization implements
		IUnmarshallingSynchronization {

	private IUnmarshallingNode unHitRefNode;

	public DefaultUnmarshallingSynchronization(IUnmarshallingNode unHitRefNode) {
		this.unHitRefNode = unHitRefNode;
	}

	public void afterUnmarshal(IUnmarshallingContext context) {
		String refObjectId = unHitRefNode.getAttribute("__refid");
		Object cachedObject = context.getUnmarshalledObject(refObjectId);
		// An id with no cached object leaves the node unchanged.
		if (cachedObject != null) {
			unHitRefNode.setValue(cachedObject);
			unHitRefNode.getParent().getHandler().setChildValue(unHitRefNode,
					context);
		}
		
	}

}
