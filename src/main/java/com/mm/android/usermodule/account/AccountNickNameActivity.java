/*
 * Lets the user edit the account nickname and send it to the account provider. onCreate reads the
 * UniUserInfo passed under "USER_INFO" and puts its nickname into a filtered text field. A watcher
 * enables the title's save button only while the field is non-empty. Save runs validate, which
 * stores the text in mConNnStr, and then modifyNickName submits it. On success the server's
 * nickname goes back to the caller under "USER_MODULE_NICK_NAME" and the activity finishes. The
 * back key and the title back button finish without setting a result.
 */
package com.mm.android.usermodule.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.businesstip.UniBusinessErrorTip;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.NameLengthFilter;
import com.mm.android.mobilecommon.utils.StringHelper;
import com.mm.android.mobilecommon.utils.WordInputFilter;
import com.mm.android.mobilecommon.widget.ClearEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.SimpleTextChangedListener;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.handler.LCBusinessHandler;

public class AccountNickNameActivity extends BaseFragmentActivity
        implements CommonTitle.OnTitleClickListener {
    /**
     * Set in initData before initUI runs; initUI reads it without a null check, so the caller must
     * always pass "USER_INFO".
     */
    private UniUserInfo mUserInfo;
    private CommonTitle mTitle;

    /**
     * Only validate writes this and only modifyNickName reads it, so validate must run before
     * every request.
     */
    private String mConNnStr;
    private ClearEditText mConNnText;

    private final int MAXLETHER = 20;

    private SimpleTextChangedListener mTextWatcher = new SimpleTextChangedListener() {
        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            // Title index 2 is the save button, the same index onCommonTitleClick handles;
            // emptying the field disables it and typing one character enables it again.
            mTitle.setEnabled(mConNnText.getText().toString().length() > 0, 2);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_module_account_modify_nickname);
        // 软键盘默认隐藏，弹出时调整界面大小
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // initData must come first because initUI reads mUserInfo.
        initData();
        initUI();
    }


    @Override
    protected void onDestroy() {
        // Closes the progress dialog if the activity is destroyed while a nickname request is
        // still in flight.
        dissmissProgressDialog();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // The back key is consumed here and finishes without setResult, so the caller receives
            // no nickname.
            exit();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 从intent获取序列化过来的用户信息
     */
    private void initData() {
        mUserInfo = (UniUserInfo) getIntent().getExtras().getSerializable("USER_INFO");
    }

    /**
     * 设置nickname
     */
    private void initUI() {
        initTitle();
        mConNnText = (ClearEditText) findViewById(R.id.acc_modify_nickname_confirm);
        // The pattern matches any character other than ASCII letters, digits, '-', '_', '@' and
        // CJK ideographs U+4E00 to U+9FA5; how WordInputFilter uses it is defined in that class.
        mConNnText.setFilters(new InputFilter[]{
                new WordInputFilter("[^a-zA-Z0-9\\-\\u4e00-\\u9fa5\\_\\@]"),
                new NameLengthFilter(MAXLETHER)});
        // The watcher is attached before the setText below, so filling in an existing nickname
        // already runs afterTextChanged and enables save.
        mConNnText.addTextChangedListener(mTextWatcher);

        String nickNameStr = mUserInfo.getNickName() != null ? mUserInfo.getNickName().toString() : null;
        if (nickNameStr != null) {
            mConNnText.setText(nickNameStr);
            if (mUserInfo.getNickName() != null) {
                // Puts the cursor after the pre-filled nickname so the user can keep typing at its
                // end.
                mConNnText.setSelection(mConNnText.getText().toString().length());
            }
        }
    }

    private void initTitle() {
        mTitle = (CommonTitle) findViewById(R.id.title);
        mTitle.initView(R.drawable.user_module_title_back,
                R.drawable.user_module_common_title_save_selector,
                R.string.user_account_info_modify_nickname);
        mTitle.setOnTitleClickListener(this);
    }

    private boolean validate() {
        mConNnStr = mConNnText.getText().toString();//Editable类型转换成String
        // The text is accepted only if strDeviceNameFilter returns it unchanged; if the filter
        // changes anything, a failure toast is shown and no request is sent.
        String result = StringHelper.strDeviceNameFilter(mConNnStr);
        if (mConNnStr.equals(result)) {
            return true;
        }

        toast(R.string.user_account_info_update_failed);
        return false;
    }

    /**
     * 修改nickname的方法
     */
    private void modifyNickName() {
        showProgressDialog(R.layout.user_module_common_progressdialog_layout);
        ProviderManager.getAccountProvider().modifyUserNickname(mConNnStr, new LCBusinessHandler() {

            @Override
            public void handleBusiness(Message message) {
                // The callback can arrive after the activity has been destroyed, so all UI work is
                // skipped in that case.
                if (!isActivityDestory()) {
                    dissmissProgressDialog();
                    // what == 1 means success and obj is the updated UniUserInfo; otherwise obj is
                    // cast to BusinessException and turned into a toast message.
                    if (message.what == 1) {
                        ProviderManager.getStatisticsProvider().statistic(AccountNickNameActivity.this, "I19_common_update_user_name", "I19_common_update_user_name");
                        toast(R.string.user_account_info_update_success);
                        UniUserInfo info = (UniUserInfo) message.obj;
                        Intent is = new Intent();
                        // The returned nickname comes from the server's UniUserInfo, not from the
                        // text the user typed.
                        is.putExtra("USER_MODULE_NICK_NAME", info.getNickName());
                        setResult(RESULT_OK, is);
                        exit();
                    } else {
                        String showTip = UniBusinessErrorTip.getErrorTip(
                                (BusinessException) message.obj, AccountNickNameActivity.this);
                        toast(showTip);
                    }
                }

            }
        });
    }

    private void exit() {
        finish();
    }

    @Override
    public void onCommonTitleClick(int id) {
        switch (id) {
            // 0 is the back icon and 2 is the save icon, matching the drawables given in
            // initTitle.
            case 0:
                exit();
                break;
            case 2:
                if (validate()) {
                    modifyNickName();
                }
                break;
        }
    }

}
