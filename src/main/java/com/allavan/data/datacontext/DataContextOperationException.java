package com.allavan.data.datacontext;

/**
 * This exception indicates that some error occurred with <data context>.
 * */
public class DataContextOperationException extends RuntimeException{ 

	public DataContextOperationException(){
	}
    
	public DataContextOperationException(String message){
    	super(message);
    }
	
    /**
     * Wraps a cause; DataContextFactory uses this form when deserialization fails.
     */
    public DataContextOperationException(Throwable cause){
    	super(cause);
    }
	
    public DataContextOperationException(String message, Throwable cause){
    	super(message, cause);
    }
}
