// Stand-in for the platform's com.peldelia.ext.runtime.resource.loader.AbstractBatchModelLoader.
package com.peldelia.ext.runtime.resource.loader;

public abstract class AbstractBatchModelLoader implements IModelLoader {
}
