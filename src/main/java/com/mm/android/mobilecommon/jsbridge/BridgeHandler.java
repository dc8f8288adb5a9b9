/*
 * The contract for native code that receives a data string and answers through the
 * CallBackFunction it is handed.
 */
package com.mm.android.mobilecommon.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);

}
