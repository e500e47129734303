/*
 * JUnit tests of the SDO runtime's deep and shallow copy, equality, containment bookkeeping on
 * removal and delete, XML and Java serialization round trips, facet validation, and conversion
 * from maps and beans. Schemas A and B are registered once before the class runs, and C on demand,
 * through the guarded methods of SdoSchemas. order() builds the shared fixture, and most
 * round-trip tests compare the read-back object with it through EqualityHelper.equal.
 * assertContainedItems is public and static, so other tests can check that a rebuilt order
 * restored its container links.
 */
package com.peldelia.data.sdo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.io.Writer;
import java.math.BigDecimal;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import javax.xml.transform.stream.StreamSource;

import org.junit.BeforeClass;
import org.junit.Test;

import com.peldelia.data.sdo.impl.SDOUtil;
import com.peldelia.data.sdo.impl.restriction.ValidationError;
import com.peldelia.ext.data.nserialize.XmlSerializer;
import com.peldelia.ext.data.sdo.helper.ExtendedXMLHelper;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Type;
import commonj.sdo.helper.CopyHelper;
import commonj.sdo.helper.DataHelper;
import commonj.sdo.helper.DataFactory;
import commonj.sdo.helper.EqualityHelper;
import commonj.sdo.helper.TypeHelper;
import commonj.sdo.helper.XMLDocument;
import commonj.sdo.helper.XMLHelper;
import commonj.sdo.helper.XSDHelper;

public class DataObjectCopyAndXmlTest {

	@BeforeClass
	public static void define() {
		// Person comes from schema A, while Order, Item and Checked come from schema B, so both
		// are needed.
		SdoSchemas.define();
		SdoSchemas.defineB();
	}

	/**
	 * Extends DataObjectPathTest.order(), which holds items with ids 4 and 5, with a note, the no
	 * attribute, the undeclared color (stored as open content through Order's anyAttribute) and a
	 * contained main item with id 1.
	 */
	private static DataObject order() {
		DataObject order = DataObjectPathTest.order();
		order.set("note", "n");
		order.set("no", "A1");
		order.set("color", "red");
		order.createDataObject("main").setInt("id", 1);
		return order;
	}

	@Test
	public void copyAndEquality() {
		DataObject order = order();
		// A deep copy must create new contained objects whose container is the copy and not the
		// original, and changing the copy must leave the original alone.
		DataObject copy = CopyHelper.INSTANCE.copy(order);
		assertTrue(EqualityHelper.INSTANCE.equal(order, copy));
		assertNotSame(order.getDataObject("main"), copy.getDataObject("main"));
		assertSame(copy, copy.getDataObject("main").getContainer());
		assertSame(copy, ((DataObject) copy.getList("items").get(0)).getContainer());
		copy.set("color", "blue");
		assertEquals("red", order.getString("color"));
		assertFalse(EqualityHelper.INSTANCE.equal(order, copy));

		// A shallow copy keeps data-type values such as note but not contained data objects, so
		// main stays unset, and equalShallow still holds.
		DataObject shallow = CopyHelper.INSTANCE.copyShallow(order);
		assertEquals("n", shallow.getString("note"));
		assertFalse(shallow.isSet("main"));
		assertTrue(EqualityHelper.INSTANCE.equalShallow(order, shallow));
		// Calling this again is harmless, because SdoSchemas only defines the schema on its first
		// call.
		SdoSchemas.define();
		DataObject nice = DataFactory.INSTANCE.create(SdoSchemas.NS, "Person");
		DataObject genoa = DataFactory.INSTANCE.create(SdoSchemas.NS, "Person");
		assertTrue(EqualityHelper.INSTANCE.equalShallow(nice, genoa));
		// Fetching an empty phones list must not make two Person objects differ; only different
		// contents do.
		genoa.getList("phones");
		assertTrue(EqualityHelper.INSTANCE.equalShallow(nice, genoa));
		nice.getList("phones").add("Nice");
		genoa.getList("phones").add("Genoa");
		assertFalse(EqualityHelper.INSTANCE.equalShallow(nice, genoa));

		DataObject empty = DataFactory.INSTANCE.create(SdoSchemas.NS_B, "Order");
		DataObject emptyList = DataFactory.INSTANCE.create(SdoSchemas.NS_B, "Order");
		emptyList.getList("items");
		// An unset many-valued property counts as equal to one whose empty list has merely been
		// fetched.
		assertTrue(EqualityHelper.INSTANCE.equal(empty, emptyList));
		assertFalse(SDOUtil.equals(1, 2, true));

		// a list of references is shared by the copy, not copied
		SdoSchemas.defineC();
		DataObject bag = DataFactory.INSTANCE.create(SdoSchemas.NS_C, "Bag");
		DataObject emp = bag.createDataObject("emps");
		bag.getList("picks").add(emp);
		assertSame(emp, CopyHelper.INSTANCE.copy(bag).getList("picks").get(0));
	}

