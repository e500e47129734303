/*
 * Turns an HTTP session into a serialization tree. canHandle claims any HttpSession
 * implementation, and doInMarshal makes each session attribute a named child node and returns
 * those nodes. Both unmarshalling entry points throw UnsupportedOperationException, so a session
 * can be written out but never read back.
 */
package com.peldelia.ext.data.datacontext.serialize;

import com.allavan.data.serialize.SerializeException;
import com.peldelia.ext.data.serialize.AbstractSerializationHandler;
import com.peldelia.ext.data.serialize.HandlerOrder;
import com.peldelia.ext.data.serialize.ISerializationHandler;
import com.peldelia.ext.data.serialize.marshal.IMarshallingContext;
import com.peldelia.ext.data.serialize.marshal.IMarshallingNode;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingContext;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.http.HttpSession;

public class HttpSessionSerializationHandler extends AbstractSerializationHandler implements ISerializationHandler{
	
	public boolean canHandle(Class clazz) {
		return HttpSession.class.isAssignableFrom(clazz);
	}

	@Override
	public List<IMarshallingNode> doInMarshal(IMarshallingNode currentNode, IMarshallingContext context) {
		HttpSession session = (HttpSession) currentNode.getValue();
		// The concrete session class name is added as a type attribute only in verbose mode or
		// when the node asks for metadata; otherwise the node carries its attributes alone.
		if (context.getSerializeOption().isVerbose() || currentNode.needMeta()) {
			currentNode.addAttribute("__type", "java:" + session.getClass().getName());
		}
		List<IMarshallingNode> propertyNodes = new ArrayList<IMarshallingNode>();
		// Makes one child per attribute name, named by the key and holding the raw attribute
		// value, which is left unconverted here.
		for (Enumeration e = session.getAttributeNames(); e.hasMoreElements();) {
		    String key = (String) e.nextElement();
		    Object value = session.getAttribute(key);
			IMarshallingNode propertyNode = currentNode.createChildNode();
			propertyNode.setName(key.toString());
			propertyNode.setValue(value);
			propertyNodes.add(propertyNode);
		}
		return propertyNodes;
	}
	
	@Override
	public void doInUnmarshal(IUnmarshallingNode currentNode, IUnmarshallingContext context) {
		throw new UnsupportedOperationException("cannot supported unmarshalling httpsession.");
	}

	@Override
	public int getOrder() {
		return HandlerOrder.HTTPSESSION_HANDLER;
	}

	public void setChildValue(IUnmarshallingNode childNode, IUnmarshallingContext context) throws SerializeException {
		throw new UnsupportedOperationException("httpsession serialization handler cannot support setChildValue.");
	}
}
