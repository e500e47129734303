/*
 * Signals a failed value type conversion; as a ClassCastException, it is unchecked.
 */
package com.peldelia.ext.data.common;

/**
 * @description 数据类型转换异常
 */
public class ValueConvertException extends ClassCastException {

    public ValueConvertException(String s) {
        super(s);
    }
}
