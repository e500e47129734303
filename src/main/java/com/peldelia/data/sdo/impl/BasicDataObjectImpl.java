/*
 * Abstract base for SDO data objects. Values of the type's own properties live in propertyValues,
 * one slot per type property index. Open-content properties are held as clones in
 * dynamicProperties and addressed by indices that follow the static ones. Reads go through rawGet,
 * which turns the unset sentinel into the type's default. Writes go through setByInternalIndex or
 * setManyNotOpen, which check read-only and nullable flags, wrap many-valued values in a
 * ContainerAwareCollection and link contained children to this object. Paths containing '/' go to
 * SDOXpathVisitor. The type must be set and init() run before any get or set, because
 * propertyValues starts with no slots.
 */
package com.peldelia.data.sdo.impl;

import com.allavan.data.serialize.XMLSerializer;
import com.peldelia.data.sdo.impl.xpath.SDOXpathVisitor;
import com.peldelia.ext.data.sdo.ExtendedDataObject;
import com.peldelia.ext.data.sdo.ExtendedProperty;
import com.peldelia.ext.data.sdo.ExtendedType;
import com.peldelia.ext.data.sdo.collection.ContainerAwareCollection;
import com.peldelia.ext.data.sdo.helper.ExtendedDataFactory;
import com.peldelia.ext.data.sdo.helper.ExtendedTypeHelper;

import commonj.sdo.ChangeSummary;
import commonj.sdo.DataGraph;
import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Sequence;
import commonj.sdo.Type;
import commonj.sdo.helper.TypeHelper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 
 * 提供DataObject实现的抽象基类。
 */
public abstract class BasicDataObjectImpl implements ExtendedDataObject {
	
	/**
	 * setType always stores a TypeReference here. Like every instance field, it is transient, and
	 * readObject rebuilds it from the stored type URI and name.
	 */
	protected transient TypeReference		type				= null;
	protected transient Property			containmentProperty	= null;
	protected transient DataObject			container			= null;
	protected transient DataGraph			dataGraph			= null;

	/** 
	 * 静态属性的值，由{@link #init()}初始化为ConstantObjects.NULL_VALUE：<br>
	 * null,表示值被设置为null；<br>
	 * ConstantObjects.NULL_VALUE,表示值为未设置的值。
	 */
	protected transient Object[]			propertyValues		= new Object[0];
	/**
	 * Starts as the shared NULL_LIST sentinel, which set(Property, Object) replaces with a
	 * synchronized LinkedList when the first open property is added. An entry at position i has
	 * the combined index propertyValues.length + i.
	 */
	protected transient List<Property> dynamicProperties   = ConstantObjects.NULL_LIST;
	/**
	 * Cached concatenation of static and dynamic properties. NULL_LIST means it is not built yet,
	 * and every add or remove of a dynamic property sets it back to NULL_LIST.
	 */
	protected transient List<Property>      instanceProperties = ConstantObjects.NULL_LIST;


	/**
	 * 根据指定属性创建一个新的<code>DataObject</code>，并将其设置为该属性的值。 
	 */
	public DataObject createDataObject(String propertyName) {
		// getInstanceProperty throws IllegalArgumentException itself for a null or blank name, so
		// the null check here covers only names that match nothing.
		Property property = getInstanceProperty(propertyName);
		if(null == property)
			throw new IllegalArgumentException("Cannot find property '"+propertyName+"'");
		return createDataObject(property);
	}

	public DataObject createDataObject(int propertyIndex) {
		Property property = getInstanceProperty(propertyIndex);
		if(null == property)
			throw new IllegalArgumentException("Cannot find property at index "+propertyIndex);
		return createDataObject(property);
	}

	public DataObject createDataObject(Property property) {
		if(null == property) {
			throw new NullPointerException("property cannot be null.");
		}
		// Passing a null type makes the four-argument overload fall back to the property's
		// declared type.
		return createDataObject(property, null);
	}

	public DataObject createDataObject(Property property, Type type) {
		if(null == property) {
			throw new IllegalArgumentException("property cannot be null.");
		}
		if(null == type) {
			type = property.getType();
		}
		// The containment check runs before the factory call, so a non-containment property never
		// causes an object to be created.
		if(!property.isContainment()) {
			throw new IllegalArgumentException(
					"propery '" + property.getName() +
					"' is not a containment property.");
		}
		// The new object is stored through set(Property, Object). For a DataObjectImpl this sets
		// its container links through manageDataObjectContainment, and on a many-valued property
		// it is appended rather than replacing the list.
		DataObject value = ExtendedDataFactory.eINSTANCE.create(type);
		set(property,value);
		return value;
	}


	/**
	 * 
	 * 根据指定的名称空间URI和类型名，创建一个新<code>DataObject</code>的实例
	 */
	public DataObject createDataObject(
		String propertyName,
		String namespaceURI,
		String typeName) {
		Property property = getInstanceProperty(propertyName);
		// Both lookups run before either result is checked, so a missing property is reported even
		// when the type is also missing.
		Type     type     = TypeHelper.INSTANCE.getType(namespaceURI,typeName);
		if(null == property)
			throw new IllegalArgumentException(
				"Cannot find property '" + propertyName + "'");
		if(null == type)
			throw new IllegalArgumentException(
				"Cannot find type '" + typeName + "' in uri '" + namespaceURI + "'");
		return createDataObject(property,type);
	}

