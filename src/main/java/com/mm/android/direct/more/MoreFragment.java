/*
 * Fragment for the "More" menu: six table rows plus a title-bar image, each routed by onClick to a
 * handler that opens another screen. The reset-password path runs across several methods.
 * onResetClick makes sure the CAMERA permission is held and then starts CaptureActivity with type
 * "resetPwd" under request code 124. onActivityResult hands that scan result to
 * onSetResetPassword, which passes it to the presenter. onResetPwdResult receives the
 * ResetPwdTask.ResetPwdListener callback, hides the progress dialog and shows a success or failure
 * toast.
 */
package com.mm.android.direct.more;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.devicemanager.CaptureActivity;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.commonmodule.widget.tableItem.TableItem;
import com.mm.android.direct.gdmssphone.view.SplashCountrySelectActivity;
import com.mm.android.direct.more.constract.MoreConstract;
import com.mm.android.direct.more.presenter.MorePresenter;
import com.mm.android.direct.more.view.AboutActivity;
import com.mm.android.direct.more.view.PasswordSettingActivity;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.buss.commonmodule.device.ResetPwdTask;

import java.util.Locale;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

public class MoreFragment<T extends MoreConstract.Presenter> extends BaseMvpFragment<T> implements MoreConstract.View, View.OnClickListener, ResetPwdTask.ResetPwdListener {

