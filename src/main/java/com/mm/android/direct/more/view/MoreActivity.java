/*
 * Builds the "more" settings screen, a title bar with a back image plus six table rows, and sends
 * every tap through one onClick switch to a protected handler per row that subclasses can
 * override. Most rows just open another screen. The reset-password row first makes sure camera
 * permission is held, then opens the capture screen with request code 124. When that screen
 * returns an intent, onActivityResult passes its "result" string to the presenter made in
 * initPresenter. The outcome comes back through onResetPwdResult as a toast.
 */
package com.mm.android.direct.more.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.devicemanager.CaptureActivity;
import com.mm.android.direct.commonmodule.widget.tableItem.TableItem;
import com.mm.android.direct.gdmssphone.view.SplashCountrySelectActivity;
import com.mm.android.direct.more.CommonWebViewActivity;
import com.mm.android.direct.more.constract.MoreConstract;
import com.mm.android.direct.more.presenter.MorePresenter;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.buss.commonmodule.device.ResetPwdTask;

import java.util.Locale;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

public class MoreActivity<T extends MoreConstract.Presenter> extends BaseMvpActivity<T> implements MoreConstract.View, View.OnClickListener, ResetPwdTask.ResetPwdListener {

    /**
     * Assigned in initPresenter to a MorePresenter bound to this view. onSetResetPassword forwards
     * scan results through it.
     */
    protected MoreConstract.Presenter mPresenter;

    @Override
    protected void initLayout() {
        setContentView(R.layout.cctv_more_layout);
    }

    @Override
    protected void initView() {
        ((TextView)findViewById(R.id.title_center)).setText(com.mm.logic.R.string.fun_more);
        ImageView title_left = (ImageView) findViewById(R.id.title_left_image);
        title_left.setOnClickListener(this);

        // Each row gets a title and this activity as its listener. The IDs must match the cases in
        // onClick, because an ID with no case is silently ignored.
        TableItem mResetPwd = (TableItem) findViewById(R.id.more_reset_pwd);
        TableItem mPwdConfigView = (TableItem) findViewById(R.id.more_password_config);
        TableItem mHelpView = (TableItem) findViewById(R.id.more_help);
        TableItem mAboutView = (TableItem) findViewById(R.id.more_about);
        TableItem mFeedBackView = (TableItem) findViewById(R.id.more_feedback);
        TableItem mClearCountry= (TableItem) findViewById(R.id.more_clear_country);

        mResetPwd.setTitleText(com.mm.logic.R.string.more_reset_pwd);
        mPwdConfigView.setTitleText(com.mm.logic.R.string.local_cfg_pwd_protect);
        mHelpView.setTitleText(com.mm.logic.R.string.fun_help);
        mAboutView.setTitleText(com.mm.logic.R.string.help_title_about);
        mFeedBackView.setTitleText(com.mm.logic.R.string.fun_feedback);
        mClearCountry.setTitleText(com.mm.logic.R.string.splash_country_select_change);

        mResetPwd.setOnClickListener(this);
        mPwdConfigView.setOnClickListener(this);
        mHelpView.setOnClickListener(this);
        mAboutView.setOnClickListener(this);
        mFeedBackView.setOnClickListener(this);
        mClearCountry.setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new MorePresenter(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 124 is the request code both launches in onResetClick use, so only the capture screen's
        // result is handled here. resultCode is not checked: any returned non-null intent is
        // passed on as a scan result.
        if(124 == requestCode) {
            if(null != data ) {
                onSetResetPassword(data);
            }
        }
        // The superclass is called in every case, after the local handling, so results for request
        // codes 1, 2 and 3 from the other rows only reach it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_image:
                onTitleLeftClick();
                break;
            case R.id.more_password_config:
                onPasswordClick();
                break;
            case R.id.more_reset_pwd:
                onResetClick();
                break;
            case R.id.more_help:
                onHelpClick();
                break;
            case R.id.more_about:
                onAboutClick();
                break;
            case R.id.more_feedback:
                onFeedbackClick();
                break;
            case R.id.more_clear_country:
                onCountryClick();
                break;
        }
    }

    protected void onTitleLeftClick() {
        finish();
    }

