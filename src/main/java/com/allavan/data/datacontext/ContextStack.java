package com.allavan.data.datacontext;

/**
 * This interface defines an abstraction of <data context stack>.
 */
public interface ContextStack {
    public String getUniqueID();
    public void setUniqueID(String uniqueID);
	public IDataContext pop();
	public IDataContext peek();
	public IDataContext push(IDataContext dataContext);
	/**
	 * Second push overload takes any root object instead of an existing IDataContext.
	 */
	public IDataContext push(Object rootObject);
	public int indexOf(IDataContext dataContext);
	public IDataContext get(int index);
	public int size();
}