    private static final String URL_CN = "https://mobile.vendor.example/feedback/feedback.jsp?lang=cn";
    private static final String URL_EN = "https://mobile.vendor.example/feedback/feedback.jsp";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setRequestedOrientation(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cctv_more_layout, container, false);
        return view;
    }

    @Override
    protected void initView(View view) {
        initUI(view);
    }

    @Override
    protected void initPresenter() {
        // The cast is unchecked: mPresenter always holds a MorePresenter built with this fragment
        // as its view, whatever T is declared as.
        mPresenter = (T) new MorePresenter<>(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 124, the reset-password scan, is handled here. resultCode is not checked,
        // so any returned intent is processed, and a null intent is ignored. Codes 1, 2 and 3 from
        // the other handlers only reach super.
        if (requestCode == 124 && data != null) {
            onSetResetPassword(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void onResetPwd(Intent data) {
        showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
        String result = data.getStringExtra("result");
        LogHelper.i("nxw_scan_result", result, null);
        ResetPwdTask task = new ResetPwdTask(this, result.toString(),"Plus");
        task.execute();
    }

    private void initUI(View view) {


        // Every view looked up here must exist in cctv_more_layout, or the following calls throw
        // NullPointerException.
        TextView title_center = (TextView) view.findViewById(R.id.title_center);
        title_center.setText(com.mm.logic.R.string.fun_more);




        ImageView title_left = (ImageView) view.findViewById(R.id.title_left_image);
        title_left.setOnClickListener(this);

        TableItem mResetPwd = (TableItem) view.findViewById(R.id.more_reset_pwd);
        TableItem mPwdConfigView = (TableItem) view.findViewById(R.id.more_password_config);
        TableItem mHelpView = (TableItem) view.findViewById(R.id.more_help);
        TableItem mAboutView = (TableItem) view.findViewById(R.id.more_about);
        TableItem mFeedBackView = (TableItem) view.findViewById(R.id.more_feedback);
        TableItem mClearCountry = (TableItem)view.findViewById(R.id.more_clear_country);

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
    public void onClick(View v) {
        int id = v.getId();
        // Ids not listed fall to default and are ignored.
        switch (id) {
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
            default:
                break;
        }
    }

    protected void onTitleLeftClick() {
        UIUtility.showLeftMainMenu(this);
    }

    /**
     * Without CAMERA permission, an explanatory dialog comes first and scanning starts only from
     * onGuarantee. Deny and close do nothing, so the user stays on this screen. With permission
     * already held, scanning starts at once with the same intent.
     */
    protected void onResetClick() {
        //判断 是否授权
        if (!HiPermission.checkPermission(getActivity(), android.Manifest.permission.CAMERA)){
            String appName = "";
            try {
                // The app name comes from the manifest meta-data key "app_name". If the package
                // lookup fails it stays "", and the message is formatted with an empty name.
                ApplicationInfo info = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(),PackageManager.GET_META_DATA);
                appName = info.metaData.getString("app_name");
            }catch (PackageManager.NameNotFoundException e){
                e.printStackTrace();
            }

            String msgStr = String.format(getString(com.mm.logic.R.string.permission_camera_tips),appName);
            new CommonAlertDialog.Builder(getActivity()).setMessage(msgStr).setPositiveButton(com.mm.logic.R.string.smartconfig_next, new CommonAlertDialog.OnClickListener() {

                @Override
                public void onClick(CommonAlertDialog dialog, int which) {
                    HiPermission.create(getActivity()).checkSinglePermission(android.Manifest.permission.CAMERA, new PermissionCallback() {
                        @Override
                        public void onClose() {

                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onDeny(String permission, int position) {

                        }

                        @Override
                        public void onGuarantee(String permission, int position) {
                            Intent intent = new Intent();
                            intent.setClass(getContext(), CaptureActivity.class);
                            intent.putExtra("type", "resetPwd");
                            // 124 must match the check in onActivityResult, or the scan result is
                            // never read.
                            startActivityForResult(intent, 124);
                        }
                    });
                }
            }).show();
        }else{
            //直接启动
            Intent intent = new Intent();
            intent.setClass(getContext(), CaptureActivity.class);
            intent.putExtra("type", "resetPwd");
            startActivityForResult(intent, 124);
        }
    }

    protected void onPasswordClick() {
        Intent intent = new Intent();
        intent.setClass(getContext(), PasswordSettingActivity.class);
        // Request codes 1, 2 and 3 are not handled in onActivityResult, so results from these
        // screens are ignored.
        startActivityForResult(intent, 1);
    }

    protected void onHelpClick() {
        Intent intent = new Intent();
        intent.setClass(getContext(), HelpListActivity.class);
        startActivityForResult(intent, 2);
    }

    protected void onAboutClick() {
        Intent intent = new Intent();
        intent.setClass(getContext(), AboutActivity.class);
        startActivityForResult(intent, 3);
    }

    protected void onFeedbackClick() {
        String url;
        // Comparing only the language code sends every Chinese locale (zh_CN, zh_TW, and so on) to
        // URL_CN. Any other language gets URL_EN.
        if (Locale.getDefault().getLanguage().equals("zh")) {
            url = URL_CN;
        } else {
            url = URL_EN;
        }

        Intent intent = new Intent();
        intent.putExtra("URL", url);
        // The title goes as an int resource id, not as text.
        intent.putExtra("title_center", com.mm.logic.R.string.fun_feedback);
        intent.setClass(getContext(), CommonWebViewActivity.class);
        // Reuses request code 1, the same code as onPasswordClick; the two cannot be told apart on
        // return.
        startActivityForResult(intent, 1);
    }

    protected void onCountryClick() {
        Intent intentCountry = new Intent(getContext(), SplashCountrySelectActivity.class);
        intentCountry.putExtra("type","Change");
        // Started without a request code, so nothing comes back to this fragment.
        startActivity(intentCountry);
    }

    /**
     * The scan must return a non-null "result" extra; calling result.toString() on null would
     * throw NullPointerException.
     */
    protected void onSetResetPassword(Intent data){
        String result = data.getStringExtra("result");
        LogHelper.i("nxw_scan_result", result, null);
        // Passes this fragment as the listener, the scanned text and the literal "Plus", the same
        // arguments a ResetPwdTask takes.
        mPresenter.onSetResetPwd(this,result.toString(),"Plus");
    }

    @Override
    public void onResetPwdResult(int result, String resultData) {
        hideProgressDialog();
        // Only 1 counts as success. Any other code shows the failure text with resultData in
        // parentheses; e.g. resultData "timeout" gives "<failed text>(timeout)".
        if (result == 1) {
            showToastInfo(com.mm.logic.R.string.more_reset_request_success, 20000);
        }else {
            String errorToast = getString(com.mm.logic.R.string.more_reset_request_failed) + "(" + resultData + ")";
            showToastInfo(errorToast, 0);
        }
    }

}
