/*
 * Publishes the SDO data helper as a shared ExtendedDataHelper by casting the provider's instance.
 */
package com.peldelia.ext.data.sdo.helper;

import commonj.sdo.helper.DataHelper;
import commonj.sdo.impl.HelperProvider;

public interface ExtendedDataHelper extends DataHelper {
	ExtendedDataHelper eINSTANCE = (ExtendedDataHelper)HelperProvider.getDataHelper();
}
