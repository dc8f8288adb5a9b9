/*
 * Runs the code-entry step of an account verification flow and then sends the entered code to the
 * account provider. onAttach decodes a packed USER_VERIFICATION_TYPE int into an account type
 * (phone or email) and a function code, then loads the matching account info from the arguments.
 * initData sets the title, tips and button label from both values. submit writes the typed code
 * into that shared info object and calls the async provider request chosen by the function code.
 * Each result arrives in an LCBusinessHandler, which either finishes the host activity with
 * RESULT_OK, shows the error, or (for function 6) pushes UserChangeStep1Fragment onto the back
 * stack.
 */
package com.mm.android.usermodule.bind;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.view.View;
import android.widget.Toast;

import com.mm.android.mobilecommon.businesstip.UniBusinessErrorTip;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.user.AccountCancellationInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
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
import com.mm.android.usermodule.widget.ValidEditTextView;

import org.greenrobot.eventbus.EventBus;

public class UserChangeStep2Fragment extends FragmentPresenter<UserChangeStep2Delegate> implements View.OnClickListener, ValidEditTextView.ValidViewOnclick,CommonTitle.OnTitleClickListener{
    /**
     * Account info read from the arguments in onAttach and shared by every request. submit stores
     * the typed code in it before each call. requestValidCode overwrites that code with the
     * server's returned value. Under function 5 it holds the new account, and requestChangeAccount
     * reads the old one separately.
     */
    private UniAccountUniversalInfo info;
    /**
     * Both are decoded from the single USER_VERIFICATION_TYPE int by AccountFunctionSpec.
     * mAccountType 0 means phone and any other value means email. mAccountFunc selects the title,
     * the button label and the request that submit makes.
     */
    private int mAccountType,mAccountFunc;
    private UniAccountUniversalInfo.AccountType mType;

    /**
     * Set when the app provider reports app type 1. It is read only in goAccountChangeFragment.
     */
    private boolean isEasy4ip;

