/*
 * Loads SDO types from XSD resources for a batch of added, modified and removed resources. The
 * load runs on a background thread, and a static flag marks when it ends; the WSDL loader polls
 * this flag. A static map from resource URL to qualified type names lets each reload or removal
 * unregister the types that the resource defined before. Modified resources are redefined while
 * the type helper's global override flag is on.
 */
package com.peldelia.ext.data.sdo.startup;

import com.allavan.runtime.core.TraceLoggerFactory;
import com.allavan.system.logging.Logger;
import com.peldelia.data.sdo.impl.helper.TypeHelperImpl;
import com.peldelia.ext.data.sdo.helper.ExtendedXSDHelper;
import com.peldelia.ext.runtime.resource.loader.AbstractBatchModelLoader;
import com.peldelia.ext.runtime.resource.loader.IModelLoader;
import com.peldelia.ext.runtime.resource.model.IModelResource;

import commonj.sdo.Type;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class XSDModelLoader extends AbstractBatchModelLoader implements IModelLoader {

	private static final Logger logger = TraceLoggerFactory.getLogger(XSDModelLoader.class);

	/**
	 * Starts true, so a WSDL load that polls before any XSD batch has started does not wait.
	 */
	private static volatile boolean loadFinished = true;

	private static Map<URL, List<String>> resourceTypesCache = new HashMap<URL, List<String>>();

	public void doLoad(IModelResource[] addedResource, IModelResource[] modifiedResource, IModelResource[] removedResource) {
		// Cleared before the thread starts, so a WSDL loader that polls right after this call sees
		// the load as pending.
		loadFinished = false;
		final IModelResource[] added = addedResource;
		final IModelResource[] modified = modifiedResource;
		final IModelResource[] removed = removedResource;
		// doLoad returns at once, and the batch is processed on a separate thread named "LoadXSD".
		Thread thread = new Thread(new Runnable() {
			public void run() {
				load(added, modified, removed);
			}
		});
		thread.setName("LoadXSD");
		thread.start();
	}

	/**
	 * Synchronized on the loader instance, so two batches given to the same instance run one after
	 * the other.
	 */
	private synchronized void load(IModelResource[] addedResource, IModelResource[] modifiedResource, IModelResource[] removedResource) {
		if (logger.isDebugEnabled())
			logger.debug("the XSDModelLoader will be work!");

		// 1. 先处理需要删除的文件
		if (removedResource != null) {
			for (IModelResource removed : removedResource) {
				List<String> typeNames = resourceTypesCache.remove(removed.getURL());
				TypeHelperImpl.removeTypes(typeNames);
			}
		}

		// 2.需要添加的文件不允许覆盖Type定义
		loadXSD(addedResource, true);

		// 3. 需要变更的文件强制覆盖以前的Type定义
		// overridable为true，所以需要重新定义的文件可以覆盖原有的Type定义
		TypeHelperImpl.setOverride(true);
		try {
			loadXSD(modifiedResource, false);
		} finally {
			// 重置全局参数
			TypeHelperImpl.setOverride(false);
		}
		if (logger.isDebugEnabled())
			logger.debug("the XSDModelLoader finish the work!");

		loadFinished = true;

	}

	private static void loadXSD(IModelResource[] resources, boolean isAdd) {
		if (resources == null) {
			return;
		}
		for (IModelResource resource : resources) {
			// Only additions skip the two bundled default schemas. A modified resource with one of
			// those URIs is still reloaded.
			if (isAdd) {
				// 排除默认的的xsd
				String uri = resource.getURI();
				if (uri.equals("com/peldelia/das/criteria.xsd") || uri.equals("com/peldelia/das/datatype.xsd")) {
					continue;
				}
			}
			String fileName = resource.getPath();
			InputStream inputStream = null;
			try {
				inputStream = resource.getInputStream();
				if (logger.isDebugEnabled())
					logger.debug("the file [" + fileName + "] will be loaded!");
				// Even for an addition, any types this URL defined in an earlier run are
				// unregistered before the file is parsed again.
				List<String> typeNames = resourceTypesCache.remove(resource.getURL());
				TypeHelperImpl.removeTypes(typeNames);

				// The resource URI is passed as the schema location, along with the stream.
				List<Type> types = ExtendedXSDHelper.eINSTANCE.define(inputStream, resource.getURI());
				typeNames = new ArrayList<String>(types.size());
				for (Type type : types) {
					typeNames.add(type.getURI() + "#" + type.getName());
				}
				resourceTypesCache.put(resource.getURL(), typeNames);

				if (logger.isDebugEnabled())
					logger.debug("the file [" + fileName + "] has been loaded!");
			} catch (Exception e) {
				logger.error("the file [" + fileName + "] being loaded has error!", e);
			} finally {
				// The stream is closed even when the load fails, and a failure to close is only
				// logged.
				if (inputStream != null)
					try {
						inputStream.close();
					} catch (IOException e) {
						logger.error("the file [" + fileName + "]'s InputStream closed has error!", e);
					}
			}
		}

	}

	public static boolean isLoadFinished() {
		return loadFinished;
	}

	/**
	 * Lets callers set the completion flag directly, outside the load thread.
	 */
	public static void setLoadFinished(boolean loadFinished) {
		XSDModelLoader.loadFinished = loadFinished;
	}
}