	public DataObject createDataObject(
		int propertyIndex,
		String namespaceURI,
		String typeName) {
		Property property = getInstanceProperty(propertyIndex);
		// Same resolution as the name-based overload, but the property comes from the combined
		// static-then-dynamic index.
		Type     type     = TypeHelper.INSTANCE.getType(namespaceURI,typeName);
		if(null == property)
			throw new IllegalArgumentException(
				"Cannot find property at index" + propertyIndex + "'");
		if(null == type)
			throw new IllegalArgumentException(
				"Cannot find type '" + typeName + "' in uri '" + namespaceURI + "'");
		return createDataObject(property,type);
	}


	/**
	* 删除当前<code>DataObject</code>：先从容器中移除，
	* 再递归删除containment属性中包含的数据对象，最后重置自身。
	* 如果存在只读属性，则抛出UnsupportedOperationException。
	*/
	public void delete() {
		// Detaching first removes this object from its container's value before its own children
		// are deleted.
		detach();
		//级联删除其他子元素
		for(Property p : getInstanceProperties()) {
			// The check runs inside the loop, so children of properties that come earlier in the
			// list are already deleted when a read-only property makes it throw.
			if(((ExtendedProperty)p).isReadOnly()) {
				throw new UnsupportedOperationException(
					"property '"+p.getName()+"' is readonly.");
			}
			if(p.isContainment()) {
				Object o = get(p);
				if (o instanceof DataObject){
					DataObject obj = (DataObject) o;
					obj.delete();
				} else if (o instanceof Collection) {
					// 多值containment属性逐个删除, 删除时会从列表中移除, 故遍历副本
					for (Object item : new ArrayList((Collection) o)) {
						((DataObject) item).delete();
					}
				}
			}
		}
		// reset runs last because the loop above still reads child values through get(p).
		reset();
	}


	/**
	 * 从容器中移除数据对象：撤销容器中对应containment属性的值。
	 */
	public void detach() {
		if (null!=containmentProperty){
			// Read-only is checked on the container's property before anything is changed.
			if(((ExtendedProperty)containmentProperty).isReadOnly()) {
				throw new UnsupportedOperationException(
					"the containment property '"+containmentProperty.getName()+"' is readonly.");
			}
			// A many-valued containment removes this object from the container's list. A
			// single-valued one unsets the container's whole property.
			if (containmentProperty.isContainment() && containmentProperty.isMany()){
				container.getList(containmentProperty).remove(this);
			}
			else if (containmentProperty.isContainment()){
				container.unset(containmentProperty);
			}
			// The links are cleared only after the container has been updated, because the calls
			// above need them.
			container = null;
			containmentProperty = null;
		}
	}



	/**
	 * 清除容器、containment属性、数据图和动态属性，
	 * 并调用{@link #init()}将所有属性值重置为未设置。
	 * @see #init()
	 */
	public void reset() {
		containmentProperty = null;
		container = null;
		dataGraph = null;
		// Resetting dynamicProperties to the sentinel drops every open property, and their values
		// go with them, since those values live in the clones.
		dynamicProperties = ConstantObjects.NULL_LIST;
		instanceProperties = ConstantObjects.NULL_LIST;

		// init reads type.getProperties(), so reset needs a non-null type.
		init();
	}

	/**
	 * 对象的状态对象。
	 */
	public class Momento{
		/**
		 * Returns the live array, not a copy, so writes through it change this object's values
		 * directly.
		 */
		public Object[] getPropertyValues(){
			return propertyValues;
		}
		public List<Property> getDynamicProperties(){
			return dynamicProperties;
		}
		public void setPropertyValues(Object[] values){
			// Replaces the whole value array. It should match the type's property count, because
			// indices are split at its length.
			propertyValues = values;
		}
		public void setDynamicProperties(List<Property> ocps){
			dynamicProperties = ocps;
		}
	}
	
	/**
	 * 按类型的属性个数创建属性值数组，并将所有值置为未设置。
	 */
	public void init(){
		// Every slot gets the NULL_VALUE sentinel, so isSet reports false and rawGet returns the
		// type default until a value is stored.
		int size = type.getProperties().size();
		propertyValues = new Object[size];
		for(int i=0; i < size; i++) {
			propertyValues[i] = ConstantObjects.NULL_VALUE;
		}
	}

	
	/**
	 * 返回给定属性名或 Xpath 路径所指定的值。
	 * 不含'/'的路径先按属性名查找；否则按 Xpath 解析。
	 * 如果路径为null、是无法找到的简单属性名，或解析失败，则返回null。
	 */
	public Object get(String path) {
		// Returns null for a null path instead of throwing.
		if(path == null) {
			return null;
		}
		// A path without '/' is first looked up as a type property index, then as a dynamic
		// property through getInstanceProperty.
		if(path.indexOf('/') < 0) {
			int propIndex = type.getPropertyIndex(path);
			if(propIndex >= 0) {
				return rawGet(propIndex, true);
			}
			else {
				Property p = getInstanceProperty(path);
				if(null != p) {
					return get(p);
				}
			}
		}
		// A plain name that matched nothing returns null here and is never handed to the XPath
		// evaluator.
		if(SDOUtil.isSimplePropertyName(path)) {
			return null;
		}

		try {
			// Any Throwable from the XPath evaluation, including a malformed path, is turned into
			// a null result.
			return SDOXpathVisitor.getValueByXPath(this,path);
		}
		catch(Throwable t) {
			return null;
		}
	}

