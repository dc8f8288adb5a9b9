/*
 * Provider interface generic in T with no members beyond IBaseProvider, separate from the device
 * package's cache of the same name.
 */
package com.mm.android.unifiedapimodule.dmss.device;

import com.mm.android.mobilecommon.base.IBaseProvider;

public interface IDeviceCache<T> extends IBaseProvider {
}
