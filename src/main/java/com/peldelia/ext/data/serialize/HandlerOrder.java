/*
 * Defines the order values that handlers report through getOrder. The Java bean handler uses
 * Integer.MAX_VALUE, which places it at the far end of any ascending sort.
 */
package com.peldelia.ext.data.serialize;

public class HandlerOrder {
	
	public static final int JAVA_BEAN_HANDLER=Integer.MAX_VALUE;
	
	public static final int NULL_VALUE_HANDLER=1;
	
	public static final int BASIC_TYPE_HANDLER=2;
	
	public static final int DATAOBJECT_HANDLER=3; 
	
	public static final int MAP_HANDLER=4;
	
	public static final int SET_HANDLER=5;
	
	public static final int BYTE_ARRAY_HANDLER=6;
	
	public static final int ARRAY_HANDLER=7;
	
	public static final int LIST_HANDLER=8;
	
	public static final int W3C_DOCUMENT_HANDLER=9;
	
	public static final int W3C_NODE_HANDLER=10;
	
	public static final int IDATACONTEXT_HANDLER=11;	
	
	public static final int HTTPSESSION_HANDLER=12;
	
	public static final int UPLOAD_FILE_HANDLER=13;
	
	public static final int ENUM_HANDLER=14;
	
}
