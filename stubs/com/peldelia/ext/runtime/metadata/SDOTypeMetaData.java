// Stand-in for the platform's com.peldelia.ext.runtime.metadata.SDOTypeMetaData bean.
package com.peldelia.ext.runtime.metadata;

public class SDOTypeMetaData {

	private boolean openable;
	private String name;
	private String uri;
	private String shortName;
	private SDOPropertyMetaData[] propertyMetaDatas;

	public boolean isOpenable() {
		return openable;
	}

	public void setOpenable(boolean openable) {
		this.openable = openable;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getURI() {
		return uri;
	}

	public void setURI(String uri) {
		this.uri = uri;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public SDOPropertyMetaData[] getPropertyMetaDatas() {
		return propertyMetaDatas;
	}

	public void setPropertyMetaDatas(SDOPropertyMetaData[] propertyMetaDatas) {
		this.propertyMetaDatas = propertyMetaDatas;
	}
}
