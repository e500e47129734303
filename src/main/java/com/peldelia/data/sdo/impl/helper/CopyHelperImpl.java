/*
 * Copies DataObjectImpl instances by reading their raw static property values and open-content
 * properties through the Momento inner class, copying each value with doClone and writing the
 * results into a new object of the same type. Deep copies recurse into contained DataObjects and
 * reparent them under the copy, while referenced DataObjects are shared. Shallow copies replace
 * single DataObject values with ConstantObjects.NULL_VALUE and leave DataObjects out of
 * collections; other values are shared by reference in both modes.
 */
package com.peldelia.data.sdo.impl.helper;

import com.peldelia.data.sdo.impl.BasicDataObjectImpl;
import com.peldelia.data.sdo.impl.ConstantObjects;
import com.peldelia.data.sdo.impl.DataObjectImpl;
import com.peldelia.data.sdo.impl.OpenContentPropertyImpl;
import com.peldelia.ext.data.sdo.collection.ContainerAwareCollection;
import com.peldelia.ext.data.sdo.helper.ExtendedCopyHelper;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Type;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CopyHelperImpl implements ExtendedCopyHelper {

	/**
	 * 深复制。 子类若要实现自己的复制要求，可以覆盖本方法.
	 * @see commonj.sdo.helper.CopyHelper#copy(commonj.sdo.DataObject)
	 */
	public DataObject copy(DataObject dataObject) {
		return cloneDataObject((DataObjectImpl)dataObject, true);
	}

	/**
	 * 浅复制，子类若要实现自己的复制要求，可以覆盖本方法.
	 * @see commonj.sdo.helper.CopyHelper#copyShallow(commonj.sdo.DataObject)
	 */
	public DataObject copyShallow(DataObject dataObject) {
		return cloneDataObject((DataObjectImpl)dataObject, false);
	}
	
	/**
	 * 复制sdo
	 * @param sdo
	 * @param recursive 是否深度复制
	 * @return
	 */
	protected DataObject cloneDataObject(DataObjectImpl sdo, boolean recursive){
		Type type = sdo.getType();
		DataObjectImpl ret = new DataObjectImpl(type);
		// Momento gives direct access to the internal value array and dynamic property list of
		// each object.
		BasicDataObjectImpl.Momento src = sdo.new Momento();
		BasicDataObjectImpl.Momento dest = ret.new Momento();
		
		Object[] staticValues = src.getPropertyValues();
		Object[] clonedStaticValues = new Object[staticValues.length];
		
		List<Property> dynaValues = src.getDynamicProperties();
		List<Property> clonedDynaValues = new ArrayList<Property>(dynaValues.size());
		
		for (int i = 0; i < staticValues.length; i++) {
			Object clonedValue = null;
			Object value = staticValues[i];
			// Static value i is paired with type property i, so the value array is taken to follow
			// the type's property order.
			clonedValue = doClone(recursive, ret,value,(Property)type.getProperties().get(i));
			clonedStaticValues[i] = clonedValue;
		}
		for (int i = 0; i < dynaValues.size(); i++){	
			OpenContentPropertyImpl prop = (OpenContentPropertyImpl)dynaValues.get(i);
			// Each open-content property is cloned so the copy holds its own property object
			// carrying the copied content.
			OpenContentPropertyImpl clonedProp = prop.clone();
			Object value = prop.getContent();
			Object clonedValue = doClone(recursive,ret,value,prop);
			clonedProp.setContent(clonedValue);
			clonedDynaValues.add(i, clonedProp);	
		}
		dest.setDynamicProperties(clonedDynaValues);
		dest.setPropertyValues(clonedStaticValues);
		
		return ret;
	}

	private Object doClone(boolean recursive, DataObjectImpl ret,Object value, Property prop) {
		Object clonedValue;
		if(value instanceof DataObjectImpl){
			DataObjectImpl doi = (DataObjectImpl)value;
			if (recursive) {
				if (prop.isContainment()) {// clone containment
					// Recursion copies the whole contained subtree; the child is then attached to
					// the new parent under the same property.
					clonedValue = cloneDataObject(doi,true);
					((DataObjectImpl) clonedValue).setContainer(ret);
					((DataObjectImpl) clonedValue).setContainmentProperty(prop);
				}else{// refer value
					clonedValue = value;
				}
			}else{
				// Shallow copy marks DataObject-valued properties with the NULL_VALUE constant
				// instead of sharing or copying them.
				clonedValue = ConstantObjects.NULL_VALUE;	
			}				
		}else if(value instanceof ContainerAwareCollection){
			// A fresh collection bound to the new parent and property, so the copy never shares
			// the source's collection.
			Collection coll = ContainerAwareCollection.newInstance(ret, prop, new ArrayList());
			for(Object obj:(Collection)value){
				if(obj instanceof DataObjectImpl){
					DataObjectImpl nest = (DataObjectImpl)obj;
					if(recursive){
						DataObject copiedNest = prop.isContainment() ? cloneDataObject(nest,true) : nest;
						coll.add(copiedNest);
					}else {
						// Shallow copy drops DataObject elements, so a list of two DataObjects and
						// one string copies to a list holding only the string.
						continue;
					}
				} else{// primitive value
					coll.add(obj);
				}
			}
			clonedValue = coll;
		}else{// all other value
			clonedValue = value;
		}
		return clonedValue;
		
	}
}
