/*
 * Edits or adds an alarm-box device record. The form is filled from intent extras and the device
 * store, checked by validate, then saved and confirmed by logging in to the device on a background
 * thread. There are two add paths. The save and preview buttons call login, which inserts through
 * addOrUpdateAlarmBox. The next button (smart-config mode) inserts through createAlarmBox and then
 * calls gotoAlarmBoxPage. Both paths delete the new record again when login fails; on success they
 * finish with result code 101 and the stored id in "box_id". mDeviceId is shared by these paths
 * and by the delete and push handlers, and -1 means no stored record yet.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.alarmbox;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.company.NetSDK.CFG_NTP_INFO;
import com.company.NetSDK.INetSDK;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.CaptureActivity;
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
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.mobilecommon.utils.StringHelper;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.db.AlarmPartManager;
import com.mm.db.MessagesManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * A single click listener serves the title buttons, delete, next, preview and the alarm switch;
 * onClick dispatches by view id.
 */
public class AlarmBoxDetailActivity extends BaseMvpActivity implements View.OnClickListener {
    TextView mTitleCenter;
    ImageView mTitleLeft;
    ImageView mTitleRight;
    ClearPasswordEditText mBoxName;
    ClearPasswordEditText mUserName;
    ClearPasswordEditText mPassword;
    ImageView mAlarmSwitch;
    TextView mStartPreviewText;
    /**
     * Loaded only in edit mode. It supplies the initial field values and the alarm switch state,
     * and is never written back from here.
     */
    AlarmBoxDevice mAlarmBoxDevice;

    /**
     * Read from the "action" extra with default 0, so a missing extra opens the screen in edit
     * mode, which then needs a valid "id".
     */
    int mAction;          // 0: edit, 1: add
    int mEditDeviceId;  // action = 0(edit) device id
    /**
     * Id of the stored record this screen acts on. It starts equal to mEditDeviceId, so it is -1
     * in add mode. addOrUpdateAlarmBox sets it after an insert, a failed login of a newly added
     * device resets it to -1, and a child screen's result can replace it.
     */
    int mDeviceId;
    private RelativeLayout mUserRow;
    /**
     * Registration mode from the "type" extra, -1 when absent. It picks the mode label and the
     * title, and getIP accepts only modes 0, 4 and 5.
     */
    int mType;
    TextView mSN;
    ImageView mQRView;    // QR view
    /**
     * validate compares this with the trimmed name, so an unchanged name skips the duplicate-name
     * lookup. It is null in add mode until the first insert.
     */
    String mPreBoxName;   // name before edit
    View deleteView;
    RelativeLayout mPreviewLayout;
    /**
     * Serial before editing, from the "sn" extra. validate skips the duplicate-serial lookup while
     * the entered serial still equals it.
     */
    String mPreSn;
    RelativeLayout mNextLayout;
    RelativeLayout mSNLayout;
    /**
     * Push application id built in onCreate from the package name and passed to every push
     * subscribe and cancel call.
     */
    private String mAppID;
    private TextView registerModeText;
    /**
     * Set by the first back press that hits the unsaved-input warning in exit, so the second press
     * leaves. Nothing in this class clears it again.
     */
    private boolean notifyed = false;

    /**
     * Overwritten from the "deviceType" extra each time isWiredAlarmDevice runs; -1 when the extra
     * is absent.
     */
    private int deviceType = 0;// 3: wired alarm device


    /**
     * Guide overlay. When it is visible, onKeyDown hides it on back instead of leaving; null
     * counts as not shown.
     */
    private ImageView mGuide;

