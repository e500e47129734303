/*
 * Looks up Field definitions in view models cached by ViewModelPool, either by model id and field
 * id or by a dotted full field name. A field missing from a model is searched for in its parent
 * model, recursively. The remaining helpers split full names at their last dots.
 */
package com.peldelia.ext.data.vmodel;

import com.peldelia.data.vmodel.impl.ViewModelPool;

import java.util.List;

public class ViewModelHelper {

	public static Field getField(String modelId, String fieldId) {
		ViewModel model = ViewModelPool.INATANCE.getViewModel(modelId);
		return getField(model, fieldId);
	}

	/**
	 * Recursion ends when the pool yields null for a model id, so an unknown field returns null
	 * after walking the whole parent chain.
	 */
	public static Field getField(ViewModel model, String fieldId) {
		if (model == null) {
			return null;
		}
		Field field = null;

		List<Field> fields = model.getField();
		for (Field modelField : fields) {
			if (modelField.getId().equals(fieldId)) {
				field = modelField;
				break;
			}
		}
		if (field == null) {
			ViewModel parentModel = ViewModelPool.INATANCE.getViewModel(model.getParentId());
			field = getField(parentModel, fieldId);
		}
		return field;
	}

	public static Field getField(String fieldId) {
		// For "a.b.c.f" it first tries model "a.b.c"; if none exists, it splits that id again into
		// "a.b" and then strips it, leaving field id "c.f".
		String modelId = getModelSetIdFromFieldId(fieldId) + "." + getModelIdFromFieldId(fieldId);
		ViewModel model = ViewModelPool.INATANCE.getViewModel(modelId);
		if (model == null) {
			modelId = getModelSetIdFromFieldId(modelId) + "."
					+ getModelIdFromFieldId(modelId);
			model = ViewModelPool.INATANCE.getViewModel(modelId);
		}
		
		// Removes the model id and its dot; with model "set.m", "set.m.f" becomes "f".
		fieldId = fieldId.substring(modelId.length() + 1);
		
		return getField(model, fieldId);
	}

	/**
	 * "a.b.m" gives "a.b"; a name with no dot gives "".
	 */
	public static String getModelSetIdFromModelId(String modelFullName) {
		int pos1 = modelFullName.lastIndexOf(".");
		if (pos1 == -1) {
			return "";
		}
		return modelFullName.substring(0, pos1);
	}

	/**
	 * Cuts before the second-to-last dot: "a.b.c" gives "a", and a name with fewer than two dots
	 * gives "".
	 */
	public static String getModelSetIdFromFieldId(String fieldFullName) {
		int pos1 = fieldFullName.lastIndexOf(".");
		if (pos1 == -1) {
			return "";
		}
		int pos2 = fieldFullName.lastIndexOf(".", pos1-1);
		if (pos2 == -1) {
			return "";
		}
		return fieldFullName.substring(0, pos2);
	}

	/**
	 * Takes the part between the last two dots: "set.m.f" gives "m", and "m.f" gives "m".
	 */
	public static String getModelIdFromFieldId(String fieldFullName) {
		int pos1 = fieldFullName.lastIndexOf(".");
		int pos2 = fieldFullName.lastIndexOf(".", pos1 - 1);
		return fieldFullName.substring(pos2 + 1, pos1);
	}

	/**
	 * "set.m.f" gives "f"; a name with no dot is returned whole.
	 */
	public static String getModelFieldId(String fieldFullName) {
		int pos = fieldFullName.lastIndexOf(".");
		return fieldFullName.substring(pos + 1, fieldFullName.length());
	}
	
	public static void clearCache() {
		ViewModelPool.INATANCE.clear();
	}

}
