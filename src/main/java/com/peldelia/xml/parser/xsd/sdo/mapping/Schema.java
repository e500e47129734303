/*
 * One parsed schema holding its top-level complex types, elements and attributes. prepare must run
 * before resolve. prepare registers every type with the global type helper, so an element resolved
 * later can find types from this or another schema by URI and name. resolve then resolves the
 * types, then each element, then each attribute, and registers every element and attribute as an
 * open-content property.
 */
package com.peldelia.xml.parser.xsd.sdo.mapping;

import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.peldelia.data.sdo.impl.helper.DuplicateTypeException;
import com.peldelia.data.sdo.impl.helper.TypeHelperImpl;
import com.peldelia.ext.xml.parser.IAssembler;
import com.peldelia.xml.parser.xsd.IResolvable;
import com.peldelia.xml.parser.xsd.IXSDObject;
import com.peldelia.xml.parser.xsd.IXSDObjectVisitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Schema implements IXSDObject, IResolvable {
	
	private static final Logger logger = TraceLoggerFactory.getLogger(Schema.class);

	private IAssembler assembler;

	public IAssembler getAssembler() {
		return assembler;
	}

	public void setAssembler(IAssembler assembler) {
		this.assembler = assembler;
	}

	/**
	 * The three member lists stay null until the first add of their kind, and each pass checks for
	 * that.
	 */
	private List<Element> elements;

	private List<ComplexType> types;

	private List<Attribute> attributes;

	private boolean elementFormDefault;

	private String targetNamespace;


	public void accept(IXSDObjectVisitor visitor) {
		visitor.visit(this);
	}

	public void addElement(Element element) {
		if(elements == null) {
			elements = new ArrayList<Element>();
		}
		elements.add(element);
	}

	public void addComplexType(ComplexType type) {
		if(types == null) {
			types = new ArrayList<ComplexType>();
		}
		types.add(type);
	}

	public void addAttribute(Attribute attr) {
		if(attributes == null) {
			attributes = new ArrayList<Attribute>();
		}
		attributes.add(attr);
	}

	public boolean isElementFormDefault() {
		return elementFormDefault;
	}

	public void setElementFormDefault(boolean elementFormDefault) {
		this.elementFormDefault = elementFormDefault;
	}

	public String getTargetNamespace() {
		return targetNamespace;
	}

	public void setTargetNamespace(String targetNamespace) {
		this.targetNamespace = targetNamespace;
	}

	@Override
	public void resolve() {
		if(types != null) {
			// Types are resolved before the elements and attributes are registered. After resolve,
			// the assembler is cleared, so getAssembler returns null.
			for(ComplexType type : types) {
				type.resolve();
			}
		}
		if(elements != null) {
			for(Element element : elements) {
				element.resolve();
				TypeHelperImpl.eINSTANCE.registerOpenContentProperty(element);
			}
		}
		if(attributes != null) {
			for(Attribute attribute : attributes) {
				attribute.resolve();
				TypeHelperImpl.eINSTANCE.registerOpenContentProperty(attribute);
			}
		}
		
		this.assembler = null;
	}

	@Override
	public void prepare() {
		if(types != null) {
			for(ComplexType type : types) {
				try {
					// A duplicate registration does not stop the loop. It is logged and the
					// remaining types are still registered.
					TypeHelperImpl.registerType(type);
				} catch (DuplicateTypeException e) {
					// For the warning, a type with URI "ns" and name "Order" is shown as
					// "ns.Order", and one without a URI as "Order".
					String typeName = type.getURI() == null ? type.getName() : type.getURI() + "." + type.getName();
					logger.warn("Duplicate Type[" + typeName + "]");
				}
			}
		}
	}
	
	/**
	 * With no types this returns the shared immutable empty list. Otherwise it returns the
	 * internal list itself.
	 */
	public List getTypes() {
		if(types == null) {
			return Collections.EMPTY_LIST;
		}
		return types;
	}

}
