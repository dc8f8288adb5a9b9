/*
 * Shows the About screen: the app version, a bundled declaration page, a data-protection guide, a
 * user-experience screen, and a quick-tap sequence that toggles logging. The version text and the
 * "openLog" preference in "dss_config" are tied together: initView reads the preference to format
 * the version, and logEntrance flips it, saves it and reformats the version in one step. Web pages
 * open in WebViewActivity with "URL" and "title_center" extras, and a Chinese page is picked when
 * the default locale language is "zh". The build flavor only decides the log-entry button's
 * background.
 */
package com.mm.android.direct.more.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.BuildConfig;
import com.Clearview.Direct.R;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.more.UserExperienceActivity;
import com.mm.android.direct.more.WebViewActivity;
import com.mm.android.direct.more.guide.GuideActivity;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.util.Locale;

public class AboutActivity extends BaseMvpActivity implements View.OnClickListener {

    private TextView mVersionCode;
    /**
     * Filled in initView; setVersionText reads versionName from it.
     */
    private PackageInfo mPackageInfo;
    /**
     * Number of quick taps counted toward the logging toggle, reset to 0 by a slow tap or once the
     * toggle fires.
     */
    private int mClickCount;
    /**
     * Set after a toggle so that further quick taps are ignored until a slow tap clears it. This
     * keeps one fast burst from toggling twice.
     */
    private boolean mIsEnabelLog;
    
    @Override
    protected void initLayout() {
        setContentView(R.layout.about);
    }

