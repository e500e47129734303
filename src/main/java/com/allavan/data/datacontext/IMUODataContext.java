package com.allavan.data.datacontext;

/**
 * This interface extends <IDataContext> by means of providing both managed keys and
 * the bound user object.
 * 
 * @see IUserObject.
 */
public interface IMUODataContext extends IDataContext {
	
	/**
	 * Keys this context manages; keysIsChanged reports the changed status for these keys.
	 */
	public String[] getManagedKeys();

	/**
	 * Returns the changed status of the managed keys.
	 * 
	 * @return boolean[] The keys' changed status.
	 */
	public boolean[] keysIsChanged();

	/**
	 * @return The bound user object.
	 */
	public IUserObject getUserObject();
}
