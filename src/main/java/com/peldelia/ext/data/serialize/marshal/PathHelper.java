/*
 * Builds a slash-separated path for a node by walking up parent links and prepending each node's
 * segment. There is one pair of methods for marshalling nodes and one for unmarshalling nodes,
 * with the same logic. An indexed node prints its index in brackets, one higher than stored.
 */
package com.peldelia.ext.data.serialize.marshal;

import com.peldelia.ext.data.serialize.SerializationConstants;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingNode;

/**
 * 
 * 获取路径相关的帮助类。
 * 
 */
public class PathHelper {

    /**
     * Traced example: an entry with index 0 under items under the root becomes "[1]", then
     * "entry[1]", then "/entry[1]", and the recursion on items gives "/items/entry[1]". Recursion
     * stops once the parent is the root, so the root adds no segment.
     */
    private static void getPath(IMarshallingNode node, StringBuffer sb) {

        // Reached only when the root itself is passed in, and the result is "/".
        if (node.isRoot()) {
            sb.insert(0, '/');
            return;
        }

        try {
            String idx = node.getAttribute(SerializationConstants.COLLECTION_INDEX);
            if (idx != null) {
                sb.insert(0, ']');
                sb.insert(0, Integer.parseInt(idx) + 1);
                sb.insert(0, '[');
            }
            sb.insert(0, node.getName());
            sb.insert(0, '/');
            IMarshallingNode parentNode = node.getParent();
            if (null != parentNode && !parentNode.isRoot()) {
                getPath(parentNode, sb);
            }
        } catch (ClassCastException cce) {
            // nothing
        }
    }

    public static String getPath(IMarshallingNode node) {
        StringBuffer path = new StringBuffer();
        getPath(node, path);
        return path.toString();
    }

    /**
     * Mirrors the marshalling-node version, reading the same index attribute and parent links from
     * an unmarshalling node.
     */
    private static void getPath(IUnmarshallingNode node, StringBuffer sb) {

        if (node.isRoot()) {
            sb.insert(0, '/');
            return;
        }

        try {
            String idx = node.getAttribute(SerializationConstants.COLLECTION_INDEX);
            if (idx != null) {
                sb.insert(0, ']');
                sb.insert(0, Integer.parseInt(idx) + 1);
                sb.insert(0, '[');
            }
            sb.insert(0, node.getName());
            sb.insert(0, '/');
            IUnmarshallingNode parentNode = node.getParent();
            if (null != parentNode && !parentNode.isRoot()) {
                getPath(parentNode, sb);
            }
        } catch (ClassCastException cce) {
            // nothing
        }
    }

    public static String getPath(IUnmarshallingNode node) {
        StringBuffer path = new StringBuffer();
        getPath(node, path);
        return path.toString();
    }
    
}
