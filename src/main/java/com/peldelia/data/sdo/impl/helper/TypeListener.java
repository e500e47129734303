/*
 * Callback receiving a model object together with its XSD named component.
 */
package com.peldelia.data.sdo.impl.helper;

import org.eclipse.xsd.XSDNamedComponent;

public interface TypeListener {
	
	public void registerModelMapping(Object model, XSDNamedComponent xsdNamedComponent);
	
}
