/*
 * Fragment form of the web page screen: it loads the "URL" argument into a WebView under a title
 * from the "title_center" argument. initView looks up the views, and initData reads the arguments,
 * sets up the WebView and loads the page, so it depends on initView having run. The title back
 * button pops the fragment back stack, and onDestroy tears the WebView down.
 */
package com.mm.android.direct.more;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.commonmodule.widget.Configure;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;

public class WebViewFragment extends BaseMvpFragment implements View.OnClickListener {

    /**
     * Null until initView runs; initData and onDestroy both dereference it.
     */
    private WebView  mWebview = null;
    private TextView mTitleText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mywebview, container, false);
    }

    @Override
    protected void initView(View view) {
        ImageView left = (ImageView) view.findViewById(R.id.title_left_image);
        left.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(this);

        mTitleText = (TextView) view.findViewById(R.id.title_center);

        mWebview = (WebView) view.findViewById(R.id.myWebView);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {
        // Arguments must be set with a "URL" string, and "title_center" must be a string resource
        // id, since 0 makes setText throw.
        String url = getArguments().getString("URL");
        int title = getArguments().getInt("title_center", 0);
        mTitleText.setText(title);

        WebViewClient webClient = new WebViewClient() {

            // Keeps every navigation inside this WebView rather than handing it to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String urlClient) {
                view.loadUrl(urlClient);
                return true;
            }
        };

        mWebview.setWebViewClient(webClient);
        Configure.init(getActivity());
        // Configure.init must come first so screenDensity is set; e.g. density 3.0 gives an
        // initial scale of 285 percent.
        mWebview.setInitialScale((int) (95 * Configure.screenDensity));

        WebSettings webSet = mWebview.getSettings();
        webSet.setBuiltInZoomControls(false);
        webSet.setJavaScriptEnabled(true);
        webSet.setAllowFileAccess(false);

        LogHelper.i("web", url, null);
        mWebview.loadUrl(url);
    }

    @Override
    public void onDestroy() {
        mWebview.setVisibility(View.GONE);
        // Hidden first, then destroyed, before the fragment's own teardown.
        mWebview.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Only the title back image is handled; other ids do nothing.
        switch (view.getId()) {
            case R.id.title_left_image:
                // Pops the top back-stack entry; if the back stack is empty this does nothing.
                getFragmentManager().popBackStack();
                break;
        }
    }
}
