/*
 * Marshals an object graph into serialization nodes, choosing a handler for each value. Handlers
 * call back into marshal for nested values, so depth, the container flag and two object caches are
 * shared across the recursion. An object met again while it is still being written becomes an sdo
 * ref to the path of its first node. If it lies within the depth limit it is also queued. The
 * queue is replayed through synMarshal once the outermost call returns.
 */
package com.peldelia.data.nserialize.impl.context;

import com.peldelia.ext.data.common.ClassHelper;
import com.peldelia.ext.data.nserialize.SerializeOption;
import com.peldelia.ext.data.nserialize.context.IMarshallingContext;
import com.peldelia.ext.data.nserialize.handler.ISerializationHandler;
import com.peldelia.ext.data.nserialize.handler.ISerializationHandlerRegistry;
import com.peldelia.ext.data.nserialize.node.ISerializationNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultMarshallingContext implements IMarshallingContext {
	public void marshal(ISerializationNode rootNode, Object rootObject) {
		marshal(rootNode, null, rootObject);
	}

	public void marshal(ISerializationNode node, Class objectExplicitType, Object object) {
		marshal(node, objectExplicitType, object, false);
	}

	public void marshal(ISerializationNode node, Class objectExplicitType,
			Object object, boolean containerIsGod) {
		
		
		// Saved and restored so a nested call's flag does not leak back to its caller.
		boolean oldContainerIsGod = this.containerIsGod;
		this.containerIsGod = containerIsGod;
		//声明为Object的值没有显式类型, 按实际类型处理并写出类型
		if (objectExplicitType == Object.class)
			objectExplicitType = null;
		
		if (marshallingOver){
			synMarshal(node,objectExplicitType,object);
			this.containerIsGod = oldContainerIsGod;
			return;
		}

		// Depth starts at -1, so the outermost call runs at 0, which is what currentIsRoot checks.
		depth++;

		if (object == null) {
			retrieveHandler(null).marshal(node, objectExplicitType, object,
					this);
		} else {
			if (ClassHelper.isBasicType(object.getClass())) {
				if (!ClassHelper.isBasicType(objectExplicitType)) //声明为Number, Serializable等的值同样按实际类型处理
					objectExplicitType = null;
				Class retrieveClass=objectExplicitType!=null?objectExplicitType:object.getClass();
				retrieveHandler(retrieveClass).marshal(node, objectExplicitType, object,
                          this);
			} else {		
				// Type metadata is written when the container does not decide the type and the
				// declared class is not the runtime class. A List declaration with an ArrayList
				// value is one case; no declared type at all is another.
				needWriteTypeMeta = (!containerIsGod)
						&& (objectExplicitType != object.getClass());
				String existingReferenceKey = (String) marshalledObjects
						.get(object);
				
				if (existingReferenceKey != null){
					// The object is an ancestor still being written, so a reference replaces a
					// recursive write that would never end.
					if (cycleReferences.get(object) != null){
						
						node.addAttribute("sdo", "ref",
								"commonj.sdo", "#"
										+ existingReferenceKey.toString());
						// A depth option of -1 turns queuing off; otherwise a reference at depth
						// no greater than the limit is written out fully later.
						if(getOption().getDepth() != -1 && depth <= getOption().getDepth())
							synchronizations.add(new MarshallingSynchronization(depth,node,object));
					} else {
						cycleReferences.put(object, "1");
						
						retrieveHandler(object.getClass()).marshal(node, objectExplicitType, object, this);
						cycleReferences.remove(object);
					}
				} else {
					cycleReferences.put(object, "1");
					// The first node's absolute path becomes the reference key for later
					// occurrences.
					addMarshalledObject(node, object);
					retrieveHandler(object.getClass()).marshal(node, objectExplicitType, object, this);					
					cycleReferences.remove(object);
				}
			}
		}
		
		this.containerIsGod = oldContainerIsGod;

		depth--;
		// Back at the outermost level, the queued writes run. marshallingOver stays set, so every
		// later marshal call on this context goes through synMarshal.
		if (depth == -1 && !marshallingOver){
			marshallingOver = true;
			for(Object o : synchronizations){
				IMarshallingSynchronization syn = (IMarshallingSynchronization)o;
				// synMarshal increments depth on entry, so a write queued at depth 3 starts at 2
				// and runs at 3 again.
				depth = syn.getObjectDepth()-1;
				syn.run(this);
			}
		}
	}

	/**
	 * Replays a deferred write without type metadata, using the handler for the runtime class. An
	 * already written object deeper than the depth limit is skipped, which bounds how far a cycle
	 * is unrolled.
	 */
	private void synMarshal(ISerializationNode node, Class objectExplicitType,
			Object object) {
		if(!marshallingOver) throw new IllegalStateException("the marshalling is not over,so cannot invoke this method.");
		depth++;
		needWriteTypeMeta = false;
		String existingReferenceKey = (String) marshalledObjects.get(object);
		if (existingReferenceKey != null && getOption().getDepth() != -1 && depth > getOption().getDepth()){
			depth--;
			return;	
		}
		if (object == null) {
			retrieveHandler(null).marshal(node, objectExplicitType, object,
					this);
		} else {
			retrieveHandler(object.getClass()).marshal(node, objectExplicitType, object,
                      this);
		}
		depth--;
	}

	private ISerializationHandlerRegistry registry;

	private MarshalledObjectCache marshalledObjects = new MarshalledObjectCache();

	private MarshalledObjectCache cycleReferences = new MarshalledObjectCache();

	private SerializeOption option;

	private boolean needWriteTypeMeta;

	private int depth = -1;

	public void setHandlerRegistry(ISerializationHandlerRegistry registry) {
		this.registry = registry;
	}

	public ISerializationHandler retrieveHandler(Class clazz) {
		return getHandlerRegistry().retrieveHandler(clazz);
	}

	public SerializeOption getOption() {
		if (option == null) {
			option = new SerializeOption();
		}
		return option;
	}

	public void setOption(SerializeOption option) {
		this.option = option;
	}

	private boolean marshallingOver;

	private List synchronizations = new ArrayList(8);

	private boolean containerIsGod;

	public boolean containerIsGod() {
		return containerIsGod;
	}

	public void addMarshalledObject(ISerializationNode node, Object object) {
		String currentPath = node.getAbsolutePath();
		marshalledObjects.put(object, currentPath);
	}

	public boolean currentIsRoot() {
		return depth == 0;
	}

	public ISerializationHandlerRegistry getHandlerRegistry() {
		if (registry == null) {
			registry = ISerializationHandlerRegistry.DEFAULT;
		}
		return registry;
	}

	public boolean needWriteTypeMeta() {
		return needWriteTypeMeta;
	}

	private Map<String, Boolean> elementIsQualifiedMap = new HashMap<String, Boolean>();
	private Map<String, Boolean> attributeIsQualifiedMap = new HashMap<String, Boolean>();

	public boolean elementIsQualified(String namespaceURI) {
		Boolean result = elementIsQualifiedMap.get(namespaceURI);
		return result == null ? Boolean.FALSE.booleanValue() : result.booleanValue();
	}

	public boolean attributeIsQualified(String namespaceURI) {
		Boolean result = attributeIsQualifiedMap.get(namespaceURI);
		return result == null ? Boolean.FALSE.booleanValue() : result.booleanValue();
	}

	public void setElementIsQualified(String namespaceURI, boolean isQualified) {
		elementIsQualifiedMap.put(namespaceURI, isQualified);
	}

	public void setAttributeIsQualified(String namespaceURI, boolean isQualified) {
		attributeIsQualifiedMap.put(namespaceURI, isQualified);

	}
	
	
	public String getPrefix(ISerializationNode node,String namespaceURI){
		String prefix = node.getPrefix(namespaceURI);
		if(prefix == ":"){
			node.setPrefix(null, namespaceURI);
			prefix = node.getPrefix(namespaceURI);
		}
		return prefix;
	}

}
