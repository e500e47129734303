/*
 * Hands out a fresh, empty DefaultSerializationNode as each root; the root object passed in is not
 * read.
 */
package com.peldelia.data.nserialize.impl.node;

import com.peldelia.ext.data.nserialize.node.ISerializationNode;
import com.peldelia.ext.data.nserialize.node.ISerializationNodeFactory;

public class DefaultSerializationNodeFactory implements ISerializationNodeFactory {

	public ISerializationNode createRootNode(Object rootObject) {
		return (ISerializationNode)new DefaultSerializationNode();
	}


}
