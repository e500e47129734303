/*
 * Exercises XPathLocator, which reads, sets, adds and deletes values inside object graphs by
 * slash-separated paths. It covers maps, lists, arrays, JavaBeans, DOM documents and servlet
 * attribute scopes. Each test builds a root, runs locator calls on it and then checks the root
 * directly. The assertions pin down how missing steps are created, how indexes and conditions pick
 * elements, and how values are converted. JUnit 4 makes a new instance for each test method, so
 * the shared locator field is rebuilt each time and type mappings or offsets set in one test do
 * not leak into another. It also covers the bytecode accessor factories, the path validator and
 * the startup listener that saves and reloads parsed paths.
 */
package com.peldelia.data.xpath;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.allavan.data.xpath.XPathLocator;
import com.allavan.data.xpath.XPathLocatorException;
import com.allavan.runtime.core.RuntimeEvent;
import com.peldelia.data.xpath.impl.XPathCacher;
import com.peldelia.data.xpath.impl.accessor.bytecode.ASMJavaBeanAccessorFactory;
import com.peldelia.data.xpath.impl.accessor.bytecode.IJavaBeanByteCodeAccessor;
import com.peldelia.data.xpath.impl.accessor.bytecode.JavassistJavaBeanAccessorFactory;
import com.peldelia.ext.data.xpath.Beans;
import com.peldelia.ext.data.xpath.XPathValidator;
import com.peldelia.ext.data.xpath.startup.XPathStartupListener;
import com.peldelia.test.Attributes;
import com.peldelia.test.beans.Address;
import com.peldelia.test.beans.Item;
import com.peldelia.test.beans.Person;

public class XPathLocatorTest {

