/*
 * Turns an xpath string into a PointerList in one pass at construction. Each delimiter closes the
 * current token by storing the accumulated literal as its path, then either appends a new pointer
 * or rewrites the last one. Quoted text is copied verbatim; '#', '..', '.digit', '@', '[' and '='
 * select value, parent, zero-based index, attribute, one-based index and attribute-condition
 * pointers, with conditions merged into a group. getPointerList validates every pointer before
 * handing out the list. For example "/a/b" yields a root with empty path, then children "a" and
 * "b".
 */
package com.peldelia.data.xpath.impl;

import com.allavan.data.xpath.XPathLocator;
import com.peldelia.data.xpath.impl.pointer.AttributeConditionGroupPointer;
import com.peldelia.data.xpath.impl.pointer.AttributeConditionPointer;
import com.peldelia.data.xpath.impl.pointer.AttributePointer;
import com.peldelia.data.xpath.impl.pointer.ChildNodePointer;
import com.peldelia.data.xpath.impl.pointer.NarrowPointer;
import com.peldelia.data.xpath.impl.pointer.OneBasedIndexPointer;
import com.peldelia.data.xpath.impl.pointer.ParentNodePointer;
import com.peldelia.data.xpath.impl.pointer.PointerList;
import com.peldelia.data.xpath.impl.pointer.RootNodePointer;
import com.peldelia.data.xpath.impl.pointer.ValuePointer;
import com.peldelia.data.xpath.impl.pointer.ZeroBasedIndexPointer;
import com.peldelia.ext.data.xpath.IllegalXPathException;
import com.peldelia.ext.data.xpath.Pointer;

public class XPathParser {

	private NarrowPointer current;

	private PointerList pointerList = new PointerList();

	private StringBuffer literal = new StringBuffer();

	private String xpath = null;

	/**
	 * The unmodified path is kept for error messages; the parsed copy is forced to start with '/'.
	 */
	public XPathParser(String path) {
		if (null == path || 0 == path.length()) {
			throw new IllegalArgumentException("the xpath not allow blank.");
		} else {
			this.xpath = path;
			if (path.charAt(0) != '/') {
				path = "/" + path;
			}
			parse(path.toCharArray());
		}
	}

	private void parse(char[] xpath) {
		int i = 0;
		char literalChar = (char) 0x00; //cache the literal begin symbol;
		//parse the root node or child node
		if ('/' == xpath[0]) {
			endToken(new RootNodePointer());
			//no child node when the root is directly followed by '[' or '.';
			if (xpath.length > 1) {
				switch (xpath[1]) {
				case '[':
				case '.':
					break;
				default:
					endToken(new ChildNodePointer());
					break;
				}
			}
			i++;
		} else {
			endToken(new ChildNodePointer());
		}
		//cache if is predended with '#';
		boolean valuePointer = false;
		//cache if is in the square brackets;
		boolean isInSquareBrackets = false;
		while (i < xpath.length) {
			//first dispose with the literal,the content in literal don't need to be parse.
			if ((char) 0x00 != literalChar && xpath[i] != literalChar) {
				literal.append(xpath[i]);
				i++;
				continue;
			}
			switch (xpath[i]) {
			case '\'':
				//if the char is end litral,then end the token process.
				if ('\'' == literalChar) {
					literalChar = (char) 0x00;
				} else if ((char) 0x00 == literalChar) {
					literalChar = '\'';
					break;
				} else {
					literal.append(xpath[i]);
				}
				break;
			case '"':
				//if the char is end litral,then end the token process.
				if ('"' == literalChar) {
					literalChar = (char) 0x00;
				} else if ((char) 0x00 == literalChar) {
					literalChar = '"';
					break;
				} else {
					literal.append(xpath[i]);
				}
				break;
			case '#':
				valuePointer = true;
				literal.append(xpath[i]);
				break;
			case '/':
				//skip the '#' on the left
				if (valuePointer) {
					valuePointer = false;
					//only dispose with '#/'
					if (literal.length() == 1 && literal.charAt(0) == '#') {
						literal.deleteCharAt(0);
						endToken(new ValuePointer(), false);
						break;
					}
				}
				endToken(new ChildNodePointer());
				break;
			case '.':
				if (i + 1 == xpath.length) {
					throw new IllegalXPathException("the xpath '" + new String(xpath) + "' is error,because it ends with '.'.");
				}
				// ".." becomes a parent step and the second dot is consumed; ".3" opens a
				// zero-based index whose digits become its path; any other dot stays in the name,
				// as in "a.b".
				int next = xpath[i + 1];
				if ('.' == next) {
					endToken(new ParentNodePointer(), false);
					i++;
					break;
				} else if ('0' <= next && next <= '9') {
					endToken(new ZeroBasedIndexPointer());
					break;
				}
				literal.append(xpath[i]);
				break;
			case '@':
				//inside the square brackets the '@' is skipped.
				if (isInSquareBrackets) {
					break;
				}
				// Right after '/', as in "/a/@id", the freshly opened child is rewritten as an
				// attribute instead of adding another step.
				if (literal.length() == 0) {
					endToken(new AttributePointer(), false);
				} else {
					endToken(new AttributePointer());
				}
				break;
			case '[':
				endToken(new OneBasedIndexPointer());
				isInSquareBrackets = true;
				break;
			case ']':
				isInSquareBrackets = false;
				break;
			case '=':
				// An '=' with nothing before it is kept as text; otherwise the name is closed and
				// a condition value must follow before ']' or the end.
				if (literal.length() == 0) {
					literal.append("=");
				} else {
					endToken(new AttributeConditionPointer(), false);
					if (i + 1 >= xpath.length || xpath[i + 1] == ']') {
						throw new IllegalXPathException("the xpath '" + new String(xpath)
								+ "' is error,because at index '" + i + "' the attribute value is null.");
					}
				}
				break;
			default:
				literal.append(xpath[i]);
				break;
			}
			i++;
		}
		// A trailing literal after a value pointer becomes a new child step; otherwise it names
		// the last pointer.
		if ((current instanceof ValuePointer)) {
			current = new ChildNodePointer();
			current.setPath(literal.toString());
			endToken(current);
		} else {
			current.setPath(literal.toString());
		}
		//check if the last node is value pointer;
		if (valuePointer) {
			valuePointer = false;
			endToken(new ValuePointer(), false);
		}
	}

