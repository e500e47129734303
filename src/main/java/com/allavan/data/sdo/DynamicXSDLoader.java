/*
 * Defines SDO types from an XSD stream under a namespace URI. When includeSpi is false, the
 * TypeHelperImpl override flag is on during define and reset in finally, even on failure.
 */
package com.allavan.data.sdo;

import com.peldelia.data.sdo.impl.helper.TypeHelperImpl;
import com.peldelia.ext.data.sdo.helper.ExtendedXSDHelper;

import java.io.InputStream;

public class DynamicXSDLoader {

	public static void load(InputStream xsdInputStream, String uri, boolean includeSpi) {
		if(!includeSpi){
		    TypeHelperImpl.setOverride(true);
		}
		try {
			ExtendedXSDHelper.eINSTANCE.define(xsdInputStream, uri);
		} finally {
			if(!includeSpi){
			    TypeHelperImpl.setOverride(false);
			}
		}
	}	
}
