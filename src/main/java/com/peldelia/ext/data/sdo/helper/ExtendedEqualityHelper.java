/*
 * Publishes the SDO equality helper as a shared ExtendedEqualityHelper by casting the provider's
 * instance.
 */
package com.peldelia.ext.data.sdo.helper;

import commonj.sdo.helper.EqualityHelper;
import commonj.sdo.impl.HelperProvider;

public interface ExtendedEqualityHelper extends EqualityHelper {
	ExtendedEqualityHelper eINSTANCE = (ExtendedEqualityHelper)HelperProvider.getEqualityHelper();
}
