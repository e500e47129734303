/*
 * Base class for the steps of a parsed XPath expression: each step holds its raw path text and its
 * 0-based position. Its public getValue, setValue and deleteValue all follow one pattern: mark
 * this step as the context's current pointer, call the matching doIn* hook, then put back whatever
 * pointer was current before. Hooks that a subclass does not override throw XPathLocatorException.
 * Subclasses reach their input through getParentValue, which reads the value the context already
 * holds for the preceding step, and through getObjectAccessor, which picks an accessor by that
 * value's class.
 */
package com.peldelia.data.xpath.impl.pointer;

import com.allavan.data.xpath.XPathLocatorException;
import com.peldelia.ext.data.xpath.ObjectAccessor;
import com.peldelia.ext.data.xpath.ObjectAccessorRegistry;
import com.peldelia.ext.data.xpath.Pointer;
import com.peldelia.ext.data.xpath.XPathContext;

/**
 * pointer基类.
 */
public abstract class AbstractPointer implements NarrowPointer {

	/**
	 * Raw step text; subclasses read it directly when validating and building their XPath
	 * fragment.
	 */
	protected String path;

	private int position;

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * 获取路径.
	 * 
	 * @return 路径.
	 */
	public String getPath() {
		return path;
	}

	/**
	 * 获取在XPath表达式中的位置序号, 从0开始.
	 * 
	 * @return 位置序号.
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * 设置在XPath表达式中的位置.
	 * 
	 * @param position
	 *            位置序号, 从0开始.
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	public String toString() {
		return getClass().getName() + "(" + path + ") ,the pointer pos: "
				+ this.position;
	}

	/**
	 * 设置值.
	 * 
	 * @param context
	 *            XPath上下文.
	 * @param value
	 *            要设置的值.
	 */
	public void setValue(XPathContext context, Object value) {
		// The pointer is saved and restored so that nested calls, such as a step writing through
		// its predecessor's setValue, leave the context pointing at the outer step again.
		Pointer oldCurrentPointer = context.getCurrentPointer();
		context.setCurrentPointer(this);

		// Accessors called inside the hook can ask the context which step is active.
		doInSetValue(context, value);

		context.setCurrentPointer(oldCurrentPointer);
	}

	public void doInSetValue(XPathContext context, Object value) {
		throw new XPathLocatorException(this + ". not supported this operation!");
	}

	/**
	 * 获取值.
	 * 
	 * @param context
	 *            XPath上下文.
	 * @return Pointer值.
	 */
	public Object getValue(XPathContext context) {
		Pointer oldCurrentPointer = context.getCurrentPointer();
		context.setCurrentPointer(this);

		Object result = doInGetValue(context);

		context.setCurrentPointer(oldCurrentPointer);

		return result;
	}

	public Object doInGetValue(XPathContext context) {
		throw new XPathLocatorException(this + ". not supported this operation!");
	}

	/**
	 * 删除值.
	 * 
	 * @param context
	 *            XPath上下文.
	 */
	public void deleteValue(XPathContext context) {
		Pointer oldCurrentPointer = context.getCurrentPointer();
		context.setCurrentPointer(this);

		doInDeleteValue(context);

		context.setCurrentPointer(oldCurrentPointer);
	}

	public void doInDeleteValue(XPathContext context) {
		throw new XPathLocatorException(this + ". not supported this operation!");
	}

	/**
	 * 获取对象访问操作.
	 * 
	 * @param context
	 *            表达式上下文.
	 * @param parentValue
	 *            父对象的值.
	 * @return 获取对象访问操作.
	 */
	protected ObjectAccessor getObjectAccessor(XPathContext context,
			Object parentValue) {
		// The lookup uses the runtime class, so parentValue must be non-null here; the context
		// argument is not consulted.
		return ObjectAccessorRegistry.getObjectAccessor(parentValue.getClass());
	}

	/**
	 * 获取父对象的值.
	 * 
	 * @param context
	 *            表达式上下文.
	 * @param pointer
	 *            本身的pointer.
	 * @return 父对象的值.
	 */
	protected Object getParentValue(XPathContext context, Pointer pointer) {
		// This reads the value cached in the context for the previous step rather than
		// re-evaluating that step, so the steps must be evaluated in order.
		Pointer parentPointer = context.getPreviousPointer(pointer);
		return context.getPointerValue(parentPointer);
	}

}
