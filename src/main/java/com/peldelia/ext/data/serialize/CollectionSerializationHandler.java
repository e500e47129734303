/*
 * Marshals and unmarshals collection-like values; subclasses supply iteration, the type label,
 * metadata and construction. marshal repeats the id/__refid bookkeeping of the base handler, then
 * creates one child entry per element. In flat mode (no outer collection node, and not itself an
 * entry), entries take the property's own name, carry __collectionid and __collection, and the
 * collection node is orphaned, so the elements appear as repeated siblings. unmarshal reverses
 * this by gathering same-named siblings under a rebuilt collection node. It then resolves
 * references or null, creates the collection, hands it to the parent and unmarshals the entries.
 */
package com.peldelia.ext.data.serialize;

import com.allavan.data.serialize.SerializeException;
import com.peldelia.ext.data.common.ClassHelper;
import com.peldelia.ext.data.common.DataObjectHelper;
import com.peldelia.ext.data.serialize.marshal.IMarshallingContext;
import com.peldelia.ext.data.serialize.marshal.IMarshallingNode;
import com.peldelia.ext.data.serialize.marshal.IdGenerator;
import com.peldelia.ext.data.serialize.unmarshal.DefaultUnmarshallingSynchronization;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingContext;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingNode;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingSynchronization;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class CollectionSerializationHandler implements ISerializationHandler{
	
	public List<IMarshallingNode> marshal(IMarshallingNode currentNode, IMarshallingContext context) {
		// In flat mode a collection has no node of its own, so it cannot be the root.
		if(currentNode.isRoot() && context.getSerializeOption().isCreateOuterCollectionNode()==false)			
			throw new UnsupportedOperationException("the root object is Collection,not supported marshalled to XML!");		
		Object object=currentNode.getValue();
		// isNestedCollection stays false only for a property-level collection in flat mode.
		// Entries of another collection, and every collection when outer nodes are enabled, use
		// "__entry" children.
		boolean isNestedCollection=currentNode.isEntry();
		IdGenerator idGen=context.getIdGenerator();
		SerializeOption serializeOption=context.getSerializeOption();
		if(isNestedCollection==false && serializeOption.isCreateOuterCollectionNode()==true){
			isNestedCollection=true;
		}
		Object id=context.getMarshalledObjectId(object);
		
		boolean inCache=false;
		// This mirrors the base handler, but __type is kept here.
		if(id!=null){//in the cache
			inCache=true;
			if(currentNode.getAttribute("__refid")==null){
				currentNode.addAttribute("__refid", id.toString());
			}
			if(serializeOption.getDepth()==-1 || currentNode.getDepth()>serializeOption.getDepth())
				return Collections.emptyList();
		}else{
			id=idGen.next();
			context.addMarshalledObject(object, id);
			currentNode.addAttribute("__id", id.toString());
		}
		// Metadata is written only on an object's first occurrence, never on a reference.
		if((serializeOption.isVerbose() || currentNode.needMeta()) && !inCache)//set collection type
			setCollectionMeta(object,currentNode);		
		List<IMarshallingNode> entryNodes = new ArrayList<IMarshallingNode>();		
		Iterator iter = iterator(object);
		int pos=0;		
		while(iter.hasNext()){
			Object entry = iter.next();			
			String entryNodeName = null;
			if(!isNestedCollection){				
				entryNodeName = currentNode.getName();
			} else {
				entryNodeName = "__entry";
			}	
			IMarshallingNode entryNode = currentNode.createChildNode();
			entryNode.setName(entryNodeName);
			entryNode.setEntry(true);
			entryNode.setValue(entry);
			entryNodes.add(entryNode);
			// Entries of a collection seen earlier get no __index.
			if(!inCache)
				entryNode.addAttribute("__index", String.valueOf(pos));
			if(!isNestedCollection && !inCache){
				// In flat mode these attributes let the reader regroup sibling entries into one
				// collection.
				entryNode.addAttribute("__collectionid", id.toString());	
				entryNode.addAttribute("__collection", getCollectionType());
			}
			// The collection's __refid is copied onto every entry, since in flat mode the entries
			// are the nodes that remain in the output.
			String refCollectionId = currentNode.getAttribute("__refid");
			if(refCollectionId != null){
				entryNode.addAttribute("__refid", refCollectionId);
			}			
			// Hook for subclasses to adjust each entry; the default at the end of this class does
			// nothing.
			fixedEntryNode(entryNode,context);			
			pos++;
		}		
		// With no children on the node, it is marked "empty" and nothing is returned for further
		// marshalling.
		if(currentNode.getChildren().size()==0){
			currentNode.addAttribute("__isNullOrEmpty", "empty");
			return Collections.emptyList();
		}		
		// The collection node is orphaned only in flat mode; in both modes its entries are
		// returned.
		if(!isNestedCollection)
			currentNode.turnToOrphan();
		return entryNodes;
	}
	
	public abstract Iterator iterator(Object object);
	
	public abstract String getCollectionType();
	
	public abstract void setCollectionMeta(Object object,IMarshallingNode currentNode);
	
	public void fixedEntryNode(IMarshallingNode entryNode,IMarshallingContext context){
		return;
	}
	
	public void unmarshal(IUnmarshallingNode currentNode, IUnmarshallingContext context) throws SerializeException {
		boolean isNestedCollection=currentNode.isEntry();
		IUnmarshallingNode collectionNode = null;
		// A flat-mode entry was reached, so a collection node must be rebuilt from it and its
		// siblings.
		if(!isNestedCollection){
			if(context.getSerializeOption().isCreateOuterCollectionNode()){
				collectionNode = currentNode;
			}else{
				IUnmarshallingNode parentNode = currentNode.getParent();
				// The parent creates a new node that stands in for the collection.
				collectionNode = parentNode.createNode();	
				
                 Class collectionClazz=currentNode.getNodeClass();
				
				if(collectionClazz!=null){//set the collection class
					// A Collection class moves to the collection node, and the entry loses its
					// class. For String[], the collection node gets String[] and the entry gets
					// String.
					if(Collection.class.isAssignableFrom(collectionClazz)){
						collectionNode.setNodeClass(collectionClazz);
						currentNode.setNodeClass(null);
					}else if (collectionClazz.isArray()) {								
						collectionNode.setNodeClass(collectionClazz);						
						currentNode.setNodeClass(collectionClazz.getComponentType());
					}					
				}
				
				String propertyName = currentNode.getName();
				collectionNode.setName(propertyName);	
				// The entry's __collectionid becomes the rebuilt node's __id.
				String collectionId = currentNode.removeAttribute("__collectionid");				
				collectionNode.addAttribute("__id",collectionId);		
				
				List<IUnmarshallingNode> children = parentNode.getChildren();
				List<IUnmarshallingNode> entryNodes = new ArrayList<IUnmarshallingNode>();		
				IUnmarshallingNode node;				
				// Scans siblings from the current index onward and takes each one that is not yet
				// unmarshalled and has the same name. Its collection markers are stripped.
				for(int i = currentNode.getIndex();i < children.size();i++){
					node = children.get(i);
					if(node.isUnmarshalled()==false && propertyName.equals(node.getName())){
						node.removeAttribute("__collection");
						node.removeAttribute("__collectionid");
						entryNodes.add(node);
					}
				}				
				parentNode.addChild(collectionNode);
				// A lone entry with no __index, no children and no text is a placeholder. Its
				// __refid and __isNullOrEmpty move to the collection node, and it is not kept as
				// an element.
				if(entryNodes.size()==1){
					IUnmarshallingNode firstEntry=entryNodes.get(0);
					String collectionIndex=firstEntry.getAttribute("__index");
					if(collectionIndex==null 
							&& firstEntry.getChildren().size()==0 
							&& firstEntry.getText()==null){
						String refId =firstEntry.removeAttribute("__refid");
						collectionNode.addAttribute("__refid", refId);
						String isNullOrEmpty=firstEntry.removeAttribute("__isNullOrEmpty");
						collectionNode.addAttribute("__isNullOrEmpty", isNullOrEmpty);
						entryNodes.clear();
					}
				}				
				// The component type is copied from the entry to the collection node.
				collectionNode.addAttribute("__componentType", 
						currentNode.getAttribute("__componentType"));				
				for(IUnmarshallingNode entryNode : entryNodes){
					collectionNode.addChild(entryNode);
				}
			}
		} else {
			collectionNode = currentNode;
		}	
		// From here the steps follow the base handler's unmarshal, applied to the collection node.
		if(collectionNode.isUnmarshalled()==true)
			return;
		collectionNode.setUnmarshalled(true);
		collectionNode.setHandler(this);	
		if(!collectionNode.isNeedSet())
			return;
		if(!collectionNode.isRoot()){
			String refObjectId = collectionNode.getAttribute("__refid");				
			if (refObjectId != null) {			
				Object cachedObject = context.getUnmarshalledObject(refObjectId);
				if (cachedObject!=null) {//get the unmarshalled object
					collectionNode.setValue(cachedObject);					
					//set the value to parent
					collectionNode.getParent().getHandler().setChildValue(collectionNode, context);					
					return;
				} else {//delay the refer setter.
					IUnmarshallingSynchronization sync = new DefaultUnmarshallingSynchronization(collectionNode);
					context.addSynchronization(sync);					
					return;
				}				
			}
		}
		// Only the "null" marker yields a null value. An "empty" marker falls through and creates
		// an empty collection.
		if(collectionNode.getChildren().size()==0 && 
				"null".equals(collectionNode.getAttribute("__isNullOrEmpty"))){
			collectionNode.setValue(null);
			if(!collectionNode.isRoot())
				collectionNode.getParent().getHandler().setChildValue(collectionNode, context);
			return;
		}					
		String collectionId = collectionNode.getAttribute("__id");
		// The collection is created, handed to the parent and cached under its id before the
		// entries are unmarshalled, so an entry that refers back to it can find it.
		Object collection = createCollection(collectionNode,context);		
		collectionNode.setValue(collection);
		if(!collectionNode.isRoot())
			collectionNode.getParent().getHandler().setChildValue(collectionNode, context);
		if(collectionId != null){
			context.addUnmarshalledObject(collectionId, collection);
		}
		unmarshalEntryNodes(collectionNode,context);
	}

	
	public abstract Object createCollection(IUnmarshallingNode currentNode, IUnmarshallingContext context);

	public void unmarshalEntryNodes(IUnmarshallingNode collectionNode, IUnmarshallingContext context) {
		Class collectionClazz = collectionNode.getNodeClass();
		boolean isArray = false;
		if(collectionClazz != null && collectionClazz.isArray())
			isArray = true;
		
		String entryType = null;
		List<IUnmarshallingNode> entryNodes = collectionNode.getChildren();		
		int index = 0;
		for(IUnmarshallingNode entryNode : entryNodes){
			// An entry without __index receives its position in the child list, counting from 0.
			if(entryNode.getAttribute("__index")==null)
				entryNode.addAttribute("__index", index + "");
			entryNode.setEntry(true);
			// Reference entries are resolved by the handler registered for Object.class, without
			// any type inference.
			if(entryNode.getAttribute("__refid")!=null){
				SerializationHandlerRegistry.getHandler(Object.class).unmarshal(entryNode,context);
				index++;
				continue;
			}
			
			// For a typed array, the entry keeps its own class if that class is a data object or
			// concrete; otherwise it falls back to the array's component type.
			if(isArray && collectionClazz.getComponentType() != Object.class){
				Class elementClazz = SerializationHelper.getClass(entryNode);				
				if (DataObjectHelper.isDataObjectClass(elementClazz) || ClassHelper.isConcreteClass(elementClazz))				
					entryNode.setNodeClass(elementClazz);
				else				
					entryNode.setNodeClass(collectionClazz.getComponentType());
			}			
			// The first entry's __type becomes the default for later entries that lack one. For
			// example, if entry 0 has "java:X" and entry 1 has none, entry 1 gets "java:X".
			if(index == 0){
				entryType = entryNode.getAttribute("__type");
			}else{
				if(entryNode.getAttribute("__type") == null)
					entryNode.addAttribute("__type", entryType);
			}
			Class entryClass = SerializationHelper.getClass(entryNode);
			// Each entry is sent to the registry's handler for its resolved class.
			SerializationHandlerRegistry.getHandler(entryClass).unmarshal(entryNode,context);
			index++;
		}
	}
}