    protected void onResetClick() {
        // If the camera permission is already held, the dialog is skipped and the method falls
        // through to the direct launch at the bottom. Otherwise it shows an explanatory dialog and
        // returns, and the capture screen opens later only from onGuarantee.
        if(!HiPermission.checkPermission(this, Manifest.permission.CAMERA)) {
            // Stays empty if the package lookup throws, so the tip is then formatted with an empty
            // app name.
            String appName = "";
            try {
                ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                appName = applicationInfo.metaData.getString("app_name");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The "app_name" meta-data value is substituted into the camera permission tip's
            // format placeholder.
            String msgStr = String.format(getString(com.mm.logic.R.string.permission_camera_tips), appName);
            new CommonAlertDialog.Builder(this)
                    .setMessage(msgStr)
                    .setPositiveButton(com.mm.logic.R.string.smartconfig_next, new CommonAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog, int which) {
                            HiPermission.create(MoreActivity.this)
                                    .checkSinglePermission(Manifest.permission.CAMERA, new PermissionCallback() {
                                        @Override
                                        public void onClose() {
                                        }

                                        @Override
                                        public void onFinish() {
                                        }

                                        @Override
                                        public void onDeny(String permission, int position) {
                                        }

                                        // Only the granted path launches the capture screen.
                                        // onClose, onFinish and onDeny leave the user on this
                                        // screen with nothing else shown.
                                        @Override
                                        public void onGuarantee(String permission, int position) {
                                            Intent intent = new Intent();
                                            intent.setClass(MoreActivity.this, CaptureActivity.class);
                                            // Same "type" extra and request code as the direct
                                            // launch below, so both paths end in the same
                                            // onActivityResult branch.
                                            intent.putExtra("type","resetPwd");
                                            startActivityForResult(intent, 124);
                                        }
                                    });
                        }
                    })
                    .show();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this,CaptureActivity.class);
        intent.putExtra("type","resetPwd");
        startActivityForResult(intent,124);
    }

    protected void onPasswordClick() {
        Intent intent = new Intent();
        intent.setClass(this,PasswordSettingActivity.class);
        startActivityForResult(intent,1);
        // Called right after starting the activity so the new screen slides in instead of using
        // the default transition. The same is done for help and about.
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    protected void onHelpClick() {
        Intent intent = new Intent();
        intent.setClass(this,HelpListActivity.class);
        startActivityForResult(intent,2);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    protected void onAboutClick() {
        Intent intent = new Intent();
        intent.setClass(this,AboutActivity.class);
        startActivityForResult(intent,3);
        overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
    }

    private static final String URL_CN = "https://feedback.example/feedback/feedback.jsp?lang=cn";
    private static final String URL_EN = "https://feedback.example/feedback/feedback.jsp";

    protected void onFeedbackClick() {
        String url = "";
        // Only the language code is compared, so any Chinese default locale, whatever its region,
        // gets URL_CN and every other language gets URL_EN.
        if (Locale.getDefault().getLanguage().equals("zh")){
            url = URL_CN;
        } else {
            url = URL_EN;
        }
        Intent intent = new Intent();
        // The web view screen receives the address and a string resource ID for its title as
        // extras. Request code 1 is shared with the password row.
        intent.putExtra("URL", url);
        intent.putExtra("title_center", com.mm.logic.R.string.fun_feedback);
        intent.setClass(this, CommonWebViewActivity.class);
        startActivityForResult(intent, 1);
    }

    protected void onCountryClick() {
        // Started without a result, unlike the other rows, with "type" set to "Change".
        Intent intentCountry = new Intent(this, SplashCountrySelectActivity.class);
        intentCountry.putExtra("type","Change");
        startActivity(intentCountry);
    }

    protected void onSetResetPassword(Intent data) {
        // The scanned text is logged and handed to the presenter along with the fixed tag "Plus".
        // The presenter's answer arrives later through onResetPwdResult.
        String result = data.getStringExtra("result");
        LogHelper.i("nxw_scan_result",result,null);
        mPresenter.onSetResetPwd(this, result.toString(), "Plus");
    }

    @Override
    public void onResetPwdResult(int result,String resultData) {
        // Runs before either branch, so the progress dialog is hidden whatever the outcome.
        hideProgressDialog();
        if (1 == result) {
            showToastInfo(com.mm.logic.R.string.more_reset_request_success,20000);
        } else {
            // Any result other than 1 counts as failure, and resultData is appended in
            // parentheses. For example, resultData "5" produces the failure text followed by
            // "(5)".
            String errorToast = getString(com.mm.logic.R.string.more_reset_request_failed) + "(" + resultData + ")";
            showToastInfo(errorToast, 0);
        }
    }
}
