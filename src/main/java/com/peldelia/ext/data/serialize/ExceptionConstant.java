/*
 * Holds string error codes for the serialization package.
 */
package com.peldelia.ext.data.serialize;

public class ExceptionConstant {
	public static final String INVALID_NODE_NAME =  "15103001";	//解析XML出错,EOS系统不支持的节点名:{0}
}
