/*
 * Runs a small dialog-style activity whose text fields and button handling depend on the integer
 * "type" extra. Types 5 and 6 add or rename a group, 1 checks a password, 2 renames an alarm
 * output, 3 names an e-map, and 4 asks for a preset point number. initData relies on initView and
 * initPresenter having already set mTextName, the buttons and mPresenter, because initUiByType
 * uses all of them. Name checks and saving go through the DialogPresenter, which answers through
 * viewOk or viewCancel; those set the activity result and finish. The password branch compares the
 * typed text with the stored value as given, then with a decrypted form of it.
 */
package com.mm.android.direct.gdmssphone.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.mm.android.direct.commonmodule.event.PersonCenterEvent;
import com.mm.android.direct.gdmssphone.MyApplication;
import com.mm.android.direct.gdmssphone.R;
import com.mm.android.direct.gdmssphone.constract.DialogConstract;
import com.mm.android.direct.gdmssphone.presenter.DialogPresenter;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.utils.Aes256Utiles;
import com.mm.android.mobilecommon.utils.AesUtiles;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.unifiedapimodule.ProviderManager;

/**
 * Serves as the DialogConstract.View for the presenter it creates, so presenter callbacks end in
 * the view methods below.
 */
public class PwdDialogActivity<T extends DialogConstract.Presenter> extends BaseMvpActivity implements DialogConstract.View {

    /**
     * One text field is reused for group names, alarm-output names, e-map names and the preset
     * number; password mode hides it and shows a separate password field instead.
     */
    private ClearPasswordEditText mTextName;
    private View confirmBtn;
    private View cancelBtn;

    /**
     * Null until initPresenter runs, and every listener set up in initUiByType dereferences it.
     */
    protected DialogConstract.Presenter mPresenter;

    /**
     * Only the value "isPad" changes behaviour: it adds PersonCenterEvent notifications on
     * password confirm and cancel.
     */
    private String mFrom;

