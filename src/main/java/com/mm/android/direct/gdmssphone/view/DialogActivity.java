/*
 * Shows one small dialog-style activity whose contents and behaviour depend on an integer "type"
 * extra read from the launching Intent. The types are: 1 checks a password, 2 renames an alarm
 * output, 3 names a map, 4 picks a preset point, and 5 or 6 adds or renames a group. initData
 * reads the extras and calls initUiByType. That method hides or shows the two edit fields, sets
 * the title and wires the confirm and cancel buttons for the chosen type. Name types send
 * validation and persistence through the DialogPresenter. Their results come back either through
 * the presenter's handlerOk/handlerCancel or through direct setResult and finish calls.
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
 * Both edit fields live in one layout, R.layout.group_name; the type decides which field is
 * visible and what the buttons do.
 */
public class DialogActivity<T extends DialogConstract.Presenter> extends BaseMvpActivity implements DialogConstract.View {
    /**
     * Only the value "isPad" matters: for the password type it makes confirm and cancel also fire
     * a PersonCenterEvent.
     */
    private String mFrom;
    protected DialogConstract.Presenter mPresenter;
    private ClearPasswordEditText mTextName;
    private View confirmBtn;
    private View cancelBtn;
    /**
     * Set once in initData; onKeyDown reads it so that the password dialog swallows key presses.
     */
    private int mType;

    public DialogActivity() {
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The theme has to be applied before setContentView, because Android only applies a theme to
     * views inflated after it is set.
     */
    protected void initLayout() {
        if(ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
            this.setTheme(R.style.Theme_Dialog_ex_pad_title);
        }

        this.setContentView(R.layout.group_name);
    }

    /**
     * Caches the name field and both buttons, which initUiByType later dereferences, so this must
     * run before initData.
     */
    protected void initView() {
        this.mTextName = (ClearPasswordEditText)this.findViewById(R.id.groupname_edit);
        this.mTextName.setNeedEye(false);
        this.confirmBtn = this.findViewById(R.id.group_confirm);
        this.cancelBtn = this.findViewById(R.id.group_cancel);
        // In pad mode both edit fields are restyled whatever the type, since both exist in the
        // layout even when one is hidden.
        if(ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
            View view = this.findViewById(R.id.root);
            view.setBackgroundResource(R.drawable.alert_dialog_corner_bg_black);
            View mLine = this.findViewById(R.id.line);
            mLine.setBackgroundColor(Color.argb(255, 64, 78, 94));
            View mLineHorizontal = this.findViewById(R.id.line_horizontal);
            mLineHorizontal.setBackgroundColor(Color.argb(255, 64, 78, 94));
            ClearPasswordEditText passText = (ClearPasswordEditText)this.findViewById(R.id.enter_password_edit);
            passText.setBackgroundColor(Color.argb(255, 34, 42, 51));
            passText.setTextColor(Color.argb(255, 255, 255, 255));
            this.setTitleColor(Color.argb(255, 255, 255, 255));
            ClearPasswordEditText groupNameText = (ClearPasswordEditText)this.findViewById(R.id.groupname_edit);
            groupNameText.setBackgroundColor(Color.argb(255, 34, 42, 51));
            groupNameText.setTextColor(Color.argb(255, 255, 255, 255));
            this.setTitleColor(Color.argb(255, 255, 255, 255));
        }

    }

    /**
     * The presenter is given this view; the name types call it to validate, store and finish.
     */
    protected void initPresenter() {
        this.mPresenter = new DialogPresenter(this);
    }

    /**
     * With no "type" extra the default 0 matches no branch in initUiByType, so the buttons get no
     * listeners and only the cursor is positioned.
     */
    protected void initData() {
        this.mFrom = this.getIntent().getStringExtra("from");
        int type = this.getIntent().getIntExtra("type", 0);
        this.mType = type;
        this.initUiByType(type);
    }

    // The password dialog (type 1) cannot be dismissed with hardware keys.
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes every key, not just Back, while the type is 1; other types fall
        // through to the normal handling.
        return this.mType == 1 ? true : super.onKeyDown(keyCode, event);
    }

    /**
     * Finishes with RESULT_CANCELED and no data.
     */
    public void viewCancel() {
        this.setResult(RESULT_CANCELED);
        this.finish();
    }

    public void viewOk() {
        this.setResult(RESULT_OK);
        this.finish();
    }

    /**
     * A null Intent is ignored entirely: no result is set and the activity stays open.
     */
    public void viewOk(Intent data) {
        if(data != null) {
            this.setResult(RESULT_OK, data);
            this.finish();
        }

    }

