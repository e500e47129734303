/*
 * List form of the container-aware wrapper. Index-based inserts and replacements link the new
 * element, and index removals and replacements unlink the old one. List iterators do the same
 * bookkeeping on add, set and remove.
 */
package com.peldelia.ext.data.sdo.collection;

import commonj.sdo.DataObject;
import commonj.sdo.Property;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class ContainerAwareList extends ContainerAwareCollection implements List{

	/**
	 * Holds the most recently created list iterator.
	 */
	protected ListIterator li = null;
	
	protected ContainerAwareList(DataObject container, Property containmentProperty,
			Collection collection) {
		super(container, containmentProperty, collection);
	}
	
	/**
	 * Field initializers run after the super constructor, so collection is already set when this
	 * cast runs; the same holds for cali below.
	 */
	private List list = (List) collection;
	
	public void add(int index, Object element) {
		list.add(index,element);
		setContainer(element, container);
	}

	public boolean addAll(int index, Collection c) {
		boolean result = list.addAll(index, c);
		if (result){
			setContainer(c, container);
		}
		return result;
	}

	public Object get(int index) {
		return list.get(index);
	}

	public int indexOf(Object o) {
		return list.indexOf(o);
	}

	public int lastIndexOf(Object o) {
		return list.lastIndexOf(o);
	}

	public ListIterator listIterator() {
		li = new ContainerAwareListIterator(list.listIterator());
		return li;
	}

	public ListIterator listIterator(int index) {
		li = new ContainerAwareListIterator(list.listIterator(index));
		return li;
	}

	/**
	 * A null slot removed here has nothing to unlink.
	 */
	public Object remove(int index) {
		Object old = list.remove(index);
		if (null != old){
			setContainer(old,null);
		}
		return old;
	}

	public Object set(int index, Object element) {
		Object old = list.set(index, element);
		if (null != old){
			setContainer(old, null);
		}
		setContainer(element, container);
		return old;
	}

	/**
	 * Returns the raw view, so changes made through it do not update container links.
	 */
	public List subList(int fromIndex, int toIndex) {
		return list.subList(fromIndex, toIndex);
	}
	
	/**
	 * previous also records last, so set and remove act on whichever element was returned last, in
	 * either direction.
	 */
	class ContainerAwareListIterator extends ContainerAwareCollection.ContainerAwareIterator implements ListIterator{

		ListIterator cali = (ListIterator)iterator;
		public ContainerAwareListIterator(Iterator iterator) {
			super(iterator);
		}

		public void add(Object o) {
			cali.add(o);
			setContainer(o, container);
		}

		public boolean hasPrevious() {
			return cali.hasPrevious();
		}

		public int nextIndex() {
			return cali.nextIndex();
		}

		public Object previous() {
			return last = cali.previous();
		}

		public int previousIndex() {
			return cali.previousIndex();
		}

		/**
		 * Unlinks the replaced element before linking the new one.
		 */
		public void set(Object o) {
			cali.set(o);
			setContainer(last, null);
			setContainer(o, container);
		}
		
	}
	

}
