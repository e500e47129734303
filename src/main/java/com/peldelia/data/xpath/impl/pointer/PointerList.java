package com.peldelia.data.xpath.impl.pointer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Pointer序列.
 * <p>
 * 该类不是线程安全类.
 */
public class PointerList implements Serializable {
	
	private List<NarrowPointer> pointers = new ArrayList<NarrowPointer>();

	/**
	 * 添加Pointer.
	 * 
	 * @param pointer
	 *            要添加的Pointer.
	 */
	public void addPointer(NarrowPointer pointer) {
		// Both branches set the position to the current size, so the position always equals the
		// index at insertion.
		if (pointers.size() == 0) {
			pointer.setPosition(0);
		} else {
			pointer.setPosition(pointers.size());
		}
		pointers.add(pointer);
	}

	/**
	 * 设置Pointer. 如果当前xpath为空, 则同addPointer一样添加尾部. 如果不为空, 则替换最后一个Pointer.
	 * 
	 * @param pointer
	 *            要设置的Pointer
	 */
	public void setPointer(NarrowPointer pointer) {
		if (pointers.size() == 0) {
			pointer.setPosition(0);
			pointers.add(pointer);
		} else {
			// The replacement takes over the last position. removePointer leaves the positions of
			// later pointers unchanged.
			int position = pointers.size() - 1;
			pointer.setPosition(position);
			pointers.set(position, pointer);
		}
	}

	/**
	 * 获取第一个Pointer.
	 * 
	 * @return 第一个Pointer.
	 */
	public NarrowPointer firstPointer() {
		// Throws IndexOutOfBoundsException when the list is empty, as lastPointer does.
		return pointers.get(0);
	}

	/**
	 * 获取最后一个Pointer.
	 * 
	 * @return 最后一个Pointer.
	 */
	public NarrowPointer lastPointer() {
		return pointers.get(pointers.size() - 1);
	}

	/**
	 * 根据位置获取Pointer.
	 * 
	 * @param position
	 *            位置.
	 * @return Pointer
	 */
	public NarrowPointer getPointer(int position) {
		return pointers.get(position);
	}

	/**
	 * 删除Pointer.
	 * 
	 * @param position
	 *            要删除的Pointer所在的位置.
	 * @return 被删除的Pointer.
	 */
	public NarrowPointer removePointer(int position) {
		return pointers.remove(position);
	}

	/**
	 * 获取Pointer的个数.
	 * 
	 * @return pointer的个数.
	 */
	public int size() {
		return pointers.size();
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (Object pointer : pointers) {
			sb.append(pointer).append('\r').append('\n');
		}
		return sb.toString();
	}

}
