/*
 * A single attribute condition such as [@name='value']: it holds the attribute name in path and
 * the literal in value, and it checks both during validation.
 */
package com.peldelia.data.xpath.impl.pointer;

import com.peldelia.ext.data.xpath.IllegalXPathException;
import com.peldelia.ext.data.xpath.XPathContext;
import com.peldelia.ext.system.utility.XmlChars;

/**
 * 属性筛选条件, 路径如 "[@attribute='value']".
 */
public class AttributeConditionPointer extends AbstractPointer implements
		NarrowPointer {

	protected String value = null;

	/**
	 * The first call stores the trimmed name, and any later call stores the value untrimmed. For
	 * example, setPath(" id ") followed by setPath("x") gives path "id", value "x" and the
	 * fragment [id='x'].
	 */
	public void setPath(String s) {
		if (null == path || path.equals("")) {
			path = s.trim();
		} else {
			value = s;
		}
	}

	public String getConditionValue() {
		return value;
	}

	public String toXPathString() {
		return "[" + path + "='" + value + "']";
	}
	
	public boolean validate(XPathContext context) {
		if (path.equals("")) {
			throw new IllegalXPathException("the xpath '" + context.getXPath(this)
					+ "' has error,cause the attribute path is ''.");
		}

		int length = path.length();
		// Every character of the name must be an XML name character. The empty-name check above
		// runs first.
		for (int i = 0; i < length; i++) {
			char c = path.charAt(i);
			boolean isValid = XmlChars.isNameChar(c);
			if (!isValid) {
				throw new IllegalXPathException("the xpath '" + context.getXPath(this)
						+ "' has error,cause the attribute path char at '" + i
						+ "' is illegal.");
			}
		}
		
		int valueLength = value.length();
		for (int i = 0; i < valueLength; i++) {
			char c = value.charAt(i);
			boolean isValid = c >= 0x20 || c == 0x09 || c == 0x0A || c == 0x0D; // 条件值可为任意XML字符
			if (!isValid) {
				throw new IllegalXPathException("the xpath '" + context.getXPath(this)
						+ "' has error,cause the attribute value char at '" + i
						+ "' is illegal.");
			}
		}
		
		return true;
	}
}
