/*
 * Holds the per-evaluation state of one parsed xpath: one array slot per pointer in the
 * PointerList, indexed by the pointer's position, for its resolved value, its Type and whether it
 * was auto-created. Slot 0 carries the root value. Callers walk the list by moving the current
 * pointer with getNextPointer and getPreviousPointer, which return null past either end. Lenient
 * and auto-create flags, type mappings and an index offset travel with the same state.
 */
package com.peldelia.data.xpath.impl;

import com.peldelia.data.xpath.impl.pointer.NarrowPointer;
import com.peldelia.data.xpath.impl.pointer.PointerList;
import com.peldelia.ext.data.xpath.Pointer;
import com.peldelia.ext.data.xpath.Type;
import com.peldelia.ext.data.xpath.XPathContext;

import java.util.Map;

public class XPathContextImpl implements XPathContext {

	private String xpath;

	private PointerList pointerList;

	private Object[] pointerValues;

	private Type[] valueTypes;

	private boolean[] pointerValuesIsAutoCreate;

	private Map<String, String> typeMappings;

	private Pointer currentPointer;

	private boolean lenient;

	private boolean autoCreate;

	public XPathContextImpl(Object rootValue, String xpath, PointerList xpathList) {
		this.xpath = xpath;
		this.pointerList = xpathList;
		// All three arrays match the list size, so the list must hold at least one pointer or the
		// root assignment below fails.
		int pointerLength = xpathList.size();
		pointerValues = new Object[pointerLength];
		pointerValues[0] = rootValue;
		currentPointer = xpathList.firstPointer();
		valueTypes = new Type[pointerLength];
		pointerValuesIsAutoCreate = new boolean[pointerLength];
	}

	public Object getPointerValue(Pointer pointer) {
		// Pointers must be NarrowPointer instances whose position lies within 0..size-1.
		return pointerValues[((NarrowPointer) pointer).getPosition()];
	}

	public void setPointerValue(Pointer pointer, Object value) {
		pointerValues[((NarrowPointer) pointer).getPosition()] = value;
	}

	public void setValueType(Pointer pointer, Type type) {
		valueTypes[((NarrowPointer) pointer).getPosition()] = type;
	}

	public Type getValueType(Pointer pointer) {
		return valueTypes[((NarrowPointer) pointer).getPosition()];
	}

	public Object getRootValue() {
		return pointerValues[0];
	}

	public String getXPath() {
		return xpath;
	}

	/**
	 * Rebuilds the path prefix up to and including this pointer, e.g. position 2 joins the strings
	 * of pointers 0, 1 and 2.
	 */
	public String getXPath(Pointer pointer) {
		StringBuffer xpath = new StringBuffer();
		for (int i = 0; i <= ((NarrowPointer) pointer).getPosition(); i++) {
			NarrowPointer p = pointerList.getPointer(i);
			xpath.append(p.toXPathString());
		}
		return xpath.toString();
	}

	public Map<String, String> getTypeMappings() {
		return typeMappings;
	}

	public void setTypeMappings(Map<String, String> mappings) {
		this.typeMappings = mappings;
	}

	public Pointer getCurrentPointer() {
		return currentPointer;
	}

	public void setCurrentPointer(Pointer currentPointer) {
		this.currentPointer = currentPointer;
	}

	public boolean hasNextPointer(Pointer pointer) {
		// With three pointers, position 2 gives 3 < 3, so the last pointer has no successor.
		return pointer.getPosition() + 1 < pointerList.size();
	}

	public Pointer getNextPointer(Pointer pointer) {
		if (!hasNextPointer(pointer)) {
			return null;
		}
		return pointerList.getPointer(pointer.getPosition() + 1);
	}

	public Pointer getPreviousPointer(Pointer pointer) {
		if (pointer.getPosition() <= 0) {
			return null;
		}
		return pointerList.getPointer(pointer.getPosition() - 1);
	}

	public void setLenient(boolean lenient) {
		this.lenient = lenient;
	}

	public boolean isLenient() {
		return lenient;
	}

	public boolean isAutoCreate() {
		return autoCreate;
	}

	public void setAutoCreate(boolean autoCreate) {
		this.autoCreate = autoCreate;
	}

	public boolean getValueIsAutoCreate(Pointer pointer) {
		return pointerValuesIsAutoCreate[pointer.getPosition()];
	}

	public void setValueIsAutoCreate(Pointer pointer, boolean isAutoCreate) {
		this.pointerValuesIsAutoCreate[pointer.getPosition()] = isAutoCreate;
	}

	private int indexOffset = 0;

	public int getIndexOffset() {
		return indexOffset;
	}

	public void setIndexOffset(int indexSkew) {
		// Integer.MIN_VALUE is treated as "no offset" and stored as 0.
		if (indexSkew == Integer.MIN_VALUE) {
			indexSkew = 0;
		}
		this.indexOffset = indexSkew;
	}
}
