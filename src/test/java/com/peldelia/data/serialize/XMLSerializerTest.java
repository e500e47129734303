/*
 * Covers the older XMLSerializer on plain Java objects: a bean with many field kinds, DOM-element
 * and map roots, refusal of a root collection, the extended serializer's options, reserialization,
 * and a custom handler. item() builds the sample and assertItem checks every field after a round
 * trip, so the two must change together. Handlers go into the static SerializationHandlerRegistry,
 * so a registration stays in effect beyond its own test.
 */
package com.peldelia.data.serialize;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.w3c.dom.Element;

import com.allavan.data.serialize.XMLSerializer;
import com.allavan.system.utility.XmlUtil;
import com.peldelia.ext.data.nserialize.XmlSerializerTest;
import com.peldelia.ext.data.serialize.ExtendedXMLSerializer;
import com.peldelia.ext.data.serialize.ISerializationHandler;
import com.peldelia.ext.data.serialize.SerializationHandlerRegistry;
import com.peldelia.ext.data.serialize.SerializeOption;
import com.peldelia.ext.data.serialize.XMLSerializerHelper;
import com.peldelia.ext.data.serialize.marshal.IMarshallingContext;
import com.peldelia.ext.data.serialize.marshal.IMarshallingNode;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingContext;
import com.peldelia.ext.data.serialize.unmarshal.IUnmarshallingNode;
import com.peldelia.test.beans.Item;
import com.peldelia.test.beans.Person;

public class XMLSerializerTest {

	/**
	 * JUnit makes a new test instance per method, so this serializer is shared only within one
	 * test.
	 */
	private final XMLSerializer serializer = new XMLSerializer();

	private Item item() throws Exception {
		Item item = new Item();
		// The name contains & and < to exercise escaping; nick is left null.
		item.setName("Bob & <Co>");
		item.setCount(5);
		item.setTags(new ArrayList<String>(Arrays.asList("a", "b")));
		item.setCodes(new LinkedHashSet<String>(Arrays.asList("x")));
		item.setScores(new int[] { 3, 4 });
		Map<String, Object> props = new HashMap<String, Object>();
		props.put("k", "v");
		props.put("n", new HashMap<String, Object>(Collections.singletonMap("m", "1")));
		item.setProps(props);
		item.setColor(Item.Color.GREEN);
		item.setData(new byte[] { 1, -2, 127 });
		item.setNote(XmlUtil.parseStrings("<note lang='en'>hi<b>there</b></note>", "UTF-8").getDocumentElement());
		Item friend = new Item();
		friend.setName("Al");
		// friend and other point at one object, so the output must carry a reference and reading
		// must restore identity.
		item.setFriend(friend);
		item.setOther(friend);
		return item;
	}

	private void assertItem(Item back) {
		assertEquals("Bob & <Co>", back.getName());
		assertEquals(5, back.getCount());
		assertNull(back.getNick());
		assertEquals(Arrays.asList("a", "b"), back.getTags());
		assertEquals(Collections.singleton("x"), back.getCodes());
		assertArrayEquals(new int[] { 3, 4 }, back.getScores());
		assertEquals("v", back.getProps().get("k"));
		assertEquals(Collections.singletonMap("m", "1"), back.getProps().get("n"));
		assertEquals(Item.Color.GREEN, back.getColor());
		assertArrayEquals(new byte[] { 1, -2, 127 }, back.getData());
		assertEquals("note", back.getNote().getTagName());
		assertEquals("en", back.getNote().getAttribute("lang"));
		assertEquals("there", back.getNote().getElementsByTagName("b").item(0).getTextContent());
		assertEquals("Al", back.getFriend().getName());
		assertSame(back.getFriend(), back.getOther());
	}

	@Test
	public void beanRoundTrip() throws Exception {
		String xml = serializer.marshallToString(item());
		// The root carries the java: class name and id 1. A null field becomes an empty element
		// marked __isNullOrEmpty="null", and the second reference to friend appears as __refid.
		assertTrue(xml, xml.startsWith("<__root __type=\"java:" + Item.class.getName() + "\" __id=\"1\">"));
		assertTrue(xml, xml.contains("<nick __isNullOrEmpty=\"null\"/>"));
		assertTrue(xml, xml.contains("__refid="));
		assertItem((Item) serializer.unmarshall(xml));
		// The same text is read from a String, a Reader and a UTF-8 byte stream.
		assertItem((Item) serializer.unmarshall(new StringReader(xml)));
		assertItem((Item) serializer.unmarshall(new ByteArrayInputStream(xml.getBytes("UTF-8"))));

		String xsi = "http://www.w3.org/2001/XMLSchema-instance";
		Item nil = new Item();
		// A DOM note carrying xsi:nil goes through two full round trips, so the namespaced
		// attribute must survive rereading output that was produced by reading.
		nil.setNote(XmlUtil.parseStrings("<r xmlns:xsi='" + xsi + "'><v xsi:nil='true'/></r>", "UTF-8").getDocumentElement());
		for (int i = 0; i < 2; i++) {
			nil = (Item) serializer.unmarshall(serializer.marshallToString(nil));
			assertEquals("true", ((Element) nil.getNote().getFirstChild()).getAttributeNS(xsi, "nil"));
		}
	}