	@Test
	public void containmentFollowsRemovalAndDelete() {
		DataObject order = DataObjectPathTest.order();
		DataObject other = DataObjectPathTest.order();
		List<?> items = order.getList("items");
		DataObject i4 = (DataObject) items.get(0);
		DataObject i5 = (DataObject) items.get(1);
		DataObject o4 = (DataObject) other.getList("items").get(0);
		DataObject o5 = (DataObject) other.getList("items").get(1);
		// Only i4 belongs to this list, so only i4 is removed and loses its container, while o4
		// stays contained in the other order.
		items.removeAll(Arrays.asList(i4, o4));
		assertNull(i4.getContainer());
		assertSame(other, o4.getContainer());

		// Detaching the last item empties the list, and detaching the single-valued main leaves
		// that property unset.
		i5.detach();
		assertNull(i5.getContainer());
		assertTrue(items.isEmpty());
		DataObject main = order.createDataObject("main");
		main.detach();
		assertNull(main.getContainer());
		assertFalse(order.isSet("main"));

		// Deleting the other order also clears the properties of the items it contains, so o5's id
		// becomes unset.
		other.delete();
		assertFalse(o5.isSet("id"));

		// A containment list can be replaced with a Deque; get then returns a Queue, and poll both
		// removes the item and clears its container.
		order.set("items", new ArrayDeque<Object>(Arrays.asList(i4)));
		assertSame(order, i4.getContainer());
		((Queue<?>) order.get("items")).poll();
		assertNull(i4.getContainer());
	}

	@Test
	public void xmlSaveAndLoad() throws Exception {
		DataObject order = order();
		// The root element is the global order element declared in schema B.
		String xml = XMLHelper.INSTANCE.save(order, SdoSchemas.NS_B, "order");
		assertTrue(xml, xml.contains("A1"));
		XMLDocument doc = XMLHelper.INSTANCE.load(xml);
		DataObject back = doc.getRootObject();
		assertEquals("A1", back.getString("no"));
		assertTrue(EqualityHelper.INSTANCE.equal(order, back));
		assertContainedItems(back);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Same round trip through a document and byte streams, with null passed as the options.
		XMLHelper.INSTANCE.save(XMLHelper.INSTANCE.createDocument(order, SdoSchemas.NS_B, "order"), out, null);
		DataObject fromStream = XMLHelper.INSTANCE.load(new ByteArrayInputStream(out.toByteArray())).getRootObject();
		assertTrue(EqualityHelper.INSTANCE.equal(order, fromStream));

		Type orderType = TypeHelper.INSTANCE.getType(SdoSchemas.NS_B, "Order");
		// Loading from a Source with an explicit root type must yield an object of that type.
		DataObject fromSource = ExtendedXMLHelper.eINSTANCE.load(new StreamSource(new StringReader(xml)), orderType)
				.getRootObject();
		assertEquals(orderType, fromSource.getType());
		assertEquals("n", fromSource.getString("note"));

		// unset properties, written as empty elements, stay unset
		DataObject sparse = DataFactory.INSTANCE.create(SdoSchemas.NS_B, "Order");
		sparse.set("no", "A2");
		DataObject sparseBack = XMLHelper.INSTANCE.load(XMLHelper.INSTANCE.save(sparse, SdoSchemas.NS_B, "order")).getRootObject();
		assertFalse(sparseBack.isSet("note"));
		assertFalse(sparseBack.isSet("main"));
		assertTrue(EqualityHelper.INSTANCE.equal(sparse, sparseBack));

		// a list item written as sdo:ref to a reference that comes later
		order.set("pick", order.getList("items").get(1));
		back = XMLHelper.INSTANCE.load(XMLHelper.INSTANCE.save(order, SdoSchemas.NS_B, "order")).getRootObject();
		assertEquals(2, back.getList("items").size());
		// pick is written as a reference to the second item, and after loading it must resolve to
		// the same object that sits in the items list.
		assertSame(back.getList("items").get(1), back.getDataObject("pick"));
		assertTrue(EqualityHelper.INSTANCE.equal(order, back));

		try {
			// The Writer fails on every write, so save must pass the IOException to the caller;
			// fail() is reached only if save returns normally.
			XMLHelper.INSTANCE.save(XMLHelper.INSTANCE.createDocument(order, SdoSchemas.NS_B, "order"), new Writer() {
				public void write(char[] cbuf, int off, int len) throws IOException {
					throw new IOException("disk full");
				}

				public void flush() {
				}

				public void close() {
				}
			}, null);
			fail();
		} catch (IOException e) {
		}
	}

