/*
 * Checks that XmlSerializer can read a data object when the only prior setup is the direct
 * registration in FreshStart. It also checks that an order graph and a namespace-less type survive
 * marshalling and unmarshalling. Equality is tested with EqualityHelper, which compares the two
 * graphs by value.
 */
package com.peldelia.data.sdo.fresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.peldelia.data.sdo.DataObjectPathTest;
import com.peldelia.data.sdo.SdoSchemas;
import com.peldelia.ext.data.nserialize.XmlSerializer;

import commonj.sdo.DataObject;
import commonj.sdo.helper.DataFactory;
import commonj.sdo.helper.EqualityHelper;
import commonj.sdo.helper.XSDHelper;

public class NewSerializerDataObjectTest {

	@Test
	public void readsDataObjectFirstThenRoundTrips() {
		FreshStart.registerNoteType();
		XmlSerializer serializer = new XmlSerializer();
		DataObject note = (DataObject) serializer.unmarshall("<ns_0:Note xmlns:ns_0=\"http://ex/fresh\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:type=\"ns_0:Note\"><text>hi</text></ns_0:Note>");
		assertEquals("hi", note.getString("text"));

		SdoSchemas.defineB();
		DataObject order = DataObjectPathTest.order();
		order.set("note", "n");
		order.set("no", "A1");
		String xml = serializer.marshallToString(order);
		// Passing xml as the message shows the serialized document if the graphs differ.
		assertTrue(xml, EqualityHelper.INSTANCE.equal(order, (DataObject) serializer.unmarshall(xml)));
	}

	@Test
	public void typeWithoutNamespace() {
		XSDHelper.INSTANCE.define("<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema'>"
				+ "<xsd:complexType name='Memo'><xsd:sequence><xsd:element name='text' type='xsd:string'/>"
				+ "</xsd:sequence></xsd:complexType></xsd:schema>");
		// The String cast picks the create overload that takes a URI and a name, with a null URI.
		DataObject memo = DataFactory.INSTANCE.create((String) null, "Memo");
		memo.set("text", "t");
		String xml = new XmlSerializer().marshallToString(memo);
		// A type under the null URI must serialize without an empty qualifier, and a fresh
		// serializer instance must still read it back.
		assertFalse(xml, xml.contains("::"));
		assertEquals("t", ((DataObject) new XmlSerializer().unmarshall(xml)).getString("text"));
	}
}
