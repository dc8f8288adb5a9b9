/*
 * Shows the help topic list and opens the chosen topic's bundled HTML page, plus a feedback page
 * from the title bar. The presenter fetches rows and calls showDeviceData. A row tap goes to the
 * presenter, which may rewrite the file name and then calls back showListItemClick. That method
 * picks an asset folder from the default locale's language and opens the page in WebViewActivity.
 * The folder prefixes are instance fields, so initData can switch the English and Chinese folders
 * for two build flavors.
 */
package com.mm.android.direct.more.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.Clearview.Direct.BuildConfig;
import com.Clearview.Direct.R;
import com.mm.android.direct.more.CommonWebViewActivity;
import com.mm.android.direct.more.WebViewActivity;
import com.mm.android.direct.more.adapter.HelpListAdapter;
import com.mm.android.direct.more.constract.HelpListConstract;
import com.mm.android.direct.more.entity.HelpListItem;
import com.mm.android.direct.more.presenter.HelpListPresenter;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.util.List;
import java.util.Locale;

public class HelpListActivity<T extends HelpListConstract.Presenter> extends BaseMvpActivity<T> implements HelpListConstract.View, View.OnClickListener {

    /**
     * Feedback page addresses; onRightClick uses the cn one only for the zh language.
     */
    private static final String URL_CN = "https://mobile.feedback.example/feedback/feedback.jsp?lang=cn";
    private static final String URL_EN = "https://mobile.feedback.example/feedback/feedback.jsp";

    private ListView listView;

    protected HelpListConstract.Presenter mPresenter;
    protected HelpListAdapter mAdapter;

    /**
     * Folder prefixes, each joined directly with a file name, so each must end with a slash.
     */
    private String helpPathPrefixEN = "file:///android_asset/help/html-en/";
    private String helpPathPrefixHU = "file:///android_asset/help/html-hu/";
    private String helpPathPrefixJA = "file:///android_asset/help/html-ja/";
    private String helpPathPrefixPL = "file:///android_asset/help/html-pl/";
    private String helpPathPrefixSP = "file:///android_asset/help/html-sp/";
    private String helpPathPrefixVI = "file:///android_asset/help/html-vi/";
    private String helpPathPrefixZH = "file:///android_asset/help/html-zh/";

    @Override
    protected void initLayout() {
        setContentView(R.layout.listtree_fragment);

    }

    @Override
    protected void initPresenter() {
        mPresenter = new HelpListPresenter<>(this);
    }

    @Override
    protected void initData() {

        // Runs before getAdapterData, so any page opened afterwards uses the flavor's folders.
        // Only the English and Chinese prefixes change, and the other languages keep the shared
        // folders.
        if (BuildConfig.FLAVOR.equals("EasyViewerLite") || BuildConfig.FLAVOR.equals("EasyViewerPlus")) {
            helpPathPrefixEN = "file:///android_asset/help_easyview/html-en/";
            helpPathPrefixZH = "file:///android_asset/help_easyview/html-zh/";
        }

        mPresenter.getAdapterData();
    }

    @Override
    public void showDeviceData(List<HelpListItem> list) {

        // The adapter is created on the first delivery only. Later deliveries reuse it, replacing
        // its data and re-attaching it to the list.
        if (this.mAdapter == null) {
            initAdapter();
            mAdapter.setData(list);
            listView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(list);
            listView.setAdapter(mAdapter);
        }
    }

    protected void initAdapter() {
        mAdapter = new HelpListAdapter(this, R.layout.device_item);
    }

    @Override
    protected void initView() {
        TextView textView = (TextView) findViewById(R.id.title_center);
        textView.setText(com.mm.logic.R.string.fun_help);

        ImageView title_left = (ImageView) findViewById(R.id.title_left_image);
        title_left.setBackgroundResource(com.mm.logic.R.drawable.title_back_btn_s);
        title_left.setOnClickListener(this);

        ImageView title_right_image = (ImageView) findViewById(R.id.title_right_image);
        title_right_image.setBackgroundResource(com.mm.logic.R.drawable.common_nav_feedback);
        title_right_image.setOnClickListener(this);

        this.listView = (ListView) findViewById(R.id.list);
        this.listView.setBackgroundResource(com.mm.logic.R.color.color_common_all_page_bg);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Passes the adapter's own list, so a file name the presenter rewrites stays in
                // the displayed items for later taps.
                int itemIndex = arg2;
                mPresenter.onListItemClick(itemIndex, mAdapter.getData());
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.title_left_image:
                finish();
                overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
                break;
            case R.id.title_right_image:
                onRightClick();
                break;
        }
    }
    private void onRightClick() {
        String url = URL_EN;
        // Only zh gets the Chinese page; every other language gets the English one.
        if (Locale.getDefault().getLanguage().equals("zh")) {
            url = URL_CN;
        }
        Intent intent = new Intent();
        intent.putExtra("URL", url);
        intent.putExtra("title_center", com.mm.logic.R.string.fun_feedback);
        intent.setClass(this, CommonWebViewActivity.class);
        // Unlike topic pages, the feedback page opens in CommonWebViewActivity and without the
        // slide animation.
        startActivityForResult(intent, 1);
    }

    @Override
    public void showListItemClick(String htmlFileName, int titleID) {
        // Holds the language code, not a country. For example, "es" from a Spanish locale selects
        // the html-sp folder, and unlisted languages use English.
        String country = Locale.getDefault().getLanguage();
        String helpPathPrefix = helpPathPrefixEN;

        if (country.equals("zh")) {
            helpPathPrefix = helpPathPrefixZH;

        } else if (country.equals("es")) {
            helpPathPrefix = helpPathPrefixSP;

        } else if (country.equals("pl")) {
            helpPathPrefix = helpPathPrefixPL;

        } else if (country.equals("vi")) {
            helpPathPrefix = helpPathPrefixVI;

        } else if (country.equals("hu")) {
            helpPathPrefix = helpPathPrefixHU;

        } else if (country.equals("ja")) {
            helpPathPrefix = helpPathPrefixJA;

        } else {
            helpPathPrefix = helpPathPrefixEN;
        }

        // For example, file name "help_FAQ_us.html" with a zh locale gives the html-zh folder
        // followed by that name.
        String url = helpPathPrefix + htmlFileName;

        startActivity(url, titleID, WebViewActivity.class);

    }

    private void startActivity(String url, int title_center, Class<?> clz) {
        Intent intent = new Intent();
        intent.putExtra("URL", url);
        intent.putExtra("title_center", title_center);
        intent.setClass(this, clz);
        // Request code 1 is shared with the feedback page.
        startActivityForResult(intent,1);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

}
