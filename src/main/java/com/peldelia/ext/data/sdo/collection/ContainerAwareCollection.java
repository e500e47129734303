/*
 * Wraps a raw collection held by a DataObject and keeps each contained DataObjectImpl's container
 * link in step with membership. Mutators delegate to the raw collection first. They then call
 * setContainer to link added elements (containment property, container, data graph) or to unlink
 * removed ones by passing a null container. newInstance picks the Set, List or Queue subclass, and
 * the iterator wrapper unlinks elements removed through it. Reads and equality go straight to the
 * raw collection.
 */
package com.peldelia.ext.data.sdo.collection;

import com.peldelia.data.sdo.impl.DataObjectCollection;
import com.peldelia.data.sdo.impl.DataObjectImpl;
import com.peldelia.ext.data.common.ClassHelper;

import commonj.sdo.DataObject;
import commonj.sdo.Property;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.Set;

public abstract class ContainerAwareCollection implements Collection, DataObjectCollection, Serializable{

	protected Collection collection = null;
    
    protected DataObject container = null;
    // containment属性在序列化的时候不需要保存，直接transient
    protected transient Property containmentProperty = null;
    
    /**
     * Resolved by name. When it resolves to null, the persistent-collection check in setContainer
     * is skipped.
     */
    protected static final Class DAS_COLLECTION = ClassHelper.forName("com.peldelia.das.entity.impl.hibernate.collection.AbstractPersistentCollection");
    
    /**
     * Elements already in the collection are linked to the container at construction time.
     */
    protected ContainerAwareCollection(DataObject container, Property containmentProperty, Collection collection){
    	this.container = container;
    	this.containmentProperty = containmentProperty;
    	this.collection = collection;
    	setContainer(collection, container);
    }
   
    
    /**
     * Set is tested before List and List before Queue, so a collection that is both a List and a
     * Queue gets a ContainerAwareList. Any other kind of collection yields null.
     */
    public static ContainerAwareCollection newInstance(DataObject container, Property containmentProperty, Collection c){
    	if (c instanceof Set){
    		return new ContainerAwareSet(container, containmentProperty, c);
    	}
    	
    	if (c instanceof List){
    		return new ContainerAwareList(container, containmentProperty, c);
    	}
    	
    	if (c instanceof Queue){
    		return new ContainerAwareQueue(container, containmentProperty, c);
    	}
    	return null;
    }
    
    /**
     * 返回原始collection的引用
     */
    public Collection getRawCollection(){
    	return this.collection;
    }
    
    /**
     * Recurses into nested collections so every DataObjectImpl at any depth is updated, but stops
     * at the persistent collection class and leaves its elements untouched. Elements change only
     * when the containment property is a containment, and that property must be non-null whenever
     * a DataObjectImpl reaches the check. A null container also clears the data graph.
     */
    protected void setContainer(Object o, DataObject newContainer){
    	if (null == o){
    		return;
    	}
    	
    	if (DAS_COLLECTION != null && DAS_COLLECTION.isAssignableFrom(o.getClass())){
    		return;
    	}
    	    
    	if (o instanceof Collection){
    		Collection c = (Collection)o;
    		for(Object item:c){
    			setContainer(item, newContainer);
    		}
    	}
    	
    	if (o instanceof DataObjectImpl && containmentProperty.isContainment()){
    		DataObjectImpl sdo = (DataObjectImpl)o;
    		sdo.setContainmentProperty(containmentProperty);
    		sdo.setContainer(newContainer);
    		sdo.setDataGraph(null == newContainer ? null : newContainer.getDataGraph());
    	}
    }

	public boolean add(Object o) {
		boolean result =  collection.add(o);
		if (result){
			setContainer(o,container);
		}
		return result;
	}

	/**
	 * Once anything was added, every element of the argument is linked, not only those the raw
	 * collection accepted.
	 */
	public boolean addAll(Collection c) {
		boolean result = collection.addAll(c);
		if (result){
			setContainer(c,container);
		}
		return result;
	}

	/**
	 * Unlinks first, because after clearing the elements can no longer be reached.
	 */
	public void clear() {
		setContainer(collection, null);
		collection.clear();
	}

	public boolean contains(Object o) {
		return collection.contains(o);
	}

	public boolean containsAll(Collection c) {
		return collection.containsAll(c);
	}
	
	/**
	 * Unwraps another wrapper, so two wrappers over equal raw collections are equal. hashCode
	 * delegates the same way.
	 */
	public boolean equals(Object o){
		if (o instanceof ContainerAwareCollection){
			ContainerAwareCollection c = (ContainerAwareCollection)o;
			return collection.equals(c.collection);
		}
		
		return collection.equals(o);
	}
	

	public int hashCode(){
		return collection.hashCode();
	}

	public boolean isEmpty() {
		return collection.isEmpty();
	}

	public Iterator iterator() {
		return new ContainerAwareIterator(collection.iterator());
	}

	public boolean remove(Object o) {
		boolean result = collection.remove(o);
		if (result){
			setContainer(o,null);
		}
		return result;
	}

	public boolean removeAll(Collection c) {
		// The snapshot minus the survivors gives exactly the removed elements. For example,
		// [a,b,c] with c=[b,x] leaves [a,c], so only b is unlinked.
		Collection removed = new ArrayList(collection);
		boolean result = collection.removeAll(c);
		if (result){
			// 只解除确实从这里移除的对象的容器关联
			removed.removeAll(collection);
			setContainer(removed, null);
		}
		return result;
	}

	public boolean retainAll(Collection c) {
		Collection removed = new ArrayList(collection);
		boolean result = collection.retainAll(c);
		if (result){
			removed.removeAll(collection);
			setContainer(removed, null);
		}
		return result;
	}

	public int size() {
		return collection.size();
	}

	public Object[] toArray() {
		return collection.toArray();
	}

	public Object[] toArray(Object[] a) {
		return collection.toArray(a);
	}
	
	/**
	 * last holds the element returned by the most recent next call; remove unlinks it after the
	 * raw iterator drops it.
	 */
	class ContainerAwareIterator implements Iterator, Serializable{
		protected Iterator iterator;
		// 最近一次返回的元素
		protected Object last;
		
		public ContainerAwareIterator(Iterator iterator){
			this.iterator = iterator;
		}
		
		public boolean hasNext() {
			return iterator.hasNext();
		}

		public Object next() {
			return last = iterator.next();
		}

		public void remove() {
			iterator.remove();
			setContainer(last, null);
		}
		
	}

}
