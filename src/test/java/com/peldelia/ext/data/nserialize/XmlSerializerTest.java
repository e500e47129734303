/*
 * Checks that XmlSerializer turns object graphs into XML text and back through marshallToString
 * and unmarshall. It covers beans with strings, numbers, byte arrays, maps and lists, as well as
 * properties typed as Object or as an interface. It also covers shared and cyclic references, a
 * map root, Attributes copies from SAX, and a custom handler placed in the shared registry.
 * assertNodeRoundTrips takes the round trip as a function, so any serializer's round trip can be
 * checked with it.
 */
package com.peldelia.ext.data.nserialize;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

import org.junit.Test;
import org.xml.sax.helpers.AttributesImpl;

import com.peldelia.data.nserialize.impl.node.Attributes;

import com.peldelia.ext.data.nserialize.context.IMarshallingContext;
import com.peldelia.ext.data.nserialize.context.IUnmarshallingContext;
import com.peldelia.ext.data.nserialize.handler.ISerializationHandler;
import com.peldelia.ext.data.nserialize.handler.ISerializationHandlerRegistry;
import com.peldelia.ext.data.nserialize.node.ISerializationNode;
import com.peldelia.test.beans.Item;
import com.peldelia.test.beans.Node;

public class XmlSerializerTest {

	private final XmlSerializer serializer = new XmlSerializer();

	@Test
	public void beanRoundTrip() {
		Item item = new Item();
		item.setName("Bob & x");
		item.setCount(5);
		item.setData(new byte[] { 1, 2, 3 });
		Map<String, Object> props = new HashMap<String, Object>();
		props.put("k", "v");
		props.put("bytes", new byte[] { 9 });
		item.setProps(props);
		item.setTags(new ArrayList<String>(Arrays.asList("x", "y")));
		String xml = serializer.marshallToString(item);
		// The ampersand is escaped in element text, and the output declares the NS_EXS namespace.
		assertTrue(xml, xml.contains("<name>Bob &amp; x</name>"));
		assertTrue(xml, xml.contains(SerializationConstants.NS_EXS));

		Item back = (Item) serializer.unmarshall(xml);
		assertEquals("Bob & x", back.getName());
		assertEquals(5, back.getCount());
		// A property never set comes back null.
		assertNull(back.getNick());
		assertArrayEquals(new byte[] { 1, 2, 3 }, back.getData());
		assertEquals("v", back.getProps().get("k"));
		assertArrayEquals(new byte[] { 9 }, (byte[]) back.getProps().get("bytes"));
		assertEquals(Arrays.asList("x", "y"), back.getTags());

		Holder holder = new Holder();
		// Under a property declared Object, 42 must come back as an Integer and txt as a String,
		// since assertEquals compares them with equals.
		for (Object extra : new Object[] { 42, "txt" }) {
			holder.setExtra(extra);
			assertEquals(extra, ((Holder) serializer.unmarshall(serializer.marshallToString(holder))).getExtra());
		}
		holder.setExtra(new byte[] { 5, 6 });
		assertArrayEquals(new byte[] { 5, 6 }, (byte[]) ((Holder) serializer.unmarshall(serializer.marshallToString(holder))).getExtra());
	}

	public static class Task implements Runnable {
		public void run() {
		}
	}

	public static class Job {
		private Runnable task;

		public Runnable getTask() {
			return task;
		}

		public void setTask(Runnable task) {
			this.task = task;
		}
	}

