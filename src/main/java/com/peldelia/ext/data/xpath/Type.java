/*
 * Parses a type string of the form prefix:name<argument> into a category (java, sdo, DOM element
 * or document), an implementation name, an array flag and an optional type argument. The prefix
 * defaults to java. Java names of Element, Document or commonj.sdo.DataObject are recategorised,
 * and for java types concreteness is checked once in the constructor.
 */
package com.peldelia.ext.data.xpath;

import com.peldelia.ext.data.common.ClassHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Type {
	private String typePrefix; // java, sdo, ...
	private int typeCategory = -1; // 类型
	private static int JAVA_TYPE = 1;
	private static int SDO_TYPE = 2;
	private static int ELEMENT_TYPE = 3;
	private static int DOCUMENT_TYPE = 4;

	private String typeImpl; // com.peldelia.AbstractCatalogType
	private boolean isArray;
	private boolean definedByAnnotation = false; // 类型通过注解方式在attachedType定义, 如:caculate<stringType>

	private String argumentTypeString;
	private Type argumentType;
	private boolean isConcrete;

	public Type(String type) {
		// For example, sdo:Foo gives the prefix sdo, while both :Foo and a bare Foo give java. An
		// unknown prefix leaves typeCategory at -1, so every is* check returns false.
		int splitPos = type.indexOf(":");
		if (splitPos > -1) {
			this.typePrefix = type.substring(0, splitPos);
			if (typePrefix.trim().equals(""))
				this.typePrefix = "java";

			if ("java".equals(typePrefix)) {
				typeCategory = JAVA_TYPE;
			} else if ("sdo".equals(typePrefix)) {
				typeCategory = SDO_TYPE;
			}

			this.typeImpl = type.substring(splitPos + 1);
		} else { // 默认类型
			this.typePrefix = "java";
			typeCategory = JAVA_TYPE;
			this.typeImpl = type;
		}

		// Cuts at the first [], so int[] and int[][] both become int with isArray true.
		if (typeImpl.endsWith("[]")) {
			this.isArray = true;
			typeImpl = typeImpl.substring(0, typeImpl.indexOf("[]"));
		}
		if (this.typeCategory == JAVA_TYPE
				&& Element.class.getName().equals(typeImpl))
			this.typeCategory = ELEMENT_TYPE;
		else if (this.typeCategory == JAVA_TYPE
				&& Document.class.getName().equals(typeImpl))
			this.typeCategory = DOCUMENT_TYPE;
		else if (this.typeCategory == JAVA_TYPE
				&& "commonj.sdo.DataObject".equals(typeImpl)) {// 默认类型下的sdo.dataObject类型
			typeCategory = SDO_TYPE;
			this.typePrefix = "sdo";
		}

		// 通过注解方式定义的类型
		if (typeImpl.indexOf("<") > 0) {
			// For example, java.util.ArrayList<java.lang.Integer> sets argumentTypeString to
			// java.lang.Integer and typeImpl to java.util.ArrayList; a '<' at index 0 is not
			// handled this way.
			definedByAnnotation = true;
			int startIndex = typeImpl.indexOf("<");
			int endIndex = typeImpl.lastIndexOf(">");
			argumentTypeString = typeImpl.substring(startIndex + 1, endIndex);
			typeImpl = typeImpl.substring(0, startIndex);
		}
		if (JAVA_TYPE == typeCategory) {
			Class clazz = ClassHelper.forName(typeImpl);
			// 记录该类是否可实例化
			if (ClassHelper.isConcreteClass(clazz))
				isConcrete = true;
		}
	}

	public String getTypeImpl() {
		// Keeps only the text after the first comma, trimmed, and writes it back into typeImpl, so
		// a, b becomes b and later calls see b.
		int commaPos = typeImpl.indexOf(",");
		if (commaPos > 0) {
			typeImpl = typeImpl.substring(commaPos + 1);
		}
		typeImpl = typeImpl.trim();
		return typeImpl;
	}

	public void setTypeImpl(String typeImpl) {
		this.typeImpl = typeImpl;
	}

	public boolean isArray() {
		return isArray;
	}

	public boolean isJavaBean() {
		return typeCategory == JAVA_TYPE;
	}

	public boolean isSdo() {
		return typeCategory == SDO_TYPE;
	}

	public boolean isElement() {
		return typeCategory == ELEMENT_TYPE;
	}

	public boolean isDocument() {
		return typeCategory == DOCUMENT_TYPE;
	}

	public String getTypePrefix() {
		return typePrefix;
	}

	public Type getArgumentType() {
		// The argument Type is parsed on the first call and then reused; it is null when the type
		// string had no <...> part.
		if (!definedByAnnotation) {
			return null;
		}
		if (argumentType == null) {
			argumentType = new Type(argumentTypeString);
		}
		return argumentType;
	}

	public boolean isDefinedByAnnotation() {
		return definedByAnnotation;
	}

	public boolean isConcrete() {
		return isConcrete;
	}

}
