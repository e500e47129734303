/*
 * JAXB-bound description of one field of a view model: view and edit child elements in that order,
 * plus XML attributes for id, label, data type, entity binding, dictionary lookup and filter
 * settings. Access is by field, so the annotations on the fields, not the accessors, drive the
 * mapping.
 */
package com.peldelia.ext.data.vmodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Field", propOrder = { "view", "edit" })
public class Field {

	@XmlElement(required = true)
	protected FieldView	view;
	@XmlElement(required = true)
	protected FieldEdit	edit;
	// ViewModelHelper matches fields by calling equals on this id, so it needs to be present for
	// lookups.
	@XmlAttribute(required = true)
	protected String	id;
	@XmlAttribute(required = true)
	protected String	label;
	@XmlAttribute
	protected String	entityField;
	// Boolean wrappers stay null when the attribute is absent, which differs from an explicit
	// false; callers of isUserDefined and isDict must handle null.
	@XmlAttribute
	protected Boolean	userDefined;
	@XmlAttribute(required = true)
	protected DataType	dataType;
	@XmlAttribute
	protected Boolean	dict;
	@XmlAttribute
	protected String	dictTypeId;
	// The three filter attributes are kept as raw strings with no parsing here.
	@XmlAttribute
	protected String	filterOp;
	@XmlAttribute
	protected String	filterField;
	@XmlAttribute
	protected String	filterStr;

	public FieldView getView() {
		return view;
	}

	public void setView(FieldView value) {
		this.view = value;
	}

	public FieldEdit getEdit() {
		return edit;
	}

	public void setEdit(FieldEdit value) {
		this.edit = value;
	}

	public String getId() {
		return id;
	}

	public void setId(String value) {
		this.id = value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String value) {
		this.label = value;
	}

	public String getEntityField() {
		return entityField;
	}

	public void setEntityField(String value) {
		this.entityField = value;
	}

	public Boolean isUserDefined() {
		return userDefined;
	}

	public void setUserDefined(Boolean value) {
		this.userDefined = value;
	}

	public DataType getDataType() {
		return dataType;
	}

	public void setDataType(DataType value) {
		this.dataType = value;
	}

	public Boolean isDict() {
		return dict;
	}

	public void setDict(Boolean value) {
		this.dict = value;
	}

	public String getDictTypeId() {
		return dictTypeId;
	}

	public void setDictTypeId(String value) {
		this.dictTypeId = value;
	}

	public String getFilterOp() {
		return filterOp;
	}

	public void setFilterOp(String value) {
		this.filterOp = value;
	}

	public String getFilterField() {
		return filterField;
	}

	public void setFilterField(String value) {
		this.filterField = value;
	}

	public String getFilterStr() {
		return filterStr;
	}

	public void setFilterStr(String value) {
		this.filterStr = value;
	}

}
