/*
 * JAXB root element viewModelSet: holds the set's required id, optional display name, author and
 * description, and its ViewModel children in document order.
 */
package com.peldelia.ext.data.vmodel;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The empty type name makes the XML type anonymous, defined inline in the root element.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "viewModel"
})
@XmlRootElement(name = "viewModelSet")
public class ViewModelSet {

	protected List<ViewModel> viewModel;
	@XmlAttribute(required = true)
	protected String id;
	@XmlAttribute
	protected String displayName;
	@XmlAttribute
	protected String author;
	@XmlAttribute
	protected String description;

	// Created on first access and returned live, so models are added by mutating this list; JAXB
	// fills it through the field.
	public List<ViewModel> getViewModel() {
		if (viewModel == null) {
			viewModel = new ArrayList<ViewModel>();
		}
		return this.viewModel;
	}

	public String getId() {
		return id;
	}

	public void setId(String value) {
		this.id = value;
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
