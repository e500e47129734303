/*
 * Dispatches DataObject serialization to one of two format handlers. It claims any class
 * assignable to DataObject. On each call it reads the SerializeOption from the marshalling or
 * unmarshalling context and sends marshal, setChildValue and unmarshal to the SDO-format handler
 * when isSDOFormat is on, and to the Java-format handler otherwise. Before marshalling a root node
 * it adds the default namespace as a __uri attribute, which the SDO-format reader uses as the
 * namespace for its type lookup. Each instance creates both delegates once and reuses them for all
 * its calls.
 */
package com.peldelia.data.sdo.impl.serialize;

import com.allavan.data.serialize.SerializeException;
import com.peldelia.ext.data.serialize.HandlerOrder;
import com.peldelia.ext.data.serialize.ISerializationHandler;
import com.peldelia.ext.data.serialize.SerializeOption;
import com.peldelia.ext.data.serialize.marshal.IMarshallingContext;
import com.peldelia.ext.data.serialize.marshal.IMarshallingNode;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingContext;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingNode;

import commonj.sdo.DataObject;

import java.util.List;

/**
 * 序列化DataObject类型分发器
 *
 */
public class DataObjectSerializationHandler implements
		ISerializationHandler {
	// java 格式sdo序列化器
	private JavaFormatDataObjectSerializationHandler javaFormatHandler = new JavaFormatDataObjectSerializationHandler();
	// sdo 格式 sdo 序列化器
	private SdoFormatDataObjectSerializationHandler sdoFormatHandler = new SdoFormatDataObjectSerializationHandler();

	/**
	 * 能否处理指定类
	 * @param clazz 数据类
	 * @return true,false
	 */
	public boolean canHandle(Class clazz) {
		// Subtypes also match, so every DataObject implementation class is handled here.
		return DataObject.class.isAssignableFrom(clazz);
	}

	/**
	 * 获得优先级
	 */
	public int getOrder() {
		return HandlerOrder.DATAOBJECT_HANDLER;
	}

	/**
	 * 序列化(marshall)节点
	 * @param currentNode 当前节点
	 * @param context 上下文对象
	 * @return childNode列表
	 */
	public List<IMarshallingNode> marshal(IMarshallingNode currentNode,
			IMarshallingContext context) {
		SerializeOption serializeOption = context.getSerializeOption();
		String defaultNS = serializeOption.getDefaultNamespace();
		// Only the root receives __uri; child nodes are resolved from their parent's property
		// types instead.
		if (defaultNS != null && currentNode.isRoot()) {
			currentNode.addAttribute("__uri", defaultNS);
		}
		// The writer and the reader must use the same format setting, because the two formats
		// carry type and reference information in different attributes.
		if (serializeOption.isSDOFormat()) {
			return sdoFormatHandler.marshal(currentNode, context);
		} else {
			return javaFormatHandler.marshal(currentNode, context);
		}
	}

	/**
	 * 给父节点的value属性设置子节点值
	 * 
	 * @param childNode 子节点
	 * @param context 上下文信息
	 * @throws SerializeException
	 */
	public void setChildValue(IUnmarshallingNode childNode,
			IUnmarshallingContext context) throws SerializeException {
		SerializeOption serializeOption = context.getSerializeOption();
		// The parent's handler attaches children, so the format chosen here must match the one
		// that unmarshalled the parent.
		if (serializeOption.isSDOFormat()) {
			sdoFormatHandler.setChildValue(childNode, context);
		} else {
			javaFormatHandler.setChildValue(childNode, context);
		}
	}

	/**
	 * 反序列化(unmarshall)节点
	 * @param currentNode 当前节点
	 * @param context 上下文对象
	 */
	public void unmarshal(IUnmarshallingNode currentNode,
			IUnmarshallingContext context) throws SerializeException {
		SerializeOption serializeOption = context.getSerializeOption();
		if (serializeOption.isSDOFormat()) {
			sdoFormatHandler.unmarshal(currentNode, context);
		} else {
			javaFormatHandler.unmarshal(currentNode, context);
		}
	}
}
