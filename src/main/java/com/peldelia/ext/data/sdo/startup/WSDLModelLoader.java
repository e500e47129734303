/*
 * Loads SDO types defined in WSDL resources for a batch of added, modified and removed resources,
 * but only after the XSD loader reports that its run has finished. A static map records, for each
 * resource URL, the qualified names of the types it defined, so a later batch can unregister
 * exactly those types. Removals are handled first, then additions without override, then
 * modifications, which unregister and redefine while the type helper's global override flag is on.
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

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WSDLModelLoader extends AbstractBatchModelLoader implements IModelLoader {

	private static final Logger logger = TraceLoggerFactory.getLogger(WSDLModelLoader.class);

	private static Map<URL, List<String>> resourceTypesCache = new HashMap<URL, List<String>>();

	public void doLoad(IModelResource[] addedResource, IModelResource[] modifiedResource, IModelResource[] removedResource) {
		// Polls the XSD loader every two seconds, so WSDL types are defined only after the schema
		// types they may refer to are registered.
		while (!XSDModelLoader.isLoadFinished()) {
			try {
				Thread.currentThread().sleep(2000);
			} catch (InterruptedException e) {
				// 被中断时不再等待
				Thread.currentThread().interrupt();
				return;
			}
		}
		load(addedResource, modifiedResource, removedResource);
	}

	private void load(IModelResource[] addedResource, IModelResource[] modifiedResource, IModelResource[] removedResource) {
		if (logger.isDebugEnabled())
			logger.debug("the WSDLModelLoader will be work!");

		// 1. 先处理需要删除的文件
		if (removedResource != null) {
			for (IModelResource removed : removedResource) {
				List<String> typeNames = resourceTypesCache.remove(removed.getURL());
				TypeHelperImpl.removeTypes(typeNames);
			}
		}

		// 2.需要添加的文件不允许覆盖Type定义
		if (addedResource != null) {
			for (int i = 0; i < addedResource.length; i++) {
				URL url = addedResource[i].getURL();
				// Additions run while override is off, so they define their types without
				// replacing existing definitions.
				List<Type> types = ExtendedXSDHelper.eINSTANCE.defineWithWSDL(url);
				List<String> typeNames = new ArrayList<String>(types.size());
				for (Type type : types) {
					typeNames.add(type.getURI() + "#" + type.getName());
				}

				// 保存到资源和类型映射表中
				resourceTypesCache.put(url, typeNames);
			}
		}

		// 3. 需要变更的文件强制覆盖以前的Type定义
		// overridable为true，所以需要重新定义的文件可以覆盖原有的Type定义
		TypeHelperImpl.setOverride(true);
		try {
			if (modifiedResource != null) {
				for (int i = 0; i < modifiedResource.length; i++) {
					URL url = modifiedResource[i].getURL();
					// 首先删除变化前文件所包含的Type定义
					List<String> typeNames = resourceTypesCache.remove(url);
					TypeHelperImpl.removeTypes(typeNames);

					List<Type> types = ExtendedXSDHelper.eINSTANCE.defineWithWSDL(url);
					typeNames = new ArrayList<String>(types.size());
					for (Type type : types) {
						typeNames.add(type.getURI() + "#" + type.getName());
					}
					// 更新到资源和类型映射表中
					resourceTypesCache.put(url, typeNames);
				}
			}
		} finally {
			// 重置全局参数
			TypeHelperImpl.setOverride(false);
		}

		if (logger.isInfoEnabled())
			logger.info("the WSDLModelLoader finish the work!");

	}

}
