package com.peldelia.ext.data.xpath;

/**
 * Adds index-based operations to ObjectAccessor. Callers must keep the object that expandCapacity
 * returns and use it from then on, because it is the expanded collection. The createPropertyValue,
 * getPropertyValue and setPropertyValue declarations repeat the inherited signatures.
 */
public interface CollectionAccessor extends ObjectAccessor {

	/**
	 * 获取集合的长度
	 * 
	 * @param context
	 * @param collection
	 * @return int
	 */
	public int getCollectionSize(XPathContext context, Object collection);

	/**
	 * 扩充集合容量
	 * 
	 * @param context
	 * @param collection
	 *            是当前需要扩充的目标对象
	 * @param extendCapacity
	 *            是扩充的容量
	 * @return Object 扩充后的集合对象
	 */
	public Object expandCapacity(XPathContext context, Object collection,
			int extendCapacity);

	/**
	 * @param context
	 * @param collection
	 * @param index
	 * @param newValue
	 */
	public void setItemValue(XPathContext context, Object collection,
			int index, Object newValue);

	/**
	 * @param context
	 * @param collection
	 * @param index
	 * @return Object
	 */
	public Object getItemValue(XPathContext context, Object collection,
			int index);

	/**
	 * 
	 * @param context
	 * @param collection
	 * @param index
	 */
	public void removeItemValue(XPathContext context, Object collection,
			int index);

	/**
	 * 将一个 value 添加到 collection
	 * @param context
	 * @param collection
	 * @param value
	 */
	public void addItemValue(XPathContext context, Object collection,
			Object value);

	/**
	 * 根据指定字段创建一个的 item
	 * @param context
	 * @param collection
	 * @param fieldName
	 * @return newValue
	 */
	public Object createPropertyValue(XPathContext context, Object collection, String fieldName);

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

}
