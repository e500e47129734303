/*
 * Adds search, scanning from the top of the stack down so the topmost match is reported, e.g.
 * search(a) on [a, b, a] gives 2.
 */
package com.peldelia.ext.data.datacontext;

/**
 * 数据上下文使用的栈, 在解析器的FastStack之上增加按对象查找位置。
 */
public class FastStack extends com.peldelia.ext.xml.parser.FastStack {

	/**
	 * 返回对象在栈中的位置(自栈底从0开始, 与get(int)一致), 不在栈中时返回-1
	 */
	public int search(Object o) {
		for (int i = size() - 1; i >= 0; i--) {
			if (o == null ? get(i) == null : o.equals(get(i))) {
				return i;
			}
		}
		return -1;
	}
}
