package com.peldelia.ext.data.serialize.marshal;

import com.peldelia.ext.data.serialize.SerializeOption;

/**
 * 
 * 序列化上下文管理类。
 * 
 */
public interface IMarshallingContext {
    
    /**
     * Handlers read this while marshalling. SerializationHelper.setCategory checks
     * isCreateCategory on it.
     */
    SerializeOption getSerializeOption();
    
    void setSerializeOption(SerializeOption serializeOption);

    /**
     * 记录已序列化的对象及其编号。
     * @param object 已序列化的对象
     * @param id 对象的编号
     */
    void addMarshalledObject(Object object, Object id);

    /**
     * 获得对象的Id。如果对象曾被引用，那么返回其被设置的Id。
     * 
     * @param object 对象
     * @return 对象的Id
     */
    Object getMarshalledObjectId(Object object);
    
    /**
     * Source of the ids that IdGenerator produces for entity nodes.
     */
    IdGenerator getIdGenerator();
}
