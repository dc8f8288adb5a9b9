/*
 * Runs the second verification step: showing where the code was sent, taking the entered code and
 * registering or resetting the password. The UniAccountUniversalInfo built in step 1 arrives as a
 * Serializable argument and is stored in info. The submit, resend and result paths all read and
 * update it. Submit is enabled only while the code field holds non-blank text. The delegate's
 * usage picks registerAsync or forgetPasswordAsync. On success the updated info goes back as the
 * activity result with RESULT_OK, and the activity finishes.
 */
package com.mm.android.usermodule.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.mobilecommon.businesstip.UniBusinessErrorTip;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.StringHelper;
import com.mm.android.mobilecommon.widget.SimpleTextChangedListener;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.base.presenter.FragmentPresenter;
import com.mm.android.usermodule.handler.LCBusinessHandler;
import com.mm.android.usermodule.widget.UMLCAlertDialogUtil;
import com.mm.android.usermodule.widget.ValidEditTextView;

public class UserVerificationStep2Fragment extends FragmentPresenter<UserVerificationStep2Delegate> implements View.OnClickListener, ValidEditTextView.ValidViewOnclick {
    public static Fragment newInstance() {
        return new UserVerificationStep2Fragment();
    }

    @Override
    protected Class<? extends UserVerificationStep2Delegate> getDelegateClass() {
        int type = getArguments().getInt("USER_VERIFICATION_TYPE", 0);
        return UserVerificationStep2Delegate.getDelegate(type);
    }

