/*
 * For document types, builds a new DOM Document whose single root element is named after the
 * type's implementation string.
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

public class DocumentObjectCreator implements ObjectCreator {

    public boolean accept(Type type) {
        return type.isDocument();
    }

    public Object createObject(Type type) {
        Document doc = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setIgnoringElementContentWhitespace(true);
            DocumentBuilder db = dbf.newDocumentBuilder();
            doc = db.newDocument();
            // createElement rejects a string that is not a valid XML name with a DOMException,
            // which is not caught here.
            Element element = doc.createElement(type.getTypeImpl());
            doc.appendChild(element);
        } catch (ParserConfigurationException e1) {
            throw new XPathLocatorException(e1);
        }

        // For array types an empty Document array is returned instead of the built document.
        if (!type.isArray()) {
            return doc;
        }
        // 注意这里创建的是空的数组
        return new Document[0];
    }

}
