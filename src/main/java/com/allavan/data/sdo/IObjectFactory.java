/*
 * A generic factory whose single method returns an instance of T.
 */
package com.allavan.data.sdo;

public interface IObjectFactory<T> {

	T create();
}
