/*
 * JAXB-mapped enumeration of the attribute names a control can carry, each constant holding the
 * exact string used in XML.
 */
package com.peldelia.ext.data.vmodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ControlAttrType")
@XmlEnum
public enum ControlAttrType {

	/**
	 * Each string must match the XML value exactly, including case, e.g. "maxOutLen" but "minlen".
	 */
	@XmlEnumValue("bundle")
	BUNDLE("bundle"), @XmlEnumValue("border")
	BORDER("border"), @XmlEnumValue("format")
	FORMAT("format"), @XmlEnumValue("maxOutLen")
	MAX_OUT_LEN("maxOutLen"), @XmlEnumValue("filter")
	FILTER("filter"), @XmlEnumValue("notNull")
	NOT_NULL("notNull"), @XmlEnumValue("minlen")
	MINLEN("minlen"), @XmlEnumValue("maxlen")
	MAXLEN("maxlen"), @XmlEnumValue("lengthUnit")
	LENGTH_UNIT("lengthUnit"), @XmlEnumValue("minValue")
	MIN_VALUE("minValue"), @XmlEnumValue("maxValue")
	MAX_VALUE("maxValue"), @XmlEnumValue("enumValue")
	ENUM_VALUE("enumValue"), @XmlEnumValue("checkType")
	CHECK_TYPE("checkType"), @XmlEnumValue("checkFormat")
	CHECK_FORMAT("checkFormat"), @XmlEnumValue("size")
	SIZE("size"), @XmlEnumValue("width")
	WIDTH("width"), @XmlEnumValue("height")
	HEIGHT("height"), @XmlEnumValue("multiple")
	MULTIPLE("multiple"), @XmlEnumValue("style")
	STYLE("style"), @XmlEnumValue("title")
	TITLE("title"), @XmlEnumValue("href")
	HREF("href"), @XmlEnumValue("target")
	TARGET("target"), @XmlEnumValue("alt")
	ALT("alt"), @XmlEnumValue("cols")
	COLS("cols"), @XmlEnumValue("rows")
	ROWS("rows"), @XmlEnumValue("nullOption")
	NULL_OPTION("nullOption"), @XmlEnumValue("nullLabel")
	NULL_LABEL("nullLabel"), @XmlEnumValue("level")
	LEVEL("level");

	private final String value;

	ControlAttrType(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Scans all constants comparing case-sensitively: "maxOutLen" gives MAX_OUT_LEN, while
	 * "maxoutlen" or null throws IllegalArgumentException carrying the given value.
	 */
	public static ControlAttrType fromValue(String v) {
		for (ControlAttrType c : ControlAttrType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
