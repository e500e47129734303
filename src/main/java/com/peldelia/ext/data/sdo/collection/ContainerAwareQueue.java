/*
 * Queue form of the container-aware wrapper. offer links an accepted element, poll and remove
 * unlink the head they take, and element and peek leave links unchanged.
 */
package com.peldelia.ext.data.sdo.collection;

import commonj.sdo.DataObject;
import commonj.sdo.Property;

import java.util.Collection;
import java.util.Queue;

public class ContainerAwareQueue extends ContainerAwareCollection implements Queue{
	
	protected Queue queue = (Queue) collection;

	protected ContainerAwareQueue(DataObject container, Property containmentProperty,
			Collection collection) {
		super(container, containmentProperty, collection);
	}

	/**
	 * 获取但不移除此队列的头部。
	 * 此方法与 peek 唯一的不同点在于当此队列为空时会抛出异常。
	 * return 此队列的头部。
	 */
	public Object element() {
		return queue.element();
	}

	/**
	 * 将指定的对象插入此队列，如果立即可行且不会违反容量限制的话。
	 * 当使用有容量限制的队列时，通常首选 offer。
	 */
	public boolean offer(Object o) {
		boolean result = queue.offer(o);
		if (result){
			setContainer(o, container);
		}
		return result;
	}

	/**
	 * 获取但不移除此队列的头部，如果此队列为空，则返回 null。
	 *
	 */
	public Object peek() {
		return queue.peek();
	}

	/**
	 * 获取并移除此队列的头部，如果此队列为空，则返回 null。
	 */
	public Object poll() {
		Object old = queue.poll();
		// On an empty queue poll gives null, which setContainer ignores.
		setContainer(old, null);
		return old;
	}

	/**
	 * 获取并移除此队列的头部，并解除其容器关联。
	 */
	public Object remove() {
		// remove throws on an empty queue before any unlinking happens.
		Object old = queue.remove();
		setContainer(old, null);
		return old;
	}

}