    /**
     * Defaults to 0 when the extra is absent, which matches no branch of initUiByType, so neither
     * button gets a listener.
     */
    private int mType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Publishes this instance on the application singleton so other code can reach the open
        // dialog; each newly created dialog overwrites the reference.
        MyApplication.getInstance().dialogActivity = this;
    }

    @Override
    protected void initLayout() {
         // The theme is set before setContentView so that it applies to the inflated layout.
         if (ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
            setTheme(R.style.Theme_Dialog_ex_pad_title);
        }
        setContentView(R.layout.group_name);
    }

    @Override
    protected void initView() {
        mTextName = (ClearPasswordEditText) findViewById(R.id.groupname_edit);
        mTextName.setNeedEye(false);
        confirmBtn = findViewById(R.id.group_confirm);
        cancelBtn = findViewById(R.id.group_cancel);

        // Pad mode switches to a dark scheme covering the background, both divider lines and both
        // edit fields, so the password field is styled here even though it stays hidden until type
        // 1 shows it.
        if (ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
            findViewById(R.id.root).setBackgroundResource(R.drawable.alert_dialog_corner_bg_black);
            View mLine = findViewById(R.id.line);
            mLine.setBackgroundColor(Color.argb(255, 64, 78, 94));
            View mLineHorizontal = findViewById(R.id.line_horizontal);
            mLineHorizontal.setBackgroundColor(Color.argb(255, 64, 78, 94));
            ClearPasswordEditText passText = (ClearPasswordEditText) findViewById(R.id.enter_password_edit);
            passText.setBackgroundColor(Color.argb(255, 34, 42, 51));
            passText.setTextColor(Color.argb(255, 255, 255, 255));
            setTitleColor(Color.argb(255, 255, 255, 255));

            ClearPasswordEditText groupNameText = (ClearPasswordEditText) findViewById(R.id.groupname_edit);
            groupNameText.setBackgroundColor(Color.argb(255, 34, 42, 51));
            groupNameText.setTextColor(Color.argb(255, 255, 255, 255));
            setTitleColor(Color.argb(255, 255, 255, 255));
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter = new DialogPresenter<>(this);
    }

    @Override
    protected void initData() {
        // Both values come from the launching intent; every branch of initUiByType reads further
        // extras from the same intent.
        mFrom = getIntent().getStringExtra("from");
        mType = getIntent().getIntExtra("type", 0);

        initUiByType(mType);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In password mode every key, Back included, is consumed. Together with
        // setFinishOnTouchOutside(false), this means the dialog can only be left through its two
        // buttons.
        if (mType == 1) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void viewCancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void viewOk() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void viewOk(Intent intent) {
        // With a null intent nothing happens and the activity stays open.
        if (intent != null) {
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Each branch installs the confirm and cancel listeners for one mode. The last two lines run
     * for every type and put the cursor after any prefilled text; for example, an old name "Lobby"
     * leaves the cursor at index 5.
     */
    protected void initUiByType(final int type) {
        if (type == 5 || type == 6) {
            setTitle(getString(R.string.common_name_input));

            final String oldName = getIntent().getStringExtra("groupName");
            // Defaults to -1 when absent; only the add path for type 5 uses it.
            final int channelId = getIntent().getIntExtra("channel_id", -1);
            mTextName.setText(oldName);
            mTextName.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Reads the whole field rather than the changed slice and runs it through the
                    // presenter's stringFilter. If the filter altered the text, the field is
                    // replaced and a toast warns about illegal characters. setText fires this
                    // watcher again, and that re-entry ends once the filter returns the text
                    // unchanged.
                    String editable = mTextName.getText().toString();
                    String str = mPresenter.stringFilter(editable);
                    if (!editable.equals(str)) {
                        mTextName.setText(str);
                        Toast.makeText(PwdDialogActivity.this, R.string.common_msg_illeagl_unicode, Toast.LENGTH_LONG).show();
                    }
                    // Moves the cursor to the end after every change, including edits made in the
                    // middle of the text.
                    mTextName.setSelection(mTextName.length());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The name is trimmed first, so "  Hall  " is checked and saved as "Hall".
                    String groupName = mTextName.getText().toString().trim();
                    if (validateGroupName(oldName, groupName)) {
                        // Type 5 adds a new group on channelId, and type 6 renames oldName. Both
                        // then return the new name in the "groupName" extra through handlerOk.
                        if (type == 5) {
                            mPresenter.addGroup(groupName, channelId);
                        } else {
                            mPresenter.updataGroupName(oldName, groupName);
                        }
                        hideSoftKeyBoard();
                        Intent intent = new Intent();
                        intent.putExtra("groupName", groupName);
                        mPresenter.handlerOk(intent);
                    }
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSoftKeyBoard();
                    mPresenter.handlerCancel();
                }
            });


        } else if (type == 1) {
            // Password mode blocks dismissal by tapping outside, hides the name field and shows
            // the password field with its eye toggle.
            setFinishOnTouchOutside(false);
            mTextName.setVisibility(View.GONE);
            final ClearPasswordEditText passText = (ClearPasswordEditText) findViewById(R.id.enter_password_edit);
            passText.setNeedEye(true);
            passText.setVisibility(View.VISIBLE);
            setTitle(getString(R.string.RC_account_enter_password));

            // "password" is the stored value to match; "isAes" selects which decryption path is
            // tried if a plain comparison fails.
            final String password = getIntent().getStringExtra("password");
            final boolean isAes = getIntent().getBooleanExtra("isAes", false);
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String nPassword = passText.getText().toString();
                    // The first check compares against the stored string as given; a match accepts
                    // the input without any decryption.
                    if (nPassword.equals(password)) {
                        if ("isPad".equals(mFrom)) {
                            new PersonCenterEvent("modify_password_ok_action", getIntent()).notifyEvent();
                        }
                        hideSoftKeyBoard();
                        // The launching intent itself is returned as result data, so the caller
                        // gets its own extras back.
                        setResult(RESULT_OK, getIntent());
                        finish();
                        // On API levels below Lollipop an extra "pwd_protection_right" event is
                        // sent after finishing.
                        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
                            new PersonCenterEvent("pwd_protection_right", getIntent())
                                    .notifyEvent();
                        }
                    } else {
                        // The stored password may be encrypted; try the supported decryption schemes
                        String plainTextPwd = password;
                        // When isAes is set or the app is in pad mode, Aes256Utiles.decrypt is
                        // tried first. If that fails, decryptInsecurely is used on API 23 and
                        // above and decryptOld256 below it. Any other case uses
                        // decryptInsecurely128 on API 23 and above, or AesUtiles.decrypt below it.
                        // Each failure is only printed, so plainTextPwd stays equal to the stored
                        // string.
                        if (isAes) {
                            try {
                                plainTextPwd = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", password);
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        plainTextPwd = Aes256Utiles.decryptInsecurely("AES_KEY_PLACEHOLDER", password);
                                    } else {
                                        plainTextPwd = Aes256Utiles.decryptOld256("AES_KEY_PLACEHOLDER", password);
                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        } else if (ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
                            try {
                                plainTextPwd = Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", password);
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    if (Build.VERSION.SDK_INT >= 23) {
                                        plainTextPwd = Aes256Utiles.decryptInsecurely("AES_KEY_PLACEHOLDER", password);
                                    } else {
                                        plainTextPwd = Aes256Utiles.decryptOld256("AES_KEY_PLACEHOLDER", password);
                                    }
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                if (Build.VERSION.SDK_INT >= 23) {
                                    plainTextPwd = Aes256Utiles.decryptInsecurely128("AES_KEY_PLACEHOLDER", password);
                                } else {
                                    plainTextPwd = AesUtiles.decrypt("AES_KEY_PLACEHOLDER", password);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // After a failed decryption this comparison repeats the first one and
                        // fails again, so the error toast appears.
                        if (nPassword.equals(plainTextPwd)) {
                            if ("isPad".equals(mFrom)) {
                                new PersonCenterEvent("modify_password_ok_action", getIntent()).notifyEvent();
                            }
                            hideSoftKeyBoard();
                            setResult(RESULT_OK, getIntent());
                            finish();
                            if (Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
                                new PersonCenterEvent("pwd_protection_right", getIntent())
                                        .notifyEvent();
                            }

                        } else {
                            showToastInfo(R.string.login_psw_error, 0);
                        }

                    }
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pad callers are told about the cancellation before the dialog closes.
                    if ("isPad".equals(mFrom)) {
                        new PersonCenterEvent("modify_password_cancel_action").notifyEvent();
                    }
                    hideSoftKeyBoard();
                    setResult(RESULT_CANCELED);
                    finish();
                    if (Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
                        new PersonCenterEvent("pwd_protection_cancel", getIntent())
                                .notifyEvent();
                    }
                    // When the launching intent sets "flag", cancelling logs out all accounts,
                    // finishes the application's activities and ends the process.
                    if (getIntent().getBooleanExtra("flag", false)) {
                        LoginModule.instance().logOutAll();
                        MyApplication.getInstance().finishActivity();
                        System.exit(0);
                    }
                }
            });
        } else if (type == 2) {
            setTitle(R.string.common_name_input);
            // Both the device id and the channel number default to 0 when the extras are missing.
            final int deviceId = getIntent().getIntExtra("deviceId", 0);
            final int num = getIntent().getIntExtra("channel_id", 0);
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // updateAlarmOut validates the name and saves it before the dialog closes. On
                    // failure its toast explains why, and the dialog stays open.
                    if (updateAlarmOut(deviceId, num)) {                     //判断用户输入的 名称是否合理
                        hideSoftKeyBoard();                                  //隐藏键盘
                        mPresenter.handlerOk();
                    }
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSoftKeyBoard();
                    mPresenter.handlerCancel();
                }
            });
        } else if (type == 3) {
            setTitle(getString(R.string.common_name_input));
            // A missing "name" extra leaves the field empty.
            final String preName = getIntent().getStringExtra("name");
            if (preName != null) {
                mTextName.setText(preName);
            }
            mTextName.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String editable = mTextName.getText().toString();
                    String str = mPresenter.stringFilter(editable);
                    if (!editable.equals(str)) {
                        mTextName.setText(str);
                        Toast.makeText(PwdDialogActivity.this, R.string.common_msg_illeagl_unicode, Toast.LENGTH_LONG).show();
                    }
                    mTextName.setSelection(mTextName.length());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTextName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                    String groupName = mTextName.getText().toString().trim();
                    if (groupName == null || groupName.length() == 0) {                   //名称为空
                        showToastInfo(R.string.common_name_null, Toast.LENGTH_SHORT);
                    } else if (groupName.equals(preName) || mPresenter.volidateEMapName(groupName)) {
                        hideSoftKeyBoard();
                        Intent intent = new Intent();
                        intent.putExtra("emapName", groupName);
                        mPresenter.handlerOk(intent);
                    } else {
                        showToastInfo(R.string.common_name_exist, Toast.LENGTH_SHORT);
                    }
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSoftKeyBoard();
                    mPresenter.handlerCancel();
                }
            });
        } else if (type == 4) {
            setTitle(getString(R.string.preview_preset_point_input));
            // Restricts the keyboard to digits for the preset point.
            mTextName.setInputType(InputType.TYPE_CLASS_NUMBER);
            confirmBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Any parse failure, such as empty text, non-digits or a value beyond int
                    // range, shows the range message and leaves the dialog open. Valid points are
                    // 1 to 127 inclusive: "200" parses but is rejected, while "64" is returned.
                    int point = 1;
                    try {
                        point = Integer.parseInt(mTextName.getText().toString().trim());
                    } catch (Exception ex) {
                        showToastInfo(R.string.preview_preset_point_range, 0);
                        return;
                    }
                    if (point < 1 || point > 127) {
                        showToastInfo(R.string.preview_preset_point_range, 0);
                    } else {
                        hideSoftKeyBoard();
                        Intent intent = new Intent();
                        intent.putExtra("point", point);
                        // Unlike the other modes, this one sets the result directly instead of
                        // going through the presenter, returning the number in the "point" extra.
                        PwdDialogActivity.this.setResult(RESULT_OK, intent);
                        PwdDialogActivity.this.finish();
                    }
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSoftKeyBoard();
                    PwdDialogActivity.this.setResult(RESULT_CANCELED);
                    PwdDialogActivity.this.finish();
                }
            });
        }

        String string = mTextName.getText().toString();
        mTextName.setSelection(string.length());
    }

    /**
     * The checks run in order: empty name, then format through vaildString, then acceptance. A
     * name passes if it equals preName or if groupNameExit returns true; any other name gets the
     * name-exists message. The method returns true only in that passing case.
     */
    private boolean validateGroupName(String preName, String groupName) {
        boolean rt = false;
        if (groupName == null || groupName.length() == 0) {                   //名称为空
            showToastInfo(R.string.common_name_null, 0);
        } else if (!mPresenter.vaildString(groupName)) {                       //判断输入的名称格式是否合格
            showToastInfo(R.string.common_name_invalid, 0);
        } else if (groupName.equals(preName) || mPresenter.groupNameExit(groupName)) {
            rt = true;
        } else {
            showToastInfo(R.string.common_name_exist, 0);
        }
        return rt;
    }

    /**
     * Saving happens inside this check. updateChannelName is called only after validation
     * succeeds, and true is returned only after that call.
     */
    private boolean updateAlarmOut(int did, int num) {
        boolean rt;
        String alarmOutName = mTextName.getText().toString().trim();            //获取输入框的内容
        if (!validateAlarmName(alarmOutName, did, num)) {
            rt = false;
        } else {
            mPresenter.updateChannelName(alarmOutName, did, num);        //更新 报警输出的名称
            rt = true;
        }
        return rt;
    }

    /**
     * Follows the same order as validateGroupName but has no shortcut for an unchanged name.
     * validateChannelName(did, input) must return true, so even the current name passes only if
     * the presenter accepts it.
     */
    private boolean validateAlarmName(String input, int did, int num) {
        boolean rt = false;
        if (input == null || input.length() == 0) {        //判断输入是否为空
            showToastInfo(R.string.common_name_null, Toast.LENGTH_SHORT);
        } else if (!mPresenter.vaildString(input)) {    //判断名称是否合理
            showToastInfo(R.string.common_name_invalid, Toast.LENGTH_SHORT);  //弹出不合规则的消息
        } else if (mPresenter.validateChannelName(did, input)) {    //判断 报警输出名称是否重复
            rt = true;
        } else {
            showToastInfo(R.string.common_name_exist, Toast.LENGTH_SHORT);   // 弹出 已经存在的消息
        }
        return rt;
    }
}
