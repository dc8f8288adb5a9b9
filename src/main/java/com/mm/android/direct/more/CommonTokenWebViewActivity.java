/*
 * Hosts a web page in a JavaScript-bridge WebView under a title bar with back, optional close, and
 * an optional help or feedback button. onCreate reads the intent extras, builds the title and
 * error views, then sets up the WebView, registers two bridge handlers and loads the URL. The page
 * can ask for cloud login info, which is answered only for the host the screen was opened on. It
 * can also report actions, of which only logout is acted on, by tearing the view down and
 * broadcasting a logout. Load errors go through a main-thread Handler that swaps the WebView for
 * an error text, and back navigation walks the web history before finishing.
 */
package com.mm.android.direct.more;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.cloud.buss.responseinfo.ServiceAddressInfo;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cloud.storage.utils.LanguageHelper;
import com.mm.android.direct.cloud.utils.SharedPreferAppUtility;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.jsbridge.BridgeHandler;
import com.mm.android.mobilecommon.jsbridge.BridgeWebView;
import com.mm.android.mobilecommon.jsbridge.BridgeWebViewClient;
import com.mm.android.mobilecommon.jsbridge.CallBackFunction;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.mobilecommon.utils.SendBroadcastActionUtil;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on its own title-bar buttons; the view id in onClick decides which action
 * runs.
 */
public class CommonTokenWebViewActivity extends BaseActivity implements View.OnClickListener {

    private BridgeWebView mWebview;

    private String mURL;

    /**
     * When set, the right title button is the help button and takes precedence over isFeedBack in
     * both initTitle and onClick.
     */
    private boolean isHelp = false;

    private ProgressBar pb;

    private String mTitle;

    private boolean isFeedBack;
    private TextView mErrorTextView;
    private View mErrorView;
    /**
     * Read from the "needClose" extra; shows the close button, which finishes the screen at once,
     * even if the page has history.
     */
    private boolean mNeedClose;

    /**
     * Device serial and channel come from the intent and are only passed to JsHelper when the page
     * asks for cloud login info.
     */
    private String mDeviceSn;
    private String mChannelId;

