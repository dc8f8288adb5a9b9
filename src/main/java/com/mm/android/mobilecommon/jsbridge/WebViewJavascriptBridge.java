/*
 * The sending side of the bridge: it sends a string, optionally registering a callback for the
 * reply.
 */
package com.mm.android.mobilecommon.jsbridge;

public interface WebViewJavascriptBridge {

    public void send(String data);

    public abstract void send(String data, CallBackFunction responseCallback);

}
