/*
 * Built-in Decimal data type whose values are BigDecimal objects.
 */
package com.peldelia.data.sdo.impl.types;

import java.math.BigDecimal;

public class DecimalType extends DataType {

	public Class getInstanceClass() {
		return BigDecimal.class;
	}

	public String getName() {
		return "Decimal";
	}

}
