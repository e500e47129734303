/*
 * Handles XPath steps whose value is a ContainerAwareList by reading, writing, growing and
 * converting list items. Most methods climb the XPathContext pointer chain: the pointer before the
 * current one is the collection step, and the one before that holds the owning ExtendedDataObject,
 * whose property named by the collection step's path defines the item type. Property access on the
 * list itself is redirected to its first element, whose class selects the accessor that finishes
 * the call. The context's lenient flag decides whether bad indexes or empty lists throw or yield
 * null, false or no action.
 */
package com.peldelia.data.sdo.impl.xpath.quick;

import com.peldelia.ext.data.common.BasicTypeHelper;
import com.peldelia.ext.data.common.ClassHelper;
import com.peldelia.ext.data.sdo.ExtendedDataObject;
import com.peldelia.ext.data.sdo.ExtendedProperty;
import com.peldelia.ext.data.sdo.ExtendedType;
import com.peldelia.ext.data.sdo.collection.ContainerAwareList;
import com.peldelia.ext.data.xpath.CollectionAccessor;
import com.peldelia.ext.data.xpath.ObjectAccessorRegistry;
import com.peldelia.ext.data.xpath.Pointer;
import com.peldelia.ext.data.xpath.XPathContext;

import commonj.sdo.DataObject;
import commonj.sdo.Type;
import commonj.sdo.helper.DataFactory;

import java.util.List;

public class ContainerAwareListAccesor implements CollectionAccessor {

	/**
	 * Grows the list through the owning data object rather than the list itself, so each new item
	 * goes through the SDO property; e.g. size 2 with capacity 5 runs three iterations, and a
	 * capacity at or below the size changes nothing.
	 */
	public Object expandCapacity(XPathContext context, Object collectionValue,
			int capacity) {
		Pointer collectionPointer=context.getPreviousPointer(context.getCurrentPointer());
		Pointer collectionParentPointer=context.getPreviousPointer(collectionPointer);
		ExtendedDataObject sdo=(ExtendedDataObject)context.getPointerValue(collectionParentPointer);
		List collection=(List)collectionValue;
		String propertyName=collectionPointer.getPath();
		int collectionSize=collection.size();
		ExtendedProperty property;
		for(int i=collectionSize;i<capacity;i++){
			property=(ExtendedProperty)sdo.getInstanceProperty(propertyName);
			// Data-typed properties get a null item through set, while other properties get a new
			// contained data object from createDataObject.
			if(((ExtendedType)property.getType()).isDataType()){
				sdo.set(propertyName, null);
			}else{
				sdo.createDataObject(propertyName);
			}
		}
		// The list is fetched again from the owner instead of returning the list that was passed
		// in.
		return sdo.getList(propertyName);
	}

	public int getOrder() {
		return 0;
	}

	public int getCollectionSize(XPathContext context, Object collectionValue) {
		return ((List)collectionValue).size();
	}

	public Object getItemValue(XPathContext context, Object collectionValue,
			int index) {
		List collection=(List)collectionValue;
		// Strict mode rejects any index outside 0..size-1 with an exception; lenient mode returns
		// null for the same indexes.
		if(!context.isLenient()){
			if(collection.size()>index&&index>=0){
				return collection.get(index);
			}else{
				throw new IllegalArgumentException("the index '"+index+"' cannot get value from collection,cause the collection size is '"+collection.size()+"'!");
			}
		}else{
			if(collection.size()>index&&index>=0){
				return collection.get(index);
			}else{
				return null;
			}
		}
	}
	
	/**
	 * Assumes the current pointer is the index step, so the previous pointer is the collection
	 * step.
	 */
	public static Object dataValueConvertIfNecessary(XPathContext context,Object value){
		return dataValueConvertIfNecessary(context,context.getPreviousPointer(context.getCurrentPointer()),value);
	}

	/**
	 * 按collectionPointer所指列表属性的类型转换
	 */
	public static Object dataValueConvertIfNecessary(XPathContext context,Pointer collectionPointer,Object value){
		// Only null or basic-type values are candidates for conversion; any other object is
		// returned unchanged.
		if(value==null||ClassHelper.isBasicType(value.getClass())){
			Object result=value;
			Pointer collectionParentPointer=context.getPreviousPointer(collectionPointer);
			ExtendedDataObject sdo=(ExtendedDataObject)context.getPointerValue(collectionParentPointer);
			String propertyName=collectionPointer.getPath();
			ExtendedProperty property=(ExtendedProperty)sdo.getInstanceProperty(propertyName);
			// Open-content properties carry no declared item type, so the value is left as given.
			if(property.isOpenContent()){
				return value;
			}
			ExtendedType type=(ExtendedType)property.getType();
			Class clazz=type.getInstanceClass();
			// Conversion happens only when the property's instance class is basic and the value is
			// null or of a different class; e.g. a value whose class already equals the instance
			// class is returned as is.
			if(ClassHelper.isBasicType(clazz)){
				if(value!=null&&value.getClass()==clazz){
					return value;
				}
				result=BasicTypeHelper.conversion(clazz, value);
			}
			return result;
		}else{
			return value;
		}
	}

