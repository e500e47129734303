/*
 * Strategy that maps an SDO type to a Java class, consulted through TypeClassMappings.
 */
package com.peldelia.ext.data.sdo.helper;

import commonj.sdo.Type;

public interface ITypeClassMapping {
	Class getMappingClass(Type sdoType);

}