    /**
     * No arguments are set here. The caller must call setArguments with USER_VERIFICATION_TYPE and
     * a parameter key before attach, because onAttach dereferences getArguments() directly.
     */
    public static Fragment newInstance() {
        return new UserChangeStep2Fragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        isEasy4ip = ProviderManager.getAppProvider().getAppType()==1;
        // A missing key yields 0, which is then decoded like any other spec value.
        final int type = getArguments().getInt("USER_VERIFICATION_TYPE",
            0);
        mAccountType = AccountFunctionSpec.getAccountType(type);
        // Only a decoded type of 0 gives Phone; for example, a decoded 1 gives Email.
        if (mAccountType == 0){
            mType = UniAccountUniversalInfo.AccountType.Phone;
        }else {
            mType = UniAccountUniversalInfo.AccountType.Email;
        }
        mAccountFunc = AccountFunctionSpec.getAccountFunction(type);
        // Function 5 reads the new account from the _NEW key. The old account stays under
        // USER_VERIFICATION_PARAMETER so requestChangeAccount can send both.
        if (mAccountFunc==5){
            info = (UniAccountUniversalInfo) getArguments().getSerializable(
                    "USER_VERIFICATION_PARAMETER_NEW");
        }else {
            info = (UniAccountUniversalInfo) getArguments().getSerializable(
                    "USER_VERIFICATION_PARAMETER");
        }
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(this,R.id.submit_button);
        viewDelegate.setTitleOnclickListener(this);
        viewDelegate.setRequestValidDataListener(this);
        // Submit is enabled only while the trimmed input is non-empty, so an input of "  " keeps
        // it disabled.
        viewDelegate.setTextWatcher(new SimpleTextChangedListener(){

            @Override
            public void afterTextChanged(Editable s) {
                viewDelegate.setSubmitEnable(s.toString().trim().length() > 0);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();

        // The phone code tip starts hidden. initPhoneView turns it back on only for function 6,
        // and email screens never show it.
        viewDelegate.showPhoneCodeTip(false);
        if (mType == UniAccountUniversalInfo.AccountType.Phone) {
            initPhoneView();
        } else {
            initEmailView();
        }
        // The button reads "next step" for function 6, which only checks the code and moves on. It
        // reads "cancellation confirm" for function 8 and "confirm" for every other function.
        if(mAccountFunc == 6){
            viewDelegate.setSubmitTip(R.string.common_button_next_step);
        }else if(mAccountFunc == 8){
            viewDelegate.setSubmitTip(R.string.user_account_cancellation_confirm);
        }else {
            viewDelegate.setSubmitTip(R.string.common_button_confirm);
        }
        // The countdown starts as soon as the screen is set up, without requesting a code here.
        // requestValidateCode restarts it after a resend succeeds.
        viewDelegate.startTimeCount();
    }

    @SuppressLint("StringFormatInvalid")
    private void initPhoneView() {
        viewDelegate.setTitle(getPhoneTitleText());
        // The account is masked by StringHelper.getSecretPhone before it is formatted into the
        // sent-to tip.
        viewDelegate.setSendCodeTip(getResources().getString(R.string.user_verify_valid_code_valid_code_sent_to_phone_number, StringHelper.getSecretPhone(info.getAccount())));
        if(mAccountFunc == 6){
            viewDelegate.showPhoneCodeTip(true);
        }
    }

    /**
     * Functions without a case, such as 7 or 8 on a phone account, keep the initial bind-phone
     * title.
     */
    private int getPhoneTitleText(){
        int text = R.string.user_account_info_bind_phone_number;
        switch (mAccountFunc){
            case 2:
                text = R.string.user_account_info_bind_phone_number;
                break;
            case 3:
                text = R.string.user_account_info_bind_phone_number;
                break;
            case 4:
                text = R.string.user_account_info_verify_phone_number;
                break;
            case 6:
                text = R.string.user_account_info_verify_phone_number;
                break;
            case 5:
                text = R.string.user_account_info_change_account;
                break;
        }
        return text;
    }

    private void initEmailView() {
        viewDelegate.setTitle(getEmailTitleText());
        // The email tip is built with String.format on the resource text, using the masked email
        // address.
        viewDelegate.setSendCodeTip(String.format(getResources().getString(R.string.user_verify_valid_code_valid_code_sent_to_email_address), StringHelper.getSecretEmail(info.getAccount())));
    }

    /**
     * Unlike the phone version, this adds titles for functions 7 and 8. Any other unlisted value
     * falls back to the bind-email title.
     */
    private int getEmailTitleText(){
        int text = R.string.user_account_info_bind_email_address;
        switch (mAccountFunc){
            case 2:
                text = R.string.user_account_info_bind_email_address;
                break;
            case 3:
                text = R.string.user_account_info_bind_email_address;
                break;
            case 4:
                text = R.string.user_account_info_verify_email_address;
                break;
            case 6:
                text = R.string.user_account_info_verify_email_address;
                break;
            case 5:
                text = R.string.user_account_info_change_account;
                break;
            case 8:
                text = R.string.user_account_cancellation;
                break;
            case 7:
                text = R.string.user_account_apply_export;
                break;
        }
        return text;
    }

    @Override
    protected Class<? extends UserChangeStep2Delegate> getDelegateClass() {
        return UserChangeStep2Delegate.class;
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is routed to this listener.
        if (v.getId() == R.id.submit_button) {
            submit();
        }
    }

    /**
     * The code is written into info before the dispatch so that every request carries it. A
     * function value outside the chain only stores the code and sends nothing.
     */
    private void submit() {
        info.setValideCode(viewDelegate.getValidCode());
        if (mAccountFunc==2){
            requestAccountBind();
        }else if (mAccountFunc==3){
            requestThirdBind();
        }else if (mAccountFunc==4){
            requestUnbindAccount();
        }else if (mAccountFunc==6){
            requestValidCode();
        }else if(mAccountFunc==5){
            requestChangeAccount();
        }else if(mAccountFunc==8){
            requestCancelAccount();
        }else if(mAccountFunc==7){
            requestAccountInfoExport();
        }
    }

    private void requestAccountBind() {
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        // Binds the phone or email in info using the typed code. On success the host activity is
        // finished with RESULT_OK.
        ProviderManager.getAccountProvider().bindEmailOrPhoneAsync(info, new LCBusinessHandler() {
            @Override
            public void handleBusiness(Message msg) {
                // If the callback arrives after the fragment has been detached, the whole result
                // is ignored, including dismissing the progress dialog.
                if (isAdded() && getActivity() != null) {
                    dissmissProgressDialog();
                    if (msg.what == 1) {
                        toast(R.string.user_account_info_bind_account_success, 20000);
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    } else {
                        BusinessException e = (BusinessException) msg.obj;
                        // Errors 23020, 23021 and 23022 are shown as an inline tip under the
                        // input, so the user can correct the code and retry. Any other error
                        // appears as a short toast.
                        if (e.errorCode == 23020 ||
                                e.errorCode == 23021 ||
                                e.errorCode == 23022) {
                            viewDelegate.setErrorTip(UniBusinessErrorTip.getErrorTip(e, getActivity()));
                        } else {
                            toast(UniBusinessErrorTip.getErrorTip(e, getActivity()), Toast.LENGTH_SHORT);
                        }
                    }
                }
            }
        });
    }


    private void requestThirdBind() {

    }

    private void requestUnbindAccount() {
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        ProviderManager.getAccountProvider().unbindEmailOrPhoneAsync(info, new LCBusinessHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (isAdded() && getActivity() != null) {
                    dissmissProgressDialog();
                    if (msg.what == 1) {
                        toast(R.string.user_account_info_unbind_account_success, 20000);
                        // After a successful unbind, the provider's stored account is cleared
                        // before the activity finishes.
                        ProviderManager.getAccountProvider().clearAccount();
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    } else {
                        BusinessException e = (BusinessException) msg.obj;
                        if (e.errorCode == 23020 ||
                                e.errorCode == 23021 ||
                                e.errorCode == 23022) {
                            viewDelegate.setErrorTip(UniBusinessErrorTip.getErrorTip(e, getActivity()));
                        } else {
                            toast(UniBusinessErrorTip.getErrorTip(e, getActivity()), Toast.LENGTH_SHORT);
                        }
                    }
                }
            }
        });
    }

    private void requestValidCode() {
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        // Only checks the code for function 6 and does not finish the activity; success leads to
        // the next step.
        ProviderManager.getAccountProvider().checkValideCodeAsync(info, new LCBusinessHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (isAdded() && getActivity() != null) {
                    dissmissProgressDialog();
                    if (msg.what == 1) {
                        // On success, the string the server returns replaces the typed code in
                        // info, so the next step receives that value.
                        info.setValideCode((String) msg.obj);
                        goAccountChangeFragment();
                    } else {
                        BusinessException e = (BusinessException) msg.obj;
                        if (e.errorCode == 23020 ||
                                e.errorCode == 23021 ||
                                e.errorCode == 23022) {
                            viewDelegate.setErrorTip(UniBusinessErrorTip.getErrorTip(e, getActivity()));
                        } else {
                            toast(UniBusinessErrorTip.getErrorTip(e, getActivity()), Toast.LENGTH_SHORT);
                        }
                    }
                }
            }
        });
    }

    private void requestChangeAccount() {
        // The old account comes from the original key, while info holds the new account loaded in
        // onAttach for function 5. Both are passed to the exchange call.
        UniAccountUniversalInfo oldInfo = (UniAccountUniversalInfo) getArguments().getSerializable(
                "USER_VERIFICATION_PARAMETER");
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        ProviderManager.getAccountProvider().exchangeEmailOrPhoneAsync(oldInfo, info, new LCBusinessHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (isAdded() && getActivity() != null) {
                    dissmissProgressDialog();
                    if (msg.what == 1) {
                        toast(R.string.user_account_info_change_account_success, 20000);
                        getActivity().setResult(Activity.RESULT_OK);
                        getActivity().finish();
                    } else {
                        BusinessException e = (BusinessException) msg.obj;
                        if (e.errorCode == 23020 ||
                                e.errorCode == 23022) {
                            viewDelegate.setErrorTip(UniBusinessErrorTip.getErrorTip(e, getActivity()));
                        } else if(e.errorCode == 23021){
                            viewDelegate.setErrorTip(UniBusinessErrorTip.getErrorTip(e, getActivity()));
                            alertRestartDialog();
                        }else {
                            toast(UniBusinessErrorTip.getErrorTip(e, getActivity()), Toast.LENGTH_SHORT);
                        }
                    }
                }
            }
        });
    }

    private void requestAccountInfoExport() {
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        ProviderManager.getAccountProvider().exportAccountInfoAsync(info,new LCBusinessHandler() {
            @Override
            public void handleBusiness(Message msg) {
                // This is the same detached-fragment guard written as an early return.
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dissmissProgressDialog();
                if (msg.what == 1) {
                    toast(R.string.mobile_common_bec_operate_success, 20000);
                    getActivity().setResult(Activity.RESULT_OK);
                    // The accountInfoExport event is posted after the result is set and before the
                    // activity finishes.
                    EventBus.getDefault().post(new BaseEvent("accountInfoExport"));
                    getActivity().finish();
                } else {
                    BusinessException e = (BusinessException) msg.obj;
                    if (e.errorCode == 23020 ||
                            e.errorCode == 23021 ||
                            e.errorCode == 23022) {
                        viewDelegate.setErrorTip(UniBusinessErrorTip.getErrorTip(e,getActivity()));
                    } else {
                        toast(UniBusinessErrorTip.getErrorTip(e,getActivity()), Toast.LENGTH_SHORT);
                    }
                }
            }
        });

    }

    private void requestCancelAccount() {
        // The keyboard is closed before the progress dialog appears.
        DisplayUtil.closeInputMethod(getActivity());
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        ProviderManager.getAccountProvider().cancellation(info, new LCBusinessHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (isAdded() && getActivity() != null) {
                    dissmissProgressDialog();
                    if (msg.what == 1) {
                        // On success, msg.obj is cast to AccountCancellationInfo.
                        AccountCancellationInfo result = (AccountCancellationInfo)msg.obj;
                        // Only finish and log out when no open-platform user or bound device is left
                        if(!result.isOpenPlatformUser() && !result.isHasBindDev()){
                            toast(getActivity().getResources().getString(
                                    R.string.mobile_common_bec_operate_success), 20000);
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                            // A plain String is posted rather than a BaseEvent, so only EventBus
                            // subscribers that take a String parameter receive it. If either flag
                            // is true, the progress dialog is dismissed and the screen stays open
                            // with no message.
                            EventBus.getDefault().post("logout");
                        }
                    } else {
                        BusinessException e = (BusinessException) msg.obj;
                        if (e.errorCode == 23020 ||
                                e.errorCode == 23021 ||
                                e.errorCode == 23022) {
                            viewDelegate.setErrorTip(UniBusinessErrorTip.getErrorTip(e,getActivity()));
                        } else {
                            // Any failure outside the three inline codes opens a dialog instead of
                            // a toast.
                            showCancellationFailedRestartDialog();
                        }
                    }
                }
            }
        });
    }

    /**
     * Confirming posts the accountCancelFailAndRestart event and then finishes the host activity.
     */
    private void showCancellationFailedRestartDialog(){
        LCAlertDialog dialog = new LCAlertDialog.Builder(getActivity())
                .setTitle(getResources().getString(R.string.user_account_cancellation_check_failed))
                .setConfirmButton(R.string.mobile_common_confirm, new LCAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(LCAlertDialog dialog, int which, boolean isChecked) {
                        EventBus.getDefault().post(new BaseEvent("accountCancelFailAndRestart"));
                        getActivity().finish();
                    }
                })
                .create();
        dialog.show(getActivity().getSupportFragmentManager(), null);
    }

    /**
     * Shown only from requestChangeAccount on error 23021; confirming just finishes the activity.
     */
    private void alertRestartDialog(){
        LCAlertDialog dialog = new LCAlertDialog.Builder(getActivity())
                .setTitle(R.string.common_alert_hint)
                .setMessage(R.string.user_verify_valid_code_operation_time_out)
                .setConfirmButton(R.string.common_button_confirm, new LCAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(LCAlertDialog dialog, int which, boolean isChecked) {
                        getActivity().finish();
                    }
                })
                .create();
        dialog.show(getActivity().getSupportFragmentManager(), null);
    }
    @Override
    public void requestValidateCode() {
        ProviderManager.getAppProvider().getAppLanguage();
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        ProviderManager.getAccountProvider().getValidCodeAsync(info, new LCBusinessHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (isAdded() && getActivity() != null) {
                    dissmissProgressDialog();
                    if (msg.what == 1) {
                        viewDelegate.startTimeCount();
                    } else {
                        BusinessException e = (BusinessException) msg.obj;
                        if (e.errorCode == 2026) {
                            // The tag passed to the dialog depends on mType: GetValidCodeToPhone
                            // for phone accounts, GetValidCodeToEmail for email accounts.
                            UMLCAlertDialogUtil.showLCImageValidCodeDialog(getActivity(),
                                    mType == UniAccountUniversalInfo.AccountType.Phone ? "GetValidCodeToPhone" : "GetValidCodeToEmail");
                        } else {
                            toast(UniBusinessErrorTip.getErrorTip(e, getActivity()), Toast.LENGTH_SHORT);
                        }
                    }
                }
            }
        });
    }

    public void goAccountChangeFragment() {
        DisplayUtil.closeInputMethod(getActivity());
        Bundle bundle = new Bundle();
        // Step 1 receives a spec with function 5 and the current account type. For an email
        // account on an app whose type is not 1, the spec also passes through switchAccountType;
        // phone accounts and type-1 apps keep mAccountType unchanged.
        int type = AccountFunctionSpec.makeAccountFunctionSpec(mAccountType,5);
        if (mType == UniAccountUniversalInfo.AccountType.Email && !isEasy4ip) {
            type = AccountFunctionSpec.switchAccountType(type);
        }
        bundle.putInt("USER_VERIFICATION_TYPE",type);
        // info, which now holds the server-returned code, is passed on under the plain parameter
        // key.
        bundle.putSerializable("USER_VERIFICATION_PARAMETER",info);
        Fragment fragment = UserChangeStep1Fragment.newInstance();
        fragment.setArguments(bundle);
        // This fragment is hidden rather than replaced, and the transaction joins the back stack,
        // so popping returns to it with its views intact. commitAllowingStateLoss lets the commit
        // go through even after the activity has saved its state.
        getFragmentManager().beginTransaction().setCustomAnimations(
                R.anim.user_module_slide_in_right, R.anim.user_module_slide_out_left,
                R.anim.user_module_slide_left_back_in,R.anim.user_module_slide_right_back_out)
                .hide(this).add(R.id.comment, fragment).addToBackStack(null).commitAllowingStateLoss();
    }
    @Override
    public void onCommonTitleClick(int id) {
        // Title id 0 closes the keyboard. With two or more back stack entries it pops one, for
        // example returning from step 1. With one or none, it finishes the activity.
        switch (id) {
            case 0:
                DisplayUtil.closeInputMethod(getActivity());
                if (getFragmentManager().getBackStackEntryCount()>1){
                    getFragmentManager().popBackStack();
                }else {
                    getActivity().finish();
                }
                break;

            default:
                break;
        }
    }
}
