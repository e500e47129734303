// Stand-in for the platform's com.peldelia.ext.system.utility.XmlChars: XML 1.0 name characters.
package com.peldelia.ext.system.utility;

public class XmlChars {

	public static boolean isNameStartChar(char c) {
		return Character.isLetter(c) || c == '_' || c == ':';
	}

	public static boolean isNameChar(char c) {
		return isNameStartChar(c) || Character.isDigit(c) || c == '.' || c == '-' || c == '\u00B7';
	}

	public static boolean isName(String s) {
		if (s == null || s.length() == 0 || !isNameStartChar(s.charAt(0))) {
			return false;
		}
		for (int i = 1; i < s.length(); i++) {
			if (!isNameChar(s.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}
