package com.peldelia.data.sdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.junit.BeforeClass;
import org.junit.Test;

import com.peldelia.data.sdo.impl.SDOUtil;
import com.peldelia.data.sdo.impl.restriction.ValidationError;
import com.peldelia.ext.data.sdo.helper.ExtendedXMLHelper;

import commonj.sdo.DataObject;
import commonj.sdo.Type;
import commonj.sdo.helper.CopyHelper;
import commonj.sdo.helper.DataFactory;
import commonj.sdo.helper.EqualityHelper;
import commonj.sdo.helper.TypeHelper;
import commonj.sdo.helper.XMLDocument;
import commonj.sdo.helper.XMLHelper;

public class DataObjectCopyAndXmlTest {

	@BeforeClass
	public static void define() {
		SdoSchemas.define();
		SdoSchemas.defineB();
	}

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
		DataObject copy = CopyHelper.INSTANCE.copy(order);
		assertTrue(EqualityHelper.INSTANCE.equal(order, copy));
		assertNotSame(order.getDataObject("main"), copy.getDataObject("main"));
		assertSame(copy, copy.getDataObject("main").getContainer());
		assertSame(copy, ((DataObject) copy.getList("items").get(0)).getContainer());
		copy.set("color", "blue");
		assertEquals("red", order.getString("color"));
		assertFalse(EqualityHelper.INSTANCE.equal(order, copy));

		DataObject shallow = CopyHelper.INSTANCE.copyShallow(order);
		assertEquals("n", shallow.getString("note"));
		assertFalse(shallow.isSet("main"));
		assertTrue(EqualityHelper.INSTANCE.equalShallow(order, shallow));
		SdoSchemas.define();
		DataObject nice = DataFactory.INSTANCE.create(SdoSchemas.NS, "Person");
		DataObject genoa = DataFactory.INSTANCE.create(SdoSchemas.NS, "Person");
		assertTrue(EqualityHelper.INSTANCE.equalShallow(nice, genoa));
		genoa.getList("phones");
		assertTrue(EqualityHelper.INSTANCE.equalShallow(nice, genoa));
		nice.getList("phones").add("Nice");
		genoa.getList("phones").add("Genoa");
		assertFalse(EqualityHelper.INSTANCE.equalShallow(nice, genoa));

		DataObject empty = DataFactory.INSTANCE.create(SdoSchemas.NS_B, "Order");
		DataObject emptyList = DataFactory.INSTANCE.create(SdoSchemas.NS_B, "Order");
		emptyList.getList("items");
		assertTrue(EqualityHelper.INSTANCE.equal(empty, emptyList));
	}

	@Test
	public void xmlSaveAndLoad() throws Exception {
		DataObject order = order();
		String xml = XMLHelper.INSTANCE.save(order, SdoSchemas.NS_B, "order");
		assertTrue(xml, xml.contains("A1"));
		XMLDocument doc = XMLHelper.INSTANCE.load(xml);
		DataObject back = doc.getRootObject();
		assertEquals("A1", back.getString("no"));
		assertTrue(EqualityHelper.INSTANCE.equal(order, back));
		assertContainedItems(back);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		XMLHelper.INSTANCE.save(XMLHelper.INSTANCE.createDocument(order, SdoSchemas.NS_B, "order"), out, null);
		DataObject fromStream = XMLHelper.INSTANCE.load(new ByteArrayInputStream(out.toByteArray())).getRootObject();
		assertTrue(EqualityHelper.INSTANCE.equal(order, fromStream));

		Type orderType = TypeHelper.INSTANCE.getType(SdoSchemas.NS_B, "Order");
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
		assertSame(back.getList("items").get(1), back.getDataObject("pick"));
		assertTrue(EqualityHelper.INSTANCE.equal(order, back));
	}

	@Test
	public void javaSerialization() throws Exception {
		DataObject order = order();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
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
		assertSame(order.getType().getProperty("items"), first.getContainmentProperty());
		first.detach();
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
		assertEquals(0, SDOUtil.validate(checked).length);

		checked.set("code", "ABCD");
		checked.set("qty", 11);
		checked.set("price", new BigDecimal("1234.567"));
		checked.set("color", "blue");
		checked.set("level", 3);
		checked.set("zip", "x123");
		ValidationError[] errors = SDOUtil.validate(checked);
		assertEquals(6, errors.length);
		assertEquals("ABCD", errors[0].actual);
		assertEquals("maxLength", errors[0].constraint.getName());
		checked.set("price", new BigDecimal("12.345"));
		assertEquals(6, SDOUtil.validate(checked).length);
		checked.set("price", new BigDecimal("999.99"));
		assertEquals(5, SDOUtil.validate(checked).length);
	}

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
		DataObject fromMap = SDOUtil.convertToDataObject(map, itemType);
		assertEquals(7, fromMap.getInt("id"));
		assertEquals("seven", fromMap.getString("name"));
		assertEquals(3, SDOUtil.convertToDataObject(new ItemBean(), itemType).getInt("id"));
	}
}
