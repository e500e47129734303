/*
 * Keeps a process-wide registry of SDO types and open-content properties in static maps, keyed
 * first by namespace URI and then by name, plus a lookup from Java instance class to type. Each
 * constructor, and clear, registers the built-in types. After that, define builds types from
 * type-describing data objects and registerType files them. Open-content properties are either
 * defined from a data object or inferred from a sample value, and both kinds go into the property
 * map. Every change to the type registry advances lastUpdatedVersion, and removeTypes swaps in a
 * rebuilt map rather than editing the one readers may hold.
 */
package com.peldelia.data.sdo.impl.helper;

import com.peldelia.data.sdo.impl.OpenContentPropertyImpl;
import com.peldelia.data.sdo.impl.PropertyImpl;
import com.peldelia.data.sdo.impl.PropertyTypeImpl;
import com.peldelia.data.sdo.impl.TypeImpl;
import com.peldelia.data.sdo.impl.TypeTypeImpl;
import com.peldelia.data.sdo.impl.dataset.DataSetNameSpaceHelper;
import com.peldelia.data.sdo.impl.restriction.Restriction;
import com.peldelia.data.sdo.impl.types.BooleanObjectType;
import com.peldelia.data.sdo.impl.types.BooleanType;
import com.peldelia.data.sdo.impl.types.ByteObjectType;
import com.peldelia.data.sdo.impl.types.ByteType;
import com.peldelia.data.sdo.impl.types.BytesType;
import com.peldelia.data.sdo.impl.types.CharacterObjectType;
import com.peldelia.data.sdo.impl.types.CharacterType;
import com.peldelia.data.sdo.impl.types.DataObjectType;
import com.peldelia.data.sdo.impl.types.DateTimeType;
import com.peldelia.data.sdo.impl.types.DateType;
import com.peldelia.data.sdo.impl.types.DayType;
import com.peldelia.data.sdo.impl.types.DecimalType;
import com.peldelia.data.sdo.impl.types.DoubleObjectType;
import com.peldelia.data.sdo.impl.types.DoubleType;
import com.peldelia.data.sdo.impl.types.DurationType;
import com.peldelia.data.sdo.impl.types.FloatObjectType;
import com.peldelia.data.sdo.impl.types.FloatType;
import com.peldelia.data.sdo.impl.types.IntObjectType;
import com.peldelia.data.sdo.impl.types.IntType;
import com.peldelia.data.sdo.impl.types.IntegerType;
import com.peldelia.data.sdo.impl.types.LongObjectType;
import com.peldelia.data.sdo.impl.types.LongType;
import com.peldelia.data.sdo.impl.types.MonthDayType;
import com.peldelia.data.sdo.impl.types.MonthType;
import com.peldelia.data.sdo.impl.types.ObjectType;
import com.peldelia.data.sdo.impl.types.ShortObjectType;
import com.peldelia.data.sdo.impl.types.ShortType;
import com.peldelia.data.sdo.impl.types.StringType;
import com.peldelia.data.sdo.impl.types.StringsType;
import com.peldelia.data.sdo.impl.types.TimeType;
import com.peldelia.data.sdo.impl.types.URIType;
import com.peldelia.data.sdo.impl.types.YearMonthDayType;
import com.peldelia.data.sdo.impl.types.YearMonthType;
import com.peldelia.data.sdo.impl.types.YearType;
import com.peldelia.ext.data.sdo.ExtendedProperty;
import com.peldelia.ext.data.sdo.helper.ExtendedTypeHelper;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Type;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

public class TypeHelperImpl implements ExtendedTypeHelper {

	/**
	 * Maps namespace URI to type name to type. A null or empty URI is stored under
	 * NO_NAMESPACE_URI.
	 */
	public static Map<String, Map<String, Type>> types = new HashMap<String, Map<String, Type>>();
	/**
	 * Maps namespace URI to property name to open-content property, keyed the same way as types.
	 */
	public static Map<String, Map<String, Property>> props = new HashMap<String, Map<String, Property>>();
	public final static String NO_NAMESPACE_URI = "nill";
	/**
	 * Strictly increasing stamp, advanced by registerType and removeTypes.
	 */
	private static long lastUpdatedVersion = 0L;

	/**
	 * Maps Java instance class to type for getType(Class). It is filled by registerType.
	 */
	public final static Map<Class, Type> typeClassLookup = new HashMap<Class, Type>();

	/**
	 * Because the registries are static, every new instance re-registers the built-ins into maps
	 * shared by all instances.
	 */
	public TypeHelperImpl() {
		init();
	}