	@Test
	public void typedValuesSaveAndLoad() throws Exception {
		// Bag, Emp and Mgr live in schema C.
		SdoSchemas.defineC();
		DataObject bag = DataFactory.INSTANCE.create(SdoSchemas.NS_C, "Bag");
		bag.getList("ints").addAll(Arrays.asList(3, -4));
		bag.getList("flags").add(true);
		bag.getList("blobs").addAll(Arrays.asList(new byte[] { 1, 2 }, new byte[] { 3 }));
		bag.set("toks", new ArrayList<String>(Arrays.asList("x", "y")));
		bag.set("any", "hello");
		bag.setBytes("bin", new byte[] { 10, 11 });
		// A byte array read as a string gives lowercase hex, so bytes 10 and 11 become "0a0b".
		assertEquals("0a0b", bag.getString("bin"));
		bag.set("codes", new ArrayList<String>(Arrays.asList("p", "q")));
		// note is an attribute of Bag, so the line breaks and tab must survive attribute-value
		// normalization when the XML is loaded back.
		bag.setString("note", "a\nb\r\nc\td");
		// NaN has to be written in a form that parses back to NaN.
		bag.setDouble("dbl", Double.NaN);
		// boss is declared as Emp but created as the Mgr subtype, so the subtype has to be written
		// out and restored for bonus to come back.
		DataObject boss = bag.createDataObject("boss", SdoSchemas.NS_C, "Mgr");
		boss.setString("name", "Max");
		boss.setInt("bonus", 9);

		DataObject back = XMLHelper.INSTANCE.load(XMLHelper.INSTANCE.save(bag, SdoSchemas.NS_C, "bag")).getRootObject();
		assertEquals(Arrays.asList(3, -4), back.getList("ints"));
		assertEquals(Arrays.asList(true), back.getList("flags"));
		assertEquals(2, back.getList("blobs").size());
		assertArrayEquals(new byte[] { 1, 2 }, (byte[]) back.getList("blobs").get(0));
		assertEquals(Arrays.asList("x", "y"), back.get("toks"));
		assertEquals("hello", back.get("any"));
		assertArrayEquals(new byte[] { 10, 11 }, back.getBytes("bin"));
		assertEquals(Arrays.asList("p", "q"), back.get("codes"));
		assertEquals("a\nb\r\nc\td", back.getString("note"));
		assertTrue(Double.isNaN(back.getDouble("dbl")));
		assertEquals("Mgr", back.getDataObject("boss").getType().getName());
		assertEquals(9, back.getDataObject("boss").getInt("bonus"));

		// an open-content attribute comes back
		DataObject open = DataFactory.INSTANCE.create(SdoSchemas.NS_C, "Open");
		// The false argument asks for the global attribute rank rather than an element.
		Property rank = XSDHelper.INSTANCE.getGlobalProperty(SdoSchemas.NS_C, "rank", false);
		open.set(rank, 3);
		assertEquals(3, XMLHelper.INSTANCE.load(XMLHelper.INSTANCE.save(open, SdoSchemas.NS_C, "open")).getRootObject()
				.get(rank));

		// the new serializer keeps line breaks and tabs in attribute text
		XmlSerializer serializer = new XmlSerializer();
		DataObject noted = DataFactory.INSTANCE.create(SdoSchemas.NS_C, "Bag");
		noted.setString("note", "a\nb\r\nc\td");
		assertEquals("a\nb\r\nc\td", ((DataObject) serializer.unmarshall(serializer.marshallToString(noted))).getString("note"));

		// the new serializer: a subtype under its base type, alone or in a list, and an NMTOKENS element
		bag.createDataObject("emps").setString("name", "A");
		bag.createDataObject("emps", SdoSchemas.NS_C, "Mgr").setInt("bonus", 2);
		back = (DataObject) serializer.unmarshall(serializer.marshallToString(bag));
		assertEquals(9, back.getDataObject("boss").getInt("bonus"));
		// The first emps entry was created with the declared Emp type and has to stay Emp, while
		// the second, a Mgr, keeps its bonus of 2.
		assertEquals("Emp", back.getDataObject("emps.0").getType().getName());
		assertEquals(2, back.getDataObject("emps.1").getInt("bonus"));
		assertEquals(Arrays.asList("x", "y"), back.get("toks"));
	}

	@Test
	public void javaSerialization() throws Exception {
		DataObject order = order();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		// Java serialization of the whole order must preserve both value equality and the
		// container links of the items.
		out.writeObject(order);
		out.close();
		DataObject back = (DataObject) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertTrue(EqualityHelper.INSTANCE.equal(order, back));
		assertContainedItems(back);
	}

