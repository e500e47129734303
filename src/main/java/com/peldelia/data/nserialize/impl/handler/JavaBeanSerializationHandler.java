/*
 * Handles any object as a JavaBean. Marshal walks the object's readable properties through
 * commons-beanutils, creating one child node per property and passing the declared property type
 * to the context. Unmarshal instantiates the explicit type and sets each child back as the
 * property named by the child's local name. canHandle accepts every class, including those other
 * handlers accept.
 */
package com.peldelia.data.nserialize.impl.handler;

import com.peldelia.ext.data.nserialize.MarshallingHelper;
import com.peldelia.ext.data.nserialize.SerializeException;
import com.peldelia.ext.data.nserialize.UnmarshallingHelper;
import com.peldelia.ext.data.nserialize.context.IMarshallingContext;
import com.peldelia.ext.data.nserialize.context.IUnmarshallingContext;
import com.peldelia.ext.data.nserialize.handler.HandlerOrder;
import com.peldelia.ext.data.nserialize.node.ISerializationNode;

import java.beans.PropertyDescriptor;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * 基于javabean的序列化处理器
 * 
 * 
 */
public class JavaBeanSerializationHandler extends AbstractSerializationHandler {

	/**
	 * 所有类型的对象都认为javabean进行正常处理
	 */
	public boolean canHandle(Class clazz) {
		return true;
	}

	/**
	 * javabean的排序值为100000，排在其他处理器之后
	 */
	public int getOrder() {
		return HandlerOrder.JAVA_BEAN_HANDLER;
	}

	public void marshal(ISerializationNode node, Class objectExplicitType, Object object, IMarshallingContext context) throws SerializeException {
		// Called first so that a root object's node is renamed and registered before any property
		// child is created.
		writeTypeMeta(node, objectExplicitType, object, context); // 写入类型元数据
		
		PropertyDescriptor[] propDesces = PropertyUtils.getPropertyDescriptors(object); // 获取对象类型的所有属性描述器
		
		for(PropertyDescriptor propDesc:propDesces){
			String propertyName = propDesc.getName();   // 获取属性名称
			// getClass() appears as a property named class, which would otherwise be written out
			// as a child.
			if(propertyName.equals("class")){           // 过滤class属性
				continue;
			}
			if(propDesc.getReadMethod()==null){         // 过滤无读方法 的属性
				continue;
			}
			try {
				Object propertyValue = PropertyUtils.getProperty(object, propertyName); // 获取属性值
				
				Class propertyClass = null;
				// The declared property type, not the value's runtime class, becomes the child's
				// explicit type; for example, an Object property holding a String passes
				// Object.class.
				propertyClass = PropertyUtils.getPropertyDescriptor(object, propertyName).getPropertyType();
				if(MarshallingHelper.isCreateNode(propertyClass, propertyValue)){    // 若允许为当前值创建节点
					ISerializationNode propertyNode = node.createChild(propertyName); // 则创建节点
					context.marshal(propertyNode, propertyClass, propertyValue);    // 并且通过上下文传递给下一层序列化
				}
			} catch (Exception e) {
				// Any reflection failure, including an exception thrown by a getter, is wrapped in
				// SerializeException and ends the whole marshal.
				throw new SerializeException(e);
			}
		}
	}

	public Object unmarshal(ISerializationNode node, Class objectExplicitType, IUnmarshallingContext context) throws SerializeException {
		Object object = null;
		// The fallback class passed to the helper is null, where the list and map handlers pass
		// ArrayList and HashMap.
		object = UnmarshallingHelper.instantiateNewInstance(objectExplicitType, node, null);
		
		// The object is registered before its children are read, in the same way as the other
		// container handlers.
		context.addUnmarshalledObject(node, object);
		while(node.hasChildren()){
			ISerializationNode child = node.nextChild();
			String propertyName = child.getLocalName();
			Class propertyClass = null;
			try {
				// Each child's local name must match a bean property; that property's declared
				// type is the explicit type for the child, and this bean is passed as its parent.
				propertyClass = PropertyUtils.getPropertyDescriptor(object, propertyName).getPropertyType();
				Object propertyValue = context.unmarshal(child, propertyClass, object);
				// The child is unmarshalled even when the property is read-only, and its value is
				// then dropped.
				if (PropertyUtils.isWriteable(object, propertyName)) { // 只读属性不设置
					PropertyUtils.setProperty(object, propertyName, propertyValue);
				}
			} catch (Exception e) {
				throw new SerializeException(e);
			}
		}
		return object;
	}

}
