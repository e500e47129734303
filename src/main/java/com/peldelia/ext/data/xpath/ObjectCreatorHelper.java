/*
 * Decides what Type a missing XPath step should have, builds it, and converts basic values to the
 * declared type on writes. retrievePropertyValueType weighs three sources: a type argument on the
 * parent pointer's value type, the declared class, and the context's type mappings keyed by xpath
 * or by class. Some results are cached on the current pointer. createObject hands the Type to
 * ObjectCreatorRegistry and tags any NullTypeException with the failing xpath.
 */
package com.peldelia.ext.data.xpath;

import com.peldelia.data.xpath.impl.XPathContextImpl;
import com.peldelia.data.xpath.impl.pointer.ZeroBasedIndexPointer;
import com.peldelia.ext.data.common.BasicTypeHelper;
import com.peldelia.ext.data.common.ClassHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ObjectCreatorHelper {

	/**
	 * Concrete classes and DOM Element or Document map to their own name, and arrays of those or
	 * of primitives map to the name plus []. Other classes go to the type mappings and then to a
	 * default collection class; null means no type was found.
	 */
	public static Type getImplementationType(XPathContext context,
			Pointer pointer, String propertyName, Class objectClass) {
		if (objectClass != null
				&& (ClassHelper.isConcreteClass(objectClass)
						|| Element.class.equals(objectClass) || Document.class
						.equals(objectClass))) {
			Type mappingType = new Type(objectClass.getName());
			if (mappingType.isElement() || mappingType.isDocument()) {
				// For DOM types, typeImpl then holds the property name instead of the class name.
				mappingType.setTypeImpl(propertyName);
			}
			return mappingType;
		} else if (objectClass != null && objectClass.isArray()
				&& (ClassHelper.isConcreteClass(objectClass.getComponentType()) || objectClass.getComponentType().isPrimitive()
						|| Element.class.equals(objectClass.getComponentType())
						|| Document.class.equals(objectClass.getComponentType()))) {
			// 如: byte[]
			Type mappingType = new Type(objectClass.getComponentType().getName()
					+ "[]");
			if (mappingType.isElement() || mappingType.isDocument()) {
				mappingType.setTypeImpl(propertyName);
			}
			return mappingType;
		} else {
			// 如果是List, Map, Set或者Collection的一种, 那么返回ArrayList, HashMap...
			Map<String, String> typeMappings = context.getTypeMappings();
			if (typeMappings != null && typeMappings.size() != 0) {
				String type = null;
				String xpath = null;
				// 获得pointer对应的xpath
				xpath = context.getXPath(pointer);
				// 如果最后一个字符是']'
				if (xpath.charAt(xpath.length() - 1) == ']') {
					// Scans back from the last ']' to its '[' or a '/'. A bracket of digits only
					// is kept and anything else is cut off, so a/b[3] stays as is while a/b[x]
					// becomes a/b.
					int length = xpath.length() - 1;
					boolean needCut = false;
					boolean flag = true;
					while (length > 0 && flag) {
						length--;
						char ch = xpath.charAt(length);
						switch (ch) {
						case ']':
							needCut = true;
						case '0':
						case '1':
						case '2':
						case '3':
						case '4':
						case '5':
						case '6':
						case '7':
						case '8':
						case '9':
							break;
						case '[':
						case '/':
							flag = false;
							break;
						default:
							needCut = true;
						}
					}
					if (needCut) {
						xpath = xpath.substring(0, length);
					}
				}

				// An xpath mapping takes precedence over a class mapping for the same step.
				type = typeMappings.get("xpath:" + xpath);
				if (type != null) {
					Type mappingType = new Type(type);
					if (mappingType.isElement() || mappingType.isDocument()) {
						mappingType.setTypeImpl(propertyName);
					}
					return mappingType;
				}
				if (objectClass != null) {
					type = typeMappings.get("class:" + objectClass.getName());
					if (type != null) {
						Type mappingType = new Type(type);
						if (mappingType.isElement() || mappingType.isDocument()) {
							mappingType.setTypeImpl(propertyName);
						}
						return mappingType;
					}
				}
			}
			// Collection types not handled above fall back to ArrayList, HashMap or LinkedHashSet.
			// Set is checked before Collection, so a Set gets LinkedHashSet rather than ArrayList.
			if (objectClass != null) {
				if (List.class.isAssignableFrom(objectClass)) {
					return new Type("java:" + ArrayList.class.getName());
				}
				if (Map.class.isAssignableFrom(objectClass)) {
					return new Type("java:" + HashMap.class.getName());
				}
				if (Set.class.isAssignableFrom(objectClass)) {
					return new Type("java:" + LinkedHashSet.class.getName());
				}
				if (Collection.class.isAssignableFrom(objectClass)) {
					return new Type("java:" + ArrayList.class.getName());
				}
			}
		}
		return null;
	}

	private static Type getArgumentTypeFromGenericType(XPathContext context,
			Pointer pointer) {
		// The argument comes from the parent step's recorded value type, so a parent typed
		// java.util.ArrayList<java.lang.Integer> yields java.lang.Integer. With no parent pointer
		// there is none.
		Pointer parentPointer = context.getPreviousPointer(pointer);
		if (parentPointer == null) {
			return null;
		}
		Type genericType = ((XPathContextImpl) context)
				.getValueType(parentPointer);
		Type argumentType = null;
		if (genericType != null) {
			argumentType = genericType.getArgumentType();
			// An argument that itself carries a <...> part is recorded as the current pointer's
			// value type through XPathContextImpl.
			if (argumentType.isDefinedByAnnotation()) { // 类型在注解的attachedType定义, 如stringType, cacheType...
				((XPathContextImpl) context).setValueType(
						context.getCurrentPointer(), argumentType);// 缓存
			}
		}
		return argumentType;
	}

	/**
	 * 返回需要创建的属性类型 在动态创建属性时，需要根据参数pointer，propertyName，objectClass
	 * 获得当前属性的Type，从而选择合适的ObjectCreator进行创建
	 * 
	 * @param context
	 * @param pointer
	 * @param propertyName
	 * @param objectClass
	 * @return
	 */
	public static Type retrievePropertyValueType(XPathContext context,
			Pointer pointer, String propertyName, Class objectClass) {
		// 1、先看当前的对象是否有Generic Type
		Type argumentType = getArgumentTypeFromGenericType(context, pointer);
		// A concrete type argument wins over everything else. A non-concrete one is used only as a
		// last resort, after the class and the mappings.
		if (argumentType != null && argumentType.isConcrete()) { // XPath如果使用了标签, 类型必须用标签中的
			return argumentType;
		}
		// 2、如果没有GenericType，从objectClass, type-mapping中获得确定的执行类型
		Type type = getImplementationType(context, pointer, propertyName,
				objectClass);
		if (type != null) {
			if (type.isDefinedByAnnotation()) {
				((XPathContextImpl) context).setValueType(
						context.getCurrentPointer(), type);
			}
			return type;
		}
		// 3、如果argumentType!=null,那么返回
		if (argumentType != null) {
			return argumentType;
		}

		return null;
	}

	/**
	 * 通过ObjectCreatorRegistry中匹配的ObjectCreator创建指定类型的对象
	 * 
	 * @param type
	 * @param context
	 * @return
	 */
	public static Object createObject(Type type, XPathContext context)
			throws NullTypeException {
		try {
			return ObjectCreatorRegistry.getObjectCreator(type).createObject(
					type);
		} catch (NullTypeException e) {
			// Only the current pointer's xpath is attached, so the message names the step being
			// created; with no context the xpath stays null.
			if (context != null && context.getCurrentPointer() != null) {
				e.setXPath(context.getXPath(context.getCurrentPointer()));
			}
			throw e;
		}
	}

	public static Object createObjectArrayIfNecessary(Type type,
			XPathContext context, Pointer pointer) throws NullTypeException {
		// 如果类型是一个无类型的列表类型xpath指向一个列表
		if (type == null) {
			// An untyped step followed by a zero-based index step gets an empty Object[] instead
			// of a NullTypeException.
			Pointer nextPointer = context.getNextPointer(pointer);
			if (nextPointer instanceof ZeroBasedIndexPointer) {
				return new Object[] {};
			}
		}
		return createObject(type, context);
	}

	/**
	 * 若value为空或基本类型, 且属性类型为非数组的基本类型, 将value转换为该类型
	 * 
	 * @param context
	 * @param pointer
	 * @param value
	 * @return
	 */
	public static Object dataValueConvertIfNecessary(XPathContext context,
			Pointer pointer, Object value) {
		// Only null or basic-type values are converted; any other object is written as is.
		if (value != null
				&& !ClassHelper.isBasicType(value.getClass())) {
			return value;
		}
		Object result = value;
		// objectClass is null here, so only the type argument and the type mappings can supply the
		// type.
		Type type = ObjectCreatorHelper.retrievePropertyValueType(context,
				pointer, pointer.getPath(), null);
		if (type != null && !type.isArray()) {
			Class clazz = ClassHelper
					.forName(type.getTypeImpl());
			if (ClassHelper.isBasicType(clazz)) {
				if (value != null && value.getClass() == clazz) {
					return value;
				}
				result = BasicTypeHelper.conversion(clazz, value);
			}
		}
		return result;
	}

	/**
	 * 加入集合的值: 若value为空或基本类型, 且集合的元素类型(如java.util.ArrayList<java.lang.Integer>)为基本类型, 将value转换为该类型
	 */
	public static Object itemValueConvertIfNecessary(XPathContext context,
			Pointer pointer, Object value) {
		Type type = retrievePropertyValueType(context, pointer, pointer.getPath(), null);
		// itemType is the element type, for example java.lang.Integer for
		// java.util.ArrayList<java.lang.Integer>; it is null when the type has no argument.
		Type itemType = type == null ? null : type.getArgumentType();
		Class clazz = itemType == null ? null : ClassHelper.forName(itemType.getTypeImpl());
		if ((value == null || ClassHelper.isBasicType(value.getClass())) && ClassHelper.isBasicType(clazz)) {
			return BasicTypeHelper.conversion(clazz, value);
		}
		return value;
	}
}
