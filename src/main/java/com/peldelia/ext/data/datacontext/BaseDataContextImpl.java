/*
 * Reads and writes values inside a root object by XPath through XPathLocator, carrying the
 * context's type mappings into each locator. Each modifying call (set, add, deleteObject) ends by
 * calling writeRootObject, an empty hook for subclasses that must store the root back. Typed
 * getters and setters wrap get and set with DataUtil conversions, and clone gives the copy its own
 * mapping map and, for a Serializable root, a deep copy of the root.
 */
package com.peldelia.ext.data.datacontext;

import com.allavan.data.datacontext.IBaseDataContext;
import com.allavan.data.xpath.XPathLocator;
import com.peldelia.ext.data.common.ClassHelper;
import com.peldelia.ext.data.sdo.DataUtil;

import org.apache.commons.lang.SerializationUtils;

import commonj.sdo.DataObject;
import commonj.sdo.Type;
import commonj.sdo.helper.DataFactory;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据上下文的基类: 通过XPath读写根对象, 并提供按类型读写的方法。
 */
public abstract class BaseDataContextImpl implements IBaseDataContext {

	protected Object rootObject;

	/**
	 * Passed to every setValue and addValue call on the locator; true by default.
	 */
	protected boolean autoCreateNonexistPath = true;

	private Map<String, String> typeMappings = new HashMap<String, String>();

	private String name;

	private String type;

	private XPathLocator locator() {
		// A new locator is made per call, so the mappings in force at call time are the ones used.
		XPathLocator locator = XPathLocator.newInstance();
		locator.setTypeMappings(typeMappings);
		return locator;
	}

	public Object getRootObject() {
		return rootObject;
	}

	public void setRootObject(Object rootObject) {
		this.rootObject = rootObject;
	}

	/**
	 * 返回xpath在根对象中的第一级名称
	 */
	public String getRootObjectPath(String xpath) {
		// Strips one leading slash, then cuts at the first '/' or '[': "/order/items[2]" gives
		// "order", "items[2]/id" gives "items", "name" stays whole.
		String path = xpath.startsWith("/") ? xpath.substring(1) : xpath;
		int end = path.length();
		for (char c : new char[] { '/', '[' }) {
			int index = path.indexOf(c);
			if (index >= 0 && index < end) {
				end = index;
			}
		}
		return path.substring(0, end);
	}

	/**
	 * 每次修改(设置、添加、删除)之后调用, 供需要写回根对象的子类覆盖
	 */
	public void writeRootObject(String xpath, boolean delete) {
	}

	public Object get(String path) {
		return locator().getValue(rootObject, path);
	}

	/**
	 * Converted through DataUtil.toType; non-basic target types leave the value as read.
	 */
	public Object get(String name, Class type) {
		return DataUtil.toType(type, get(name));
	}

	public void set(String name, Object value) {
		locator().setValue(rootObject, name, value, autoCreateNonexistPath);
		// The hook runs after the locator write, so a write that throws never reaches it.
		writeRootObject(name, false);
	}

	public void set(String name, Object value, Class type) {
		set(name, DataUtil.toType(type, value));
	}

	public void add(String name, Object value) {
		locator().addValue(rootObject, name, value, autoCreateNonexistPath);
		writeRootObject(name, false);
	}

	public void deleteObject(String name) {
		locator().deleteValue(rootObject, name);
		writeRootObject(name, true);
	}

	public Object createObject(String name, Class clz) {
		// A class without a usable no-argument constructor yields null, and that null is still set
		// at the path.
		Object object = ClassHelper.instantiateNewInstance(clz);
		set(name, object);
		return object;
	}

	public DataObject createObject(String name, Type type) {
		DataObject object = DataFactory.INSTANCE.create(type);
		set(name, object);
		return object;
	}

