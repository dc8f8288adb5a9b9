/*
 * Shows the signed-in user's account details (avatar, nickname, phone or country, email and a
 * linked WeChat or Facebook account) and sends each tap into a bind, change, unbind or edit flow.
 * Every row is drawn from the single mUserInfo object, which comes from the account provider's
 * cache or from saved instance state, and initItem redraws all rows from it. Results of the
 * launched screens come back through onActivityResult, keyed by the request codes, and usually
 * replace mUserInfo and redraw. Third-party unbinding is two-step: an auth flow is started through
 * the custom provider, and its result arrives as an EventBus event whose handler sends the unbind
 * request. appType, read once in initData, decides which rows and which third-party service
 * appear.
 */
package com.mm.android.usermodule.account;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.businesstip.UniBusinessErrorTip;
import com.mm.android.mobilecommon.dialog.BottomMenuDialog;
import com.mm.android.mobilecommon.dialog.LCAlertDialog;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.eventbus.event.account.FacebookAuthResultEvent;
import com.mm.android.mobilecommon.eventbus.event.account.GoToUserLoginEvent;
import com.mm.android.mobilecommon.eventbus.event.account.ThirdBindEvent;
import com.mm.android.mobilecommon.eventbus.event.account.WeiXinAuthResultEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.Base64Help;
import com.mm.android.mobilecommon.utils.CommonMenu4Lc;
import com.mm.android.mobilecommon.utils.CountryHelper;
import com.mm.android.mobilecommon.utils.ImageLoadConfig;
import com.mm.android.mobilecommon.utils.StringHelper;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.bind.UserChangeActivity;
import com.mm.android.usermodule.handler.LCBusinessHandler;
import com.mm.android.usermodule.utils.AccountFunctionSpec;
import com.mm.android.usermodule.widget.UMLCAlertDialogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter, so other modules open this screen through this path string rather than
 * by class.
 */
@Route(path = "/UserModule/activity/UserInfoActivity")
public class AccountInfoActivity extends BaseFragmentActivity implements CommonTitle.OnTitleClickListener {

    public static final String COUNTRY_NAME = "countryName";

    /**
     * Each request code routes a result in the switch of onActivityResult, so the values used
     * there must stay distinct; a code no case matches is passed to the custom account provider
     * instead.
     */
    private static final int REQUEST_TAKE_PHOTO = 3;
    private static final int REQUEST_GET_PHOTO = 4;
    private static final int REQUEST_CUT_PHOTO = 5;
    private static final int REQUEST_THIRD_BIND = 6;
    private static final int REQUEST_ACCOUNT_UNBIND = 7;
    private static final int REQUEST_ACCOUNT_BIND = 1;
    /**
     * Passed to goModifyCountryPage; the country screen's result comes back under this code and
     * the country row is then redrawn from the cache.
     */
    private static final int ModifyCountry = 2004;
    private static final int REQUEST_UPDATE_NICKNAME = 2;
    private static final int REQUEST_REULST_OK = 8;

    /**
     * The one copy of the user's data that every row reads; it is replaced as a whole after binds,
     * refreshes and icon updates, and is saved in onSaveInstanceState. All init methods assume it
     * is non-null.
     */
    private UniUserInfo mUserInfo;


    private RelativeLayout mUserCountryLayout;
    private TextView mUserCountryTv;


    private RelativeLayout mUserIconLayout;
    private ImageView mUserIconIv;


    private RelativeLayout mUserPhoneLayout;
    private TextView mUserPhoneTv;
    private TextView mUserPhoneStatusTv;


    private RelativeLayout mUserEmailLayout;
    private TextView mUserEmailTv;
    private TextView mUserEmailStatusTv;


    private RelativeLayout mUserThirdLayout;
    private TextView mUserThirdTv;
    private TextView mUserThirdNameTv;
    private TextView mUserThirdStatusTv;
    /**
     * Value 0 selects the phone row and WeChat, and hides the email row when no email exists; any
     * other value selects the country row and Facebook. Value 1 also sends the user to login after
     * an unbind.
     */
    private int appType;

    private RelativeLayout mUsernameLayout;
    private TextView mUsernameTv;

