/*
 * Writes simple values as node text and reads them back by converting the text to the requested
 * type. BasicTypeHelper does both conversions, and ClassHelper.isBasicType decides which classes
 * qualify.
 */
package com.peldelia.data.nserialize.impl.handler;

import com.peldelia.ext.data.common.BasicTypeHelper;
import com.peldelia.ext.data.common.ClassHelper;
import com.peldelia.ext.data.nserialize.SerializeException;
import com.peldelia.ext.data.nserialize.context.IMarshallingContext;
import com.peldelia.ext.data.nserialize.context.IUnmarshallingContext;
import com.peldelia.ext.data.nserialize.handler.HandlerOrder;
import com.peldelia.ext.data.nserialize.handler.ISerializationHandler;
import com.peldelia.ext.data.nserialize.node.ISerializationNode;

/**
 * 基本数据对象的序列化处理器
 * 
 * 
 */
public class BasicTypeSerializationHandler implements ISerializationHandler {
	/**
	 * 判断是否是基本数据类型
	 */
	public boolean canHandle(Class clazz) {
		return ClassHelper.isBasicType(clazz);
	}

	/**
	 * 处理器的排序值为10
	 */
	public int getOrder() {
		return HandlerOrder.BASIC_TYPE_HANDLER;
	}

	/**
	 * 在序列化时，将当前节点转为文本字符串
	 */
	public void marshal(ISerializationNode node, Class objectExplicitType,
			Object object, IMarshallingContext context) throws SerializeException {
		
		//若没有显式类型且容器不是上帝模式，则需要在节点中输出真实的类型，供解析时使用
		if(objectExplicitType==null && !context.containerIsGod()){    //不是上帝
			// For example, an Integer reached with a null explicit type, outside a god container,
			// gets its class name in xsi:type, so the reader can learn the target type.
			node.addAttribute("xsi", "type", "http://www.w3.org/2001/XMLSchema-instance", object.getClass().getName());
		}
		
		String text = BasicTypeHelper.toString(object);
		node.setText(text);
	}

	/**
	 * 在解析时，直接使用特定节点的文本解析为基本数据
	 */
	public Object unmarshal(ISerializationNode node, Class objectExplicitType,
			IUnmarshallingContext context) throws SerializeException {
		String text = node.getText();
		/**
		 * 1.xml中没有文本，且类型是String，则输出空字符串
		 * 2.其他情况交给BasicTypeHelper转换为目标类型
		 */
		if(text==null && objectExplicitType==String.class){
			return "";
		}
		
		// Any other missing text, such as an empty Integer node, is passed to BasicTypeHelper as
		// null, and the result depends on that helper.
		return BasicTypeHelper.conversion(objectExplicitType, text);
	}

}
