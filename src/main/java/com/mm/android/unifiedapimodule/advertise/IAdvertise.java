/*
 * Declares the routed advertisement service: fetch advertisements, or set a placement's state,
 * each taking a Handler.
 */
package com.mm.android.unifiedapimodule.advertise;

import android.os.Handler;

import com.mm.android.mobilecommon.base.IBaseProvider;

public interface IAdvertise extends IBaseProvider {
    void getAdvertisementAsync(Handler mHandler);

    void operateAdvertisementAsync(long placeId, boolean state, Handler mHandler);
}
