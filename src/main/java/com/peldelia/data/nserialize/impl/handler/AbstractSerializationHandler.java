/*
 * Base class for object-style handlers that records an object's runtime class on its node. The
 * root node is handled apart from the others: it is renamed and registered with the context.
 * Nested nodes get xsi:type only when the context asks for type metadata.
 */
package com.peldelia.data.nserialize.impl.handler;

import com.peldelia.ext.data.nserialize.SerializationConstants;
import com.peldelia.ext.data.nserialize.context.IMarshallingContext;
import com.peldelia.ext.data.nserialize.handler.ISerializationHandler;
import com.peldelia.ext.data.nserialize.node.ISerializationNode;

/**
 * 通用序列化的抽象处理器
 * 
 * 该抽象处理器定义了序列化对象类型的输出规则
 *  
 *
 */
public abstract class AbstractSerializationHandler implements ISerializationHandler {

	/**
	 * 在节点中写入类型元数据，会根据上下文是否是根节点来判断是否是根节点的写入规则。
	 * 在序列化根节点时，会额外设置根节点的名称并写入原来的类型信息
	 */
	protected void writeTypeMeta(ISerializationNode node, Class objectExplicitType, Object object, IMarshallingContext context) {
		// For the root, the type attribute is written whatever needWriteTypeMeta says.
		if(context.currentIsRoot()){
			//设置根节点为原类型的简单名称
			node.setName("exs", object.getClass().getSimpleName(), SerializationConstants.NS_EXS);
			// The root object is recorded against its node here, before any child is written,
			// because the subclasses shown call writeTypeMeta first.
			context.addMarshalledObject(node, object);
			node.addAttribute("xsi", "type", "http://www.w3.org/2001/XMLSchema-instance", object.getClass().getName());
		}else if(context.needWriteTypeMeta()){
			node.addAttribute("xsi", "type", "http://www.w3.org/2001/XMLSchema-instance", object.getClass().getName());
		}
		
		
	}
}
