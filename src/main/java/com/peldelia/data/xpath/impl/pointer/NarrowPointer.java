package com.peldelia.data.xpath.impl.pointer;

import com.peldelia.ext.data.xpath.Pointer;
import com.peldelia.ext.data.xpath.XPathContext;

/**
 * 内部使用的Pointer接口.
 */
public interface NarrowPointer extends Pointer {

	void setPath(String path);

	/**
	 * The position is the pointer's index in its PointerList, starting at 0.
	 */
	void setPosition(int position);

	/**
	 * 将该Pointer转换成Xpath表达式片段.
	 * 
	 * @return Xpath表达式串.
	 */
	String toXPathString();

	/**
	 * 验证XPath的合法性.
	 * 
	 * @param context
	 *            表达式上下文.
	 * @return 如果合法则返回true, 否则抛出IllegalXPathException.
	 */
	public boolean validate(XPathContext context);

}
