/*
 * Base class for handlers that write a collection as a sequence of entry nodes. Subclasses call
 * writeTypeMeta before writing any entries, and it records the object's runtime class name only
 * when the marshalling context asks for type metadata.
 */
package com.peldelia.data.nserialize.impl.handler;

import com.peldelia.ext.data.nserialize.SerializationConstants;
import com.peldelia.ext.data.nserialize.context.IMarshallingContext;
import com.peldelia.ext.data.nserialize.handler.ISerializationHandler;
import com.peldelia.ext.data.nserialize.node.ISerializationNode;

/**
 * 基于java.util.Collection的序列化的抽象处理器
 * 
 * 该抽象处理器定义了序列化元素类型的输出规则
 *  
 *
 */
public abstract class AbstractCollectionSerializationHandler implements ISerializationHandler {

	/**
	 * 按规则在节点中写入类型元数据，会根据上下文的“是否需要写入类型元数据”标识来判断是否需要写入类型元数据。
	 * 需要写入元数据的时候，根据当前节点是否是条目节点，使用不同的命名空间写入元数据的类型。
	 * 
	 * @param node 元素节点
	 * @param objectExplicitType 节点对象的显式类型
	 * @param object 节点对象
	 * @param context 序列化上下文
	 */
	protected void writeTypeMeta(ISerializationNode node, Class objectExplicitType, Object object, IMarshallingContext context) {
		// When the flag is off, the node carries no class name at all.
		if(context.needWriteTypeMeta()){
			// An entry node gets the standard xsi:type attribute, and any other node gets
			// exs:collection_type in the NS_EXS namespace; both hold the runtime class name, not
			// the explicit type.
			if(node.isEntry()){
				node.addAttribute("xsi", "type", "http://www.w3.org/2001/XMLSchema-instance", object.getClass().getName());
			}else{
				node.addAttribute("exs", "collection_type", SerializationConstants.NS_EXS, object.getClass().getName());
			}			
		}
	}
}