    @Override
    protected void bindEvenListener() {
        viewDelegate.setOnClickListener(this, R.id.submit_button, R.id.title_back, R.id.back_to_login);
        viewDelegate.setRequestValidDataListener(this);
        viewDelegate.setTextWatcher(new SimpleTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means a code of only spaces keeps submit disabled.
                viewDelegate.setSubmitEnable(s.toString().trim().length() == 0 ? false : true);
            }
        });
    }

    /**
     * Set in initData from the arguments; processSubmit, requestValidateCode and
     * processResultSuccess all read it.
     */
    public UniAccountUniversalInfo info;

    @Override
    protected void initData() {

        info = (UniAccountUniversalInfo) getArguments().getSerializable("USER_VERIFICATION_PARAMETER");
        if (info != null) {
            String toast = info.getAccount();
            // Phone accounts appear through getSecretPhone and email accounts through
            // getSecretEmail; any other account type shows the raw account text.
            if (info.getAccountType() == UniAccountUniversalInfo.AccountType.Phone)
                toast = getResources().getString(R.string.user_verify_valid_code_valid_code_sent_to_phone_number, StringHelper.getSecretPhone(toast));
            else if (info.getAccountType() == UniAccountUniversalInfo.AccountType.Email)
                toast = String.format(getResources().getString(R.string.user_verify_valid_code_valid_code_sent_to_email_address), StringHelper.getSecretEmail(info.getAccount()));
            viewDelegate.setSendCodeTip(toast);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit_button) {
            processSubmit();
        } else if (id == R.id.title_back) {
            goBack();
        } else if (id == R.id.back_to_login) {
            goLogin();
        }
    }

    private void goLogin() {
        String path = "/UserModule/activity/UserLoginActivity";
        ARouter.getInstance().build(path).greenChannel()
                .navigation(getActivity().getApplicationContext());
        getActivity().finish();
    }

    public void processSubmit() {
        // The entered code is stored before dispatch. Usages other than Register and ResetPassword
        // do nothing.
        info.setValideCode(viewDelegate.getValidCode());
        if (viewDelegate.getUsage() == UniAccountUniversalInfo.Usage.Register)
            registerAccount();
        else if (viewDelegate.getUsage() == UniAccountUniversalInfo.Usage.ResetPassword)
            resetPassword();
    }


    private void registerAccount() {

        info.setValideCode(viewDelegate.getValidCode());
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        // Passes the country code from step 1, or an empty string when step 1 had none.
        String countryCode = getArguments().getString("USER_VERIFICATION_PARAMETER_COUNTRYS", "");
        ProviderManager.getAccountProvider().registerAsync(info, countryCode, new LCBusinessHandler() {
            @Override
            public void handleBusiness(Message msg) {
                // If the fragment is detached when the result arrives, it returns before
                // dismissing the dialog or touching the view.
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dissmissProgressDialog();
                if (msg.what == 1) {
                    toast(R.string.user_register_register_success, 20000);
                    processResultSuccess();
                } else {
                    BusinessException e = (BusinessException) msg.obj;
                    processResultFail(e);
                }
            }
        });
    }


    private void resetPassword() {

        info.setValideCode(viewDelegate.getValidCode());

        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        ProviderManager.getAccountProvider().forgetPasswordAsync(info, new LCBusinessHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dissmissProgressDialog();
                if (msg.what == 1) {
                    toast(R.string.user_forget_pwd_forget_pwd_success, 20000);
                    processResultSuccess();
                } else {
                    BusinessException e = (BusinessException) msg.obj;
                    processResultFail(e);
                }
            }
        });
    }


    private void processResultSuccess() {
        viewDelegate.hideErrorTip();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The info returned to the caller includes the validation code set during submit.
        bundle.putSerializable("USER_VERIFICATION_PARAMETER", info);
        intent.putExtras(bundle);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }


    private void processResultFail(BusinessException e) {
        // Codes 23020 to 23022 show the inline error tip under the field, 23002 always offers
        // login, and any unlisted code becomes a toast.
        switch (e.errorCode) {
            case 23020:
            case 23021:
            case 23022:
                viewDelegate.setErropTip(UniBusinessErrorTip.getErrorTip(e, getActivity()));
                break;
            case 23002:
                showLoginDialog();
                break;
            // When usage is not Register this case has no break and falls into default, so the
            // error appears as a toast.
            case 23003:
                // 仅注册时提示登录，其余情况走通用错误提示
                if (viewDelegate.getUsage() == UniAccountUniversalInfo.Usage.Register) {
                    showLoginDialog();
                    break;
                }
            default:
                toast(UniBusinessErrorTip.getErrorTip(e, getActivity()), Toast.LENGTH_SHORT);
        }
    }


    /**
     * 登录提示框
     */
    private void showLoginDialog() {

        // Any account type other than Phone uses the existing-email title.
        int titleId = viewDelegate.getAccountType() == UniAccountUniversalInfo.AccountType.Phone ? R.string.user_register_register_failed_for_exist_phone : R.string.user_register_register_failed_for_exist_email;

        LCAlertDialog dialog = new LCAlertDialog.Builder(getActivity())
                .setTitle(titleId)
                .setCancelButton(R.string.common_button_cancel, null)//取消消失
                .setConfirmButton(R.string.user_register_register_failed_and_login_now, new LCAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(LCAlertDialog dialog, int which, boolean isChecked) {
                        // Confirm only finishes the activity, and cancel passes no listener, so it
                        // simply dismisses the dialog.
                        getActivity().finish();
                    }
                }).create();
        dialog.show(getActivity().getSupportFragmentManager(), null);
    }


    private void goBack() {
        if (getFragmentManager().getBackStackEntryCount() > 1) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void requestValidateCode() {
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        ProviderManager.getAccountProvider().getValidCodeAsync(info, new LCBusinessHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dissmissProgressDialog();
                if (msg.what == 1) {
                    // The field's countdown starts only after the server accepts the request, not
                    // when the button is tapped.
                    viewDelegate.startTimeCount();
                } else {
                    BusinessException e = (BusinessException) msg.obj;
                    if (e.errorCode == 2026) {
                        UMLCAlertDialogUtil.showLCImageValidCodeDialog(getActivity(),
                                viewDelegate.getAccountType() == UniAccountUniversalInfo.AccountType.Phone
                                        ? "GetValidCodeToPhone"
                                        : "GetValidCodeToEmail");
                    } else {
                        toast(UniBusinessErrorTip.getErrorTip(e, getActivity()), Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }


}