	/**
	 * 返回指定名称属性的值，如果没有设置，则返回默认值。
	 * @throws IllegalArgumentException 如果属性不存在。
	 */
	public Object getByPropertyName(String propertyName) {
		// Unlike get(String), an unknown name is an error here rather than a null result.
		Property p = this.getInstanceProperty(propertyName);
		if(null != p) {
			return get(p);
		}
		else {
			throw new IllegalArgumentException("property '" + propertyName + "' does not exist.");
		}
	}
	public Object get(int propertyIndex) {
		return rawGet(propertyIndex, true);
	}
	/**
	 * Indices below propertyValues.length are static slots, and the rest are dynamic. For a type
	 * with 3 properties and 2 open properties, index 4 reads dynamicProperties.get(1), and index 5
	 * throws IllegalArgumentException. With returnDefault false, the NULL_VALUE sentinel itself is
	 * returned, which is how isSet tells unset apart from a stored null.
	 */
	protected Object rawGet(int propertyIndex, boolean returnDefault) {
		if(propertyIndex < 0) {
			throw new IllegalArgumentException("property index out of bound.");
		}
		if(propertyIndex >= propertyValues.length) {
			try {
				OpenContentPropertyImpl ocp =
					(OpenContentPropertyImpl) dynamicProperties.get(propertyIndex - propertyValues.length);
				// The value of an open property is kept in its clone's content, not in
				// propertyValues.
				Object o = ocp.getContent();
				if(ConstantObjects.NULL_VALUE != o || !returnDefault) {
					return o;
				}
				else {
					return ocp.defaultValue;
				}
			}
			catch(IndexOutOfBoundsException e) {
				throw new IllegalArgumentException("property index out of bound.", e);
			}
		}
		else {
			Object o = propertyValues[propertyIndex];
			if(ConstantObjects.NULL_VALUE == o && returnDefault) {
				// Defaults come from the type's default-value array at the same index as the slot.
				return this.type.getDefaultValues()[propertyIndex];
			}
			else {
				return o;
			}
		}
	}

	//TODO::rawGet 使用propertyIndex替代此方法
	protected Object rawGet(Property property, boolean returnDefault) {
		if(null == property) {
			throw new IllegalArgumentException("null property.");
		}
		// getPropertyIndex returns -1 for an unknown property, which rawGet rejects with
		// IllegalArgumentException.
		int propertyIndex = getPropertyIndex(property);
		return rawGet(propertyIndex, returnDefault);
	}

	/**
	 * 返回指定属性的数据对象内存储的值。
	 * 如果该属性是多值的，则返回的对象是一个集合，包含此属性的值。
	 * 如果该属性没有设置，则返回默认值。
	 * @param property 属性
	 * @return 属性值
	 */
	public Object get(Property property) {
		if(property == null) {
			throw new IllegalArgumentException("property is null");
		}
		// Unset values come back as the default because returnDefault is true.
		return rawGet(property, true);
	}

	public ChangeSummary getChangeSummary() {
		// Change summaries are not supported by this base class.
		throw new UnsupportedOperationException();
	}

	/**
	 * 返回包含当前数据对象的数据对象。
	 * 如果当前数据对象没有容器，则此方法返回空。
	 * @see #getDataGraph()
	 * @see #getContainmentProperty()
	 */
	public DataObject getContainer() {
		return container;
	}
	
	/**
	 * 设置包含当前数据对象的数据对象。
	 * @param obj 容器数据对象
	 */
	public void setContainer(DataObject obj) {
		// Only the reference is stored, and the containment property is not checked for
		// consistency with it.
		container = obj;
	}

	/**
	 * 返回容器中包含当前数据对象的属性。
	 * 如果该数据对象没有容器，则方法将返回空。 
	 * @see #getContainer()
	 * @see #getRootObject()
	 */
	public Property getContainmentProperty() {
		return containmentProperty;
	}
	
	public void setContainmentProperty(Property containmentProperty) {
		this.containmentProperty = containmentProperty;
	}

	/**
	 * 返回数据图，该图包含当前的数据对象。如果当前的数据对象不在任何数据图中，则返回空值。
	 * 
	 * @see #getRootObject()
	 * @return 包含当前数据对象的数据图
	 */
	public DataGraph getDataGraph() {
		return dataGraph;
	}
	public void setDataGraph(DataGraph dg) {
		this.dataGraph = dg;
	}


	/**
	 * 返回当前数据对象包含的属性列表。
	 * 该列表包括该数据对象实际类型的属性和已设置的任何其他动态属性。
	 */
	public List<Property> getInstanceProperties() {
		// With no dynamic properties, the type's own list is returned directly and nothing is
		// cached.
		if(ConstantObjects.NULL_LIST == instanceProperties) {
			List staticProperties = this.getType().getProperties();
			if(ConstantObjects.NULL_LIST == dynamicProperties) {
				return staticProperties;
			}
			else {
				// Static properties come first and dynamic ones after them, so a property's
				// position in this list equals the combined index used by rawGet and
				// setByInternalIndex.
				List<Property> list = new ArrayList<Property>(staticProperties.size()+dynamicProperties.size());
				list.addAll(staticProperties);
				list.addAll(dynamicProperties);
				// The cached list is unmodifiable, so callers cannot add properties through it.
				instanceProperties = Collections.unmodifiableList(Collections.synchronizedList(list));
			}
		}
		return instanceProperties;
	}

