/*
 * Caches view models read from ViewModelSet XML through JAXB in one shared instance, keyed by "set
 * id.model id". load fills the cache, getViewModel looks models up and clear empties it; a later
 * load replaces models that have the same key.
 */
package com.peldelia.data.vmodel.impl;

import com.peldelia.ext.data.vmodel.ObjectFactory;
import com.peldelia.ext.data.vmodel.ViewModel;
import com.peldelia.ext.data.vmodel.ViewModelSet;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

/**
 * 视图模型池, 以"模型集id.模型id"为键缓存视图模型.
 */
public class ViewModelPool {

	public static final ViewModelPool INATANCE = new ViewModelPool();

	private final Map<String, ViewModel> viewModels = new ConcurrentHashMap<String, ViewModel>();

	private ViewModelPool() {
	}

	/**
	 * 通过JAXB读取ViewModelSet XML, 并将其中的视图模型放入池中
	 */
	public ViewModelSet load(InputStream in) throws JAXBException {
		ViewModelSet modelSet = (ViewModelSet) JAXBContext.newInstance(ObjectFactory.class).createUnmarshaller()
				.unmarshal(in);
		for (ViewModel model : modelSet.getViewModel()) {
			viewModels.put(modelSet.getId() + "." + model.getId(), model);
		}
		return modelSet;
	}

	public ViewModel getViewModel(String modelId) {
		// ConcurrentHashMap rejects null keys on get, so a null id is answered with null here.
		if (modelId == null) {
			return null;
		}
		return viewModels.get(modelId);
	}

	public void clear() {
		viewModels.clear();
	}
}
