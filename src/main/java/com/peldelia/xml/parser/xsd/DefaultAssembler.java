/*
 * Adapts a visitor to IAssembler, sending each child handed in back to the visitor through the
 * child's accept.
 */
package com.peldelia.xml.parser.xsd;

import com.peldelia.ext.xml.parser.IAssembler;

public class DefaultAssembler implements IAssembler<IXSDObject> {

    private IXSDObjectVisitor visitor;

    public DefaultAssembler(IXSDObjectVisitor visitor) {
        this.visitor = visitor;
    }

    public void assemble(IXSDObject self) {
        // With a null visitor, children are silently discarded.
        if (visitor != null) {
            // 通过visitor模式把结点交给访问者处理。
            self.accept(visitor);
        }
    }
}
