/*
 * Splits an XPath-like string into an ordered queue of DataObjectNodePointer tokens in a single
 * left-to-right pass. Structural characters close the pointer being built and start a new one,
 * while other characters collect in a buffer that names the open pointer. For example "/a/b[2]"
 * yields a root pointer, child pointers named a and b, and a one-based index pointer named 2.
 */
package com.peldelia.data.sdo.impl.xpath;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public class XPathQueue extends LinkedList implements Queue {

	/**
	 * The pointer still open; it receives the buffered text as its name when the next token starts
	 * or when parsing ends.
	 */
	private DataObjectNodePointer current;
	
	/**
	 * Characters read since the last token boundary; replaced with a fresh buffer each time a name
	 * is assigned.
	 */
	private StringBuffer literal=new StringBuffer();
	
	/**
	 * Rejecting null and empty input here lets the constructor read chars[0] without a length
	 * check.
	 */
	private static char[] toCharArray(String xpath){
		if(null==xpath||0==xpath.length()){
			throw new IllegalArgumentException("the xpath not allow blank.");
		}
		return xpath.toCharArray();
	}
	
	public XPathQueue(String xpath){
		this(toCharArray(xpath));
	}
	
	private XPathQueue(char[] chars) {

		// check if it has root identifier
		int index = 0;
		// Zero means outside quotes; otherwise it holds the quote character that will close the
		// literal.
		char literalChar = 0x00;

		// check if need to put an child pointer at first
		if ('/' == chars[0]){
			endToken(new DataObjectNodePointer.RootNodePointer());
			if(chars.length>1){
				endToken(new DataObjectNodePointer.ChildNodePointer());
			}
			index++;
		}else{
			endToken(new DataObjectNodePointer.ChildNodePointer());
		}

		for (; index < chars.length; index++) {
			// Inside a quoted literal every character except the matching closing quote is copied
			// verbatim, so '/', '[' or '.' there do not split tokens.
			if (0x00 != literalChar && chars[index] != literalChar) {
				literal.append(chars[index]);
				continue;
			}
			switch (chars[index]) {
			case '\'':
				if ('\'' == literalChar) {
					literalChar = 0x00;
				} else if (0x00 == literalChar) {
					literalChar = '\'';
				} else {
					literal.append(chars[index]);
				}
				break;

			case '"':
				if ('"' == literalChar) {
					literalChar = 0x00;
				} else if (0x00 == literalChar) {
					literalChar = '"';
				} else {
					literal.append(chars[index]);
				}
				break;
			case '@':
				break;
			case '/':
				endToken(new DataObjectNodePointer.ChildNodePointer());
				break;
			case '[':
				endToken(new DataObjectNodePointer.OneBasedIndexPointer());
				break;
			case '.':
				// Looks one character ahead, treating end of input as zero, to tell "..", ".digit"
				// and a plain dot apart.
				switch (index + 1 < chars.length ? chars[index + 1] : 0x00) {
				case '.':
					// The parent pointer replaces the pointer just created instead of being
					// appended, and the second dot is consumed so it is not read again.
					endToken(new DataObjectNodePointer.ParentNodePointer(), false);
					index++;
					break;
				case '0':
				case '1':
				case '2':
				case '3':
				case '4':
				case '5':
				case '6':
				case '7':
				case '8':
				case '9':
					// Only the dot is consumed, so in "a.0" the digit 0 becomes the name of the
					// zero-based index pointer.
					endToken(new DataObjectNodePointer.ZeroBasedIndexPointer());
					break;
				default:
					literal.append(chars[index]);
				}
				break;
			case '=':
				// The pointer before '=' is swapped for an attribute pointer, so "a=x" leaves a
				// single attribute pointer where the child pointer stood.
				endToken(new DataObjectNodePointer.AttributePointer(), false);
				break;
			case ']':
				// NOP
				break;
			default:
				literal.append(chars[index]);
			}
		}

		// complete
		current.setName(literal.toString());

	}

	private void endToken(DataObjectNodePointer pointer) {
		endToken(pointer, true);
	}

	// when add is false the new pointer replaces the last one and takes over its name
	private void endToken(DataObjectNodePointer pointer, boolean add) {
		// Current is null only on the very first call, when there is no earlier pointer to name.
		if (null != current) {
			current.setName(literal.toString());
			literal = new StringBuffer();
		}
		current = pointer;
		if (add) {
			add(pointer);
		} else {
			DataObjectNodePointer last = (DataObjectNodePointer) removeLast();
			pointer.setName(last.getName());
			add(pointer);
		}
	}
	
	public String toString(){
		StringBuffer sb=new StringBuffer();
		Iterator it=this.iterator();
		while(it.hasNext()){
			// Each pointer is rendered on its own line, ending in CR LF.
			sb.append(it.next()).append('\r').append('\n');
		}
		return sb.toString();
	}

}
