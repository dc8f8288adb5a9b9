/*
 * Runs the first step of binding, changing or exporting a phone or email account. onAttach reads
 * the verification type from the arguments to choose phone or email input and the account
 * function, and initData then sets up the delegate's view. Text watchers and the agreement toggle
 * keep the submit button enabled only while the input passes its check. Submit asks the account
 * provider for a verification code, and on success the second step is pushed with the built
 * account info in its arguments.
 */
package com.mm.android.usermodule.bind;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.mm.android.mobilecommon.businesstip.UniBusinessErrorTip;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo.AccountType;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo.Usage;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.DisplayUtil;
import com.mm.android.mobilecommon.utils.StringHelper;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.SimpleTextChangedListener;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.base.presenter.FragmentPresenter;
import com.mm.android.usermodule.handler.LCBusinessHandler;
import com.mm.android.usermodule.utils.AccountFunctionSpec;
import com.mm.android.usermodule.widget.UMLCAlertDialogUtil;

public class UserChangeStep1Fragment extends FragmentPresenter<UserChangeStep1Delegate> implements View.OnClickListener, CommonTitle.OnTitleClickListener {
    /**
     * Phone or email, chosen once in onAttach; it picks the input rules, title, validity check and
     * the image-code dialog tag.
     */
    private AccountType mType;
    // 5: change account, 7: export account info, otherwise bind account
    private int mAccountFunc;
    /**
     * Minimum length a phone entry needs before submit can be enabled; no upper bound is checked.
     */
    private static final int PHONE_LIMIT = 11;

    public static Fragment newInstance() {
        return new UserChangeStep1Fragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A missing key yields 0, which AccountFunctionSpec maps to an account type and function
        // like any other value.
        int verificationType = getArguments().getInt("USER_VERIFICATION_TYPE", 0);
        int account_type = AccountFunctionSpec.getAccountType(verificationType);
        // Only account type 0 means phone; every other value falls back to email.
        if (account_type == 0) {
            mType = AccountType.Phone;
        } else {
            mType = AccountType.Email;
        }
        mAccountFunc = AccountFunctionSpec.getAccountFunction(verificationType);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(this, R.id.submit_button, R.id.protocol);
        viewDelegate.setTitleOnclickListener(this);
    }

