/*
 * Keeps context flags such as read-only, domain and auto-create in an attribute map and guards the
 * mutating operations with the read-only flag. Each of add, createObject, deleteObject and set
 * checks isReadOnly first and throws DataContextOperationException before delegating to
 * BaseDataContextImpl. Clones get their own attribute map, so changing a flag on a clone leaves
 * the original unchanged.
 */
package com.peldelia.ext.data.datacontext;

import com.allavan.data.datacontext.DataContextOperationException;
import com.allavan.data.datacontext.IContextAttributable;

import commonj.sdo.DataObject;
import commonj.sdo.Type;

import java.util.HashMap;
import java.util.Map;

public abstract class ContextAttributeImpl extends BaseDataContextImpl implements
		IContextAttributable {

	/**
	 * 属性
	 */
	protected Map attributes = new HashMap();

	// 传值类型的xpath
	protected String[] byValueXPath = new String[0];

	// 引用类型的xpath
	protected String[] byRefXPath = new String[0];

	public Map getAttributes() {
		return attributes;
	}

	public Object clone() throws CloneNotSupportedException {
		ContextAttributeImpl clone = (ContextAttributeImpl) super.clone();
		// The map is copied, not shared, so a clone's flag changes stay separate; the values
		// themselves are shared.
		clone.attributes = new HashMap(attributes);
		return clone;
	}

	public boolean setReadOnly(boolean readonly) {
		// The previous setting is returned so that callers can restore it.
		boolean b = isReadOnly();
		getAttributes().put(ATT_READONLY,readonly?Boolean.TRUE:Boolean.FALSE);
		return b;
	}

	public boolean isReadOnly() {
		Boolean b = (Boolean)getAttributes().get(ATT_READONLY);
		// A missing entry counts as false, so a new context is writable.
		if(null != b && false != b.booleanValue()){
			return true;
		}else{
			return false;			
		}
	}

	public void setContextDomain(String domain) {
		getAttributes().put(ATT_DOMAIN,domain);
		
	}

	public String getContextDomain() {
		return (String)getAttributes().get(ATT_DOMAIN);
	}

	public boolean isAutoCreatePath() {
		// As with read-only, a missing entry means auto-creation is off.
		Boolean b = (Boolean)getAttributes().get(ATT_AUTO_CREATE_NON_EXIST_PATH); 
		if(null != b && false != b.booleanValue()){
			return true;
		}else{
			return false;			
		}
	}

	public boolean setAutoCreatePath(boolean autocreate) {
		boolean b = isAutoCreatePath();
		getAttributes().put(ATT_AUTO_CREATE_NON_EXIST_PATH,autocreate?Boolean.TRUE:Boolean.FALSE);
		// The inherited field is kept in step with the map entry; writing the entry directly
		// through getAttributes would leave the field stale.
		autoCreateNonexistPath = autocreate;
		return b;
	}


	public void add(String xpath, Object obj) {
		// Checked before delegating, so a read-only context throws and the underlying data stays
		// unchanged.
		if(isReadOnly()){
			throw new DataContextOperationException("This DataContext is read only");
		}
		super.add(xpath, obj);
	}

	public Object createObject(String xpath, Class clazz) {
		if(isReadOnly()){
			throw new DataContextOperationException("This DataContext is read only");
		}
		return super.createObject(xpath, clazz);
	}

	public DataObject createObject(String xpath, Type type) {
		if(isReadOnly()){
			throw new DataContextOperationException("This DataContext is read only");
		}
		return super.createObject(xpath, type);
	}

	public void deleteObject(String xpath) {
		if(isReadOnly()){
			throw new DataContextOperationException("This DataContext is read only");
		}
		super.deleteObject(xpath);
	}

	public void set(String xpath, Object value) {
		if(isReadOnly()){
			throw new DataContextOperationException("This DataContext is read only");
		}
		super.set(xpath, value);
	}

	/**
	 * Held as an untyped object and only stored and returned here.
	 */
	private Object loggerHolder;

	public void setEngineLoggerHolder(Object loggerHolder) {
		this.loggerHolder = loggerHolder;
	}

	public Object getEngineLoggerHolder() {
		return loggerHolder;
	}
}
