/*
 * For element types, creates a DOM Element named after the type's implementation string, as the
 * root of a fresh document.
 */
package com.peldelia.data.xpath.impl.creator;

import com.allavan.data.xpath.XPathLocatorException;
import com.peldelia.ext.data.xpath.ObjectCreator;
import com.peldelia.ext.data.xpath.Type;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class W3CElementObjectCreator implements ObjectCreator {

    public boolean accept(Type type) {
        return type.isElement();
    }

    public Object createObject(Type type) {
        Element element = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setIgnoringElementContentWhitespace(true);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.newDocument();
            element = doc.createElement(type.getTypeImpl());
            // Appending makes the element the document element, so its owner document has it as
            // root.
            doc.appendChild(element);
        } catch (ParserConfigurationException e1) {
            throw new XPathLocatorException(e1);
        }
        // Array types get an empty Element array instead of the built element.
        if (!type.isArray()) {
            return element;
        }
        // 注意这里创建的是空的数组
        return new Element[0];
    }

}
