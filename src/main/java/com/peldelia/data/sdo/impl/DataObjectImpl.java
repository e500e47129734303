/*
 * Implements the typed accessors of the SDO DataObject contract on top of the untyped get and set
 * inherited from BasicDataObjectImpl. Each typed getter fetches the raw value by path, index or
 * Property and hands it to a DataUtil conversion. Each typed setter converts its argument through
 * DataUtil before storing it with the matching set overload. List access is special: an unset
 * many-valued property is given a fresh ArrayList on first read, and a path that names no instance
 * property is resolved through the parent object named by the part before the last slash.
 * Construction binds the type, runs the validate hook, then init.
 */
package com.peldelia.data.sdo.impl;

import com.peldelia.ext.data.sdo.DataUtil;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Type;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * SDO接口 {@link DataObject} 实现.<br>
 * 
 * 
 */
public class DataObjectImpl extends BasicDataObjectImpl {


	/**
	 * Creates a new empty DataObject from the specified SDO Type.
	 * 
	 * @param type The SDO Type for this DataObject instance
	 */
	public DataObjectImpl(Type type) {

		// The superclass is built with its no-argument constructor; the type is attached
		// afterwards through setType rather than passed up.
		super();

		// The type is set first so that validate and init, which follow, both run with it already
		// in place.
		setType(type);
		// validate runs inside this constructor, so a subclass override executes before that
		// subclass's own field initialisers and constructor body and may rely only on superclass
		// state and the type. Because it comes before init, a subclass can reject the type by
		// throwing before init runs.
		validate();
		init();
	}

	/**
	 * Empty here; an override that throws aborts construction of the object.
	 */
	protected void validate() {

		// NO OP - subclasses can modify this.
	}

