package com.peldelia.data.xpath.impl.accessor.bytecode;

/**
 * 
 * @see IJavaBeanByteCodeAccessor
 * 
 */
public interface IJavaBeanByteCodeAccessorFactory {

    /**
     * 动态创建JavaBean类访问器。
     * 
     * @param clazz
     *            JavaBean Class类型。
     * @return 返回含有指定javaBean对象访问器的包装类对象。
     * @see IJavaBeanByteCodeAccessor
     */
    IJavaBeanByteCodeAccessor createAccessor(Class clazz);

}
