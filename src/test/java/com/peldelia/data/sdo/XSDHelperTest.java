/*
 * Turns schema text into SDO types through XSDHelper and its extended form, starting from strings,
 * readers, streams, files with imports, WSDL documents and a dynamic loader. Each test then
 * inspects the resulting types, properties and XSD metadata. Every define call adds to the global
 * type registry, so each test uses its own target namespace, or none where the namespace-less path
 * is under test. SdoSchemas supplies the shared Person schema. The temporary folder gives each
 * test a fresh directory for schema files that must sit on disk.
 */
package com.peldelia.data.sdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.allavan.data.sdo.DynamicXSDLoader;
import com.peldelia.data.sdo.impl.DataObjectImpl;
import com.peldelia.data.sdo.impl.restriction.MaxLenRestriction;
import com.peldelia.ext.data.sdo.ExtendedProperty;
import com.peldelia.ext.data.sdo.helper.ExtendedXSDHelper;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Type;
import commonj.sdo.helper.DataFactory;
import commonj.sdo.helper.TypeHelper;
import commonj.sdo.helper.XSDHelper;

public class XSDHelperTest {

	/**
	 * JUnit creates this folder before each test and deletes it afterwards; write() places files
	 * inside it.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Sorting the names makes the assertions independent of the order in which define returns
	 * types.
	 */
	static List<String> names(List<?> types) {
		List<String> names = new ArrayList<String>();
		for (Object t : types) {
			names.add(((Type) t).getName());
		}
		Collections.sort(names);
		return names;
	}

	@Test
	public void defineFromText() {
		// SdoSchemas.define returns the types it defined; sorted, their names read Address, Code,
		// Person.
		assertEquals("[Address, Code, Person]", names(SdoSchemas.define()).toString());
		Type person = TypeHelper.INSTANCE.getType(SdoSchemas.NS, "Person");
		// The global element person is exposed as a global property of type Person; the true
		// argument asks for an element rather than an attribute.
		Property global = XSDHelper.INSTANCE.getGlobalProperty(SdoSchemas.NS, "person", true);
		assertEquals(person, global.getType());
		assertTrue(XSDHelper.INSTANCE.isXSD(person));
		// id maps to an XSD attribute and name to an element; the checks after them read how
		// schema declarations map onto property flags: many, containment, nullable, default value
		// and a long instance class.
		assertTrue(XSDHelper.INSTANCE.isAttribute(person.getProperty("id")));
		assertTrue(XSDHelper.INSTANCE.isElement(person.getProperty("name")));
		assertFalse(XSDHelper.INSTANCE.isAttribute(person.getProperty("name")));
		assertEquals("Person", XSDHelper.INSTANCE.getLocalName(person));
		assertEquals(SdoSchemas.NS, XSDHelper.INSTANCE.getNamespaceURI(person));
		assertTrue(person.getProperty("phones").isMany());
		assertTrue(person.getProperty("addr").isContainment());
		assertTrue(((ExtendedProperty) person.getProperty("age")).isNullable());
		assertEquals("low", person.getProperty("level").getDefault());
		assertEquals(long.class, person.getProperty("id").getType().getInstanceClass());
		Type code = TypeHelper.INSTANCE.getType(SdoSchemas.NS, "Code");
		// Code is a named simple type and therefore a data type.
		assertTrue(code.isDataType());
		// The maxLength facet reaches the code property as its first constraint, a
		// MaxLenRestriction holding 3.
		MaxLenRestriction maxLength = (MaxLenRestriction) ((ExtendedProperty) person.getProperty("code"))
				.getConstraints()[0];
		assertEquals(3, maxLength.getMaxLength());
		// a simple type does not take over the built-in lookup by class
		assertEquals("String", TypeHelper.INSTANCE.getType(String.class).getName());
	}

	/** a DataObject class a schema names as its type's instance class */
	public static class Car extends DataObjectImpl {
		/**
		 * The Type argument goes straight to DataObjectImpl; creating by class below must yield an
		 * instance of this subclass.
		 */
		public Car(Type type) {
			super(type);
		}
	}

	@Test
	public void typeFoundByInstanceClass() {
		// The sdoJava:instanceClass attribute binds the Car complex type to the nested Car class,
		// which enables lookup by class and creation by class.
		XSDHelper.INSTANCE.define("<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:sdoJava='commonj.sdo/java'"
				+ " targetNamespace='http://ex/car'><xsd:complexType name='Car' sdoJava:instanceClass='" + Car.class.getName()
				+ "'><xsd:attribute name='plate' type='xsd:string'/></xsd:complexType></xsd:schema>");
		Type car = TypeHelper.INSTANCE.getType("http://ex/car", "Car");
		assertSame(car, TypeHelper.INSTANCE.getType(Car.class));
		assertTrue(DataFactory.INSTANCE.create(Car.class) instanceof Car);
		// Binding Car as an instance class must not replace the mapping for the DataObject
		// interface itself.
		assertEquals("DataObject", TypeHelper.INSTANCE.getType(DataObject.class).getName());
	}

