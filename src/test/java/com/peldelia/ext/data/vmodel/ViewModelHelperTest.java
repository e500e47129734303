/*
 * Tests ViewModelHelper field lookups and field-id splitting against a view-model set that is
 * parsed into ViewModelPool.INATANCE before each test and cleared after it. Person gets some of
 * its fields from Base through parentId. Its name field carries view and edit settings that the
 * second test reads back.
 */
package com.peldelia.ext.data.vmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.peldelia.data.vmodel.impl.ViewModelPool;

public class ViewModelHelperTest {

	/**
	 * Person points at Base by its full id, com.demo.Base, which is how created becomes reachable
	 * from Person.
	 */
	private static final String XML = "<viewModelSet id='com.demo'>"
			+ "<viewModel id='Base' entityName='com.demo.Base'>"
			+ "<field id='created' label='Created' dataType='date'><view type='label'/><edit type='date' name='created'/></field>"
			+ "</viewModel>"
			+ "<viewModel id='Person' parentId='com.demo.Base' entityName='com.demo.Person'>"
			+ "<field id='name' label='Name' dataType='string'>"
			+ "<view type='text' nullLabel='-'><attr name='maxOutLen'>20</attr></view>"
			+ "<edit type='input' name='name' defaultValue='Ann'><attr name='notNull'>true</attr><attr name='maxlen'>30</attr></edit>"
			+ "</field></viewModel></viewModelSet>";

	@Before
	public void load() throws Exception {
		ViewModelPool.INATANCE.load(new ByteArrayInputStream(XML.getBytes("UTF-8")));
	}

	@After
	public void clear() {
		// clearCache also empties what load put in, as lookups shows, so each test depends on the
		// reload before it.
		ViewModelHelper.clearCache();
	}

	@Test
	public void lookups() {
		assertEquals("Name", ViewModelHelper.getField("com.demo.Person", "name").getLabel());
		assertEquals("Created", ViewModelHelper.getField("com.demo.Person", "created").getLabel());
		assertNull(ViewModelHelper.getField("com.demo.Person", "missing"));
		// A full field id is the set id, model id and field id joined by dots:
		// "com.demo.Person.name" splits into "com.demo", "Person" and "name".
		assertEquals(DataType.STRING, ViewModelHelper.getField("com.demo.Person.name").getDataType());
		assertEquals("com.demo", ViewModelHelper.getModelSetIdFromFieldId("com.demo.Person.name"));
		assertEquals("Person", ViewModelHelper.getModelIdFromFieldId("com.demo.Person.name"));
		assertEquals("name", ViewModelHelper.getModelFieldId("com.demo.Person.name"));
		ViewModelHelper.clearCache();
		assertNull(ViewModelHelper.getField("com.demo.Person", "name"));
	}

	@Test
	public void viewAndEditSettings() {
		Field field = ViewModelHelper.getField("com.demo.Person", "name");
		assertEquals("text", field.getView().getType());
		assertEquals("-", field.getView().getNullLabel());
		assertEquals(ControlAttrType.MAX_OUT_LEN, field.getView().getAttr().get(0).getName());
		assertEquals("20", field.getView().getAttr().get(0).getValue());
		assertEquals("Ann", field.getEdit().getDefaultValue());
		assertEquals(2, field.getEdit().getAttr().size());
		// Attributes keep document order, so maxlen follows notNull at index 1.
		assertEquals(ControlAttrType.MAXLEN, field.getEdit().getAttr().get(1).getName());
		assertEquals("30", field.getEdit().getAttr().get(1).getValue());
	}
}
