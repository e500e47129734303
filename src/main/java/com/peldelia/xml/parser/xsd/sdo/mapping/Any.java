/*
 * An XSD object with no assembler (getAssembler returns null) that only passes itself to the
 * visitor's overload for this class.
 */
package com.peldelia.xml.parser.xsd.sdo.mapping;

import com.peldelia.ext.xml.parser.IAssembler;
import com.peldelia.xml.parser.xsd.IXSDObject;
import com.peldelia.xml.parser.xsd.IXSDObjectVisitor;

public class Any implements IXSDObject {
	
	@Override
	public IAssembler getAssembler() {
		return null;
	}
	
	public void accept(IXSDObjectVisitor visitor) {
		visitor.visit(this);
	}
	
}
