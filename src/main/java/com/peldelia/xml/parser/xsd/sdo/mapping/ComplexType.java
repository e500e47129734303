/*
 * An SDO type flagged as XSD-defined that collects its declared properties while parsing. Its
 * resolve cascades to those properties and then drops the assembler.
 */
package com.peldelia.xml.parser.xsd.sdo.mapping;

import com.peldelia.data.sdo.impl.TypeImpl;
import com.peldelia.ext.xml.parser.IAssembler;
import com.peldelia.xml.parser.xsd.IResolvable;
import com.peldelia.xml.parser.xsd.IXSDObject;
import com.peldelia.xml.parser.xsd.IXSDObjectVisitor;

import commonj.sdo.Property;

import java.util.ArrayList;
import java.util.Iterator;

public class ComplexType extends TypeImpl implements IXSDObject, IResolvable {
	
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


	public ComplexType() {
		this.setXSD(true);
	}

	/**
	 * The list is created on the first add, so a type with no properties keeps it null, and
	 * resolve checks for that.
	 */
	public void addProperty(Property property) {
		if(declaredProperties == null) {
			declaredProperties = new ArrayList<Property>();
		}
		declaredProperties.add(property);
	}

	@Override
	public void resolve() {
		if(declaredProperties != null) {
			Iterator iterator = declaredProperties.iterator();
			while(iterator.hasNext()) {
				Object object = iterator.next();
				// Every property added must implement IResolvable, such as Element or Attribute,
				// or this cast throws ClassCastException.
				IResolvable element = (IResolvable)object;
				element.resolve();
			}
		}
		
		// Clearing the assembler ends its parse-time role, so getAssembler returns null after
		// resolution.
		this.assembler = null;
	}

	@Override
	public void prepare() {
	}

}
