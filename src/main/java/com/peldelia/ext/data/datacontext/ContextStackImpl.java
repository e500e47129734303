/*
 * A stack of data contexts built on FastStack, with casts to IDataContext on the way out. Each
 * stack gets an ID from DataUtil.createID at construction, and setUniqueID can replace it.
 */
package com.peldelia.ext.data.datacontext;

import com.allavan.data.datacontext.ContextStack;
import com.allavan.data.datacontext.DataContextFactory;
import com.allavan.data.datacontext.IDataContext;
import com.peldelia.ext.data.sdo.DataUtil;

/**
 * 提供数据环境栈的实现功能
 */
public class ContextStackImpl extends FastStack implements ContextStack {

	String uniqueID = null;

	public ContextStackImpl() {
		super();
		calUnique();
	}

	public String getUniqueID() {
		return uniqueID;
	}
	
	public void setUniqueID(String id){
		uniqueID = id;
	}

	void calUnique() {
		uniqueID = DataUtil.createID();
	}
	
	public IDataContext push(IDataContext context) {
		return (IDataContext) super.push(context);
	}

	public IDataContext pop() {
		return (IDataContext) super.pop();
	}

	public IDataContext push(Object context) {
		if(!(context instanceof IDataContext)){
			// Any other object is wrapped through DataContextFactory.create before pushing, so
			// push(Object) always adds an IDataContext.
			context = DataContextFactory.create(context);
		}
		return (IDataContext) super.push(context);
	}

	public int indexOf(IDataContext context) {
		// Delegates to FastStack.search, so the returned position follows its counting.
		return super.search(context);
	}

	public IDataContext get(int index) {
		return (IDataContext) super.get(index);
	}

	public int size() {
		return super.size();
	}

	public IDataContext peek() {
		return (IDataContext) super.peek();
	}
}
