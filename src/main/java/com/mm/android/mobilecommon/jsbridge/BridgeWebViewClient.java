package com.mm.android.mobilecommon.jsbridge;

import android.content.Context;
import android.webkit.WebViewClient;

/**
 * The WebViewClient of a BridgeWebView; pages load inside the view
 */
public class BridgeWebViewClient extends WebViewClient {

    protected final BridgeWebView mWebView;
    protected final Context mContext;

    public BridgeWebViewClient(BridgeWebView webView, Context context) {
        mWebView = webView;
        mContext = context;
    }
}
