/*
 * EMF adapter that resolves an imported or included schema by loading its resolved location
 * through the importing schema's ResourceSet. It returns the first XSDSchema in that resource, or
 * null in every other case, such as a missing resource, set or location, a runtime failure while
 * loading, or no schema in the resource.
 */
package com.peldelia.data.sdo.impl.helper;

import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.util.XSDSchemaLocator;

/**
 * 定位被导入(import/include)的Schema: 先在同一ResourceSet中查找已加载的资源, 再按解析后的位置加载。
 */
public class SchemaLocator extends AdapterImpl implements XSDSchemaLocator {

	public XSDSchema locateSchema(XSDSchema xsdSchema, String namespaceURI, String rawSchemaLocationURI,
			String resolvedSchemaLocationURI) {
		Resource resource = xsdSchema.eResource();
		if (resource == null || resource.getResourceSet() == null || resolvedSchemaLocationURI == null) {
			return null;
		}
		ResourceSet resourceSet = resource.getResourceSet();
		try {
			// Passing true loads the resource when the set does not already hold it.
			Resource located = resourceSet.getResource(URI.createURI(resolvedSchemaLocationURI), true);
			for (Object content : located.getContents()) {
				if (content instanceof XSDSchema) {
					return (XSDSchema) content;
				}
			}
		} catch (RuntimeException e) {
			// not found: the default resolution applies
		}
		return null;
	}

	public boolean isAdapterForType(Object type) {
		// Lets an adapter lookup by XSDSchemaLocator.class find this instance.
		return type == XSDSchemaLocator.class;
	}
}