    @Override
    protected void initLayout() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_module_alarmbox_edit);
        // Binds the views and fills the form from the intent, so it has to follow setContentView,
        // which provides the views it looks up by id.
        initChildView();
        // Every dot becomes an underscore, so a package named a.b.c gives the id a_b_c_alarmbox.
        String packagePrefix = getPackageName();
        packagePrefix = packagePrefix.replace(".", "_");
        mAppID = packagePrefix + "_alarmbox";
    }

    @Override
    protected void initView() {

    }

    /**
     * Answers whether the "deviceType" extra equals 3 and stores that extra in deviceType as a
     * side effect. Wired devices hide the user-name row and use "admin" plus the password as the
     * user name.
     */
    private boolean isWiredAlarmDevice(){
        deviceType = getIntent().getIntExtra("deviceType", -1);
        if(deviceType == 3){
            return  true;
        }else{
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns false after it is handled here and never reaches the superclass; every
        // other key goes to super.
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // While the guide is shown, the first back press only hides it and clears the
                // first-time flag; otherwise the screen tries to leave through exit.
                if (mGuide == null || mGuide.getVisibility() != View.VISIBLE) {
                    exit();
                } else {
                    mGuide.setVisibility(View.GONE);
                    ProviderManager.getDMSSLocalDataProvider().setIsFirstDoorChangeSubscribe(false);
                }
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * Leaves with RESULT_CANCELED in most cases. For a record never stored (mDeviceId -1) with
     * name, serial and user name all filled, the first call only shows a toast and returns, so a
     * second back is needed. If any of those three fields is empty, it leaves at once.
     */
    private void exit(){
        if (mDeviceId == -1) {
            boolean b = true;
            if (mBoxName.getText().toString().length() <= 0) {
                b = false;
            }
            if (mSN.getText().toString().length() <= 0) {
                b = false;
            }
            if (mUserName.getText().toString().length() <= 0) {
                b = false;
            }
            if (b) {
                if (!notifyed) {// 为了点击两次返回 退出
                    notifyed = true;
                    showToastInfo(R.string.dev_msg_no_preview, Toast.LENGTH_SHORT);
                    return;
                }
            }
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }

    /**
     * init view
     */
    private void initChildView() {
        mStartPreviewText = (TextView) findViewById(R.id.alarmbox_start_preview_text);
        mQRView = (ImageView) findViewById(R.id.pic_scan);
        mSNLayout = (RelativeLayout) findViewById(R.id.alarmbox_serial_row);
        mAlarmSwitch = (ImageView) findViewById(R.id.alarmbox_check);
        mBoxName = (ClearPasswordEditText) findViewById(R.id.alarmbox_edit_name);
        mSN = (TextView) findViewById(R.id.alarmbox_edit_serial);
        mUserName = (ClearPasswordEditText) findViewById(R.id.alarmbox_edit_user_name);
        mPassword = (ClearPasswordEditText) findViewById(R.id.alarmbox_edit_password);
        mPassword.setNeedEye(true);
        mUserRow = (RelativeLayout) findViewById(R.id.username_row);
        mPreviewLayout = (RelativeLayout) findViewById(R.id.preview_btn);
        mNextLayout = (RelativeLayout) findViewById(R.id.next_btn);
        deleteView = (View) findViewById(R.id.device_delete);
        // Wired devices hide the user-name row because their user name is derived from the
        // password. The "flag" extra also hides delete for them.
        if(isWiredAlarmDevice()){
            mUserRow.setVisibility(View.GONE);
            if(getIntent().getBooleanExtra("flag", false)){
                deleteView.setVisibility(View.GONE);
            }
        }
            mNextLayout.setOnClickListener(this);
            deleteView.setOnClickListener(this);
        mPreviewLayout.setOnClickListener(this);
        mAlarmSwitch.setOnClickListener(this);

        // initTitle must run before setUIByDevType because it is where mType is read. The preview
        // and next layouts must already be bound because getDeviceTypeString may hide them.
        initTitle();

        // A missing "action" extra means edit (0), and a missing "id" gives -1.
        mAction = getIntent().getIntExtra("action", 0);
        mEditDeviceId = getIntent().getIntExtra("id", -1);
        mDeviceId = mEditDeviceId;
        registerModeText = (TextView) findViewById(R.id.register_mode_text);
        setUIByDevType(mType);
        // customView reads mEditDeviceId, so it must follow the extra reads above.
        // initCursorLocation comes last so the cursor lands after the text that customView fills
        // in.
        customView(mAction);
        initCursorLocation();
    }

    /**
     * Sets up the back and save title buttons and the title text. The "name" extra wins; otherwise
     * getDeviceTypeString derives a title from mType and adjusts the layout for that mode.
     */
    private void initTitle() {
        mTitleLeft = (ImageView) findViewById(R.id.title_left_image);
        mTitleLeft.setBackgroundResource(R.drawable.title_manage_back_btn);
        mTitleLeft.setOnClickListener(this);
        mTitleRight = (ImageView) findViewById(R.id.title_right_image);
        mTitleRight.setBackgroundResource(R.drawable.title_save_btn);
        mTitleRight.setVisibility(View.VISIBLE);
        mTitleRight.setOnClickListener(this);
        mTitleCenter = (TextView) findViewById(R.id.title_center);

        String titleName = getIntent().getStringExtra("name");
        mType = getIntent().getIntExtra("type", -1);
        if (titleName == null) {
            // getDeviceTypeString runs only when no name extra is given, so its layout changes for
            // modes 0 and 5 happen only in that case.
            mTitleCenter.setText(getDeviceTypeString(mType));
        } else {
            mTitleCenter.setText(titleName);
        }
    }

    /**
     * 根据dev type 显示不同UI
     * @param devType
     */
    private void setUIByDevType(int devType) {
        // Modes 0 and 4 share the R.string.p_to_p label. Any other mode, including the default -1,
        // leaves modeText null and the label empty.
        String modeText = null;
        switch (devType) {
            case 0:
            case 4:
                modeText = getString(R.string.p_to_p);
                break;
            case 1:
                modeText = getString(R.string.quick_ddns);
                break;
            case 2:
                modeText = getString(R.string.dahua_ddns);
                break;
            case 3:
                modeText = getString(R.string.ip_domian);
            break;
            default:
                //do nothing
                break;
        }
        registerModeText.setText(modeText);
    }

    /**
     * @param type
     * @return title
     */
    private String getDeviceTypeString(int type) {
        // Any mode other than 0 and 5 gets an empty title and no layout change.
        String titleString = "";
        switch (type) {
            case 0:
                titleString = getString(R.string.dev_add_device);
                // Mode 0 hides both the preview and the next buttons, leaving only the title save
                // button to submit.
                mPreviewLayout.setVisibility(View.GONE);
                mNextLayout.setVisibility(View.GONE);
                break;
            case 5: // smart config
                titleString = getString(R.string.dev_type_smart_cinfig);
                // Here the next button replaces save. Save is set INVISIBLE rather than GONE, so
                // it keeps its place in the title bar. The serial row is hidden because the serial
                // comes from the "devSN" extra.
                mPreviewLayout.setVisibility(View.GONE);
                mNextLayout.setVisibility(View.VISIBLE);
                mTitleRight.setVisibility(View.INVISIBLE);
                mSNLayout.setVisibility(View.GONE);
                String sn = getIntent().getStringExtra("devSN");
                mSN.setText(sn);
                break;
            default:
                //do nothing
                break;
        }
        return titleString;
    }

    /**
     * custom
     *
     * @param action 0：edit，1：add
     */
    private void customView(int action) {
        // Edit (0) copies the stored record into the fields. The record's ip field holds the
        // serial shown in mSN.
        switch (action) {
            case 0:
                // Assumes mEditDeviceId names a stored alarm-box record; the cast and the getters
                // below depend on it.
                mAlarmBoxDevice = getAlarmBoxById(mEditDeviceId);
                mBoxName.setText(mAlarmBoxDevice.getDeviceName());
                mSN.setText(mAlarmBoxDevice.getIp());
                mUserName.setText(mAlarmBoxDevice.getUserName());
                mPassword.setText(mAlarmBoxDevice.getPassWord());

                // The before-edit name and serial come from the intent, not from the record, and
                // they are what validate compares against.
                mPreBoxName = getIntent().getStringExtra("name");
                mPreSn = getIntent().getStringExtra("sn");

                mAlarmSwitch.setSelected(mAlarmBoxDevice.isAlarm());
                mStartPreviewText.setText(R.string.device_function_edit_save_and_login);
                break;
            case 1:
                // Add (1): wired devices start with every field empty. Other devices get "admin"
                // as the user name and the alarm switch on.
                if(isWiredAlarmDevice()){
                mUserName.setText("");
                mBoxName.setText("");
                mSN.setText("");
                mPassword.setText("");
                }else{
                    mUserName.setText("admin");
                    mAlarmSwitch.setSelected(true);
                }
                    mStartPreviewText.setText(R.string.common_confirm);
                break;
            default:
                //do nothing
                break;
        }
    }

    /**
     * cursor to location of edit view
     */
    private void initCursorLocation() {
        // set cursor to end of edit text
        mBoxName.setSelection(mBoxName.getText().toString().trim().length());
        // Each focus listener moves the cursor to the end of the trimmed text. For "Box 1"
        // followed by two spaces, the trimmed length is 5, so the cursor lands before the two
        // trailing spaces.
        mBoxName.setOnFocusChangeEXListener(new ClearPasswordEditText.IFocusChangeListener() {
            @Override
            public void onClearPasswordEditTextFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mBoxName.setSelection(mBoxName.getText().toString().trim().length());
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
                    mPassword.setSelection(mPassword.getText().toString().trim().length());
                }
            }
        });
    }

    /**
     * get an AlarmBox config
     * @param id
     * @return
     */
    private AlarmBoxDevice getAlarmBoxById(int id) {
        // Casts whatever record has this id to AlarmBoxDevice, so the id must refer to an
        // alarm-box entry.
        return (AlarmBoxDevice) DeviceManager.instance().getDeviceByID(id);
    }

    /**
     * Asks for the camera permission. Only when it is granted does it open CaptureActivity with
     * request code 124; onActivityResult turns that result into the serial. Denial and closing do
     * nothing.
     */
    public void onTDCodeClick(View view){
        HiPermission.create(this).checkSinglePermission(Manifest.permission.CAMERA, new PermissionCallback() {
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

    /**
     * check param
     *
     * @return
     */
    private boolean validate() {
        // Checks run in a fixed order and stop at the first failure. Each failure shows a toast,
        // focuses the offending field and returns false, which blocks saving.
        if (mBoxName.getText().toString().trim().length() == 0) {
            showToastInfo(R.string.dev_msg_name_null, Toast.LENGTH_SHORT);
            mBoxName.requestFocus();
            return false;
        }
        // The trimmed name must pass StringHelper.stringFilter; the allowed characters are defined
        // by that helper.
        if (!StringHelper.stringFilter(mBoxName.getText().toString().trim())) {
            showToastInfo(R.string.common_name_invalid, Toast.LENGTH_SHORT);
            mBoxName.requestFocus();
            return false;
        }
        // The limit counts characters of the trimmed name: 80 passes, 81 fails.
        if (mBoxName.getText().toString().trim().length() > 80) {
            showToastInfo(R.string.remote_chn_chn_name_too_long, Toast.LENGTH_SHORT);
            mBoxName.requestFocus();
            return false;
        }
        // Duplicate names are looked up against types 2 and 3 only when the name differs from
        // mPreBoxName, so an unchanged name in edit mode does not collide with its own record. In
        // add mode mPreBoxName starts null, so the lookup always runs.
        if (!(mBoxName.getText().toString().trim().equals(mPreBoxName))) {
            if (DeviceManager.instance().isNameExist(mBoxName.getText().toString().trim(), 2)) {
                showToastInfo(R.string.dev_msg_dev_exsit, Toast.LENGTH_SHORT);
                mBoxName.requestFocus();
                return false;

            } else if (DeviceManager.instance().isNameExist(mBoxName.getText().toString().trim(), 3)) {
                showToastInfo(R.string.dev_msg_dev_exsit, Toast.LENGTH_SHORT);
                mBoxName.requestFocus();
                return false;
            }
        }

        // getIP returns null for modes outside 0, 4 and 5, and this check reports that as an empty
        // serial. Returning here also keeps the equals call below from running on null.
        if (TextUtils.isEmpty(getIP(mType))) {
            showToastInfo(R.string.dev_msg_sn_null, Toast.LENGTH_SHORT);
            mSN.requestFocus();
            return false;
        }

        // A serial that differs from mPreSn is rejected if any type 2 or 3 record already uses it
        // with port "0" or "37777". In mode 5 the serial row is hidden, so no focus is requested
        // there.
        if (!(getIP(mType).equals(mPreSn))) {
            if (DeviceManager.instance().isDevExist(getIP(mType), "0", 2)
                    || DeviceManager.instance().isDevExist(getIP(mType), "37777", 2)
                    || DeviceManager.instance().isDevExist(getIP(mType), "0", 3)
                    || DeviceManager.instance().isDevExist(getIP(mType), "37777", 3)) {
                if (mType == 5)
                    showToastInfo(getString(R.string.dev_msg_dev_exsit), Toast.LENGTH_SHORT);
                else {
                    showToastInfo(R.string.dev_msg_dev_exsit, Toast.LENGTH_SHORT);
                    mSN.requestFocus();
                }
                return false;
            }

        }

        // For wired devices the caller has already written "admin" plus the password into this
        // field, so these checks see that combined value.
        if (mUserName.getText().toString().trim().length() == 0) {
            showToastInfo(R.string.dev_msg_username_null, Toast.LENGTH_SHORT);
            mUserName.requestFocus();
            return false;
        }
        if (!StringHelper.stringFilter(mUserName.getText().toString().trim())) {
            showToastInfo(R.string.dev_msg_username_invalid, Toast.LENGTH_SHORT);
            mUserName.requestFocus();
            return false;
        }

        // Fails when the trimmed password is longer than 32 UTF-8 bytes; an empty password passes.
        if (!checkPasswordLen()) {
            showToastInfo(R.string.dev_msg_password_invalid, Toast.LENGTH_SHORT);
            mPassword.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Requires the Wi-Fi network state to be CONNECTED and shows a toast otherwise. Only the
     * next-button path calls it, after validate.
     */
    private boolean checkWIFI() {
        ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() != NetworkInfo.State.CONNECTED) {
            showToastInfo(R.string.smartconfig_msg_no_wifi, Toast.LENGTH_SHORT);
            return false;
        }
        return true;

    }

    /**
     * 判断密码长度是否合法
     *
     * @return
     */
    private boolean checkPasswordLen() {
        boolean result = true;
        try {
            // Counts UTF-8 bytes, not characters. 32 ASCII characters pass, but 11 characters of
            // three bytes each make 33 bytes and fail.
            byte psdBuffer[] = mPassword.getText().toString().trim().getBytes("utf-8");
            if (psdBuffer.length > 32) {
                result = false;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        // The title back button goes through exit, so the unsaved-input warning applies there as
        // well as to the hardware back key.
        int id = v.getId();
        if (id == R.id.title_left_image) {
            	exit();

        } else if (id == R.id.device_delete) {
                // Delete asks for confirmation in a dialog that cannot be cancelled by touching
                // outside it; only the positive button starts any work.
                CommonAlertDialog.Builder localBuilder = new CommonAlertDialog.Builder(this);
                localBuilder.setMessage(R.string.device_delete_push_cancel)
                        .setCancelable(false)
                        .setPositiveButton(R.string.common_title_del, new CommonAlertDialog.OnClickListener() {

                            @Override
                            public void onClick(CommonAlertDialog dialog, int id) {
                                showProgressDialog(R.string.common_msg_connecting, false);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs off the UI thread. It reloads the record by
                                        // mDeviceId and cancels push first if alarm is on, which
                                        // needs a login handle. It then removes the record, its
                                        // alarm parts and its messages; the last two are keyed by
                                        // the serial stored in ip.
                                        final AlarmBoxDevice mCurAlarmBox = (AlarmBoxDevice) DeviceManager.instance().getDeviceByID(mDeviceId);
                                        if (mCurAlarmBox.isAlarm()) {
                                            LoginHandle loginHandle = LoginModule.instance().getLoginHandle(mCurAlarmBox);
                                            stopPush(mCurAlarmBox, loginHandle.handle);
                                        }
                                        DeviceManager.instance().delDeviceById(mCurAlarmBox.getId());
                                        AlarmPartManager.instance().delAllAlarmPart(mCurAlarmBox.getIp());
                                        MessagesManager.instance().deleteMessageByDeviceSN(mCurAlarmBox.getIp());
                                        // The preference files are cleared and the screen finished
                                        // back on the UI thread, only after the database work has
                                        // completed.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                deleteRelativeSharePreference(mCurAlarmBox.getIp());
                                                hideProgressDialog();
                                                finish();
                                            }
                                        });
                                    }
                                }).start();
                            }
                        }).setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(CommonAlertDialog dialog, int id) {
                        dialog.dismiss();
                    }
                }).show();

        } else if (id == R.id.next_btn) {
                // The form and a Wi-Fi connection must both pass before anything is stored on the
                // next-button path.
                if (validate()  && checkWIFI()) {
                    //加入第一步保存设备
                    AlarmBoxDevice alarmBoxDevice = createAlarmBox();
                    // Inserts only when no type 2 record with this serial and port "0" exists.
                    // Otherwise the click does nothing more.
                    if (!DeviceManager.instance().isDevExist(getIP(mType), String.valueOf(0), 2)) {
                        DeviceManager.instance().addDevice(alarmBoxDevice);
                        EventBus.getDefault().post(new AlarmboxEvent(""));
                        // The "devices" sequence is read right after the insert and used as the
                        // new id. It gets one video channel and 20 alarm-out channels; a value of
                        // -1 skips both.
                        int deviceId = DBHelper.instance().getSequence("devices");
                        if (deviceId != -1) {
                            ChannelManager.instance().insertChannelsByDid(deviceId, 1, getString(R.string.remote_chn_num));
                            AlarmChannelManager.instance().insertAlarmChannelByDev(deviceId, 20, getString(R.string.fun_alarm_out));
                        }
                        // Reloaded by serial so the object passed on carries the id assigned by
                        // the store, which gotoAlarmBoxPage returns in its result.
                        AlarmBoxDevice alarmBoxDevice1 = (AlarmBoxDevice) DeviceManager.instance().getDeviceBySN(alarmBoxDevice.getIp());
                        gotoAlarmBoxPage(alarmBoxDevice1);
                    }
                }
        } else if (id == R.id.title_right_image || id == R.id.preview_btn) {
                // Wired devices get the user-name field overwritten with "admin" plus the password
                // before validation; for example, password 1234 gives admin1234.
                if (isWiredAlarmDevice()){
                    mUserName.setText("admin" +mPassword.getText().toString().trim());
                }
                if(isWiredAlarmDevice()){
                }else{
                    mSN.getText().toString().trim().toUpperCase(Locale.US);
                }
                // login runs only after every validate check passes.
                if (validate()){
                    login();
                }

        } else if (id == R.id.alarmbox_check) {
                // In edit mode the switch mirrors the device's real subscription, so it changes
                // only after a successful push call. In add mode it only flips the displayed
                // state.
                if(mAction == 0){
                    showProgressDialog(R.string.common_msg_connecting,false);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Loads the stored record and logs in. A handle of 0 means the login
                            // failed, and its error code is turned into a message.
                            final AlarmBoxDevice device = (AlarmBoxDevice) DeviceManager.instance().getDeviceByID(mEditDeviceId);
                            LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
                            if(loginHandle.handle == 0){
                                String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(AlarmBoxDetailActivity.this, loginHandle.errorCode, "");
                                showToastInfo(errorInfo, Toast.LENGTH_SHORT);
                                runOnUiThread( new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgressDialog();
                                    }
                                });
                                return;
                            }
                            boolean state;
                            // The current selection decides the request: on means cancel the
                            // subscription, off means subscribe.
                            if(mAlarmSwitch.isSelected() ){
                                state = stopPush(device, loginHandle.handle);
                            }else{
                                state = startPush(device, loginHandle.handle);
                            }
                            // The switch flips on the UI thread only when the push call succeeded.
                            // On failure only the dialog is hidden; the push methods have already
                            // shown their own toast.
                            if(state){
                                runOnUiThread( new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgressDialog();
                                        mAlarmSwitch.setSelected(!mAlarmSwitch.isSelected());
                                    }
                                });
                            }else{
                                runOnUiThread( new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgressDialog();
                                    }
                                });
                            }
                        }
                    }).start();
                }else{
                    mAlarmSwitch.setSelected(!mAlarmSwitch.isSelected());
                }
        }

    }

    /**
     * Clears the three per-device preference files whose names end in the serial. apply writes in
     * the background, so finishing the screen does not wait for the disk.
     */
    private void deleteRelativeSharePreference(String ip) {

        //areas
        SharedPreferences sp = getSharedPreferences("WIRED_ALARM_DEVICE_AREA_" +ip, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.apply();

        //zone
        sp = getSharedPreferences("WIRED_ALARM_DEVICE_ZONE_" + ip, MODE_PRIVATE);
        editor = sp.edit();
        editor.clear();
        editor.apply();

        //pgm
        sp = getSharedPreferences("WIRED_ALARM_DEVICE_PGM_" + ip, MODE_PRIVATE);
        editor = sp.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Used after the next button inserts a device. It logs in on a worker thread, and on failure
     * deletes the new record so a failed add leaves nothing stored. A null device does nothing.
     */
    private void gotoAlarmBoxPage(final AlarmBoxDevice mDevice){
		if(mDevice != null) {
            showProgressDialog(getString(R.string.common_msg_wait), false);
            new Thread() {
			  @Override
			  public void run() {
				  final LoginHandle loginHandle = LoginModule.instance().getLoginHandle(mDevice);
				  // A handle of 0 means a failed login; the record is dropped before the error is
				  // shown.
				  if (loginHandle.handle == 0) {
					  DeviceManager.instance().delDeviceById(mDevice.getId());
                    runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// The error code picks the message. The first group shows the
							// remaining-attempts text when leftLogTimes is 1 to 5, and the
							// provider's text for the code otherwise. The next group shows the
							// lock message, and 199 and 220 show their own login-mode messages.
							// Any other code becomes a toast.
							switch (loginHandle.errorCode) {

								case -2147483548:
								case -2147483547:
								case -2147483531:
								case 201:
								case 202:
								case 217:
								{
									if (loginHandle.leftLogTimes > 0 && loginHandle.leftLogTimes <= 5) {
										// The format string receives the remaining count twice;
										// with three attempts left, both arguments are 3.
										String tag = String.format(AlarmBoxDetailActivity.this.getResources().getString(R.string.device_add_login_error_count), loginHandle.leftLogTimes, loginHandle.leftLogTimes);
										new CommonAlertDialog.Builder(AlarmBoxDetailActivity.this)
													.setMessage(tag)
													.setPositiveButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnClickListener() {

														@Override
														public void onClick(CommonAlertDialog dialog, int which) {
															dialog.dismiss();
														}
													}
													).show();
										} else {
											String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(AlarmBoxDetailActivity.this, loginHandle.errorCode, "");
											new CommonAlertDialog.Builder(AlarmBoxDetailActivity.this)
													.setMessage(errorInfo)
													.setPositiveButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnClickListener() {

														@Override
														public void onClick(CommonAlertDialog dialog, int which) {
															dialog.dismiss();
														}
													}
													).show();
										}
								}
								break;
								case -2147483544: // 该用户被锁定
								case 205:
								{
                                    new CommonAlertDialog.Builder(AlarmBoxDetailActivity.this)
                                            .setMessage(R.string.device_add_lock_tag)
                                            .setPositiveButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {

                                                @Override
                                                public void onClick(CommonAlertDialog dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }
                                            ).show();
                                }
                                break;
                                case 199:
                                {
                                    new CommonAlertDialog.Builder(AlarmBoxDetailActivity.this)
                                            .setMessage(R.string.gx_login_with_safe_mode_fail)
                                            .setNegativeButton(
                                                    R.string.device_add_kown_tag, new CommonAlertDialog.OnClickListener() {
                                                        @Override
                                                        public void onClick(CommonAlertDialog dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    }
                                            ).show(true);
                                }
                                break;
                                case 220:
                                {
                                    new CommonAlertDialog.Builder(AlarmBoxDetailActivity.this)
                                            .setMessage(R.string.gx_login_with_compatible_mode_fail)
                                            .setNegativeButton(
                                                    R.string.device_add_kown_tag,
                                                    new CommonAlertDialog.OnClickListener() {

                                                        @Override
                                                        public void onClick(CommonAlertDialog dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    }
                                            )
                                            .show(true);
                                }
                                break;
                                default: {
                                    String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(AlarmBoxDetailActivity.this, loginHandle.errorCode, "");
                                    showToastInfo(errorInfo, Toast.LENGTH_SHORT);
                                }

							}
						}
					});
                      hideProgressDialog();

                  } else {

					  // On success the device's alarm parts are fetched over the open handle and
					  // stored if any come back. The screen then finishes with result 101 and the
					  // new id as "box_id".
					  ArrayList<AlarmPart> list = AlarmBoxHelper.getAlarmPartList(AlarmBoxDetailActivity.this, loginHandle, mDevice);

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
     * 根据界面输入创建报警盒设备
     * @return
     */
    private AlarmBoxDevice createAlarmBox (){
        // Builds an unsaved record from the form for the next-button path. The random UUID, type
        // 2, deviceType 0 and port "37777" are fixed; the id is assigned later by the store.
        AlarmBoxDevice alarmBox = new AlarmBoxDevice();

        UUID uid = UUID.randomUUID();
        alarmBox.setUid(uid.toString().trim());
        alarmBox.setType(2);
        alarmBox.setDeviceName(mBoxName.getText().toString().trim());
        alarmBox.setIp(getIP(mType));
        alarmBox.setDeviceType(0);
        if(isWiredAlarmDevice()){
            // Wired devices get "admin" plus the password as the user name, the same rule as in
            // login and addOrUpdateAlarmBox.
            alarmBox.setUserName("admin" + mPassword.getText().toString().trim());
        }else{
            alarmBox.setUserName(mUserName.getText().toString().trim());
        }
        alarmBox.setPassWord(mPassword.getText().toString().trim());
        alarmBox.setPort("37777");
        return alarmBox;
    }

    /**
     * Saves the form and confirms it with a device login on a worker thread. The record is kept or
     * updated only when login succeeds, and the screen then finishes with result 101.
     */
    private void login(){
        showProgressDialog(getString(R.string.common_msg_wait),false );
        new Thread(){
            @Override
            public void run() {
                LoginModule.instance().logOut(mDeviceId); //先登出旧的句柄
                final AlarmBoxDevice tempDevice;
                boolean add = false;
                // Without a stored record the form is inserted at once and mDeviceId is updated.
                // In edit mode the stored record is changed in memory only and written by
                // updateDevice after a successful login.
                if (mDeviceId == -1) {
                    add = true;
                    tempDevice =  addOrUpdateAlarmBox(false);

                }else{
                    tempDevice = (AlarmBoxDevice) DeviceManager.instance().getDeviceByID(mDeviceId);
                    tempDevice.setDeviceName(mBoxName.getText().toString().trim());
                    tempDevice.setIp(getIP(mType));
                    if(isWiredAlarmDevice()){
                        tempDevice.setUserName("admin" + mPassword.getText().toString().trim());
                    }else{
                        tempDevice.setUserName(mUserName.getText().toString().trim());
                    }
                    tempDevice.setPassWord(mPassword.getText().toString().trim());
                    // The registration mode from the intent is stored as deviceType, as
                    // addOrUpdateAlarmBox also does.
                    tempDevice.setDeviceType(mType);

                }
                final LoginHandle loginHandle = LoginModule.instance().getLoginHandle(tempDevice);
                // On failure, a record inserted above is deleted and mDeviceId reset to -1, so the
                // next attempt inserts again. An edited record stays as stored, because its
                // in-memory changes were never written.
                if(loginHandle.handle == 0){
                    if (add) {
                        DeviceManager.instance().delDeviceById(mDeviceId);
                        mDeviceId = -1;
                    }


                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Same grouping as in gotoAlarmBoxPage, except that codes 199 and 220
                            // fall through to the default toast here.
                            switch (loginHandle.errorCode) {
                                case -2147483548:
                                case -2147483547:
                                case -2147483531:
                                case 201:
                                case 202:
                                case 217:
                                {
                                if (loginHandle.leftLogTimes > 0 && loginHandle.leftLogTimes <= 5) {
                                    String tag = String.format(AlarmBoxDetailActivity.this.getResources().getString(R.string.device_add_login_error_count), loginHandle.leftLogTimes, loginHandle.leftLogTimes);
                                    new CommonAlertDialog.Builder(AlarmBoxDetailActivity.this)
                                            .setMessage(tag)
                                            .setPositiveButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnClickListener() {

                                                @Override
                                                public void onClick(CommonAlertDialog dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }
                                            ).show();
                                } else {
                                    String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(AlarmBoxDetailActivity.this, loginHandle.errorCode, "");
                                    new CommonAlertDialog.Builder(AlarmBoxDetailActivity.this)
                                            .setMessage(errorInfo)
                                            .setPositiveButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnClickListener() {

                                                @Override
                                                public void onClick(CommonAlertDialog dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }
                                            ).show();
                                }
                            }
                            break;
                            case -2147483544: // 该用户被锁定
                                case 205:
                            {
                                new CommonAlertDialog.Builder(AlarmBoxDetailActivity.this)
                                        .setMessage(R.string.device_add_lock_tag)
                                        .setPositiveButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {

                                            @Override
                                            public void onClick(CommonAlertDialog dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }
                                        ).show();
                            }

                            break;

                            default: {
                                String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(AlarmBoxDetailActivity.this, loginHandle.errorCode, "");
                                showToastInfo(errorInfo, Toast.LENGTH_SHORT);
                            }

                        }
                        }
                    });
                    hideProgressDialog();

                }else{
                    // Edit success writes the record. When the OEM module asks for sync and an
                    // account password is present, the record is also mirrored to the cloud with a
                    // 15,000 ms timeout.
                    if(mAction == 0) {
                        DeviceManager.instance().updateDevice(tempDevice);
                        String token = ProviderManager.getAccountProvider().getLoginPassword();
                        if (OEMMoudle.instance().isNeedSynchronize() && !TextUtils.isEmpty(token)) {
                            LocalDeviceToCloudEntity localDeviceToCloudEntity = new LocalDeviceToCloudEntity(ProviderManager.getAccountProvider().getShowUsername(), tempDevice.getDeviceType(),
                                    tempDevice.getType(), tempDevice.getIp(), tempDevice.getPort(), tempDevice.getUserName(), tempDevice.getPassWord(), tempDevice.getDeviceName(),
                                    tempDevice.getChannelCount(), tempDevice.getPreviewType(),
                                    tempDevice.getPlaybackType(), 0, "", "");
                            boolean result;
                            try {
                                // A false result stops here with a toast and leaves the screen
                                // open, although the local record has already been updated. A
                                // BusinessException is only logged, and the flow continues to the
                                // result.
                                result = ProviderManager.getSassProvider().modifyLocalDeviceFromCloud(localDeviceToCloudEntity, 15 * 1000);
                                LogHelper.d("blue", " modify result = " + result, null);
                                if (!result) {
                                    showToastInfo(R.string.emap_save_failed, Toast.LENGTH_SHORT);
                                    hideProgressDialog();
                                    return;
                                }
                            } catch (BusinessException e) {
                                e.printStackTrace();
                            }
                        }
                        gotoAlarmboxPage();
                    } else{
                        // Add success stores the alarm parts fetched over the open handle and
                        // turns on the device's NTP with the phone's time zone. Listeners are then
                        // told through an AlarmboxEvent, and the result carries the new mDeviceId.
                        ArrayList<AlarmPart> list = AlarmBoxHelper.getAlarmPartList(AlarmBoxDetailActivity.this, loginHandle, tempDevice);

                        if (list != null && list.size() > 0) {
                            AlarmPartManager.instance().insertAlarmPartList(list);
                        }
                        configNTP(loginHandle);
                        EventBus.getDefault().post(new AlarmboxEvent(""));
                        hideProgressDialog();
                        gotoAlarmboxPage();
                    }
                }

            }
        }.start();
    }

    /**
     * Reads the device's NTP config over the login handle, enables it with the zone from
     * getTimeZoneType, and writes it back. Reading first means the other NTP fields are written
     * back with the device's current values. Failures are only logged with the SDK's last error.
     */
    private void configNTP(LoginHandle loginHandle) {
        CFG_NTP_INFO stCfgs = new CFG_NTP_INFO();

		IN_GetNewDevConfig inParams = new IN_GetNewDevConfig();
        inParams.nChannelID = -1;
        inParams.nStrCommand = "NTP";
        OUT_GetNewDevConfig outParams = new OUT_GetNewDevConfig();
        outParams.outData = stCfgs;
        // A false return means the read failed, and nothing is written in that case.
        boolean ret = ConfigManager.instance().getNewDevConfig(loginHandle.handle, inParams, outParams);
        if (ret) {
			stCfgs.bEnable = true;
			stCfgs.emTimeZoneType = getTimeZoneType();
			IN_SetNewDevConfig inSetParams = new IN_SetNewDevConfig();
			inSetParams.nChannelID = -1;
			inSetParams.nCommand = "NTP";
			inSetParams.nCommandObject = stCfgs;
			OUT_SetNewDevConfig outSetParams = new OUT_SetNewDevConfig();
			if (ConfigManager.instance().setNewDevConfig(loginHandle.handle, inSetParams, outSetParams)) {
				LogHelper.i("info","ntp ok", null);
			} else {
                LogHelper.i("info","error2:" + INetSDK.GetLastError(), null);
			}
		} else {
            LogHelper.i("info","error1:" + INetSDK.GetLastError(), null);
		}
	}

    /**
     * @return 时区类型
     */
    @SuppressWarnings("unused")
    private int getTimeZoneType() {
        // Maps the default zone's raw offset, in seconds, to the device's zone index; the raw
        // offset ignores daylight saving. For example, UTC+8 gives 28,800,000 ms, which is 28,800
        // s and index 13. UTC+5:30 gives 19,800 s and index 8.
        int type = -1;
        int rawOffset = TimeZone.getDefault().getRawOffset();
        int tmptype = rawOffset / 1000;
        // Negative offsets map to indexes 20 to 32, positive ones to 1 to 19, and 0 stays 0. Any
        // offset not listed, such as 30,600 s, returns -1.
        switch (tmptype) {
            case -43200:
                type = 32;
                break;

            case -39600:
                type = 31;
                break;

            case -36000:
                type = 30;
                break;

            case -32400:
                type = 29;
                break;

            case -28800:
                type = 28;
                break;

            case -25200:
                type = 27;
                break;

            case -21600:
                type = 26;
                break;

            case -18000:
                type = 25;
                break;

            case -14400:
                type = 24;
                break;

            case -12600:
                type = 23;
                break;

            case -10800:
                type = 22;
                break;

            case -7200:
                type = 21;
                break;

            case -3600:
                type = 20;
                break;

            case 0:
                type = 0;
                break;

            case 3600:
                type = 1;
                break;

            case 7200:
                type = 2;
                break;

            case 10800:
                type = 3;
                break;

            case 12600:
                type = 4;
                break;

            case 14400:
                type = 5;
                break;

            case 16200:
                type = 6;
                break;

            case 18000:
                type = 7;
                break;

            case 19800:
                type = 8;
                break;

            case 20700:
                type = 9;
                break;

            case 21600:
                type = 10;
                break;

            case 23400:
                type = 11;
                break;

            case 25200:
                type = 12;
                break;

            case 28800:
                type = 13;
                break;

            case 32400:
                type = 14;
                break;

            case 34200:
                type = 15;
                break;

            case 36000:
                type = 16;
                break;

            case 39600:
                type = 17;
                break;

            case 43200:
                type = 18;
                break;

            case 46800:
                type = 19;
                break;

            default:
                //do nothing
                break;
        }
        return type;
    }

    /**
     * @param deviceType
     * @return IP
     */
    private String getIP(int deviceType) {
        // Only modes 0, 4 and 5 carry a serial. It is trimmed and upper-cased with Locale.US, so "
        // ab12cd " becomes "AB12CD" whatever the phone's language. Every other mode returns null.
        String ip = null;
        switch (deviceType) {
            case 0:
            case 4:
            case 5:
                ip = mSN.getText().toString().trim().toUpperCase(Locale.US);

                break;
            default:
                //do nothing
                break;
        }
        return ip;
    }

    /**
     * @param needEdit true 为编辑，false 为新增
     */
    private AlarmBoxDevice addOrUpdateAlarmBox(boolean needEdit) {
        // needEdit true updates the record at mEditDeviceId; false builds a new one with a random
        // UUID. Both cases set port "37777", type 3 for wired or 2 otherwise, the trimmed name,
        // the upper-cased serial, mType and the credentials.
        AlarmBoxDevice device = null;
        if(needEdit){
            device = (AlarmBoxDevice) DeviceManager.instance().getDeviceByID(mEditDeviceId);
        }else{
            device = new AlarmBoxDevice();
            UUID uid = UUID.randomUUID();
            device.setUid(uid.toString().trim());
        }
            device.setPort("37777");
        if(isWiredAlarmDevice()){
            device.setType(3);
        }else{
            device.setType(2);
        }

            device.setDeviceName(mBoxName.getText().toString().trim());
            device.setIp(mSN.getText().toString().trim().toUpperCase(Locale.US));
        // Here deviceType holds the registration mode, whereas createAlarmBox fixes it to 0.
        device.setDeviceType(mType);
        if(isWiredAlarmDevice()){
            device.setUserName("admin" + mPassword.getText().toString().trim());
        }else{
            device.setUserName(mUserName.getText().toString().trim());
        }

            device.setPassWord(mPassword.getText().toString().trim());
            if(needEdit){
                DeviceManager.instance().updateDevice(device);
            }else{
                // A new record is inserted only if none has this serial, port and type; mDeviceId
                // then takes the "devices" sequence value as its id. Otherwise the record with the
                // same serial lends its id and is overwritten.
                if (!DeviceManager.instance().isDevExist(device.getIp(), device.getPort(), device.getType())) {
                    DeviceManager.instance().addDevice(device);
                    mDeviceId = DBHelper.instance().getSequence("devices");
                    device.setId(mDeviceId);
                } else {
                    Device tempDevice = DeviceManager.instance().getDeviceBySN(device.getIp());
                    // If that lookup finds nothing, nothing is stored and the returned device has
                    // no id set here.
                    if (tempDevice != null) {
                        device.setId(tempDevice.getId());
                        DeviceManager.instance().updateDevice(device);
                    }
                }

                // After an add, the saved name and serial become the baseline, so validating the
                // same input again does not report this record as its own duplicate.
                mPreBoxName = device.getDeviceName();
                mPreSn = device.getIp();
            }
        return device;
    }

    /**
     * Saves the form and applies the switch state in one step. Off saves with alarm false. On
     * saves and subscribes, except in edit mode when the alarm is already on and the name and
     * serial are unchanged, where it only saves. Returns false on a missing register id, a failed
     * login (which drops a newly added record) or a failed subscription.
     */
    private boolean startPush(boolean isChecked)  {
        boolean needEdit = false;
        if(mAction == 0){
            needEdit = true;
        } else{
            needEdit = false;
        }
        if(isChecked){
            if(mAction == 0 && DeviceManager.instance().getDeviceByID(mDeviceId).isAlarm() && mPreSn.equals(getIP(mType))&& mBoxName.getText().toString().trim().equals(mPreBoxName)) {//编辑，已开启告警，序列号和名称没改过
                Device device  = addOrUpdateAlarmBox(needEdit);
                device.setAlarm(true);
                DeviceManager.instance().updateDevice(device);
            }else{
                String registerId = ProviderManager.getDMSSMainProvider().getRegisterId();
                // Without a push register id no subscription is attempted and nothing is saved.
                if (registerId == null) {
                    LogHelper.d("push","\ufffd\ufffd\u0221RegisterID\u02a7\ufffd\ufffd", null);
                    showToastInfo(R.string.push_subscribe_failed, Toast.LENGTH_SHORT);
                    return false;
                }else{
                    Device device  = addOrUpdateAlarmBox(needEdit);
                    LogHelper.i("push","start login", null);
                    LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
                    if (loginHandle.handle == 0) {
                        if (!needEdit) {
                            DeviceManager.instance().delDeviceById(mDeviceId);
                            mDeviceId = -1;
                        }

                        String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(this, loginHandle.errorCode, "");
                        showToastInfo(errorInfo, Toast.LENGTH_SHORT);
                        return false;
                    } else{
                        LogHelper.i("push", "start push", null);
                        AlarmBoxHelper.getPushMap();
                        // Same event mask and mode 4 as the two-argument startPush below.
                        long eventType = 500654080L;
                        if( ProviderManager.getDMSSMainProvider().startPushAlarmCfg(loginHandle.handle,registerId, mAppID,eventType,4,device.getUid(), device.getDeviceName(),"" )){
                            device.setAlarm(true);
                            DeviceManager.instance().updateDevice(device);
                            // The login handle is released only after a successful subscription on
                            // this path.
                            LoginManager.instance().release(String.valueOf(mDeviceId));
                        }else{
                            // The failure is stored as well, so the record's alarm flag matches
                            // the device.
                            device.setAlarm(false);
                            DeviceManager.instance().updateDevice(device);
                            showToastInfo(R.string.push_push_failed, Toast.LENGTH_SHORT);
                            return false;
                        }
                    }
                }
            }
        }else{
            Device device  = addOrUpdateAlarmBox(needEdit);
            device.setAlarm(false);
            DeviceManager.instance().updateDevice(device);
        }
        return true;
    }

    /**
     * Subscribes an already logged-in device with mode 4 and the fixed event mask, using mAppID
     * and the device's uid and name. The alarm flag is stored as true on success and false on
     * failure. Returns false, with a toast, on failure or when no register id exists.
     */
    public boolean startPush(final AlarmBoxDevice device, long handle)  {
        String registerId = ProviderManager.getDMSSMainProvider().getRegisterId();

        if (registerId == null) {
            LogHelper.d("push","\ufffd\ufffd\u0221RegisterID\u02a7\ufffd\ufffd", null);
            showToastInfo(R.string.push_subscribe_failed, Toast.LENGTH_SHORT);
            return false;
        }else{

            LogHelper.i("push", "start push", null);
            long eventType = 500654080L;
            if( ProviderManager.getDMSSMainProvider().startPushAlarmCfg(handle,registerId, mAppID,eventType,4,device.getUid(), device.getDeviceName(),"" )){
                device.setAlarm(true);
                DeviceManager.instance().updateDevice(device);
            }else{
                device.setAlarm(false);
                DeviceManager.instance().updateDevice(device);
                showToastInfo(R.string.push_push_failed, Toast.LENGTH_SHORT);
                return false;
            }

        }

        return true;
    }


    /**
     * Sends the cancel request over an open handle, then releases the device's login. Only a
     * successful call clears and stores the alarm flag, so after a failure the record still shows
     * alarm on.
     */
    public boolean stopPush(final AlarmBoxDevice device, long handle)  {
        String registerId = ProviderManager.getDMSSMainProvider().getRegisterId();

        if (registerId == null) {
            LogHelper.d("push","\ufffd\ufffd\u0221RegisterID\u02a7\ufffd\ufffd", null);
            showToastInfo(R.string.push_subscribe_failed, Toast.LENGTH_SHORT);
            return false;
        }else{
            // 3: cancel push
            boolean bRet = ProviderManager.getDMSSMainProvider().startPushAlarmCfg(handle,registerId, mAppID,1000L,3,device.getUid(),device.getDeviceName(),"");
            // The release happens whether or not the cancel succeeded.
            LoginManager.instance().release(String.valueOf(device.getId()));
            if (!bRet) {
                showToastInfo(R.string.push_cancel_push_failed, Toast.LENGTH_SHORT);
                return false;
            }else{
                device.setAlarm(false);
                DeviceManager.instance().updateDevice(device);
            }
        }
        return true;
    }

    /**
     * Returns result 101 with the current mDeviceId as "box_id" and finishes, so callers must have
     * set mDeviceId to the stored record first.
     */
    private void gotoAlarmboxPage() {
        Intent intent = new Intent();
        intent.putExtra("box_id", mDeviceId);
        setResult(101, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 126 with result 101 hands back a device id and ends this screen with it. Request
        // 126 with RESULT_OK and a "deviceId" extra only updates mDeviceId, and the screen stays
        // open.
        if(requestCode == 126 && resultCode == 101) {
            mDeviceId = data.getIntExtra("deviceId", -1);
            gotoAlarmboxPage();
            this.finish();
        }

        else if(requestCode == 126 && resultCode == RESULT_OK && data.getExtras().containsKey("deviceId")) {
            mDeviceId = data.getIntExtra("deviceId", -1);
        }
        // Checked separately from the 126 branches. Request 124 is the scan started by
        // onTDCodeClick; its "result" text goes through AlarmBoxHelper.customSn before filling the
        // serial field. A non-empty value also clears any error shown on that field.
        if (resultCode == RESULT_OK && requestCode ==124) {
            Bundle bundle = data.getExtras();
            String sn = bundle.getString("result");
            sn = AlarmBoxHelper.customSn(sn);
            if (!TextUtils.isEmpty(sn)) {
                mSN.setError(null);
            }
            mSN.setText(sn);

        }

    }

}
