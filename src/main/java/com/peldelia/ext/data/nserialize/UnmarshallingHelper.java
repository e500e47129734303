/*
 * Reads the type attributes on a serialization node back into a Java class or an SDO namespace and
 * type name, and creates the object to fill. retrieveClass checks collection_type on non-entry
 * nodes, then xsi:type, then sdo:ref, and falls back to the DataObject class. convertClass
 * rewrites names such as "int[][]" into JVM array descriptor form before loading them.
 * instantiateNewInstance weighs that class against the declared type and a default.
 */
package com.peldelia.ext.data.nserialize;

import com.peldelia.ext.data.common.ClassHelper;
import com.peldelia.ext.data.nserialize.node.ISerializationNode;

import java.util.HashMap;
import java.util.Map;

public class UnmarshallingHelper {

	/**
	 * Maps primitive names to JVM array descriptor letters; any other element type is written as
	 * L<name>; instead.
	 */
	private static Map<String, String> primitiveMapForArray = new HashMap<String, String>();

	/**
	 * Fallback class that retrieveClass returns when no usable type or ref attribute is found.
	 */
	private static Class DATA_OBJECT_CLASS = ClassHelper
			.forName("commonj.sdo.DataObject");

	static {
		primitiveMapForArray.put("byte", "B");
		primitiveMapForArray.put("char", "C");
		primitiveMapForArray.put("double", "D");
		primitiveMapForArray.put("float", "F");
		primitiveMapForArray.put("int", "I");
		primitiveMapForArray.put("long", "J");
		primitiveMapForArray.put("short", "S");
		primitiveMapForArray.put("boolean", "Z");
	}

	private static Class convertClass(String classType) {
		if (classType.endsWith("[]")) {
			StringBuilder sb = new StringBuilder();
			char expected = ']';
			char[] charArray = classType.toCharArray();
			int i = 0;
			// Walks back over trailing bracket pairs and adds one '[' per pair; for "int[][]" the
			// loop stops at i=2 with sb "[[", so type is "int" and the name loaded is "[[I".
			for (i = charArray.length - 1; i >= 0; i--) {
				char c = charArray[i];
				if (c == expected) {
					if (expected == '[') {
						sb.append(expected);
						expected = ']';
					} else {
						expected = '[';
					}
				} else
					break;
			}

			String type = new String(charArray, 0, i + 1);
			// convert primitive type.
			String guessType = primitiveMapForArray.get(type);
			if (guessType == null) {
				// For example, "java.lang.String[]" becomes "[Ljava.lang.String;".
				guessType = "L" + type + ";";
			}
			sb.append(guessType);
			return ClassHelper.forName(sb.toString());
		} else {
			return ClassHelper.forName(classType);
		}
	}

	/**
	 * get raw type class of collection element.
	 * 
	 * @param node
	 *            a serialization node refer to object which is tanslated from
	 * @return
	 */
	public static Class retrieveClass(ISerializationNode node) {
		// Entry nodes skip collection_type, so an entry's own xsi:type or ref decides its class.
		if (!node.isEntry()) {
			String collectionType = node.getAttributeValue(
					SerializationConstants.EXS_ATTRIBUTE_COLLECTION_TYPE,
					SerializationConstants.NS_EXS);
			if (collectionType != null) {
				return convertClass(collectionType);
			}
		}
		String type = node.getAttributeValue(
				SerializationConstants.XSI_ATTRIBUTE_TYPE,
				SerializationConstants.NS_XSI);
		if (type != null) {
			Class clazz = convertClass(type);
			if (clazz != null) {
				return clazz;
			}
			// An xsi:type that yields no Java class falls back to the DataObject class.
			return DATA_OBJECT_CLASS;
		}

		String ref = node.getAttributeValue(
				SerializationConstants.SDO_ATTRIBUTE_REF,
				SerializationConstants.NS_SDO);
		if (ref != null) {
			// A node with a ref but no xsi:type maps to plain Object.
			return Object.class;
		}
		return DATA_OBJECT_CLASS;
	}

	/**
	 * return a string array {name_space, type_name}.
	 * 
	 * @param node
	 * @return
	 */
	public static String[] retrieveSDOType(ISerializationNode node) {
		String additionalType = node
				.getAttributeValue(
						SerializationConstants.EXS_ATTRIBUTE_ADDITIONAL_TYPE,
						SerializationConstants.NS_EXS);
		if (additionalType != null) {
			String[] result = new String[2];
			String typeInfo = additionalType;
			// The value must contain '#'; it is split at the first one, so "urn:a#Order" gives
			// {"urn:a", "Order"}.
			int idx = typeInfo.indexOf("#");
			result[0] = typeInfo.substring(0, idx);
			result[1] = typeInfo.substring(idx + 1);
			return result;
		} else {
			String sdoType = node.getAttributeValue(
					SerializationConstants.XSI_ATTRIBUTE_TYPE,
					SerializationConstants.NS_XSI);
			String[] result = new String[2];
			if (sdoType != null) {
				// A prefixed name such as "p:Order" resolves p through the node's namespace
				// bindings; an unprefixed name leaves the namespace slot null.
				int idx = sdoType.indexOf(SerializationConstants.UNBOUND_PREFIX);
				String prefix = null;
				String typeName = sdoType;
				if (idx != -1) {
					prefix = sdoType.substring(0, idx);
					result[1] = sdoType.substring(idx + 1);
					result[0] = node.getNamespaceURI(prefix);
				} else {
					result[1] = typeName;
				}
			} else {
				// With no type attribute, the element's own namespace and local name serve as the
				// SDO type.
				result[0] = node.getNamespaceURI();
				result[1] = node.getLocalName();
			}
			return result;
		}
	}

	/**
	 * instantiate a new object base on object explicit type. or upon node retrieved type. or on
	 * defaultClass.
	 * 
	 * @param objectExplicitType
	 * @param node
	 * @param defaultClass
	 * @return
	 */
	public static Object instantiateNewInstance(Class objectExplicitType,
			ISerializationNode node, Class defaultClass) {
		// check if explicitly type is valid for instantiation.
		Object object = null;
		// If the declared type is concrete, it is used unless the retrieved class is concrete and
		// assignable to it, in which case the retrieved class wins. Otherwise the retrieved class
		// is used when concrete and compatible, or when nothing is declared. defaultClass is the
		// last resort.
		Class retrieveClass = retrieveClass(node);
		// xsi:type写出的实际类型为声明类型的子类时, 按实际类型创建
		if (ClassHelper.isConcreteClass(objectExplicitType)
				&& !(ClassHelper.isConcreteClass(retrieveClass) && objectExplicitType.isAssignableFrom(retrieveClass))) {
			object = ClassHelper.instantiateNewInstance(objectExplicitType);
		} else if (ClassHelper.isConcreteClass(retrieveClass)
				&& (objectExplicitType == null || objectExplicitType.isAssignableFrom(retrieveClass))) {
			object = ClassHelper.instantiateNewInstance(retrieveClass);
		}
		if (object == null) {
			object = ClassHelper.instantiateNewInstance(defaultClass);
			if (object == null) {
				// Fails with the node's local name when even defaultClass yields no instance.
				throw new SerializeException(
						"cannot instantiate new instance for this node"
								+ node.getLocalName() + ".");
			}
		}
		return object;
	}
}