	@Test
	public void defineFromReaderAndStreamWithoutNamespace() throws Exception {
		String xsd = "<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema'>"
				+ "<xsd:complexType name='Note'><xsd:sequence><xsd:element name='text' type='xsd:string'/>"
				+ "</xsd:sequence></xsd:complexType><xsd:element name='note' type='Note'/></xsd:schema>";
		// Without a targetNamespace the types land under the null URI; null and the empty string
		// are treated alike for both type lookup and global property lookup.
		assertEquals("[Note]", names(XSDHelper.INSTANCE.define(new StringReader(xsd), null)).toString());
		Type note = TypeHelper.INSTANCE.getType(null, "Note");
		assertNotNull(note);
		assertSame(note, TypeHelper.INSTANCE.getType("", "Note"));
		assertEquals(note, XSDHelper.INSTANCE.getGlobalProperty(null, "note", true).getType());
		assertEquals(note, XSDHelper.INSTANCE.getGlobalProperty("", "note", true).getType());

		String xsd2 = xsd.replace("http://www.w3.org/2001/XMLSchema'>",
				"http://www.w3.org/2001/XMLSchema' targetNamespace='http://ex/stream'>").replace("type='Note'",
				"type='s:Note' xmlns:s='http://ex/stream'");
		XSDHelper.INSTANCE.define(new ByteArrayInputStream(xsd2.getBytes("UTF-8")), null);
		assertNotNull(TypeHelper.INSTANCE.getType("http://ex/stream", "Note"));
	}

	@Test
	public void groupsSimpleContentAndLocalTypesWithoutNamespace() {
		// One namespace-less schema combines a restricted simple type, an attribute group, a
		// simple-content type and a complex extension. Sub must inherit tag from Base and take by
		// from the referenced group as an attribute. price, whose type extends decimal with simple
		// content, counts as a data type.
		XSDHelper.INSTANCE.define("<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema'>"
				+ "<xsd:simpleType name='Tag'><xsd:restriction base='xsd:string'><xsd:maxLength value='4'/></xsd:restriction></xsd:simpleType>"
				+ "<xsd:attributeGroup name='Stamp'><xsd:attribute name='by' type='xsd:string'/></xsd:attributeGroup>"
				+ "<xsd:complexType name='Price'><xsd:simpleContent><xsd:extension base='xsd:decimal'>"
				+ "<xsd:attribute name='cur' type='xsd:string'/></xsd:extension></xsd:simpleContent></xsd:complexType>"
				+ "<xsd:complexType name='Base'><xsd:sequence><xsd:element name='tag' type='Tag'/></xsd:sequence></xsd:complexType>"
				+ "<xsd:complexType name='Sub'><xsd:complexContent><xsd:extension base='Base'><xsd:sequence>"
				+ "<xsd:element name='price' type='Price'/></xsd:sequence><xsd:attributeGroup ref='Stamp'/>"
				+ "</xsd:extension></xsd:complexContent></xsd:complexType></xsd:schema>");
		Type sub = TypeHelper.INSTANCE.getType(null, "Sub");
		assertTrue(sub.getProperty("tag").getType().isDataType());
		assertTrue(XSDHelper.INSTANCE.isAttribute(sub.getProperty("by")));
		assertTrue(sub.getProperty("price").getType().isDataType());
	}

	@Test
	public void defineFilesWithImport() throws Exception {
		File base = write("base.xsd", "<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema' targetNamespace='http://ex/base'>"
				+ "<xsd:complexType name='Money'><xsd:attribute name='amount' type='xsd:decimal'/></xsd:complexType></xsd:schema>");
		File order = write("order.xsd", "<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:b='http://ex/base'"
				+ " targetNamespace='http://ex/order'><xsd:import namespace='http://ex/base' schemaLocation='base.xsd'/>"
				+ "<xsd:complexType name='Order'><xsd:sequence><xsd:element name='total' type='b:Money'/>"
				+ "</xsd:sequence></xsd:complexType></xsd:schema>");
		List<?> types = ExtendedXSDHelper.eINSTANCE.define(new File[] { base, order });
		assertTrue(names(types).contains("Order"));
		Type money = TypeHelper.INSTANCE.getType("http://ex/base", "Money");
		assertSame(money, TypeHelper.INSTANCE.getType("http://ex/order", "Order").getProperty("total").getType());
	}

