/*
 * Keeps the user on a privacy consent screen. The Next button stays disabled and half transparent
 * until the consent image is toggled on; tapping Next then records consent through
 * SharedPreferUtility and closes the activity. Back presses are swallowed, so Next is the only way
 * out. Two links open the bundled privacy policy or registration agreement HTML in
 * WebViewActivity, choosing the Chinese file when the device language is "zh".
 */
package com.mm.android.direct.gdmssphone;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mm.android.direct.commonmodule.utility.SharedPreferUtility;
import com.mm.android.direct.more.WebViewActivity;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;

import java.util.Locale;

public class PrivacyActivity extends BaseMvpActivity implements View.OnClickListener {

    private View mUserArguement;
    private TextView mTip1;
    private TextView mTip2;
    private TextView mTip3;
    private View mNext;

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_privacy_layout);
    }

    @Override
    protected void initView() {
        findViewById(R.id.privacy_text).setOnClickListener(this);
        mUserArguement = findViewById(R.id.user_arguement);
        mUserArguement.setOnClickListener(this);
        findViewById(R.id.read_img).setOnClickListener(this);
        mTip1 = (TextView) findViewById(R.id.content_1);
        mTip2 = (TextView) findViewById(R.id.content_2);
        mTip3 = (TextView) findViewById(R.id.content_3);
        mNext = findViewById(R.id.next);
        mNext.setOnClickListener(this);
        // Starts locked; only the read_img toggle in onClick can enable it.
        mNext.setEnabled(false);
        mNext.setAlpha(0.5f);
    }

    @Override
    protected void initData() {
        // build flavor check; this build is "Plus"
        if ("Lite".equals("Plus")) {
            mUserArguement.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View view) {

        int i = view.getId();
        if (i == R.id.privacy_text) {
            goPrivacy();
        } else if (i == R.id.user_arguement) {
            goUserArguement();
        } else if (i == R.id.read_img) {
            // Flips the selected state and matches Next to the new state. Going from unselected to
            // selected enables Next at full opacity; going back disables it and dims it to 0.5
            // again.
            boolean isSelected = view.isSelected();
            view.setSelected(!isSelected);
            if (!isSelected) {
                mNext.setEnabled(true);
                mNext.setAlpha(1f);
            } else {
                mNext.setEnabled(false);
                mNext.setAlpha(0.5f);
            }
        } else if (i == R.id.next) {
            // Consent is saved before finishing, so the flag is already stored when the screen
            // closes.
            SharedPreferUtility.setPrivacySelected(this, true);
            finish();
        }
    }

    /**
     * Left empty so Back cannot dismiss the screen before consent is given.
     */
    @Override
    public void onBackPressed() {

    }

    private void goPrivacy() {
        String url = "";
        if ("Lite".equals("Plus")) {
            url += "file:///android_asset/declare_lite/";
        } else {
            url += "file:///android_asset/declare/";
        }
        if (Locale.getDefault().getLanguage().equals("zh")) {
            url += "DMSS_Privacy_Policy_CN.html";
        } else {
            url += "DMSS_Privacy_Policy.html";
        }
        Intent intent = new Intent();
        intent.putExtra("URL", url);
        intent.putExtra("title_center", R.string.private_policy);
        intent.setClass(this, WebViewActivity.class);
        startActivity(intent);
    }

    /**
     * Same URL scheme as goPrivacy, but for the registration agreement file and its title.
     */
    private void goUserArguement() {
        String url = "";
        if ("Lite".equals("Plus")) {
            url += "file:///android_asset/declare_lite/";
        } else {
            url += "file:///android_asset/declare/";
        }
        if (Locale.getDefault().getLanguage().equals("zh")) {
            url += "DMSS_Registration_Agreement_CN.html";
        } else {
            url += "DMSS_Registration_Agreement.html";
        }
        Intent intent = new Intent();
        intent.putExtra("URL", url);
        intent.putExtra("title_center", R.string.register_policy);
        intent.setClass(this, WebViewActivity.class);
        startActivity(intent);
    }
}