	public void setItemValue(XPathContext context, Object collectionValue,
			int index, Object itemValue) {
		List collection=(List)collectionValue;
		// The item is converted to the list property's type before either the strict or the
		// lenient path stores it.
		itemValue=dataValueConvertIfNecessary(context,itemValue);
		if(!context.isLenient()){
			if(collection.size()>index&&index>=0){
				collection.set(index, itemValue);
			}else{
				throw new IllegalArgumentException("cannot set value at the index '"+index+"'!");
			}
		}else{
			// In lenient mode a negative index is ignored, an index inside the list replaces the
			// item, and an index at or past the end throws UnsupportedOperationException.
			if(index<0){
				return;
			}
			if(collection.size()>index){
				collection.set(index, itemValue);
			}else{
				throw new UnsupportedOperationException("not supported this operation.");
			}
		}
	}

	public boolean accept(Class parentClass) {
		return ContainerAwareList.class.isAssignableFrom(parentClass);
	}

	public Object createPropertyValue(XPathContext context, Object parentValue,
			String propertyName) {
		// The propertyName argument is discarded and replaced by the collection step's path, so
		// the created object always has that list property's type.
		Pointer collectionPointer=context.getPreviousPointer(context.getCurrentPointer());
		Pointer collectionParentPointer=context.getPreviousPointer(collectionPointer);
		ExtendedDataObject sdo=(ExtendedDataObject)context.getPointerValue(collectionParentPointer);
		propertyName=collectionPointer.getPath();
		Type type=sdo.getInstanceProperty(propertyName).getType();
		// The new object comes from DataFactory and is returned without being added to the list.
		return DataFactory.INSTANCE.create(type);
	}

	public void deletePropertyValue(XPathContext context, Object parentValue,
			String propertyName) {
		throw new UnsupportedOperationException("not supported this operation.");
	}

	public Object getPropertyValue(XPathContext context, Object parentValue,
			String propertyName) {		
		// Property access on a list means access on its first item; in strict mode an empty list
		// already throws inside getItemValue, so this null check only sees a null first item
		// there.
		Object indexdValue=this.getItemValue(context, parentValue, 0);
		if(indexdValue==null){
			if(context.isLenient()){
				return null;
			}else{
				throw new IllegalArgumentException("cannot get value for '"+context.getXPath(context.getCurrentPointer())+"', cause its parent size<1!");
			}
		}
		// The collection step's value in the context is replaced by the first item, so later steps
		// resolve against that item instead of the list.
		context.setPointerValue(context.getPreviousPointer(context.getCurrentPointer()), indexdValue);
		// The accessor is chosen from the registry by the item's runtime class.
		return ObjectAccessorRegistry.getObjectAccessor(indexdValue.getClass()).getPropertyValue(context, indexdValue, propertyName);
	}

	public boolean propertyIsExist(XPathContext context, Object parentValue,
			String propertyName) {
		Object indexdValue=this.getItemValue(context, parentValue, 0);
		if(indexdValue==null){
			if(context.isLenient()){
				return false;
			}else{
				throw new IllegalArgumentException("cannot get value for '"+context.getXPath(context.getCurrentPointer())+"', cause its parent size<1!");
			}
		}
		context.setPointerValue(context.getPreviousPointer(context.getCurrentPointer()), indexdValue);
		return ObjectAccessorRegistry.getObjectAccessor(indexdValue.getClass()).propertyIsExist(context, indexdValue, propertyName);
	}

	public void setPropertyValue(XPathContext context, Object parentValue,
			String propertyName, Object propertyValue) {
		Object indexdValue=this.getItemValue(context, parentValue, 0);
		if(indexdValue==null){
			if(context.isLenient()){
				return;
			}else{
				throw new IllegalArgumentException("cannot get value for '"+context.getXPath(context.getCurrentPointer())+"', cause its parent size<1!");
			}
		}
		context.setPointerValue(context.getPreviousPointer(context.getCurrentPointer()), indexdValue);
		ObjectAccessorRegistry.getObjectAccessor(indexdValue.getClass()).setPropertyValue(context, indexdValue, propertyName, propertyValue);
	}

	public void addItemValue(XPathContext context, Object collectionValue,
			Object itemValue) {
		// Unlike setItemValue, the list step here is the current pointer itself, and conversion is
		// applied only when its owner is a DataObject.
		Pointer collectionPointer=context.getCurrentPointer();
		if(context.getPointerValue(context.getPreviousPointer(collectionPointer)) instanceof DataObject){// 与setItemValue同样转换
			itemValue=dataValueConvertIfNecessary(context,collectionPointer,itemValue);
		}
		((List)collectionValue).add(itemValue);
	}

	public void removeItemValue(XPathContext context, Object collectionValue,
			int index) {
		((List)collectionValue).remove(index);
	}

}
