// Stand-in for the platform's com.peldelia.ext.runtime.resource.loader.IModelLoader: the host calls doLoad.
package com.peldelia.ext.runtime.resource.loader;

import com.peldelia.ext.runtime.resource.model.IModelResource;

public interface IModelLoader {

	void doLoad(IModelResource[] added, IModelResource[] modified, IModelResource[] removed);
}
