/*
 * Marshals Java arrays element by element into entry nodes and rebuilds them on unmarshal. Each
 * element goes back to the context, which picks its handler, so nested arrays work the same way.
 * Unmarshal first reads all entries to size the array, then registers the empty array with the
 * context, then fills it slot by slot.
 */
package com.peldelia.data.nserialize.impl.handler;

import com.peldelia.ext.data.nserialize.SerializeException;
import com.peldelia.ext.data.nserialize.context.IMarshallingContext;
import com.peldelia.ext.data.nserialize.context.IUnmarshallingContext;
import com.peldelia.ext.data.nserialize.handler.HandlerOrder;
import com.peldelia.ext.data.nserialize.handler.ISerializationHandler;
import com.peldelia.ext.data.nserialize.node.ISerializationNode;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * 数组的序列化处理器
 * 
 * 
 */
public class ArraySerializationHandler extends AbstractCollectionSerializationHandler implements ISerializationHandler {

	/**
	 * 判断当前对象是否时一个数组
	 */
	public boolean canHandle(Class clazz) {
		return clazz.isArray();
	}

	/**
	 * 数组处理器的排序值为60
	 */
	public int getOrder() {
		return HandlerOrder.ARRAY_HANDLER;
	}

	/**
	 * 将当前节点输出为entry数组，每个元素都转换为一个entry节点，交给上下文继续序列化
	 */
	public void marshal(ISerializationNode node, Class objectExplicitType,
			Object object, IMarshallingContext context) throws SerializeException {
		writeTypeMeta(node, objectExplicitType, object, context);
		
		// The declared component type is passed down to each element, e.g. String for a String[]
		// explicit type. With no explicit type, elements get null, so element handlers such as the
		// basic-type one may write their own xsi:type.
		Class explicitComponentType = (objectExplicitType!=null?objectExplicitType.getComponentType():null);
		
		int length = Array.getLength(object);
		for(int i=0;i<length;i++){
			ISerializationNode entryNode = node.createEntry();
			Object element = Array.get(object, i);
			context.marshal(entryNode, explicitComponentType, element);
		}
	}

	public Object unmarshal(ISerializationNode node, Class objectExplicitType,
			IUnmarshallingContext context) throws SerializeException {
		// Unlike marshal, this needs a non-null array explicit type, because its component type
		// decides the class of the new array.
		Class componentType = objectExplicitType.getComponentType();
		List<ISerializationNode> entryNodes = new ArrayList<ISerializationNode>();
		// Entries are gathered first because Array.newInstance needs the length up front; for
		// example, three entries give a length-3 array.
		while(node.hasEntrys()){
			ISerializationNode entryNode = node.nextEntry();
			entryNodes.add(entryNode);
		}
		Object array = Array.newInstance(componentType, entryNodes.size());
		// The array is registered before any element is unmarshalled, and each element is then
		// read with the array passed as its parent.
		context.addUnmarshalledObject(node, array);
		
		for(int i=0;i<entryNodes.size();i++){
			Object element = context.unmarshal(entryNodes.get(i), componentType, array);
			Array.set(array, i, element);
		}
		
		return array;
	}

}
