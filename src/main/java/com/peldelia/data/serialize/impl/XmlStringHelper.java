package com.peldelia.data.serialize.impl;

/**
 * XML文本转义工具
 */
public class XmlStringHelper {

	/**
	 * 转义XML中的特殊字符, 属性值中还转义引号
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
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