	// 
	// GETTERS
	//

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getBigDecimal(java.lang.String)
	 */
	public BigDecimal getBigDecimal(String path) {

		// Path overloads hand the string unchanged to the inherited get, so path syntax and the
		// result for a path that matches nothing are decided there; DataUtil.toBigDecimal then
		// turns the raw stored value into the returned type.
		Object value = get(path);
		return DataUtil.toBigDecimal(value);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getBigDecimal(int)
	 */
	public BigDecimal getBigDecimal(int propertyIndex) {

		// Index overloads address the value by position through the inherited get, which also owns
		// any range checking; the conversion step is the same as for paths.
		Object value = get(propertyIndex);
		return DataUtil.toBigDecimal(value);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getBigDecimal(commonj.sdo.Property)
	 */
	public BigDecimal getBigDecimal(Property property) {

		// Property overloads pass the Property object itself to get, the addressing form the list
		// methods below fall back on.
		Object value = get(property);
		return DataUtil.toBigDecimal(value);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getBigInteger(java.lang.String)
	 */
	public BigInteger getBigInteger(String path) {

		// Same two-step read as the BigDecimal getters, with DataUtil.toBigInteger deciding how
		// null and other stored forms convert.
		Object value = get(path);
		return DataUtil.toBigInteger(value);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getBigInteger(int)
	 */
	public BigInteger getBigInteger(int propertyIndex) {

		Object value = get(propertyIndex);
		return DataUtil.toBigInteger(value);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getBigInteger(commonj.sdo.Property)
	 */
	public BigInteger getBigInteger(Property property) {

		Object value = get(property);
		return DataUtil.toBigInteger(value);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getBoolean(java.lang.String)
	 */
	public boolean getBoolean(String path) {

		// The return type is primitive, so an absent value cannot come back as null; how it maps
		// to a boolean is left to DataUtil.toBoolean.
		Object value = get(path);
		return DataUtil.toBoolean(value);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getBoolean(int)
	 */
	public boolean getBoolean(int propertyIndex) {

		Object value = get(propertyIndex);
		return DataUtil.toBoolean(value);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getBoolean(commonj.sdo.Property)
	 */
	public boolean getBoolean(Property property) {

		Object value = get(property);
		return DataUtil.toBoolean(value);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getByte(java.lang.String)
	 */
	public byte getByte(String path) {

		// Narrow primitive result; any handling of wider stored numbers happens in
		// DataUtil.toByte.
		Object value = get(path);
		return DataUtil.toByte(value);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getByte(int)
	 */
	public byte getByte(int propertyIndex) {

		Object value = get(propertyIndex);
		return DataUtil.toByte(value);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getByte(commonj.sdo.Property)
	 */
	public byte getByte(Property property) {

		Object value = get(property);
		return DataUtil.toByte(value);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getBytes(java.lang.String)
	 */
	public byte[] getBytes(String path) {

		// Reads convert with DataUtil.toBytes2 while setBytes stores through DataUtil.toBytes, so
		// the read and write conversions are separate methods and a change to one must keep values
		// written by the other readable.
		Object value = get(path);
		return DataUtil.toBytes2(value);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getBytes(int)
	 */
	public byte[] getBytes(int propertyIndex) {

		Object value = get(propertyIndex);
		return DataUtil.toBytes2(value);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getBytes(commonj.sdo.Property)
	 */
	public byte[] getBytes(Property property) {

		Object value = get(property);
		return DataUtil.toBytes2(value);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getChar(java.lang.String)
	 */
	public char getChar(String path) {

		// Character reads follow the same get-then-convert pattern through DataUtil.toChar.
		Object value = get(path);
		return DataUtil.toChar(value);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getChar(int)
	 */
	public char getChar(int propertyIndex) {

		Object value = get(propertyIndex);
		return DataUtil.toChar(value);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getChar(commonj.sdo.Property)
	 */
	public char getChar(Property property) {

		Object value = get(property);
		return DataUtil.toChar(value);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getDataObject(java.lang.String)
	 */
	public DataObject getDataObject(String path) {

		// getList(String) calls this overload to resolve the parent part of a path, so changing
		// its conversion also changes how list lookups by path find their parent object.
		Object value = get(path);
		return DataUtil.toDataObject(value);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getDataObject(int)
	 */
	public DataObject getDataObject(int propertyIndex) {

		Object value = get(propertyIndex);
		return DataUtil.toDataObject(value);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getDataObject(commonj.sdo.Property)
	 */
	public DataObject getDataObject(Property property) {

		Object value = get(property);
		return DataUtil.toDataObject(value);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getDate(java.lang.String)
	 */
	public Date getDate(String path) {

		// Date conversion of the stored value is done entirely by DataUtil.toDate.
		Object value = get(path);
		return DataUtil.toDate(value);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getDate(int)
	 */
	public Date getDate(int propertyIndex) {

		Object value = get(propertyIndex);
		return DataUtil.toDate(value);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getDate(commonj.sdo.Property)
	 */
	public Date getDate(Property property) {

		Object value = get(property);
		return DataUtil.toDate(value);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getDouble(java.lang.String)
	 */
	public double getDouble(String path) {

		Object value = get(path);
		return DataUtil.toDouble(value);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getDouble(int)
	 */
	public double getDouble(int propertyIndex) {

		Object value = get(propertyIndex);
		return DataUtil.toDouble(value);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getDouble(commonj.sdo.Property)
	 */
	public double getDouble(Property property) {

		Object value = get(property);
		return DataUtil.toDouble(value);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getFloat(java.lang.String)
	 */
	public float getFloat(String path) {

		Object value = get(path);
		return DataUtil.toFloat(value);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getFloat(int)
	 */
	public float getFloat(int propertyIndex) {

		Object value = get(propertyIndex);
		return DataUtil.toFloat(value);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getFloat(commonj.sdo.Property)
	 */
	public float getFloat(Property property) {

		Object value = get(property);
		return DataUtil.toFloat(value);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getInt(java.lang.String)
	 */
	public int getInt(String path) {

		Object value = get(path);
		return DataUtil.toInt(value);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getInt(int)
	 */
	public int getInt(int propertyIndex) {

		Object value = get(propertyIndex);
		return DataUtil.toInt(value);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getInt(commonj.sdo.Property)
	 */
	public int getInt(Property property) {

		Object value = get(property);
		return DataUtil.toInt(value);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getList(java.lang.String)
	 */
	public List getList(String path) {

		// The raw value is read first. Only when it is null or the shared
		// ConstantObjects.NULL_LIST marker, compared by reference, do the two fallbacks below
		// apply, so a list that was stored is returned without further lookup.
		Object value = get(path);
		// getInstanceProperty resolves the path as a property of this object; it is looked up even
		// when the value is set, and its result is used only in the first fallback.
		Property property = getInstanceProperty(path);
		// Example: for path "items" naming a many-valued property that was never set, value is
		// null and property is found, so getList(Property) stores a new ArrayList and returns it;
		// for a single-valued property that call gives back the stored value unchanged.
		if ((null == value || ConstantObjects.NULL_LIST == value) && null != property) {
			return getList(property);
		}
		// The last slash splits a nested path: "order/items" gives slash 5, parent path "order"
		// and child name "items". slash > 0 rules out paths with no slash (-1) and a lone leading
		// slash (0), which would leave an empty parent path.
		int slash = path.lastIndexOf('/');
		if ((null == value || ConstantObjects.NULL_LIST == value) && slash > 0) { // 由路径所指的父对象返回
			// The parent is resolved through getDataObject on the prefix and the child name is
			// handed to the parent's own getList, so deeper paths recurse one level per slash; a
			// missing parent yields null instead of an exception.
			DataObject parent = getDataObject(path.substring(0, slash));
			return null == parent ? null : parent.getList(path.substring(slash + 1));
		}
		// Reached when a value is set or when neither fallback applies; a null value with no
		// matching property and no usable slash comes back as null.
		return (List) value;
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getList(int)
	 */
	public List getList(int propertyIndex) {

		// An unset slot is resolved through the Property at the same position in
		// getInstanceProperties, so the index must be valid for that list as well.
		Object value = get(propertyIndex);
		if (null == value || ConstantObjects.NULL_LIST == value) {
			return getList(getInstanceProperties().get(propertyIndex));
		}
		return (List) value;
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getList(commonj.sdo.Property)
	 */
	public List getList(Property property) {

		Object value = get(property);
		// Only many-valued properties are filled in; an unset single-valued property returns its
		// stored value unchanged.
		if (property.isMany() && (null == value || ConstantObjects.NULL_LIST == value)) {
			// 未设置的多值属性: 设置一个空的列表, 返回可修改的列表
			set(property, new ArrayList());
			// The value is read back after set instead of returning the new ArrayList directly, so
			// the caller gets the object that get will report for this property from now on.
			value = get(property);
		}
		return (List) value;
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getLong(java.lang.String)
	 */
	public long getLong(String path) {

		Object value = get(path);
		return DataUtil.toLong(value);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getLong(int)
	 */
	public long getLong(int propertyIndex) {

		Object value = get(propertyIndex);
		return DataUtil.toLong(value);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getLong(commonj.sdo.Property)
	 */
	public long getLong(Property property) {

		Object value = get(property);
		return DataUtil.toLong(value);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getShort(java.lang.String)
	 */
	public short getShort(String path) {

		Object value = get(path);
		return DataUtil.toShort(value);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getShort(int)
	 */
	public short getShort(int propertyIndex) {

		Object value = get(propertyIndex);
		return DataUtil.toShort(value);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getShort(commonj.sdo.Property)
	 */
	public short getShort(Property property) {

		Object value = get(property);
		return DataUtil.toShort(value);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getString(java.lang.String)
	 */
	public String getString(String path) {

		// Reads convert with DataUtil.toString2 while setString stores through DataUtil.toString;
		// as with bytes, the read and write conversions are distinct methods.
		Object value = get(path);
		return DataUtil.toString2(value);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getString(int)
	 */
	public String getString(int propertyIndex) {

		Object value = get(propertyIndex);
		return DataUtil.toString2(value);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#getString(commonj.sdo.Property)
	 */
	public String getString(Property property) {

		Object value = get(property);
		return DataUtil.toString2(value);
	}

	// 
	// SETTERS
	//

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setBigDecimal(java.lang.String, java.math.BigDecimal)
	 */
	public void setBigDecimal(String path, BigDecimal value) {

		// Each setter first converts its argument with the DataUtil conversion for its type. The
		// result is held as an Object, so primitive values reach set boxed. It is then stored with
		// the inherited set overload of the same addressing form; this class makes no type check
		// against the property.
		Object obj = DataUtil.toBigDecimal(value);
		set(path, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setBigDecimal(int, java.math.BigDecimal)
	 */
	public void setBigDecimal(int propertyIndex, BigDecimal value) {

		Object obj = DataUtil.toBigDecimal(value);
		set(propertyIndex, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setBigDecimal(commonj.sdo.Property, java.math.BigDecimal)
	 */
	public void setBigDecimal(Property property, BigDecimal value) {

		Object obj = DataUtil.toBigDecimal(value);
		set(property, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setBigInteger(java.lang.String, java.math.BigInteger)
	 */
	public void setBigInteger(String path, BigInteger value) {

		Object obj = DataUtil.toBigInteger(value);
		set(path, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setBigInteger(int, java.math.BigInteger)
	 */
	public void setBigInteger(int propertyIndex, BigInteger value) {

		Object obj = DataUtil.toBigInteger(value);
		set(propertyIndex, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setBigInteger(commonj.sdo.Property, java.math.BigInteger)
	 */
	public void setBigInteger(Property property, BigInteger value) {

		Object obj = DataUtil.toBigInteger(value);
		set(property, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setBoolean(java.lang.String, boolean)
	 */
	public void setBoolean(String path, boolean value) {

		// The converted value, not the raw primitive, is what getBoolean later reads back and
		// converts again.
		Object obj = DataUtil.toBoolean(value);
		set(path, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setBoolean(int, boolean)
	 */
	public void setBoolean(int propertyIndex, boolean value) {

		Object obj = DataUtil.toBoolean(value);
		set(propertyIndex, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setBoolean(commonj.sdo.Property, boolean)
	 */
	public void setBoolean(Property property, boolean value) {

		Object obj = DataUtil.toBoolean(value);
		set(property, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setByte(java.lang.String, byte)
	 */
	public void setByte(String path, byte value) {

		Object obj = DataUtil.toByte(value);
		set(path, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setByte(int, byte)
	 */
	public void setByte(int propertyIndex, byte value) {

		Object obj = DataUtil.toByte(value);
		set(propertyIndex, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setByte(commonj.sdo.Property, byte)
	 */
	public void setByte(Property property, byte value) {

		Object obj = DataUtil.toByte(value);
		set(property, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setBytes(java.lang.String, byte[])
	 */
	public void setBytes(String path, byte[] value) {

		// A null array is passed to DataUtil.toBytes like any other value; what is stored for it
		// is decided there.
		Object obj = DataUtil.toBytes(value);
		set(path, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setBytes(int, byte[])
	 */
	public void setBytes(int propertyIndex, byte[] value) {

		Object obj = DataUtil.toBytes(value);
		set(propertyIndex, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setBytes(commonj.sdo.Property, byte[])
	 */
	public void setBytes(Property property, byte[] value) {

		Object obj = DataUtil.toBytes(value);
		set(property, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setChar(java.lang.String, char)
	 */
	public void setChar(String path, char value) {

		Object obj = DataUtil.toChar(value);
		set(path, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setChar(int, char)
	 */
	public void setChar(int propertyIndex, char value) {

		Object obj = DataUtil.toChar(value);
		set(propertyIndex, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setChar(commonj.sdo.Property, char)
	 */
	public void setChar(Property property, char value) {

		Object obj = DataUtil.toChar(value);
		set(property, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setDataObject(java.lang.String, commonj.sdo.DataObject)
	 */
	public void setDataObject(String path, DataObject value) {

		// A DataObject stored here is what getDataObject, and through it getList(String), will
		// find when resolving a path through this property.
		Object obj = DataUtil.toDataObject(value);
		set(path, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setDataObject(int, commonj.sdo.DataObject)
	 */
	public void setDataObject(int propertyIndex, DataObject value) {

		Object obj = DataUtil.toDataObject(value);
		set(propertyIndex, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setDataObject(commonj.sdo.Property, commonj.sdo.DataObject)
	 */
	public void setDataObject(Property property, DataObject value) {

		Object obj = DataUtil.toDataObject(value);
		set(property, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setDate(java.lang.String, java.util.Date)
	 */
	public void setDate(String path, Date value) {

		Object obj = DataUtil.toDate(value);
		set(path, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setDate(int, java.util.Date)
	 */
	public void setDate(int propertyIndex, Date value) {

		Object obj = DataUtil.toDate(value);
		set(propertyIndex, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setDate(commonj.sdo.Property, java.util.Date)
	 */
	public void setDate(Property property, Date value) {

		Object obj = DataUtil.toDate(value);
		set(property, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setDouble(java.lang.String, double)
	 */
	public void setDouble(String path, double value) {

		Object obj = DataUtil.toDouble(value);
		set(path, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setDouble(int, double)
	 */
	public void setDouble(int propertyIndex, double value) {

		Object obj = DataUtil.toDouble(value);
		set(propertyIndex, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setDouble(commonj.sdo.Property, double)
	 */
	public void setDouble(Property property, double value) {

		Object obj = DataUtil.toDouble(value);
		set(property, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setFloat(java.lang.String, float)
	 */
	public void setFloat(String path, float value) {

		Object obj = DataUtil.toFloat(value);
		set(path, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setFloat(int, float)
	 */
	public void setFloat(int propertyIndex, float value) {

		Object obj = DataUtil.toFloat(value);
		set(propertyIndex, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setFloat(commonj.sdo.Property, float)
	 */
	public void setFloat(Property property, float value) {

		Object obj = DataUtil.toFloat(value);
		set(property, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setInt(java.lang.String, int)
	 */
	public void setInt(String path, int value) {

		Object obj = DataUtil.toInt(value);
		set(path, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setInt(int, int)
	 */
	public void setInt(int propertyIndex, int value) {

		Object obj = DataUtil.toInt(value);
		set(propertyIndex, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setInt(commonj.sdo.Property, int)
	 */
	public void setInt(Property property, int value) {

		Object obj = DataUtil.toInt(value);
		set(property, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setList(java.lang.String, java.util.List)
	 */
	public void setList(String path, List value) {

		// Once a non-null list other than NULL_LIST is stored, getList returns it directly instead
		// of creating a fresh ArrayList.
		Object obj = DataUtil.toList(value);
		set(path, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setList(int, java.util.List)
	 */
	public void setList(int propertyIndex, List value) {

		Object obj = DataUtil.toList(value);
		set(propertyIndex, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setList(commonj.sdo.Property, java.util.List)
	 */
	public void setList(Property property, List value) {

		Object obj = DataUtil.toList(value);
		set(property, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setLong(java.lang.String, long)
	 */
	public void setLong(String path, long value) {

		Object obj = DataUtil.toLong(value);
		set(path, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setLong(int, long)
	 */
	public void setLong(int propertyIndex, long value) {

		Object obj = DataUtil.toLong(value);
		set(propertyIndex, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setLong(commonj.sdo.Property, long)
	 */
	public void setLong(Property property, long value) {

		Object obj = DataUtil.toLong(value);
		set(property, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setShort(java.lang.String, short)
	 */
	public void setShort(String path, short value) {

		Object obj = DataUtil.toShort(value);
		set(path, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setShort(int, short)
	 */
	public void setShort(int propertyIndex, short value) {

		Object obj = DataUtil.toShort(value);
		set(propertyIndex, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setShort(commonj.sdo.Property, short)
	 */
	public void setShort(Property property, short value) {

		Object obj = DataUtil.toShort(value);
		set(property, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setString(java.lang.String, java.lang.String)
	 */
	public void setString(String path, String value) {

		Object obj = DataUtil.toString(value);
		set(path, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setString(int, java.lang.String)
	 */
	public void setString(int propertyIndex, String value) {

		Object obj = DataUtil.toString(value);
		set(propertyIndex, obj);
	}

	/* (non-Javadoc)
	 * @see commonj.sdo.DataObject#setString(commonj.sdo.Property, java.lang.String)
	 */
	public void setString(Property property, String value) {

		// Like the other setters, it leaves any validation of the value against the property to
		// set.
		Object obj = DataUtil.toString(value);
		set(property, obj);
	}

}