	@Test
	public void typeMustFitDeclaredInterface() {
		Job job = new Job();
		job.setTask(new Task());
		String xml = serializer.marshallToString(job);
		assertTrue(((Job) serializer.unmarshall(xml)).getTask() instanceof Task);
		try {
			// Swapping in Holder, which is not a Runnable, makes unmarshalling fail with cannot
			// instantiate rather than assign a wrong type.
			serializer.unmarshall(xml.replace(Task.class.getName(), Holder.class.getName()));
			fail();
		} catch (SerializeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("cannot instantiate"));
		}
	}

	@Test
	public void attributesCopiedFromSaxAndEachOther() {
		AttributesImpl sax = new AttributesImpl();
		sax.addAttribute("urn:a", "x", "p:x", "CDATA", "1");
		// The qualified name p:x yields prefix p, and the copy keeps the value reachable by local
		// name and namespace URI.
		Attributes atts = new Attributes(sax);
		assertEquals("p", atts.getPrefix(0));
		Attributes copy = new Attributes(atts);
		assertEquals("1", copy.getValue("x", "urn:a"));
	}

	/** a property declared as Object */
	public static class Holder {
		private Object extra;

		public Object getExtra() {
			return extra;
		}

		public void setExtra(Object extra) {
			this.extra = extra;
		}
	}

	/** checks what a serializer's round trip of Node beans keeps */
	public static void assertNodeRoundTrips(UnaryOperator<Object> roundTrip) {
		// a second reference back to an object still being written
		Node self = new Node();
		// self refers to itself twice, so each reference must come back as the same restored
		// object rather than as a copy.
		self.setFriend(self);
		self.setAny(self);
		Node back = (Node) roundTrip.apply(self);
		assertSame(back, back.getFriend());
		assertSame(back, back.getAny());
		Node r = new Node();
		Node c = new Node();
		r.setFriend(c);
		// r and c point at each other, so the reference from c back to r must resolve to the
		// restored root.
		c.setFriend(r);
		c.setAny(r);
		back = (Node) roundTrip.apply(r);
		assertSame(back, back.getFriend().getFriend());
		assertSame(back, back.getFriend().getAny());

		// values under a supertype, line breaks, NaN and infinity; getFull is read-only
		Node node = new Node();
		node.setNum(5);
		node.setSer("txt");
		Node.Flat flat = new Node.Flat();
		flat.setCity("b");
		flat.setFloor("dd");
		node.setHome(flat);
		node.setName("a\nb\r\nc\td");
		node.setD(Double.NaN);
		node.setF(Float.NEGATIVE_INFINITY);
		back = (Node) roundTrip.apply(node);
		assertEquals(5, back.getNum());
		assertEquals("txt", back.getSer());
		assertEquals("b", back.getHome().getCity());
		assertEquals("dd", ((Node.Flat) back.getHome()).getFloor());
		assertEquals("a\nb\r\nc\td", back.getName());
		assertTrue(Double.isNaN(back.getD()));
		assertEquals(Float.NEGATIVE_INFINITY, back.getF(), 0);
	}

	@Test
	public void nodeRoundTrips() {
		assertNodeRoundTrips(o -> serializer.unmarshall(serializer.marshallToString(o)));
	}

	@Test
	public void mapRootWithNestedListsAndCycle() {
		Map<String, Object> root = new HashMap<String, Object>();
		List<Object> outer = new ArrayList<Object>();
		outer.add(new ArrayList<Object>(Arrays.asList("a", "b")));
		outer.add(new ArrayList<Object>(Arrays.asList("c")));
		root.put("lists", outer);
		root.put("self", root);
		String xml = serializer.marshallToString(root);
		// The map's reference to itself is written as an sdo:ref instead of being expanded again.
		assertTrue(xml, xml.contains("sdo:ref"));

		Map<?, ?> back = (Map<?, ?>) serializer.unmarshall(xml);
		assertEquals(Arrays.asList(Arrays.asList("a", "b"), Arrays.asList("c")), back.get("lists"));
		assertSame(back, back.get("self"));
	}

	public static class Money {
		/**
		 * Money has no no-argument constructor, so it relies on the handler registered below.
		 */
		final long cents;

		public Money(long cents) {
			this.cents = cents;
		}
	}

	@Test
	public void registeredHandlerIsUsed() {
		ISerializationHandler handler = new ISerializationHandler() {
			public int getOrder() {
				return 10; // the basic type handler's order
			}

			// canHandle claims Money only, leaving every other class to other handlers.
			public boolean canHandle(Class clazz) {
				return clazz == Money.class;
			}

			public void marshal(ISerializationNode node, Class clazz, Object value, IMarshallingContext ctx) {
				// The class name goes into xsi:type and the cents into the text with a trailing c,
				// so 250 becomes 250c.
				node.addAttribute("xsi", "type", SerializationConstants.NS_XSI, Money.class.getName());
				node.setText(((Money) value).cents + "c");
			}

			public Object unmarshal(ISerializationNode node, Class clazz, IUnmarshallingContext ctx) {
				String text = node.getText();
				// Drops the last character and parses the rest, so 250c gives 250.
				return new Money(Long.parseLong(text.substring(0, text.length() - 1)));
			}
		};
		// DEFAULT is a shared registry, so the handler is removed in finally to keep it from
		// reaching other tests.
		ISerializationHandlerRegistry.DEFAULT.registerHandler(handler);
		try {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("price", new Money(250));
			String xml = serializer.marshallToString(map);
			assertTrue(xml, xml.contains(">250c<"));
			assertEquals(250, ((Money) ((Map) serializer.unmarshall(xml)).get("price")).cents);
		} finally {
			ISerializationHandlerRegistry.DEFAULT.removeHandler(Money.class);
		}
	}
}
