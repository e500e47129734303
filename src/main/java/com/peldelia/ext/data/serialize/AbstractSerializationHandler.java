/*
 * Provides the template for node handlers: marshal and unmarshal perform the shared
 * object-identity bookkeeping, then delegate to doInMarshal and doInUnmarshal. When marshalling,
 * the context maps each object already written to an id. A repeated object gets a __refid instead
 * of a new __id and may stop before its children are written. When unmarshalling, a node is marked
 * done on entry. A non-root __refid is resolved from the context cache, or deferred through a
 * synchronization until its target exists.
 */
package com.peldelia.ext.data.serialize;

import com.allavan.data.serialize.SerializeException;
import com.peldelia.ext.data.serialize.marshal.IMarshallingContext;
import com.peldelia.ext.data.serialize.marshal.IMarshallingNode;
import com.peldelia.ext.data.serialize.marshal.IdGenerator;
import com.peldelia.ext.data.serialize.unmarshal.DefaultUnmarshallingSynchronization;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingContext;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingNode;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingSynchronization;

import java.util.Collections;
import java.util.List;

public abstract class AbstractSerializationHandler implements ISerializationHandler{
	
	public List<IMarshallingNode> marshal(IMarshallingNode currentNode, IMarshallingContext context) {
		Object object=currentNode.getValue();
		if(currentNode.isRoot() && object!=null){
			// Only the root records its runtime class, as "java:" followed by the class name.
			currentNode.addAttribute("__type", "java:"+object.getClass().getName());
		}
		IdGenerator idGen=context.getIdGenerator();
		SerializeOption serializeOption=context.getSerializeOption();
		// A non-null id means this object was marshalled earlier in the same context.
		Object id=context.getMarshalledObjectId(object);
		if(id!=null){
			// The reference is added only once, and __type is then removed, so a reference node
			// carries no type.
			if(currentNode.getAttribute("__refid")==null){
				currentNode.addAttribute("__refid", id.toString());
				currentNode.removeAttribute("__type");
			}
			// With depth -1, or with the node deeper than the limit, only the reference is
			// written. For example, with limit 2, a node at depth 3 returns no children, while a
			// node at depth 1 is expanded again.
			if(serializeOption.getDepth()==-1 || currentNode.getDepth()>serializeOption.getDepth())
				return Collections.emptyList();
		}else{
			// The object is registered before doInMarshal runs, so a cycle back to it is found as
			// a reference rather than recursing.
			id=idGen.next();
			context.addMarshalledObject(object, id);
			currentNode.addAttribute("__id", id.toString());
		}		
		SerializationHelper.setCategory(serializeOption,currentNode,false);		
		return doInMarshal(currentNode,context);
	}
	
	public abstract List<IMarshallingNode> doInMarshal(IMarshallingNode currentNode, IMarshallingContext context);
		
	public void unmarshal(IUnmarshallingNode currentNode, IUnmarshallingContext context) throws SerializeException {		
		if(currentNode.isUnmarshalled()==true)
			return;
		// The node is marked before any other work so that a second visit returns at once. The
		// handler is stored so that children can reach it through getParent().getHandler().
		currentNode.setUnmarshalled(true);
		currentNode.setHandler(this);	
		if(!currentNode.isNeedSet())
			return;
		// A root node is never treated as a reference.
		if(!currentNode.isRoot()){
			String refObjectId = currentNode.getAttribute("__refid");				
			if (refObjectId != null) {			
				Object cachedObject = context.getUnmarshalledObject(refObjectId);
				if (cachedObject!=null) {//get the unmarshalled object
					// The cached object becomes this node's value, and the parent's handler stores
					// it through setChildValue.
					currentNode.setValue(cachedObject);					
					//set the value to parent
					currentNode.getParent().getHandler().setChildValue(currentNode, context);					
					return;
				} else {//delay the refer setter.
					// The target is not unmarshalled yet, so resolution is queued on the context
					// for later.
					IUnmarshallingSynchronization sync = new DefaultUnmarshallingSynchronization(currentNode);
					context.addSynchronization(sync);					
					return;
				}				
			}
		}				
		doInUnmarshal(currentNode,context);
	}
	
	public abstract void doInUnmarshal(IUnmarshallingNode currentNode, IUnmarshallingContext context);

}
