/*
 * Declares one visit overload per schema node type, so that each node's accept can call the
 * overload for its own type and the visitor handles it as that type.
 */
package com.peldelia.xml.parser.xsd;

import com.peldelia.ext.xml.parser.IVisitor;
import com.peldelia.xml.parser.xsd.sdo.mapping.Any;
import com.peldelia.xml.parser.xsd.sdo.mapping.Attribute;
import com.peldelia.xml.parser.xsd.sdo.mapping.ComplexType;
import com.peldelia.xml.parser.xsd.sdo.mapping.Element;
import com.peldelia.xml.parser.xsd.sdo.mapping.Schema;

public interface IXSDObjectVisitor extends IVisitor {

    public void visit(Schema element);

    public void visit(Element element);

    public void visit(ComplexType complexType);

    public void visit(Attribute attribute);

    public void visit(Any any);
}
