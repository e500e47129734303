/*
 * Builds a Note type with one String element property named text directly from TypeImpl and
 * PropertyImpl and registers it. Its namespace is then mapped onto itself in
 * DataSetNameSpaceHelper. The serializer tests call this first, so a data object is read before
 * any schema is defined.
 */
package com.peldelia.data.sdo.fresh;

import java.util.ArrayList;
import java.util.List;

import com.peldelia.data.sdo.impl.PropertyImpl;
import com.peldelia.data.sdo.impl.TypeImpl;
import com.peldelia.data.sdo.impl.dataset.DataSetNameSpaceHelper;
import com.peldelia.data.sdo.impl.helper.TypeHelperImpl;
import com.peldelia.data.sdo.impl.types.StringType;

import commonj.sdo.Property;

/**
 * Registers the type http://ex/fresh#Note {text} without starting the SDO runtime.
 */
public class FreshStart {

	public static void registerNoteType() {
		TypeImpl note = new TypeImpl();
		note.setURI("http://ex/fresh");
		note.setName("Note");
		PropertyImpl text = new PropertyImpl();
		text.setName("text");
		// Uses a new StringType instance rather than looking up the registered built-in String
		// type.
		text.setType(new StringType());
		text.setElement(true);
		List<Property> properties = new ArrayList<Property>();
		properties.add(text);
		note.setDeclaredProperties(properties);
		TypeHelperImpl.registerType(note);
		DataSetNameSpaceHelper.registerNamespaceMapping("http://ex/fresh", "http://ex/fresh");
	}
}
