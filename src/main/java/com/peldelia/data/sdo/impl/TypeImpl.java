/*
 * Holds the metadata of one SDO type: name, URI, flags, instance class, base types and declared
 * properties. getProperties builds the effective property list from each base type's properties in
 * order, followed by the declared properties. It caches that list together with the name and alias
 * maps. getProperty, getPropertyIndex and getDefaultValues all index into that cached list.
 * setDeclaredProperties and setBaseTypes clear the list, index and default-value caches so they
 * are rebuilt on the next read.
 */
package com.peldelia.data.sdo.impl;

import com.peldelia.data.sdo.impl.dataset.DataSetNameSpaceHelper;
import com.peldelia.ext.data.sdo.DataUtil;
import com.peldelia.ext.data.sdo.ExtendedProperty;
import com.peldelia.ext.data.sdo.ExtendedType;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Type;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TypeImpl extends AbstractType implements Cloneable {
	protected boolean anonymouse = false;
	protected String URI = null;
	protected String name = null;
	protected List<String> aliasNames = new ArrayList<String>();
	/**
	 * Cached effective property list; null means it must be rebuilt by getProperties.
	 */
	protected List<Property> properties = null;
	protected Object[] defaultValues = null;

	protected List<Property> declaredProperties = new ArrayList<Property>();
	protected List<Property> instanceProperties = new ArrayList<Property>();

	protected List<Type> baseTypes = new ArrayList<Type>(1);
	/**
	 * Both maps are replaced wholesale by initNameMapping each time the property list is rebuilt.
	 */
	private Map<String, Property> nameToPropertyMap = new HashMap<String, Property>();
	private Map<String, Property> aliasNameToPropertyMap = new HashMap<String, Property>();
	private Class instanceClass = null;
	private boolean isAbstract = false;
	private boolean isDataType = false;
	private boolean isOpen = false;
	private boolean isSequenced = false;
	protected boolean XSD = false;

	public TypeImpl() {
		super();
	}

	/** 
	 * @see com.peldelia.ext.data.sdo.ExtendedType#isAbstract()
	 */
	public boolean isAbstract() {
		return isAbstract;
	}

	/** 
	 * @see com.peldelia.ext.data.sdo.ExtendedType#setAbstract(boolean)
	 */
	public void setAbstract(boolean abstracted) {
		isAbstract = abstracted;
	}

	/** 
	 * @see com.peldelia.ext.data.sdo.ExtendedType#getAliasNames()
	 */
	public List<String> getAliasNames() {
		// The first read swaps the ArrayList for an unmodifiable view, so later callers and
		// subclasses cannot mutate it through this field.
		if (aliasNames instanceof ArrayList) {
			aliasNames = Collections.unmodifiableList(aliasNames);
		}
		return aliasNames;
	}

	/** 
	 * @see com.peldelia.ext.data.sdo.ExtendedType#setAliasNames(java.util.List)
	 */
	public void setAliasNames(List<String> aliasNames) {
		if ( null != aliasNames ) {
			this.aliasNames = aliasNames;
		}
	}

	/** 
	 * @see com.peldelia.ext.data.sdo.ExtendedType#isDataType()
	 */
	public boolean isDataType() {
		return isDataType;
	}

	/** 
	 * @see com.peldelia.ext.data.sdo.ExtendedType#setDataType(boolean)
	 */
	public void setDataType(boolean dataType) {
		isDataType = dataType;
	}

	/** 
	 * @see com.peldelia.ext.data.sdo.ExtendedType#getDeclaredProperties()
	 */
	public List<Property> getDeclaredProperties() {
		if (declaredProperties instanceof ArrayList) {
			declaredProperties = Collections.unmodifiableList(declaredProperties);
		}
		return declaredProperties;
	}

	/** 
	 * @see com.peldelia.ext.data.sdo.ExtendedType#setDeclaredProperties(java.util.List)
	 */
	public void setDeclaredProperties(List<Property> declaredProperties) {
		// The cached list, index map and default values all depend on the declared properties, so
		// they are cleared before the new list is installed.
		properties = null; // cleanup cache
		propertyIndexLookup = null;
		defaultValues = null;
		for (Property p : declaredProperties) {
			((PropertyImpl) p).setContainingType(this);
		}
		// Each property has already been told its containing type, so the stored list only needs
		// to be a read-only view.
		this.declaredProperties = Collections.unmodifiableList(declaredProperties);
	}

	/** 
	 * @see com.peldelia.ext.data.sdo.ExtendedType#getName()
	 */
	public String getName() {
		return name;
	}

	/** 
	 * @see com.peldelia.ext.data.sdo.ExtendedType#setName(java.lang.String)
	 */
	public void setName(String name) {
		this.name = name;
	}

	/** 
	 * @see com.peldelia.ext.data.sdo.ExtendedType#isOpen()
	 */
	public boolean isOpen() {
		return isOpen;
	}

	/** 
	 * @see com.peldelia.ext.data.sdo.ExtendedType#setOpen(boolean)
	 */
	public void setOpen(boolean open) {
		isOpen = open;
	}

	/** 
	 * @see com.peldelia.ext.data.sdo.ExtendedType#isSequenced()
	 */
	public boolean isSequenced() {
		return isSequenced;
	}

	/** 
	 * @see com.peldelia.ext.data.sdo.ExtendedType#setSequenced(boolean)
	 */
	public void setSequenced(boolean sequenced) {
		// Always throws UnsupportedOperationException, so isSequenced stays false.
		throw new UnsupportedOperationException();
	}

	/** 
	 * @see com.peldelia.ext.data.sdo.ExtendedType#getURI()
	 */
	public String getURI() {
		return URI;
	}

	/** 
	 * @see com.peldelia.ext.data.sdo.ExtendedType#setURI(java.lang.String)
	 */
	public void setURI(String uri) {
		URI = uri;
	}

	/** (non-Javadoc)
	 * @param property
	 * @return
	 * @see commonj.sdo.Type#get(Property)
	 */
	public Object get(Property property) {
		// Always returns null, whatever property is passed.
		return null;
	}

	public List getBaseTypes() {
		if (baseTypes instanceof ArrayList) {
			baseTypes = Collections.unmodifiableList(baseTypes);
		}
		return baseTypes;
	}

	public void setBaseType(Type base) {
		// Replaces all base types with this single type, but only if it is not already one of
		// them. A null base changes nothing.
		if (null != base && !baseTypes.contains(base)) {
			setBaseTypes(Collections.singletonList(base));
		}
	}

	public void setBaseTypes(List<Type> base) {
		// getBaseTypes可能已将列表换成只读视图, 换成新的列表
		baseTypes = new ArrayList<Type>(base);
		properties = null; // cleanup cache
		propertyIndexLookup = null;
		defaultValues = null;
	}

	/** 返回该类型对应的Java类。
	 * @return Class
	 * @see commonj.sdo.Type#getInstanceClass()
	 */
	public Class getInstanceClass() {
		return instanceClass;
	}

	public void setInstanceClass(Class clz) {
		instanceClass = clz;
	}

	/** 
	 * @see commonj.sdo.Type#getInstanceProperties()
	 */
	public List getInstanceProperties() {
		if (instanceProperties instanceof ArrayList) {
			instanceProperties = Collections.unmodifiableList(instanceProperties);
		}
		return instanceProperties;
	}

	public void setInstanceProperties(List<Property> ip) {
		instanceProperties = Collections.unmodifiableList(ip);
	}

	/** 返回属性信息列表。
	 * @see commonj.sdo.Type#getProperties()
	 * @return List
	 */
	public List<Property> getProperties() {
		// Base types are asked for their own full property lists, so inherited properties come
		// first, in base-type order, and declared properties come last.
		if (null == properties) {
			List<Property> props = new ArrayList<Property>();
			for (Object supp : getBaseTypes()) {
				Type superType = (Type) supp;
				List<Property> superProp = superType.getProperties();
				props.addAll(superProp);
			}
			props.addAll(declaredProperties);
			initNameMapping(props);
			properties = Collections.unmodifiableList(props);
		}
		return properties;
	}

	private void initNameMapping(List<Property> props) {
		Map nameToPropertyMap = new HashMap();
		Map aliasNameToPropertyMap = new HashMap();
		// A later property with the same name or alias overwrites an earlier map entry. A declared
		// property therefore wins name lookups over an inherited one, though both stay in the
		// list.
		for (Property p : props) {
			nameToPropertyMap.put(p.getName(), p);
			for (Object s : ((ExtendedProperty) p).getAliasNames()) {
				aliasNameToPropertyMap.put((String) s, p);
			}
		}
		this.nameToPropertyMap = nameToPropertyMap;
		this.aliasNameToPropertyMap = aliasNameToPropertyMap;
	}

	/** 获得指定名称的属性对象，未找到则返回null。
	 * @param propertyName
	 * @return Property
	 * @see commonj.sdo.Type#getProperty(java.lang.String)
	 */
	public Property getProperty(String propertyName) {
		// Calling getProperties first ensures the name maps match the current list.
		if (null == properties) {
			getProperties();
		}
		// Exact names take precedence over alias names.
		Property p = nameToPropertyMap.get(propertyName);
		if (null == p) {
			p = aliasNameToPropertyMap.get(propertyName);
		}
		return p;
	}

	/** 判断给定的对象是否为该类型的一个实例，即判断给定的DataObject
	 * 所对应的Type 是该Type或者是其子类型。
	 * @param object
	 * @return boolean
	 * @see commonj.sdo.Type#isInstance(java.lang.Object)
	 */
	public boolean isInstance(Object object) {
		if (object instanceof DataObject) {
			DataObject sdo = (DataObject) object;
			Type anotherType = sdo.getType();
			// Follows only the first base type at each level, so a data object matches if this
			// type is its own type or on its first-base chain.
			while (null != anotherType) {
				if (equals(anotherType)) {
					return true;
				}
				List supers = ((ExtendedType) anotherType).getBaseTypes();
				if (null == supers || 0 == supers.size()) return false;
				anotherType = (Type) supers.get(0);
			}
		} else if (null != instanceClass && null != object) {
			// Non-data objects are matched against the instance class. A null object or a null
			// instance class gives false.
			return instanceClass.isAssignableFrom(object.getClass());
		}
		return false;
	}

	public String toString() {
		return getName() + "<" + getInstanceClass() + ">";
	}

	/**
	 * Builds an array aligned with getProperties, one default per index, or null where a property
	 * has no default. It is cached until declared properties or base types change.
	 */
	public Object[] getDefaultValues() {
		if (null == defaultValues) {
			List<Property> p = getProperties();
			Object[] defaultValues = new Object[p.size()];
			Object defaultValue = null;
			for (int i = 0; i < defaultValues.length; i++) {
				defaultValue = p.get(i).getDefault();
				if (defaultValue != null) {
					// For commonj.sdo Date, the 'T' between the date and time parts is replaced by
					// a space before conversion.
					if ("Date".equals(p.get(i).getType().getName()) && "commonj.sdo".equals(p.get(i).getType().getURI())) {
						defaultValue = defaultValue.toString().replace('T', ' ');
					} else if ("Time".equals(p.get(i).getType().getName()) && "commonj.sdo".equals(p.get(i).getType().getURI())) {
						// For commonj.sdo Time, anything from the first '.' onwards is dropped, so
						// "12:00:00.250" becomes "12:00:00".
						int idx = defaultValue.toString().indexOf(".");
						defaultValue = (idx == -1 ? defaultValue.toString() : defaultValue.toString().substring(0, idx));
					}
					defaultValues[i] = DataUtil.toSDOValue(p.get(i).getType(), defaultValue.toString());
				} else {
					defaultValues[i] = null;
				}
			}
			this.defaultValues = defaultValues;
		}
		return this.defaultValues;
	}

	public String getEntityName() {
		return DataSetNameSpaceHelper.getEntityNameByQName(URI, name);
	}

	public boolean isXSD() {
		return XSD;
	}

	public void setXSD(boolean xsd) {
		XSD = xsd;
	}

	/** 
	 * @see com.peldelia.ext.data.sdo.ExtendedType#isAnonymouse()
	 */
	public boolean isAnonymouse() {
		return anonymouse;
	}

	/** 
	 * @see com.peldelia.ext.data.sdo.ExtendedType#setAnonymouse(boolean)
	 */
	public void setAnonymouse(boolean anonymouse) {
		this.anonymouse = anonymouse;
	}

	/**
	 * Maps property names, not aliases, to their index in getProperties. Null means it must be
	 * rebuilt.
	 */
	Map propertyIndexLookup = null;

	public int getPropertyIndex(String propertyName) {
		if (null == propertyIndexLookup) {
			Map propertyIndexLookup = new HashMap();
			List list = getProperties();
			// If two properties share a name, the later index overwrites the earlier, so the
			// highest position wins.
			for (int i = 0; i < list.size(); i++)
				propertyIndexLookup.put(((Property) list.get(i)).getName(), i);
			this.propertyIndexLookup = propertyIndexLookup;
		}
		Integer index = (Integer) propertyIndexLookup.get(propertyName);
		// Unknown names, including alias names, give -1.
		return null == index ? -1 : index.intValue();
	}
}
