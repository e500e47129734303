package com.peldelia.ext.data.xpath;

/**
 * ObjectAccessorRegistry tries registered accessors in ascending getOrder and uses the first one
 * whose accept returns true. A more specific accessor therefore needs a lower order than a general
 * one.
 */
public interface ObjectAccessor {
	/**
	 * 判断目标对象是否是TestedClass的子类
	 * 
	 * @param testedClass
	 * @return boolean
	 */
	public boolean accept(Class testedClass);

	/**
	 * 设置该属性访问器顺序靠前,例如先判断collection，再判断bean，最后判断Object
	 * 
	 * @return int
	 */
	public int getOrder();

	/**
	 * @param context
	 * @param collection 目标对象
	 * @param propertyName 字段名称
	 * @return boolean
	 */
	public boolean propertyIsExist(XPathContext context, Object collection, String propertyName);

	/**
	 * @param context
	 * @param collection 目标对象
	 * @param propertyName 字段名称
	 * @return newValue
	 */
	public Object createPropertyValue(XPathContext context, Object collection, String propertyName);

	/**
	 * @param context
	 * @param collection 目标对象
	 * @param propertyName 字段名称
	 * @return Object 字段值
	 */
	public Object getPropertyValue(XPathContext context, Object collection, String propertyName);

	/**
	 * @param context
	 * @param collection 目标对象
	 * @param propertyName 字段名称
	 * @param value 字段值
	 * @return void
	 */
	public void setPropertyValue(XPathContext context, Object collection, String propertyName, Object value);

	/**
	 * @param context
	 * @param collection 目标对象
	 * @param propertyName 字段名称
	 */
	public void deletePropertyValue(XPathContext context, Object collection, String propertyName);
}
