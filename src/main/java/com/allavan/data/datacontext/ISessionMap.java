package com.allavan.data.datacontext;

/**
 * This interface defines an abstraction of <session map>.
 */
public interface ISessionMap extends IMapDataContext {

    /**
     * This method returns a builtin bound user object in session map.
     */
    public IUserObject getUserObject();
}
