/*
 * Extends XMLSerializer so that an object can be marshalled into an in-memory node tree, using a
 * context built from this serializer's option.
 */
package com.peldelia.ext.data.serialize;

import com.allavan.data.serialize.XMLSerializer;
import com.peldelia.data.serialize.impl.marshal.DefaultMarshallingContext;
import com.peldelia.ext.data.serialize.marshal.IMarshallingContext;
import com.peldelia.ext.data.serialize.marshal.IMarshallingNode;
import com.peldelia.ext.data.serialize.marshal.Marshaller;

public class ExtendedXMLSerializer extends XMLSerializer {
	
	public SerializeOption getOption() {
		return option;
	}

	public void setOption(SerializeOption option) {
		this.option = option;
	}

	public IMarshallingNode marshallToNode(Object obj,String rootName){
		IMarshallingContext context = new DefaultMarshallingContext();
		// A default option is created when none has been set. Outer collection nodes are then
		// forced on in the stored option, so the change persists for later calls, and a root
		// collection does not trigger the flat-mode exception.
		if (option == null) {
			option = new SerializeOption();
		}
		option.isCreateOuterCollectionNode = true;
		context.setSerializeOption(option);
		Marshaller marshaller = new Marshaller();
		marshaller.setContext(context);
		marshaller.setRootObject(obj);
		IMarshallingNode node = marshaller.marshal(rootName);
		// The root node's name is set to rootName again after marshalling.
		node.setName(rootName);
		
		return node;	
	}

}