	/**
	 * 根据指定名称，返回类型属性或动态属性，没有匹配的属性时返回null。
	 * @param propertyName 属性名
	 * @return 属性，或为null
	 * @throws IllegalArgumentException 如果属性名为空或仅包含空白字符。
	 */
	public Property getInstanceProperty(String propertyName) {
		// A null, empty or whitespace-only name throws rather than returning null.
		if(propertyName != null && !(propertyName.trim().equals(""))) {
			// The type is searched first, so a type property hides a dynamic property with the
			// same name.
			Property p = getType().getProperty(propertyName);
			if(null != p)
				return p;

			for(Property p2 : dynamicProperties) {
				// Every entry added by set(Property, Object) is an OpenContentPropertyImpl clone,
				// so this cast holds for them, and isMyName does the name matching.
				OpenContentPropertyImpl ocp = (OpenContentPropertyImpl) p2;
				if(ocp.isMyName(propertyName)) {
					return ocp;
				}
			}
			return null;
		}
		else {
			throw new IllegalArgumentException("PropertyName is [" + propertyName + "]!");
		}
	}
	
	/**
	 * 仅在动态属性中按名称定位属性，
	 * 不检查该名称是否与类型的某个属性同名。
	 * @param propertyName 属性名
	 * @return Property对象，或为null
	 */
	private Property getOpenProperty(String propertyName) {
		// set(String, Object) uses this only after the type index lookup has failed, so the type
		// is not searched again here.
		for(Property p2 : dynamicProperties) {
			OpenContentPropertyImpl ocp = (OpenContentPropertyImpl) p2;
			if(ocp.isMyName(propertyName)) {
				return ocp;
			}
		}
		return null;
	}
	
	private Property getInstanceProperty(int propertyIndex) {
		// Static indices resolve through the type's list. Larger ones are shifted into
		// dynamicProperties, and an index beyond both gives null instead of an exception.
		if(propertyIndex < propertyValues.length) {
			return (Property) getType().getProperties().get(propertyIndex);
		}

		try {
			return dynamicProperties.get(propertyIndex - propertyValues.length);
		}
		catch(IndexOutOfBoundsException e) {
			return null;
		}
	}

	public Property getProperty(String propertyName) {
		return getInstanceProperty(propertyName);
	}
	
	/**
	 * 返回此DataObject所在的对象层次的根
	 * @see #getContainer()
	 * @see #getContainmentProperty()
	 */
	public DataObject getRootObject() {
		// Walks up the containers until one has no container. It also stops when the next
		// container is this object itself, which ends a direct loop back to the start.
		DataObject root = this;
		while(null != root.getContainer() && 
				this != root.getContainer()) {
			root = root.getContainer();
		}
		return root;
	}

	public Sequence getSequence() {
		throw new UnsupportedOperationException();
	}

	public Sequence getSequence(String path) {
		throw new UnsupportedOperationException();
	}

	public Sequence getSequence(int propertyIndex) {
		throw new UnsupportedOperationException();
	}

	public Sequence getSequence(Property property) {
		throw new UnsupportedOperationException();
	}

	/**
	 * 返回数据对象的类型，可能是开放类型。
	 */
	public Type getType() {
		return type;
	}
	public void setType(Type type) {
		// Any other Type is wrapped, so the field always holds a TypeReference.
		if(type instanceof TypeReference) {
			this.type = (TypeReference) type;
		}
		else {
			this.type = new TypeReference(type);
		}
	}

	/**
	 * 检测路径表示的属性是否设置了值。
	 * @see #getInstanceProperty(String)
	 */
	public boolean isSet(String path) {
		// getInstanceProperty throws for a null or blank path before any other check runs.
		Property property = getInstanceProperty(path);
		if(null != property) {
			return isSet(property);
		}
		else
		{
			// A plain name that matches no property is simply unset.
			if(path.indexOf("/") < 0){
				return false;
			}
		}
		// 路径的最后一步是属性名时, 由其父对象判断是否设置
		String lastName = path.substring(path.lastIndexOf('/') + 1).replace("@", "");
		if(SDOUtil.isSimplePropertyName(lastName)) {
			DataObject parent = getDataObject(path.substring(0, path.lastIndexOf('/')));
			return null != parent && parent.isSet(lastName);
		}
		try {
			// The XPath result is checked against both sentinels. NULL_VALUE marks an unset single
			// value and NULL_LIST an unset list, and any exception also counts as unset.
			Object value = SDOXpathVisitor.getValueByXPath(this,path,false);
			if(ConstantObjects.NULL_VALUE == value || ConstantObjects.NULL_LIST == value) {
				return false;
			}
			else {
				return true;
			}
		}
		catch(Throwable t) {
			return false;
		}
	}
	/**
	 * 测试指定索引的属性是否设置了值
	 * @see #getInstanceProperty(String)
	 */
	public boolean isSet(int propertyIndex) {
		// The public index form accepts only type property indices. Dynamic properties are reached
		// through isSetByInternalIndex with combined indices.
		if(propertyIndex >= propertyValues.length) {
			throw new IndexOutOfBoundsException("property index out of bound" + propertyIndex);
		}
		return isSetByInternalIndex(propertyIndex);
	}

