/*
 * Built-in Date data type whose values are java.util.Date objects.
 */
package com.peldelia.data.sdo.impl.types;

import java.util.Date;

public class DateType extends DataType {

	public Class getInstanceClass() {
		return Date.class;
	}

	public String getName() {
		return "Date";
	}

}
