/*
 * An SDO property marked as an element that keeps its type as an unresolved string while parsing.
 * On resolve it turns that string into a type by asking the global type helper. A type not yet
 * registered is recorded as a TypeReference instead.
 */
package com.peldelia.xml.parser.xsd.sdo.mapping;

import com.peldelia.data.sdo.impl.PropertyImpl;
import com.peldelia.data.sdo.impl.TypeReference;
import com.peldelia.data.sdo.impl.helper.TypeHelperImpl;
import com.peldelia.ext.xml.parser.IAssembler;
import com.peldelia.xml.parser.xsd.IResolvable;
import com.peldelia.xml.parser.xsd.IXSDObject;
import com.peldelia.xml.parser.xsd.IXSDObjectVisitor;

import commonj.sdo.Type;

public class Element extends PropertyImpl implements IXSDObject, IResolvable {

	public void accept(IXSDObjectVisitor visitor) {
		visitor.visit(this);
	}

	private IAssembler assembler;

	public IAssembler getAssembler() {
		return assembler;
	}

	public void setAssembler(IAssembler assembler) {
		this.assembler = assembler;
	}

	public Element() {
		this.setElement(true);
		this.setAttribute(false);
	}

	/**
	 * Holds the type reference exactly as read. resolve applies it only when it is non-null and
	 * non-empty.
	 */
	private String unResolvedType;

	public String getUnResolvedType() {
		return unResolvedType;
	}

	public void setUnResolvedType(String unResolvedType) {
		this.unResolvedType = unResolvedType;
	}

	@Override
	public void prepare() {

	}

	@Override
	public void resolve() {
		// the unresolved type is held as "uri#typeName"
		if(unResolvedType != null && unResolvedType.length() > 0) {
			int idx = unResolvedType.indexOf("#");
			// Everything before the first '#' is the URI and everything after is the type name, so
			// "ns#Order" yields URI "ns" and name "Order".
			String uri = unResolvedType.substring(0, idx);
			String typeName = unResolvedType.substring(idx + 1);
			Type type = TypeHelperImpl.eINSTANCE.getType(uri, typeName);
			if(type != null) {
				// Containment follows the type: a non-data type makes this element contain its
				// value, and a data type does not.
				this.setType(type);
				this.setContainment(!type.isDataType()); // 命名复杂类型的元素, 同XSD的定义方式
			}
			else {
				// The URI and name are recorded in a TypeReference when the lookup finds nothing
				// yet, and containment is left unchanged.
				this.setType(new TypeReference(uri, typeName));
			}
		}
		
		this.assembler = null;
	}

}