    @Override
    protected void initView() {
        ImageView leftBtn = (ImageView) findViewById(R.id.title_left_image);
        leftBtn.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(this);

        TextView textView = (TextView) findViewById(R.id.title_center);
        textView.setText(com.mm.logic.R.string.help_title_about);

        mVersionCode = (TextView) findViewById(R.id.version);
        try {
            // Here the "openLog" flag only changes how the version is written.
            SharedPreferences settings = getSharedPreferences("dss_config", Context.MODE_PRIVATE);
            boolean bOpenLog = settings.getBoolean("openLog", false);
            // Package info is fetched before setVersionText, which reads versionName from it; a
            // NameNotFoundException skips both.
            mPackageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            setVersionText(bOpenLog);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        View checkversion = (View) findViewById(R.id.checkversion);
        checkversion.setOnClickListener(this);

        View mDeclareBtn = (View) findViewById(R.id.declare);
        mDeclareBtn.setOnClickListener(this);
        
        View mGuideBtn = (View)findViewById(R.id.user_protect_guide);
        mGuideBtn.setOnClickListener(this);
        
        // Every branch registers the same click handler on the log-entry button. Flavors differ
        // only in its background, and any other flavor keeps the layout's default.
        if (BuildConfig.FLAVOR.equals("Lite")) {
            View logBtn = (View) findViewById(R.id.log_enter);
            logBtn.setBackgroundResource(com.mm.logic.R.drawable.about_icon_base_lite);
            logBtn.setOnClickListener(this);
        } else if (BuildConfig.FLAVOR.equals("Plus")) {
            View logBtn = (View) findViewById(R.id.log_enter);
            logBtn.setBackgroundResource(com.mm.logic.R.drawable.about_icon_base_plus);
            logBtn.setOnClickListener(this);
        } else if (BuildConfig.FLAVOR.equals("EasyViewerLite")) {
            View logBtn = (View) findViewById(R.id.log_enter);
            logBtn.setBackgroundResource(com.mm.logic.R.drawable.about_icon_oversea_lite);
            logBtn.setOnClickListener(this);
        } else if (BuildConfig.FLAVOR.equals("EasyViewerPlus")) {
            View logBtn = (View) findViewById(R.id.log_enter);
            logBtn.setBackgroundResource(com.mm.logic.R.drawable.about_icon_oversea_plus);
            logBtn.setOnClickListener(this);
        } else if (BuildConfig.FLAVOR.equals("Pad")) {
            View logBtn = (View) findViewById(R.id.log_enter);
            logBtn.setBackgroundResource(com.mm.logic.R.drawable.about_icon_base_plus);
            logBtn.setOnClickListener(this);
        } else if (BuildConfig.FLAVOR.equals("PadLite")) {
            View logBtn = (View) findViewById(R.id.log_enter);
            logBtn.setBackgroundResource(com.mm.logic.R.drawable.about_icon_base_plus);
            logBtn.setOnClickListener(this);
        } else {
            View logBtn = (View) findViewById(R.id.log_enter);
            logBtn.setOnClickListener(this);
        }

        View newFunBtn = (View) findViewById(R.id.new_fun_introduction);
        newFunBtn.setOnClickListener(this);
        // The row starts hidden, so its listener takes effect only if the row is shown.
        newFunBtn.setVisibility(View.GONE);
        
        View userExperienceIntro = (View) findViewById(R.id.user_experience);
        userExperienceIntro.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initData() {
        // Tap counting starts from zero each time data is initialised.
        mClickCount = 0;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.title_left_image:
                onTitleLeftClick();
                break;
            case R.id.declare:
                onDeclearClick();
                break;
            case R.id.new_fun_introduction:
                onNewFunIntroductionClick();
                break;
            case R.id.user_protect_guide:
                onProtectGuideClick();
                break;
            case R.id.user_experience:
                onUserExperienceClick();
            break;
            // Taps on the log-entry button and on the version-check row both feed the same logging
            // toggle and count toward one shared total.
            case R.id.log_enter:
            case R.id.checkversion:
                logEntrance();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back runs the same finish-and-slide as the title button before the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onTitleLeftClick();
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onTitleLeftClick() {
        finish();
        // The animations are set right after finish, so the exit uses them instead of the default
        // transition.
        overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }

    private void onDeclearClick() {
        String helpPathPrefixEN = "file:///android_asset/help/html-en/";
        String helpPathPrefixZH = "file:///android_asset/help/html-zh/";

        String url = helpPathPrefixEN + "help_declare.html";

        // Only the language code is compared, so a Chinese locale of any region gets the zh page,
        // and every other language falls back to English.
        if (Locale.getDefault().getLanguage().equals("zh")) {
            url = helpPathPrefixZH + "help_declare.html";
        }
        Intent intent = new Intent();
        intent.putExtra("URL", url);
        intent.putExtra("title_center", com.mm.logic.R.string.help_declare);
        intent.setClass(this, WebViewActivity.class);
        // Request code 1 is shared with the guide page.
        startActivityForResult(intent,1);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    private void onNewFunIntroductionClick() {
        Intent intent = new Intent();
        intent.putExtra("isCanCanle", true);
        intent.setClass(this, GuideActivity.class);
        startActivityForResult(intent, 2);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    private void onProtectGuideClick() {
        String helpPath = "file:///android_asset/declare/";
        String url = helpPath + "Data_Protection_Guideline.html";
        if (Locale.getDefault().getLanguage().equals("zh")) {
            url = helpPath + "Data_Protection_Guideline_CN.html";
        }
        Intent intent = new Intent();
        intent.putExtra("URL", url);
        intent.putExtra("title_center", com.mm.logic.R.string.user_protect_guide);
        intent.setClass(this, WebViewActivity.class);
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    private void onUserExperienceClick() {
        Intent intent = new Intent();
        intent.setClass(this, UserExperienceActivity.class);
        // Unlike the other links, this uses startActivity, so no result comes back.
        startActivity(intent);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }
    private void logEntrance() {
        
        // The preference is read on every tap, so the toggle flips the stored value rather than
        // one cached when the screen opened.
        SharedPreferences settings = getSharedPreferences("dss_config", Context.MODE_PRIVATE);
        boolean bOpenLog = settings.getBoolean("openLog", false);

        // Only taps for which UIUtility.isFastDoubleClick() is true are counted. Four such taps in
        // a row raise mClickCount to 1, 2, 3 and 4. On the fourth, the stored flag flips, the
        // version text and LogHelper mode follow, the counter resets and mIsEnabelLog is set. A
        // slow tap at any point resets both, so a new run of four is needed.
        if (UIUtility.isFastDoubleClick()) {
            if (!mIsEnabelLog) {
                mClickCount++;
                if (mClickCount >= 4) {

                    SharedPreferences.Editor editor = settings.edit();
                    if (bOpenLog) {
                        editor.putBoolean("openLog", false);
                        setVersionText(false);
                        LogHelper.setLogMode(false, false, false);
                    } else {
                        editor.putBoolean("openLog", true);
                        setVersionText(true);
                        LogHelper.setLogMode(true, true, true);
                    }
                    
                    // commit writes synchronously, so the new flag is stored before the next tap
                    // reads it.
                    editor.commit();
                    mIsEnabelLog = true;
                    mClickCount = 0;
                }
            }

        } else {
            mClickCount = 0;
            mIsEnabelLog = false;
        }
    }
    
    private void setVersionText(boolean bShowVerLog){
        String strVersionText = "";
        if (bShowVerLog){
            // With logging on, a "V" sits between the label and versionName. For a label L and
            // version 3.1, the text is L + "V3.1" rather than L + "3.1".
            strVersionText = getString(com.mm.logic.R.string.help_version_code) + "V" + mPackageInfo.versionName;
        }else{
            strVersionText = getString(com.mm.logic.R.string.help_version_code) + mPackageInfo.versionName;
        }
        mVersionCode.setText(strVersionText);
    }
    
}
