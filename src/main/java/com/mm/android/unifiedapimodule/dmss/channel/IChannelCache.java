/*
 * Provider interface generic in T that adds no members of its own to IBaseProvider.
 */
package com.mm.android.unifiedapimodule.dmss.channel;

import com.mm.android.mobilecommon.base.IBaseProvider;

public interface IChannelCache<T> extends IBaseProvider {
}
