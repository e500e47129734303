/*
 * Tests IDataContext, a named holder of a root object whose values are read and written by path,
 * as made by DataContextFactory. It covers the factory overloads and a serialization round trip,
 * typed getters and setters, and cloning. It also checks the read-only, auto-create and
 * type-mapping settings, the ContextStackImpl stack, and servlet scopes used as roots. The
 * HttpParameterMap and HttpPageMap views are tested, along with XML serialization once the startup
 * listener has run. Most checks inspect the root object directly to see what a path call built.
 */
package com.peldelia.ext.data.datacontext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.Mockito.mock;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.PageContext;

import org.apache.commons.lang.SerializationUtils;
import org.junit.Test;

import com.allavan.data.datacontext.DataContextFactory;
import com.allavan.data.datacontext.DataContextOperationException;
import com.allavan.data.datacontext.IDataContext;
import com.allavan.data.serialize.XMLSerializer;
import com.allavan.data.xpath.XPathLocatorException;
import com.allavan.runtime.core.RuntimeEvent;
import com.peldelia.data.sdo.SdoSchemas;
import com.peldelia.ext.data.datacontext.http.HttpPageMap;
import com.peldelia.ext.data.datacontext.http.HttpParameterMap;
import com.peldelia.ext.data.datacontext.startup.DataContextStartupListener;
import com.peldelia.test.Attributes;

import commonj.sdo.DataObject;
import commonj.sdo.helper.TypeHelper;

public class DataContextTest {

	/**
	 * A name alone gives a Map root, and an explicit root is kept as is. A null root alone yields
	 * null, while a name with a null root throws. Serialized bytes rebuild both the name and the
	 * data.
	 */
	@Test
	public void factory() {
		IDataContext named = DataContextFactory.create("ctx");
		assertEquals("ctx", named.getName());
		assertTrue(named.getRootObject() instanceof Map);
		Map<String, Object> root = new HashMap<String, Object>();
		assertSame(root, DataContextFactory.create(root).getRootObject());
		assertSame(root, DataContextFactory.create("r", root).getRootObject());
		assertNull(DataContextFactory.create((Object) null));
		try {
			DataContextFactory.create("r", null);
			fail();
		} catch (RuntimeException e) {
		}
		named.set("x/y", "5");
		IDataContext back = DataContextFactory.create(SerializationUtils.serialize(named));
		assertEquals("ctx", back.getName());
		assertEquals("5", back.get("x/y"));
	}

	@Test
	public void valuesByPath() throws Exception {
		IDataContext ctx = DataContextFactory.create("ctx");
		ctx.set("x/y", "5");
		assertEquals(Collections.singletonMap("x", Collections.singletonMap("y", "5")), ctx.getRootObject());
		assertEquals(5, ctx.getInt("x/y"));
		// The date string is parsed, and only the year is checked.
		ctx.setDate("d", "2020-01-02");
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(ctx.getDate("d"));
		assertEquals(2020, calendar.get(Calendar.YEAR));
		ctx.setBigDecimal("amount", "1.50");
		// BigDecimal.equals compares scale, so the stored value must keep 1.50 and not become 1.5.
		assertEquals(new BigDecimal("1.50"), ctx.getBigDecimal("amount"));
		ctx.setBytes("raw", new byte[] { 1 });
		assertArrayEquals(new byte[] { 1 }, ctx.getBytes("raw"));
		// An array given to setList becomes a list that add can extend.
		ctx.setList("list", new String[] { "a" });
		ctx.add("list", "b");
		assertEquals(Arrays.asList("a", "b"), ctx.getList("list"));
		// createObject builds an instance of the given class at the path, creating m on the way,
		// and the new list is empty.
		assertTrue(ctx.createObject("m/n", ArrayList.class) instanceof ArrayList);
		assertTrue(ctx.isEmpty("m/n"));
		ctx.setNull("none");
		assertTrue(ctx.isNull("none"));
		ctx.deleteObject("x/y");
		assertNull(ctx.get("x/y"));
		// The clone is independent: data, the read-only flag and type mappings changed on it leave
		// the original untouched, while values copied before the clone still read back.
		IDataContext copy = (IDataContext) ctx.clone();
		assertEquals("1.50", copy.getString("amount"));
		copy.set("onlyInClone", 1);
		copy.setReadOnly(true);
		copy.addTypeMapping("xpath:/t", "java:java.util.TreeMap");
		assertNull(ctx.get("onlyInClone"));
		assertFalse(ctx.isReadOnly());
		assertTrue(ctx.getTypeMappings().isEmpty());

		SdoSchemas.define();
		// With an SDO type, createObject returns a DataObject, and later paths through p set its
		// properties rather than map entries.
		DataObject person = ctx.createObject("p", TypeHelper.INSTANCE.getType(SdoSchemas.NS, "Person"));
		ctx.set("p/name", "Ann");
		assertEquals("Ann", person.getString("name"));
		assertSame(person, ctx.getDataObject("p"));
	}

