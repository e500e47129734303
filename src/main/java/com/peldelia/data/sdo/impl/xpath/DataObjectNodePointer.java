/*
 * Defines the steps a parsed path is made of. Each pointer holds a name and, given the object
 * reached so far, either returns the next object or stores a value into it. AbstractNodePointer
 * shares name handling and property reading and writing for SDO DataObjects and plain beans. The
 * subclasses move to the root, the container, a named child, a zero- or one-based position, or the
 * first element whose property equals a condition value. SDOXpathVisitor feeds each pointer's
 * result to the next as its parent.
 */
package com.peldelia.data.sdo.impl.xpath;

import com.allavan.data.xpath.XPathLocator;
import com.peldelia.data.sdo.impl.ConstantObjects;
import com.peldelia.ext.data.common.ValueConvertException;
import com.peldelia.ext.data.sdo.DataUtil;
import com.peldelia.ext.data.sdo.ExtendedDataObject;

import commonj.sdo.DataObject;
import commonj.sdo.Property;

import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.ObjectUtils;

/**
 * DataObjectNodePointer
 * for SDOXPathVisitor only.it's a helper class for SDOXpathVisitor
 */
public interface DataObjectNodePointer {
	
	/**
	 * setName
	 * @param name
	 */
	void setName(String name);
	
	/**
	 * getName
	 * @return String
	 */
	String getName();
	
	/**
	 * getValue
	 * @param parent
	 * @return
	 */
	Object getValue(Object parent);
	
	/**
	 * setValue
	 * @param parent
	 * @param value
	 */
	void setValue (Object parent, Object value);
	
	/**
	 * Stores the step name and implements writing plus the shared property read; each subclass
	 * supplies getValue.
	 */
	static abstract class AbstractNodePointer implements DataObjectNodePointer  {
		protected String name;
		
		public void setName(String s) {
			name = s;
		}
		
		public String getName() {
			return name;
		}
		
		public String toString() {
			return getClass().getName() + "("  + this.name + ")";
		}
		
		/**
		 * A DataObject parent must also be an ExtendedDataObject, and a name it does not know is
		 * ignored silently. Any other parent is treated as a bean and written through
		 * PropertyUtils, which accepts nested names.
		 */
		public void setValue (Object parent, Object value) {
			try {
				if(parent instanceof DataObject) {
					ExtendedDataObject sdo = (ExtendedDataObject)parent;
					Property prop = sdo.getInstanceProperty(name);
					
					if(null != prop) {
						// On a many-valued property, the NULL_VALUE marker clears it with unset
						// instead of being stored as a value.
						if(prop.isMany() && ConstantObjects.NULL_VALUE == value) {
							sdo.unset(prop);
						} else {
							sdo.set(prop, value);
						}	
					}
					
				} else {
					PropertyUtils.setProperty(parent, name, value);
				}	
			}catch(Throwable t) {
				// Every failure, including a failed cast or a bean access error, is rethrown as
				// IllegalArgumentException with the property name and the original cause.
				throw new IllegalArgumentException("cannot set value for '" + name + "'", t);
			}			
		}
		
		/**
		 * DataObjects are read by property name; any other object is read through XPathLocator
		 * with propertyName.
		 */
		protected Object getPropertyValue(Object parent, String propertyName) {
			Object propertyValue = null;
			
			if(parent instanceof DataObject) {
				ExtendedDataObject sdo = (ExtendedDataObject)parent;
				// A name such as ~2 reads the property at index 2 through get(int). If the rest is
				// not a number, as in ~id, the whole name is looked up as an ordinary property.
				// The name must be non-empty, since charAt(0) is read first.
				if('~' == name.charAt(0)) {
					try {
						return sdo.get(Integer.parseInt(name.substring(1)));
					}catch(NumberFormatException nfe) {
						//ignore
					}
				}
				
				propertyValue = sdo.get(name);
			} else {
				propertyValue = XPathLocator.getInstance().getValue(parent, propertyName);
			}	
			return propertyValue;
		}
	}
	
	/**
	 * RootNodePointer
	 */
	static class RootNodePointer extends AbstractNodePointer implements DataObjectNodePointer {

		/**
		 * getValue
		 * @param parent
		 * @return root object,only DataObject has root object
		 */
		public Object getValue(Object parent) {
			// Only DataObjects have a root; any other parent raises UnsupportedOperationException.
			if(parent instanceof DataObject) { 
				ExtendedDataObject sdo = (ExtendedDataObject)parent;
				return sdo.getRootObject();
			} else {
				throw new UnsupportedOperationException("Only SDO Object can access its container:" + parent.getClass());
			}		
		}
	}
	
	
	/**
	 * ParentNodePointer
	 */
	static class ParentNodePointer extends AbstractNodePointer implements DataObjectNodePointer {

