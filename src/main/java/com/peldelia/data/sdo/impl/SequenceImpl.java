package com.peldelia.data.sdo.impl;

import commonj.sdo.Property;
import commonj.sdo.Sequence;

/**
 * @see commonj.sdo.Sequence
 */
public class SequenceImpl implements Sequence {

	/**
	 * default constructor
	 * 
	 */
	public SequenceImpl() {
		// This sequence holds nothing. Adds and edits have no effect, lookups return null and size
		// is 0, whatever was passed in before.
		super();
	}

	/**
	 * @see commonj.sdo.Sequence#add(java.lang.String)
	 */
	public void add(String text) {

	}

	/**
	 * @see commonj.sdo.Sequence#add(java.lang.String, java.lang.Object)
	 */
	public boolean add(String propertyName, Object value) {
		// Reports that nothing was added; the value is discarded.
		return false;
	}

	/**
	 * @see commonj.sdo.Sequence#add(int, java.lang.Object)
	 */
	public boolean add(int propertyIndex, Object value) {
		return false;
	}

	/**
	 * @see commonj.sdo.Sequence#add(commonj.sdo.Property, java.lang.Object)
	 */
	public boolean add(Property property, Object value) {
		return false;
	}

	/**
	 * @see commonj.sdo.Sequence#add(int, java.lang.String)
	 */
	public void add(int index, String text) {

	}

	/**
	 * @see commonj.sdo.Sequence#add(int, java.lang.String, java.lang.Object)
	 */
	public void add(int index, String propertyName, Object value) {

	}

	/**
	 * @see commonj.sdo.Sequence#add(int, int, java.lang.Object)
	 */
	public void add(int index, int propertyIndex, Object value) {

	}

	/**
	 * @see commonj.sdo.Sequence#add(int, commonj.sdo.Property, java.lang.Object)
	 */
	public void add(int index, Property property, Object value) {

	}

	/**
	 * @see commonj.sdo.Sequence#addText(java.lang.String)
	 */
	public void addText(String text) {

	}

	/**
	 * @see commonj.sdo.Sequence#addText(int, java.lang.String)
	 */
	public void addText(int index, String text) {

	}

	/**
	 * @see commonj.sdo.Sequence#getProperty(int)
	 */
	public Property getProperty(int index) {
		return null;
	}

	/**
	 * @see commonj.sdo.Sequence#getValue(int)
	 */
	public Object getValue(int index) {
		return null;
	}

	/**
	 * @see commonj.sdo.Sequence#move(int, int)
	 */
	public void move(int toIndex, int fromIndex) {

	}

	/**
	 * @see commonj.sdo.Sequence#remove(int)
	 */
	public void remove(int index) {

	}

	/**
	 * @see commonj.sdo.Sequence#setValue(int, java.lang.Object)
	 */
	public Object setValue(int index, Object value) {
		return null;
	}

	/**
	 * @see commonj.sdo.Sequence#size()
	 */
	public int size() {
		// Always 0, which matches getProperty and getValue returning null for any index instead of
		// throwing.
		return 0;
	}

}
