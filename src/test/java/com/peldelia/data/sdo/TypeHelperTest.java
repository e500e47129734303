package com.peldelia.data.sdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

import com.peldelia.data.sdo.impl.PropertyImpl;
import com.peldelia.data.sdo.impl.TypeImpl;
import com.peldelia.data.sdo.impl.helper.DuplicateTypeException;
import com.peldelia.data.sdo.impl.helper.TypeHelperImpl;
import com.peldelia.ext.data.sdo.helper.ExtendedTypeHelper;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Type;
import commonj.sdo.helper.DataFactory;
import commonj.sdo.helper.TypeHelper;

public class TypeHelperTest {

	/**
	 * Builds an unregistered type with only URI and name set; a null uri is passed through
	 * unchanged for the namespace-less case.
	 */
	private static TypeImpl type(String uri, String name) {
		TypeImpl type = new TypeImpl();
		type.setURI(uri);
		type.setName(name);
		return type;
	}

	@Test
	public void builtInTypes() {
		// The outer map is keyed by namespace URI, so the inner size counts the types registered
		// under commonj.sdo; the test expects 36.
		Map<String, Map<String, Type>> all = ExtendedTypeHelper.eINSTANCE.getAllTypes();
		assertEquals(36, all.get("commonj.sdo").size());
		// The Int type reports the primitive int.class, while looking up by the wrapper class
		// Integer yields the separate IntObject type.
		assertEquals(int.class, TypeHelper.INSTANCE.getType("commonj.sdo", "Int").getInstanceClass());
		assertEquals("IntObject", TypeHelper.INSTANCE.getType(Integer.class).getName());
		assertEquals("CharacterObject", TypeHelper.INSTANCE.getType(Character.class).getName());
		// The single-argument form takes the namespace and the name joined by a dot, here
		// commonj.sdo and String.
		assertEquals("String", ExtendedTypeHelper.eINSTANCE.getType("commonj.sdo.String").getName());
		assertEquals("DataObject", TypeHelper.INSTANCE.getType(DataObject.class).getName());
	}

	@Test
	public void registerTwiceAndOverride() {
		// With override off, a second registration under the same URI and name must throw
		// DuplicateTypeException; fail() catches the case where it does not.
		TypeHelperImpl.registerType(type("http://ex/reg", "R"));
		try {
			TypeHelperImpl.registerType(type("http://ex/reg", "R"));
			fail();
		} catch (DuplicateTypeException e) {
		}
		TypeImpl replacement = type("http://ex/reg", "R");
		// Override is a static switch, so it is cleared in finally even if registration throws.
		TypeHelperImpl.setOverride(true);
		try {
			TypeHelperImpl.registerType(replacement);
		} finally {
			TypeHelperImpl.setOverride(false);
		}
		// After the override, the lookup returns the replacement instance itself rather than the
		// first R.
		assertSame(replacement, TypeHelper.INSTANCE.getType("http://ex/reg", "R"));

		TypeHelperImpl.registerType(type(null, "Loose"));
		long version = ExtendedTypeHelper.eINSTANCE.getLastUpdatedVersion();
		// Keys are uri#name for namespaced types and the bare name for a type whose URI is null.
		TypeHelperImpl.removeTypes(Arrays.asList("http://ex/reg#R", "Loose"));
		assertNull(TypeHelper.INSTANCE.getType("http://ex/reg", "R"));
		assertNull(TypeHelper.INSTANCE.getType(null, "Loose"));
		// The check only requires the version not to go backwards.
		assertTrue(ExtendedTypeHelper.eINSTANCE.getLastUpdatedVersion() >= version);
	}

	@Test
	public void openContentProperties() {
		// The property type is inferred from the sample value: Integer 5 gives IntObject, and the
		// property is registered, so the later lookup returns the same object.
		Property byValue = ExtendedTypeHelper.eINSTANCE.defineOpenContentProperty("http://ex/open", "count", 5, null);
		assertEquals("IntObject", byValue.getType().getName());
		assertSame(byValue, TypeHelper.INSTANCE.getOpenContentProperty("http://ex/open", "count"));
		// A List value yields a many-valued property, and a property defined under a null URI is
		// found again by a lookup with the empty string.
		Property many = ExtendedTypeHelper.eINSTANCE.defineOpenContentProperty(null, "tags", Arrays.asList("a"), null);
		assertTrue(many.isMany());
		assertSame(many, TypeHelper.INSTANCE.getOpenContentProperty("", "tags"));

		// Second route: the property is described as a data object of the built-in Property type,
		// and TypeHelper builds an open-content property from it.
		DataObject propertyObject = DataFactory.INSTANCE.create("commonj.sdo", "Property");
		propertyObject.set("name", "note");
		propertyObject.set("type", TypeHelper.INSTANCE.getType("commonj.sdo", "String"));
		propertyObject.set("many", true);
		Property defined = TypeHelper.INSTANCE.defineOpenContentProperty("http://ex/open", propertyObject);
		assertEquals("note", defined.getName());
		assertTrue(defined.isMany());
		assertTrue(defined.isOpenContent());
	}

	/**
	 * Creates a single-valued String property that is not yet attached to any type.
	 */
	private static PropertyImpl property(String name) {
		PropertyImpl property = new PropertyImpl();
		property.setName(name);
		property.setType(TypeHelper.INSTANCE.getType("commonj.sdo", "String"));
		return property;
	}

	@Test
	public void typeChangedAfterUse() {
		TypeImpl base = type("http://ex/chg", "Base");
		base.setDeclaredProperties(new ArrayList<Property>(Arrays.asList(property("a"))));
		TypeImpl t = type("http://ex/chg", "T");
		t.setDeclaredProperties(new ArrayList<Property>(Arrays.asList(property("x"))));
		// Before any base type is set, x sits at index 0 and there is one default value.
		assertEquals(0, t.getPropertyIndex("x"));
		assertEquals(1, t.getDefaultValues().length);
		// Inherited properties come first, so a from Base takes index 0 and x moves to 1; the
		// cached index must be recomputed.
		t.setBaseType(base);
		assertEquals(1, t.getPropertyIndex("x"));
		// Clearing the base types and replacing the declared properties drops x entirely: y
		// becomes 0 and x reports -1.
		t.setBaseTypes(new ArrayList<Type>());
		t.setDeclaredProperties(new ArrayList<Property>(Arrays.asList(property("y"))));
		assertEquals(0, t.getPropertyIndex("y"));
		assertEquals(-1, t.getPropertyIndex("x"));
		assertFalse(t.isInstance(null));
	}

	@Test
	public void defineTypeFromDataObject() {
		// The Type data object is filled like a schema record: uri, name and one contained
		// property entry created through createDataObject.
		DataObject typeObject = DataFactory.INSTANCE.create("commonj.sdo", "Type");
		typeObject.set("uri", "http://ex/meta");
		typeObject.set("name", "Car");
		DataObject plate = typeObject.createDataObject("property");
		plate.set("name", "plate");
		plate.set("type", TypeHelper.INSTANCE.getType("commonj.sdo", "String"));
		// define also registers the type, so the lookup by URI and name returns the same instance.
		Type car = TypeHelper.INSTANCE.define(typeObject);
		assertSame(car, TypeHelper.INSTANCE.getType("http://ex/meta", "Car"));
		assertFalse(car.isDataType());
		// Instances can be created from the defined type, and its plate property can be set and
		// read.
		DataObject instance = DataFactory.INSTANCE.create(car);
		instance.set("plate", "AB-1");
		assertEquals("AB-1", instance.getString("plate"));
		assertNotNull(car.getProperty("plate").getContainingType());
	}
}
