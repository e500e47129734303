/*
 * Reads and assigns path expressions on DataObjects. Each path is parsed once into an XPathQueue
 * of DataObjectNodePointer steps, cached by exact path text in one static map shared by all
 * callers. Reads walk every step, passing each result on as the next parent. Writes walk all but
 * the last step and hand the reached object to the last pointer's setValue. createValueByXPath
 * bypasses the cache and delegates to XPathLocator.
 */
package com.peldelia.data.sdo.impl.xpath;

import com.allavan.data.xpath.XPathLocator;

import commonj.sdo.DataObject;

import java.util.Collections;
import java.util.Map;

import org.apache.commons.collections.map.LRUMap;

/**
 * SDOXpathVisitor
 * 
 */
public class SDOXpathVisitor {
	/**
	 * Keeps up to 255 parsed paths and evicts the least recently used. Two threads that miss on
	 * the same path may both parse it, and the later put replaces the earlier one.
	 */
	private static final Map parsedXPaths = Collections.synchronizedMap(new LRUMap(255));



    public static Object getValueByXPath(DataObject sdo, String xpath) {
    	// Defaults to lenient mode.
    	return getValueByXPath(sdo,xpath,true);
    }


    public static Object getValueByXPath(DataObject sdo, String xpath,
        boolean lenient) {
        @SuppressWarnings("hiding")
		XPathQueue visitor = (XPathQueue) parsedXPaths.get(xpath);
        
        if (null == visitor) {
            visitor = new XPathQueue(xpath);
            parsedXPaths.put(xpath,visitor);
        }

        Object parentObject = sdo;
        for (Object obj2 : visitor) {
            // In lenient mode, returns null as soon as a step yields null instead of passing null
            // to the next pointer.
            if (lenient && parentObject == null) {
                return null;
            }
            DataObjectNodePointer pointer = (DataObjectNodePointer)obj2;
            parentObject = pointer.getValue(parentObject);
        }

        return parentObject;
    }



    public static void setValueByXPath(DataObject sdo,String xpath,Object value) {
        XPathQueue visitor = (XPathQueue) parsedXPaths.get(xpath);

        if (null == visitor) {
            visitor = new XPathQueue(xpath);
            parsedXPaths.put(xpath,visitor);
        }

        // walk to the parent of the last node, then let the last node set the value
        Object parentObject = sdo;
        // For a one-step path this loop is skipped, and the last pointer writes directly into sdo.
        for (int i = 0; i < visitor.size() - 1; i++) {
            parentObject = ((DataObjectNodePointer) visitor.get(i)).getValue(parentObject);
        }
        ((DataObjectNodePointer) visitor.getLast()).setValue(parentObject, value);
    }
    
    public static void createValueByXPath(DataObject sdo,String xpath,Object value) {
    	String newPath = xpath;
	    XPathLocator.getInstance().setValue(sdo, newPath, value,true);
}
}
