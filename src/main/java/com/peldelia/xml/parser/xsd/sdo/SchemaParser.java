/*
 * Builds the Schema root from an XSD schema node and records namespace settings outside it. The
 * target namespace is registered as a mapping onto itself. An elementFormDefault or
 * attributeFormDefault of "qualified" is recorded in the shared XSD helper. The attached visitor
 * collects top-level elements, attributes and complex types into the schema. The element,
 * attribute and complexType parsers cast the context root to Schema to read the target namespace.
 */
package com.peldelia.xml.parser.xsd.sdo;

import com.peldelia.data.sdo.impl.dataset.DataSetNameSpaceHelper;
import com.peldelia.ext.data.sdo.helper.ExtendedXSDHelper;
import com.peldelia.ext.xml.parser.INodeParser;
import com.peldelia.ext.xml.parser.IParserContext;
import com.peldelia.ext.xml.parser.IVisitor;
import com.peldelia.ext.xml.parser.IXMLObject;
import com.peldelia.xml.parser.xsd.AbstractXSDObjectVisitor;
import com.peldelia.xml.parser.xsd.DefaultAssembler;
import com.peldelia.xml.parser.xsd.sdo.mapping.Attribute;
import com.peldelia.xml.parser.xsd.sdo.mapping.ComplexType;
import com.peldelia.xml.parser.xsd.sdo.mapping.Element;
import com.peldelia.xml.parser.xsd.sdo.mapping.Schema;

import javax.xml.namespace.QName;

public class SchemaParser implements INodeParser {

	private static final QName qname=new QName(Constants.NS_XSD_2001,Constants.ELEMENT_XSD_SCHEMA);

	public QName getQName() {
		return qname;
	}

	public IXMLObject parse(IParserContext context) {
		Schema schema = new Schema();
		String targetNamespace = context.getAttributeValue("targetNamespace");
		schema.setTargetNamespace(targetNamespace);
		// A schema without targetNamespace registers no mapping, but still passes a null namespace
		// to the form-default calls below.
		if(null!=targetNamespace){
			DataSetNameSpaceHelper.registerNamespaceMapping(targetNamespace, targetNamespace);
		}
		// Only the exact value "qualified" counts; "unqualified" or a missing attribute leaves the
		// defaults as they are. attributeFormDefault is recorded only in the helper, not on the
		// Schema object.
		if("qualified".equals(context.getAttributeValue("elementFormDefault"))){
			schema.setElementFormDefault(true);
			ExtendedXSDHelper.eINSTANCE.setElementIsQualified(targetNamespace, true);
		}
		if("qualified".equals(context.getAttributeValue("attributeFormDefault"))){
			ExtendedXSDHelper.eINSTANCE.setAttributeIsQualified(targetNamespace, true);
		}
		schema.setAssembler(new DefaultAssembler(new SchemaChildVisitor(schema)));
		return schema;
	}

	private static class SchemaChildVisitor extends AbstractXSDObjectVisitor implements IVisitor {
		public Schema schema;
		public SchemaChildVisitor(Schema schema) {
			this.schema=schema;
		}
		public void visit(Element element) {
			schema.addElement(element);
		}
		public void visit(Attribute attribute) {
			schema.addAttribute(attribute);
		}
		public void visit(ComplexType type) {
			schema.addComplexType(type);
		}
		
	}
}
