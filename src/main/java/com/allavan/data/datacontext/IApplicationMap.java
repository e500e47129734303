/*
 * Adds no members to IMapDataContext; it serves only as a distinguishing type.
 */
package com.allavan.data.datacontext;

public interface IApplicationMap extends IMapDataContext {
}