	@Test
	public void attributes() {
		DataContextImpl ctx = (DataContextImpl) DataContextFactory.create("ctx");
		ctx.setReadOnly(true);
		// Every mutator, typed setters included, is refused with the same message while the
		// context is read-only.
		for (Runnable change : new Runnable[] { () -> ctx.set("a", 1), () -> ctx.add("a", 1),
				() -> ctx.deleteObject("a"), () -> ctx.createObject("a", HashMap.class), () -> ctx.setInt("a", 1) }) {
			try {
				change.run();
				fail();
			} catch (DataContextOperationException e) {
				assertEquals("This DataContext is read only", e.getMessage());
			}
		}
		ctx.setReadOnly(false);
		// With auto-create off, a path whose first step is missing throws instead of building
		// maps.
		ctx.setAutoCreatePath(false);
		try {
			ctx.set("new/path", 1);
			fail();
		} catch (XPathLocatorException e) {
			assertTrue(e.getMessage().startsWith("Path 'new/path' is incomplete"));
		}
		ctx.setAutoCreatePath(true);
		// The mapping makes the created t a TreeMap instead of the default map.
		ctx.addTypeMapping("xpath:/t", "java:java.util.TreeMap");
		ctx.set("t/k", "v");
		assertTrue(ctx.get("t") instanceof TreeMap);
		ctx.setContextDomain("orders");
		assertEquals("orders", ctx.getContextDomain());
	}

	@Test
	public void contextStack() {
		ContextStackImpl stack = new ContextStackImpl();
		assertNotNull(stack.getUniqueID());
		// Pushing a plain Map wraps it in a new data context and returns that context; indexOf
		// counts from the bottom, where first is 0.
		IDataContext first = stack.push(new HashMap<String, Object>());
		IDataContext second = DataContextFactory.create("second");
		stack.push(second);
		assertSame(second, stack.peek());
		assertEquals(0, stack.indexOf(first));
		assertEquals(1, stack.indexOf(second));
		assertSame(first, stack.get(0));
		assertEquals(2, stack.size());
		assertSame(second, stack.pop());
		assertSame(first, stack.pop());
		// Popping an empty stack returns null rather than throwing, and the stack stays usable
		// afterwards.
		assertNull(stack.pop());
		stack.push(second);
		assertEquals(1, stack.size());
	}

	@Test
	public void servletRoots() {
		HttpSession session = Attributes.of(HttpSession.class);
		// Each servlet object serves as a root with its attributes as top-level entries, and a
		// missing nested step becomes a map.
		DataContextFactory.create("s", session).set("cart/count", 3);
		assertEquals(Collections.singletonMap("count", 3), session.getAttribute("cart"));
		HttpServletRequest request = Attributes.of(HttpServletRequest.class);
		DataContextFactory.create("r", request).set("user", "ann");
		assertEquals("ann", request.getAttribute("user"));
		ServletContext application = Attributes.of(ServletContext.class);
		DataContextFactory.create("a", application).set("n", 1);
		assertEquals(1, application.getAttribute("n"));
		PageContext page = Attributes.of(PageContext.class);
		DataContextFactory.create("p", page).set("v/w", "x");
		// A second context over the same page sees the value, because it lives in the page
		// attributes.
		assertEquals("x", DataContextFactory.create("p", page).get("v/w"));
	}

	@Test
	public void mapViews() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user", new String[] { "ann", "bob" });
		HttpParameterMap parameterMap = new HttpParameterMap(params);
		assertArrayEquals(new String[] { "ann", "bob" }, (String[]) parameterMap.get("user"));
		// A bare name returns the whole String array, while user[2] picks the second value; size
		// and keySet show only the real key.
		assertEquals("bob", parameterMap.get("user[2]"));
		assertEquals(1, parameterMap.size());
		assertEquals(Collections.singleton("user"), parameterMap.keySet());
		// put and remove write through to the wrapped map.
		parameterMap.put("age", "3");
		assertEquals("3", params.get("age"));
		assertEquals("3", parameterMap.remove("age"));
		assertFalse(params.containsKey("age"));

		PageContext page = Attributes.of(PageContext.class);
		HttpPageMap pageMap = new HttpPageMap(page);
		pageMap.put("title", "Home");
		assertEquals("Home", page.getAttribute("title"));
		assertEquals("Home", pageMap.get("title"));
		pageMap.put("heading", "Home");
		// values is not de-duplicated, so two keys holding the same value give two entries.
		assertEquals(2, pageMap.values().size());

		// clear empties the page scope alone
		final Map<String, Object> inPage = new HashMap<String, Object>();
		inPage.put("title", "P");
		inPage.put("note", "P");
		final Map<String, Object> inRequest = new HashMap<String, Object>(Collections.singletonMap("title", "R"));
		// The mock fakes scopes: two-argument removeAttribute clears only the page map, while the
		// one-argument form also clears the request map. The surviving title=R therefore shows
		// that clear uses the scoped form on names from getAttributeNamesInScope.
		PageContext scoped = mock(PageContext.class, invocation -> {
			Object[] args = invocation.getArguments();
			switch (invocation.getMethod().getName()) {
			case "getAttributeNamesInScope":
				return Collections.enumeration(inPage.keySet());
			case "removeAttribute":
				inPage.remove(args[0]);
				if (args.length == 1) {
					inRequest.remove(args[0]);
				}
				return null;
			default:
				return null;
			}
		});
		new HttpPageMap(scoped).clear();
		assertTrue(inPage.isEmpty());
		assertEquals("R", inRequest.get("title"));
	}

	@Test
	public void xmlSerializationAfterStartup() {
		// The listener is started first, and the XML round trip then has to yield a
		// DataContextImpl still holding x/y.
		new DataContextStartupListener().start(new RuntimeEvent());
		IDataContext ctx = DataContextFactory.create("ctx");
		ctx.set("x/y", "5");
		XMLSerializer serializer = new XMLSerializer();
		String xml = serializer.marshallToString(ctx);
		IDataContext back = (IDataContext) serializer.unmarshall(xml);
		assertTrue(xml, back instanceof DataContextImpl);
		assertEquals("5", back.get("x/y"));
	}
}
