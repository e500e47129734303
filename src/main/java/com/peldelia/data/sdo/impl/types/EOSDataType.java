/*
 * Ordered, growable list of DAS type names in which duplicates are kept; getDasTypeNames returns a
 * fresh array, so changing that array leaves the list intact.
 */
package com.peldelia.data.sdo.impl.types;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 一个SDO数据类型对应的DAS类型名称。
 */
public class EOSDataType {

	private final List<String> dasTypeNames = new ArrayList<String>();

	public EOSDataType(String... dasTypeNames) {
		this.dasTypeNames.addAll(Arrays.asList(dasTypeNames));
	}

	public void addDasTypeName(String dasTypeName) {
		dasTypeNames.add(dasTypeName);
	}

	public String[] getDasTypeNames() {
		return dasTypeNames.toArray(new String[dasTypeNames.size()]);
	}
}
