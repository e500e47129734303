/*
 * A /name step: reads, writes or deletes the named property on the previous step's value through
 * the accessor for that value's class. A read is cached in the context, and when auto-creation is
 * on, a missing property is created, stored on the parent and marked as auto-created. Later
 * condition or index steps check that mark.
 */
package com.peldelia.data.xpath.impl.pointer;

import com.peldelia.data.xpath.impl.XPathList;
import com.peldelia.ext.data.xpath.IllegalXPathException;
import com.peldelia.ext.data.xpath.ObjectAccessor;
import com.peldelia.ext.data.xpath.XPathContext;
import com.peldelia.ext.system.utility.XmlChars;

/**
 * 子节点Pointer.
 */
public class ChildNodePointer extends AbstractPointer implements NodePointer {

	public String toXPathString() {
		return "/" + getPath();
	}

	public Object doInGetValue(XPathContext context) {

		// A cached value from an earlier evaluation is reused, so the parent is not read again.
		Object result = context.getPointerValue(this);

		if (result == null) {

			// 得到父节点的值
			Object parentValue = getParentValue(context, this);

			// 得到属性访问操作
			ObjectAccessor parentObjectAccessor = getObjectAccessor(context,
					parentValue);

			// 得到属性值
			result = parentObjectAccessor.getPropertyValue(context, parentValue,
					getPath());

			// A null result is cached as well when auto-creation is off.
			if (result == null && context.isAutoCreate()) {

				// 如果值为null并且需要自动创建值的话
				result = parentObjectAccessor.createPropertyValue(context, parentValue,
						getPath());

				// 设置
				parentObjectAccessor.setPropertyValue(context, parentValue,
						getPath(), result);

				// 标记当前Pointer是自动创建的.
				context.setValueIsAutoCreate(this, true);
			}

			// 放入返回值缓存
			context.setPointerValue(this, result);
		}

		return result;
	}

	public void doInSetValue(XPathContext context, Object value) {

		// 得到父节点的值
		Object parentValue = getParentValue(context, this);

		// 得到属性访问操作
		ObjectAccessor parentObjectAccessor = getObjectAccessor(context,
				parentValue);

		// 直接设置.
		parentObjectAccessor.setPropertyValue(context, parentValue,
				getPath(), value);

		// 放入返回值缓存
		context.setPointerValue(this, value);
	}

	public void doInDeleteValue(XPathContext context) {
		// 得到父节点的值
		Object parentValue = getParentValue(context, this);
		// When the previous step yielded an XPathList, such as the matches of a condition group,
		// the property is deleted from each element of that list.
		if (parentValue instanceof XPathList) {
			// 获取子结点信息
			XPathList collection = (XPathList) parentValue;
			for (Object object : collection) {
				// 获取属性访问操作
				ObjectAccessor parentObjectAccessor = getObjectAccessor(context,
						object);
				// 删除
				parentObjectAccessor.deletePropertyValue(context, object,
						getPath());
			}
		} else {
			// 得到属性访问操作
			ObjectAccessor parentObjectAccessor = getObjectAccessor(context,
					parentValue);

			// 直接删除
			parentObjectAccessor.deletePropertyValue(context, parentValue,
					getPath());
		}
	}

	public boolean validate(XPathContext context) {
		if (path.equals("")) {
			throw new IllegalXPathException("the xpath '" + context.getXPath(this)
					+ "' has error,cause the path is ''.");
		}

		// The whole path must form a single XML name, unlike the character-by-character check used
		// for condition attributes.
		boolean isValid = XmlChars.isName(path);
		if (!isValid) {
			throw new IllegalXPathException("the xpath '" + context.getXPath(this)
					+ "' has illegal character");
		}
		return true;
	}
}