	protected boolean isSetByInternalIndex(int propertyIndex) {
		if(propertyIndex < 0) {
			throw new IllegalArgumentException("property index out of bound.");
		}
		Property property;
		if(propertyIndex >= propertyValues.length) {
			try {
				property = dynamicProperties.get(propertyIndex - propertyValues.length);
			}
			catch(IndexOutOfBoundsException e) {
				// A dynamic index past the end of the list is reported as unset instead of
				// throwing.
				return false;
			}
		}
		else {
			property = (Property) this.getType().getProperties().get(propertyIndex);
		}
		return isSet(property);
	}
	/**
	 * 测试指定属性是否已设置。
	 * 如果属性是多值的，则只有包含一个或多个值时才视为已设置。
	 * @throws IllegalArgumentException if the argument is null.
	 */
	public boolean isSet(Property property) {
		if(null == property) {
			throw new IllegalArgumentException("null property");
		}
		// 开放属性读取本对象持有的克隆, 未持有则未设置
		if(((ExtendedProperty) property).isOpenContent() && getPropertyIndex(property) < 0) {
			return false;
		}
		// returnDefault is false so that the raw sentinel, not the type default, reaches
		// isUnsetValue.
		Object o = rawGet(property, false);
		return !isUnsetValue(property, o);
	}
	/**
	 * 测试指定属性值是否表示未设置。
	 * @param property 指定属性
	 * @param o 属性值
	 */
	private boolean isUnsetValue(Property property, Object o) {
		if(ConstantObjects.NULL_VALUE == o) {
			return true;
		}
		// A many-valued property holding an empty collection counts as unset. This is why
		// unsetByInternalIndex can clear a list in place and still make isSet report false.
		if(property.isMany()) {
			return ((Collection) o).isEmpty();
		}
		return false;
	}

	/**
	 * 设置指定属性的值。
	 * @param path 属性路径
	 * @param value 属性值
	 * @throws IllegalArgumentException 当值无效时。
	 */
	public void set(String path, Object value) {
		// Resolves the path as a type property index first. The open-property lookup,
		// open-property definition and XPath creation are used only when this index is negative.
		int index = type.getPropertyIndex(path);
		if(index >= 0) {
			// For a data type or a type without an instance class, the value is stored here
			// instead of through set(int, Object).
			if(type.isDataType() || type.getInstanceClass() == null) {
				ExtendedProperty property = (ExtendedProperty)getType().getProperties().get(index);
				// Many-valued, read-only, untyped or non-data-type properties go through
				// setManyNotOpen, which applies the read-only, containment and list handling.
				if(property.isMany() || property.isReadOnly() || property.getType() == null||!property.getType().isDataType()) {
					setManyNotOpen(index, property, value);
				}
				else {
					if(null == value && !property.isNullable()) {
						throw new IllegalArgumentException(
							"property '" + property.getName() + "' is not nullable.");
					}
					// A single-valued, writable data-type property is stored directly after the
					// nullable check. No containment linking is done, since the value is not a
					// data object.
					propertyValues[index]=value;
				}
			}else {
				set(index, value);
			}
		}
		else {
			Property property = getOpenProperty(path);
			if(null != property) {
				set(property, value);
			}
			else if(SDOUtil.isSimplePropertyName(path)) {
				// A plain name that is not yet known defines a new open property, and
				// setOpenPropertyValue throws if the type is not open.
				setOpenPropertyValue(path, value);
			}
			else {
				// Anything else is treated as an XPath, which the visitor creates or sets.
				SDOXpathVisitor.createValueByXPath(this,path,value);
			}
		}
	}
	
	/**
	 * 设置指定属性的值。
	 * @param propertyIndex 属性索引
	 * @param value 属性值
	 * @throws IllegalArgumentException 当值无效时。
	 */
	public void set(int propertyIndex, Object value) {
		// Like isSet(int), the public form accepts only static indices, and open properties go
		// through set(Property, Object).
		if(propertyIndex >= propertyValues.length) {
			throw new IndexOutOfBoundsException("property index out of bound" + propertyIndex);
		}
		setByInternalIndex(propertyIndex, value);
	}
	
