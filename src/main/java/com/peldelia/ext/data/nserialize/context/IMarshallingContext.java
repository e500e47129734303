package com.peldelia.ext.data.nserialize.context;

import com.peldelia.ext.data.nserialize.SerializeOption;
import com.peldelia.ext.data.nserialize.handler.ISerializationHandlerRegistry;
import com.peldelia.ext.data.nserialize.node.ISerializationNode;

/**
 * 序列化对象的上下文，用于处理序列化过程中的一些行为。
 * <ul>
 * <li>对象的元素和属性命名空间的处理。</li>
 * <li>普通对象的序列化过程。</li>
 * <li>序列化选项: </li>
 * <ul>
 * <li>停止条件</li>
 * <li>序列化结点工厂</li>
 * <li>序列化上下文工厂</li>
 * </ul>
 * <li>处理变形的循环引用对象</li>
 * </ul>
 * 
 *
 */
public interface IMarshallingContext {

	/**
	 * 处理序列化的不同类型对象。
	 * 
	 * @param handlerRegistry
	 *            <code>ISerializationHandlerRegistry</code> 对象
	 */
	public void setHandlerRegistry(ISerializationHandlerRegistry handlerRegistry);

	/**
	 * Return handlerRegistry
	 * 
	 * @return the handlerRegistry
	 */
	public ISerializationHandlerRegistry getHandlerRegistry();

	/**
	 * Return the serialization option.
	 * 
	 * @return the option
	 */
	public SerializeOption getOption();

	/**
	 * Set serialization option.
	 * 
	 * @param option
	 *            the option to set
	 */
	public void setOption(SerializeOption option);

	/**
	 * Whether type meta information should be written.
	 * 
	 * @return
	 */
	boolean needWriteTypeMeta();

	/**
	 * The current node refers to root node.
	 * 
	 * @return
	 */
	boolean currentIsRoot();

	/**
	 * 将对象序列化到序列化节点中。
	 * 
	 * @param node
	 *            存放序列化对象的节点
	 * @param objectExplicitType
	 *            序列化对象的显式类型
	 * @param object
	 *            待序列化的对象
	 */
	void marshal(ISerializationNode node, Class objectExplicitType,
			Object object);

	/**
	 * Like marshal above, with an explicit writeType flag for this call.
	 */
	void marshal(ISerializationNode node, Class objectExplicitType,
			Object object, boolean writeType);

	/**
	 * The container of current element processing is root node or root node's child.
	 * 
	 * @return
	 */
	boolean containerIsGod();

	/**
	 * Records the node an object was written to. The interface description lists handling of
	 * circular references.
	 */
	void addMarshalledObject(ISerializationNode node, Object object);

	/**
	 * Qualification is kept per name and changed through the setters below.
	 */
	boolean elementIsQualified(String name);

	boolean attributeIsQualified(String name);

	void setElementIsQualified(String name, boolean qualified);

	void setAttributeIsQualified(String name, boolean qualified);

	/**
	 * Returns the prefix to use for namespaceURI within the given node.
	 */
	String getPrefix(ISerializationNode node, String namespaceURI);
}
