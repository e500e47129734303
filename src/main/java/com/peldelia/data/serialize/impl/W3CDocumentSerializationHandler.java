/*
 * DOM handler variant for Document values: it records the value type as Document, writes only the
 * document element, and the inherited unmarshal returns the rebuilt Document itself.
 */
package com.peldelia.data.serialize.impl;

import com.peldelia.ext.data.serialize.HandlerOrder;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * DOM文档的序列化处理器: 写出文档的根元素, 反序列化时重建文档.
 */
public class W3CDocumentSerializationHandler extends W3CNodeSerializationHandler {

	public boolean canHandle(Class clazz) {
		return Document.class.isAssignableFrom(clazz);
	}

	public int getOrder() {
		return HandlerOrder.W3C_DOCUMENT_HANDLER;
	}

	protected Class getValueType() {
		return Document.class;
	}

	protected Node toContent(Object value) {
		return ((Document) value).getDocumentElement();
	}
}
