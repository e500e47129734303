package com.peldelia.example;

import com.allavan.data.datacontext.DataContextFactory;
import com.allavan.data.datacontext.IDataContext;

import commonj.sdo.DataObject;
import commonj.sdo.helper.DataFactory;
import commonj.sdo.helper.XMLHelper;
import commonj.sdo.helper.XSDHelper;

/**
 * The README's example: the library used as a caller would use it. It shows, and is not a test.
 */
public class Example {

	/**
	 * The schema must be defined before create, because create looks the type up by namespace and
	 * name.
	 */
	public static void main(String[] args) {
		// define a type from a small XSD
		XSDHelper.INSTANCE.define("<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema'"
				+ " xmlns:s='http://example/shop' targetNamespace='http://example/shop'>"
				+ "<xsd:complexType name='Customer'><xsd:sequence>"
				+ "<xsd:element name='name' type='xsd:string'/><xsd:element name='visits' type='xsd:int'/>"
				+ "<xsd:element name='address' type='s:Address' minOccurs='0'/></xsd:sequence></xsd:complexType>"
				+ "<xsd:complexType name='Address'><xsd:attribute name='city' type='xsd:string'/></xsd:complexType>"
				+ "</xsd:schema>");

		// create a DataObject and set values by path
		DataObject customer = DataFactory.INSTANCE.create("http://example/shop", "Customer");
		customer.set("name", "Ann");
		customer.set("visits", "3");
		// address is optional in the schema and starts unset, so it is created before
		// "address/city" is set.
		customer.createDataObject("address");
		customer.set("address/city", "Lisbon");

		// hold it in a data context and read values back
		IDataContext context = DataContextFactory.create("session");
		// Later paths pass through the context's map into the DataObject's own properties.
		context.set("shop/customer", customer);
		System.out.println("name:   " + context.getString("shop/customer/name"));
		System.out.println("visits: " + context.getInt("shop/customer/visits"));
		System.out.println("city:   " + context.getString("shop/customer/address/city"));

		// print its XML
		System.out.println(XMLHelper.INSTANCE.save(customer, "http://example/shop", "customer"));
	}
}
