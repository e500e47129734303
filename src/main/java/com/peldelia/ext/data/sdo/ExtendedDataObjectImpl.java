/*
 * Abstract DataObjectImpl base that gives subclasses a type check and index-based accessors that
 * go straight to the parent's raw storage.
 */
package com.peldelia.ext.data.sdo;

import com.peldelia.data.sdo.impl.DataObjectImpl;

import commonj.sdo.Type;

/**
 * SDO DataObject扩展
 *
 */
public abstract class ExtendedDataObjectImpl extends DataObjectImpl {

	/**
	 * 构造函数
	 * @param type
	 */
	public ExtendedDataObjectImpl(Type type) {
		super(type);
	}
	
	
	/**
	 * 检查是否是正确的类型
	 * @param expectedType
	 */
	protected void validateType(Type expectedType) {
		// Fails fast when the inherited type field was never set.
		if (type == null) {
			throw new IllegalArgumentException(
					"the DataObject's type is null.");
		}

		if (expectedType == type) {
			return;
		}

		// Types that are distinct instances still match when both their URI and their name are
		// equal. Otherwise the message reports the URI and name of both sides.
		if (expectedType.getURI().equals(type.getURI())
				&& expectedType.getName().equals(type.getName())) {
			return;
		}

		throw new IllegalArgumentException("this object expected type is URI '"
				+ expectedType.getURI() + "' and name '"
				+ expectedType.getName() + "' , but actual type is URI '"
				+ type.getURI() + "' and name '" + type.getName() + "'.");
	}
	
	/**
   	 * override parent method.
   	 */
    protected java.util.List getList(int propertyIndex, boolean get) {
        // Casts the raw slot value to List, so a property index that holds a non-list value raises
        // ClassCastException.
        return (java.util.List) super.rawGet(propertyIndex,get);
    }
    
    /**
     * override parent method.
     * @param propertyIndex
     * @return
     */
    protected Object getByIndex(int propertyIndex, boolean get){
    	return super.rawGet(propertyIndex, get);
    }
    
    /**
     * set object by index
     * @param propertyIndex
     * @param value
     */
    protected void setByIndex(int propertyIndex, Object value){
    	super.setByInternalIndex(propertyIndex, value);
    }

    
}
