/*
 * JAXB-bound edit settings of a field: the edit control type and name, an optional default value,
 * and a list of ControlAttr children.
 */
package com.peldelia.ext.data.vmodel;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FieldEdit", propOrder = { "attr" })
public class FieldEdit {

	protected List<ControlAttr>	attr;
	@XmlAttribute(required = true)
	protected String	type;
	@XmlAttribute(required = true)
	protected String	name;
	@XmlAttribute
	protected String	defaultValue;

	// Creates the list on first access and returns the live list; with no setter, callers add
	// entries to it directly and JAXB fills it through the field.
	public List<ControlAttr> getAttr() {
		if (attr == null) {
			attr = new ArrayList<ControlAttr>();
		}
		return this.attr;
	}

	public String getType() {
		return type;
	}

	public void setType(String value) {
		this.type = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String value) {
		this.defaultValue = value;
	}

}
