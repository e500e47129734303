package com.peldelia.ext.data.nserialize.handler;

/**
 * 该类是一个全局的ISerializationHandler的注册表
 * 
 *
 */
public interface ISerializationHandlerRegistry {

    //其一：一个注册表的实例
    public static final ISerializationHandlerRegistry DEFAULT = new DefaultSerializationHandlerRegistry();

    //其二：注册一个handler
    void registerHandler(ISerializationHandler handler);
    
    //其三：删除一个已经注册的handler
    void removeHandler(Class clazz);

    //其四：该方法返回可以处理clazz的handler
	ISerializationHandler retrieveHandler(Class clazz);
}