	/**
	 * Writes the text as UTF-8 into the temporary folder and returns the file for use as a schema
	 * location.
	 */
	private File write(String name, String text) throws Exception {
		File file = new File(folder.getRoot(), name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
		return file;
	}

	@Test
	public void defineWsdlTypes() {
		String xsd = "<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:w='http://ex/w' targetNamespace='http://ex/w'>"
				+ "<xsd:element name='getQuote'><xsd:complexType><xsd:sequence><xsd:element name='symbol' type='xsd:string'/>"
				+ "</xsd:sequence></xsd:complexType></xsd:element></xsd:schema>";
		// The element getQuote declares an anonymous complex type, and the type produced for it
		// takes the element's name.
		List<?> types = ExtendedXSDHelper.eINSTANCE.defineWSDLTypes(xsd);
		assertEquals("[getQuote]", names(types).toString());
	}

	@Test
	public void defineWithWsdlThroughOwnParser() throws Exception {
		// The schema sits inside wsdl:types; Station holds one element of a named type and one
		// with an anonymous local type, and both are checked for containment below.
		File wsdl = write("svc.wsdl", "<wsdl:definitions xmlns:wsdl='http://schemas.xmlsoap.org/wsdl/'"
				+ " xmlns:xsd='http://www.w3.org/2001/XMLSchema' targetNamespace='http://ex/svc'><wsdl:types>"
				+ "<xsd:schema targetNamespace='http://ex/svc' xmlns:s='http://ex/svc'>"
				+ "<xsd:complexType name='Item'><xsd:sequence><xsd:element name='sku' type='xsd:string'/>"
				+ "<xsd:element name='qty' type='xsd:int' maxOccurs='unbounded'/></xsd:sequence>"
				+ "<xsd:attribute name='id' type='xsd:long'/></xsd:complexType>"
				+ "<xsd:complexType name='Station'><xsd:sequence><xsd:element name='reading' type='s:Item'/>"
				+ "<xsd:element name='box'><xsd:complexType><xsd:sequence><xsd:element name='n' type='xsd:int'/>"
				+ "</xsd:sequence></xsd:complexType></xsd:element>"
				+ "</xsd:sequence></xsd:complexType>"
				+ "<xsd:element name='item' type='s:Item'/></xsd:schema></wsdl:types></wsdl:definitions>");
		List<?> types = ExtendedXSDHelper.eINSTANCE.defineWithWSDL(wsdl.toURI().toURL());
		assertTrue(names(types).contains("Item"));
		Type item = TypeHelper.INSTANCE.getType("http://ex/svc", "Item");
		// qty, with maxOccurs unbounded, becomes a many-valued property with int instance class;
		// id stays an attribute.
		assertEquals(int.class, item.getProperty("qty").getType().getInstanceClass());
		assertTrue(item.getProperty("qty").isMany());
		assertTrue(XSDHelper.INSTANCE.isAttribute(item.getProperty("id")));
		DataObject station = DataFactory.INSTANCE.create("http://ex/svc", "Station");
		// Children created for the named-type element and for the anonymous-type element both
		// report station as container, while the string element sku is not containment.
		assertSame(station, station.createDataObject("reading").getContainer());
		assertSame(station, station.createDataObject("box").getContainer());
		assertFalse(item.getProperty("sku").isContainment());
	}

	@Test
	public void dynamicLoaderReplacesType() throws Exception {
		// D is defined three times. The second definition changes an attribute and goes through
		// XSDHelper; it may throw and that is tolerated. DynamicXSDLoader then replaces D, so that
		// only attribute c remains.
		String v1 = "<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema' targetNamespace='http://ex/dyn'>"
				+ "<xsd:complexType name='D'><xsd:attribute name='a' type='xsd:string'/></xsd:complexType></xsd:schema>";
		XSDHelper.INSTANCE.define(v1);
		try {
			XSDHelper.INSTANCE.define(v1.replace("name='a'", "name='b'"));
		} catch (RuntimeException expected) {
		}
		DynamicXSDLoader.load(new ByteArrayInputStream(v1.replace("name='a'", "name='c'").getBytes("UTF-8")), null, false);
		Type d = TypeHelper.INSTANCE.getType("http://ex/dyn", "D");
		assertNotNull(d.getProperty("c"));
		assertNull(d.getProperty("a"));
	}
}
