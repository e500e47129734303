/*
 * JUnit tests of creating data objects by type, by namespace and name, by entity name and by
 * dataset-mapped names, of reading and writing values by name, index and path with type
 * conversion, and of DataHelper date formatting and conversion. Most cases use Person from schema
 * A, which is registered once before the class runs.
 */
package com.peldelia.data.sdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;

import com.peldelia.data.sdo.impl.dataset.DataSetNameSpaceHelper;
import com.peldelia.ext.data.common.ValueConvertException;
import com.peldelia.ext.data.sdo.ExtendedType;
import com.peldelia.ext.data.sdo.IllegalDataObjectTypeException;
import com.peldelia.ext.data.sdo.helper.ExtendedDataFactory;

import commonj.sdo.DataGraph;
import commonj.sdo.DataObject;
import commonj.sdo.Type;
import commonj.sdo.helper.DataFactory;
import commonj.sdo.helper.DataHelper;
import commonj.sdo.helper.TypeHelper;

public class DataObjectTest {

	@BeforeClass
	public static void define() {
		SdoSchemas.define();
	}

	@Test
	public void createByTypeNameEntityAndDataset() {
		Type person = TypeHelper.INSTANCE.getType(SdoSchemas.NS, "Person");
		assertEquals(person, DataFactory.INSTANCE.create(person).getType());
		assertEquals(person, DataFactory.INSTANCE.create(SdoSchemas.NS, "Person").getType());
		assertEquals(person, ExtendedDataFactory.eINSTANCE.create(SdoSchemas.NS + ".Person").getType());
		// Mapping demo.people to schema A's namespace lets both the three-part create and the
		// dotted name demo.people.Person resolve Person.
		DataSetNameSpaceHelper.registerNamespaceMapping("demo.people", SdoSchemas.NS);
		try {
			assertEquals(person, ExtendedDataFactory.eINSTANCE.create("demo", "people", "Person").getType());
			assertEquals(person, ExtendedDataFactory.eINSTANCE.create("demo.people.Person").getType());
			DataSetNameSpaceHelper.registerNamespaceMapping("demo/svc/people", SdoSchemas.NS);
			assertEquals(person, ExtendedDataFactory.eINSTANCE.create(((ExtendedType) person).getEntityName()).getType());
		} finally {
			// Restores the namespace mapping to itself so that later tests resolve names as
			// before.
			DataSetNameSpaceHelper.registerNamespaceMapping(SdoSchemas.NS, SdoSchemas.NS);
		}
		try {
			// An unknown type name throws IllegalDataObjectTypeException.
			DataFactory.INSTANCE.create(SdoSchemas.NS, "Nobody");
			fail();
		} catch (IllegalDataObjectTypeException e) {
		}
		try {
			// A data type such as Int cannot be created as a data object.
			DataFactory.INSTANCE.create("commonj.sdo", "Int");
			fail();
		} catch (IllegalArgumentException e) {
		}
		DataGraph graph = ExtendedDataFactory.eINSTANCE.createGraph(person);
		assertEquals(person, graph.getRootObject().getType());
	}