	@Test
	public void nodeRoundTrips() {
		// Reuses the node round-trip cases of the newer serializer's test with a function that
		// marshals under root name root and reads back.
		XmlSerializerTest.assertNodeRoundTrips(o -> serializer.unmarshall(serializer.marshallToString(o, "root")));
	}

	@Test
	public void domElementRoundTrip() throws Exception {
		Element element = serializer.marshall(item(), "item");
		assertEquals("item", element.getTagName());
		assertItem((Item) serializer.unmarshall(element));
	}

	@Test
	public void mapRoot() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("b", 2);
		map.put("a", Arrays.asList("x", "y"));
		String xml = serializer.marshallToString(map, "data");
		// Keys are written in sorted order, so a comes before b even though b was put first.
		assertTrue(xml, xml.indexOf("<a") < xml.indexOf("<b"));
		assertEquals(map, serializer.unmarshall(xml));

		// keys that cannot be compared with each other
		Map<Object, Object> mixed = new HashMap<Object, Object>();
		// The Character key comes back as the String "c", so the expected map uses String keys for
		// both entries.
		mixed.put('c', "1");
		mixed.put("b", "2");
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("c", "1");
		expected.put("b", "2");
		assertEquals(expected, serializer.unmarshall(serializer.marshallToString(mixed, "data")));
	}

	@Test
	public void rootCollectionIsRefused() {
		try {
			// A list at the root is rejected with UnsupportedOperationException instead of being
			// written.
			serializer.marshallToString(new ArrayList<Object>(Arrays.asList(1)));
			fail();
		} catch (UnsupportedOperationException e) {
		}
	}

	@Test
	public void extendedOptionsAndReserialize() {
		ExtendedXMLSerializer extended = new ExtendedXMLSerializer();
		SerializeOption option = new SerializeOption();
		option.setVerbose(false);
		// With makePrimitiveAsAttribute, the primitive fields become attributes of the p element.
		option.setMakePrimitiveAsAttribute(true);
		extended.setOption(option);
		Person person = new Person();
		person.setName("Ann");
		person.setAge(7);
		String xml = extended.marshallToString(person, "p");
		assertTrue(xml, xml.contains(" name=\"Ann\"") && xml.contains(" age=\"7\""));

		// marshallToNode returns the node tree instead of text; a one-element list gives exactly
		// one child.
		IMarshallingNode node = new ExtendedXMLSerializer().marshallToNode(Arrays.asList("x"), "list");
		assertEquals(1, node.getChildren().size());

		String nested = new XMLSerializer().marshallToString(new HashMap<String, Object>(
				Collections.singletonMap("l", new ArrayList<String>(Arrays.asList("x", "y")))));
		// Reserializing output produced by XMLSerializer must reproduce it exactly, here for a map
		// holding a list.
		assertEquals(nested, XMLSerializerHelper.reserialize(nested));
	}

	public static class Upper {
		private final String text;

		public Upper(String text) {
			this.text = text;
		}
	}

	@Test
	public void registeredHandlerIsUsed() {
		// canHandle matches only Upper. marshal writes the type attribute and the upper-cased text
		// and adds no child nodes. unmarshal builds the value from the text, marks the node done
		// and has the parent's handler store it.
		SerializationHandlerRegistry.registerHandler(new ISerializationHandler() {
			public List<IMarshallingNode> marshal(IMarshallingNode node, IMarshallingContext context) {
				node.addAttribute("__type", "java:" + Upper.class.getName());
				node.setText(((Upper) node.getValue()).text.toUpperCase());
				return Collections.emptyList();
			}

			public void unmarshal(IUnmarshallingNode node, IUnmarshallingContext context) {
				node.setUnmarshalled(true);
				node.setValue(new Upper(node.getText()));
				node.getParent().getHandler().setChildValue(node, context);
			}

			public void setChildValue(IUnmarshallingNode node, IUnmarshallingContext context) {
			}

			public int getOrder() {
				return 4; // the map handler's order
			}

			public boolean canHandle(Class clazz) {
				return clazz == Upper.class;
			}
		});
		String xml = serializer.marshallToString(Collections.singletonMap("u", new Upper("abc")));
		// The element content is ABC, and reading back yields an Upper holding ABC, because
		// unmarshal builds from the written text.
		assertTrue(xml, xml.contains(">ABC<"));
		Map back = (Map) serializer.unmarshall(xml);
		assertEquals("ABC", ((Upper) back.get("u")).text);
	}
}
