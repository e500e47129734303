/*
 * Set form of the container-aware wrapper. It adds only a typed view of the raw collection and
 * inherits all of its behavior.
 */
package com.peldelia.ext.data.sdo.collection;

import commonj.sdo.DataObject;
import commonj.sdo.Property;

import java.util.Collection;
import java.util.Set;

public class ContainerAwareSet extends ContainerAwareCollection implements Set{

	protected Set set = (Set) collection;
	
	protected ContainerAwareSet(DataObject container, Property containmentProperty,
			Collection collection) {
		super(container, containmentProperty, collection);
	}

}