	protected void setByInternalIndex(int propertyIndex, Object value) {
		if(propertyIndex < 0) {
			throw new IllegalArgumentException("property index out of bound");
		}
		if(propertyIndex >= propertyValues.length) {
			try {
				// An open property's value is held by its clone in dynamicProperties, so the
				// content is set on that clone.
				OpenContentPropertyImpl ocp =
					(OpenContentPropertyImpl) dynamicProperties.get(propertyIndex - propertyValues.length);

				if(ocp.isReadOnly()) {
					throw new UnsupportedOperationException(
						"property '" + ocp.getName() + "' is readonly");
				}
				if(null == value && !ocp.isNullable()) {
					throw new IllegalArgumentException(
						"property '" + ocp.getName() + "' is not nullable.");
				}
				// Containment links are set before the value is stored, so a child is already
				// linked when it becomes reachable.
				manageDataObjectContainment(value, ocp);
				if(ocp.isMany()) {
					// A Collection replaces the whole value and is wrapped so the list knows its
					// owner and property. Any other value is appended to the existing list, or to
					// a new one if there is none.
					if(value instanceof Collection) {
						if(!(value instanceof ContainerAwareCollection)) {
							value =
								ContainerAwareCollection.newInstance(this, ocp, (Collection) value);
						}
						ocp.setContent(value);
					}
					else {
						Collection coll = (Collection) ocp.getContent();
						if(null == coll) {
							coll = ContainerAwareCollection.newInstance(this, ocp, new ArrayList());
							ocp.setContent(coll);
						}
						coll.add(value);
					}
				}
				else {
					ocp.setContent(value);
				}
			}
			catch(IndexOutOfBoundsException e) {
				throw new IllegalArgumentException("property index out of bound", e);
			}
		}
		else {
			Property p = (Property)this.getType().getProperties().get(propertyIndex);
			if(((ExtendedProperty)p).isReadOnly()) {
				throw new UnsupportedOperationException(
					"property '" + p.getName() + "' is readonly");
			}
			if(null == value && !((ExtendedProperty)p).isNullable()) {
				throw new IllegalArgumentException(
					"property '" + p.getName() + "' is not nullable.");
			}
			// Contained DataObjectImpl values get their container, containment property and data
			// graph from this object before being stored.
			manageDataObjectContainment(value, p);
			if(p.isMany()) {
				// A Collection replaces the slot's value. An array whose class differs from the
				// property's instance class is added element by element, and any other value,
				// including null, is appended as one element. For example, String[]{"x","y"} on an
				// unset list property creates a list and adds 2 elements.
				if(value instanceof Collection) {
					if(!(value instanceof ContainerAwareCollection)) {
						value = ContainerAwareCollection.newInstance(this, p, (Collection) value);
					}
					propertyValues[propertyIndex] = value;
				}
				else
					if(value != null && value.getClass().isArray() && value.getClass() != p.getType().getInstanceClass()) {
						Object list = propertyValues[propertyIndex];
						// The sentinel in the slot means no list exists yet, so one is created and
						// stored before elements are added.
						if(ConstantObjects.NULL_VALUE == list) {
							list = ContainerAwareCollection.newInstance(this, p, new ArrayList());
							propertyValues[propertyIndex] = list;
						}
						for(int i = 0,len = Array.getLength(value); i < len; i++) {
							((Collection) list).add(Array.get(value, i));
						}
					}
					else {
						Object list = propertyValues[propertyIndex];
						if(ConstantObjects.NULL_VALUE == list) {
							list = ContainerAwareCollection.newInstance(this, p, new ArrayList());
							propertyValues[propertyIndex] = list;
						}
						((Collection) list).add(value);

					}

			}
			else {
				propertyValues[propertyIndex] = value;
			}
		}
		
	}
	
	/**
	 * Applies the same static-slot rules as setByInternalIndex but takes the property from the
	 * caller, and set(String, Object) uses it for properties it does not store directly.
	 */
	private void setManyNotOpen(int propertyIndex,Property p,Object value) {
		if(((ExtendedProperty)p).isReadOnly()) {
			throw new UnsupportedOperationException(
				"property '" + p.getName() + "' is readonly");
		}
		if(null == value && !((ExtendedProperty)p).isNullable()) {
			throw new IllegalArgumentException(
				"property '" + p.getName() + "' is not nullable.");
		}
		manageDataObjectContainment(value, p);
		if(p.isMany()) {
			if(value instanceof Collection) {
				if(!(value instanceof ContainerAwareCollection)) {
					value = ContainerAwareCollection.newInstance(this, p, (Collection) value);
				}
				propertyValues[propertyIndex] = value;
			}
			else
				if(value != null && value.getClass().isArray() && value.getClass() != p.getType().getInstanceClass()) {
					Object list = propertyValues[propertyIndex];
					if(ConstantObjects.NULL_VALUE == list) {
						list = ContainerAwareCollection.newInstance(this, p, new ArrayList());
						propertyValues[propertyIndex] = list;
					}
					for(int i = 0,len = Array.getLength(value); i < len; i++) {
						((Collection) list).add(Array.get(value, i));
					}
				}
				else {
					Object list = propertyValues[propertyIndex];
					if(ConstantObjects.NULL_VALUE == list) {
						list = ContainerAwareCollection.newInstance(this, p, new ArrayList());
						propertyValues[propertyIndex] = list;
					}
					((Collection) list).add(value);

				}

		}
		else {
			propertyValues[propertyIndex] = value;
		}
	}
	
	/**
	 * 设置指定属性的值。<br>
	 * 如果属性未在类型中定义且类型是开放类型，则将其作为动态属性加入。
	 * @param property 属性
	 * @param value 属性值
	 * @throws IllegalArgumentException 如果属性无效，或值无效。
	 */
	public void set(Property property, Object value) {
		if(null == property) {
			throw new IllegalArgumentException("null property.");
		}

		// getPropertyIndex returns -1 when the property is neither in the type nor already in
		// dynamicProperties.
		int propertyIndex = getPropertyIndex(property);
		if(propertyIndex < 0) {
			// An unknown property is accepted only when the type is open and the property is
			// flagged as open content.
			if(!type.isOpen()) {
				throw new IllegalArgumentException(
					"property '" + property.getName() + "' is not defined in type '" + getType().getName() + "'");
			}
			if(!((ExtendedProperty)property).isOpenContent()) {
				throw new IllegalArgumentException(
					"not an open property:" + property.getName());
			}
			if(ConstantObjects.NULL_LIST == dynamicProperties) {
				dynamicProperties = Collections.synchronizedList(new LinkedList<Property>());
			}
			// A clone of the property is appended, and that clone holds this object's value for
			// it.
			boolean result = dynamicProperties.add(((OpenContentPropertyImpl) property).clone());
			assert(true == result);
			// The new property is last in the combined order. With 3 type properties and 2 dynamic
			// ones after the add, its index is 3 + 2 - 1 = 4.
			propertyIndex = propertyValues.length + dynamicProperties.size() - 1;
			// The cached instance property list no longer includes the new property, so it is
			// marked for rebuilding.
			instanceProperties = ConstantObjects.NULL_LIST;
		}
		setByInternalIndex(propertyIndex, value);
	}
	
