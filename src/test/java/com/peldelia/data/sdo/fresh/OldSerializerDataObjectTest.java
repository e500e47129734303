/*
 * Runs the same fresh-start sequence against the older XMLSerializer, whose format marks the root
 * with __type and __id attributes. The sdo: prefix there carries uri#name of a data object type,
 * and java: carries a Java class. After that it round-trips an order graph and a Person whose
 * many-valued phones was never set.
 */
package com.peldelia.data.sdo.fresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.allavan.data.serialize.XMLSerializer;
import com.peldelia.data.sdo.DataObjectCopyAndXmlTest;
import com.peldelia.data.sdo.DataObjectPathTest;
import com.peldelia.data.sdo.SdoSchemas;

import commonj.sdo.DataObject;
import commonj.sdo.helper.DataFactory;
import commonj.sdo.helper.EqualityHelper;

public class OldSerializerDataObjectTest {

	@Test
	public void readsDataObjectFirstThenRoundTrips() {
		FreshStart.registerNoteType();
		XMLSerializer serializer = new XMLSerializer();
		DataObject note = (DataObject) serializer.unmarshall("<__root __type=\"sdo:http://ex/fresh#Note\" __id=\"1\">"
				+ "<text __type=\"java:java.lang.String\">hi</text></__root>");
		assertEquals("hi", note.getString("text"));

		SdoSchemas.defineB();
		DataObject order = DataObjectPathTest.order();
		order.set("note", "n");
		String xml = serializer.marshallToString(order);
		DataObject back = (DataObject) serializer.unmarshall(xml);
		assertTrue(xml, EqualityHelper.INSTANCE.equal(order, back));
		// Checks the items contained in the order after reading it back.
		DataObjectCopyAndXmlTest.assertContainedItems(back);

		SdoSchemas.define();
		DataObject person = DataFactory.INSTANCE.create(SdoSchemas.NS, "Person");
		person.set("name", "Kim");
		// The second argument names the root element; phones must come back empty and still unset.
		DataObject personBack = (DataObject) serializer.unmarshall(serializer.marshallToString(person, "person"));
		assertTrue(personBack.getList("phones").isEmpty());
		assertFalse(personBack.isSet("phones"));
	}
}
