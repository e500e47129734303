// Stand-in for the platform's com.peldelia.ext.runtime.resource.model.IModelResource: a model file the host found.
package com.peldelia.ext.runtime.resource.model;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public interface IModelResource {

	URL getURL();

	/** classpath-relative name, e.g. com/x/a.xsd */
	String getURI();

	String getPath();

	InputStream getInputStream() throws IOException;
}
