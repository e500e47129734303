package com.allavan.data.datacontext;

/**
 * 用户对象(由平台提供)
 */
public interface IUserObject {
}
