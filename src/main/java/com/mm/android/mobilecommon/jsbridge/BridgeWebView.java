/*
 * Page script reaches native code only through callHandler, which moves each call onto the main
 * looper before reading the handler map. Answers and outgoing messages both go back through
 * callJs, which builds a guarded script and runs it with evaluateJavascript.
 */
package com.mm.android.mobilecommon.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView that pages can call native handlers from: the page calls
 * WebViewJavascriptBridge.callHandler(name, data, callbackId) and gets the handler's answer through
 * window.onNativeCallback(callbackId, answer). send() passes data to window.onNativeMessage.
 */
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {

    /**
     * Handler name to handler; registering a name twice keeps only the later handler.
     */
    private final Map<String, BridgeHandler> mHandlers = new HashMap<String, BridgeHandler>();
    /**
     * Bound to the main looper because JavascriptInterface methods are invoked on a WebView
     * background thread, not the UI thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // Exposes only methods marked JavascriptInterface, here callHandler, to the page under
        // this global name.
        addJavascriptInterface(this, "WebViewJavascriptBridge");
    }

    public void registerHandler(String name, BridgeHandler handler) {
        mHandlers.put(name, handler);
    }

    public void unregisterHandler(String name) {
        mHandlers.remove(name);
    }

    @JavascriptInterface
    public void callHandler(final String name, final String data, final String callbackId) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                BridgeHandler handler = mHandlers.get(name);
                // An unknown name is dropped silently, so the page's callback for that callbackId
                // never fires.
                if (handler != null) {
                    handler.handler(data, new CallBackFunction() {
                        @Override
                        public void onCallBack(String answer) {
                            callJs("onNativeCallback", callbackId, answer);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void send(String data) {
        send(data, null);
    }

    @Override
    public void send(String data, CallBackFunction responseCallback) {
        final CallBackFunction callback = responseCallback;
        // With no callback the script result is discarded; otherwise the value evaluateJavascript
        // yields, a JSON-encoded string, is passed on.
        callJs("onNativeMessage", data, null, callback == null ? null : new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                callback.onCallBack(value);
            }
        });
    }

    private void callJs(String function, String first, String second) {
        callJs(function, first, second, null);
    }

    private void callJs(String function, String first, String second, ValueCallback<String> resultCallback) {
        // Example: callJs("onNativeCallback", "7", "ok") builds window.onNativeCallback &&
        // window.onNativeCallback("7","ok"); the guard makes a page without that function a no-op,
        // a null first becomes the string "null", and a null second is left out.
        String script = "window." + function + " && window." + function + "(" + JSONObject.quote(String.valueOf(first))
                + (second == null ? "" : "," + JSONObject.quote(second)) + ")";
        evaluateJavascript(script, resultCallback);
    }
}
