/*
 * Screen for adding, editing, subscribing and deleting an alarm-box device. The intent extras
 * "action", "id", "type", "deviceType" and "flag" decide which rows and buttons show, and whether
 * the form is filled from the stored device or from defaults. Each button validates the form, then
 * a worker thread logs in through LoginModule, writes the device to DeviceManager, loads its parts
 * through AlarmBoxHelper, and finishes with result code 101 carrying "box_id". mDeviceId is shared
 * by these paths: it starts as the edited id or -1, takes the new database sequence when a device
 * is inserted, and goes back to -1 when that fresh device's login fails. Push subscription is
 * switched with startPushAlarmCfg, and the outcome is stored in the device's alarm flag.
 */
package com.mm.android.direct.alarm.boxmanager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Clearview.Direct.R;
import com.company.NetSDK.CFG_NTP_INFO;
import com.company.NetSDK.INetSDK;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.devicemanager.CaptureActivity;
import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.direct.commonmodule.utility.SharedPreferUtility;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.messagemodule.common.PushHelper;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.LocalDeviceToCloudEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.eventbus.event.AlarmboxEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginManager;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.commonconfig.ConfigManager;
import com.mm.android.mobilecommon.mm.db.AlarmBoxDevice;
import com.mm.android.mobilecommon.mm.db.AlarmChannelManager;
import com.mm.android.mobilecommon.mm.db.AlarmPart;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.db.DBHelper;
import com.mm.android.mobilecommon.mm.params.IN_GetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.IN_SetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.OUT_GetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.OUT_SetNewDevConfig;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.db.AlarmPartManager;
import com.mm.db.MessagesManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own click listener, so every view registered in initView and initTitle is
 * handled by the one onClick switch, keyed on view id.
 */
