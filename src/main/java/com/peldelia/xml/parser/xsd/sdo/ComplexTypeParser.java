/*
 * Builds a ComplexType from an XSD complexType node and attaches an assembler whose visitor folds
 * child objects into it. Attributes and elements become properties that point back to the type,
 * and an any child marks the type open. A named type takes its namespace from its prefix or from
 * the schema root. An anonymous type keeps neither name nor URI here.
 */
package com.peldelia.xml.parser.xsd.sdo;

import com.peldelia.ext.xml.parser.INodeParser;
import com.peldelia.ext.xml.parser.IParserContext;
import com.peldelia.ext.xml.parser.IXMLObject;
import com.peldelia.xml.parser.xsd.AbstractXSDObjectVisitor;
import com.peldelia.xml.parser.xsd.DefaultAssembler;
import com.peldelia.xml.parser.xsd.IXSDObjectVisitor;
import com.peldelia.xml.parser.xsd.sdo.mapping.Any;
import com.peldelia.xml.parser.xsd.sdo.mapping.Attribute;
import com.peldelia.xml.parser.xsd.sdo.mapping.ComplexType;
import com.peldelia.xml.parser.xsd.sdo.mapping.Element;
import com.peldelia.xml.parser.xsd.sdo.mapping.Schema;

import javax.xml.namespace.QName;

public class ComplexTypeParser implements INodeParser{

	private static final QName qname=new QName(Constants.NS_XSD_2001,Constants.ELEMENT_XSD_COMPLEXTYPE);

	public QName getQName() {
		return qname;
	}
	
	public IXMLObject parse(IParserContext context) {
		ComplexType type= new ComplexType();
		String name = context.getAttributeValue("name");
		// For "tns:Order" the prefix tns is resolved to a URI and the name becomes "Order". For
		// plain "Order" the schema's target namespace is used instead.
		if(name!=null && name.length()>0){
			int idx=name.indexOf(":");
			if(idx==-1){
				Schema schema=(Schema)context.getRoot();
				type.setURI(schema.getTargetNamespace());
			}else{
				type.setURI(context.getNamespaceURI(name.substring(0,idx)));
				name=name.substring(idx+1);
			}
			type.setName(name);
		}
		type.setAssembler(new DefaultAssembler(new TypeChildVisitor(type)));
		return type;
	}

	private static class TypeChildVisitor extends AbstractXSDObjectVisitor implements IXSDObjectVisitor {
		private ComplexType type;
		public TypeChildVisitor(ComplexType type){
			this.type=type;
		}
		/**
		 * Each property is both added to the type and given the type as its container, so the link
		 * runs both ways.
		 */
		public void visit(Attribute attribute) {
			type.addProperty(attribute);
			attribute.setContainingType(type);
		}
		public void visit(Element element) {
			type.addProperty(element);
			element.setContainingType(type);
		}
		/**
		 * An any child carries no data of its own, so only the open flag changes.
		 */
		public void visit(Any any) {
			type.setOpen(true);
		}	
	}
}
