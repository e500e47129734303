/*
 * Builds a data context from a name and a root object, calling setAutoCreatePath(true) during
 * construction; the no-argument form passes null for both.
 */
package com.peldelia.ext.data.datacontext;

import com.allavan.data.datacontext.IDataContext;

/**
 * 数据上下文
 */
public class DataContextImpl extends ContextAttributeImpl implements IDataContext {

	public DataContextImpl() {
		this(null, null);
	}

	public DataContextImpl(String name, Object root) {
		setName(name);
		rootObject = root;
		setAutoCreatePath(true);
	}
}
