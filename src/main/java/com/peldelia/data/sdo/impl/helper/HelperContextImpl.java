/*
 * Hands out one set of helper instances, created when the context is constructed, through both the
 * standard SDO getters and the extended getters. Each standard/extended pair returns the same
 * object, so any state a helper holds is seen through both views. Constructing the context also
 * constructs a TypeHelperImpl, whose constructor re-registers the built-in types into its static
 * registry shared across the whole process.
 */
package com.peldelia.data.sdo.impl.helper;

import com.peldelia.ext.data.sdo.helper.ExtendedCopyHelper;
import com.peldelia.ext.data.sdo.helper.ExtendedDataFactory;
import com.peldelia.ext.data.sdo.helper.ExtendedDataHelper;
import com.peldelia.ext.data.sdo.helper.ExtendedEqualityHelper;
import com.peldelia.ext.data.sdo.helper.ExtendedHelperProvider;
import com.peldelia.ext.data.sdo.helper.ExtendedTypeHelper;
import com.peldelia.ext.data.sdo.helper.ExtendedXMLHelper;
import com.peldelia.ext.data.sdo.helper.ExtendedXSDHelper;

import commonj.sdo.helper.CopyHelper;
import commonj.sdo.helper.DataFactory;
import commonj.sdo.helper.DataHelper;
import commonj.sdo.helper.EqualityHelper;
import commonj.sdo.helper.TypeHelper;
import commonj.sdo.helper.XMLHelper;
import commonj.sdo.helper.XSDHelper;

public class HelperContextImpl implements ExtendedHelperProvider {
	/**
	 * These fields belong to each context instance, not to the class, despite their constant-style
	 * names. Two contexts therefore hold distinct helper objects, though the type registry behind
	 * TYPE_HELPER is static and shared.
	 */
	private ExtendedXSDHelper XSD_HELPER = new XSDHelperImpl();
	private ExtendedXMLHelper XML_HELPER = new XMLHelperImpl();
	private ExtendedTypeHelper TYPE_HELPER = new TypeHelperImpl();
	private ExtendedEqualityHelper EQUALITY_HELPER = new EqualityHelperImpl();
	private ExtendedDataHelper DATA_HELPER = new DataHelperImpl();
	private ExtendedDataFactory DATA_FACTORY = new DataFactoryImpl();
	private ExtendedCopyHelper COPY_HELPER = new CopyHelperImpl();
	
	
	
	
	/**
	 * Returns the same object as getExtendedCopyHelper, typed as the standard interface.
	 */
	public CopyHelper getCopyHelper() {
		return COPY_HELPER;
	}

	public DataFactory getDataFactory() {
		return DATA_FACTORY;
	}

	public DataHelper getDataHelper() {
		return DATA_HELPER;
	}

	public EqualityHelper getEqualityHelper() {
		return EQUALITY_HELPER;
	}

	public TypeHelper getTypeHelper() {
		return TYPE_HELPER;
	}

	public XMLHelper getXMLHelper() {
		return XML_HELPER;
	}

	public XSDHelper getXSDHelper() {
		return XSD_HELPER;
	}

	public ExtendedCopyHelper getExtendedCopyHelper() {
		return COPY_HELPER;
	}

	public ExtendedDataFactory getExtendedDataFactory() {
		return DATA_FACTORY;
	}

	public ExtendedDataHelper getExtendedDataHelper() {
		return DATA_HELPER;
	}

	public ExtendedEqualityHelper getExtendedEqualityHelper() {
		return EQUALITY_HELPER;
	}

	public ExtendedTypeHelper getExtendedTypeHelper() {
		return TYPE_HELPER;
	}

	public ExtendedXMLHelper getExtendedXMLHelper() {
		return XML_HELPER;
	}

	public ExtendedXSDHelper getExtendedXSDHelper() {
		return XSD_HELPER;
	}

}
