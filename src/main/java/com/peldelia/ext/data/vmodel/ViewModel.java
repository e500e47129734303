/*
 * JAXB-bound view model: an ordered list of Field elements plus attributes giving its id, parent
 * id, bound entity and descriptive text. ViewModelHelper looks a field up here by id and, when
 * absent, in the model named by parentId, so a model inherits fields along its parent chain.
 */
package com.peldelia.ext.data.vmodel;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ViewModel", propOrder = {
    "field"
})
public class ViewModel {

	protected List<Field> field;
	@XmlAttribute(required = true)
	protected String id;
	// Names the model searched next when a field id is not found in this one.
	@XmlAttribute
	protected String parentId;
	@XmlAttribute(required = true)
	protected String entityName;
	@XmlAttribute
	protected String displayName;
	@XmlAttribute
	protected String author;
	@XmlAttribute
	protected String description;

	// Created on first access; list order follows the document, and the first field with a
	// matching id wins in lookups.
	public List<Field> getField() {
		if (field == null) {
			field = new ArrayList<Field>();
		}
		return this.field;
	}

	public String getId() {
		return id;
	}

	public void setId(String value) {
		this.id = value;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String value) {
		this.parentId = value;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String value) {
		this.entityName = value;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String value) {
		this.displayName = value;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String value) {
		this.author = value;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String value) {
		this.description = value;
	}

}
