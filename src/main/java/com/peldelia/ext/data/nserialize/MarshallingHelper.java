/*
 * Decides whether a node should be created for a value: a non-null value's runtime class replaces
 * the declared type, and an absent or empty array or List gets no node.
 */
package com.peldelia.ext.data.nserialize;

import java.lang.reflect.Array;
import java.util.List;

public class MarshallingHelper {

	public static boolean isCreateNode(Class objectExplicitType, Object object) {
		if (object != null) {
			objectExplicitType = object.getClass();
		}
		if (objectExplicitType == null) {
			return true;
		} else if (objectExplicitType.isArray()
				&& (object == null || Array.getLength(object) == 0)) {
			return false;
		} else if (List.class.isAssignableFrom(objectExplicitType)
				&& (object == null || ((List) object).size() == 0)) {
			return false;
		}
		return true;
	}
}