	/**
	 * 克隆有自己的类型映射, 可序列化的根对象也复制一份
	 */
	public Object clone() throws CloneNotSupportedException {
		// super.clone is shallow; the mapping map is replaced so adding mappings to one context
		// doesn't affect the other.
		BaseDataContextImpl clone = (BaseDataContextImpl) super.clone();
		clone.typeMappings = new HashMap<String, String>(typeMappings);
		if (rootObject instanceof Serializable) {
			// Serialization produces a deep copy; a non-serializable root stays shared with the
			// original.
			clone.rootObject = SerializationUtils.clone((Serializable) rootObject);
		}
		return clone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Map<String, String> getTypeMappings() {
		return typeMappings;
	}

	public void setTypeMappings(Map<String, String> typeMappings) {
		this.typeMappings = typeMappings;
	}

	public void addTypeMapping(String typeProviderName, String providerClassName) {
		typeMappings.put(typeProviderName, providerClassName);
	}

	public BigDecimal getBigDecimal(String name) {
		return DataUtil.toBigDecimal(get(name));
	}

	public BigInteger getBigInteger(String name) {
		return DataUtil.toBigInteger(get(name));
	}

	public boolean getBoolean(String name) {
		// Numbers give true when nonzero; text gives true only for "true", so "1" or "yes" reads
		// false.
		return DataUtil.toBoolean(get(name));
	}

	public byte getByte(String name) {
		return DataUtil.toByte(get(name));
	}

	public byte[] getBytes(String name) {
		// A plain cast: the stored value must be a byte array or null.
		return DataUtil.toBytes2(get(name));
	}

	public char getChar(String name) {
		return DataUtil.toChar(get(name));
	}

	public DataObject getDataObject(String name) {
		return DataUtil.toDataObject(get(name));
	}

	public Date getDate(String name) {
		return DataUtil.toDate(get(name));
	}

	public double getDouble(String name) {
		return DataUtil.toDouble(get(name));
	}

	public float getFloat(String name) {
		return DataUtil.toFloat(get(name));
	}

	public int getInt(String name) {
		// A missing or null value reads as 0 through conversion's primitive default; the other
		// primitive getters behave the same way.
		return DataUtil.toInt(get(name));
	}

	public List getList(String name) {
		return DataUtil.toList(get(name));
	}

	public long getLong(String name) {
		return DataUtil.toLong(get(name));
	}

	public short getShort(String name) {
		return DataUtil.toShort(get(name));
	}

	public String getString(String name) {
		// Lists come back as space-joined text.
		return DataUtil.toString2(get(name));
	}

	/**
	 * 值为null、空字符串、空集合、空Map或空数组
	 */
	public boolean isEmpty(String name) {
		Object value = get(name);
		// The empty string counts but a blank one such as " " does not; arrays of any element type
		// are checked through Array.getLength.
		return value == null || "".equals(value) || (value instanceof Collection && ((Collection) value).isEmpty())
				|| (value instanceof Map && ((Map) value).isEmpty())
				|| (value.getClass().isArray() && Array.getLength(value) == 0);
	}

	public boolean isNull(String name) {
		return get(name) == null;
	}

	public void setBigDecimal(String name, Object value) {
		set(name, DataUtil.toBigDecimal(value));
	}

	public void setBigInteger(String name, Object value) {
		set(name, DataUtil.toBigInteger(value));
	}

	public void setBoolean(String name, Object value) {
		set(name, DataUtil.toBoolean(value));
	}

	public void setByte(String name, Object value) {
		set(name, DataUtil.toByte(value));
	}

	public void setBytes(String name, Object value) {
		set(name, DataUtil.toBytes2(value));
	}

	public void setChar(String name, Object value) {
		set(name, DataUtil.toChar(value));
	}

	public void setDataObject(String name, Object value) {
		set(name, DataUtil.toDataObject(value));
	}

	public void setDate(String name, Object value) {
		set(name, DataUtil.toDate(value));
	}

	public void setDouble(String name, Object value) {
		set(name, DataUtil.toDouble(value));
	}

	public void setFloat(String name, Object value) {
		set(name, DataUtil.toFloat(value));
	}

	public void setInt(String name, Object value) {
		set(name, DataUtil.toInt(value));
	}

	public void setList(String name, Object value) {
		set(name, DataUtil.toList(value));
	}

	public void setLong(String name, Object value) {
		set(name, DataUtil.toLong(value));
	}

	/**
	 * Written through set, so writeRootObject still runs.
	 */
	public void setNull(String name) {
		set(name, null);
	}

	public void setShort(String name, Object value) {
		set(name, DataUtil.toShort(value));
	}

	/**
	 * Lists are stored as space-joined text, e.g. [a, b] as "a b".
	 */
	public void setString(String name, Object value) {
		set(name, DataUtil.toString(value));
	}
}
