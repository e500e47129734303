/*
 * Holds the ordered convertor list and returns the first whose canConvert accepts a value,
 * throwing IllegalArgumentException when none does.
 */
package com.peldelia.data.sdo.impl.convertor;

import java.util.ArrayList;
import java.util.List;

public class DataObjectConvertorRegistry {
	static private List<DataObjectConvertor> convertors = new ArrayList<DataObjectConvertor>(); 
	static{
		// Order matters: null comes first because later canConvert methods call getClass, and
		// JavaBean comes last because an ArrayList also has a public no-argument constructor.
		register(new NullValue2DataObject());
		register(new BasicValue2DataObject());
		register(new List2DataObject());
		register(new Array2DataObject());
		register(new JavaBean2DataObject());
	}
	
	static public void register(DataObjectConvertor convertor){
		convertors.add(convertor);
	}
	
	static public DataObjectConvertor lookup(Object value){
		for(DataObjectConvertor convertor:convertors){
			if(convertor.canConvert(value)) return convertor;
		}
		throw new IllegalArgumentException("the value ["+value+"] cannot supported convert to DataObject!");
	}
}
