/*
 * Turns an object into a marshalling-node tree one level at a time. The public marshal builds a
 * root node holding rootObject and lets the handler chosen for its class create child nodes. The
 * private marshal then processes each level: for every node it gets the handler for the class of
 * the node's value, collects the children that handler returns, and recurses on that next level
 * until a level is empty. setRootObject and setContext must be called first; the same context is
 * passed to every handler.
 */
package com.peldelia.ext.data.serialize.marshal;

import com.peldelia.data.serialize.impl.marshal.DefaultMarshallingNode;
import com.peldelia.ext.data.serialize.ISerializationHandler;
import com.peldelia.ext.data.serialize.SerializationHandlerRegistry;

import java.util.ArrayList;
import java.util.List;

/**
 * 序列化工具类，先根据序列化上下文创建根节点，再调用类型处理器生成类型对应的子节点。
 * 按照树形结构的深度，重复生成序列化节点。
 */
public class Marshaller {
    private Object rootObject;
    private IMarshallingContext context;

    /**
     * 序列化对象为节点树
     * 
     * @param rootNodeName 根节点名称
     * @return the root node(marshalling node)
     */
    public IMarshallingNode marshal(String rootNodeName) {
        IMarshallingNode rootNode = DefaultMarshallingNode.createRootNode(rootNodeName);
        rootNode.setValue(rootObject);
        
        // 根据第一个对象的Class属性, 得到相应的handler
        ISerializationHandler handler = SerializationHandlerRegistry.getHandler(rootObject == null ? null : rootObject.getClass());
        
        // 根据handler生成子节点
        List<IMarshallingNode> childNodes = handler.marshal(rootNode, context);
        
        // 构建下一级depth的节点
        List<IMarshallingNode> currentDepthNodes = new ArrayList<IMarshallingNode>();
        // Copying into a new list protects the handler's returned list, because the private
        // marshal clears its argument.
        currentDepthNodes.addAll(childNodes);
        
        // 递归marshal下一级节点
        marshal(currentDepthNodes);
        
        return rootNode;
    }
    
    /**
     * 按深度逐层递归生成树形结构
     * @param nodes 深度相同的节点
     */
    private void marshal(List<IMarshallingNode> nodes){
        
    	// 已经是leaf节点
        if(nodes.size() == 0) return;
        
        // 构建下一级depth的节点
        List<IMarshallingNode> currentDepthNodes = new ArrayList<IMarshallingNode>();
        // Recursion depth equals tree depth, with one call per level rather than one per node.
        for(IMarshallingNode node:nodes){
            
        	// 基本类型，collection, node
            Class nodeValueClazz = (node.getValue() == null ? null: node.getValue().getClass());
            
            // 得到该对象的类型, 取相应的handler
            ISerializationHandler handler = SerializationHandlerRegistry.getHandler(nodeValueClazz);
            
            // 生成的子节点
            List<IMarshallingNode> childNodes = handler.marshal(node, context);
            
            // 保存
            currentDepthNodes.addAll(childNodes);
        }
        
        // 递归
        nodes.clear();
        // The recursion stops once a level produces no children.
        marshal(currentDepthNodes);
    }

	public IMarshallingContext getContext() {
		return context;
	}

	public void setContext(IMarshallingContext context) {
		this.context = context;
	}

	public Object getRootObject() {
		return rootObject;
	}

	public void setRootObject(Object rootObject) {
		this.rootObject = rootObject;
	}
}