    @Override
    protected void initData() {
        viewDelegate.setSubmitEnable(false);
        // The agreement row starts visible only for functions 2 and 3; function 5 hides it again
        // below, and function 7 leaves this choice unchanged.
        viewDelegate.showProtocolLayout(mAccountFunc == 3 || mAccountFunc == 2);
        if (mType == AccountType.Phone) {
            initPhoneView();
        } else {
            initEmailView();
        }
        if (mAccountFunc == 5) {
            viewDelegate.setTitle(R.string.user_account_info_change_account);
            viewDelegate.showProtocolLayout(false);
        } else if (mAccountFunc == 7) {
            viewDelegate.setTitle(R.string.user_account_apply_export);
            viewDelegate.setSubmitText(R.string.common_button_next_step);
        }
        // Both links use the body text color with no underline so they read as part of the
        // sentence; each click opens its policy page through the account custom provider.
        viewDelegate.setProtocolClick(
                getResources().getString(R.string.user_register_service_policy),
                getResources().getString(R.string.user_register_privacy_policy),
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        ProviderManager.getAccountCustomProvider().goUserPolicy(UserChangeStep1Fragment.this.getActivity());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false); // 去掉下划线
                        ds.setColor(UserChangeStep1Fragment.this.getResources().getColor(R.color.color_common_body_main_text));
                    }
                }, new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        ProviderManager.getAccountCustomProvider().goPrivacyPolicy(UserChangeStep1Fragment.this.getActivity());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false); // 去掉下划线
                        ds.setColor(UserChangeStep1Fragment.this.getResources().getColor(R.color.color_common_body_main_text));
                    }
                });
    }

    private void initPhoneView() {
        viewDelegate.setTitle(R.string.user_account_info_bind_phone_number);
        viewDelegate.showAccountUsernameCountryTip(true);
        viewDelegate.setAccountUsernameHint(R.string.user_register_or_forget_pwd_please_input_phone);
        // Recomputed on every edit: the phone length check, plus the agreement mark only while the
        // agreement row is shown.
        viewDelegate.initPhoneInputRule(new SimpleTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                boolean enable = checkPhoneParameter();
                if (viewDelegate.isProtocolLayoutShow()){
                    enable = enable && checkProtocolParamter();
                }
                viewDelegate.setSubmitEnable(enable);
            }
        });
    }

    private void initEmailView() {
        viewDelegate.setTitle(R.string.user_account_info_bind_email_address);
        viewDelegate.showAccountUsernameCountryTip(false);
        viewDelegate.setAccountUsernameHint(R.string.user_register_or_forget_pwd_please_input_email);
        viewDelegate.initEmailInputRule(new SimpleTextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                boolean enable = checkEmailParameter();
                if (viewDelegate.isProtocolLayoutShow()) {
                    enable = enable && checkProtocolParamter();
                }
                viewDelegate.setSubmitEnable(enable);
            }
        });
    }

    public boolean checkEmailParameter() {
        return StringHelper.isEmail(viewDelegate.getAccountName());
    }

    public boolean checkPhoneParameter() {
        // Example: ten digits keep submit disabled, eleven or more enable it.
        return viewDelegate.getAccountName().length() >= PHONE_LIMIT;
    }

    public boolean checkProtocolParamter() {
        return viewDelegate.isProtocolMark();
    }

    @Override
    protected Class<UserChangeStep1Delegate> getDelegateClass() {
        return UserChangeStep1Delegate.class;
    }

    @Override
    public void onCommonTitleClick(int id) {
        switch (id) {
            case 0:
                DisplayUtil.closeInputMethod(getActivity());
                // More than one back-stack entry means an earlier page lies beneath this one, so
                // it is popped; otherwise the whole activity is closed.
                if (getFragmentManager().getBackStackEntryCount() > 1) {
                    getFragmentManager().popBackStack();
                } else {
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit_button) {
            submit();
        } else if (id == R.id.protocol) {
            // The toggle changes the agreement mark without any text edit, so the same enable rule
            // the text watchers use is rerun here.
            viewDelegate.toggleProtocol();
            if (mType == AccountType.Phone) {
                boolean enable = checkPhoneParameter();
                if (viewDelegate.isProtocolLayoutShow()) {
                    enable = enable && checkProtocolParamter();
                }
                viewDelegate.setSubmitEnable(enable);
            } else {
                boolean enable = checkEmailParameter();
                if (viewDelegate.isProtocolLayoutShow()) {
                    enable = enable && checkProtocolParamter();
                }
                viewDelegate.setSubmitEnable(enable);
            }
        }
    }

    /**
     * Returns true and shows a toast when a change request names the account already stored under
     * USER_VERIFICATION_PARAMETER, which stops submit; other functions and missing arguments
     * return false.
     */
    private boolean checkAccountIsSame() {
        if (mAccountFunc == 5) {
            Bundle arguments = getArguments();
            if (arguments == null) {
                return false;
            }
            UniAccountUniversalInfo accountUniversalInfo = (UniAccountUniversalInfo) arguments.getSerializable("USER_VERIFICATION_PARAMETER");
            // The same-account check only runs for a change request; for any other function this
            // method always returns false.
            if (accountUniversalInfo.getAccount().equals(viewDelegate.getAccountName())) {
                if (mType == AccountType.Phone) {
                    toast(R.string.user_account_info_the_same_phone_number, 0);
                } else if (mType == AccountType.Email) {
                    toast(R.string.user_account_info_the_same_email_address, 0);
                }
                return true;
            }
        }
        return false;
    }

    public void submit() {
        if (checkAccountIsSame()) {
            return;
        }
        // The info carries type, usage and account to the code request and is later passed to step
        // 2.
        final UniAccountUniversalInfo info = new UniAccountUniversalInfo();
        info.setAccountType(mType);
        // Usage defaults to binding and is overridden only for functions 5 and 7.
        Usage usage = Usage.BindAccount;
        if (mAccountFunc == 5) {
            usage = Usage.ChangeAccount;
        } else if (mAccountFunc == 7) {
            usage = Usage.ExportAccountInfo;
        }
        info.setUsage(usage);
        info.setAccount(viewDelegate.getAccountName());
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        ProviderManager.getAccountProvider().getValidCodeAsync(info, new LCBusinessHandler() {
            @Override
            public void handleBusiness(Message msg) {
                // The reply is asynchronous; if the fragment has been detached by then, nothing is
                // touched, and the progress dialog is left as is.
                if (UserChangeStep1Fragment.this.isAdded() && UserChangeStep1Fragment.this.getActivity() != null) {
                    dissmissProgressDialog();
                    // what == 1 is the success branch; any other value is read as a
                    // BusinessException in msg.obj.
                    if (msg.what == 1) {
                        goNextStepFragment(info);
                    } else {
                        BusinessException businessException = (BusinessException) msg.obj;
                        // 2026: an image verification code is required first
                        if (businessException.errorCode == 2026) {
                            // The tag passed to the dialog depends on whether the code goes to a
                            // phone or to an email address.
                            UMLCAlertDialogUtil.showLCImageValidCodeDialog(UserChangeStep1Fragment.this.getActivity(), mType == AccountType.Phone ? "GetValidCodeToPhone" : "GetValidCodeToEmail");
                        } else {
                            toast(UniBusinessErrorTip.getErrorTip(businessException, UserChangeStep1Fragment.this.getActivity()), 0);
                        }
                    }
                }
            }
        });
    }

    private void goNextStepFragment(UniAccountUniversalInfo info) {
        DisplayUtil.closeInputMethod(getActivity());
        // A copy of the arguments is used, so this fragment's own bundle stays unchanged if the
        // user comes back and submits again.
        Bundle bundle = new Bundle(getArguments());
        if (mAccountFunc == 5) {
            // For a change, the new account goes under a separate key so the stored old account
            // under USER_VERIFICATION_PARAMETER still reaches step 2.
            bundle.putSerializable("USER_VERIFICATION_PARAMETER_NEW", info);
        } else {
            bundle.putSerializable("USER_VERIFICATION_PARAMETER", info);
        }
        Fragment fragment = UserChangeStep2Fragment.newInstance();
        fragment.setArguments(bundle);
        // This page is hidden, not replaced, and the transaction is put on the back stack, so back
        // restores it with its input; allowing state loss lets the commit run from the async
        // callback after state has been saved.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.user_module_slide_in_right,
                        R.anim.user_module_slide_out_left,
                        R.anim.user_module_slide_left_back_in,
                        R.anim.user_module_slide_right_back_out)
                .hide(this)
                .add(R.id.comment, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }
}
