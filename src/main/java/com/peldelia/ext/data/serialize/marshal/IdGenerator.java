/*
 * Supplies a string id for an entity node on each call to next.
 */
package com.peldelia.ext.data.serialize.marshal;

/**
 * 在序列化时，为实体节点生成id。
 */
public interface IdGenerator {
	String next();
}
