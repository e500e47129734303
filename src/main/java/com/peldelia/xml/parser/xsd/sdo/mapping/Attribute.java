/*
 * An SDO property marked as an attribute and not an element. It holds the assembler used while
 * parsing and joins the visitor, prepare and resolve passes, where prepare and resolve do nothing.
 */
package com.peldelia.xml.parser.xsd.sdo.mapping;

import com.peldelia.data.sdo.impl.PropertyImpl;
import com.peldelia.ext.xml.parser.IAssembler;
import com.peldelia.xml.parser.xsd.IResolvable;
import com.peldelia.xml.parser.xsd.IXSDObject;
import com.peldelia.xml.parser.xsd.IXSDObjectVisitor;

public class Attribute extends PropertyImpl implements IXSDObject, IResolvable {
	
	public void accept(IXSDObjectVisitor visitor) {
		visitor.visit(this);
	}

	private IAssembler assembler;

	public IAssembler getAssembler() {
		return assembler;
	}

	public void setAssembler(IAssembler assembler) {
		this.assembler = assembler;
	}
	
	/**
	 * The element and attribute flags are set opposite to those in Element, so each property is
	 * exactly one kind.
	 */
	public Attribute() {
		this.setElement(false);
		this.setAttribute(true);
	}

	@Override
	public void prepare() {

	}

	@Override
	public void resolve() {

	}

}
