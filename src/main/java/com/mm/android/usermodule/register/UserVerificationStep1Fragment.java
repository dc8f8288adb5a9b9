/*
 * Runs the first step of account verification, where the user enters an account and a password.
 * The view delegate is chosen from the int argument USER_VERIFICATION_TYPE, so arguments must be
 * set before the fragment is shown. Submit checks the password locally, builds a
 * UniAccountUniversalInfo and asks the account provider for a verification code. On success it
 * hands that info to UserVerificationStep2Fragment through arguments. Switching method swaps this
 * fragment for a new instance whose type is passed through AccountFunctionSpec.switchAccountType.
 */
package com.mm.android.usermodule.register;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.mobilecommon.businesstip.UniBusinessErrorTip;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.DisplayUtil;
import com.mm.android.mobilecommon.utils.StringHelper;
import com.mm.android.mobilecommon.utils.StringUtils;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.base.presenter.FragmentPresenter;
import com.mm.android.usermodule.handler.LCBusinessHandler;
import com.mm.android.usermodule.utils.AccountFunctionSpec;
import com.mm.android.usermodule.widget.UMLCAlertDialogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class UserVerificationStep1Fragment extends FragmentPresenter<UserVerificationStep1Delegate> implements View.OnClickListener {
    public static Fragment newInstance() {
        return new UserVerificationStep1Fragment();
    }

    @Override
    public Class<? extends UserVerificationStep1Delegate> getDelegateClass() {
        // getArguments() is read with no null check, so a fragment made by newInstance() without
        // setArguments fails here.
        int type = getArguments().getInt("USER_VERIFICATION_TYPE", 0);
        return UserVerificationStep1Delegate.getDelegate(type);
    }


    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // Clicks on all five views go to onClick below, which branches on the view id.
        viewDelegate.setOnClickListener(this, R.id.submit_button, R.id.protocol, R.id.change_method, R.id.title_back, R.id.back_to_login);
    }

    @Override
    protected void initData() {
        super.initData();
        // The first span opens the service policy and the second opens the privacy policy,
        // matching the order of the two strings passed before them.
        viewDelegate.setProtocolClick(getResources().getString(R.string.user_register_service_policy), getResources().getString(R.string.user_register_privacy_policy), new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ProviderManager.getAccountCustomProvider().goUserPolicy(getActivity());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //取消超链接下划线
                ds.setUnderlineText(false);
                // Sets the link colour to the normal body text colour, so the clickable policy
                // names look like the text around them.
                ds.setColor(getResources().getColor(R.color.color_common_body_main_text));
            }
        }, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ProviderManager.getAccountCustomProvider().goPrivacyPolicy(getActivity());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //取消超链接下划线
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.color_common_body_main_text));
            }
        });
    }

    /**
     * Counts digits, lowercase and uppercase letters; every other character counts toward
     * characterNum. A password with a space, a quote, a semicolon, a colon, an ampersand or a
     * character matched by isChineseStr shows device_password_rule. Otherwise it needs at least 8
     * characters and must not consist of only one class. For example, "abcdefgh" gives
     * lowerCaseNum 8 equal to strLength and is rejected, while "abcd1234" gives 4 and 4 and
     * passes.
     */
    public boolean checkDevPwd() {
        String newPwd = viewDelegate.getAccountPassword();

        String confirmPwd = viewDelegate.getAccountPassword();
        int digitNum = 0;
        int strLength = newPwd.length();
        // All three letter and digit counters start at zero, copied from digitNum before the loop
        // runs.
        int lowerCaseNum = digitNum;
        int upperCaseNum = lowerCaseNum;

        for (int i = 0; i < strLength; ++i) {
            if (Character.isDigit(newPwd.charAt(i))) {
                ++digitNum;
            } else if (Character.isLowerCase(newPwd.charAt(i))) {
                ++lowerCaseNum;
            } else if (Character.isUpperCase(newPwd.charAt(i))) {
                ++upperCaseNum;
            }
        }

        // The remainder after letters and digits, such as punctuation; if every character falls
        // here, the class check below rejects the password.
        int characterNum = strLength - lowerCaseNum - upperCaseNum - digitNum;
        if (!newPwd.equals(confirmPwd)) {
            return false;
        } else if (!newPwd.contains(" ") && !newPwd.contains("\'") && !newPwd.contains("\"") && !newPwd.contains(";") && !newPwd.contains(":") && !newPwd.contains("&") && !this.isChineseStr(newPwd)) {
            if (newPwd.length() >= 8 && strLength != lowerCaseNum && strLength != upperCaseNum && strLength != digitNum && strLength != characterNum) {
                return true;
            } else {
                toast(R.string.common_password_inconformity_rules, Toast.LENGTH_SHORT);
                return false;
            }
        } else {
            toast(R.string.device_password_rule, Toast.LENGTH_SHORT);
            return false;
        }
    }

    public boolean isChineseStr(String str) throws PatternSyntaxException {
        // Matches one character from a CJK ideograph range or from a fixed set of full-width
        // punctuation; find() returns true if any single match occurs anywhere in the string.
        Pattern p = Pattern.compile("[一-龥。；，：“”（）、？《》]");
        Matcher m = p.matcher(str);
        return m.find();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.submit_button) {
            // A code is requested only when the local password rules pass; submit then runs a
            // second check through StringHelper.
            if (checkDevPwd())
                submit();
        } else if (id == R.id.protocol) {
            viewDelegate.toggleProtocol();
        } else if (id == R.id.change_method) {
            switchAccountWay();
        } else if (id == R.id.title_back) {
            goBack();
        } else if (id == R.id.back_to_login) {
            goLogin();
        }
    }

    private void goLogin() {
        String path = "/UserModule/activity/UserLoginActivity";
        // greenChannel makes ARouter skip its interceptors for this route. The current activity is
        // finished right after navigating.
        ARouter.getInstance().build(path).greenChannel()
                .navigation(getActivity().getApplicationContext());
        getActivity().finish();
    }

    private void goBack() {
        // With more than one back stack entry the top one (such as step 2) is popped; otherwise
        // the hosting activity is closed.
        if (getFragmentManager().getBackStackEntryCount() > 1) {
            getFragmentManager().popBackStack();
        } else {
            getActivity().finish();
        }
    }


    private void submit() {
        //关闭键盘
        DisplayUtil.closeInputMethod(getActivity());
        // A second password check; failing it shows the same rules toast as the length and class
        // check in checkDevPwd.
        if (!StringHelper.checkPassword(viewDelegate.getAccountPassword())) {
            toast(R.string.common_password_inconformity_rules, Toast.LENGTH_SHORT);
            return;
        }

        final UniAccountUniversalInfo info = new UniAccountUniversalInfo();
        info.setAccountType(viewDelegate.getAccountType());
        info.setUsage(viewDelegate.getUsage());
        info.setAccount(viewDelegate.getAccountName());
        // Both the password as typed and the form returned by StringUtils.getAccountPasswd are
        // stored in the info.
        info.setOriginalPassword(viewDelegate.getAccountPassword());
        info.setPassword(StringUtils.getAccountPasswd(viewDelegate.getAccountPassword()));

        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        ProviderManager.getAccountProvider().getValidCodeAsync(info, new LCBusinessHandler() {

            @Override
            public void handleBusiness(Message msg) {

                // The callback can arrive after the fragment is detached; in that case it returns
                // before any UI work, including dismissing the progress dialog.
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                dissmissProgressDialog();
                // A what of 1 means success; any other value is treated as failure, with msg.obj
                // cast to BusinessException.
                if (msg.what == 1) {
                    goValidCodeFragment(info);
                } else {
                    BusinessException e = (BusinessException) msg.obj;
                    if (e.errorCode == 2026) {
                        // Error code 2026 opens the image validation code dialog, tagged by
                        // account type; every other error becomes a short toast.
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


    /**
     * 进入验证码输入界面
     */
    public void goValidCodeFragment(UniAccountUniversalInfo info) {
        // Copies the type and country code from this fragment's arguments and adds the info as a
        // Serializable, so step 2 picks the matching delegate and can resend a code.
        Fragment fragment = UserVerificationStep2Fragment.newInstance();
        int type = getArguments().getInt("USER_VERIFICATION_TYPE", 0);
        String countryCode = getArguments().getString("USER_VERIFICATION_PARAMETER_COUNTRYS", "");
        Bundle bundle = new Bundle();
        bundle.putInt("USER_VERIFICATION_TYPE", type);
        bundle.putSerializable("USER_VERIFICATION_PARAMETER", info);
        bundle.putString("USER_VERIFICATION_PARAMETER_COUNTRYS", countryCode);
        fragment.setArguments(bundle);

        // hide plus add, instead of replace, keeps step 1 alive with its input. addToBackStack
        // lets back return to it. commitAllowingStateLoss permits committing from the async
        // callback after state may have been saved.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.user_module_slide_in_right,
                        R.anim.user_module_slide_out_left,
                        R.anim.user_module_slide_left_back_in,
                        R.anim.user_module_slide_right_back_out)
                .hide(this)
                .add(R.id.comment, fragment).addToBackStack(null).commitAllowingStateLoss();
    }


    public void switchAccountWay() {
        Fragment fragment = newInstance();

        int type = getArguments().getInt("USER_VERIFICATION_TYPE", 0);

        Bundle bundle = new Bundle();
        bundle.putInt("USER_VERIFICATION_TYPE",
                AccountFunctionSpec.switchAccountType(type));
        bundle.putString("USER_VERIFICATION_PARAMETER_COUNTRYS",
                getArguments().getString("USER_VERIFICATION_PARAMETER_COUNTRYS", ""));
        fragment.setArguments(bundle);
        // replace without addToBackStack, so back does not return to the previous method. The
        // switched type and the current country code go into the new arguments.
        getFragmentManager().beginTransaction().replace(R.id.comment, fragment).commitAllowingStateLoss();

    }

    public void goProtocolActivity() {
        // Navigates with no context argument, so ARouter falls back to its own default context.
        ARouter.getInstance().build("/app/activity/RegisterOneActivity").navigation();
    }


}
