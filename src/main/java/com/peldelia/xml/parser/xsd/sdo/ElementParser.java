/*
 * Builds an Element mapping object from an XSD element node, like attribute parsing but more
 * lenient. A type outside the XSD namespace is recorded as an unresolved "namespace#local" string
 * instead of failing. maxOccurs sets the many flag, and a default stays a raw string when no data
 * type is known. The assembler's visitor handles a nested anonymous complexType by naming it after
 * the element, making it the element's type and registering it with the schema root.
 */
package com.peldelia.xml.parser.xsd.sdo;

import com.peldelia.ext.data.sdo.DataUtil;
import com.peldelia.ext.data.sdo.helper.ExtendedTypeHelper;
import com.peldelia.ext.xml.parser.INodeParser;
import com.peldelia.ext.xml.parser.IParserContext;
import com.peldelia.ext.xml.parser.IXMLObject;
import com.peldelia.ext.xml.parser.ParserException;
import com.peldelia.xml.parser.xsd.AbstractXSDObjectVisitor;
import com.peldelia.xml.parser.xsd.DefaultAssembler;
import com.peldelia.xml.parser.xsd.IXSDObjectVisitor;
import com.peldelia.xml.parser.xsd.sdo.mapping.ComplexType;
import com.peldelia.xml.parser.xsd.sdo.mapping.Element;
import com.peldelia.xml.parser.xsd.sdo.mapping.Schema;

import commonj.sdo.Type;

import javax.xml.namespace.QName;

public class ElementParser implements INodeParser {

	private static final QName qname=new QName(Constants.NS_XSD_2001,Constants.ELEMENT_XSD_ELEMENT);

	public QName getQName() {
		return qname;
	}
	
	/**
	 * Type values are split at the first colon. For example, "tns:Item" with tns bound to urn:x
	 * becomes the unresolved type "urn:x#Item", while "xs:date" maps straight to an SDO data type.
	 */
	private void processType(IParserContext context, Element element) {
		
		String prefix=null;
		String typeString = context.getAttributeValue("type");
		// With no type attribute the type stays unset here; a nested complexType can supply it
		// through the visitor.
		if(typeString == null){
			//do nothing
			return;
		}
		if(typeString!=null){
			int pos = typeString.indexOf(":");
			if(pos!=-1){
				prefix=typeString.substring(0,pos);
				typeString=typeString.substring(pos+1);
			}
		}
		String namespaceURI=context.getNamespaceURI(prefix);
		if(Constants.NS_XSD_2001.equals(namespaceURI)){
			//the type is an xsd simple type.
			String sdoType=DataUtil.getSDOTypeByXSDType(typeString);
			if(null==sdoType){
				throw new ParserException("cannot found sdo data type to corresponding xsd type '"+typeString+"'");
			}
			Type type = ExtendedTypeHelper.eINSTANCE.getType("commonj.sdo", sdoType);
			element.setType(type);
		}else{
			//the type is not an xsd simple type; it is resolved later.
			element.setUnResolvedType(namespaceURI+"#"+typeString);
		}
	}

	public IXMLObject parse(IParserContext context) {
		Element element = new Element();
		Schema schema=(Schema)context.getRoot();
		element.setURI(schema.getTargetNamespace());
		String name = context.getAttributeValue("name");
		element.setName(name);
		processType(context,element);
		String maxOccurs = context.getAttributeValue("maxOccurs");
		// A maxOccurs of "unbounded", or a number above 1 such as "3", makes the element
		// many-valued; "1" or "0" leaves it single. "unbounded" is tested first so parseInt never
		// sees it. Any other non-numeric text makes parseInt throw NumberFormatException.
		if(maxOccurs!=null && (maxOccurs.equals("unbounded") || Integer.parseInt(maxOccurs)>1)){
			element.setMany(true);
		}
		element.setNullable(Boolean.valueOf(context.getAttributeValue("nillable")));
		String defaultValue = context.getAttributeValue("default");
		// When no data type is set at this point, including an unresolved named type, the default
		// is stored as the raw String.
		if(defaultValue!=null && defaultValue.length()!=0){
			if(element.getType()!=null && element.getType().isDataType()){
				element.setDefault(DataUtil.toType(element.getType().getInstanceClass(),defaultValue));
			}else{
				element.setDefault(defaultValue);
			}
		}
		element.setAssembler(new DefaultAssembler(new ElementChildVisitor(element,schema)));
		return element;
	}

	private static class ElementChildVisitor extends AbstractXSDObjectVisitor implements IXSDObjectVisitor {
		private Element element;
		private Schema schema;
		
		public ElementChildVisitor(Element element,Schema schema) {
			this.element = element;
			this.schema=schema;
		}
		
		/**
		 * An anonymous complexType has no name of its own, so it takes the element's URI and name.
		 * For example, element "order" yields type "order" in the same namespace, and the schema
		 * lists it like a top-level type.
		 */
		public void visit(ComplexType type){
			type.setURI(element.getURI());
			type.setName(element.getName());
			element.setType(type);
			element.setContainment(true); // 匿名复杂类型的元素同样是containment
			schema.addComplexType(type);
		}
	}

}
