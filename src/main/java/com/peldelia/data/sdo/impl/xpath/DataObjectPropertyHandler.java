/*
 * Declares the class DataObjectPropertyHandler with no fields or methods, so it holds no state or
 * behaviour.
 */
package com.peldelia.data.sdo.impl.xpath;

public class DataObjectPropertyHandler {
}
