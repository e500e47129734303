// Stand-in for the platform's com.peldelia.ext.runtime.metadata.SDOPropertyMetaData bean.
package com.peldelia.ext.runtime.metadata;

public class SDOPropertyMetaData {

	private String name;
	private SDOTypeMetaData containerTypeMetaData;
	private boolean many;
	private SDOTypeMetaData typeMetaData;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public SDOTypeMetaData getContainerTypeMetaData() {
		return containerTypeMetaData;
	}

	public void setContainerTypeMetaData(SDOTypeMetaData containerTypeMetaData) {
		this.containerTypeMetaData = containerTypeMetaData;
	}

	public boolean isMany() {
		return many;
	}

	public void setMany(boolean many) {
		this.many = many;
	}

	public SDOTypeMetaData getTypeMetaData() {
		return typeMetaData;
	}

	public void setTypeMetaData(SDOTypeMetaData typeMetaData) {
		this.typeMetaData = typeMetaData;
	}
}
