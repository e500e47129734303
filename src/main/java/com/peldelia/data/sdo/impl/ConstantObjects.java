/*
 * Holds shared singleton constants: a marker object, an empty read-only list and an
 * AnyPropertyImpl instance.
 */
package com.peldelia.data.sdo.impl;

import java.util.AbstractList;
import java.util.List;

/**
 * 数据对象实现中使用的常量对象。
 */
public final class ConstantObjects {

	/**
	 * 表示属性值未设置
	 */
	public static final Object NULL_VALUE = new Object() {
		public String toString() {
			return "NULL_VALUE";
		}
	};

	/**
	 * 表示未设置的列表: 空的不可变列表, 以对象本身判断
	 */
	public static final List NULL_LIST = new AbstractList() {
		// Every index is out of range because size is always 0; AbstractList's add and set throw,
		// so the list stays empty.
		public Object get(int index) {
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: 0");
		}

		public int size() {
			return 0;
		}
	};

	/**
	 * 任意属性
	 */
	public static final PropertyImpl ANY_PROPERTY = new AnyPropertyImpl();

	/**
	 * Private so the class is never instantiated; only its static fields are used.
	 */
	private ConstantObjects() {
	}
}
