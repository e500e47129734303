/*
 * Creates an object for any Type that its accept method admits.
 */
package com.peldelia.ext.data.xpath;

public interface ObjectCreator {
	
	public boolean accept(Type type);
	
	public Object createObject(Type type);
	
}
