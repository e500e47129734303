/*
 * Checks that the XSD and WSDL model loaders register SDO types in TypeHelper.INSTANCE on add,
 * replace them on modify and drop them on remove, and that SDOMetaDataParser.parse follows each
 * change. Schema text is written to files in a JUnit temporary folder and wrapped as FileResource
 * for the loaders. XSD loads wait on the loader's static finished flag, while WSDL loads are
 * checked as soon as doLoad returns.
 */
package com.peldelia.ext.data.sdo.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.peldelia.ext.data.metadata.parser.SDOMetaDataParser;
import com.peldelia.ext.runtime.metadata.SDOTypeMetaData;
import com.peldelia.ext.runtime.resource.model.IModelResource;

import commonj.sdo.Type;
import commonj.sdo.helper.TypeHelper;

public class ModelLoaderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** a model file as the host hands it to the loaders */
	static class FileResource implements IModelResource {
		private final File file;
		/**
		 * Classpath-style name for getURI, independent of where the file lies.
		 */
		private final String uri;

		FileResource(File file, String uri) {
			this.file = file;
			this.uri = uri;
		}

		/**
		 * MalformedURLException is rethrown unchecked because getURL declares no checked
		 * exception.
		 */
		public URL getURL() {
			try {
				return file.toURI().toURL();
			} catch (MalformedURLException e) {
				throw new IllegalStateException(e);
			}
		}

		public String getURI() {
			return uri;
		}

		public String getPath() {
			return file.getPath();
		}

		public InputStream getInputStream() throws IOException {
			return new FileInputStream(file);
		}
	}

	/**
	 * Writes text as UTF-8 into the temp folder, replacing an earlier file of that name;
	 * "shop.xsd" gets the URI "com/ex/shop.xsd".
	 */
	private FileResource resource(String name, String text) throws IOException {
		File file = new File(folder.getRoot(), name);
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
		return new FileResource(file, "com/ex/" + name);
	}

	/**
	 * A null namespace leaves out targetNamespace, so schema(null, "Plain", "code") declares Plain
	 * with one string attribute code in no namespace.
	 */
	private static String schema(String targetNamespace, String typeName, String attribute) {
		return "<xsd:schema xmlns:xsd='http://www.w3.org/2001/XMLSchema'"
				+ (targetNamespace == null ? "" : " targetNamespace='" + targetNamespace + "'") + ">"
				+ "<xsd:complexType name='" + typeName + "'><xsd:attribute name='" + attribute
				+ "' type='xsd:string'/></xsd:complexType></xsd:schema>";
	}

	private static void load(IModelResource[] added, IModelResource[] modified, IModelResource[] removed)
			throws InterruptedException {
		new XSDModelLoader().doLoad(added, modified, removed);
		// Polls up to 200 times, 50 ms apart, which is about 10 seconds, before the assertion
		// fails.
		for (int i = 0; i < 200 && !XSDModelLoader.isLoadFinished(); i++) {
			Thread.sleep(50);
		}
		assertTrue(XSDModelLoader.isLoadFinished());
	}

	/** one parser, as the host keeps it: it parses again only when the types' version moved on */
	private final SDOMetaDataParser parser = new SDOMetaDataParser();

	private List<String> parsedNames() {
		List<String> names = new ArrayList<String>();
		for (SDOTypeMetaData metaData : parser.parse()) {
			names.add(metaData.getName());
		}
		return names;
	}

	@Test
	public void xsdAndWsdlLoadersAndMetaData() throws Exception {
		FileResource withNamespace = resource("shop.xsd", schema("http://ex/shop", "Cart", "id"));
		FileResource noNamespace = resource("plain.xsd", schema(null, "Plain", "code"));
		load(new IModelResource[] { withNamespace, noNamespace }, null, null);
		assertNotNull(TypeHelper.INSTANCE.getType("http://ex/shop", "Cart").getProperty("id"));
		// A schema without targetNamespace registers its type under the null URI.
		assertNotNull(TypeHelper.INSTANCE.getType(null, "Plain"));

		SDOTypeMetaData[] metaData = parser.parse();
		List<String> names = parsedNames();
		assertTrue(names.toString(), names.contains("http://ex/shop#Cart") && names.contains("Plain"));
		List<String> sorted = new ArrayList<String>(names);
		java.util.Collections.sort(sorted);
		// Parse output must already be in ascending String order.
		assertEquals(sorted, names);
		for (SDOTypeMetaData type : metaData) {
			if ("Plain".equals(type.getName())) {
				// Plain's only attribute is its first property metadata.
				assertEquals("code", type.getPropertyMetaDatas()[0].getName());
			}
		}

		// Rewrites shop.xsd so Cart has total instead of id; withNamespace already points at this
		// file.
		resource("shop.xsd", schema("http://ex/shop", "Cart", "total"));
		load(null, new IModelResource[] { withNamespace }, null);
		Type cart = TypeHelper.INSTANCE.getType("http://ex/shop", "Cart");
		assertNotNull(cart.getProperty("total"));
		// Modify replaces the type rather than merging into it, so id is gone.
		assertNull(cart.getProperty("id"));

		// Both types must leave TypeHelper and a fresh parse.
		load(null, null, new IModelResource[] { withNamespace, noNamespace });
		assertNull(TypeHelper.INSTANCE.getType("http://ex/shop", "Cart"));
		assertNull(TypeHelper.INSTANCE.getType(null, "Plain"));
		names = parsedNames();
		assertTrue(names.toString(), !names.contains("http://ex/shop#Cart") && !names.contains("Plain"));

		FileResource wsdl = resource("svc.wsdl", "<wsdl:definitions xmlns:wsdl='http://schemas.xmlsoap.org/wsdl/'"
				+ " xmlns:xsd='http://www.w3.org/2001/XMLSchema' targetNamespace='http://ex/ws'><wsdl:types>"
				+ "<xsd:schema targetNamespace='http://ex/ws'><xsd:complexType name='Quote'><xsd:sequence>"
				+ "<xsd:element name='price' type='xsd:double'/></xsd:sequence></xsd:complexType></xsd:schema>"
				+ "</wsdl:types></wsdl:definitions>");
		WSDLModelLoader wsdlLoader = new WSDLModelLoader();
		// Twenty add/remove cycles on one loader check that a removed type can be registered again
		// each time.
		for (int i = 0; i < 20; i++) {
			wsdlLoader.doLoad(new IModelResource[] { wsdl }, null, null);
			assertNotNull(TypeHelper.INSTANCE.getType("http://ex/ws", "Quote"));
			assertTrue(parsedNames().contains("http://ex/ws#Quote"));
			wsdlLoader.doLoad(null, null, new IModelResource[] { wsdl });
			assertNull(TypeHelper.INSTANCE.getType("http://ex/ws", "Quote"));
			assertTrue(!parsedNames().contains("http://ex/ws#Quote"));
		}
	}
}