	@Test
	public void valuesByNameAndIndex() {
		DataObject p = DataFactory.INSTANCE.create(SdoSchemas.NS, "Person");
		assertFalse(p.isSet("name"));
		p.set("name", "Ann");
		assertEquals("Ann", p.getString("name"));
		assertTrue(p.isSet("name"));
		// The string "42" is converted to age's int type, and the long 7 reads back as the string
		// "7".
		p.set("age", "42");
		assertEquals(42, p.getInt("age"));
		p.setLong("id", 7L);
		assertEquals("7", p.getString("id"));
		// Access by index uses the position in the type's property list.
		int nameIndex = p.getType().getProperties().indexOf(p.getType().getProperty("name"));
		assertEquals("Ann", p.getString(nameIndex));
		p.setString(nameIndex, "Bea");
		assertEquals("Bea", p.get(p.getType().getProperty("name")));
		p.unset("name");
		assertFalse(p.isSet("name"));
		assertNull(p.getString("name"));
		// level is unset but reads as its schema default, low.
		assertEquals("low", p.getString("level"));
		// age is nillable, so null is accepted and counts as set, while id is a required long
		// attribute that rejects null.
		p.set("age", null);
		assertTrue(p.isSet("age"));
		try {
			p.set(p.getType().getProperty("id"), null);
			fail();
		} catch (IllegalArgumentException e) {
		}

		p.getList("phones").add("1");
		p.getList("phones").add("2");
		assertEquals(Arrays.asList("1", "2"), p.getList("phones"));
		assertTrue(p.isSet("phones"));

		DataObject addr = p.createDataObject("addr");
		addr.set("city", "Rome");
		assertSame(p, addr.getContainer());
		// Both addr/@city and addr/city address the city attribute of the contained Address.
		assertEquals("Rome", p.getString("addr/@city"));
		assertEquals("Rome", p.getString("addr/city"));
		p.set("addr/city", "Oslo");
		assertEquals("Oslo", addr.getString("city"));

		p.setBigDecimal("age", new BigDecimal("5"));
		assertEquals(5, p.getInt("age"));
		// Either storing "x" in the int age or reading it back as an int must throw
		// ValueConvertException.
		try {
			p.set("age", "x");
			p.getInt("age");
			fail();
		} catch (ValueConvertException e) {
		}
	}

	@Test
	public void dataHelper() {
		Date date = DataHelper.INSTANCE.toDate("2008-01-02T03:04:05Z");
		// The calendar is set to UTC, so the parsed 03:04:05Z time reads as hour 3.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		calendar.setTime(date);
		assertEquals(2008, calendar.get(Calendar.YEAR));
		assertEquals(3, calendar.get(Calendar.HOUR_OF_DAY));
		assertEquals("2008-01-02", DataHelper.INSTANCE.toYearMonthDay(date));
		assertEquals("2008-01", DataHelper.INSTANCE.toYearMonth(date));
		// toDay uses the ---DD form, so the 2nd of the month gives ---02.
		assertEquals("---02", DataHelper.INSTANCE.toDay(date));
		assertEquals("2008-01-02T03:04:05.000Z", DataHelper.INSTANCE.toDateTime(date));
		assertEquals("03:04:05.000Z", DataHelper.INSTANCE.toTime(date));
		assertEquals(date, DataHelper.INSTANCE.toDate(DataHelper.INSTANCE.toDateTime(date)));
		// Calendar months are 0-based, so adding 1 gives 1 for January.
		assertEquals(1, DataHelper.INSTANCE.toCalendar("2008-01-02").get(Calendar.MONTH) + 1);

		Type intType = TypeHelper.INSTANCE.getType("commonj.sdo", "Int");
		assertEquals(5, DataHelper.INSTANCE.convert(intType, "5"));
		Type person = TypeHelper.INSTANCE.getType(SdoSchemas.NS, "Person");
		// Converting by property uses the property's long type, so "9" becomes Long 9.
		assertEquals(Long.valueOf(9), DataHelper.INSTANCE.convert(person.getProperty("id"), "9"));
		try {
			DataHelper.INSTANCE.toDate("yesterday");
			fail();
		} catch (IllegalArgumentException e) {
		}

		Type dateTime = TypeHelper.INSTANCE.getType("commonj.sdo", "DateTime");
		// Converting a Date to DateTime gives the same string as toDateTime.
		assertEquals(DataHelper.INSTANCE.toDateTime(date), DataHelper.INSTANCE.convert(dateTime, date));
		assertEquals("2008-01-02", DataHelper.INSTANCE.convert(TypeHelper.INSTANCE.getType("commonj.sdo", "YearMonthDay"), date));
		assertEquals("2008", DataHelper.INSTANCE.convert(TypeHelper.INSTANCE.getType("commonj.sdo", "Year"), calendar));
		Type dateType = TypeHelper.INSTANCE.getType("commonj.sdo", "Date");
		assertEquals(date, DataHelper.INSTANCE.convert(dateType, DataHelper.INSTANCE.toDateTime(date)));
		try {
			// Unlike toDate, which throws IllegalArgumentException on "yesterday", convert reports
			// the bad text as a ValueConvertException.
			DataHelper.INSTANCE.convert(dateType, "yesterday");
			fail();
		} catch (ValueConvertException e) {
		}
	}
}
