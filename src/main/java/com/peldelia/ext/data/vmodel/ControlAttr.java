/*
 * JAXB-bound element whose text content is the control attribute's value and whose required name
 * attribute picks a ControlAttrType. Fields are bound directly, so marshalling bypasses the
 * accessors.
 */
package com.peldelia.ext.data.vmodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ControlAttr", propOrder = { "value" })
public class ControlAttr {

	@XmlValue
	protected String	value;
	@XmlAttribute(required = true)
	protected ControlAttrType	name;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public ControlAttrType getName() {
		return name;
	}

	public void setName(ControlAttrType value) {
		this.name = value;
	}

}