public class AlarmBoxDetailActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout mSNLayout, mNextLayout;
    RelativeLayout mPreviewLayout;
    TextView mStartPreviewText;
    ImageView mQRView;
    ImageView mAlarmSwitch;
    ClearPasswordEditText mBoxName;
    ClearPasswordEditText mSN;
    ClearPasswordEditText mUserName;
    ClearPasswordEditText mPassword;
    private RelativeLayout mUserRow;

    ImageView mTitleLeft;
    ImageView mTitleRight;
    TextView mTitleCenter;
    View deleteView;

    /**
     * Id of the device being worked on. -1 means nothing is stored yet, which is add mode for
     * exit() and login(). It is reassigned when addOrUpdateAlarmBox inserts a row and reset to -1
     * when that row is removed after a failed login.
     */
    int mDeviceId;
    /**
     * Read from the "action" extra: 0 edits the stored device and 1 adds a new one. It selects
     * customView's branch, whether login() updates or inserts, and whether the switch talks to the
     * device at once.
     */
    int mAction;
    /**
     * From the "type" extra. getIP returns the serial only for 0, 4 or 5, and getDeviceTypeString
     * switches the button layout for 0 and 5.
     */
    int mType;
    /**
     * Name the device had before editing. validate skips the duplicate-name check while the field
     * still equals it, so a device is not reported as clashing with itself.
     */
    String mPreBoxName;
    /**
     * Serial the device had before editing, used the same way for the duplicate-serial check and
     * by startPush to detect an unchanged, already subscribed device.
     */
    String mPreSn;
    // 编辑模式下的设备对象和id
    AlarmBoxDevice mAlarmBoxDevice;
    /**
     * Read once from the "id" extra and never changed afterwards, unlike mDeviceId, which login
     * and push may reassign.
     */
    int mEditDeviceId;

    /**
     * Application id passed to every startPushAlarmCfg call; onCreate builds it from the package
     * name.
     */
    private String mAppID;

    /**
     * Set the first time exit() warns about a filled but unsaved add form, so that the next back
     * press really leaves.
     */
    private boolean notifyed = false;

    /**
     * While this view is visible, back hides it and clears the first-time subscribe flag instead
     * of leaving the screen.
     */
    private ImageView mGuide;

    //设备类型，用于判断是否为有线报警主机
    private int deviceType = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must follow setContentView because it looks up every view by id; it also reads
        // the intent extras that fix the screen's mode.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarmbox_edit);

        initView();

        // Dots are replaced with underscores and "_alarmbox" is appended: a package a.b.c gives
        // a_b_c_alarmbox.
        String appName = getPackageName();
        appName = appName.replace(".", "_");
        mAppID = appName + "_alarmbox";
    }

    /**
     * Reads the "deviceType" extra again on every call and caches it in deviceType. A missing
     * extra gives -1, so only an explicit 3 turns on the wired handling: no user-name row, and the
     * user name becomes "admin" followed by the password.
     */
    private boolean isWiredAlarmDevice() {
        deviceType = getIntent().getIntExtra("deviceType", -1);
        return deviceType == 3;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        switch (keyCode) {
            // For back, super.onKeyDown is not called, so the default close does not run. Either
            // the guide overlay is dismissed or exit() decides whether to leave. All other keys
            // use the default handling.
            case KeyEvent.KEYCODE_BACK: {
                if (mGuide != null && mGuide.getVisibility() == View.VISIBLE) {
                    mGuide.setVisibility(View.GONE);
                    SharedPreferUtility.setIsFirstAlarmChangeSubscribe(this, false);
                } else {
                    exit();
                }
                break;
            }
            default:
                flag = super.onKeyDown(keyCode, event);
                break;
        }
        return flag;
    }

    /**
     * In edit mode, or when any of name, serial or user name is empty, the screen closes straight
     * away.
     */
    private void exit() {
        if (mDeviceId == -1) {
            boolean isEdit = true;

            if (mBoxName.getText().toString().length() <= 0) {
                isEdit = false;
            }
            if (mSN.getText().toString().length() <= 0) {
                isEdit = false;
            }
            if (mUserName.getText().toString().length() <= 0) {
                isEdit = false;
            }

            // Add mode with all three fields filled: the first back only shows the no-preview
            // toast and sets notifyed; the second back falls through and closes.
            if (isEdit && !notifyed) {
                notifyed = true;
                showToast(com.mm.logic.R.string.dev_msg_no_preview, Toast.LENGTH_SHORT);
                return;
            }
        }

        // RESULT_CANCELED tells the caller nothing was saved. The saving paths finish with
        // RESULT_OK or 101 instead.
        this.setResult(RESULT_CANCELED);
        this.finish();
    }

    private void initView() {
        mStartPreviewText = (TextView) findViewById(R.id.alarmbox_start_preview_text);
        mQRView = (ImageView) findViewById(R.id.pic_scan);
        mSNLayout = (RelativeLayout) findViewById(R.id.alarmbox_serial_row);
        mAlarmSwitch = (ImageView) findViewById(R.id.alarmbox_check);
        mBoxName = (ClearPasswordEditText) findViewById(R.id.alarmbox_edit_name);
        mSN = (ClearPasswordEditText) findViewById(R.id.alarmbox_edit_serial);
        mUserName = (ClearPasswordEditText) findViewById(R.id.alarmbox_edit_user_name);
        mPassword = (ClearPasswordEditText) findViewById(R.id.alarmbox_edit_password);
        mPassword.setNeedEye(true);
        mUserRow = (RelativeLayout) findViewById(R.id.username_row);
        mPreviewLayout = (RelativeLayout) findViewById(R.id.preview_btn);
        mNextLayout = (RelativeLayout) findViewById(R.id.next_btn);
        deleteView = findViewById(R.id.device_delete);

        // Wired devices have no separate user-name row. The delete button is shown only for them,
        // and only when the "flag" extra is true.
        if(isWiredAlarmDevice()){
            mUserRow.setVisibility(View.GONE);
            if(getIntent().getBooleanExtra("flag", false)){
                deleteView.setVisibility(View.VISIBLE);
            }
        }
        mNextLayout.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        mPreviewLayout.setOnClickListener(this);
        mAlarmSwitch.setOnClickListener(this);

        initTitle();

        // Action 0 edits the device named by the "id" extra. mDeviceId starts as that id, so a
        // missing id leaves -1 and the add-mode checks in exit() and login() apply.
        mAction = getIntent().getIntExtra("action", 0);
        mEditDeviceId = getIntent().getIntExtra("id", -1);
        mDeviceId = mEditDeviceId;

        customView(mAction);

        // Runs after customView has filled the fields, so the name cursor lands at the end of the
        // loaded text.
        initCursorLocation();
    }

    private void initTitle() {
        mTitleLeft = (ImageView) findViewById(R.id.title_left_image);
        mTitleLeft.setBackgroundResource(com.mm.logic.R.drawable.title_manage_back_btn);
        mTitleLeft.setOnClickListener(this);

        mTitleRight = (ImageView) findViewById(R.id.title_right_image);
        mTitleRight.setBackgroundResource(com.mm.logic.R.drawable.title_save_btn);
        // The save button starts hidden, but its click handler in onClick stays registered.
        mTitleRight.setVisibility(View.INVISIBLE);
        mTitleRight.setOnClickListener(this);

        mTitleCenter = (TextView) findViewById(R.id.title_center);

        // 判断是添加设备还是智能配置
        String titleName = getIntent().getStringExtra("name");
        mType = getIntent().getIntExtra("type", -1);
        // Without a "name" extra the title comes from the type, and getDeviceTypeString also
        // switches the buttons. With a name, the buttons keep their layout defaults.
        if (titleName == null) {
            mTitleCenter.setText(getDeviceTypeString(mType));
        } else {
            mTitleCenter.setText(titleName);
        }
    }

    /**
     * Besides returning the title, this method sets which action button shows. Type 0 shows the
     * preview/confirm button. Type 5 shows the next button, hides the serial row and fills the
     * serial from the "devSN" extra. Any other type returns an empty title and leaves the views
     * alone.
     */
    private String getDeviceTypeString(int type) {
        String titleString = "";

        switch (type) {
            case 0: {
                titleString = getString(com.mm.logic.R.string.dev_add_device);
                mPreviewLayout.setVisibility(View.VISIBLE);
                mNextLayout.setVisibility(View.GONE);
                break;
            }
            case 5: {
                titleString = getString(com.mm.logic.R.string.dev_type_smart_cinfig);
                mPreviewLayout.setVisibility(View.GONE);
                mNextLayout.setVisibility(View.VISIBLE);
                mTitleRight.setVisibility(View.INVISIBLE);
                mSNLayout.setVisibility(View.GONE);
                String sn = getIntent().getStringExtra("devSN");
                mSN.setText(sn);
                break;
            }
        }

        return titleString;
    }

    /**
     * Mode 0 fills every field from the stored device; the serial box gets the device's ip field,
     * because this screen keeps the serial there throughout. Mode 1 clears all fields for a wired
     * device, and otherwise presets user name "admin" with subscription switched on.
     */
    private void customView(int requestCode) {
        switch (requestCode) {
            case 0: { // 编辑
                mAlarmBoxDevice = getAlarmBoxById(mEditDeviceId);

                mBoxName.setText(mAlarmBoxDevice.getDeviceName());
                mSN.setText(mAlarmBoxDevice.getIp());
                mUserName.setText(mAlarmBoxDevice.getUserName());
                mPassword.setText(mAlarmBoxDevice.getPassWord());

                // These extras become the baseline that validate compares against, so an unchanged
                // name or serial passes the duplicate checks.
                mPreBoxName = getIntent().getStringExtra("name");
                mPreSn = getIntent().getStringExtra("sn");

                mAlarmSwitch.setSelected(mAlarmBoxDevice.isAlarm());
                // In edit mode the main button reads as save-and-login; in add mode it reads as
                // confirm.
                mStartPreviewText.setText(com.mm.logic.R.string.device_function_edit_save_and_login);
                break;
            }
            case 1: { // 添加
                //add alarm box
                if(isWiredAlarmDevice()){
                    mUserName.setText("");
                    mBoxName.setText("");
                    mSN.setText("");
                    mPassword.setText("");
                }else {
                    mUserName.setText("admin");
                    mAlarmSwitch.setSelected(true);
                }

                mStartPreviewText.setText(com.mm.logic.R.string.common_confirm);
                break;
            }
        }
    }

    /**
     * Places the name cursor at the end now, and makes each field move its cursor to the end of
     * its trimmed text whenever it gains focus.
     */
    private void initCursorLocation() {
        mBoxName.setSelection(mBoxName.getText().toString().trim().length());
        mBoxName.setOnFocusChangeEXListener(new ClearPasswordEditText.IFocusChangeListener() {

            @Override
            public void onClearPasswordEditTextFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mBoxName.setSelection(mBoxName.getText().toString().trim().length());
                }
            }
        });

        mSN.setOnFocusChangeEXListener(new ClearPasswordEditText.IFocusChangeListener() {

            @Override
            public void onClearPasswordEditTextFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mSN.setSelection(
                            mSN.getText().toString().trim().toUpperCase(Locale.US).length());
                }
            }
        });

        mUserName.setOnFocusChangeEXListener(new ClearPasswordEditText.IFocusChangeListener() {

            @Override
            public void onClearPasswordEditTextFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mUserName.setSelection(mUserName.getText().toString().trim().length());
                }
            }
        });

        mPassword.setOnFocusChangeEXListener(new ClearPasswordEditText.IFocusChangeListener() {

            @Override
            public void onClearPasswordEditTextFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mPassword
                            .setSelection(mPassword.getText().toString().trim().length());
                }
            }
        });
    }

    /**
     * Casts whatever DeviceManager holds under the id to AlarmBoxDevice, so callers rely on the id
     * naming an alarm box.
     */
    private AlarmBoxDevice getAlarmBoxById(int id) {
        return (AlarmBoxDevice) DeviceManager.instance().getDeviceByID(id);
    }

    /**
     * Opens the QR scanner with request code 124; onActivityResult writes the scanned serial into
     * the serial box. Without camera permission, a dialog first explains why the camera is needed,
     * and the scanner opens only once the permission is granted.
     */
    public void onTDCodeClick(View view) {
        if (!HiPermission.checkPermission(this, Manifest.permission.CAMERA)) {
            String appName = "";
            try {
                // The app name for the message comes from the "app_name" manifest metadata. If the
                // package lookup fails, appName stays empty and the message still formats.
                ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                appName = appInfo.metaData.getString("app_name");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String msgStr = String.format(getString(com.mm.logic.R.string.permission_camera_tips), appName);
            new CommonAlertDialog.Builder(this)
                    .setMessage(msgStr)
                    .setPositiveButton(com.mm.logic.R.string.smartconfig_next, new CommonAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog arg0, int arg1) {
                            HiPermission
                                    .create(AlarmBoxDetailActivity.this)
                                    .checkSinglePermission(Manifest.permission.CAMERA, new PermissionCallback() {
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
                                            Intent openCameraIntent = new Intent(AlarmBoxDetailActivity.this, CaptureActivity.class);
                                            startActivityForResult(openCameraIntent, 124);
                                        }
                                    });
                        }
                    }).show();
        } else {
            Intent openCameraIntent = new Intent(this, CaptureActivity.class);
            startActivityForResult(openCameraIntent, 124);
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows its toast and focuses
     * its field. The order is: name empty, name rejected by stringFilter, name over 80 characters,
     * name taken by a type 2 or 3 device, serial empty, serial taken on port "0" or "37777" for
     * type 2 or 3, user name empty or rejected, password over 32 UTF-8 bytes.
     */
    private boolean validate() {
        boolean result = false;

        if (mBoxName.getText().toString().trim().length() == 0) {
            showToast(com.mm.logic.R.string.dev_msg_name_null, Toast.LENGTH_SHORT);
            mBoxName.requestFocus();
        } else if (!UIUtility.stringFilter(mBoxName.getText().toString().trim())) {
            showToast(com.mm.logic.R.string.common_name_invalid, Toast.LENGTH_SHORT);
            mBoxName.requestFocus();
        } else if (mBoxName.getText().toString().trim().length() > 80) {
            showToast(com.mm.logic.R.string.remote_chn_chn_name_too_long, Toast.LENGTH_SHORT);
            mBoxName.requestFocus();
        } else if (!mBoxName.getText().toString().trim().equals(mPreBoxName)
                && (DeviceManager.instance().isNameExist(mBoxName.getText().toString().trim(), 2)
                || DeviceManager.instance().isNameExist(mBoxName.getText().toString().trim(), 3))) {
            // The name clash is ignored while the trimmed name equals mPreBoxName, so saving an
            // edited device under its own name passes.
            showToast(com.mm.logic.R.string.dev_msg_dev_exsit, Toast.LENGTH_SHORT);
            mBoxName.requestFocus();
        } else if (getIP(mType).length() == 0) {
            showToast(com.mm.logic.R.string.dev_msg_sn_null, Toast.LENGTH_SHORT);
            mSN.requestFocus();
        } else if (!getIP(mType).equals(mPreSn)
                && (DeviceManager.instance().isDevExist(getIP(mType), "0", 2)
                || DeviceManager.instance().isDevExist(getIP(mType), "37777", 2)
                || DeviceManager.instance().isDevExist(getIP(mType), "0", 3)
                || DeviceManager.instance().isDevExist(getIP(mType), "37777", 3))) {
            // For type 5 the serial row is hidden, so only the toast is shown and focus is not
            // moved to the serial field.
            if (mType == 5) {
                showToast(getString(com.mm.logic.R.string.dev_msg_dev_exsit), Toast.LENGTH_SHORT);
            } else {
                showToast(com.mm.logic.R.string.dev_msg_dev_exsit, Toast.LENGTH_SHORT);
                mSN.requestFocus();
            }
        } else if (mUserName.getText().toString().trim().length() == 0) {
            showToast(com.mm.logic.R.string.dev_msg_username_null, Toast.LENGTH_SHORT);
            mUserName.requestFocus();
        } else if (!UIUtility.stringFilter(mUserName.getText().toString().trim())) {
            showToast(com.mm.logic.R.string.dev_msg_username_invalid, Toast.LENGTH_SHORT);
            mUserName.requestFocus();
        } else if (!checkPasswordLen()) {
            showToast(com.mm.logic.R.string.dev_msg_password_invalid, Toast.LENGTH_SHORT);
            mPassword.requestFocus();
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Passes only when the Wi-Fi network's state is CONNECTED. The next button requires this
     * before it stores the device.
     */
    private boolean checkWIFI() {
        boolean result = true;
        ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                .getState(); // 获取wifi连接状态
        if (wifi != NetworkInfo.State.CONNECTED) {
            showToast(com.mm.logic.R.string.smartconfig_msg_no_wifi, Toast.LENGTH_SHORT);
            result = false;
        }
        return result;
    }

    /**
     * Measures the trimmed password in UTF-8 bytes, not characters: 32 ASCII characters pass, but
     * 11 three-byte CJK characters (33 bytes) fail. An encoding error leaves the result false.
     */
    private boolean checkPasswordLen() {
        boolean flag = false;
        try {
            byte[] psdBuffer = mPassword.getText().toString().trim().getBytes("utf-8");
            if (psdBuffer.length <= 32) {
                flag = true;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_image: { // 返回
                exit();
                break;
            }
            case R.id.title_right_image: { // 保存
                // Validation runs on the UI thread. The subscribe step, which logs in and writes
                // the database, runs on a new thread with a non-cancelable wait dialog.
                if (validate()) {
                    showProgressDialog(getString(com.mm.logic.R.string.common_msg_wait), false);
                    // 开启一个线程
                    new Thread(new Runnable() {

                        @Override
                        public void run() {

                            // startPush(boolean) saves the device and subscribes or unsubscribes
                            // according to the switch. On success the session for mDeviceId is
                            // logged out and the screen returns RESULT_OK; on failure it stays
                            // open with the toast startPush showed.
                            if (startPush(mAlarmSwitch.isSelected())) {
                                // 注销设备
                                LoginModule.instance().logOut(mDeviceId);

                                hindProgressDialog();

                                setResult(RESULT_OK);
                                finish();
                            } else {
                                hindProgressDialog();
                            }
                        }

                    }).start();
                }
                break;
            }
            case R.id.alarmbox_check: {
                // In edit mode the switch flips only after the device confirms the change. In add
                // mode it only flips the local state.
                if (mAction == 0) // 编辑模式下登录设备并切换订阅状态
                {
                    showProgressDialog(com.mm.logic.R.string.common_msg_connecting, false);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            boolean isOk = false;
                            // Loads the stored device by mEditDeviceId, not by form fields, so
                            // unsaved edits to name or serial do not affect the login used here.
                            AlarmBoxDevice device = (AlarmBoxDevice) DeviceManager.instance().getDeviceByID(mEditDeviceId);
                            LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
                            // A zero handle means the login failed: its error code is mapped to a
                            // toast, and the switch keeps its state.
                            if (loginHandle.handle == 0) {
                                showToast(ErrorHelper.getError(loginHandle.errorCode,
                                        AlarmBoxDetailActivity.this), Toast.LENGTH_SHORT);
                                hindProgressDialog();
                                return;
                            }
                            // The current selected state picks the direction: selected means
                            // subscribed, so the device is unsubscribed, and otherwise subscribed.
                            if (mAlarmSwitch.isSelected()) {
                                isOk = stopPush(device, loginHandle.handle);
                            } else {
                                isOk = startPush(device, loginHandle.handle);
                            }
                            if (isOk) {
                                // The switch is flipped inside runOnUiThread because view state
                                // may only change on the UI thread.
                                AlarmBoxDetailActivity.this.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        hindProgressDialog();
                                        mAlarmSwitch.setSelected(!mAlarmSwitch.isSelected());
                                    }
                                });
                            } else {
                                AlarmBoxDetailActivity.this.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        hindProgressDialog();
                                    }
                                });
                            }
                        }
                    }).start();

                } else {
                    mAlarmSwitch.setSelected(!mAlarmSwitch.isSelected());
                }
                break;
            }
            case R.id.preview_btn: {
                // For a wired device the user name is rebuilt as "admin" followed by the trimmed
                // password before validate, which needs a non-empty, filtered user name. For
                // example, password 1234 gives admin1234.
                if (isWiredAlarmDevice()) {
                    mUserName.setText("admin" + mPassword.getText().toString().trim());
                }

                if (isWiredAlarmDevice()){

                } else {
                    String sn = mSN.getText().toString().trim().toUpperCase(Locale.US);
                }

                // login() then logs in and saves on a worker thread, so a failing form never
                // reaches the network.
                if (validate()) {
                    login();
                }
                break;
            }
            case R.id.next_btn: {
                // Smart-config path: it needs a valid form and a connected Wi-Fi, then stores the
                // device without logging in first.
                if (validate() && checkWIFI()) {
                    AlarmBoxDevice mAlarm = createAlarmBox();
                    // The device is inserted only when no type 2 device with this serial on port
                    // "0" exists. Otherwise nothing happens and the screen stays open.
                    if (!DeviceManager.instance().isDevExist(getIP(mType), String.valueOf(0), 2)) {
                        DeviceManager.instance().addDevice(mAlarm);
                        EventBus.getDefault().post(new AlarmboxEvent(""));
                        // The devices-table sequence gives the id just inserted, and that id is
                        // used to create the device's channel and alarm-channel rows. A value of
                        // -1 skips that step.
                        int deviceId = DBHelper.instance().getSequence("devices");
                        if (deviceId != -1) {
                            ChannelManager.instance().insertChannelsByDid(deviceId, 1, getString(com.mm.logic.R.string.remote_chn_num));
                            AlarmChannelManager.instance().insertAlarmChannelByDev(deviceId, 20,
                                    getString(com.mm.logic.R.string.fun_alarm_out));
                        }
                        // Re-read by serial so the object carries the database id that
                        // gotoAlarmBoxPage needs for its login and for the "box_id" result.
                        final AlarmBoxDevice mCurAlarmBox = (AlarmBoxDevice) DeviceManager
                                .instance().getDeviceBySN(mAlarm.getIp());

                        gotoAlarmBoxPage(mCurAlarmBox);
                    }
                }
                break;
            }
            case R.id.device_delete: {
                // Deletion needs confirmation. The dialog is not cancelable, so the user must
                // choose delete or cancel.
                new CommonAlertDialog.Builder(this).setMessage(com.mm.logic.R.string.device_delete_push_cancel)
                        .setCancelable(false)
                        .setPositiveButton(com.mm.logic.R.string.common_title_del, new CommonAlertDialog.OnClickListener() {
                            public void onClick(CommonAlertDialog dialog, int id) {
                                showProgressDialog(com.mm.logic.R.string.common_msg_connecting, false);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        final AlarmBoxDevice mCurAlarmBox = (AlarmBoxDevice) DeviceManager
                                                .instance().getDeviceByID(mDeviceId);
                                        // A subscribed device is logged in and unsubscribed first.
                                        // The result is ignored, so deletion goes ahead even if
                                        // unsubscribing fails.
                                        if (mCurAlarmBox.isAlarm()) {
                                            LoginHandle loginHandle = LoginModule.instance()
                                                    .getLoginHandle(mCurAlarmBox);
                                            stopPush(mCurAlarmBox, loginHandle.handle);
                                        }
                                        // Removes the device row, then its parts and messages;
                                        // parts and messages are keyed by the serial held in the
                                        // ip field.
                                        DeviceManager.instance().delDeviceById(mCurAlarmBox.getId());
                                        AlarmPartManager.instance().delAllAlarmPart(mCurAlarmBox.getIp());
                                        MessagesManager.instance().deleteMessageByDeviceSN(mCurAlarmBox.getIp());
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The preference cleanup, dialog dismissal and
                                                // finish run on the UI thread after the database
                                                // work is done.
                                                deleteRelativeSharePreference(mCurAlarmBox.getIp());
                                                hindProgressDialog();
                                                finish();
                                            }
                                        });
                                    }
                                }).start();
                            }
                        }).setNegativeButton(com.mm.logic.R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                    public void onClick(CommonAlertDialog dialog, int id) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            }
        }
    }

    /**
     * Clears three preference files named after the serial. Serial ABC gives
     * WIRED_ALARM_DEVICE_AREA_ABC, WIRED_ALARM_DEVICE_ZONE_ABC and WIRED_ALARM_DEVICE_PGM_ABC.
     * apply writes each file in the background.
     */
    private void deleteRelativeSharePreference(String ip){
        SharedPreferences sp = getSharedPreferences("WIRED_ALARM_DEVICE_AREA_" + ip, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.apply();

        sp = getSharedPreferences("WIRED_ALARM_DEVICE_ZONE_" + ip, Context.MODE_PRIVATE);
        editor = sp.edit();
        editor.clear();
        editor.apply();

        sp = getSharedPreferences("WIRED_ALARM_DEVICE_PGM_" + ip, Context.MODE_PRIVATE);
        editor = sp.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Logs in to a just-stored device on a worker thread. On failure the device row is deleted and
     * the error is shown. On success its parts are fetched and stored, and the screen finishes
     * with 101 and "box_id". A null device does nothing.
     */
    private void gotoAlarmBoxPage(final AlarmBoxDevice mDevice) {

        if (mDevice != null) {
            showProgressDialog(getString(com.mm.logic.R.string.common_msg_wait), false);
            new Thread() {

                public void run() {
                    LoginHandle loginHandle = LoginModule.instance().getLoginHandle(mDevice);
                    // A zero handle means the login failed. The row is removed at once so that a
                    // device which cannot log in is not left stored.
                    if (loginHandle.handle == 0) {
                        DeviceManager.instance().delDeviceById(mDevice.getId());
                        AlarmBoxDetailActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // The login error code picks the message. The first group shows
                                // the remaining-attempts count when it is 1 to 5, and otherwise
                                // the mapped error. The second group shows the lock message. Any
                                // other code shows a toast.
                                switch (loginHandle.errorCode) {
                                    case -2147483548:
                                    case -2147483547:
                                    case -2147483531:
                                    case 201:
                                    case 202:
                                    case 217: { // 帐号被限制登陆
                                        if (loginHandle.leftLogTimes > 0 && loginHandle.leftLogTimes <= 5) {
                                            // leftLogTimes is passed twice so the format string
                                            // can use it in two placeholders.
                                            String tag = String.format(getResources().getString(
                                                    com.mm.logic.R.string.device_add_login_error_count),
                                                    loginHandle.leftLogTimes, loginHandle.leftLogTimes);
                                            new CommonAlertDialog.Builder(AlarmBoxDetailActivity.this).setMessage(tag)
                                                    .setPositiveButton(com.mm.logic.R.string.device_add_kown_tag, new CommonAlertDialog.OnClickListener() {
                                                        @Override
                                                        public void onClick(CommonAlertDialog arg0, int arg1) {
                                                            arg0.dismiss();
                                                        }
                                                    }).show();
                                        } else {
                                            new CommonAlertDialog.Builder(AlarmBoxDetailActivity.this)
                                                    .setMessage(ErrorHelper.getError(loginHandle.errorCode, AlarmBoxDetailActivity.this))
                                                    .setPositiveButton(com.mm.logic.R.string.device_add_kown_tag,
                                                            new CommonAlertDialog.OnClickListener() {
                                                                @Override
                                                                public void onClick(CommonAlertDialog arg0, int arg1) {
                                                                    arg0.dismiss();
                                                                }
                                                            })
                                                    .show();
                                        }
                                        break;
                                    }
                                    case -2147483544:
                                    case 205: { // 管理员被锁定，提示账号锁定后，请稍后登陆
                                        new CommonAlertDialog.Builder(AlarmBoxDetailActivity.this)
                                                .setMessage(com.mm.logic.R.string.device_add_lock_tag)
                                                .setPositiveButton(com.mm.logic.R.string.common_cancel,
                                                        new CommonAlertDialog.OnClickListener() {
                                                            @Override
                                                            public void onClick(CommonAlertDialog arg0, int arg1) {
                                                                arg0.dismiss();
                                                            }
                                                        }).show();
                                        break;
                                    }
                                    default: {
                                        showToast(ErrorHelper.getError(loginHandle.errorCode,
                                                AlarmBoxDetailActivity.this), Toast.LENGTH_SHORT);
                                        break;
                                    }
                                }
                            }
                        });
                        hindProgressDialog();
                    } else {
                        ArrayList<AlarmPart> list = AlarmBoxHelper.getAlarmPartList(
                                AlarmBoxDetailActivity.this, loginHandle, mDevice);
                        // Parts are stored only when the helper returns a non-empty list; a null
                        // or empty list still lets the screen finish.
                        if (list != null && list.size() > 0) {
                            AlarmPartManager.instance().insertAlarmPartList(list);
                        }
                        Intent intent = new Intent();
                        intent.putExtra("box_id", mDevice.getId());
                        setResult(101, intent);
                        finish();
                    }
                }
            }.start();
        }

    }

    /**
     * 创建一个报警主机对象
     */
    private AlarmBoxDevice createAlarmBox() {
        // Builds an unsaved device with a random UUID, type 2, device type 0, port "37777" and the
        // serial from getIP. Unlike addOrUpdateAlarmBox, it never uses type 3 and never touches
        // the database.
        AlarmBoxDevice mAlarm = new AlarmBoxDevice();
        UUID uid = UUID.randomUUID();
        mAlarm.setUid(uid.toString().trim());
        mAlarm.setType(2);
        mAlarm.setDeviceName(mBoxName.getText().toString().trim());
        mAlarm.setIp(getIP(mType));
        mAlarm.setDeviceType(0);
        //WireAlarmDevice 特殊处理，用户名是admin+密码
        if(isWiredAlarmDevice()){
            // Wired devices store "admin" followed by the trimmed password as user name, the same
            // rule used in login and addOrUpdateAlarmBox.
            mAlarm.setUserName("admin" + mPassword.getText().toString().trim());
        }else {
            mAlarm.setUserName(mUserName.getText().toString().trim());
        }
        mAlarm.setPassWord(mPassword.getText().toString().trim());
        mAlarm.setPort("37777");
        return mAlarm;
    }

    /**
     * 登录设备，失败时提示，成功则保存
     */
    private void login() {
        // Shows the wait dialog on the UI thread, then does every network and database step on a
        // new thread.
        showProgressDialog(getString(com.mm.logic.R.string.common_msg_wait), false);
        new Thread() {
            public void run() {
                // Drops any existing session for mDeviceId first, so the login below uses the
                // credentials just typed.
                LoginModule.instance().logOut(mDeviceId);
                boolean isAdd = false;
                AlarmBoxDevice tempDevice;
                // Add mode stores the device right away, inserting it or updating an existing
                // match, so the login has a stored id. Edit mode changes the loaded object in
                // memory only and writes it after a successful login.
                if (mDeviceId == -1) {
                    isAdd = true;
                    tempDevice = addOrUpdateAlarmBox(false);
                } else {
                    tempDevice = (AlarmBoxDevice) DeviceManager.instance().getDeviceByID(mDeviceId);
                    tempDevice.setDeviceName(mBoxName.getText().toString().trim());
                    tempDevice.setIp(getIP(mType));
                    if(isWiredAlarmDevice()){
                        tempDevice.setUserName("admin" + mPassword.getText().toString().trim());
                    }else {
                        tempDevice.setUserName(mUserName.getText().toString().trim());
                    }
                    tempDevice.setPassWord(mPassword.getText().toString().trim());
                    tempDevice.setDeviceType(mType);
                }
                final LoginHandle loginHandle = LoginModule.instance().getLoginHandle(tempDevice);
                if (loginHandle.handle == 0) {
                    // When a freshly added device fails to log in, its row is removed and
                    // mDeviceId returns to -1, so a retry inserts it again. An edited device keeps
                    // its stored data.
                    if (isAdd) {
                        DeviceManager.instance().delDeviceById(mDeviceId);
                        mDeviceId = -1;
                    }
                    AlarmBoxDetailActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            switch (loginHandle.errorCode) {
                                case -2147483548:
                                case -2147483547:
                                case -2147483531:
                                case 201:
                                case 202:
                                case 217: { // 帐号被限制登陆
                                    if (loginHandle.leftLogTimes > 0 && loginHandle.leftLogTimes <= 5) {
                                        String tag = String.format(getResources().getString(
                                                com.mm.logic.R.string.device_add_login_error_count),
                                                loginHandle.leftLogTimes, loginHandle.leftLogTimes);
                                        new CommonAlertDialog.Builder(AlarmBoxDetailActivity.this).setMessage(tag)
                                                .setPositiveButton(com.mm.logic.R.string.device_add_kown_tag, new CommonAlertDialog.OnClickListener() {
                                                    @Override
                                                    public void onClick(CommonAlertDialog arg0, int arg1) {
                                                        arg0.dismiss();
                                                    }
                                                }).show();
                                    } else {
                                        new CommonAlertDialog.Builder(AlarmBoxDetailActivity.this)
                                                .setMessage(ErrorHelper.getError(loginHandle.errorCode, AlarmBoxDetailActivity.this))
                                                .setPositiveButton(com.mm.logic.R.string.device_add_kown_tag,
                                                        new CommonAlertDialog.OnClickListener() {
                                                            @Override
                                                            public void onClick(CommonAlertDialog arg0, int arg1) {
                                                                arg0.dismiss();
                                                            }
                                                        })
                                                .show();
                                    }
                                    break;
                                }
                                case -2147483544:
                                case 205: { // 管理员被锁定，提示账号锁定后，请稍后登陆
                                    new CommonAlertDialog.Builder(AlarmBoxDetailActivity.this)
                                            .setMessage(com.mm.logic.R.string.device_add_lock_tag)
                                            .setPositiveButton(com.mm.logic.R.string.common_cancel,
                                                    new CommonAlertDialog.OnClickListener() {
                                                        @Override
                                                        public void onClick(CommonAlertDialog arg0, int arg1) {
                                                            arg0.dismiss();
                                                        }
                                                    }).show();
                                    break;
                                }
                                default: {
                                    showToast(ErrorHelper.getError(loginHandle.errorCode,
                                            AlarmBoxDetailActivity.this), Toast.LENGTH_SHORT);
                                    break;
                                }
                            }
                        }
                    });
                    hindProgressDialog();
                } else {// 直接保存
                    // Edit: updates the row, optionally mirrors the device to the cloud account,
                    // then finishes with 101 and the current id.
                    if (mAction == 0)
                    {
                        DeviceManager.instance().updateDevice(tempDevice);

                        String userPassWord = ProviderManager.getAccountProvider().getLoginPassword();
                        // Cloud sync runs only when OEMMoudle requires it and an account password
                        // is stored. A false result stops here with a toast and the screen stays
                        // open; a BusinessException is only printed and the flow goes on to
                        // finish.
                        if(OEMMoudle.instance().isNeedSynchronize() && !TextUtils.isEmpty(userPassWord)) {
                            final LocalDeviceToCloudEntity localDeviceToCloudEntity = new LocalDeviceToCloudEntity(ProviderManager.getAccountProvider().getShowUsername(),
                                    tempDevice.getDeviceType(), tempDevice.getType(), tempDevice.getIp(),
                                    tempDevice.getPort(), tempDevice.getUserName(), tempDevice.getPassWord(),
                                    tempDevice.getDeviceName(), tempDevice.getChannelCount(),
                                    tempDevice.getPreviewType(), tempDevice.getPlaybackType(), 0, "",""
                            );
                            try {
                                boolean result = ProviderManager.getSassProvider().modifyLocalDeviceFromCloud(localDeviceToCloudEntity,15000);
                                LogHelper.d("blue"," modify result = " + result,null);
                                if (!result){
                                    AlarmBoxDetailActivity.this.showToast(com.mm.logic.R.string.emap_save_failed,0);
                                    hindProgressDialog();
                                    return;
                                }
                            } catch (BusinessException e) {
                                e.printStackTrace();
                            }
                        }
                        gotoAlarmboxPage();
                    } else {
                        // Add: stores the device's parts, sets its clock through NTP, announces
                        // the change on EventBus, then finishes with 101 and the new id.
                        ArrayList<AlarmPart> list = AlarmBoxHelper.getAlarmPartList(
                                AlarmBoxDetailActivity.this, loginHandle, tempDevice);
                        if (list != null && list.size() > 0) {
                            AlarmPartManager.instance().insertAlarmPartList(list);
                        }
                        configNTP(loginHandle);
                        EventBus.getDefault().post(new AlarmboxEvent(""));
                        hindProgressDialog();
                        gotoAlarmboxPage();
                    }
                }
            }
        }.start();
    }

    /**
     * Setting NTP: enables NTP on the device and sets its time zone from the
     * system time zone.
     *
     * @param loginHandle
     */
    private void configNTP(LoginHandle loginHandle) {
        // Reads the device's NTP config with command "NTP" on channel -1, switches NTP on, sets
        // the zone from getTimeZoneType and writes it back. A failed read skips the write, and
        // each failure only logs INetSDK's last error, so login() continues either way.
        CFG_NTP_INFO stCfgs = new CFG_NTP_INFO();

        // get
        IN_GetNewDevConfig inParams = new IN_GetNewDevConfig();
        inParams.nChannelID = -1;
        inParams.nStrCommand = "NTP";

        OUT_GetNewDevConfig outParams = new OUT_GetNewDevConfig();
        outParams.outData = stCfgs;
        boolean zRet = ConfigManager.instance().getNewDevConfig(loginHandle.handle, inParams,
                outParams);
        // Writing back the object that was read keeps every other NTP field exactly as the device
        // returned it.
        if (zRet) {
            stCfgs.bEnable = true;
            stCfgs.emTimeZoneType = getTimeZoneType();

            // set
            IN_SetNewDevConfig inParams2 = new IN_SetNewDevConfig();
            inParams2.nChannelID = -1;
            inParams2.nCommand = "NTP";
            inParams2.nCommandObject = stCfgs;

            OUT_SetNewDevConfig outParams2 = new OUT_SetNewDevConfig();
            if (ConfigManager.instance().setNewDevConfig(loginHandle.handle, inParams2, outParams2)) {
                LogHelper.i("info", "ntp ok", null);
            } else {
                LogHelper.i("info", "error2:" + INetSDK.GetLastError(), null);
            }
        } else {
            LogHelper.i("info", "error1:" + INetSDK.GetLastError(), null);
        }
    }

    /**
     * Get time zone ID by system time ZONE.
     *
     * @return int
     */
    private int getTimeZoneType() {
        // Maps the default zone's raw offset, which ignores daylight saving, to the device's zone
        // index. Offsets not listed give -1.
        int timeType = -1;
        int timeRowOffset = TimeZone.getDefault().getRawOffset();// ms
        // The offset in seconds picks the case. UTC+5:30 is 19800000 ms, so 19800 = 5 * 3600 +
        // 1800 and the result is 8. UTC-3:30 gives -12600, which is 23. Negative offsets map to 20
        // to 32 and positive ones to 1 to 19.
        switch (timeRowOffset / 1000) {
            case -12 * 3600:
                timeType = 32;
                break;
            case -11 * 3600:
                timeType = 31;
                break;
            case -10 * 3600:
                timeType = 30;
                break;
            case -9 * 3600:
                timeType = 29;
                break;
            case -8 * 3600:
                timeType = 28;
                break;
            case -7 * 3600:
                timeType = 27;
                break;
            case -6 * 3600:
                timeType = 26;
                break;
            case -5 * 3600:
                timeType = 25;
                break;
            case -4 * 3600:
                timeType = 24;
                break;
            case -3 * 3600 - 1800:
                timeType = 23;
                break;
            case -3 * 3600:
                timeType = 22;
                break;
            case -2 * 3600:
                timeType = 21;
                break;
            case -1 * 3600:
                timeType = 20;
                break;
            case 0:
                timeType = 0;
                break;
            case 1 * 3600:
                timeType = 1;
                break;
            case 2 * 3600:
                timeType = 2;
                break;
            case 3 * 3600:
                timeType = 3;
                break;
            case 3 * 3600 + 1800:
                timeType = 4;
                break;
            case 4 * 3600:
                timeType = 5;
                break;
            case 4 * 3600 + 1800:
                timeType = 6;
                break;
            case 5 * 3600:
                timeType = 7;
                break;
            case 5 * 3600 + 1800:
                timeType = 8;
                break;
            case 5 * 3600 + 2700:
                timeType = 9;
                break;
            case 6 * 3600:
                timeType = 10;
                break;
            case 6 * 3600 + 1800:
                timeType = 11;
                break;
            case 7 * 3600:
                timeType = 12;
                break;
            case 8 * 3600:
                timeType = 13;
                break;
            case 9 * 3600:
                timeType = 14;
                break;
            case 9 * 3600 + 1800:
                timeType = 15;
                break;
            case 10 * 3600:
                timeType = 16;
                break;
            case 11 * 3600:
                timeType = 17;
                break;
            case 12 * 3600:
                timeType = 18;
                break;
            case 13 * 3600:
                timeType = 19;
                break;
            default:
                break;
        }
        return timeType;
    }

    /**
     * For types 0, 4 and 5, returns the serial box trimmed and upper-cased with Locale.US, so "
     * ab12 " becomes "AB12". Any other type gives null.
     */
    private String getIP(int type) {
        String ip = null;
        switch (type) {
            case 0:
            case 4:
            case 5:
                ip = mSN.getText().toString().trim().toUpperCase(Locale.US);
                break;
        }
        return ip;
    }

    /**
     * 添加或更新报警主机设备
     */
    private AlarmBoxDevice addOrUpdateAlarmBox(boolean bool) {
        // With true, it loads the edited device by mEditDeviceId and overwrites it. With false, it
        // builds a new device with a random UUID, then either updates the stored device with the
        // same serial, port and type, or inserts the new one.
        AlarmBoxDevice mAlarm;
        if (bool) {
            mAlarm = (AlarmBoxDevice) DeviceManager.instance().getDeviceByID(mEditDeviceId);
        } else {
            mAlarm = new AlarmBoxDevice();
            UUID uid = UUID.randomUUID();
            mAlarm.setUid(uid.toString().trim());
        }
        mAlarm.setPort("37777");
        // Type 3 for wired devices and 2 otherwise; validate checks both types when looking for
        // duplicates.
        if(isWiredAlarmDevice()){
            mAlarm.setType(3);
        }else {
            mAlarm.setType(2);
        }
        mAlarm.setDeviceName(mBoxName.getText().toString().trim());
        // The serial is upper-cased here directly rather than through getIP, so it is set whatever
        // mType is.
        mAlarm.setIp(mSN.getText().toString().trim().toUpperCase(Locale.US));
        mAlarm.setDeviceType(mType);
        //有线报警主机，用户名是admin+密码
        if(isWiredAlarmDevice()){
            mAlarm.setUserName("admin" + mPassword.getText().toString().trim());
        }else{
            mAlarm.setUserName(mUserName.getText().toString().trim());
        }

        mAlarm.setPassWord(mPassword.getText().toString().trim());
        if (bool) {
            DeviceManager.instance().updateDevice(mAlarm);
        }
        else {
            if (DeviceManager.instance().isDevExist(mAlarm.getIp(), mAlarm.getPort(),
                    mAlarm.getType())) {
                Device device = DeviceManager.instance().getDeviceBySN(mAlarm.getIp());
                // When the serial lookup finds no device, the new object keeps no id and nothing
                // is written.
                if (null != device) {
                    mAlarm.setId(device.getId());
                    DeviceManager.instance().updateDevice(mAlarm);
                }
            } else {
                DeviceManager.instance().addDevice(mAlarm);
                // The devices-table sequence is taken as the id just inserted, and is shared
                // through mDeviceId with the failure cleanup in login and startPush.
                mDeviceId = DBHelper.instance().getSequence("devices");
                mAlarm.setId(mDeviceId);
            }

            // After an insert or update in add mode, the saved name and serial become the new
            // baseline for validate's duplicate skip.
            mPreBoxName = mAlarm.getDeviceName();
            mPreSn = mAlarm.getIp();
        }

        return mAlarm;
    }

    /**
     * Save-button path. With check false, it stores the device with alarm off and returns true
     * without contacting it. With check true, it needs a push registration id, logs in and calls
     * startPushAlarmCfg, storing the result in the alarm flag.
     */
    private boolean startPush(boolean check) {
        boolean flag;

        if (check) {
            // Edit mode, already subscribed, name and serial unchanged: nothing has to be sent to
            // the device, so it only saves the form with alarm on.
            if ((mAction == 0)
                    && DeviceManager.instance().getDeviceByID(mDeviceId).isAlarm()
                    && mPreSn.equals(getIP(mType))
                    && mBoxName.getText().toString().trim().equals(mPreBoxName)) {
                // Still goes through addOrUpdateAlarmBox, so other edited fields such as the
                // password are saved as well.
                boolean isEdit = mAction == 0;
                AlarmBoxDevice device = addOrUpdateAlarmBox(isEdit);
                device.setAlarm(true);
                DeviceManager.instance().updateDevice(device);
                return true;
            }
            // Without a registration id there is nothing to subscribe with: a toast is shown,
            // false is returned and the device is not saved.
            String token = PushHelper.instance().getRegisterID(this);
            if (token == null) {
                LogHelper.d("push", "\ufffd\ufffd\u0221RegisterID\u02a7\ufffd\ufffd", null);
                showToast(com.mm.logic.R.string.push_subscribe_failed, Toast.LENGTH_SHORT);
                return false;
            }

            boolean isEdit = mAction == 0;
            AlarmBoxDevice device = addOrUpdateAlarmBox(isEdit);
            LogHelper.i("push", "start login", null);
            LoginHandle result = LoginModule.instance().getLoginHandle(device);

            // Same cleanup as login(): a new device whose login fails is deleted and mDeviceId
            // reset, while an edited one stays stored.
            if (result.handle == 0) {
                if (!isEdit) {
                    DeviceManager.instance().delDeviceById(mDeviceId);
                    mDeviceId = -1;
                }
                showToast(ErrorHelper.getError(result.errorCode, this), Toast.LENGTH_SHORT);
                return false;
            } else {
                LogHelper.i("push", "start push", null);
                HashMap<String, ArrayList<Integer>> eventData = AlarmBoxHelper.getPushMap();
                // Uses the same param value and event map source as the other startPush overload,
                // so both paths subscribe identically.
                long param = 500654080L;
                if (PushHelper.instance().startPushAlarmCfg(result.handle, token, mAppID, param, eventData,
                        device.getUid(), device.getDeviceName(), 2)) {
                    device.setAlarm(true);
                    DeviceManager.instance().updateDevice(device);
                    // On success the login session kept under mDeviceId is released.
                    LoginManager.instance().release(String.valueOf(mDeviceId));
                    return true;
                } else {
                    // A failed subscribe still saves the device, but with alarm off, so the stored
                    // flag matches the device.
                    device.setAlarm(false);
                    DeviceManager.instance().updateDevice(device);
                    showToast(com.mm.logic.R.string.push_push_failed, Toast.LENGTH_SHORT);
                    return false;
                }
            }
        } else {
            boolean isEdit = mAction == 0;
            AlarmBoxDevice device = addOrUpdateAlarmBox(isEdit);
            device.setAlarm(false);
            DeviceManager.instance().updateDevice(device);
            flag = true;
        }

        return flag;
    }

    /**
     * Switch path: it uses a handle the caller already obtained, so it neither logs in nor
     * releases the session. The result is written to the device's alarm flag either way.
     */
    public boolean startPush(AlarmBoxDevice device, long handle) {
        String token = PushHelper.instance().getRegisterID(this);

        if (token == null) {
            LogHelper.d("push", "\ufffd\ufffd\u0221RegisterID\u02a7\ufffd\ufffd", null);
            showToast(com.mm.logic.R.string.push_subscribe_failed, Toast.LENGTH_SHORT);
            return false;
        }
        LogHelper.i("push", "start push", null);
        HashMap<String, ArrayList<Integer>> eventData = AlarmBoxHelper.getPushMap();

        long param = 500654080L;
        if (PushHelper.instance().startPushAlarmCfg(handle, token, mAppID, param, eventData,
                device.getUid(), device.getDeviceName(), 2)) {
            device.setAlarm(true);
            DeviceManager.instance().updateDevice(device);
            return true;
        } else {
            device.setAlarm(false);
            DeviceManager.instance().updateDevice(device);
            showToast(com.mm.logic.R.string.push_push_failed, Toast.LENGTH_SHORT);
            return false;
        }
    }

    /**
     * Unsubscribes by calling startPushAlarmCfg with an empty event map and the value 0x000003E8,
     * then releases the login for the device's id whatever the result. Only success clears and
     * saves the alarm flag; failure leaves the stored row unchanged.
     */
    public boolean stopPush(AlarmBoxDevice device, long handle) {
        String token = PushHelper.instance().getRegisterID(this);

        if (token == null) {
            LogHelper.d("push", "\ufffd\ufffd\u0221RegisterID\u02a7\ufffd\ufffd", null);
            showToast(com.mm.logic.R.string.push_subscribe_failed, Toast.LENGTH_SHORT);
            return false;
        }
        HashMap<String, ArrayList<Integer>> eventData = new HashMap<String, ArrayList<Integer>>();
        boolean bRet = PushHelper.instance().startPushAlarmCfg(handle, token, mAppID, 0x000003E8,
                eventData, device.getUid(), device.getDeviceName(), 2);
        LoginManager.instance().release(String.valueOf(device.getId()));
        if (!bRet) {
            showToast(com.mm.logic.R.string.push_cancel_push_failed, Toast.LENGTH_SHORT);
            return false;
        }
        device.setAlarm(false);
        DeviceManager.instance().updateDevice(device);
        return true;
    }

    /**
     * Finishes with result 101 and mDeviceId as "box_id". It differs from gotoAlarmBoxPage, which
     * logs in and loads parts first.
     */
    private void gotoAlarmboxPage() {
        Intent intent = new Intent();
        intent.putExtra("box_id", mDeviceId);
        setResult(101, intent);
        finish();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 126 with result 101 hands back a device id, and this screen passes it on as its
        // own 101 result.
        if (requestCode == 126 && resultCode == 101) {
            mDeviceId = data.getIntExtra("deviceId", -1);
            gotoAlarmboxPage();
            finish();
        }
        // RESULT_OK from request 126 updates mDeviceId only when the "deviceId" extra is present;
        // otherwise the current id is kept.
        if (requestCode == 126 && resultCode == Activity.RESULT_OK) {
            if (data.getExtras().containsKey("deviceId")) {
                mDeviceId = data.getIntExtra("deviceId", -1);
            }
        }
        // Scanner result (request 124): the raw text goes through AlarmBoxHelper.customSn before
        // filling the serial box. A non-empty value first clears any error mark on the field.
        if (resultCode == Activity.RESULT_OK && requestCode == 124) {
            String sn = data.getExtras().getString("result");

            sn = AlarmBoxHelper.customSn(sn);
            if (!TextUtils.isEmpty(sn)) {
                mSN.setError(null);
            }
            mSN.setText(sn);
        }
    }
}
