/*
 * Open content property: a copy of a PropertyImpl's settings that can also carry one value in
 * content. A clone starts with no content. Equality depends only on name and URI, and the hash
 * only on name, so copies of the same property compare equal whatever content they hold.
 */
package com.peldelia.data.sdo.impl;

import org.apache.commons.lang.ObjectUtils;

/**
 * 开放属性: 每个数据对象持有其克隆, 克隆中保存该对象的属性值(content)。
 */
public class OpenContentPropertyImpl extends PropertyImpl {

	private Object content;

	public OpenContentPropertyImpl() {
		super();
	}

	/**
	 * 以属性(如XSD中的全局元素)的特征构建开放属性
	 */
	public OpenContentPropertyImpl(PropertyImpl property) {
		// Copies field references, not contents, so the alias list and the constraint array are
		// shared with the source property.
		name = property.name;
		type = property.type;
		containingType = property.containingType;
		defaultValue = property.defaultValue;
		many = property.many;
		nullable = property.nullable;
		containment = property.containment;
		readOnly = property.readOnly;
		opposite = property.opposite;
		URI = property.URI;
		element = property.element;
		attribute = property.attribute;
		aliasNames = property.aliasNames;
		constraints = property.constraints;
	}

	public Object getContent() {
		return content;
	}

	public void setContent(Object content) {
		this.content = content;
	}

	/**
	 * 名称或别名是否为propertyName
	 */
	public boolean isMyName(String propertyName) {
		// A null name never matches, even against the alias list.
		return propertyName != null && (propertyName.equals(getName()) || getAliasNames().contains(propertyName));
	}

	public boolean isOpenContent() {
		return true;
	}

	public OpenContentPropertyImpl clone() {
		OpenContentPropertyImpl clone = (OpenContentPropertyImpl) super.clone();
		// The clone gets no content, so a per-object copy never inherits another object's value;
		// the other fields are copied shallowly by Object.clone.
		clone.content = null;
		return clone;
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof OpenContentPropertyImpl)) {
			return false;
		}
		OpenContentPropertyImpl other = (OpenContentPropertyImpl) obj;
		// Two properties with equal name and URI are equal even if their types differ; hashCode
		// uses only the name, which stays consistent because equal objects share it.
		return ObjectUtils.equals(getName(), other.getName()) && ObjectUtils.equals(getURI(), other.getURI());
	}

	public int hashCode() {
		return ObjectUtils.hashCode(getName());
	}
}