    /**
     * Action names the page can send through the noticeNative handler; only ACTION_LOGOUT triggers
     * any native work.
     */
    private static final String ACTION_CLOUD_STATE_CHANGE = "cloudStrategyStateChange";
    private static final String ACTION_PAY_SUCEESS = "paySuccess";
    private static final String ACTION_LOGOUT = "logout";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myjswebview);
        // Extras must be read before the views are built, since initTitle and initWebView depend
        // on mTitle, the flags and mURL.
        initData();
        getViewElement();
    }

    @Override
    protected void onDestroy() {
        // Null after exit() has run for a logout, so the teardown is skipped then. Loading is
        // stopped and the view hidden before destroy.
        if (mWebview != null) {
            mWebview.stopLoading();
            mWebview.setVisibility(View.GONE);
            mWebview.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, so the system default never finishes the activity
        // directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        // Steps back through the page's own history first. Only with no history left does it
        // return RESULT_OK with no data and close with the slide-back animation.
        if (mWebview.canGoBack()) {
            mWebview.goBack();
        } else {
            setResult(RESULT_OK, null);
            finish();
            overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
        }
    }

    private void initData() {
        mURL = getIntent().getStringExtra("URL");
        LogHelper.i("info", "mURL=" + mURL, null);
        // The "title_center" extra holds a string resource id, not text; without it the fun_more
        // string is used.
        mTitle = getString(getIntent().getIntExtra("title_center", com.mm.logic.R.string.fun_more));
        isHelp = getIntent().getBooleanExtra("HELP", false);
        mNeedClose = getIntent().getBooleanExtra("needClose", false);
        isFeedBack = getIntent().getBooleanExtra("isFeedBack", false);
        mDeviceSn = getIntent().getStringExtra("DEVICE_SNCODE");
        mChannelId = getIntent().getStringExtra("CHANNEL_INDEX");
    }

    private void getViewElement() {
        initTitle();
        initErrorView();
        initWebView();
    }

    private void registerHandler(BridgeWebView mWebView) {
        // Replies "app receive:" plus the action before dispatching. For example,
        // {"action":"logout","param":""} replies "app receive:logout" and then runs
        // noticeAppLogout. If the data is not valid JSON, no reply is sent.
        mWebView.registerHandler("noticeNative", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                String[] arr = parseNoticeNaticeJson(data);
                if (arr != null && arr.length >= 2) {
                    String action = arr[0];
                    String param = arr[1];
                    function.onCallBack("app receive:" + action);
                    if (ACTION_CLOUD_STATE_CHANGE.equals(action)) {
                        //暂不处理
                    } else if (ACTION_PAY_SUCEESS.equals(action)) {
                        //暂不处理
                    } else if (ACTION_LOGOUT.equals(action)) {
                        noticeAppLogout();
                    }
                }
            }
        });
        mWebView.registerHandler("getCloudLoginInfo", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Only the page of the host that this screen was opened on gets the login info.
                if (!TextUtils.equals(Uri.parse(mURL).getHost(), Uri.parse(String.valueOf(mWebview.getUrl())).getHost())) {
                    return;
                }
                // The reply is whatever string JsHelper builds from the device serial and channel.
                String logInfo = JsHelper.getCloudLoginInfo(mDeviceSn, mChannelId);
                function.onCallBack(logInfo);
            }
        });
    }

    private void noticeAppLogout() {
        // exit() clears mWebview first, so the later onDestroy finds it null and does not destroy
        // the view a second time.
        exit();
        finish();
        SendBroadcastActionUtil.sendLoginOutAction(this, 2027);
    }

    private void exit() {
        if (mWebview != null) {
            // Handlers are removed before the view is destroyed, so no bridge call reaches this
            // screen during teardown. clearCache(true) also drops the disk cache, and the field is
            // nulled last.
            unRegisterHandler(mWebview);
            mWebview.stopLoading();
            mWebview.clearCache(true);
            mWebview.setVisibility(View.GONE);
            mWebview.destroy();
            mWebview.setWebChromeClient(null);
            mWebview.setWebViewClient(null);
            mWebview = null;
        }
    }

    private void unRegisterHandler(BridgeWebView mWebView) {
        mWebView.unregisterHandler("noticeNative");
        mWebView.unregisterHandler("getCloudLoginInfo");
    }

    /**
     * optString yields an empty string for a missing key, so any valid JSON object gives a
     * two-element array. Invalid JSON is logged and gives null, which the caller checks for.
     */
    private String[] parseNoticeNaticeJson(String json) {
        JSONObject object = null;
        String[] result = null;
        try {
            object = new JSONObject(json);
            String action = object.optString("action");
            String param = object.optString("param");
            result = new String[]{action, param};
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private void initTitle() {
        ImageView left = (ImageView) findViewById(R.id.title_left_image);
        left.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.title_center);
        titleText.setText(mTitle);
        // The close button always gets the click listener, but it is shown with its icon only when
        // mNeedClose is set.
        ImageView close = (ImageView) findViewById(R.id.title_left_image2);
        close.setOnClickListener(this);
        if (mNeedClose) {
            close.setVisibility(View.VISIBLE);
            close.setBackgroundResource(com.mm.logic.R.drawable.common_title_close);

        } else {
            close.setVisibility(View.GONE);
        }
        // The right button shows the help icon if isHelp is set, else the feedback icon if
        // isFeedBack is set, else it stays invisible. Its click listener is set in every case, and
        // onClick ignores the click when neither flag is set.
        ImageView right = (ImageView) findViewById(R.id.title_right_image);
        if (isHelp) {
            right.setBackgroundResource(com.mm.logic.R.drawable.cloudstorage_nav_help_selector);
            right.setVisibility(View.VISIBLE);
        } else {

            right.setVisibility(View.INVISIBLE);

            if (isFeedBack) {
                right.setVisibility(View.VISIBLE);
                right.setBackgroundResource(com.mm.logic.R.drawable.set_nav_feedback);
                right.setOnClickListener(this);
            } else {
                right.setVisibility(View.INVISIBLE);
            }
        }
        right.setOnClickListener(this);
    }

    private void initWebView() {
        mWebview = (BridgeWebView) findViewById(R.id.myWebView);
        WebSettings webSet = mWebview.getSettings();
        webSet.setBuiltInZoomControls(false);
        webSet.setAllowFileAccess(true);
        // JavaScript and DOM storage are enabled because the bridge handlers and the loaded page
        // run script.
        webSet.setJavaScriptEnabled(true);
        webSet.setAppCacheEnabled(false);
        webSet.setDatabaseEnabled(true);
        webSet.setDomStorageEnabled(true);
        mWebview.setWebChromeClient(new MyWebChromeClient());
        pb = (ProgressBar) findViewById(com.mm.logic.R.id.progressBar);
        mWebview.setWebViewClient(new BridgeWebViewClient(mWebview, this) {
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // After the base handling, the load is cancelled on any certificate error, so the
                // page does not proceed on that error.
                super.onReceivedSslError(view, handler, error);
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                view.getTitle();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.stopLoading();
                // Errors are reported through mHandler rather than by changing views here; the
                // message carries the description text for the error view.
                Message message = mHandler.obtainMessage(ERROR);
                message.obj = description;
                mHandler.sendMessage(message);
            }
        });
        // Handlers are registered before loadUrl, so they are in place when the page's script
        // first calls into the bridge.
        registerHandler(mWebview);
        if (!TextUtils.isEmpty(mURL)) {
            LogUtil.debugLog("CommonWebViewFragment", "url:" + mURL);
        }
        // The URL is loaded even when it is empty; only the debug log is skipped.
        mWebview.loadUrl(mURL);
    }

    private void initErrorView() {

        mErrorView = findViewById(R.id.error_view);
        mErrorTextView = (TextView) findViewById(R.id.error_text);
    }

    /**
     * Reports load errors the same way as the inline client in initWebView, but without calling
     * the base class.
     */
    class MyWebViewClient extends WebViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            view.stopLoading();
            Message message = mHandler.obtainMessage(ERROR);
            message.obj = description;
            mHandler.sendMessage(message);
        }
    }

    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // The bar is shown on every progress update and hidden once progress reaches 100, so a
            // new load shows it again.
            pb.setVisibility(View.VISIBLE);
            pb.setProgress(newProgress);
            if (newProgress >= 100) {
                pb.setVisibility(View.GONE);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case R.id.title_left_image:
                goBack();
                break;
            case R.id.title_right_image:
                if (isHelp) {
                    goToHelpPage();
                } else if (isFeedBack) {
                    goToAppMarket();
                } else {
                    // Neither flag is set, so the right button does nothing.
                    return;
                }
                break;
            case R.id.title_left_image2:
                // Closes without setResult or the slide-back animation that goBack uses.
                finish();
                break;
            default:
                break;
        }

    }

    private void goToAppMarket() {
        String countryName = Locale.getDefault().getCountry();
        String appMarket = null;
        String packageName = null;
        String webUrl = null;
        // The branch depends on the device locale's country. Every inner test compares two
        // different fixed strings and is therefore false, so "CN" always takes the last branch and
        // other countries keep the first packageName.
        if (countryName.equals("CN")) {
            if ("EasyViewerLite".equals("Plus")) {
                appMarket = "com.wandoujia.phoenix2";
                webUrl = "http://www.wandoujia.com/apps/com.mm.android.direct.EasyViewerLitephone";
                // Each branch passes this app's own package name as the market detail id. The
                // chosen market package and fallback web URL only steer which app opens.
                launchAppDetail(getPackageName(), appMarket, webUrl);
            } else if ("EasyViewerPlus".equals("Plus")) {
                appMarket = "com.hiapk.marketpho";
                webUrl = "";
                launchAppDetail(getPackageName(), appMarket, webUrl);
            } else if ("Lite".equals("Plus")) {
                appMarket = "com.tencent.android.qqdownloader";
                webUrl = "https://sj.qq.com/myapp/detail.htm?apkName=com.mm.android.direct.gdmssphoneLite";
                launchAppDetail(getPackageName(), appMarket, webUrl);
            } else {
                appMarket = "com.tencent.android.qqdownloader";
                webUrl = "https://sj.qq.com/myapp/detail.htm?apkName=com.mm.android.direct.gdmssphone";
                launchAppDetail(getPackageName(), appMarket, webUrl);
            }

        } else {

            appMarket = "com.android.vending";
            packageName = "com.mm.android.direct.gdmssphone";
            if ("EasyViewerLite".equals("Plus")) {
                packageName = "com.mm.android.direct.EasyViewerLitephone";
            } else if ("EasyViewerPlus".equals("Plus")) {
                packageName = "com.mm.android.direct.EasyViewerPro";
            } else if ("Lite".equals("Plus")) {
                packageName = "com.mm.android.direct.gdmssphoneLite";
            }
            webUrl = "https://play.google.com/store/apps/details?id=" + packageName;
            // The store page id in webUrl comes from packageName, while the market intent still
            // uses getPackageName().
            launchAppDetail(getPackageName(), appMarket, webUrl);
        }
    }

    private void launchAppDetail(String appPkg, String marketPkg, String webUrl) {
        // With no package name there is nothing to show, so nothing is launched.
        if (TextUtils.isEmpty(appPkg)) {
            return;
        }
        try {
            // First tries a market details link, restricted to marketPkg when one is given. If no
            // installed activity resolves it, webUrl is opened in any viewer instead. Launch
            // failures are caught and only logged.
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                intent2.setData(Uri.parse(webUrl));
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent2);
            }
        } catch (Exception anfe) {
            anfe.printStackTrace();
        }
    }

    /**
     * Lists the activities that declare ACTION_MAIN with the app-market category and returns true
     * if one belongs to exactly the given package. It returns false when no such activity exists.
     */
    private boolean isAppExist(String appMarket) {

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_APP_MARKET);// 设置category为APP_MARKET

        PackageManager pm = getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);// 获取符合上述设置条件的所有activity

        if (infos == null || infos.size() == 0) {
            return false;
        }
        for (int i = 0, size = infos.size(); i < size; i++) {

            ResolveInfo resolveInfo = infos.get(i);
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            String packageName = activityInfo.packageName;
            if (appMarket.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    private void goToHelpPage() {
        String countryCode = LanguageHelper.getLanAbbreviation(this);
        ServiceAddressInfo serviceaddress = SharedPreferAppUtility.getServiceAddress();
        String webAddress = "https://" + serviceaddress.getViewWeb_Addr() + "/"
                + ProviderManager.getAppProvider().getProjectID() + "_" + ProviderManager.getAppProvider().getAppId()
                + "_viewWeb/" + "help" + "_" + countryCode + ".html" + "?lan=" + countryCode;
        // Opens the help page in CommonWebViewActivity, passing HELP as false and the fun_help
        // title resource id.
        Intent intent = new Intent(this, CommonWebViewActivity.class);
        intent.putExtra("URL", webAddress);
        intent.putExtra("HELP", false);
        intent.putExtra("title_center", com.mm.logic.R.string.fun_help);
        startActivity(intent);
    }

    private static final int ERROR = 101;
    /**
     * Created during activity construction, so messages are handled on the main thread, which
     * allows the error handling to change views. ERROR hides the WebView and shows the error view
     * with the description sent in msg.obj. Other message codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case ERROR:

                    mWebview.setVisibility(View.GONE);
                    mErrorView.setVisibility(View.VISIBLE);
                    mErrorTextView.setText((String) msg.obj);
                    break;
            }
        }
    };
}
