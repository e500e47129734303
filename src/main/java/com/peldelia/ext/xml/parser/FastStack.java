/*
 * Array-backed last-in-first-out stack of arbitrary objects in which pop and peek on an empty
 * stack return null instead of throwing. The index field is both the element count and the next
 * free slot.
 */
package com.peldelia.ext.xml.parser;

/**
 * 高效堆栈。
 *
 */
public class FastStack {

	private Object[] elements; 
	private int index;
	
	
	public FastStack() {
		this(8);
	}
	
	public FastStack(int initialCapacity) {
		elements = new Object[initialCapacity];
	}
	
	/**
	 * 把指定对象入栈。
	 * @param value
	 * @return 入栈的对象。
	 */
    public Object push( Object value ){

		// The array grows one push early: with capacity 16, a push made while 15 items are held
		// doubles it to 32 before storing, so one slot always stays free.
		if (index + 1 >= elements.length) {
			ensureCapacity(elements.length * 2);
		}
		
		elements[index++] = value;
        return value;
    }

    /**
     * 进行出栈的处理。
     * @return 出栈的元素。
     */
    public Object pop() {

    	if (index == 0) {
    		return null;
    	}
    	Object result = elements[--index];
    	// The vacated slot is cleared so the stack keeps no reference to a popped object.
    	elements[index] = null;
        return result;
    }

    /**
     * 获取栈顶的元素，但不移除。
     */
    public Object peek() {
		return index == 0 ? null : elements[index-1];
    }
    
    public int size() {
		return index;
	}

	public Object get(int i) {
		return elements[i];
	}
	
	/**
	 * 是否没有任何元素。
	 * @return
	 */
	public boolean isEmpty() {
		return index <= 0;
	}
	
	/**
	 * 确保数组的容量。
	 * @param newCapacity
	 */
	private void ensureCapacity(int newCapacity) {
		Object[] newElements = new Object[newCapacity];
		System.arraycopy(elements, 0, newElements, 0, Math.min(index, newCapacity));
		elements = newElements;
	}

	
	public String toString() {
		StringBuffer result = new StringBuffer("[");
		
		for (int i = 0; i < index; i++) {
			if (i > 0) {
				result.append(", ");
			}
			result.append(elements[i]);
		}
		
		result.append(']');
		return result.toString();
	}
}
