/*
 * Writes a byte array as a single BASE64 text node instead of one entry per byte, and decodes it
 * back on unmarshal. canHandle matches only the primitive byte[], not Byte[];
 * ArraySerializationHandler's canHandle also accepts byte[].
 */
package com.peldelia.data.nserialize.impl.handler;

import com.peldelia.ext.data.nserialize.SerializeException;
import com.peldelia.ext.data.nserialize.context.IMarshallingContext;
import com.peldelia.ext.data.nserialize.context.IUnmarshallingContext;
import com.peldelia.ext.data.nserialize.handler.HandlerOrder;
import com.peldelia.ext.data.nserialize.handler.ISerializationHandler;
import com.peldelia.ext.data.nserialize.node.ISerializationNode;
import com.peldelia.ext.infra.security.BASE64Decoder;
import com.peldelia.ext.infra.security.BASE64Encoder;

/**
 * 字节数组的处理器
 * 序列化的时候，将输出内容转为BASE64字符串，解析时通过BASE64解析为字节数组
 * 
 * 
 */
public class BytesSerializationHandler implements ISerializationHandler {

	public boolean canHandle(Class clazz) {
		return (clazz.isArray() && clazz.getComponentType()==Byte.TYPE);
	}

	public int getOrder() {
		return HandlerOrder.BYTE_ARRAY_HANDLER;
	}

	public void marshal(ISerializationNode node, Class objectExplicitType,
			Object object, IMarshallingContext context) throws SerializeException {
		byte[] bs = (byte[])object;
		if(object==null){
			return;
		}
		// Same rule as for basic types: the class name is written only when no explicit type is
		// declared and containerIsGod is false.
		if(objectExplicitType==null && !context.containerIsGod()){
			node.addAttribute("xsi", "type", "http://www.w3.org/2001/XMLSchema-instance", object.getClass().getName());
		}
		BASE64Encoder encoder = new BASE64Encoder();
		String text = encoder.encode(bs);
		node.setText(text);
	}

	public Object unmarshal(ISerializationNode node, Class objectExplicitType,
			IUnmarshallingContext context) throws SerializeException {
		String text = node.getText();
		// Missing and empty text both yield null, so an empty byte array, which encodes to empty
		// text, comes back as null.
		if(text==null || text.length()==0){
			return null;
		}
		BASE64Decoder decoder = new BASE64Decoder();
		byte[] bs = decoder.decodeBuffer(text);
		context.addUnmarshalledObject(node, bs);
		return bs;
	}

}
