package com.peldelia.ext.data.nserialize.handler;

import com.peldelia.ext.data.nserialize.SerializeException;
import com.peldelia.ext.data.nserialize.context.IMarshallingContext;
import com.peldelia.ext.data.nserialize.context.IUnmarshallingContext;
import com.peldelia.ext.data.nserialize.node.ISerializationNode;

/**
 * 用于序列化时, 具体的序列化接口
 *
 */
public interface ISerializationHandler {

    /**
     * 在注册时的ISerializationHandler的序列化序号，数字越小表示优先级越高
     * 
     * @return
     */
    int getOrder();
    
	/**
     * 判断某个class类型是否由本ISerializationHandler来处理
     * 
     * @param clazz
     * @return
     */
	boolean canHandle(Class clazz);
	
	/**
     * 将value序列化，然后将序列化结果存储到parent结点中。
     * 
     * @param parent
     * @param clazz
     * @param value
     * @param ctx
     * @throws SerializeException
     */
	void marshal(ISerializationNode parent, Class clazz, Object value, IMarshallingContext ctx) throws SerializeException;

	
	/**
     * 从node结点中反序列化出clazz类型的对象。
     * 
     * @param node
     * @param clazz
     * @param ctx
     * @return
     * @throws SerializeException
     */	
	Object unmarshal(ISerializationNode node, Class clazz, IUnmarshallingContext ctx) throws SerializeException;
}