	/** each item of a read-back order knows its container, so it can be detached */
	public static void assertContainedItems(DataObject order) {
		DataObject first = (DataObject) order.getList("items").get(0);
		assertSame(order, first.getContainer());
		// The containment property of a read-back item must be the same Property object as the
		// items property of the order's type.
		assertSame(order.getType().getProperty("items"), first.getContainmentProperty());
		first.detach();
		// Expects the order to have held exactly two items, so one remains after the detach.
		assertEquals(1, order.getList("items").size());
	}

	@Test
	public void validate() {
		DataObject checked = DataFactory.INSTANCE.create(SdoSchemas.NS_B, "Checked");
		checked.set("code", "AB");
		checked.set("qty", 5);
		checked.set("price", new BigDecimal("12.5"));
		checked.set("color", "red");
		checked.set("level", 2);
		checked.set("zip", "123");
		// Every value lies inside its facets, so no errors come back.
		assertEquals(0, SDOUtil.validate(checked).length);

		// Each of the six properties now breaks one facet: code has 4 characters (more than 3),
		// qty 11 exceeds 10, price 1234.567 has 7 digits (more than 5), blue and 3 are outside
		// their enumerations, and x123 does not match [0-9]{3}.
		checked.set("code", "ABCD");
		checked.set("qty", 11);
		checked.set("price", new BigDecimal("1234.567"));
		checked.set("color", "blue");
		checked.set("level", 3);
		checked.set("zip", "x123");
		ValidationError[] errors = SDOUtil.validate(checked);
		assertEquals(6, errors.length);
		// The first error belongs to code, the first property of Checked, and carries the rejected
		// value along with the facet that rejected it.
		assertEquals("ABCD", errors[0].actual);
		assertEquals("maxLength", errors[0].constraint.getName());
		// 12.345 has only 5 digits but 3 of them are fraction digits, more than the 2 allowed, so
		// price still fails and the count stays at 6.
		checked.set("price", new BigDecimal("12.345"));
		assertEquals(6, SDOUtil.validate(checked).length);
		// 999.99 has 5 digits with 2 in the fraction, so price passes and the count drops to 5.
		checked.set("price", new BigDecimal("999.99"));
		assertEquals(5, SDOUtil.validate(checked).length);
	}

	/**
	 * A bean with only a getter, used to show that conversion reads properties through getters.
	 */
	public static class ItemBean {
		private int id = 3;

		public int getId() {
			return id;
		}
	}

	@Test
	public void convertToDataObject() throws Exception {
		Type itemType = TypeHelper.INSTANCE.getType(SdoSchemas.NS_B, "Item");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", "7");
		map.put("name", "seven");
		// The string "7" is converted to the int type of Item's id.
		DataObject fromMap = SDOUtil.convertToDataObject(map, itemType);
		assertEquals(7, fromMap.getInt("id"));
		assertEquals("seven", fromMap.getString("name"));
		assertEquals(3, SDOUtil.convertToDataObject(new ItemBean(), itemType).getInt("id"));

		Map<String, Object> orderMap = new HashMap<String, Object>();
		// A list of maps becomes a list of contained items, and the same map used twice yields two
		// items; a null entry leaves main unset.
		orderMap.put("items", Arrays.asList(map, map));
		orderMap.put("main", null);
		DataObject fromOrder = SDOUtil.convertToDataObject(orderMap, TypeHelper.INSTANCE.getType(SdoSchemas.NS_B, "Order"));
		assertEquals(2, fromOrder.getList("items").size());
		assertFalse(fromOrder.isSet("main"));
	}

	public static class LinkBean {
		/**
		 * next starts as this, so every new instance forms a cycle with itself.
		 */
		private LinkBean next = this;

		public LinkBean getNext() {
			return next;
		}

		public void setNext(LinkBean next) {
			this.next = next;
		}
	}

	@Test
	public void convertCycle() {
		// Defines a Link type whose next property is an IDREF typed as Link, that is, a reference
		// and not a containment.
		List<?> types = XSDHelper.INSTANCE.define("<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:l='urn:link'"
				+ " xmlns:sdoxml='commonj.sdo/xml' targetNamespace='urn:link'><xsd:complexType name='Link'><xsd:sequence>"
				+ "<xsd:element name='next' type='xsd:IDREF' sdoxml:propertyType='l:Link' minOccurs='0'/>"
				+ "</xsd:sequence></xsd:complexType></xsd:schema>");
		DataObject link = (DataObject) DataHelper.INSTANCE.convert((Type) types.get(0), new LinkBean());
		// Conversion must reuse the data object it already built for the bean, so the self-cycle
		// becomes a self-reference instead of endless recursion.
		assertSame(link, link.getDataObject("next"));
	}
}
