/*
 * Holds one process-wide mapping strategy in a static field and hands each type-to-class lookup to
 * it.
 */
package com.peldelia.ext.data.sdo.helper;

import commonj.sdo.Type;

public class TypeClassMappings {
	private static ITypeClassMapping typeClassMapping;

	private TypeClassMappings() {
		super();
	}

	public static void setTypeClassMapping(ITypeClassMapping typeClassMapping) {
		TypeClassMappings.typeClassMapping = typeClassMapping;
	}

	public static Class getMappingClass(Type sdoType) {
		// Before any strategy is registered, lookups return null instead of failing.
		if (typeClassMapping == null) {
			return null;
		}
		return typeClassMapping.getMappingClass(sdoType);
	}
}
