/*
 * Shows a single web page whose URL and title resource come from the launching Intent, with a
 * title bar whose back, close and right-hand buttons change with the Intent's flags. initData
 * reads the extras, getViewElement wires the title bar, the WebView and the error view, and then
 * loads the URL. Load errors reach mHandler, which swaps the WebView for an error text view, and a
 * Chrome client drives the progress bar. The right-hand button can open a remote help page in a
 * new instance of this same activity, or open the app's store listing through a market app with a
 * web fallback.
 */
package com.mm.android.direct.more;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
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

import java.util.List;
import java.util.Locale;

public class CommonWebViewActivity extends BaseActivity implements
		View.OnClickListener {
	private View mErrorView;
	private TextView mErrorTextView;
	private WebView mWebview;
	private ProgressBar mProgressBar;
	private String mURL;
	private String mTitle;
	private boolean mNeedClose;
	private static final int ERROR = 101;
	private boolean isHelp = false;
	private boolean isFeedBack;

	/**
	 * Built as a field initializer, so it is bound to the looper of the thread creating the
	 * activity. A load error is posted here rather than handled in place, and the view swap runs
	 * as a later message.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ERROR:
				// No code in this class makes the WebView visible again, so after one error the
				// error text stays on screen.
				mWebview.setVisibility(View.GONE);
				mErrorView.setVisibility(View.VISIBLE);
				mErrorTextView.setText((String) msg.obj);
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mywebview);
		initData();
		getViewElement();
	}

	@Override
	protected void onDestroy() {
		// Loading is stopped and the view hidden before destroy() so the page does no further work
		// on a WebView that is being torn down.
		mWebview.stopLoading();
		mWebview.setVisibility(View.GONE);
		mWebview.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed, so the activity never takes the default back handling; goBack
		// decides between page history and closing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void goBack() {
		if (mWebview.canGoBack()) {
			mWebview.goBack();
		} else {
			// Only reached when the WebView has no earlier page, so pressing back steps through
			// visited pages before the activity closes with RESULT_OK.
			setResult(RESULT_OK, null);
			finish();
			overridePendingTransition(R.anim.activity_right_back,
					R.anim.activity_left_back);
		}
	}

	private void initData() {
		mURL = getIntent().getStringExtra("URL");
		LogHelper.i("info", "mURL=" + mURL, null);
		// The extra is a string resource id, not text. It falls back to fun_more when absent, and
		// getString throws if an id that does not exist is passed.
		mTitle = getString(getIntent().getIntExtra("title_center",
				com.mm.logic.R.string.fun_more));
		isHelp = getIntent().getBooleanExtra("HELP", false);
		mNeedClose = getIntent().getBooleanExtra("needClose", false);
		isFeedBack = getIntent().getBooleanExtra("isFeedBack", false);
	}

	/**
	 * initWebView must run before loadUrl because it assigns mWebview and installs the clients
	 * that report progress and errors.
	 */
	private void getViewElement() {
		initTitle();
		initWebView();
		initErrorView();
		mWebview.loadUrl(mURL);
	}

	private void initTitle() {
		ImageView left = (ImageView) findViewById(R.id.title_left_image);
		left.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);

		TextView titleText = (TextView) findViewById(R.id.title_center);
		titleText.setText(mTitle);

		ImageView close = (ImageView) findViewById(R.id.title_left_image2);
		close.setOnClickListener(this);

		if (mNeedClose) {
			close.setVisibility(View.VISIBLE);
			close.setBackgroundResource(com.mm.logic.R.drawable.common_title_close);
		} else {
			close.setVisibility(View.GONE);
		}

		ImageView right = (ImageView) findViewById(R.id.title_right_image);

		// HELP takes priority over isFeedBack: with both set, the help icon is shown and onClick
		// goes to the help page.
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

		// The listener is attached in every case; when neither flag is set, onClick's branch does
		// nothing for this id.
		right.setOnClickListener(this);
	}

	private void initWebView() {
		mWebview = (WebView) findViewById(R.id.myWebView);
		WebSettings webSet = mWebview.getSettings();
		webSet.setBuiltInZoomControls(false);
		// JavaScript and file access are on, so both scripted remote pages and local file URLs can
		// be shown here.
		webSet.setAllowFileAccess(true);
		webSet.setJavaScriptEnabled(true);
		mWebview.setWebChromeClient(new MyWebChromeClient());
		mWebview.setWebViewClient(new MyWebViewClient());
		mProgressBar = (ProgressBar) findViewById(com.mm.logic.R.id.progressBar);
	}

	private void initErrorView() {
		mErrorView = (View) findViewById(R.id.error_view);
		mErrorTextView = (TextView) findViewById(R.id.error_text);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_image:
			goBack();
			break;

		case R.id.title_right_image:
			if (isHelp) {
				goToHelpPage();
			} else if (isFeedBack) {
				goToAppMarket();
			}
			break;

		case R.id.title_left_image2:
			// The close button ends the activity at once, skipping page history, the RESULT_OK
			// result and the slide-out transition that goBack uses.
			finish();
			break;
		}

	}

	private static final String APPLICATION_MYSELF = "com.mm.android.direct.gdmssphone";
	private static final String APPLICATION_LITE = "com.mm.android.direct.gdmssphoneLite";
	private static final String APPLICATION_ESLITE = "com.mm.android.direct.EasyViewerLitephone";
	private static final String APPLICATION_ESPLUS = "com.mm.android.direct.EasyViewerPro";

	private static final String MARKET_ESLITE = "com.wandoujia.phoenix2";
	private static final String MARKET_ESPLUS = "com.hiapk.marketpho";
	private static final String MARKET_LITE = "com.tencent.android.qqdownloader";

	private static final String URL_LITE = "https://sj.qq.com/myapp/detail.htm?apkName=com.mm.android.direct.gdmssphoneLite";
	private static final String URL_ESLITE = "http://www.wandoujia.com/apps/com.mm.android.direct.EasyViewerLitephone";

	/**
	 * The store is chosen by the device's default country. For "CN" the code goes through one of
	 * the listed market packages with a web page as fallback; otherwise it uses the Google Play
	 * package with a Play web URL as fallback.
	 */
	private void goToAppMarket() {
		if (Locale.getDefault().getCountry().equals("CN")) {
			if ("EasyViewerLite".equals("Plus")) {
				launchAppDetail(getPackageName(), MARKET_ESLITE, URL_ESLITE);
			} else if ("EasyViewerPlus".equals("Plus")) {
				launchAppDetail(getPackageName(), MARKET_ESPLUS , "");
			} else if ("Lite".equals("Plus")) {
				launchAppDetail(getPackageName(), MARKET_LITE , URL_LITE);
			} else {
				launchAppDetail(getPackageName(), MARKET_LITE ,
						"https://sj.qq.com/myapp/detail.htm?apkName=" + APPLICATION_MYSELF);
			}
		} else {
			String index = "com.android.vending";
			String Appstring = APPLICATION_MYSELF;
			if ("EasyViewerLite".equals("Plus")) {
				Appstring = APPLICATION_ESLITE;
			} else if ("EasyViewerPlus".equals("Plus")) {
				Appstring = APPLICATION_ESPLUS;
			} else if ("Lite".equals("Plus")) {
				Appstring = APPLICATION_LITE;
			}
			launchAppDetail(getPackageName(), index, "https://play.google.com/store/apps/details?id=" + Appstring);
		}
	}

	private void launchAppDetail(String id, String market , String webMarket) {
		if (!TextUtils.isEmpty(id)) {
			try {
				Uri uri = Uri.parse("market://details?id=" + id);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(uri);
				if (!TextUtils.isEmpty(market)) {
					intent.setPackage(market);
				}
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// resolveActivity returns null when the named market app is not installed, which
				// sends control to the web-page fallback.
				if (intent.resolveActivity(getPackageManager()) != null) {
					startActivity(intent);
				}else{
					intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(webMarket));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private boolean isAppExist(String marketPkg) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_APP_MARKET);
		PackageManager pm = getPackageManager();
		List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
		if (resolveInfos == null || resolveInfos.size() == 0) {
			return false;
		}

		int N = resolveInfos.size();
		for (int i = 0; i < N; i++) {
			ResolveInfo ri = resolveInfos.get(i);
			ActivityInfo ai = ri.activityInfo;
			String pkg = ai.packageName;
			if (marketPkg.equals(pkg)) {
				return true;
			}
		}
		return false;
	}

	private void goToHelpPage() {
		String countryCode = LanguageHelper.getLanAbbreviation(this);
		ServiceAddressInfo addressInfo = SharedPreferAppUtility
				.getServiceAddress();
		String url = "https://" + addressInfo.getViewWeb_Addr()
				+ "/Base_dmssbaseapp_viewWeb/help_" + countryCode + ".html";
		url = url + "?lan=" + countryCode;

		Intent intent = new Intent(this, CommonWebViewActivity.class);
		intent.putExtra("URL", url);
		// The nested help screen gets HELP false and no feedback flag, so its right icon stays
		// hidden and it cannot open yet another help screen.
		intent.putExtra("HELP", false);
		intent.putExtra("title_center", com.mm.logic.R.string.fun_help);
		startActivity(intent);
	}

	class MyWebViewClient extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Loading is stopped first so the failed page does not keep running behind the error
			// view; the description becomes the error text.
			view.stopLoading();
			Message msg = mHandler.obtainMessage(ERROR);
			msg.obj = description;
			mHandler.sendMessage(msg);
		}
	}

	class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The bar is shown on every update and hidden once progress reaches 100, e.g. 40 shows
			// it at 40, and 100 removes it.
			mProgressBar.setVisibility(View.VISIBLE);
			mProgressBar.setProgress(newProgress);
			if (newProgress >= 100) {
				mProgressBar.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}

	}
}