	private void manageDataObjectContainment(Object sdo, Property property) {
		// Only DataObjectImpl values stored in a containment property are linked, and every other
		// value is left alone.
		if (null==sdo) return;
		DataObjectImpl obj;
		if (sdo instanceof DataObjectImpl){
			obj = (DataObjectImpl) sdo;
			if (!property.isContainment()) {
				return;
			}
			// The child's fields are written directly, so it shares this object's data graph and
			// points back to this object and the property.
			obj.dataGraph = this.dataGraph;
			obj.container = this;
			obj.containmentProperty = property;
		}
	}

	/**
	 * 为开放类型定义名为propertyName的动态属性并设置其值。
	 * @param propertyName 属性名
	 * @param value 属性值
	 * @throws IllegalArgumentException 如果类型不是开放类型
	 */
	protected void setOpenPropertyValue(String propertyName, Object value) {
		if(type.isOpen()) {
			// The open property is defined through the ExtendedTypeHelper cast of
			// TypeHelper.INSTANCE and passed this object, then stored by set(Property, Object),
			// which adds its clone to dynamicProperties.
			Property prop =
				((ExtendedTypeHelper) TypeHelper.INSTANCE).defineOpenContentProperty(null, propertyName,value, this);
			set(prop, value);
		}
		else {
			throw new IllegalArgumentException("undefined property '" + propertyName + "'");
		}
	}

	/**
	 * 返回指定属性的索引，如果属性不存在，则为-1。
	 * @param property 属性
	 */
	private int getPropertyIndex(Property property) {
		// Type properties are matched by name. Dynamic properties are matched by indexOf on the
		// list, which uses equals.
		int index = ((ExtendedType)this.type).getPropertyIndex(property.getName());
		if(index >= 0) {
			return index;
		}

		int dynaIndex = dynamicProperties.indexOf(property);
		if(dynaIndex >= 0) {
			return propertyValues.length + dynaIndex;
		}
		else {
			return -1;
		}
	}

	/**
	 * 返回指定动态属性的索引，如果不是动态属性，则返回-1。
	 * @param property 属性
	 */
	private int getOpenPropertyIndex(Property property) {
		// Only dynamicProperties is searched, so a type property gives -1 here.
		int dynaIndex = dynamicProperties.indexOf(property);
		if(dynaIndex >= 0) {
			return propertyValues.length + dynaIndex;
		}
		else {
			return -1;
		}
	}

	public void unset(String path) {
		// getInstanceProperty throws for a null or blank path, so those never reach the XPath
		// branch.
		Property property = getInstanceProperty(path);
		if(null != property) {
			unset(property);
		}
		else {
			try {
				// For a path, storing the NULL_VALUE sentinel through the XPath visitor is what
				// marks the target as unset.
				SDOXpathVisitor.setValueByXPath(this,path,ConstantObjects.NULL_VALUE);
			}
			catch(NullPointerException | IllegalArgumentException e) {
				// the path is invalid or leads through an unset value, so it has no value to unset
			}
		}
	}

	public void unset(int propertyIndex) {
		// The public index form accepts only static indices, like set(int, Object).
		if(propertyIndex >= propertyValues.length) {
			throw new IndexOutOfBoundsException("property index out of bound" + propertyIndex);
		}
		unsetByInternalIndex(propertyIndex);
	}

	protected void unsetByInternalIndex(int propertyIndex) {
		if(propertyIndex < 0) {
			throw new IllegalArgumentException("property is not existed");
		}
		Property prop = getInstanceProperty(propertyIndex);
		if(((ExtendedProperty)prop).isReadOnly()) {
			throw new UnsupportedOperationException(
					"property '" + prop.getName() + "' is readonly.");
		}
		
		// Unsetting an open property removes it from dynamicProperties entirely, so every later
		// dynamic property's combined index drops by one. With 3 type properties, unsetting index
		// 3 moves the property at index 4 to index 3.
		if(propertyIndex >= propertyValues.length) {
			try {
				int dynaIndex = propertyIndex - propertyValues.length;
				PropertyImpl ocp = (PropertyImpl) dynamicProperties.get(dynaIndex);
				if(ocp.isReadOnly()) {
					throw new UnsupportedOperationException(
						"property '" + ocp.getName() + "' is readonly");
				}
				boolean result = dynamicProperties.remove(ocp);
				assert(true == result);
				// The cached instance property list is marked for rebuilding because its contents
				// changed.
				instanceProperties = ConstantObjects.NULL_LIST;
			}
			catch(IndexOutOfBoundsException e) {
				throw new IllegalArgumentException("property index out of bound", e);
			}
		}
		else {
			Property p = (Property)this.getType().getProperties().get(propertyIndex);
			if(((ExtendedProperty)p).isReadOnly()) {
				throw new UnsupportedOperationException(
					"property '" + p.getName() + "' is readonly");
			}
			Object o = propertyValues[propertyIndex];
			// An already unset slot is left as it is.
			if(ConstantObjects.NULL_VALUE == o) {
				return;
			}
			else if(p.isMany()) {
				((Collection) o).clear();
			}
			else {
				// A single value goes back to the sentinel. A list is cleared in place instead, so
				// the collection object stays in the slot and isUnsetValue sees it as empty.
				propertyValues[propertyIndex] = ConstantObjects.NULL_VALUE;
			}
		}

	}

