/*
 * Named priority values for ISerializationHandler.getOrder(). The registry tries handlers with
 * smaller values first.
 */
package com.peldelia.ext.data.nserialize.handler;

/**
 * 这里定义了比较常见的Handler的Order的重要级别，ISerializationHandler.getOrder()的值越小，优先级别越高。
 * 
 *
 */
public final class HandlerOrder {

	/**
	 * Set far above the others, so a handler reporting this order is tried after all of them; for
	 * example, 130 for enums still comes before it.
	 */
	public static final int JAVA_BEAN_HANDLER 			= 100000;
	
	public static final int NULL_VALUE_HANDLER 	= 0;
	public static final int BASIC_TYPE_HANDLER 	= 10;
	public static final int DATAOBJECT_HANDLER 	= 20;
	public static final int MAP_HANDLER				= 30;
	public static final int SET_HANDLER				= 40;
	public static final int BYTE_ARRAY_HANDLER 	= 50;
	public static final int ARRAY_HANDLER 		= 60;
	public static final int LIST_HANDLER			= 70;
	public static final int W3C_DOCUMENT_HANDLER 	= 80;
	public static final int W3C_NODE_HANDLER 		= 90;
	public static final int IDATACONTEXT_HANDLER 	= 100;
	public static final int HTTPSESSION_HANDLER 	= 110;
	public static final int UPLOAD_FILE_HANDLER 	= 120;
	public static final int ENUM_HANDLER 			= 130;
	
}
