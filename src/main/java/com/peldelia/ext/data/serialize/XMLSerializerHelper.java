/*
 * Round-trips serialized XML: it unmarshalls the string into an object, then marshalls that object
 * back to a string with a fresh SerializeOption.
 */
package com.peldelia.ext.data.serialize;

/**
 * XML Serializer的Helper。
 */
public class XMLSerializerHelper {
	/**
	 * 将该XML字符串反序列化后重新序列化
	 * @param serializeXml 实体的序列化XML字符串
	 * @return 重新序列化得到的实体的序列化XML字符串
	 */
	public static String reserialize(String serializeXml) {
		ExtendedXMLSerializer serializer = new ExtendedXMLSerializer();
		Object object = serializer.unmarshall(serializeXml);
		SerializeOption operation = new SerializeOption();
		operation.setCreateOuterCollectionNode(true);
		serializer.setOption(operation);
		return serializer.marshallToString(object);
	}
}
