/*
 * Maps an SDO built-in type name to its Java class through the global type helper.
 */
package com.peldelia.ext.data.sdo.type;

import com.peldelia.data.sdo.impl.types.DataType;

import commonj.sdo.Type;
import commonj.sdo.helper.TypeHelper;

/**
 * SDO内置数据类型与Java类型的对应。
 */
public class EOSDataTypes {

	/**
	 * 返回名为sdoTypeName的SDO内置类型的Java类型, 没有该类型时返回null
	 */
	public static Class toJavaType(String sdoTypeName) {
		// Only names in the SDO namespace are searched.
		Type type = TypeHelper.INSTANCE.getType(DataType.SDO_URI, sdoTypeName);
		return type == null ? null : type.getInstanceClass();
	}
}