	/**
	 * Gives each test a fresh directory, removed after it, to hold the persisted path file.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final XPathLocator locator = XPathLocator.newInstance();

	/**
	 * Builds a HashMap from alternating key and value arguments: map("a", 1, "b", 2) gives {a=1,
	 * b=2}. Keys must be Strings and the count must be even, or the cast or the pairs[i + 1] read
	 * fails.
	 */
	private static Map<String, Object> map(Object... pairs) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put((String) pairs[i], pairs[i + 1]);
		}
		return map;
	}

	@Test
	public void mapsAndLists() {
		Map<String, Object> m = new HashMap<String, Object>();
		// With no flag argument, missing steps are created, so "a" becomes a new nested map
		// holding b=1.
		locator.setValue(m, "a/b", "1");
		assertEquals(map("a", map("b", "1")), m);
		// A leading slash resolves from the same root, and a path whose first step is absent reads
		// as null rather than throwing.
		assertEquals("1", locator.getValue(m, "/a/b"));
		assertNull(locator.getValue(m, "x/y"));

		m.put("list", new ArrayList<Object>(Arrays.asList("a", "b", "c")));
		// Bracket indexes count from 1 and dot indexes from 0, so list[2] and list.1 would both
		// name "b".
		assertEquals("b", locator.getValue(m, "list[2]"));
		assertEquals("a", locator.getValue(m, "list.0"));
		// Setting past the end pads the list with null: index 5 on a 3-element list puts null at
		// position 4 and z at position 5.
		locator.setValue(m, "list[5]", "z");
		assertEquals(Arrays.asList("a", "b", "c", null, "z"), m.get("list"));
		locator.addValue(m, "list", "w");
		assertEquals("w", locator.getValue(m, "list[6]"));
		// Deleting list[1] removes "a" and shifts the rest down, which is why list[1] then reads
		// "b".
		locator.deleteValue(m, "list[1]");
		assertEquals("b", locator.getValue(m, "list[1]"));
		locator.deleteValue(m, "a");
		assertFalse(m.containsKey("a"));
		try {
			// With the flag false, absent steps are not created, so the missing x makes the call
			// throw.
			locator.setValue(m, "x/y", 1, false);
			fail();
		} catch (XPathLocatorException e) {
			assertTrue(e.getMessage().startsWith("Path 'x/y' is incomplete"));
		}
	}

	/**
	 * An offset set on one locator shifts only its own dot indexes: list.1 reads index 2 ("c") on
	 * shifted but "b" on the default locator. An offset of 2 is refused with
	 * IndexOutOfBoundsException.
	 */
	@Test
	public void indexOffsetBelongsToOneLocator() {
		Map<String, Object> m = map("list", new ArrayList<Object>(Arrays.asList("a", "b", "c")));
		XPathLocator shifted = XPathLocator.newInstance();
		shifted.setIndexOffset(1);
		assertEquals("c", shifted.getValue(m, "list.1"));
		assertEquals("b", locator.getValue(m, "list.1"));
		try {
			locator.setIndexOffset(2);
			fail();
		} catch (IndexOutOfBoundsException e) {
		}
	}

	@Test
	public void conditions() {
		List<Object> items = new ArrayList<Object>();
		items.add(map("id", "1", "name", "one"));
		items.add(map("id", "2", "name", "two"));
		Map<String, Object> m = map("items", items);
		// A [@key='value'] condition picks the list elements whose entry matches, and getValues
		// returns each match, here one.
		assertEquals("two", locator.getValue(m, "items[@id='2']/name"));
		assertEquals(1, locator.getValues(m, "items[@id='2']").size());
		locator.setValue(m, "items[@id='2']/name", "deux");
		// Chained conditions must all hold, so after the rename only id 2 with name deux matches,
		// and id 1 with deux finds nothing.
		assertEquals("deux", locator.getValue(m, "items[@id='2'][@name='deux']/name"));
		assertNull(locator.getValue(m, "items[@id='1'][@name='deux']/name"));
		// Deleting by condition removes the element from the very list object the test holds.
		locator.deleteValue(m, "items[@id='1']");
		assertEquals(1, items.size());
		// a condition value is a plain string
		items.add(map("id", "3", "name", "a b/c"));
		assertEquals("3", locator.getValue(m, "items[@name='a b/c']/id"));
	}

	@Test
	public void arrays() {
		Map<String, Object> m = map("arr", new String[] { "x", "y" }, "ints", new int[] { 1, 2 });
		// The array is replaced by a longer one stored back in the map, which is why the test
		// reads it again through m.get. Index 4 on a 2-element array leaves index 2 as null.
		locator.setValue(m, "arr[4]", "w");
		assertArrayEquals(new String[] { "x", "y", null, "w" }, (String[]) m.get("arr"));
		// The string "7" is converted to the int element type.
		locator.setValue(m, "ints[1]", "7");
		assertArrayEquals(new int[] { 7, 2 }, (int[]) m.get("ints"));
		locator.addValue(m, "ints", "9");
		assertArrayEquals(new int[] { 7, 2, 9 }, (int[]) m.get("ints"));
		// Deleting index 0 shrinks the array by one rather than nulling the slot.
		locator.deleteValue(m, "arr.0");
		assertArrayEquals(new String[] { "y", null, "w" }, (String[]) m.get("arr"));
		// a missing primitive array is created on set
		Item item = new Item();
		// scores[2] creates an int array of length 2, {0, 7}, and scores[3] then grows it to {0,
		// 7, 8}, taking the boxed 8 as well.
		locator.setValue(item, "scores[2]", "7");
		locator.setValue(item, "scores[3]", 8);
		assertArrayEquals(new int[] { 0, 7, 8 }, item.getScores());
	}

	@Test
	public void deleteEveryMatchingArrayElement() {
		Map<String, Object> m = map("arr", new Object[] { map("k", "a"), map("k", "a") });
		// Both elements match the condition and both are removed, leaving an empty array.
		locator.deleteValue(m, "arr[@k='a']");
		assertEquals(0, ((Object[]) m.get("arr")).length);
	}

	@Test
	public void parentSteps() {
		Map<String, Object> m = map("a", map("b", map("c", "1")));
		// A .. step climbs back to the parent, so a/b/.. yields the map stored under a.
		assertEquals(m.get("a"), locator.getValue(m, "a/b/.."));
		assertEquals("1", locator.getValue(m, "a/../a/b/c"));
		m.put("top", "T");
		m.put("list", Arrays.asList("x", "y"));
		// Two parent steps from a/b reach the root map itself, and a step after them, as in
		// list[2]/../top, resolves from there.
		assertEquals(m, locator.getValue(m, "a/b/../.."));
		assertEquals("T", locator.getValue(m, "a/b/../../top"));
		assertEquals("T", locator.getValue(m, "list[2]/../top"));
		List<Object> root = new ArrayList<Object>(Arrays.asList("p", "q"));
		// A path may start with an index when the root is a list, and .. from that element returns
		// the root list.
		assertSame(root, locator.getValue(root, "[2]/.."));
	}

	@Test
	public void beans() {
		Person p = new Person();
		// Strings are converted to the property type, here "42" into the int age.
		locator.setValue(p, "age", "42");
		assertEquals(42, p.getAge());
		// The null address is created as an Address before city is set on it.
		locator.setValue(p, "address/city", "Paris");
		assertEquals("Paris", p.getAddress().getCity());
		// tags[2] creates a two-slot String array with the first slot null.
		locator.setValue(p, "tags[2]", "t2");
		assertArrayEquals(new String[] { null, "t2" }, p.getTags());
		Address rome = new Address();
		locator.setValue(p, "addresses[1]", rome);
		assertEquals(rome, p.getAddresses().get(0));
		locator.setValue(p, "props/k", "v");
		assertEquals("v", p.getProps().get("k"));
		locator.deleteValue(p, "address");
		assertNull(p.getAddress());
		assertEquals(int.class, Beans.getType(Person.class, "age"));
	}

	@Test
	public void typeMappings() {
		Map<String, String> mappings = new HashMap<String, String>();
		// Keys are xpath: plus a root-level path and values are java: plus a class name. A
		// trailing [] asks for an array, and a generic argument gives a list's item type.
		mappings.put("xpath:/p", "java:" + Person.class.getName());
		mappings.put("xpath:/ps", "java:" + Person.class.getName() + "[]");
		mappings.put("xpath:/list", "java:java.util.ArrayList<" + Address.class.getName() + ">");
		mappings.put("xpath:/nums", "java:java.util.ArrayList<java.lang.Integer>");
		locator.setTypeMappings(mappings);
		Map<String, Object> m = new HashMap<String, Object>();
		locator.setValue(m, "p/name", "Ann");
		assertEquals("Ann", ((Person) m.get("p")).getName());
		locator.setValue(m, "ps[1]/name", "Bob");
		assertEquals("Bob", ((Person[]) m.get("ps"))[0].getName());
		locator.setValue(m, "list[1]/city", "Oslo");
		assertEquals("Oslo", ((Address) ((List) m.get("list")).get(0)).getCity());
		// an added item takes the list's item type, as a set one does
		locator.setValue(m, "nums[2]", "5");
		locator.addValue(m, "nums", "6");
		assertEquals(Arrays.asList(null, 5, 6), m.get("nums"));
	}

	/** a bean only the ASM accessor sees: both factories name their accessor class alike */
	public static class Pet {
		private String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	@Test
	public void asmAccessor() {
		// The generated accessor reads and writes a property by name and reports its declared
		// type.
		IJavaBeanByteCodeAccessor accessor = new ASMJavaBeanAccessorFactory().createAccessor(Pet.class);
		Pet pet = new Pet();
		accessor.setValue(pet, "name", "Rex");
		assertEquals("Rex", accessor.getValue(pet, "name"));
		assertEquals(String.class, accessor.getType("name"));
		// a property with only an indexed getter is left out
		assertEquals(String.class, new ASMJavaBeanAccessorFactory().createAccessor(Lines.class).getType("name"));
	}

	public static class Lines extends Pet {
		public String getLine(int i) {
			return "l" + i;
		}
	}

	public static class Toy extends Pet {
	}

	@Test
	public void javassistAccessorCreatedTwice() {
		Toy toy = new Toy();
		// Two factory instances build an accessor for the same class, and the second must still
		// produce one that sets name on a Toy.
		new JavassistJavaBeanAccessorFactory().createAccessor(Toy.class);
		new JavassistJavaBeanAccessorFactory().createAccessor(Toy.class).setValue(toy, "name", "ball");
		assertEquals("ball", toy.getName());
	}

	public static class Sealed {
		/**
		 * The constructor always throws, so a type mapping to this class can never be
		 * instantiated.
		 */
		public Sealed() {
			throw new IllegalStateException("sealed");
		}
	}

	@Test
	public void uncreatableObjectFallsBackToMap() {
		Map<String, String> mappings = new HashMap<String, String>();
		mappings.put("xpath:/s", "java:" + Sealed.class.getName());
		locator.setTypeMappings(mappings);
		Map<String, Object> m = new HashMap<String, Object>();
		// Creating the mapped Sealed fails, so the locator puts a HashMap at s instead and name is
		// still stored.
		locator.setValue(m, "s/name", "x");
		assertEquals(map("name", "x"), m.get("s"));
	}

	/**
	 * Parses an XML string, encoded as UTF-8 bytes, into a DOM Document using a default factory.
	 */
	private Document parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
	}

	@Test
	public void dom() throws Exception {
		Document doc = parse("<root><order id='7'><item sku='a'>x</item><item sku='b'>y</item></order></root>");
		// Paths start below the document element: # reads an element's text, @id reads an
		// attribute, and a step with neither returns the Element itself.
		assertEquals("x", locator.getValue(doc, "order/item/#"));
		assertEquals("y", locator.getValue(doc, "order/item[2]/#"));
		assertEquals("7", locator.getValue(doc, "order/@id"));
		assertEquals("y", locator.getValue(doc, "order/item[@sku='b']/#"));
		assertEquals("item", ((Element) locator.getValue(doc, "order/item")).getTagName());

		locator.setValue(doc, "order/@id", "8");
		assertEquals("8", doc.getDocumentElement().getElementsByTagName("order").item(0).getAttributes()
				.getNamedItem("id").getNodeValue());
		// No item has sku c, so setting it appends a third item with that attribute and the text
		// z.
		locator.setValue(doc, "order/item[@sku='c']", "z");
		assertEquals("z", locator.getValue(doc, "order/item[3]/#"));
		Element added = doc.createElement("item");
		added.setAttribute("sku", "d");
		locator.addValue(doc, "order", added);
		assertEquals(4, doc.getElementsByTagName("item").getLength());
		locator.deleteValue(doc, "order/item[@sku='a']");
		assertEquals(3, doc.getElementsByTagName("item").getLength());
		// A delete with no index or condition removes every matching item.
		locator.deleteValue(doc, "order/item");
		assertEquals(0, doc.getElementsByTagName("item").getLength());

		Document office = parse("<office><room/><room no='12'/></office>");
		// room[1] removes only the first room, leaving the one with no='12'.
		locator.deleteValue(office, "room[1]");
		assertEquals(1, office.getElementsByTagName("room").getLength());
		assertEquals("12", ((Element) office.getElementsByTagName("room").item(0)).getAttribute("no"));

		Document mixed = parse("<r><a>x<![CDATA[y]]>z</a><a>w</a></r>");
		// Setting an element's value replaces all of its text, CDATA included, so x, y and z give
		// way to NEW.
		locator.setValue(mixed, "a[1]", "NEW");
		locator.setValue(mixed, "a[2]", "TWO");
		assertEquals("NEW", mixed.getElementsByTagName("a").item(0).getTextContent());
		assertEquals("TWO", mixed.getElementsByTagName("a").item(1).getTextContent());

		// setting a node replaces every child of its name
		Document twins = parse("<r><a>1</a><a>2</a><a>3</a></r>");
		Element three = twins.createElement("a");
		three.setTextContent("new");
		locator.setValue(twins, "a", three);
		assertEquals(1, twins.getElementsByTagName("a").getLength());
		assertEquals("new", twins.getElementsByTagName("a").item(0).getTextContent());
		// nodes of another document are imported
		locator.addValue(twins, "a", parse("<x><b/><b/></x>").getElementsByTagName("b"));
		assertEquals(2, twins.getElementsByTagName("b").getLength());
		// a plain DOM node list held in a map
		Map<String, Object> m = map("nodes", parse("<r><c>x</c><c>y</c></r>").getElementsByTagName("c"));
		// A NodeList held in a map is indexed like a list, and setting nodes[2] sets the text of
		// the second c.
		locator.setValue(m, "nodes[2]", "z");
		assertEquals("z", ((org.w3c.dom.NodeList) m.get("nodes")).item(1).getTextContent());
	}

	@Test
	public void domCreatesIndexedPath() throws Exception {
		Document doc = parse("<r/>");
		// Every missing step is created, and b[2] needs two b elements, so the attribute lands on
		// the second of them.
		locator.setValue(doc, "a/b[2]/@k", "1");
		Element a = (Element) doc.getDocumentElement().getFirstChild();
		assertEquals(2, a.getElementsByTagName("b").getLength());
		assertEquals("1", ((Element) a.getElementsByTagName("b").item(1)).getAttribute("k"));
	}

	@Test
	public void servletScopes() {
		// The first step names a scope attribute, and a missing nested step becomes a map, so cart
		// holds {count=3}.
		HttpSession session = Attributes.of(HttpSession.class);
		locator.setValue(session, "cart/count", 3);
		assertEquals(map("count", 3), session.getAttribute("cart"));
		HttpServletRequest request = Attributes.of(HttpServletRequest.class);
		locator.setValue(request, "user/name", "Ann");
		assertEquals("Ann", locator.getValue(request, "user/name"));
		ServletContext application = Attributes.of(ServletContext.class);
		locator.setValue(application, "count", "1");
		assertEquals("1", application.getAttribute("count"));
		PageContext page = Attributes.of(PageContext.class);
		locator.setValue(page, "x/y", "2");
		assertEquals("2", locator.getValue(page, "x/y"));
		locator.deleteValue(page, "x");
		assertNull(page.getAttribute("x"));
	}

	@Test
	public void validator() {
		assertTrue(XPathValidator.validate("a[@b='1'][@c='2']"));
		// Each one is rejected: a step after #, index 0 (indexes start at 1), a non-numeric index,
		// an empty condition value, a trailing dot and an unclosed bracket.
		for (String bad : new String[] { "a/#/b", "a[0]", "a[x]", "a[@b=]", "a.", "a[@b=" }) {
			assertFalse(bad, XPathValidator.validate(bad));
		}
		try {
			XPathValidator.validateThrowException("a.");
			fail();
		} catch (com.peldelia.ext.data.xpath.IllegalXPathException e) {
		}
	}

	@Test
	public void startupListenerKeepsParsedPaths() throws Exception {
		File dir = folder.newFolder();
		// The listener writes into the directory named by this property, which is cleared in
		// finally so that other tests do not see it.
		System.setProperty("application.config.path", dir.getPath());
		try {
			// Reading a path parses it and caches it in XPathCacher.
			locator.getValue(new HashMap<String, Object>(), "persisted/path");
			// stop writes the cached paths to persistent_xpath.dat in that directory.
			new XPathStartupListener().stop(new RuntimeEvent());
			assertTrue(new File(dir, "persistent_xpath.dat").exists());
			// Emptying both the persistent map and the cache makes the final lookup depend on
			// start reloading the file.
			XPathCacher.getInstance().setPersistentMap(new HashMap());
			XPathCacher.getInstance().clear();
			new XPathStartupListener().start(new RuntimeEvent());
			assertTrue(XPathCacher.getInstance().get("persisted/path") != null);
		} finally {
			System.clearProperty("application.config.path");
		}
	}
}
