/*
 * Enumerates the primitive data types a view model can declare, tying each constant to its XML
 * token. fromValue turns a token back into a constant.
 */
package com.peldelia.ext.data.vmodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "DataType")
@XmlEnum
public enum DataType {

	@XmlEnumValue("string")
	STRING("string"), @XmlEnumValue("int")
	INT("int"), @XmlEnumValue("long")
	LONG("long"), @XmlEnumValue("float")
	FLOAT("float"), @XmlEnumValue("double")
	DOUBLE("double"), @XmlEnumValue("decimal")
	DECIMAL("decimal"), @XmlEnumValue("boolean")
	BOOLEAN("boolean"), @XmlEnumValue("date")
	DATE("date"), @XmlEnumValue("time")
	TIME("time"), @XmlEnumValue("dateTime")
	DATE_TIME("dateTime");

	private final String value;

	DataType(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Case-sensitive linear scan: "dateTime" gives DATE_TIME, while "DateTime" or null reaches the
	 * IllegalArgumentException, which carries the rejected token.
	 */
	public static DataType fromValue(String v) {
		for (DataType c : DataType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