		/**
		 * getValue
		 * @param parent
		 * @return container,only DataObject has container
		 */
		public Object getValue(Object parent) {
			// Returns the containing DataObject, which is null when the object has no container.
			if(parent instanceof DataObject) { 
				return ((DataObject)parent).getContainer();
			} else {
				throw new UnsupportedOperationException("Only SDO Object can access its container:" + parent.getClass());
			}		
		}
	}
	
	/**
	 * ChildNodePointer
	 */
	static class ChildNodePointer extends AbstractNodePointer implements DataObjectNodePointer {

		/**
		 * @param parent
		 * @return childObject
		 */
		public Object getValue(Object parent) {
			// A plain named step, so the ~n index names work here too.
			return getPropertyValue(parent,name);
		}
	}
	
	/**
	 * IndexProperty
	 */
	static class ZeroBasedIndexPointer extends AbstractNodePointer implements DataObjectNodePointer {
		
		/**
		 * Offset added to the parsed name: zero here, and set to -1 by OneBasedIndexPointer.
		 */
		protected int baseIndex = 0;
		public void setName(String s) {
			super.setName(s);
		}

		/**
		 * @param parent
		 * @return childObject
		 */
		public Object getValue(Object parent) {
			// The name must be a decimal integer, otherwise Integer.parseInt throws
			// NumberFormatException.
			int index = Integer.parseInt(name) + baseIndex;
			
			Class clz = parent.getClass();
			if(Collection.class.isAssignableFrom(clz)) {
				Object value = null;
				Iterator iter = ((Collection)parent).iterator();
				// The loop runs index+1 times, so the last next() yields the element at index. For
				// name 2, it calls next() for index 2, 1 and 0 and returns the third element. An
				// index past the end makes the iterator throw; a negative index returns null.
				while(0 <= index--) {
					value = iter.next();
				}
				return value;
			} else if(clz.isArray()){
				// Only object arrays pass this cast; a primitive array fails it.
				Object[] array = (Object[])parent;
				return array[index];
			} else {
			    throw new IllegalArgumentException("not a indexed property:" + name);
			}
		}
	}
	
	static class OneBasedIndexPointer extends ZeroBasedIndexPointer implements DataObjectNodePointer {
		public Object getValue(Object parent) {
			// Shifts positions so that name 1 selects the first element: 1 + (-1) = 0.
			baseIndex = -1;
			return super.getValue(parent);
		}		
	}
	
	/**
	 * AttributeProperty
	 */
	static class AttributePointer extends AbstractNodePointer implements DataObjectNodePointer {
		protected String value = null;
		
		/**
		 * The first name given is the property to test and any later one becomes the condition
		 * value, so a condition step needs two setName calls in that order.
		 */
		public void setName(String s) {
			if(null == name) {
				super.setName(s);
			} else {
				value = s;
			}
		}
		
		/**
		 * 条件值按属性值的类型转换后比较
		 */
		private boolean matches(Object propertyValue) {
			try {
				// A null property matches only a null condition. Otherwise the condition text is
				// converted by DataUtil.toType to the property value's class and compared with
				// equals, for example an Integer 5 against "5". A failed conversion counts as no
				// match.
				return ObjectUtils.equals(propertyValue == null ? value : DataUtil.toType(propertyValue.getClass(), value), propertyValue);
			} catch (ValueConvertException e) {
				return false;
			}
		}

		/**
		 * @param parent
		 * @return childObject
		 */
		public Object getValue(Object parent) {
			Class clz = parent.getClass();
			
			// For a collection or object array, returns the first element, in iteration order,
			// whose property matches, or null if none does.
			if(Collection.class.isAssignableFrom(clz)) {
				for(Object o:(Collection)parent) {
					Object propertyValue = getPropertyValue(o, name);
					if(matches(propertyValue)) {
						return o;
					}
				}
				return null;
			} else if(clz.isArray()){
				for(Object o:(Object[])parent) {
					Object propertyValue = getPropertyValue(o, name);
					if(matches(propertyValue)) {
						return o;
					}
				}
				return null;
			} else {
				// A single object acts as a filter: it passes through when its property matches
				// and becomes null otherwise.
				Object propertyValue = getPropertyValue(parent, name);
				    
				if(matches(propertyValue)) {
					return parent;
				} else {
					return null;
				}		
			}
		}
	}
}
