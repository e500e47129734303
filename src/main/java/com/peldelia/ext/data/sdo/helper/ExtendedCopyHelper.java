/*
 * Publishes the SDO copy helper as a shared ExtendedCopyHelper by casting the provider's instance.
 */
package com.peldelia.ext.data.sdo.helper;

import commonj.sdo.helper.CopyHelper;
import commonj.sdo.impl.HelperProvider;

public interface ExtendedCopyHelper extends CopyHelper {
	ExtendedCopyHelper eINSTANCE = (ExtendedCopyHelper)HelperProvider.getCopyHelper();
}