	/**
	 * Where two of these types share an instance class, the later one's entry in typeClassLookup
	 * can replace the earlier one's.
	 */
	private void init() {
		registerType(new BooleanObjectType());
		registerType(new BooleanType());
		registerType(new ByteObjectType());
		registerType(new BytesType());
		registerType(new ByteType());
		registerType(new CharacterObjectType());
		registerType(new CharacterType());
		registerType(new DataObjectType());
		registerType(new DateTimeType());
		registerType(new DateType());
		registerType(new DayType());
		registerType(new DecimalType());
		registerType(new DoubleObjectType());
		registerType(new DoubleType());
		registerType(new DurationType());
		registerType(new FloatObjectType());
		registerType(new FloatType());
		registerType(new IntegerType());
		registerType(new IntObjectType());
		registerType(new IntType());
		registerType(new LongObjectType());
		registerType(new LongType());
		registerType(new MonthDayType());
		registerType(new MonthType());
		registerType(new ShortObjectType());
		registerType(new ShortType());
		registerType(new StringsType());
		registerType(new TimeType());
		registerType(new URIType());
		registerType(new YearMonthDayType());
		registerType(new YearMonthType());
		registerType(new YearType());
		registerType(new StringType());

		registerType(new TypeTypeImpl());
		registerType(new PropertyTypeImpl());

		registerType(new ObjectType());

	}

	/**
	 * Reads the type's fields from the data object by property name; dataType is false unless it
	 * is set. Each listed property becomes a PropertyImpl whose optional attributes are copied by
	 * setPropertyAttributes. The type is then passed to registerType, which can throw for a
	 * duplicate, and returned. Null input yields null.
	 */
	public Type define(DataObject type) {
		if (null == type) {
			return null;
		}
		TypeImpl t = new TypeImpl();
		t.setURI(type.getString("uri"));
		t.setName(type.getString("name"));
		t.setDataType(type.isSet("dataType") && type.getBoolean("dataType"));
		t.setOpen(type.getBoolean("open"));
		t.setAbstract(type.getBoolean("abstract"));
		if (type.isSet("aliasName")) {
			t.setAliasNames(new ArrayList<String>(type.getList("aliasName")));
		}
		if (type.isSet("baseType")) {
			t.setBaseTypes(type.getList("baseType"));
		}
		List<Property> properties = new ArrayList<Property>();
		if (type.isSet("property")) {
			for (Object o : type.getList("property")) {
				DataObject property = (DataObject) o;
				PropertyImpl p = new PropertyImpl();
				p.setName(property.getString("name"));
				p.setType((Type) property.get("type"));
				setPropertyAttributes(p, property);
				properties.add(p);
			}
		}
		t.setDeclaredProperties(properties);
		registerType(t);
		return t;
	}

	/**
	 * 按Property数据对象设置属性的特征
	 */
	private static void setPropertyAttributes(PropertyImpl p, DataObject property) {
		// Only attributes explicitly set on the data object are copied, so unset ones keep
		// PropertyImpl's own defaults.
		if (property.isSet("many")) {
			p.setMany(property.getBoolean("many"));
		}
		if (property.isSet("containment")) {
			p.setContainment(property.getBoolean("containment"));
		}
		if (property.isSet("default")) {
			p.setDefault(property.get("default"));
		}
		if (property.isSet("readOnly")) {
			p.setReadOnly(property.getBoolean("readOnly"));
		}
		
		if (property.isSet("nullable")) {
			p.setNullable(property.getBoolean("nullable"));
		}
		
		
		if (property.isSet("opposite")) {
			p.setOpposite((Property) property.get("opposite"));
		}
		if (property.isSet("aliasName")) {
			p.setAliasNames((List) property.get("aliasName"));
		}
	}

