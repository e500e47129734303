/*
 * One step of a parsed XPath, whose value is read, written or deleted through an XPathContext.
 */
package com.peldelia.ext.data.xpath;

import java.io.Serializable;

public interface Pointer extends Serializable {
	
	public String getPath();
	
	public void setValue(XPathContext context, Object value);
	
	public Object getValue(XPathContext context);
	
	public void deleteValue(XPathContext context);
	
	public int getPosition();
	
}
