/*
 * JUnit tests of path-based access to data objects: SDO paths with 1-based brackets, 0-based dot
 * indexes and [property=value] selectors, XPathLocator get, set, add and delete, open content,
 * containment paths, data-graph membership and OGNL expressions. order() is public and static
 * because DataObjectCopyAndXmlTest builds its fixture on it. Tests that also need schema A or C
 * define it inline through SdoSchemas, whose guard makes repeated calls harmless.
 */
package com.peldelia.data.sdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ognl.Ognl;

import org.junit.BeforeClass;
import org.junit.Test;

import com.allavan.data.xpath.XPathLocator;
import com.peldelia.data.sdo.impl.SDOUtil;
import com.peldelia.data.sdo.impl.xpath.SDOXpathVisitor;
import com.peldelia.data.sdo.impl.xpath.quick.StaticDataObjectAccessor;
import com.peldelia.ext.data.sdo.ExtendedDataObjectImpl;
import com.peldelia.ext.data.sdo.helper.ExtendedDataFactory;
import com.peldelia.ext.data.xpath.ObjectAccessorRegistry;
import com.peldelia.test.beans.Address;

import commonj.sdo.DataGraph;
import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Type;
import commonj.sdo.helper.DataFactory;
import commonj.sdo.helper.TypeHelper;
import commonj.sdo.helper.XSDHelper;

public class DataObjectPathTest {

	@BeforeClass
	public static void define() {
		SdoSchemas.defineB();
	}

	/**
	 * Builds an Order with two contained items: id 4 named n4, then id 5 named n5.
	 */
	public static DataObject order() {
		DataObject order = DataFactory.INSTANCE.create(SdoSchemas.NS_B, "Order");
		for (int id = 4; id <= 5; id++) {
			DataObject item = order.createDataObject("items");
			item.setInt("id", id);
			item.setString("name", "n" + id);
		}
		return order;
	}

	@Test
	public void paths() {
		DataObject order = order();
		// Brackets are 1-based, so items[2] is the second item n5, while the dot form is 0-based,
		// so items.0 is the first item n4.
		assertEquals("n5", order.getString("items[2]/name"));
		assertEquals("n4", order.getString("items.0/name"));
		// A [property=value] selector picks an item by its id, both when reading and when writing.
		assertEquals("n5", order.getString("items[id=5]/name"));
		order.set("items[id=5]/name", "five");
		assertEquals("five", order.getString("items[2]/name"));
		assertTrue(order.isSet("items[1]/name"));
		order.unset("items[1]/name");
		assertFalse(order.isSet("items[1]/name"));
		// main is unset in the fixture, so setting main/id has to create the main item along the
		// way.
		order.set("main/id", 9);
		assertEquals(9, order.getInt("main/id"));

		SdoSchemas.define();
		DataObject owner = DataFactory.INSTANCE.create(SdoSchemas.NS, "Person");
		owner.getList("phones").add("1");
		// Order declares no owner or other, so these are stored as open content, yet paths still
		// reach through them.
		order.set("owner", owner);
		order.unset("owner/phones");
		assertFalse(owner.isSet("phones"));
		owner.getList("phones").add("2");
		// After the unset, adding "2" leaves a list of size 1, so the earlier "1" is gone.
		assertEquals(1, owner.getList("phones").size());
		DataObject other = DataFactory.INSTANCE.create(SdoSchemas.NS, "Person");
		order.set("other", other);
		// A list fetched through a path is the live list of the target object.
		order.getList("other/phones").add("3");
		assertEquals(Arrays.asList("3"), other.getList("phones"));

		// A path ending in a dot yields null instead of an exception.
		assertNull(SDOXpathVisitor.getValueByXPath(order, "note."));
		// Unsetting through an unset main on a fresh order must not throw.
		order().unset("main/name");
		// pet holds a plain Java bean, so setting an unknown bean property through the path throws
		// IllegalArgumentException.
		order.set("pet", new Address());
		try {
			SDOXpathVisitor.setValueByXPath(order, "pet/nosuch", "x");
			fail();
		} catch (IllegalArgumentException e) {
		}
	}

	/** a DataObject class a schema names as its type's instance class */
	public static class Plated extends ExtendedDataObjectImpl {
		public Plated(Type type) {
			super(type);
		}
	}

	@Test
	public void staticObjectDeletesPropertyWithoutBeanAccessor() {
		// The schema names Plated as the instance class, so create(Plated.class) resolves the
		// type, and Plated has no getter for plate, so the delete has to go through the data
		// object's property.
		XSDHelper.INSTANCE.define("<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:sdoJava='commonj.sdo/java'"
				+ " targetNamespace='http://ex/plated'><xsd:complexType name='Plated' sdoJava:instanceClass='" + Plated.class.getName()
				+ "'><xsd:attribute name='plate' type='xsd:string'/></xsd:complexType></xsd:schema>");
		ObjectAccessorRegistry.registerObjectAccessor(new StaticDataObjectAccessor());
		DataObject car = DataFactory.INSTANCE.create(Plated.class);
		car.set("plate", "AB");
		XPathLocator.newInstance().deleteValue(car, "plate");
		assertFalse(car.isSet("plate"));
	}

