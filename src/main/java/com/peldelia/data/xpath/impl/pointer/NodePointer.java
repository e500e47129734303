package com.peldelia.data.xpath.impl.pointer;

/**
 * 节点路径, 路径如/abc.
 */
public interface NodePointer extends NarrowPointer {

}