    /**
     * Types 5 and 6 share one branch and differ only in the presenter call made on confirm. Types
     * 1 to 4 each have their own branch, and any other value leaves the dialog unwired.
     */
    protected void initUiByType(final int type) {
        if(type != 5 && type != 6) {
            if(type == 1) {
                // Tapping outside must not close the password dialog; together with onKeyDown,
                // only the two buttons can end it.
                this.setFinishOnTouchOutside(false);
                this.mTextName.setVisibility(View.GONE);
                final ClearPasswordEditText passText = (ClearPasswordEditText)this.findViewById(R.id.enter_password_edit);
                passText.setNeedEye(true);
                passText.setVisibility(View.VISIBLE);
                this.setTitle(this.getString(R.string.RC_account_enter_password));
                // The expected password comes in as an extra. It may be plain text or ciphertext,
                // and isAes together with pad mode decides how it is decoded on a mismatch.
                final String password = this.getIntent().getStringExtra("password");
                final boolean isAes = this.getIntent().getBooleanExtra("isAes", false);
                this.confirmBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String nPassword = passText.getText().toString();
                        // A direct match is tried first, so a plain-text password is accepted
                        // without any decryption attempt.
                        if(nPassword.equals(password)) {
                            if("isPad".equals(DialogActivity.this.mFrom)) {
                                (new PersonCenterEvent("modify_password_ok_action", DialogActivity.this.getIntent())).notifyEvent();
                            }

                            DialogActivity.this.hideSoftKeyBoard();
                            // The launching Intent is handed back as the result, so the caller
                            // gets its own extras back unchanged.
                            DialogActivity.this.setResult(RESULT_OK, DialogActivity.this.getIntent());
                            DialogActivity.this.finish();
                            // The pre-Lollipop event is sent after finish; it still runs because
                            // finish only schedules the activity's end.
                            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                (new PersonCenterEvent("pwd_protection_right", DialogActivity.this.getIntent())).notifyEvent();
                            }
                        } else {
                            // The stored password may be encrypted; try the known schemes before comparing.
                            String plainTextPwd = password;
                            // A decrypt failure falls back to a second scheme picked by SDK level:
                            // M and above use decryptInsecurely, older versions decryptOld256. If
                            // both throw, plainTextPwd keeps the raw stored value, so the
                            // comparison below repeats the first check and fails.
                            if(isAes) {
                                try {
                                    plainTextPwd = Aes256Utiles.decrypt("aes_key_placeholder", password);
                                } catch (Exception e) {
                                    e.printStackTrace();

                                    try {
                                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            plainTextPwd = Aes256Utiles.decryptInsecurely("aes_key_placeholder", password);
                                        } else {
                                            plainTextPwd = Aes256Utiles.decryptOld256("aes_key_placeholder", password);
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            } else if(ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
                                try {
                                    plainTextPwd = Aes256Utiles.decrypt("aes_key_placeholder", password);
                                } catch (Exception e) {
                                    e.printStackTrace();

                                    try {
                                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            plainTextPwd = Aes256Utiles.decryptInsecurely("aes_key_placeholder", password);
                                        } else {
                                            plainTextPwd = Aes256Utiles.decryptOld256("aes_key_placeholder", password);
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            } else {
                                // The phone path tries one 128-bit variant chosen by SDK level; on
                                // failure the raw value is compared again.
                                plainTextPwd = password;

                                try {
                                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        plainTextPwd = Aes256Utiles.decryptInsecurely128("aes_key_placeholder", password);
                                    } else {
                                        plainTextPwd = AesUtiles.decrypt("aes_key_placeholder", password);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // The success path repeats the one used for a direct match: the pad
                            // event, hiding the keyboard, the result with the original Intent,
                            // finish, and the legacy event.
                            if(nPassword.equals(plainTextPwd)) {
                                if("isPad".equals(DialogActivity.this.mFrom)) {
                                    (new PersonCenterEvent("modify_password_ok_action", DialogActivity.this.getIntent())).notifyEvent();
                                }

                                DialogActivity.this.hideSoftKeyBoard();
                                DialogActivity.this.setResult(RESULT_OK, DialogActivity.this.getIntent());
                                DialogActivity.this.finish();
                                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                    (new PersonCenterEvent("pwd_protection_right", DialogActivity.this.getIntent())).notifyEvent();
                                }
                            } else {
                                // A wrong password only shows a toast; the dialog stays open for
                                // another attempt.
                                DialogActivity.this.showToastInfo(R.string.login_psw_error, 0);
                            }
                        }

                    }
                });
                // Cancel always finishes with RESULT_CANCELED, and only in the pad case does it
                // also send a cancel event.
                this.cancelBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if("isPad".equals(DialogActivity.this.mFrom)) {
                            (new PersonCenterEvent("modify_password_cancel_action")).notifyEvent();
                        }

                        DialogActivity.this.hideSoftKeyBoard();
                        DialogActivity.this.setResult(RESULT_CANCELED);
                        DialogActivity.this.finish();
                        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            (new PersonCenterEvent("pwd_protection_cancel")).notifyEvent();
                        }

                        // When the launcher passed "flag" = true, cancelling is fatal: all
                        // accounts are logged out, tracked activities are finished and the process
                        // exits. The result is set before this, but the exit comes right after
                        // finish.
                        boolean mFlag = DialogActivity.this.getIntent().getBooleanExtra("flag", false);
                        if(mFlag) {
                            LoginModule.instance().logOutAll();
                            MyApplication.getInstance().finishActivity();
                            System.exit(0);
                        }

                    }
                });
            } else if(type == 2) {
                this.setTitle(R.string.common_name_input);
                // Both ids default to 0 when absent and are passed unchanged to validation and
                // storage.
                final int deviceId = this.getIntent().getIntExtra("deviceId", 0);
                final int num = this.getIntent().getIntExtra("channel_id", 0);
                this.confirmBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // updateAlarmOut returns false after it has already shown a toast, so a
                        // rejected name leaves the dialog open with the text kept.
                        if(DialogActivity.this.updateAlarmOut(deviceId, num)) {
                            DialogActivity.this.hideSoftKeyBoard();
                            DialogActivity.this.mPresenter.handlerOk();
                        }

                    }
                });
                this.cancelBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        DialogActivity.this.hideSoftKeyBoard();
                        DialogActivity.this.mPresenter.handlerCancel();
                    }
                });
            } else if(type == 3) {
                this.setTitle(this.getString(R.string.common_name_input));
                // A null name leaves the field empty; the name is also compared on confirm so that
                // keeping it unchanged skips the uniqueness check.
                final String preName = this.getIntent().getStringExtra("name");
                if(preName != null) {
                    this.mTextName.setText(preName);
                }

                // Limits the map name to 20 characters; longer pasted text is cut by the filter
                // before the watcher sees it.
                this.mTextName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

                this.mTextName.addTextChangedListener(new TextWatcher() {
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    // If stringFilter changes the text, setText fires this watcher again with the
                    // filtered value. That repeat only ends once stringFilter returns its input
                    // unchanged.
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        String enmapname = DialogActivity.this.mTextName.getText().toString();
                        String retname = DialogActivity.this.mPresenter.stringFilter(enmapname);
                        if(!enmapname.equals(retname)) {
                            DialogActivity.this.mTextName.setText(retname);
                            Toast.makeText(DialogActivity.this, R.string.common_msg_illeagl_unicode, Toast.LENGTH_LONG).show();
                        }

                        // The cursor is moved to the end after every change, including the
                        // replacement made above.
                        DialogActivity.this.mTextName.setSelection(DialogActivity.this.mTextName.length());
                    }

                    public void afterTextChanged(Editable s) {
                    }
                });
                this.confirmBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // After trim the string can never be null, so only the empty check
                        // matters; an all-space entry shows the empty-name toast.
                        String groupName = DialogActivity.this.mTextName.getText().toString().trim();
                        if(groupName != null && groupName.length() != 0) {
                            // An unchanged name, for example preName "Floor1" confirmed as
                            // "Floor1", skips volidateEMapName and is accepted. A new name is only
                            // rejected when volidateEMapName returns false.
                            if(!groupName.equals(preName) && !DialogActivity.this.mPresenter.volidateEMapName(groupName)) {
                                DialogActivity.this.showToastInfo(R.string.common_name_exist, 0);
                            } else {
                                DialogActivity.this.hideSoftKeyBoard();
                                Intent data = new Intent();
                                data.putExtra("emapName", groupName);
                                DialogActivity.this.mPresenter.handlerOk(data);
                            }
                        } else {
                            DialogActivity.this.showToastInfo(R.string.common_name_null, 0);
                        }

                    }
                });
                this.cancelBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        DialogActivity.this.hideSoftKeyBoard();
                        DialogActivity.this.mPresenter.handlerCancel();
                    }
                });
            } else if(type == 4) {
                this.setTitle(this.getString(R.string.preview_preset_point_input));
                // Sets a numeric keyboard, but the text is still parsed defensively below.
                this.mTextName.setInputType(InputType.TYPE_CLASS_NUMBER);
                this.confirmBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // An empty or unparseable entry makes parseInt throw; the toast shows the
                        // range and the dialog stays open.
                        int presetPoint = 0;

                        try {
                            presetPoint = Integer.parseInt(DialogActivity.this.mTextName.getText().toString().trim());
                        } catch (Exception e) {
                            DialogActivity.this.showToastInfo(R.string.preview_preset_point_range, 0);
                            return;
                        }

                        // Only 1 to 127 is accepted: "127" returns point 127, while "0" or "128"
                        // show the range toast.
                        if(presetPoint >= 1 && presetPoint <= 127) {
                            DialogActivity.this.hideSoftKeyBoard();
                            Intent data = new Intent();
                            data.putExtra("point", presetPoint);
                            // This type, unlike the name types, finishes directly without going
                            // through the presenter.
                            DialogActivity.this.setResult(RESULT_OK, data);
                            DialogActivity.this.finish();
                        } else {
                            DialogActivity.this.showToastInfo(R.string.preview_preset_point_range, 0);
                        }

                    }
                });
                this.cancelBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        DialogActivity.this.hideSoftKeyBoard();
                        DialogActivity.this.setResult(RESULT_CANCELED);
                        DialogActivity.this.finish();
                    }
                });
            }
        } else {
            // Types 5 and 6 pre-fill the field with the current group name and use the same
            // filtering watcher as type 3.
            this.setTitle(this.getString(R.string.common_name_input));
            final String oldName = this.getIntent().getStringExtra("groupName");
            // A missing channel id defaults to -1 and is only used when a group is added (type 5).
            final int channelId = this.getIntent().getIntExtra("channel_id", -1);
            this.mTextName.setText(oldName);
            this.mTextName.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String deviceGroupName = DialogActivity.this.mTextName.getText().toString();
                    String retname = DialogActivity.this.mPresenter.stringFilter(deviceGroupName);
                    if(!deviceGroupName.equals(retname)) {
                        DialogActivity.this.mTextName.setText(retname);
                        Toast.makeText(DialogActivity.this, R.string.common_msg_illeagl_unicode, Toast.LENGTH_LONG).show();
                    }

                    DialogActivity.this.mTextName.setSelection(DialogActivity.this.mTextName.length());
                }

                public void afterTextChanged(Editable s) {
                }
            });
            this.confirmBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    String groupName = DialogActivity.this.mTextName.getText().toString().trim();
                    if(DialogActivity.this.validateGroupName(oldName, groupName)) {
                        // The presenter stores the group before handlerOk is called with the new
                        // name in the result data.
                        if(type == 5) {
                            DialogActivity.this.mPresenter.addGroup(groupName, channelId);
                        } else {
                            DialogActivity.this.mPresenter.updataGroupName(oldName, groupName);
                        }

                        DialogActivity.this.hideSoftKeyBoard();
                        Intent data = new Intent();
                        data.putExtra("groupName", groupName);
                        DialogActivity.this.mPresenter.handlerOk(data);
                    }

                }
            });
            this.cancelBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    DialogActivity.this.hideSoftKeyBoard();
                    DialogActivity.this.mPresenter.handlerCancel();
                }
            });
        }

        // Runs for every type and puts the cursor after any pre-filled text.
        String text = this.mTextName.getText().toString();
        this.mTextName.setSelection(text.length());
    }

    /**
     * Checks run in order: empty, then vaildString, then the duplicate check. The duplicate check
     * is skipped when the name equals preName, and a false result from groupNameExit shows the
     * name-exists toast. Each failure shows its own toast and returns false.
     */
    private boolean validateGroupName(String preName, String groupName) {
        boolean result = false;
        if(groupName != null && groupName.length() != 0) {
            if(!this.mPresenter.vaildString(groupName)) {
                this.showToastInfo(R.string.common_name_invalid, 0);
            } else if(!groupName.equals(preName) && !this.mPresenter.groupNameExit(groupName)) {
                this.showToastInfo(R.string.common_name_exist, 0);
            } else {
                result = true;
            }
        } else {
            this.showToastInfo(R.string.common_name_null, 0);
        }

        return result;
    }

    /**
     * Validation must pass before updateChannelName runs, so a rejected name is never stored.
     */
    private boolean updateAlarmOut(int did, int num) {
        String alarmOutName = this.mTextName.getText().toString().trim();
        boolean flag = this.validateAlarmName(alarmOutName, did, num);
        if(!flag) {
            return false;
        } else {
            this.mPresenter.updateChannelName(alarmOutName, did, num);
            return true;
        }
    }

    /**
     * Unlike validateGroupName, this has no unchanged-name bypass. Every non-empty valid name goes
     * to validateChannelName with the device id, and a false result there shows the name-exists
     * toast.
     */
    private boolean validateAlarmName(String deviceName, int did, int num) {
        boolean result = false;
        if(deviceName != null && deviceName.length() != 0) {
            if(!this.mPresenter.vaildString(deviceName)) {
                this.showToastInfo(R.string.common_name_invalid, 0);
            } else if(!this.mPresenter.validateChannelName(did, deviceName)) {
                this.showToastInfo(R.string.common_name_exist, 0);
            } else {
                result = true;
            }
        } else {
            this.showToastInfo(R.string.common_name_null, 0);
        }

        return result;
    }
}