	private void endToken(NarrowPointer pointer) {
		endToken(pointer, true);
	}

	/**
	 * With add false the new pointer copies the last pointer's path and goes to setPointer; a
	 * condition is instead joined into a group, created from the pointer before it, or added to
	 * that existing group.
	 */
	private void endToken(NarrowPointer pointer, boolean add) {
		if (null != current) {
			current.setPath(literal.toString());
			literal = new StringBuffer();
		}
		current = pointer;
		if (add) {
			pointerList.addPointer(pointer);
		} else {
			Pointer last = pointerList.lastPointer();
			pointer.setPath(last.getPath());
			if (pointer instanceof AttributeConditionPointer) {
				Pointer preLast = pointerList.getPointer(last.getPosition() - 1);
				if (!(preLast instanceof AttributeConditionGroupPointer)) {
					AttributeConditionGroupPointer groupPointer = new AttributeConditionGroupPointer();
					groupPointer.setPath(preLast.getPath());
					groupPointer.addPointer((AttributeConditionPointer) pointer);
					pointerList.setPointer(groupPointer);
				} else {
					AttributeConditionGroupPointer groupPointer = (AttributeConditionGroupPointer) preLast;
					groupPointer.addPointer((AttributeConditionPointer) pointer);
					pointerList.removePointer(last.getPosition());
				}
			} else {
				pointerList.setPointer(pointer);
			}
		}
	}

	public PointerList getPointerList() {
		return getPointerList(null);
	}

	public PointerList getPointerList(XPathLocator locator) {
		// The context has no root or xpath; it only carries the locator's index offset into
		// validation.
		XPathContextImpl context = new XPathContextImpl(null, null, pointerList);
		if (locator != null) {
			context.setIndexOffset(locator.getIndexOffset());
		}
		for (int i = 0; i < pointerList.size(); i++) {
			try {
				pointerList.getPointer(i).validate(context);
			} catch (IllegalXPathException exception) {
				// Rethrows with the offending literal and whole xpath; the parser's own list is
				// returned, not a copy.
				throw new IllegalXPathException("has illegal literal '" + pointerList.getPointer(i).getPath()
						+ "' in xpath '" + xpath + "'.");
			}
		}
		return pointerList;
	}
}
