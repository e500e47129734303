/*
 * Builds an Attribute mapping object from an XSD attribute node. It takes the schema root's target
 * namespace, the name attribute, a type that must map to an SDO data type, the nillable flag and
 * an optional default converted to that type. A type outside the XSD 2001 namespace, or an XSD
 * type with no SDO equivalent, raises ParserException. Unlike element parsing, no assembler is
 * attached.
 */
package com.peldelia.xml.parser.xsd.sdo;

import com.peldelia.ext.data.sdo.DataUtil;
import com.peldelia.ext.data.sdo.helper.ExtendedTypeHelper;
import com.peldelia.ext.xml.parser.INodeParser;
import com.peldelia.ext.xml.parser.IParserContext;
import com.peldelia.ext.xml.parser.IXMLObject;
import com.peldelia.ext.xml.parser.ParserException;
import com.peldelia.xml.parser.xsd.AbstractXSDObjectVisitor;
import com.peldelia.xml.parser.xsd.IXSDObjectVisitor;
import com.peldelia.xml.parser.xsd.sdo.mapping.Attribute;
import com.peldelia.xml.parser.xsd.sdo.mapping.Schema;

import commonj.sdo.Type;

import javax.xml.namespace.QName;

public class AttributeParser implements INodeParser {

	private static final QName qname=new QName(Constants.NS_XSD_2001,Constants.ELEMENT_XSD_ATTRIBUTE);

	public QName getQName() {
		return qname;
	}
	
	/**
	 * Splits a value such as "xs:string" at the first colon into prefix "xs" and local name
	 * "string". It resolves the prefix through the context and maps the local name to an SDO type
	 * name. An unprefixed value passes a null prefix to getNamespaceURI.
	 */
	private void processType(IParserContext context, Attribute attribute) {
		String prefix=null;
		String typeString = context.getAttributeValue("type");
		// Without a type attribute the attribute's type stays unset, so any non-empty default
		// later fails in parse.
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
			// The mapped name is looked up in the commonj.sdo namespace.
			Type type = ExtendedTypeHelper.eINSTANCE.getType("commonj.sdo", sdoType);
			attribute.setType(type);
		}else{
			throw new ParserException("the attribute <"+attribute.getName()+"> has a type '"+typeString+"' that is not simple type.");
		}
	}

	public IXMLObject parse(IParserContext context) {
		Attribute attribute = new Attribute();
		Schema schema=(Schema)context.getRoot();
		attribute.setURI(schema.getTargetNamespace());
		String name = context.getAttributeValue("name");
		attribute.setName(name);
		processType(context,attribute);
		// Boolean.valueOf yields false for a missing value or anything other than "true" (ignoring
		// case), so an absent nillable means not nullable.
		attribute.setNullable(Boolean.valueOf(context.getAttributeValue("nillable")));
		String defaultValue = context.getAttributeValue("default");
		// An empty default is ignored. A non-empty one needs a data type; for example, with type
		// xs:int and default "5", DataUtil.toType converts the text for the type's instance class.
		if(defaultValue!=null && defaultValue.length()!=0){
			if(attribute.getType()==null || !attribute.getType().isDataType()){
				throw new ParserException("only data type property can set default value.");
			}else{
				attribute.setDefault(DataUtil.toType(attribute.getType().getInstanceClass(),defaultValue));
			}
		}
		attribute.setAssembler(null);
		return attribute;
	}

	/**
	 * Keeps the attribute and its schema for visiting child objects; it defines no visit methods
	 * of its own.
	 */
	private static class AttributeChildVisitor extends AbstractXSDObjectVisitor implements IXSDObjectVisitor {
		private Attribute attribute;
		private Schema schema;
		
		public AttributeChildVisitor(Attribute attribute,Schema schema) {
			this.attribute = attribute;
			this.schema=schema;
		}
	}

}
