package com.peldelia.ext.data.nserialize;

import com.peldelia.ext.data.nserialize.context.IContextFactory;
import com.peldelia.ext.data.nserialize.node.ISerializationNodeFactory;

/**
 * 序列化/反序列化时的选项。
 * 
 * 
 */
public class SerializeOption {

	/** 深度层次. */
	private int depth = -1;

	/** 序列化节点工厂类. */
	private ISerializationNodeFactory nodeFactory;

	/** 上下文工厂. */
	private IContextFactory contextFactory;

	/**
	 * @return Returns the depth.
	 */
	public int getDepth() {
		// Returns -1 unless setDepth has been called.
		return this.depth;
	}

	/**
	 * @param depth
	 *            The depth to set.
	 */
	public void setDepth(int depth) {
		// There is no range check, so any int is stored, negatives included.
		this.depth = depth;
	}

	/**
	 * Return the nodeFactory
	 * @return Returns the nodeFactory.
	 */
	public ISerializationNodeFactory getNodeFactory() {
		// Null until set; this class supplies no default factory.
		return this.nodeFactory;
	}

	/**
	 * Set the nodeFactory
	 * @param nodeFactory
	 *            The nodeFactory to set.
	 */
	public void setNodeFactory(ISerializationNodeFactory nodeFactory) {
		this.nodeFactory = nodeFactory;
	}

	/**
	 * @return Returns the contextFactory.
	 */
	public IContextFactory getContextFactory() {
		// Null until set; this class supplies no default factory.
		return this.contextFactory;
	}

	/**
	 * @param contextFactory
	 *            The contextFactory to set.
	 */
	public void setContextFactory(IContextFactory contextFactory) {
		this.contextFactory = contextFactory;
	}
}
