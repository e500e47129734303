/*
 * Adds typed accessors to the base context and its attributes: each getX(name) returns the value
 * at a name as one Java or SDO type, and each setX(name, value) takes an untyped Object, so any
 * conversion is left to implementations. isNull and isEmpty test the value at a name, and setNull
 * is the only setter without a value.
 */
package com.allavan.data.datacontext;

import commonj.sdo.DataObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.List;

public interface IDataContext extends IBaseDataContext, IContextAttributable{
	public BigDecimal getBigDecimal(String name);

	public BigInteger getBigInteger(String name);

	/**
	 * Getters such as getBoolean, getInt and getDouble return primitives, so they cannot return
	 * null for an absent value; isNull gives the separate test.
	 */
	public boolean getBoolean(String name);

	public byte getByte(String name);

	public byte[] getBytes(String name);

	public char getChar(String name);

	public DataObject getDataObject(String name);

	public Date getDate(String name);

	public double getDouble(String name);

	public float getFloat(String name);

	public int getInt(String name);

	public List getList(String name);

	public long getLong(String name);

	public short getShort(String name);

	public String getString(String name);

	public boolean isEmpty(String name);

	public boolean isNull(String name);

	/**
	 * Each setter accepts Object rather than the named type, so a caller may pass, for example, a
	 * String to setBigDecimal; whether it is converted or rejected depends on the implementation.
	 */
	public void setBigDecimal(String name, Object value);

	public void setBigInteger(String name, Object value);

	public void setBoolean(String name, Object value);

	public void setByte(String name, Object value);

	public void setBytes(String name, Object value);

	public void setChar(String name, Object value);

	public void setDataObject(String name, Object value);

	public void setDate(String name, Object value);

	public void setDouble(String name, Object value);

	public void setFloat(String name, Object value);

	public void setInt(String name, Object value);

	public void setList(String name, Object value);

	public void setLong(String name, Object value);

	public void setNull(String name);

	public void setShort(String name, Object value);

	public void setString(String name, Object value);
}
