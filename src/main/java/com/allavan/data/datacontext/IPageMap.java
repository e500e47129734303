package com.allavan.data.datacontext;

/**
 * This interface defines an abstraction of <page map>.
 */
public interface IPageMap extends IMapDataContext {
}
