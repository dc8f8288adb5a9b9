/*
 * Activity that loads the URL from the intent's "URL" extra into a WebView, under a title from the
 * int extra "title_center". Links clicked in the page open in the same view. The title back button
 * and the back key both set RESULT_OK and finish with a reverse slide animation. onDestroy hides
 * and destroys the WebView before the activity goes away.
 */
package com.mm.android.direct.more;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.commonmodule.widget.Configure;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.unifiedapimodule.ProviderManager;

public class WebViewActivity extends BaseActivity {

	private WebView mWebview = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mywebview);
		// Must run before Configure.screenDensity is read for the initial scale below.
		Configure.init(this);

		ImageView left = (ImageView) findViewById(R.id.title_left_image);
		left.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_OK, null);
				finish();
				overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
			}
		});

		// The extra is a string resource id; with the default 0, setText(0) would throw
		// Resources.NotFoundException, so callers must supply it.
		int title = getIntent().getIntExtra("title_center", 0);
		TextView title_center = (TextView) findViewById(R.id.title_center);
		title_center.setText(title);
		// In pad mode the title is widened to 240dp, converted to pixels for this screen's
		// density.
		if (ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
			LinearLayout.LayoutParams layoutPara = (LinearLayout.LayoutParams) title_center.getLayoutParams();
			layoutPara.width = UIUtility.dip2px(WebViewActivity.this, 240);
			title_center.setLayoutParams(layoutPara);
		}

		mWebview = (WebView) findViewById(R.id.myWebView);

		WebViewClient webClient = new WebViewClient() {

			// Every navigation is loaded into this same view; returning true tells WebView the app
			// handled it, so no external browser is opened.
			public boolean shouldOverrideUrlLoading(WebView view, String urlClient) {
				view.loadUrl(urlClient);
				return true;
			}
		};

		mWebview.setWebViewClient(webClient);
		// setInitialScale takes a percentage: on a density-2.0 screen, 95 × 2.0 gives 190.
		mWebview.setInitialScale((int) (95 * Configure.screenDensity));

		WebSettings webSet = mWebview.getSettings();
		webSet.setBuiltInZoomControls(false);
		webSet.setJavaScriptEnabled(true);
		webSet.setAllowFileAccess(false);

		String url = getIntent().getStringExtra("URL");
		LogHelper.i("web", url, null);
		mWebview.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		mWebview.setVisibility(View.GONE);
		mWebview.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		// Same exit as the title button, so the caller sees RESULT_OK whichever way the user
		// leaves.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK, null);
			finish();
			overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
