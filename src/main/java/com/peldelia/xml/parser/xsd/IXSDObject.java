/*
 * Schema node that is both assemblable and accepts schema visitors.
 */
package com.peldelia.xml.parser.xsd;

import com.peldelia.ext.xml.parser.IVisitable;
import com.peldelia.ext.xml.parser.IXMLObject;

public interface IXSDObject extends IXMLObject, IVisitable<IXSDObjectVisitor> {

}
