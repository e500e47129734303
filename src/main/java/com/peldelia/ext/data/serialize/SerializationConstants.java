/*
 * Holds the attribute names and attribute values that the serializer writes on nodes and reads
 * back. Attribute names are built from PREFIX. Values such as list, set, array, null and the
 * category names are plain strings. SerializationHelper compares node attributes with these values
 * to recover a node's class and to write categories.
 */
package com.peldelia.ext.data.serialize;

/**
 * 
 * 序列化常量类。
 * 
 */
public class SerializationConstants {
	
	/** 特殊属性和元素节点的默认前缀 */
	public static final String PREFIX               = "__";

	/** 默认的根节点名称 */
	public static final String DEFAULT_ROOT_NAME    = PREFIX + "root";
	
	public static final String COLLECTION_ENTRY_NAME    = PREFIX + "entry";
	
	/** java/sdo表示虚拟节点树的格式类型（默认是java格式）。 可以有java/sdo两种格式。*/
	public static final String FORMAT               = PREFIX + "format";
	
	/** java 格式表示虚拟节点树使用java的类型系统 */
	public static final String JAVA_FORMAT          = "java";
	
	/** sdo 格式表示虚拟节点树使用sdo的类型系统 */
	public static final String SDO_FORMAT          = "sdo";
	
	/**
	 * Its value is a prefix ending in a colon, such as java: or sdo:, followed by a class name.
	 * SerializationHelper.getClass maps any sdo: prefix to commonj.sdo.DataObject and loads the
	 * rest as a class name; text with no colon is used whole.
	 */
	public static final String TYPE                 = PREFIX + "type";
	
	/**
	 * Gives the element class of an array node; getClass drops the text up to and including the
	 * first colon before loading it.
	 */
	public static final String COMPONENT_TYPE       = PREFIX + "componentType";  // 暂时用于 collection 中
	
	/**
	 * When this holds NULL, getClass returns null, unless the node also carries both COLLECTION
	 * and COLLECTION_INDEX.
	 */
	public static final String IS_NULL_OR_EMPTY     = PREFIX + "isNullOrEmpty";
	
	/** 在__isNullOrEmpty属性中使用 */
	public static final String NULL                 = "null";
	
	/** 在__isNullOrEmpty属性中使用 */
	public static final String EMPTY                = "empty";
	
	/** JAVA_FORMAT下使用的节点类型 */
	public static final String JAVA_TYPE            = "java:";
	
	/** SDO_FORMAT下使用的节点类型 */
	public static final String SDO_TYPE             = "sdo:";
	
	public static final String NODE_TYPE            = "node:";
	
	public static final String IS_PRIMITIVE         = PREFIX + "isPrimitive";
	
	public static final String GENERIC_TYPE          = PREFIX + "generictype";
	
	public static final String ID                   = PREFIX + "id";
	
	public static final String REF_ID               = PREFIX + "refid";
	
	/** 兄弟节点的引用 */
	public static final String SDO_REF              = SDO_TYPE + "ref";
	
	public static final String URI                  = PREFIX + "uri";
	
	public static final String QNAME                = PREFIX + "qname";
	
	/**
	 * getClass maps LIST_VALUE to List and SET_VALUE to Set, and turns ARRAY_VALUE into an array
	 * class.
	 */
	public static final String COLLECTION           = PREFIX + "collection";

	/**
	 * On an array node, the mere presence of this attribute makes getClass return Object[],
	 * whatever the type attribute says.
	 */
	public static final String OBJECT_ARRAY         = PREFIX + "objectArray";
	
	public static final String HEX_STRING           = PREFIX + "hexString";

	public static final String COLLECTION_ID        = PREFIX + "collectionid";

	/**
	 * Zero-based position within a collection; PathHelper prints it one higher, so index 0 shows
	 * as [1].
	 */
	public static final String COLLECTION_INDEX     = PREFIX + "index";
	
	public static final String ELEMENT_NAME         = PREFIX + "elementname";

	public static final String ARRAY_VALUE          = "array";
	
	public static final String LIST_VALUE           = "list";
	
	public static final String SET_VALUE            = "set";
	
	public static final String MAP_VALUE            = "map";
	
	public static final String UNSUPPORTED_VALUE    = PREFIX + "unsupported";
	
	/** 引用未知对象时使用 */
	public static final Object UNKNOW_REF_OBJECT    = new Object();
	
	/**
	 * Written only when SerializeOption.isCreateCategory is true, with one of the CATEGORY_ values
	 * below.
	 */
	public static final String CATEGORY             = PREFIX + "category";
	
	/** 基本类型 */
	public static final String CATEGORY_PRIMITIVE   = "primeval";
	
	/** Entity 对象 */
	public static final String CATEGORY_ENTITY      = "entity";
	
	/** 集合类型 */
	public static final String CATEGORY_COLLECTION  = "collection";
	
	/** 多个Entity */
	public static final String CATEGORY_DATASET     = "dataset";
	
	/** XML 对象 */
	public static final String CATEGORY_XML         = "xml";
	
}
