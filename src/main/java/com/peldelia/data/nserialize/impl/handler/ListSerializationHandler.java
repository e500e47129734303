/*
 * Handles any List implementation as a sequence of entry nodes, one per element in index order.
 * Elements are marshalled with no explicit type, and the list's containerIsGod flag is passed on
 * to each element. Unmarshal creates the list, registers it, and then appends each entry's value
 * in document order.
 */
package com.peldelia.data.nserialize.impl.handler;

import com.peldelia.ext.data.nserialize.SerializeException;
import com.peldelia.ext.data.nserialize.UnmarshallingHelper;
import com.peldelia.ext.data.nserialize.context.IMarshallingContext;
import com.peldelia.ext.data.nserialize.context.IUnmarshallingContext;
import com.peldelia.ext.data.nserialize.handler.HandlerOrder;
import com.peldelia.ext.data.nserialize.handler.ISerializationHandler;
import com.peldelia.ext.data.nserialize.node.ISerializationNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于List的序列化处理器
 * 
 * 
 */
public class ListSerializationHandler extends AbstractCollectionSerializationHandler implements ISerializationHandler {

	/**
	 * 判断当前元素类型时list及其子类
	 */
	public boolean canHandle(Class clazz) {
		return List.class.isAssignableFrom(clazz);
	}

	/**
	 * 处理器的排序值为70
	 */
	public int getOrder() {
		return HandlerOrder.LIST_HANDLER;
	}

	/**
	 * 在序列化时，会将当前节点的所有元素生成entry节点，再将元素的内容交个更上层序列化
	 * 
	 * 在序列化前写入类型元数据，同时，传递上下文的上帝模式标识
	 */
	public void marshal(ISerializationNode node, Class objectExplicitType,
			Object object, IMarshallingContext context) throws SerializeException {
		writeTypeMeta(node, objectExplicitType, object, context);
		List list = (List) object;
		
		int length = list.size();
		for(int i=0;i<length;i++){
			ISerializationNode entryNode = node.createEntry();
			Object element = list.get(i);
			// Null is passed as the explicit type for every element. Passing containerIsGod on
			// lets element handlers such as the basic-type one leave out xsi:type.
			context.marshal(entryNode, null, element, context.containerIsGod());
		}
	}

	/**
	 * 在解析的时候，需要创建list容器，再将每个entry的子节点转换为元素，并设置给list容器
	 */
	public Object unmarshal(ISerializationNode node, Class objectExplicitType,
			IUnmarshallingContext context) throws SerializeException {
		List list = null;
		// ArrayList is passed to the helper as the default class, where the array and bean
		// handlers pass none.
		list = (List) UnmarshallingHelper.instantiateNewInstance(objectExplicitType, node, ArrayList.class);
		context.addUnmarshalledObject(node, list);
		while(node.hasEntrys()){
			ISerializationNode entryNode = node.nextEntry();
			// Each entry is unmarshalled with no explicit type and with this list as its parent;
			// its value is appended in document order.
			Object element = context.unmarshal(entryNode, null, list);
			list.add(element);
		}
		return list;
	}

}
