/*
 * Escapes text for XML output: markup characters and carriage returns always, and quotes, newlines
 * and tabs only in attribute values.
 */
package com.peldelia.data.serialize.impl;

/**
 * XML文本转义工具
 */
public class XmlStringHelper {

	/**
	 * 转义XML中的特殊字符与回车, 属性值中还转义引号, 换行与制表符
	 */
	public static String transformText(String text, boolean isAttribute) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append(isAttribute ? "&quot;" : "\"");
				break;
			case '\r': // 解析器会把换行统一为\n, 属性值中的空白还会变为空格
				sb.append("&#13;");
				break;
			case '\n':
			case '\t':
				// Character references survive attribute-value normalization, e.g. a newline
				// becomes &#10; and a tab becomes &#9;.
				sb.append(isAttribute ? "&#" + (int) c + ";" : String.valueOf(c));
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
