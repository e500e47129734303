package com.peldelia.ext.data.sdo.helper;

import commonj.sdo.helper.HelperContext;

/**
 * 上下文ExtendedHelperContext
 * 
 */
public interface ExtendedHelperContext extends HelperContext {
}