    /**
     * Kept in a field because the camera writes to the EXTRA_OUTPUT location and its result may
     * carry no Uri, so onActivityResult reads the location from here.
     */
    private Uri mPhoneCameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData may call finish() and leave mUserInfo null; returning here skips setContentView
        // and the init methods, which would otherwise dereference null.
        initData(savedInstanceState);
        if (mUserInfo == null) {
            return;
        }
        setContentView(R.layout.user_module_activity_user_info_layout);
        // The views are looked up by the init methods, so setContentView must come first.
        initTilte();
        initItem();
    }

    private void initTilte() {
        CommonTitle title = (CommonTitle)this.findViewById(R.id.title);
        title.initView(R.drawable.user_module_title_back, 0, R.string.user_account_info_account_info);
        title.setOnTitleClickListener(this);
    }

    /**
     * Redraws every row from mUserInfo and is rerun after binds and refreshes, so each init method
     * sets text, visibility and listener again rather than relying on a fresh layout.
     */
    private void initItem(){
        initUserIcon();
        initUserName();
        initUserEmail();
        initUserThird();
        if(appType == 0){
            initUserPhone();
        }else {
            initCountry();
        }
    }


    private void initUserIcon()
    {
        mUserIconIv = (ImageView)findViewById(R.id.head_img);
        // The check uses getUserIcon while the image is loaded from getHeadIconUrl; with no icon
        // the ImageView keeps whatever the layout gives it.
        if(mUserInfo.getUserIcon() != null) {
            ImageLoader.getInstance().displayImage(mUserInfo.getHeadIconUrl(), mUserIconIv, ImageLoadConfig.getfHeadImgOptions());
        }
        mUserIconLayout = (RelativeLayout)findViewById(R.id.head_img_layout);
        mUserIconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                displayPicDialog();
            }
        });
    }

    private void initUserName(){
        mUsernameTv = (TextView)findViewById(R.id.nickname_tv);
        mUsernameTv.setText(mUserInfo.getNickName());
        mUsernameLayout = (RelativeLayout)findViewById(R.id.nickname_layout);
        mUsernameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoModifyNickNameActivity();
            }
        });
    }

    /**
     * Hands the current user info to the nickname screen under "USER_INFO"; its result arrives as
     * REQUEST_UPDATE_NICKNAME carrying the new name under "USER_MODULE_NICK_NAME".
     */
    private void gotoModifyNickNameActivity() {
        Intent i = new Intent();
        i.setClass(this, AccountNickNameActivity.class);
        Bundle data = new Bundle();
        data.putSerializable("USER_INFO", mUserInfo);
        i.putExtras(data);
        startActivityForResultWithAnimation(i, REQUEST_UPDATE_NICKNAME);
    }

    private void initCountry() {
        mUserCountryTv = (TextView)findViewById(R.id.country_tv);
        // CountryHelper can return null for an unknown country code, in which case the label keeps
        // its existing text.
        String countryName = CountryHelper.getCountryName(mUserInfo.getCountry());
        if(countryName != null){
            mUserCountryTv.setText(countryName);
        }
        mUserCountryLayout =  (RelativeLayout)findViewById(R.id.country_layout);
        mUserCountryLayout.setVisibility(View.VISIBLE);
        mUserCountryLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ProviderManager.getAppProvider().goModifyCountryPage(AccountInfoActivity.this,ModifyCountry,false);
            }
        });
    }

    private void initUserPhone(){
        mUserPhoneLayout = (RelativeLayout)findViewById(R.id.rl_bindphone);
        mUserPhoneLayout.setVisibility(View.VISIBLE);
        mUserPhoneTv = (TextView)findViewById(R.id.tv_phone);
        mUserPhoneStatusTv = (TextView)findViewById(R.id.tv_bindphone);
        // The status is computed from both phone and email. Three values are handled: 2 opens the
        // bind flow, 5 shows the masked number with a change action, 3 opens the bind flow under
        // REQUEST_THIRD_BIND. Any other value leaves the status label as the layout has it, with
        // no listener.
        int status = AccountFunctionSpec.getPhoneStatus(mUserInfo.getPhone(),mUserInfo.getEmail());
        if (status == 2){
            initBindPhone();
        }else if (status == 5){
            initChangePhone();
        }else if (status == 3){
            initThridBindPhone();
        }
    }

    private void initBindPhone(){
        mUserPhoneStatusTv.setText(R.string.user_account_info_bind);
        mUserPhoneStatusTv.setSelected(false);
        mUserPhoneTv.setVisibility(View.GONE);
        mUserPhoneStatusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // makeAccountFunctionSpec packs the account kind and the operation into one int
                // for UserChangeActivity. Phone entries pass 0 as the first argument and email
                // entries pass 1073741824; requestValidCode reads the kind back through
                // getAccountType and treats 0 as phone.
                int type = AccountFunctionSpec.makeAccountFunctionSpec(0, 2);
                UserChangeActivity.launchBindAccountActivity(AccountInfoActivity.this, type, REQUEST_ACCOUNT_BIND);
            }
        });
    }

    private void initChangePhone(){
        mUserPhoneStatusTv.setText(R.string.user_account_info_change);
        mUserPhoneStatusTv.setSelected(true);
        mUserPhoneTv.setVisibility(View.VISIBLE);
        // Only a masked form of the number is displayed, produced by StringHelper.getSecretPhone.
        mUserPhoneTv.setText(StringHelper.getSecretPhone(mUserInfo.getPhone()));
        mUserPhoneStatusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int type = AccountFunctionSpec.makeAccountFunctionSpec(0, 6);
                // Change needs a validation code first, so this goes through a confirmation dialog
                // and requestValidCode instead of launching UserChangeActivity directly.
                UniAccountUniversalInfo info = UniAccountUniversalInfo.createChangePhoneInfo(mUserInfo.getPhone(), UniAccountUniversalInfo.Usage.ChangeAccount);
                displayChangeAccountDialog(info, type);
            }
        });
    }

    private void initThridBindPhone(){
        mUserPhoneStatusTv.setText(R.string.user_account_info_bind);
        mUserPhoneStatusTv.setSelected(false);
        mUserPhoneTv.setVisibility(View.GONE);
        mUserPhoneStatusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Using REQUEST_THIRD_BIND means a successful result also posts a ThirdBindEvent
                // before the redraw.
                int type = AccountFunctionSpec.makeAccountFunctionSpec(0, 3);
                UserChangeActivity.launchBindAccountActivity(AccountInfoActivity.this, type, REQUEST_THIRD_BIND);
            }
        });
    }

    private void initUserEmail(){
        // For appType 0 with no email, the row is never made visible and gets no listener, and the
        // status is not computed.
        if(appType == 0 && TextUtils.isEmpty(mUserInfo.getEmail())){
            return;

        }
        mUserEmailLayout = (RelativeLayout)findViewById(R.id.rl_bind_email);
        mUserEmailLayout.setVisibility(View.VISIBLE);
        mUserEmailTv = (TextView)findViewById(R.id.tv_email);
        mUserEmailStatusTv = (TextView)findViewById(R.id.tv_bind_email);
        // Unlike the phone status, this one also takes appType, and four values are handled; 4
        // shows the masked address with an unbind action.
        int status = AccountFunctionSpec.getEmailStatus(mUserInfo.getEmail(), mUserInfo.getPhone(), appType);
        if (status == 2){
            initBindEmail();
        }else if (status == 5){
            initChangeEmail();
        }else if (status == 4){
            initUnbindEmail();
        }else if (status == 3){
            initThirdBindEmail();
        }
    }

    private void initBindEmail() {
        mUserEmailStatusTv.setText(R.string.user_account_info_bind);
        mUserEmailStatusTv.setSelected(false);
        mUserEmailTv.setVisibility(View.GONE);
        mUserEmailStatusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int type = AccountFunctionSpec.makeAccountFunctionSpec(1073741824, 2);
                UserChangeActivity.launchBindAccountActivity(AccountInfoActivity.this, type, REQUEST_ACCOUNT_BIND);
            }
        });
    }

    private void initChangeEmail() {
        mUserEmailStatusTv.setText(R.string.user_account_info_change);
        mUserEmailStatusTv.setSelected(true);
        mUserEmailTv.setVisibility(View.VISIBLE);
        mUserEmailTv.setText(StringHelper.getSecretEmail(mUserInfo.getEmail()));
        mUserEmailStatusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a second tap in quick succession so that two dialogs, and two
                // validation-code requests, are not started.
                if (UIUtils.isFastDoubleClick()){
                    return;
                }
                int type = AccountFunctionSpec.makeAccountFunctionSpec(1073741824, 6);
                UniAccountUniversalInfo info = UniAccountUniversalInfo.createChangeEmailInfo(mUserInfo.getEmail(), UniAccountUniversalInfo.Usage.ChangeAccount);
                displayChangeAccountDialog(info, type);
            }
        });
    }

    private void initUnbindEmail() {
        mUserEmailStatusTv.setText(R.string.user_account_info_unbind);
        mUserEmailStatusTv.setSelected(true);
        mUserEmailTv.setVisibility(View.VISIBLE);
        mUserEmailTv.setText(StringHelper.getSecretEmail(mUserInfo.getEmail()));
        mUserEmailStatusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UIUtils.isFastDoubleClick()){
                    return;
                }
                int type = AccountFunctionSpec.makeAccountFunctionSpec(1073741824, 4);
                // Usage.UnBindAccount, rather than ChangeAccount, is what separates this request
                // from the change flow when the info is sent to getValidCodeAsync.
                UniAccountUniversalInfo info = UniAccountUniversalInfo.createChangeEmailInfo(mUserInfo.getEmail(), UniAccountUniversalInfo.Usage.UnBindAccount);
                displayUnbindAccountDialog(info, type);
            }
        });
    }

    private void initThirdBindEmail(){
        mUserEmailStatusTv.setText(R.string.user_account_info_bind);
        mUserEmailStatusTv.setSelected(false);
        mUserEmailTv.setVisibility(View.GONE);
        mUserEmailStatusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int type = AccountFunctionSpec.makeAccountFunctionSpec(1073741824, 3);
                UserChangeActivity.launchBindAccountActivity(AccountInfoActivity.this, type, REQUEST_THIRD_BIND);
            }
        });
    }

    /**
     * The same four views serve WeChat and Facebook; appType picks which one fills them.
     */
    private void initUserThird(){
        mUserThirdLayout = (RelativeLayout)findViewById(R.id.rl_bind_third);
        mUserThirdTv = (TextView)findViewById(R.id.tv_third_type);
        mUserThirdNameTv = (TextView)findViewById(R.id.tv_weixin);
        mUserThirdStatusTv = (TextView)findViewById(R.id.tv_bind_weixin);
        if (appType == 0) {
            initThirdWeixin();
        } else {
            initThirdFacebook();
        }
    }

    private void initThirdWeixin() {
        String thirdName = mUserInfo.getWeixinName();
        // The row appears only when a WeChat name is linked; with none it is hidden, so this
        // screen offers no way to bind WeChat.
        if (TextUtils.isEmpty(thirdName)) {
            mUserThirdLayout.setVisibility(View.GONE);
        }else{
            mUserThirdLayout.setVisibility(View.VISIBLE);
            mUserThirdStatusTv.setText(R.string.user_account_info_unbind);
            mUserThirdStatusTv.setSelected(true);
            mUserThirdNameTv.setVisibility(View.VISIBLE);
            mUserThirdNameTv.setText(thirdName);
            mUserThirdTv.setText(R.string.user_account_info_wechat);
            mUserThirdStatusTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    displayUnbindWeixinDialog();
                }
            });
        }
    }

    private void initThirdFacebook() {
        String thirdName = mUserInfo.getFacebookName();
        if (TextUtils.isEmpty(thirdName)) {
            mUserThirdLayout.setVisibility(View.GONE);
        }else{
            mUserThirdLayout.setVisibility(View.VISIBLE);
            mUserThirdStatusTv.setText(R.string.user_account_info_unbind);
            mUserThirdStatusTv.setSelected(true);
            mUserThirdNameTv.setVisibility(View.VISIBLE);
            mUserThirdNameTv.setText(thirdName);
            mUserThirdTv.setText(R.string.user_account_info_facebook);
            mUserThirdStatusTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAllDevices(true, true) comes from the device cache. With no devices, or
                    // with an email present, a plain unbind confirmation is shown; only when
                    // devices exist and the email is empty does the other dialog appear, and it
                    // leads to binding an email.
                    List<UniDeviceInfo> list=ProviderManager.getDeviceCacheProvider().getAllDevices(true,true);
                    if(list.size()==0||!TextUtils.isEmpty(mUserInfo.getEmail())){
                        displayUnbindFacebookDialog();
                    }else {
                        displayFaceBookUnbindDialog();
                    }
                }
            });
        }
    }

    private void initData(Bundle savedInstanceState) {
        // A fresh launch reads the provider's cache; a recreated activity reads the copy written
        // in onSaveInstanceState, so nickname and other local edits survive recreation.
        mUserInfo = savedInstanceState == null ? getCacheUserInfo() : (UniUserInfo)savedInstanceState.getSerializable("USER_INFO");
        appType = ProviderManager.getAppProvider().getAppType();
        // finish() only schedules the close and does not stop onCreate, which is why onCreate
        // checks for null again.
        if (mUserInfo == null) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("USER_INFO", mUserInfo);
    }

    @Override
    public void onCommonTitleClick(int id) {
        // Only id 0 is handled and closes the screen; any other title click is ignored.
        switch (id) {
            case 0:
                finish();
                break;
        }
    }

    private void displayChangeAccountDialog(final UniAccountUniversalInfo info, final int type) {
        // A phone account picks the phone wording; every other account type falls to the email
        // wording.
        int i = info.getAccountType() == UniAccountUniversalInfo.AccountType.Phone ? R.string.user_account_info_do_you_confirm_to_change_phone_number
                                                                                   : R.string.user_account_info_do_you_confirm_to_change_email_address;
        // Cancel has no listener; only confirm continues, by requesting a validation code for the
        // account in info.
        LCAlertDialog dialog = new LCAlertDialog.Builder(mContext).setTitle(i).setCancelButton(R.string.common_button_cancel, null)
                .setConfirmButton(R.string.user_account_info_change, new LCAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(LCAlertDialog dialog, int which, boolean isChecked) {
                        requestValidCode(info,type);
                    }
                }).create();
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Same shape as the change dialog with unbind wording; both end in requestValidCode, and the
     * Usage stored in info is what tells the later screen which operation to perform.
     */
    private void displayUnbindAccountDialog(final UniAccountUniversalInfo info, final int type) {
        int i = info.getAccountType() == UniAccountUniversalInfo.AccountType.Phone ? R.string.user_account_info_do_you_confirm_to_unbind_phone_number
                                                                                   : R.string.user_account_info_do_you_confirm_to_unbind_email_adress;
        LCAlertDialog dialog = new LCAlertDialog.Builder(mContext).setTitle(i).setCancelButton(R.string.common_button_cancel, null)
                .setConfirmButton(R.string.user_account_info_unbind,new LCAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(LCAlertDialog dialog, int which, boolean isChecked) {
                        requestValidCode(info,type);
                    }
                }).create();
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Confirming only starts WeChat authorisation; the unbind request itself is sent later, from
     * acceptWeiXinAuthCode.
     */
    private void displayUnbindWeixinDialog() {
        LCAlertDialog dialog = new LCAlertDialog.Builder(mContext).setTitle(R.string.user_account_info_do_you_confirm_to_unbind_wechat)
                .setCancelButton(R.string.common_button_cancel, null)
                .setConfirmButton(R.string.user_account_info_unbind, new LCAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(LCAlertDialog dialog, int which, boolean isChecked) {
                        startThirdAuthor();
                    }
                }).create();
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Confirming starts Facebook authorisation with the "facebook_unbind" action; the code comes
     * back through acceptFacebookAuthCode.
     */
    private void displayUnbindFacebookDialog() {
        LCAlertDialog dialog = new LCAlertDialog.Builder(mContext).setTitle(R.string.user_account_info_do_you_confirm_to_unbind_facebook)
                .setCancelButton(R.string.common_button_cancel, null)
                .setConfirmButton(R.string.user_account_info_unbind, new LCAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(LCAlertDialog dialog, int which, boolean isChecked) {
                        startFacebookAuth();
                    }
                }).create();
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Shown when devices exist and no email is bound. Its confirm button carries the unbind label
     * but launches the email bind flow under REQUEST_THIRD_BIND, not an unbind.
     */
    private void displayFaceBookUnbindDialog(){
        LCAlertDialog dialog = new LCAlertDialog.Builder(mContext).setTitle(R.string.user_account_info_please_bind_email_for_normal_use)
                .setCancelButton(R.string.common_button_cancel, null)
                .setConfirmButton(R.string.user_account_info_unbind, new LCAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(LCAlertDialog dialog, int which, boolean isChecked) {
                        int type = AccountFunctionSpec.makeAccountFunctionSpec(1073741824, 3);
                        UserChangeActivity.launchBindAccountActivity(AccountInfoActivity.this, type, REQUEST_THIRD_BIND);
                    }
                }).create();
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Shows a progress dialog, asks the provider to send a validation code, and on success
     * (msg.what == 1) opens the change-account screen under REQUEST_ACCOUNT_UNBIND. Both change
     * and unbind therefore return through that one request code, which ends in closing this
     * screen.
     */
    private void requestValidCode(final UniAccountUniversalInfo info,final int type) {
        this.showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        ProviderManager.getAccountProvider().getValidCodeAsync(info, new LCBusinessHandler() {

            @Override
            public void handleBusiness(Message msg) {
                // A closing activity is left alone, so no dialog is dismissed or screen launched
                // on a finishing window.
                if (AccountInfoActivity.this.isFinishing()) {
                    return;
                }
                AccountInfoActivity.this.dissmissProgressDialog();
                if (msg.what == 1) {
                    UserChangeActivity.launchChangeAccountActivity(AccountInfoActivity.this, type, info,REQUEST_ACCOUNT_UNBIND);
                } else {
                    // On failure msg.obj is read as a BusinessException. Error code 2026 opens an
                    // image validation-code dialog whose tag is chosen from the account kind in
                    // type (0 gives the phone tag); every other error is shown as a toast.
                    BusinessException e=(BusinessException) msg.obj;
                    if(e.errorCode == 2026){

                        UMLCAlertDialogUtil.showLCImageValidCodeDialog(AccountInfoActivity.this, AccountFunctionSpec.getAccountType(type) == 0 ? "GetValidCodeToPhone" : "GetValidCodeToEmail");

                    }else{
                        toast(UniBusinessErrorTip.getErrorTip(e,AccountInfoActivity.this));
                    }

                }
            }
        });
    }

    /**
     * Sends the image bytes as a Base64 string. This handler counts msg.arg1 == 0 as success, not
     * msg.what == 1 as the other handlers here do. Only a UniUserInfo result replaces mUserInfo
     * and reloads the avatar; any other result shows the failure toast.
     */
    private void updateUserIcon(byte[] iconByte) {
        this.showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        String iconString = Base64Help.encode(iconByte);
        ProviderManager.getAccountProvider().updateUserIcon(iconString,new LCBusinessHandler(){
            @Override
            public void handleBusiness(Message msg) {
                // The progress dialog is dismissed before the destroyed-activity check, so it is
                // closed even when the result is then dropped.
                AccountInfoActivity.this.dissmissProgressDialog();
                if (isActivityDestory()) {
                    return;
                }
                if (msg.arg1 == 0) {
                    if (msg.obj != null && msg.obj instanceof UniUserInfo) {
                        toast(R.string.user_account_info_update_success);
                        mUserInfo = (UniUserInfo)msg.obj;
                        initUserIcon();
                    }else {
                        toast(R.string.user_account_info_update_failed);
                    }
                } else {
                    String errorTip = UniBusinessErrorTip.getErrorTip((BusinessException) msg.obj,
                            AccountInfoActivity.this);
                    toast(errorTip);
                }
            }
        });
    }

    /**
     * Builds three menu entries that the dialog reads from its arguments under "BUTTON_KEY_LIST".
     * The click handler tells them apart only by string resource id, so changing an entry's string
     * means changing the check too. The cancel entry matches neither branch and does nothing.
     */
    private void displayPicDialog() {
        final ArrayList<CommonMenu4Lc> mList = new ArrayList<CommonMenu4Lc>();
        CommonMenu4Lc mResout4Lc = new CommonMenu4Lc();
        mResout4Lc.setStringId(R.string.user_account_info_take_picture);
        mResout4Lc.setColorId(R.color.color_common_body_pop_text_bg);
        mResout4Lc.setDrawId(R.drawable.user_module_greyline_btn);
        mResout4Lc.setTextSize(getResources().getDimensionPixelSize(R.dimen.user_module_text_size_large));
        mList.add(mResout4Lc);
        CommonMenu4Lc mResout4Lc2 = new CommonMenu4Lc();
        mResout4Lc2.setStringId(R.string.user_account_info_select_from_album);
        mResout4Lc2.setColorId(R.color.color_common_body_pop_text_bg);
        mResout4Lc2.setDrawId(R.drawable.user_module_greyline_btn);
        mResout4Lc2.setTextSize(getResources().getDimensionPixelSize(R.dimen.user_module_text_size_large));
        mList.add(mResout4Lc2);
        CommonMenu4Lc mResout4Lc3 = new CommonMenu4Lc();
        mResout4Lc3.setStringId(R.string.common_button_cancel);
        mResout4Lc3.setColorId(R.color.color_common_body_pop_text_bg);
        mResout4Lc3.setTextSize(getResources().getDimensionPixelSize(R.dimen.user_module_text_size_large));
        // The top margin on the cancel entry separates it from the two actions above.
        mResout4Lc3.setMargins(0, getResources().getDimensionPixelSize(R.dimen.user_module_dp_10), 0, 0);
        mResout4Lc3.setDrawId(R.drawable.user_module_greyline_btn);
        mList.add(mResout4Lc3);
        BottomMenuDialog b = new BottomMenuDialog();
        b.setOnClickListener(new BottomMenuDialog.onMenuOnclickListener() {
            @Override
            public void onclick(CommonMenu4Lc t) {
                int id = t.getStringId();
                if (id == R.string.user_account_info_take_picture) {
                    // The output Uri is stored before launching so the REQUEST_TAKE_PHOTO result
                    // can find the file. ActivityNotFoundException is caught so a device without a
                    // camera app gets a toast instead of a crash.
                    Intent intent2 = new Intent("android.media.action.IMAGE_CAPTURE");
                    mPhoneCameraUri = Uri.fromFile(createTempFileForPic());
                    intent2.putExtra(MediaStore.EXTRA_OUTPUT, mPhoneCameraUri);
                    try {
                        startActivityForResult(intent2, REQUEST_TAKE_PHOTO);
                    } catch (ActivityNotFoundException e) {
                        toast(R.string.user_account_info_not_found_picture_applicaiton_tip);
                    }
                } else if (id == R.string.user_account_info_select_from_album) {
                    // The chosen image's Uri comes back in the result Intent's data, which
                    // REQUEST_GET_PHOTO reads.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, REQUEST_GET_PHOTO);
                }
            }
        });
        Bundle mBundle = new Bundle();
        mBundle.putParcelableArrayList("BUTTON_KEY_LIST", mList);
        b.setArguments(mBundle);
        b.setCanceledOnTouchOutside(true);
        // The dialog is shown under its simple class name as the fragment tag.
        b.show(getSupportFragmentManager().beginTransaction(),
                b.getClass().getSimpleName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is dispatched by request code. Among other results, a cancelled photo
        // request reopens the picture menu, and everything else goes to the custom account
        // provider.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CUT_PHOTO:
                    break;
                case REQUEST_TAKE_PHOTO:
                    if (mPhoneCameraUri != null) {
                        goCropPhotoActivity(mPhoneCameraUri);
                    }
                    break;
                case REQUEST_GET_PHOTO:
                    Uri uri = data.getData();
                    goCropPhotoActivity(uri);
                    break;
                case REQUEST_ACCOUNT_BIND:
                    // The cached info is read synchronously so the rows redraw at once;
                    // refreshUserInfoAync then fetches from the server and redraws again when it
                    // answers.
                    mUserInfo = ProviderManager.getAccountProvider().getUserInfo();
                    initItem();

                    refreshUserInfoAync();
                    break;
                case REQUEST_UPDATE_NICKNAME:
                    String nickName = data.getStringExtra("USER_MODULE_NICK_NAME");
                    saveAndRefreshNickName(nickName);
                    break;
                case ModifyCountry:
                    mUserInfo = getCacheUserInfo();
                    initCountry();
                    break;
                case REQUEST_THIRD_BIND:
                    // Posted with an empty string so other subscribers learn that a third-party
                    // bind finished, before this screen redraws.
                    EventBus.getDefault().post(new ThirdBindEvent(""));
                    mUserInfo = ProviderManager.getAccountProvider().getUserInfo();
                    initItem();

                    refreshUserInfoAync();
                    break;
                case REQUEST_ACCOUNT_UNBIND:
                    // Reports 8002 to the caller and closes the screen. When appType is 1, a
                    // GoToUserLoginEvent is posted as well.
                    setResult(8002);
                    if (1 == appType) {
                        EventBus.getDefault().post(new GoToUserLoginEvent(""));
                    }
                    this.finish();

                    break;
                default:
                    // Request codes this switch does not know, such as those started by the
                    // provider's own flows, are handed back to the provider.
                    ProviderManager.getAccountCustomProvider().onCallback(requestCode, resultCode, data);
                    break;
            }
        } else if (requestCode == REQUEST_TAKE_PHOTO || requestCode == REQUEST_GET_PHOTO) {
            // A cancelled photo pick shows the picture menu again
            if(resultCode == RESULT_CANCELED){
                displayPicDialog();
            }else {
                ProviderManager.getAccountCustomProvider().onCallback(requestCode, resultCode, data);
            }
        }else {
            ProviderManager.getAccountCustomProvider().onCallback(requestCode, resultCode, data);
        }
    }

    private void saveAndRefreshNickName(String nickName){
        // A null name is stored as an empty string, so the label never receives null. Only the
        // local copy and the label are updated here.
        if(nickName != null){
            mUserInfo.setNickName(nickName);
        }else{
            mUserInfo.setNickName("");
        }
        mUsernameTv.setText(mUserInfo.getNickName());
    }

    private void goCropPhotoActivity(Uri uri){
    }


    /**
     * Always uses the same file name under the provider's media save path, so each capture
     * overwrites the last one. The File is returned even when createNewFile fails, and the camera
     * is then pointed at that path.
     */
    private File createTempFileForPic() {
        File file = null;
        String picPath = ProviderManager.getAccountCustomProvider().getMediaSavePath() + "/temp_image_capture1.jpg";
        file = new File(picPath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
            }
        }
        return file;
    }

    /**
     * Returns null when the stream cannot be opened or decoded; any exception is printed and
     * swallowed.
     */
    private Bitmap decodeUriAsBitmap(Uri uri){
        Bitmap bitmap = null;
        try {
            InputStream inputStream = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(inputStream);
            if(inputStream != null) {
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    //======================thrid account===========================
    private boolean isWeiXinOpen;
    /**
     * isWeiXinOpen stops a second WeChat launch while one is pending; it is set only when the
     * provider returns 0 and cleared by either auth-result event. Codes 22003 and 22002 show the
     * low-version and not-installed toasts; any other non-zero code shows nothing.
     */
    private void startThirdAuthor(){
        if(!isWeiXinOpen){
            int errorCode = ProviderManager.getAccountCustomProvider().startThirdAuthor(this,"");
            if(errorCode == 0){
                isWeiXinOpen = true;
            }else
            if(errorCode == 22003){
                toast(R.string.user_third_login_weixin_low_version);
            }else if(errorCode == 22002){
                toast(R.string.user_third_login_weixin_not_installed);
            }
        }
    }

    private void startFacebookAuth(){
        // Facebook authorisation ignores isWeiXinOpen; the "facebook_unbind" action is what
        // acceptFacebookAuthCode later checks.
        ProviderManager.getAccountCustomProvider().startThirdAuthor(this,"facebook_unbind");
    }
    /**
     * Runs on the main thread, so it may touch the UI directly. The flag is cleared even when the
     * code is empty, so the user can retry; only a non-empty code leads to an unbind request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void acceptWeiXinAuthCode(WeiXinAuthResultEvent formEvent) {
        isWeiXinOpen = false;
        String code = formEvent.getCode();
        if(!TextUtils.isEmpty(code)){
            requestThirdUnbind(UniAccountUniversalInfo.ThirdAccountType.Weixin, code);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void acceptFacebookAuthCode(FacebookAuthResultEvent formEvent) {
        // Events whose action is "facebook_login" belong to the login flow and are ignored here;
        // every other Facebook result is treated as the answer to this screen's unbind request.
        if(!"facebook_login".equals(formEvent.getAction())){
            isWeiXinOpen = false;
            String code = formEvent.getCode();
            if(!TextUtils.isEmpty(code)){
                requestThirdUnbind(UniAccountUniversalInfo.ThirdAccountType.Facebook, code);
            }
        }
    }

    /**
     * On success with appType 1, the provider's third-account cache is cleared and the login page
     * opens; any other appType reports 8002 and closes this screen. A failure is shown as a toast
     * built from the BusinessException.
     */
    private void requestThirdUnbind(UniAccountUniversalInfo.ThirdAccountType type,String code){
        this.showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        ProviderManager.getAccountProvider().unbindThirdAccountAsync(type,code,new LCBusinessHandler(){
            @Override
            public void handleBusiness(Message msg) {
                if (AccountInfoActivity.this.isFinishing()) {
                    return;
                }
                AccountInfoActivity.this.dissmissProgressDialog();
                if (msg.what == 1) {

                    toast(R.string.user_account_info_unbind_account_success);
                    if (appType == 1) {
                        ProviderManager.getAccountCustomProvider().clearThirdAccountCache(1);
                        ProviderManager.getAppProvider().goLoginPage(AccountInfoActivity.this,null);
                    }else{
                        setResult(8002);
                        AccountInfoActivity.this.finish();
                    }

                } else {
                    BusinessException e=(BusinessException) msg.obj;
                    toast(UniBusinessErrorTip.getErrorTip(e, AccountInfoActivity.this));
                }
            }
        });
    }
    //==================================saveUserInfo=================================================
    private UniUserInfo getCacheUserInfo() {
        // Returns the provider's stored copy synchronously, with no network request.
        return ProviderManager.getAccountProvider().getUserInfo();
    }

    /**
     * Fetches fresh user info and redraws every row when the result is a UniUserInfo. A success
     * without one changes nothing, and a failure shows the error as a toast.
     */
    private void refreshUserInfoAync() {
        this.showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        ProviderManager.getAccountProvider().getUserInfoAsync(new LCBusinessHandler() {
            @Override
            public void handleBusiness(Message msg) {
                if (AccountInfoActivity.this.isFinishing()) {
                    return;
                }
                AccountInfoActivity.this.dissmissProgressDialog();
                if (msg.what == 1) {
                    if (msg.obj instanceof UniUserInfo) {
                        mUserInfo = (UniUserInfo)msg.obj;
                        initItem();
                        return;
                    }

                } else {
                    BusinessException e=(BusinessException) msg.obj;
                    toast(UniBusinessErrorTip.getErrorTip(e, AccountInfoActivity.this));
                }
            }

        });
    }
}