	@Test
	public void xpathLocatorOverDataObjects() {
		XPathLocator locator = XPathLocator.newInstance();
		DataObject order = order();
		// XPathLocator indexes are also 1-based, so items[1] is n4.
		assertEquals("n4", locator.getValue(order, "items[1]/name"));
		locator.setValue(order, "main/name", "m");
		assertEquals("m", order.getDataObject("main").getString("name"));
		// The main item created on the way by setValue is contained by the order.
		assertSame(order, order.getDataObject("main").getContainer());
		DataObject item = DataFactory.INSTANCE.create(SdoSchemas.NS_B, "Item");
		// addValue appends to the containment list (2 items become 3), and deleteValue on items[1]
		// removes the first (3 become 2).
		locator.addValue(order, "items", item);
		assertEquals(3, order.getList("items").size());
		locator.deleteValue(order, "items[1]");
		assertEquals(2, order.getList("items").size());
		// adding to an unset containment list adds only the given object
		DataObject fresh = DataFactory.INSTANCE.create(SdoSchemas.NS_B, "Order");
		locator.addValue(fresh, "items", item);
		assertEquals(Arrays.asList(item), fresh.getList("items"));
		// an item added to a data-type list takes the property's type
		SdoSchemas.defineC();
		DataObject bag = DataFactory.INSTANCE.create(SdoSchemas.NS_C, "Bag");
		locator.addValue(bag, "ints", 9);
		// The string "8" is converted to the list's int type, so the list holds 9 and 8.
		locator.addValue(bag, "ints", "8");
		assertEquals(Arrays.asList(9, 8), bag.getList("ints"));

		Map<String, String> mappings = new HashMap<String, String>();
		// The mapping tells the locator to create an Order for the o entry of a plain map, so
		// setting o/note creates it and then sets note.
		mappings.put("xpath:/o", "sdo:" + SdoSchemas.NS_B + ".Order");
		locator.setTypeMappings(mappings);
		Map<String, Object> root = new HashMap<String, Object>();
		locator.setValue(root, "o/note", "hi");
		assertEquals("hi", ((DataObject) root.get("o")).getString("note"));
	}

	@Test
	public void openContent() {
		DataObject order = order();
		order.set("color", "red");
		assertEquals("red", order.getString("color"));
		// true asks for the global element extra, which Order accepts through its xsd:any.
		Property extra = XSDHelper.INSTANCE.getGlobalProperty(SdoSchemas.NS_B, "extra", true);
		assertFalse(order.isSet(extra));
		order.set(extra, "x");
		assertEquals("x", order.get(extra));
		assertTrue(order.isSet(extra));
		List<Property> properties = order.getInstanceProperties();
		assertTrue(properties.contains(order.getInstanceProperty("color")));
		assertTrue(properties.contains(extra));
		// The instance properties are the declared ones plus the two open-content properties,
		// color and extra.
		assertEquals(order.getType().getProperties().size() + 2, properties.size());
		order.unset("color");
		assertFalse(order.isSet("color"));
		order.unset(extra);
		assertFalse(order.isSet(extra));
	}

	@Test
	public void containment() {
		DataObject order = order();
		List<?> items = order.getList("items");
		DataObject second = (DataObject) items.get(1);
		assertSame(order, second.getContainer());
		// getPath gives a 1-based path from the root.
		assertEquals("/items[2]", SDOUtil.getPath(second));
		Type orderType = order.getType();
		int itemsIndex = orderType.getProperties().indexOf(orderType.getProperty("items"));
		// compilePath replaces the property name with ~ followed by its position in the type's
		// property list and keeps the index part.
		assertEquals("~" + itemsIndex + "[2]", SDOUtil.compilePath("items[2]", orderType));
		second.detach();
		assertEquals(1, order.getList("items").size());
		assertNull(second.getContainer());
		// a reference list leaves its items in their container
		SdoSchemas.defineC();
		DataObject bag = DataFactory.INSTANCE.create(SdoSchemas.NS_C, "Bag");
		DataObject emp = bag.createDataObject("emps");
		// Adding emp to a reference list of another Bag leaves emp contained by its original bag
		// under emps.
		DataFactory.INSTANCE.create(SdoSchemas.NS_C, "Bag").getList("picks").add(emp);
		assertSame(bag, emp.getContainer());
		assertSame(bag.getType().getProperty("emps"), emp.getContainmentProperty());
		DataObject main = order.createDataObject("main");
		// delete on a contained object also unsets it in its container.
		main.delete();
		assertFalse(order.isSet("main"));
	}

	@Test
	public void graphKnowsItsRoot() {
		Type orderType = TypeHelper.INSTANCE.getType(SdoSchemas.NS_B, "Order");
		DataGraph graph = ExtendedDataFactory.eINSTANCE.createGraph(orderType);
		// Objects created as children or added to the graph's root later must all report that
		// graph.
		assertSame(graph, graph.getRootObject().getDataGraph());
		assertSame(graph, graph.getRootObject().createDataObject("main").getDataGraph());
		DataObject item = DataFactory.INSTANCE.create(SdoSchemas.NS_B, "Item");
		graph.getRootObject().getList("items").add(item);
		assertSame(graph, item.getDataGraph());
	}

	@Test
	public void ognl() throws Exception {
		DataObject order = order();
		order.set("note", "n");
		assertEquals("n", Ognl.getValue("note", order));
		Ognl.setValue("note", order, "m");
		assertEquals("m", order.getString("note"));
		// OGNL list indexes are 0-based, so items[1] is the second item n5, unlike SDO brackets.
		assertEquals("n5", Ognl.getValue("items[1].name", order));
	}
}
