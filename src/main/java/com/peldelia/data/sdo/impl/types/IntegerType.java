/*
 * Built-in Integer data type whose values are BigInteger objects.
 */
package com.peldelia.data.sdo.impl.types;

import java.math.BigInteger;

public class IntegerType extends DataType {

	public Class getInstanceClass() {
		return BigInteger.class;
	}

	public String getName() {
		return "Integer";
	}

}
