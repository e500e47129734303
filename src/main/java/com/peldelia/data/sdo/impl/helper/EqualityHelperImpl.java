/*
 * Compares two data objects for equality, either deeply (recursing into referenced data objects
 * and many-valued lists) or shallowly (checking only data-type values). Both paths cast their
 * arguments to ExtendedDataObject. Both treat identical references as equal and a single null as
 * unequal, and both require equal types. Both then walk the first object's instance properties,
 * reading each value by name from both objects. The deep path passes a map of the objects under
 * comparison through its recursion, so cyclic references stop instead of recursing forever.
 */
package com.peldelia.data.sdo.impl.helper;

import com.peldelia.ext.data.sdo.ExtendedDataObject;
import com.peldelia.ext.data.sdo.ExtendedProperty;
import com.peldelia.ext.data.sdo.ExtendedType;
import com.peldelia.ext.data.sdo.helper.ExtendedEqualityHelper;

import commonj.sdo.DataObject;
import commonj.sdo.Type;

import java.util.HashMap;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ObjectUtils;

public class EqualityHelperImpl implements ExtendedEqualityHelper {

	/**
	 * Starts each deep comparison with a fresh visit-count map, so no state carries over between
	 * calls.
	 */
	public boolean equal(DataObject dataObject1, DataObject dataObject2) {
		return equal(dataObject1, dataObject2, new HashMap<Object, Integer>());
	}

	/**
	 * Recursive worker. comparedObjectMap counts how many active frames hold each object; objects
	 * enter it through put and leave through remove once all their properties have matched.
	 */
	private boolean equal(DataObject d1, DataObject d2, Map<Object, Integer> comparedObjectMap) {

		ExtendedDataObject dataObject1 = (ExtendedDataObject) d1;
		ExtendedDataObject dataObject2 = (ExtendedDataObject) d2;

		if (dataObject1 == dataObject2) {
			return true;
		}

		if (dataObject1 == null || dataObject2 == null) {
			return false;
		}

		// both objects already under comparison higher up: treat the cycle as equal
		if (comparedObjectMap.containsKey(dataObject1) && comparedObjectMap.containsKey(dataObject2)) {
			return true;
		}

		// Registering both objects before reading properties means a later reference back to this
		// same pair is caught by the check above.
		put(dataObject1, comparedObjectMap);
		put(dataObject2, comparedObjectMap);

		Type type1 = dataObject1.getType();
		Type type2 = dataObject2.getType();

		if (!type1.equals(type2)) {
			return false;
		}


		// Only the first object's properties are walked, so a property present only on the second
		// object is not compared.
		List<ExtendedProperty> type1Properties = dataObject1.getInstanceProperties();

		for (ExtendedProperty property : type1Properties) {
			Object value1 = dataObject1.get(property.getName());
			Object value2 = dataObject2.get(property.getName());

			// The same reference, including both values being null, needs no further check.
			if (value1 == value2) {
				continue;
			}

			boolean isOpen = property.isOpenContent();

			// Open-content values have no declared many or data-type shape, so they are compared
			// by runtime class: data objects recursively, and anything else with the null-aware
			// ObjectUtils.equals.
			if (isOpen) {
				if (value1 instanceof DataObject) {
					if (value2 instanceof DataObject) {
						if (!equal((DataObject) value1, (DataObject) value2, comparedObjectMap)) {
							return false;
						}
					} else {
						return false;
					}
				} else {
					if (!ObjectUtils.equals(value1, value2)) {
						return false;
					}
				}
				continue;
			}

			ExtendedType pType = (ExtendedType) property.getType();

			if (property.isMany()) {
				// A null list counts as empty, so null and an empty list compare equal.
				List list1 = null == value1 ? Collections.EMPTY_LIST : (List) value1;
				List list2 = null == value2 ? Collections.EMPTY_LIST : (List) value2;

				if (list1.size() != list2.size()) {
					return false;
				}

				int length = list1.size();

				// Elements are compared pairwise in order, so [a, b] and [b, a] differ.
				for (int i = 0; i < length; i++) {
					if (pType.isDataType()) {
						if (!ObjectUtils.equals(list1.get(i), list2.get(i))) {
							return false;
						}
					} else {
						boolean equals = equal((DataObject) list1.get(i), (DataObject) list2.get(i), comparedObjectMap);
						if (!equals) {
							return equals;
						}
					}
				}

				continue;
			}

			if (pType.isDataType()) {
				if (!ObjectUtils.equals(value1, value2)) {
					return false;
				} else {
					continue;
				}
			}

			// A single-valued data object reference recurses with the shared map.
			boolean equals = equal((DataObject) value1, (DataObject) value2, comparedObjectMap);
			if (!equals) {
				return equals;
			}
		}

		// Reached only when every property matched. Decrementing the counts lets later sibling
		// comparisons visit these objects again.
		remove(dataObject1, comparedObjectMap);
		remove(dataObject2, comparedObjectMap);

		return true;
	}

	/**
	 * Increments the object's count, starting at 1 for a new key.
	 */
	private void put(Object object, Map<Object, Integer> map) {
		Integer count = map.get(object);
		if (count == null) {
			map.put(object, 1);
		} else {
			map.put(object, count.intValue() + 1);
		}
	}

	/**
	 * Decrements the count and drops the key at zero, so containsKey turns false. Absent keys are
	 * ignored.
	 */
	private void remove(Object object, Map<Object, Integer> map) {
		Integer count = map.get(object);
		if (count != null) {
			count = new Integer(count.intValue() - 1);
			if (count.intValue() == 0) {
				map.remove(object);
			} else {
				map.put(object, count);
			}
		}
	}

	/**
	 * Works like the deep comparison but never recurses. Single- and many-valued properties whose
	 * type is not a data type are skipped, so references to other data objects are never compared.
	 */
	public boolean equalShallow(DataObject d1, DataObject d2) {

		ExtendedDataObject dataObject1 = (ExtendedDataObject) d1;
		ExtendedDataObject dataObject2 = (ExtendedDataObject) d2;

		if (dataObject1 == dataObject2) {
			return true;
		}

		if (dataObject1 == null || dataObject2 == null) {
			return false;
		}

		Type type1 = dataObject1.getType();
		Type type2 = dataObject2.getType();

		if (!type1.equals(type2)) {
			return false;
		}


		List<ExtendedProperty> type1Properties = dataObject1.getInstanceProperties();

		for (ExtendedProperty property : type1Properties) {
			Object value1 = dataObject1.get(property.getName());
			Object value2 = dataObject2.get(property.getName());

			boolean isOpen = property.isOpenContent();

			if (isOpen) {
				// Open-content values are compared directly with ObjectUtils.equals, whatever
				// their class.
				if (!ObjectUtils.equals(value1, value2)) {
					return false;
				} else {
					continue;
				}
			}

			ExtendedType pType = (ExtendedType) property.getType();

			if (property.isMany()) {
				if (pType.isDataType()) {
					List list1 = null == value1 ? Collections.EMPTY_LIST : (List) value1;
					List list2 = null == value2 ? Collections.EMPTY_LIST : (List) value2;
					// List.equals compares the lists element by element, in order.
					if (!list1.equals(list2)) {
						return false;
					}
				}
				continue;
			}

			if (pType.isDataType()) {
				if (!ObjectUtils.equals(value1, value2)) {
					return false;
				} else {
					continue;
				}
			}
		}

		return true;
	}
}
