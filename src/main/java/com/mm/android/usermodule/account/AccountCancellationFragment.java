/*
 * Shows the cancellation application page and chooses the next step from the server's answer. The
 * apply button asks the account provider whether the account can be cancelled. Bound devices,
 * shared devices or an open-platform user replace this page with CancellationFailedFragment.
 * Otherwise a dialog offers to send a code to the user's masked email; confirming requests the
 * code and then opens UserChangeActivity with REQUEST_ACCOUNT_CANCELLATION_VALID_CODE. A progress
 * dialog covers each request and is dismissed as soon as its handler runs.
 */
package com.mm.android.usermodule.account;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.businesstip.UniBusinessErrorTip;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.user.AccountCancellationInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.mobilecommon.utils.StringHelper;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.bind.UserChangeActivity;
import com.mm.android.usermodule.handler.LCBusinessHandler;
import com.mm.android.usermodule.utils.AccountFunctionSpec;

public class AccountCancellationFragment extends BaseFragment {

    /**
     * The hosting activity compares results against this same constant and finishes only when a
     * result with it comes back as RESULT_OK.
     */
    public final static int REQUEST_ACCOUNT_CANCELLATION_VALID_CODE = 33;

    private CommonTitle mTitle;
    private Button mCancellationApplyBtn;

    /**
     * 开启注销申请详情页面
     */
    public static AccountCancellationFragment newInstance() {
        AccountCancellationFragment fragment = new AccountCancellationFragment();
        Bundle bundle = new Bundle();
        // The bundle is empty; it is attached so getArguments() returns a bundle rather than null.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.user_module_fragment_account_cancellation, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        initTitle(view);
        mCancellationApplyBtn = view.findViewById(R.id.user_module_cancellation_apply);
        mCancellationApplyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCheckCancellationRequest();
            }
        });
    }

    private void initTitle(View view) {
        mTitle = view.findViewById(R.id.title);
        mTitle.initView(R.drawable.user_module_title_back, 0, R.string.user_account_cancellation);
        mTitle.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onCommonTitleClick(int id) {
                // Id 0 follows the same rule as the activity's back press: pop when another
                // fragment sits above the first one, otherwise finish the activity.
                if (id == 0) {
                    if (getFragmentManager().getBackStackEntryCount() > 1) {
                        getFragmentManager().popBackStack();
                    } else {
                        getActivity().finish();
                    }
                }


            }
        });
    }

    /**
     * 检查账号是否可以注销
     */
    private void sendCheckCancellationRequest() {
        showProgressDialog(R.layout.user_module_progress_dialog);
        ProviderManager.getAccountProvider().checkCancellation(
                new LCBusinessHandler() {
                    @Override
                    public void handleBusiness(Message msg) {
                        dissmissProgressDialog();
                        // Success needs both what == 1 and arg1 == 0, and only then is obj cast to
                        // AccountCancellationInfo; other outcomes show a toast only when obj is a
                        // BusinessException.
                        if (msg.what == 1 && msg.arg1 == 0) {
                            AccountCancellationInfo info = (AccountCancellationInfo) msg.obj;
                            handleCheckCancellationResult(info);
                        } else if (msg.obj instanceof BusinessException) {
                            // The fragment may be detached by the time the reply arrives, and the
                            // error tip needs the activity as its context.
                            if (getActivity() == null)
                                return;
                            BusinessException e = (BusinessException) msg.obj;
                            toast(UniBusinessErrorTip.getErrorTip(e, getActivity()), Toast.LENGTH_SHORT);
                        }
                    }
                }
        );
    }

    private void handleCheckCancellationResult(AccountCancellationInfo info) {
        // A null result is only logged; the page stays as it is and no dialog appears.
        if (info == null) {
            LogUtil.debugLog("32752","handleCheckCancellationResult - > info == null");
        } else {
            LogUtil.debugLog("32752","handleCheckCancellationResult - > " + info.toString());
            // Bound and shared devices collapse into the single hasBindDev flag; for example,
            // shared true, bound false and open platform false gives hasBindDev true and
            // isOpenPlatformUser false.
            if (info.isHasBindDev() || info.isHasShareDev() || info.isOpenPlatformUser()){
                gotoCancellationFailedFragment(info.isHasBindDev() || info.isHasShareDev(), info.isOpenPlatformUser());
            } else {
                showSendValidCodeDialog();
            }
        }
    }

    /**
     * 转跳到注销失败详情页
     */
    private void gotoCancellationFailedFragment(boolean hasBindDev, boolean isOpenPlatformUser) {
        FragmentManager fManager = getFragmentManager();
        // After the fragment is detached the manager is null, so the navigation is dropped.
        if (fManager == null)
            return;
        FragmentTransaction transaction = fManager.beginTransaction();
        // The failure page replaces this one and is pushed on the back stack, so back returns here
        // and the activity's count reads 2.
        transaction.replace(R.id.comment, CancellationFailedFragment.newInstance(hasBindDev, isOpenPlatformUser));
        transaction.addToBackStack(null);
        // Allows the commit even if the activity state was saved while the request ran, at the
        // cost of losing this transaction on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 显示发送验证码的弹窗提示
     */
    private void showSendValidCodeDialog() {
        if (getActivity() == null){
            return;
        }
        // The cached email is used twice: masked in the dialog title and unmasked as the target of
        // the code.
        final UniUserInfo info = ProviderManager.getAccountProvider().getUserInfo();
        final String title = String.format(
                getResources().getString(R.string.user_account_valid_code_sent_to_email_address),
                StringHelper.getSecretEmail(info.getEmail()));
        final UniAccountUniversalInfo accountInfo = UniAccountUniversalInfo.createChangeEmailInfo(
                info.getEmail(), UniAccountUniversalInfo.Usage.AccountCancellation);
        // Computed once here and carried through requestValidCode to UserChangeActivity unchanged.
        final int userVerificationType = AccountFunctionSpec.makeAccountFunctionSpec(1073741824, 8);
        LCAlertDialog dialog = new LCAlertDialog
                .Builder(getActivity())
                .setTitle(title)
                .setCancelButton(R.string.mobile_common_cancel, null)
                .setConfirmButton(R.string.mobile_common_confirm, new LCAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(LCAlertDialog dialog, int which, boolean isChecked) {
                        requestValidCode(accountInfo, userVerificationType);
                    }
                })
                .create();
        // The dialog is shown through the host activity's fragment manager rather than this
        // fragment's.
        dialog.show(getActivity().getSupportFragmentManager(), null);
    }

    /**
     * 请求注销申请验证码
     *
     * @param info
     * @param type
     */
    private void requestValidCode(final UniAccountUniversalInfo info, final int type) {
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        ProviderManager.getAccountProvider().getValidCodeAsync(info, new LCBusinessHandler() {
            @Override
            public void handleBusiness(Message msg) {
                dissmissProgressDialog();
                if (getActivity() == null)
                    return;
                // Here only what == 1 counts as success; the else branch reads obj as a
                // BusinessException for the toast.
                if (msg.what == 1) {
                    // The same info object used to request the code is passed on, together with
                    // the spec and the request code, so the next screen can verify that code.
                    UserChangeActivity.launchChangeAccountActivity(getActivity(), type, info,REQUEST_ACCOUNT_CANCELLATION_VALID_CODE);
                } else {
                    BusinessException e = (BusinessException) msg.obj;
                    toast(UniBusinessErrorTip.getErrorTip(e, getActivity()), Toast.LENGTH_SHORT);
                }
            }
        });
    }

}
