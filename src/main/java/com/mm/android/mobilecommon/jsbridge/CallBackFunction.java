/*
 * A single-method callback that receives a string reply; it is the type taken by BridgeHandler and
 * send.
 */
package com.mm.android.mobilecommon.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