	public void unset(Property property) {
		if(null == property) {
			throw new IllegalArgumentException("null property.");
		}
		// An unknown property maps to -1, which unsetByInternalIndex rejects with
		// IllegalArgumentException.
		unsetByInternalIndex(getPropertyIndex(property));

	}
	/**
	 * One serializer instance is shared by every data object for toString.
	 */
	private static final XMLSerializer ser=new XMLSerializer();
	@Override
	public String toString(){
		try {
			// Marshals this object to XML, passing the type name. If marshalling throws anything,
			// it falls back to the type's string form plus Object.toString.
			return ser.marshallToString(this,getType().getName());
		}
		catch (Exception e) {
			return getType().toString()+super.toString();
		}
	}
		
	/**
	 * Writes the type URI and name, then the count of set properties, then each property's name,
	 * an int tag and its value. readObject must read these in exactly this order.
	 */
	private void writeObject(ObjectOutputStream objectOutput)
	throws IOException {
		objectOutput.writeObject(getType().getURI());
		objectOutput.writeObject(getType().getName());
		List<ExtendedProperty>  properties = new ArrayList<ExtendedProperty>(getInstanceProperties().size());
		for (Iterator iterator = getInstanceProperties().iterator(); iterator.hasNext();) {
			ExtendedProperty p =  (ExtendedProperty) iterator.next();
			// Unset properties are skipped, so after deserialization they come back unset and
			// report the type default.
			if (!isSet(p)) {
				continue;
			}
			properties.add(p);
		}
		objectOutput.writeInt(properties.size());
		for (ExtendedProperty p : properties) {
			objectOutput.writeObject(p.getName());
			Object propertyValue = get(p);
			Class propertyValueClass = null;
			if (propertyValue != null) {
				propertyValueClass = propertyValue.getClass();
			}
			// The tag is chosen by the value's exact boxed class, and the value is written as the
			// matching primitive. Null, collections and every other object use the last tag and
			// plain writeObject.
			if(Integer.class == propertyValueClass) {
				objectOutput.writeInt(1);
				objectOutput.writeInt(((Integer) propertyValue).intValue());
			}
			else if(Short.class == propertyValueClass) {
				objectOutput.writeInt(2);
				objectOutput.writeShort(((Short) propertyValue).shortValue());
			}
			else if(Long.class == propertyValueClass) {
				objectOutput.writeInt(3);
				objectOutput.writeLong(((Long) propertyValue).longValue());
			}
			else if(Float.class == propertyValueClass) {
				objectOutput.writeInt(4);
				objectOutput.writeFloat(((Float) propertyValue).floatValue());
			}
			else if(Double.class == propertyValueClass) {
				objectOutput.writeInt(5);
				objectOutput.writeDouble(((Double) propertyValue).doubleValue());
			}
			else if(Byte.class == propertyValueClass) {
				objectOutput.writeInt(6);
				objectOutput.writeByte(((Byte) propertyValue).byteValue());
			}
			else if(Character.class == propertyValueClass) {
				objectOutput.writeInt(7);
				objectOutput.writeChar(((Character) propertyValue).charValue());
			}
			else if(Boolean.class == propertyValueClass) {
				objectOutput.writeInt(8);
				objectOutput.writeBoolean(((Boolean) propertyValue).booleanValue());
			}
			else {
				objectOutput.writeInt(9);
				objectOutput.writeObject(propertyValue);
			}
		}
			
	}
	
	private void readObject(ObjectInputStream objectInput) 
	throws IOException, ClassNotFoundException {
		String uri = (String) objectInput.readObject();
		String name = (String) objectInput.readObject();
		// The type must already be registered in TypeHelper.INSTANCE when reading. reset then
		// rebuilds the value array through init with every slot unset.
		this.setType(TypeHelper.INSTANCE.getType(uri,name));
		this.reset();
		int propertyLength = objectInput.readInt();
		for (int i = 0; i < propertyLength;i++) {
			String propertyName = (String) objectInput.readObject();
			// This local shadows the type field and holds the tag written by writeObject.
			int type = objectInput.readInt();
			Object propertyValue = null;
			switch (type) {
				case 1 : 
					propertyValue = objectInput.readInt();
					break;
				case 2 : 
					propertyValue = objectInput.readShort();
					break;
				case 3 : 
					propertyValue = objectInput.readLong();
					break;
				case 4 : 
					propertyValue = objectInput.readFloat();
					break;
				case 5 : 
					propertyValue = objectInput.readDouble();
					break;
				case 6 : 
					propertyValue = objectInput.readByte();
					break;
				case 7 : 
					propertyValue = objectInput.readChar();
					break;
				case 8 : 
					propertyValue = objectInput.readBoolean();
					break;
				// The default branch reads the values written with the last tag through
				// writeObject.
				default:
					propertyValue = objectInput.readObject();
					break;
			} 
			if (propertyValue instanceof ContainerAwareCollection) { // 其容器字段是transient的, 由set重新建立
				propertyValue = ((ContainerAwareCollection) propertyValue).getRawCollection();
			}
			// Values are restored by name through set(String, Object). Names not in the type are
			// defined again as open properties, which requires the type to be open.
			this.set(propertyName, propertyValue);
		}
	
		
	}
	
}
