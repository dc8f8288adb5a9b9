/*
 * Implements the channel cache interface with empty init and uninit methods, so initializing or
 * releasing it does nothing.
 */
package com.mm.android.devicemodule.devicemanager_base.provider;

import android.content.Context;

import com.mm.android.unifiedapimodule.dmss.channel.IChannelCache;

public class ChannelCacheProvider implements IChannelCache {

    @Override
    public void uninit() {

    }

    @Override
    public void init(Context context) {

    }
}