	/**
	 * Each failure is printed and skipped, so the result can be shorter than the input and its
	 * positions need not line up with the input's.
	 */
	public List define(List types) {
		List ret = new ArrayList(types.size());
		for (Object obj : types) {
			try {
				Type t = define((DataObject) obj);
				ret.add(t);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	/**
	 * Returns null unless both name and type are set, though the namespace's property map is
	 * created first either way. A property already stored under the same URI and name is replaced.
	 */
	public Property defineOpenContentProperty(String uri, DataObject property) {
		if (null==property) {
			return null;
		} 
		if (null == uri || 0 == uri.length()) {
			uri = NO_NAMESPACE_URI;
		}
		Map<String, Property> map = props.get(uri);
		if (null == map) {
			map = new HashMap<String, Property>();
			props.put(uri, map);
		}
		String name = null;
		Type type = null;
		if (property.isSet("name")) {
			name = property.getString("name");
			if (property.isSet("type")) {
				type = (Type) property.get("type");
				PropertyImpl p = new OpenContentPropertyImpl();
				p.setName(name);
				p.setType(type);
				p.setURI(uri);

				setPropertyAttributes(p, property);

				map.put(name, p);

				return p;
			}
			else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * Infers the property's type from the runtime class of a sample value. Null means Object, and
	 * a list marks the property many-valued and takes its type from the first element's class. For
	 * example, an ArrayList of Strings gives many = true and whatever type getType(String.class)
	 * finds. An empty list leaves the class as the list's own class.
	 */
	public Property defineOpenContentProperty(String uri, String name, Object property, DataObject parent) {
		if (null == name) {
			return null;
		}
		if (null == uri || 0 == uri.length()) {
			uri = NO_NAMESPACE_URI;
		}
		Map<String, Property> map = props.get(uri);
		if (null == map) {
			map = new HashMap<String, Property>();
			props.put(uri, map);
		}
		PropertyImpl p = new OpenContentPropertyImpl();
		Class clz = null;
		if (property == null) {
			clz = Object.class;
		} else {
			clz = property.getClass();
		}

		// for a list value, the type is taken from its first element
		if (List.class.isAssignableFrom(clz)) {
			p.setMany(true);
			List list = (List) property;
			if (list.size() > 0) {
				clz = list.get(0).getClass();
			}
		}

		Type t = getType(clz);
		if (null == t) {
			t = getType(Object.class);
		}

		p.setName(name);
		p.setType(t);
		p.setURI(uri);

		// A data object value is recorded as a non-containment reference.
		if (DataObject.class.isAssignableFrom(clz)) {
			p.setContainment(false);
		}

		if (null != parent) {
			p.setContainingType(parent.getType());
		}

		// Replaces any earlier property with the same name in this namespace.
		map.put(name, p);

		return p;
	}

	public Property getOpenContentProperty(String uri, String propertyName) {
		if (null == uri || 0 == uri.length())
			uri = NO_NAMESPACE_URI;
		Map<String, Property> map = props.get(uri);
		if (null != map) {
			return map.get(propertyName);
		}
		return null;
	}

	/**
	 * Tries an exact class match first, then returns the first registered class that is a
	 * supertype of the argument. When several match, HashMap iteration order decides which one
	 * wins. If nothing matches, it returns a fresh ObjectType rather than null.
	 */
	public Type getType(Class interfaceClass) {
		Type exact = typeClassLookup.get(interfaceClass);
		if (null != exact) {
			return exact;
		}
		for (Class clz : typeClassLookup.keySet()) {
			if (clz.isAssignableFrom(interfaceClass)) {
				return typeClassLookup.get(clz);
			}
		}

		return new ObjectType();
	}

	/**
	 * A null name is rejected. An unknown namespace or name gives null.
	 */
	public Type getType(String uri, String typeName) {
		if (null == typeName)
			throw new IllegalArgumentException("type name cannot be null.");
		if (null == uri || 0 == uri.length()) {
			uri = NO_NAMESPACE_URI;
		}
		Map<String, Type> map = types.get(uri);
		if (null != map) {
			return map.get(typeName);
		}

		return null;
	}

	public Restriction[] getPropertyConstraints(Property property) {
		return ((ExtendedProperty) property).getConstraints();
	}

	/**
	 * Static synchronized, so it and removeTypes never run at the same time on the shared maps.
	 */
	public synchronized static void registerType(Type type) {
		String uri = type.getURI();
		String name = type.getName();
		Class clz = type.getInstanceClass();

		if (null == name)
			throw new IllegalArgumentException("must specify type's name!");

		if (null == uri || 0 == uri.length()) {
			uri = NO_NAMESPACE_URI;
		}

		Map<String, Type> map = types.get(uri);
		if (null == map) {
			map = new HashMap<String, Type>();
			types.put(uri, map);
		}


		// A new name is simply added. For an existing name, DuplicateTypeException is thrown only
		// when override is off, the new type has a non-null URI other than commonj.sdo, and both
		// types share an instance class. Otherwise the new type replaces the old one.
		if (null == map.get(name)) {
			map.put(name, type);

			// The class is recorded unless it is null or Object. A class already held by a
			// commonj.sdo type is taken over only by another commonj.sdo type.
			if (null != clz && !Object.class.equals(clz) && ("commonj.sdo".equals(uri) || isDefinedClass(clz))) {
				typeClassLookup.put(clz, type);
			}
		} else {

			Type oldType = map.get(name);
			if (oldType != null && !override && type.getURI() != null && !type.getURI().equals("commonj.sdo")
					&& type.getInstanceClass() == oldType.getInstanceClass()) {
				throw new DuplicateTypeException(uri + "." + name);
			}

			map.put(name, type);

			if (null != clz && !Object.class.equals(clz) && ("commonj.sdo".equals(uri) || isDefinedClass(clz))) {
				typeClassLookup.put(clz, type);
			}
		}

		// Taking the max with the previous value plus one keeps the stamp strictly increasing. For
		// example, two changes within millisecond 1000 give 1000 and then 1001.
		lastUpdatedVersion = Math.max(System.currentTimeMillis(), lastUpdatedVersion + 1);
	}

	/**
	 * 定义的类型记录其类, 内置类型(commonj.sdo)已持有的类除外
	 */
	private static boolean isDefinedClass(Class clz) {
		// True when no type holds the class yet, or when its holder is not a commonj.sdo type.
		Type holder = typeClassLookup.get(clz);
		return null == holder || !"commonj.sdo".equals(holder.getURI());
	}

	/**
	 * A property that is not already open content is wrapped in OpenContentPropertyImpl before it
	 * is stored. An existing entry with the same URI and name is replaced.
	 */
	public void registerOpenContentProperty(PropertyImpl prop) {
		if (!prop.isOpenContent()) {
			prop = new OpenContentPropertyImpl(prop);
		}
		String uri = prop.getURI();
		String name = prop.getName();
		if (null == name)
			throw new IllegalArgumentException("must specify property's name!");

		if (null == uri || 0 == uri.length()) {
			uri = NO_NAMESPACE_URI;
		}

		Map<String, Property> map = props.get(uri);
		if (null == map) {
			map = new HashMap<String, Property>();
			props.put(uri, map);
		}

		map.put(name, prop);
	}

	/**
	 * Empties all three static maps, which affects every instance, then re-registers the
	 * built-ins. lastUpdatedVersion and override are left unchanged.
	 */
	public void clear() {
		types.clear();
		props.clear();
		typeClassLookup.clear();

		init();
	}

	/**
	 * Resolves an entity name to a qualified name through DataSetNameSpaceHelper. An unresolvable
	 * name gives null.
	 */
	public Type getType(String entityName) {
		QName qn = DataSetNameSpaceHelper.getQNameByEntityName(entityName);
		if (null == qn) {
			return null;
		}

		return getType(qn);
	}

	public Type getType(QName name) {
		return getType(name.getNamespaceURI(), name.getLocalPart());
	}

	public long getLastUpdatedVersion() {
		return lastUpdatedVersion;
	}

	/**
	 * The view wraps the map held at call time. removeTypes later replaces the field, so an
	 * earlier view keeps showing the old map.
	 */
	public Map<String, Map<String, Type>> getAllTypes() {
		return Collections.unmodifiableMap(types);
	}

	/**
	 * When true, registerType lets a type replace one with the same name and instance class
	 * instead of throwing.
	 */
	private static boolean override = false;

	public static boolean isOverride() {
		return override;
	}

	public static void setOverride(boolean override) {
		TypeHelperImpl.override = override;
	}

	/**
	 * The outer map and each affected namespace map are copied, and the field is swapped only at
	 * the end. A URI of the string "null" also counts as no namespace. Names that do not resolve
	 * to a qualified name are skipped.
	 */
	public synchronized static void removeTypes(List<String> typeNames) {
		if (typeNames == null || typeNames.size() == 0) {
			return;
		}

		Map<String, Map<String, Type>> tmpTypes = new HashMap<String, Map<String, Type>>(types);
		for (String typeName : typeNames) {
			QName qn = DataSetNameSpaceHelper.getQNameByEntityName(typeName);
			if (null == qn) {
				continue;
			}

			String uri = qn.getNamespaceURI();

			if (null == uri || 0 == uri.length() || "null".equals(uri)) {
				uri = NO_NAMESPACE_URI;
			}

			Map<String, Type> map = tmpTypes.get(uri);
			if (null != map) {
				// 在副本上移除, 不改动正在使用的映射
				map = new HashMap<String, Type>(map);
				tmpTypes.put(uri, map);
				String name = qn.getLocalPart();
				map.remove(name);
			}
		}

		types = tmpTypes;
		lastUpdatedVersion = Math.max(System.currentTimeMillis(), lastUpdatedVersion + 1);
	}

}
