/*
 * Base visitor that rejects every schema node type by throwing ParserException from each visit
 * overload. Subclasses override only the overloads for the children they can hold. A
 * DefaultAssembler built on such a visitor then fails the parse when a node of any other type is
 * assembled into its parent, and DefaultParserContext.parse rethrows that failure wrapped in a
 * RuntimeException.
 */
package com.peldelia.xml.parser.xsd;

import com.peldelia.ext.xml.parser.ParserException;
import com.peldelia.xml.parser.xsd.sdo.mapping.Any;
import com.peldelia.xml.parser.xsd.sdo.mapping.Attribute;
import com.peldelia.xml.parser.xsd.sdo.mapping.ComplexType;
import com.peldelia.xml.parser.xsd.sdo.mapping.Element;
import com.peldelia.xml.parser.xsd.sdo.mapping.Schema;

public class AbstractXSDObjectVisitor implements IXSDObjectVisitor {

    /*
     * (non-Javadoc)
     * @see com.peldelia.xml.parser.xsd.IXSDObjectVisitor#visit(com.peldelia.xml.parser.xsd.sdo.mapping.Schema)
     */
    public void visit(Schema schema) {
        // Throwing here makes an unexpected child fail loudly instead of being dropped without
        // notice.
        throw new ParserException("why do this way??");
    }

    /*
     * (non-Javadoc)
     * @see com.peldelia.xml.parser.xsd.IXSDObjectVisitor#visit(com.peldelia.xml.parser.xsd.sdo.mapping.Element)
     */
    public void visit(Element element) {
        throw new ParserException("why do this way??");
    }

    /*
     * (non-Javadoc)
     * @see com.peldelia.xml.parser.xsd.IXSDObjectVisitor#visit(com.peldelia.xml.parser.xsd.sdo.mapping.ComplexType)
     */
    public void visit(ComplexType complexType) {
        throw new ParserException("why do this way??");
    }

    /*
     * (non-Javadoc)
     * @see com.peldelia.xml.parser.xsd.IXSDObjectVisitor#visit(com.peldelia.xml.parser.xsd.sdo.mapping.Attribute)
     */
    public void visit(Attribute attribute) {
        throw new ParserException("why do this way??");
    }

    /*
     * (non-Javadoc)
     * @see com.peldelia.xml.parser.xsd.IXSDObjectVisitor#visit(com.peldelia.xml.parser.xsd.sdo.mapping.Any)
     */
    public void visit(Any any) {
        throw new ParserException("why do this way??");
    }

}
