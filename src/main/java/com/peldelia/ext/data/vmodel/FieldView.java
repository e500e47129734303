/*
 * JAXB-bound view settings of a field: a required control type, an optional null label and a list
 * of ControlAttr children.
 */
package com.peldelia.ext.data.vmodel;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FieldView", propOrder = { "attr" })
public class FieldView {

	protected List<ControlAttr>	attr;
	@XmlAttribute(required = true)
	protected String	type;
	@XmlAttribute
	protected String	nullLabel;

	// Creates the list on first access and returns it live, so additions go straight into this
	// view.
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

	public String getNullLabel() {
		return nullLabel;
	}

	public void setNullLabel(String value) {
		this.nullLabel = value;
	}

}
