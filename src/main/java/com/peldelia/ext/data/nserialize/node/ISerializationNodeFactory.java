/*
 * Builds the root serialization node for a given data object.
 */
package com.peldelia.ext.data.nserialize.node;

public interface ISerializationNodeFactory {

    ISerializationNode createRootNode(Object data);
}
