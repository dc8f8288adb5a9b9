/*
 * Collects a device's name, address or serial, port, credentials and stream choices, then either
 * stores it in the local device database after a trial login or hands it to DeviceDetailController
 * for cloud registration. onCreate reads the type and deviceType intent extras. For an add it
 * fills the form from extras; for an edit it fills it from the stored Device. setUIByDevType then
 * shows only the rows that mode needs. The save, preview and next buttons run validate or
 * validateByCloud, then connectDevice, connectWifiDevice or the controller, whose answers come
 * back through the IDeviceDetailView callbacks. Logins run on worker threads, and successful adds
 * end by setting result 101 with channel ids under gIds, or with previewType and deviceSN extras,
 * before finishing.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.devicemodule.R;
import com.mm.android.direct.cctv.devicemanager.minterface.IDeviceDetailView;
import com.mm.android.devicemodule.devicemanager_base.controller.DeviceDetailController;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.cloud.CloudDeviceTimeZoneActivity;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.account.ModifyPasswordActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;
import com.mm.android.mobilecommon.entity.LocalDeviceToCloudEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.AlarmChannelManager;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.db.DBHelper;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.mobilecommon.utils.StringHelper;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.cctv.chennelname.ChannelNameModule;
import com.mm.logic.utility.StringUtility;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

/**
 * Acts as the click listener for the title, preview, next, sync and password controls, and as the
 * IDeviceDetailView that DeviceDetailController reports cloud check and login results to.
 */
public class DeviceDetailActivity extends BaseMvpActivity implements View.OnClickListener, IDeviceDetailView {

    /**
     * Gets the shared two-entry adapter and the mPreSubTye selection in onCreate; the live-preview
     * row's dialog then changes mPreSubTye and the text label, not this spinner.
     */
    private Spinner mPreviewSpinner;

    /**
     * Shown only in mode 5, where it replaces the preview button and starts the Wi-Fi add path in
     * onClick.
     */
    private View mNextBtn;

    /**
     * Two labels: main stream at index 0 and extra stream at index 1. Both adapters and both
     * choice dialogs index into it with mPreSubTye and mPbSubType, so those indexes must stay 0 or
     * 1.
     */
    private String[] mSubTypes;

    private ClearPasswordEditText mNameView;

    private ClearPasswordEditText mAddressView;

    /**
     * Serial field. getIP and setIP use it instead of the address field for modes 0, 4 and 5, and
     * a QR scan result is written into it.
     */
    private TextView mSNView;

    /**
     * Port text. It may be blank in P2P modes, where DefaultPort is saved instead. setPortEditable
     * dims it to alpha 0.5, and validate treats any alpha other than 1.0 as an unchanged port.
     */
    private ClearPasswordEditText mPortView;

    private ClearPasswordEditText mUserNameView;

    private ClearPasswordEditText mPassWordView;

    private Spinner mPlayBackSpinner;

    /**
     * Same view as the playback row; mode 5 gives it the last-item background because the rows
     * below it are hidden.
     */
    private View mPlaybackTypeRow;

    /**
     * Mode label written by setUIByDevType; null text for an unknown mode.
     */
    private TextView registerModeText;

    private TextView portText;

    private TextView livePreviewText;

    private TextView playBackText;

    private View mPreviewBtn;

    private View mDevTypwRow;

    private View mPortRow;

    private View mSNRow;

    private View mAddressRow;

    /**
     * Clicking it opens ModifyPasswordActivity with mDeviceId.
     */
    private View mModifyDevPwdRow;

    /**
     * Save button. It must be bound by initTitle before setUIByDevType, which makes it invisible
     * in mode 5.
     */
    private ImageView title_right;

    /**
     * Values last loaded from or written to the database. validate compares the typed name,
     * address and port with them so a device being edited is not rejected as a duplicate of
     * itself. In add mode onCreate borrows three of them for the extras and then nulls them.
     */
    private String mPreName, mPreAddress, mPrePort;

    private String mPreUserName, mPrePassWord;

    /**
     * Preview stream index into mSubTypes (0 main, 1 extra), stored in Device.previewType
     * unchanged; defaults to the extra stream.
     */
    private int mPreSubTye = 1;

    /**
     * Playback stream index, 0-based, while Device.playbackType is 1-based. Saves write mPbSubType
     * + 1 and getEdit subtracts 1, so a stored 2 shows as index 1, the extra stream.
     */
    private int mPbSubType = 1;

    /**
     * Database id of the device, -1 until insertDevice stores one or an edit loads one. The
     * connect paths test -1 to choose between insert and update, and reset it to -1 when a fresh
     * insert fails to log in.
     */
    private int mDeviceId = -1;

    /**
     * Created by connectDevice and released by dismissDialog; other paths use the base class's
     * showProgressDialog instead.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Makes exit show the unsaved-device toast once: the first back press on a filled new form
     * warns, and the next one leaves.
     */
    private boolean notifyed = false;

    /**
     * Set with mProgressDialog in connectDevice and cleared by dismissDialog, so a second tap
     * cannot start another connect thread while one is running.
     */
    private boolean mIsShowing = false;

    /**
     * Lets only one stream choice dialog open at a time; the dialog's item click or cancel clears
     * it.
     */
    private boolean mIsAlertShow = false;

    /**
     * Connection mode read from the deviceType extra (default 3) and replaced by the stored value
     * on edit. Modes 0, 4 and 5 use the serial field and count as P2P, modes 1 and 2 use the
     * address with a DDNS hint, and mode 3 uses address and port.
     */
    private int mDeviceType = 0;

    /**
     * Flipped by tapping it. Its selected state decides in GoPreview whether a local copy is also
     * logged in, and getSynchronizedState reports it.
     */
    private ImageView mSynchronizeSwitch;

    /**
     * Hidden unless onCreate is in add mode with a non-empty account login password and a P2P
     * mode; GoPreview also checks that it is visible.
     */
    private View mSynchronizeView;

    /**
     * Created in initChildData with this activity as both context and view, so its callbacks land
     * in the methods at the end of this class.
     */
    private DeviceDetailController mDeviceDetailController;

    /**
     * Values of the type extra. mType flips from add to edit after a successful local add, so a
     * later save on the same screen updates instead of inserting.
     */
    public final static String TYPE_ADD = "add";

    public final static String TYPE_EDIT = "edit";

    private String mType;

    /**
     * Maximum trimmed name length, in characters, accepted by validate and validateByCloud.
     */
    private final static int NAME_LENGHT = 80;

    /**
     * validate accepts ports from 1 up to this value.
     */
    private final static int PORT_MAX = 65535;

    /**
     * Saved as the port for P2P modes with a blank port field, prefilled on add when the port
     * extra is empty, and always used by createDevice.
     */
    private static final String DefaultPort = "37777";

    /**
     * DDNS suffixes shown as the address hint for modes 1 and 2. setAddressHint clears the field
     * when it holds exactly one of them.
     */
    private static final String DAHUA_DDNS_HINT = ".dahuaddns.com";

    private static final String QUOCK_DDNS_HINT = ".quickddns.com";

    /**
     * Message code that mHandler reacts to.
     */
    private final int EDIT_OK = 1;

    // For P2P devices, the port is only editable for Oz devices
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case EDIT_OK:
                // Only modes 0 and 4 are affected. An Oz serial gets an editable port prefilled
                // with 35000; any other serial gets a cleared, dimmed port.
                if (mDeviceType != 4 && mDeviceType != 0) {
                    break;
                }
                if (Device.isOzDevice(mSNView.getText().toString().trim())) {
                    setPortEditable(true);
                    break;
                }
                setPortEditable(false);
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * When a DEVICE_PWD_MODIFY event carries this form's deviceId, the password field takes the
     * event's devPassword, so the next save writes that password and not the one loaded earlier.
     */
    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (event instanceof DMSSCommonEvent) {
            String code = event.getCode();
            if (DMSSCommonEvent.DEVICE_PWD_MODIFY.equalsIgnoreCase(code)) {
                Bundle bundle = ((DMSSCommonEvent) event).getBundle();
                int deviceId = bundle.getInt("deviceId");
                String newPwd = bundle.getString("devPassword");
                if (mDeviceId == deviceId) {
                    mPassWordView.setText(newPwd);
                }
            }
        }
    }

    /**
     * Leaves with RESULT_CANCELED. For a device not yet stored (mDeviceId -1) whose name, address
     * or serial, and user name are all filled, the first call only shows the no-preview toast and
     * returns; the following call leaves.
     */
    private void exit() {
        if (mDeviceId == -1) {
            boolean isSet = true;
            if (mNameView.getText().toString().length() <= 0) {
                isSet = false;
            }

            if (getIP(mDeviceType).length() <= 0) {
                isSet = false;
            }

            if (mPortView.getText().toString().length() <= 0) {
            }

            if (mUserNameView.getText().toString().length() <= 0) {
                isSet = false;
            }

            if (isSet && !notifyed) {
                notifyed = true;
                showToastInfo(R.string.dev_msg_no_preview, Toast.LENGTH_SHORT);
                return;
            }
        }
        // overridePendingTransition right after finish applies the backward slide to this exit.
        setResult(Activity.RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
    }

    /**
     * Back goes through exit so the unsaved-form toast can intercept it. super is not called for
     * back, so the screen closes only when exit calls finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Order matters. initChildData sets mType and mDeviceType, getViewElement binds every view the
     * later steps write to, and setUIByDevType runs after getEdit so an edit shows the stored
     * mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_module_device_edit);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initChildData();
        getViewElement();
        setAddressHint();

        // Add mode starts with user admin. A deviceName extra becomes name and serial, the name
        // extra (or else the device name) becomes the address, and the port extra or DefaultPort
        // fills the port. The borrowed pre-values are then nulled so validate checks the new
        // device against stored ones.
        if (mType.equals(TYPE_ADD)) {
            mUserNameView.setText("admin");
            mPreName = getIntent().getStringExtra("deviceName");
            mPrePort = getIntent().getStringExtra("port");
            mPreAddress = getIntent().getStringExtra("name");
            if (mPreName != null) {
                mNameView.setText(mPreName);
                mAddressView.setText(mPreAddress != null ? mPreAddress : mPreName);
                mSNView.setText(mPreName);
                mPortView.setText(TextUtils.isEmpty(mPrePort) ? DefaultPort : mPrePort);
                mPreName = null;
                mPrePort = null;
                mPreAddress = null;
            }

            // The sync option needs a signed-in account, judged by a non-empty login password, and
            // a P2P mode.
            String token = ProviderManager.getAccountProvider().getLoginPassword();
            if (!TextUtils.isEmpty(token) && (mDeviceType == 4 || mDeviceType == 0 || mDeviceType == 5)) {
                mSynchronizeView.setVisibility(View.VISIBLE);
            }
        } else if (mType.equals(TYPE_EDIT)) {

            // Edit mode: the id extra (default -1) becomes mDeviceId, and getEdit loads that
            // Device into the pre-values and the form.
            int id = getIntent().getIntExtra("id", -1);
            mDeviceId = id;
            getEdit(id);

            // The start button reads save-and-login in edit mode.
            TextView startPreviewText = (TextView) findViewById(R.id.start_preview_btn_text);
            startPreviewText.setText(R.string.device_function_edit_save_and_login);

            if (getIntent().getBooleanExtra("isDoorAccess", false)) {
                mModifyDevPwdRow.setVisibility(View.GONE);
            } else {
                mModifyDevPwdRow.setVisibility(View.GONE);
            }
        }

        setUIByDevType(mDeviceType);

        livePreviewText = (TextView) findViewById(R.id.live_preview_text);
        playBackText = (TextView) findViewById(R.id.play_back_text);

        // Both labels get a trailing colon appended to their layout text.
        TextView preview = (TextView) findViewById(R.id.text_preview);
        preview.setText(preview.getText() + ":");

        TextView playback = (TextView) findViewById(R.id.text_playback);
        playback.setText(playback.getText() + ":");

        String main = getString(R.string.dev_stream_main);
        String extra = getString(R.string.dev_stream_extra);

        // One adapter serves both spinners; each spinner and its label start at the loaded index,
        // e.g. a stored playbackType of 1 selects main.
        mSubTypes = new String[] { main, extra };
        ArrayAdapter<?> previewAdapter = new ArrayAdapter<Object>(this, android.R.layout.simple_spinner_item,
                mSubTypes);
        previewAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mPreviewSpinner.setAdapter(previewAdapter);
        mPreviewSpinner.setSelection(mPreSubTye);
        livePreviewText.setText(mSubTypes[mPreSubTye]);

        mPlayBackSpinner.setAdapter(previewAdapter);
        mPlayBackSpinner.setSelection(mPbSubType);
        playBackText.setText(mSubTypes[mPbSubType]);

        // Runs last so cursors are placed after all the text above has been loaded.
        initCursorLocation();

    }

    /**
     * All setup runs from onCreate through initChildData, getViewElement and the steps after them,
     * so these base-class hooks stay empty.
     */
    @Override
    protected void initLayout() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Must run before any view setup, because mType and mDeviceType decide the branches in
     * onCreate and getViewElement. A missing deviceType extra gives mode 3, the address-and-port
     * form.
     */
    private void initChildData() {
        mDeviceDetailController = new DeviceDetailController(this, this);
        mType = getIntent().getStringExtra("type");
        mDeviceType = getIntent().getIntExtra("deviceType", 3);
    }

    /**
     * Modes 1 and 2 get a DDNS suffix as the hint; other modes get a null hint. A field holding
     * only a suffix is cleared. On focus, an empty field receives the hint text with the cursor at
     * 0, so for mode 2 the user types the host name in front of the suffix.
     */
    private void setAddressHint() {
        String hint = null;
        switch (mDeviceType) {
        case 1:
            hint = QUOCK_DDNS_HINT;
            break;
        case 2:
            hint = DAHUA_DDNS_HINT;
            break;
        default:
            break;
        }
        mAddressView.setHint(hint);
        String addStr = mAddressView.getText().toString().trim();
        if (DAHUA_DDNS_HINT.equals(addStr) || QUOCK_DDNS_HINT.equals(addStr)) {
            mAddressView.setText("");
        }
        final String finalHint = hint;
        mAddressView.setOnFocusChangeEXListener(new ClearPasswordEditText.IFocusChangeListener() {
            @Override
            public void onClearPasswordEditTextFocusChange(View v, boolean hasFocus) {
                if (mAddressView.getText().toString().length() == 0 && hasFocus) {
                    mAddressView.setText(finalHint);
                    mAddressView.setSelection(0);
                }
            }
        });
    }

    /**
     * Asks for the camera permission through HiPermission and, only when it is granted, opens
     * CaptureActivity with request 124. The scan comes back through the last RESULT_OK branch of
     * onActivityResult.
     */
    public void onTDCodeClick(View view) {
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
                Intent openCameraIntent = new Intent(DeviceDetailActivity.this, CaptureActivity.class);
                startActivityForResult(openCameraIntent, 124);
            }
        });
    }

    /**
     * Stores a new Device built from the form, then adds channelCount channels and 20 alarm-out
     * channels under it. It is called from worker threads. It also updates the pre-values so a
     * following validate sees this device as itself. Any exception shows a database error dialog
     * on the UI thread, and that dialog finishes with RESULT_CANCELED.
     */
    private void insertDevice(int channelCount) {
        try {
            UUID uid = UUID.randomUUID();
            Device device = new Device();
            device.setType(0);
            device.setDeviceName(this.mNameView.getText().toString().trim());
            device.setIp(getIP(mDeviceType).toUpperCase(Locale.US));
            // A blank port in a P2P mode is saved as DefaultPort; e.g. mode 4 with an empty port
            // stores 37777.
            if (TextUtils.isEmpty(mPortView.getText().toString().trim()) && connectTypeP2p()) {
                device.setPort(DefaultPort);
            } else {
                device.setPort(mPortView.getText().toString().trim());
            }
            device.setUserName(mUserNameView.getText().toString().trim());
            device.setPassWord(mPassWordView.getText().toString().trim());
            device.setChannelCount(channelCount);
            device.setUid(uid.toString().trim());
            // Preview is stored as the index itself, and playback as the index plus one to match
            // the 1-based stored value.
            device.setPreviewType(mPreSubTye);
            device.setPlaybackType(mPbSubType + 1);
            device.setDeviceType(mDeviceType);

            DeviceManager.instance().addDevice(device);
            // The new row's id is read from the devices sequence right after addDevice. mDeviceId
            // and the child rows are set only when that id is not -1.
            int deviceId = DBHelper.instance().getSequence("devices");

            if (deviceId != -1) {
                mDeviceId = deviceId;
                ChannelManager.instance().insertChannelsByDid(deviceId, channelCount,
                        getString(R.string.remote_chn_num));
                AlarmChannelManager.instance().insertAlarmChannelByDev(deviceId, 20, getString(R.string.fun_alarm_out));
            }
            mPreName = device.getDeviceName();
            mPreAddress = device.getIp();
            mPrePort = device.getPort();
            mPreUserName = device.getUserName();
            mPrePassWord = device.getPassWord();
        } catch (Exception e) {
            e.printStackTrace();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new CommonAlertDialog.Builder(DeviceDetailActivity.this)
                            .setMessage(R.string.dev_insert_database_error)
                            .setPositiveButton(R.string.common_confirm, new CommonAlertDialog.OnClickListener() {
                                @Override
                                public void onClick(CommonAlertDialog dialog, int which) {
                                    dialog.dismiss();
                                    setResult(RESULT_CANCELED);
                                    finish();
                                }
                            }).show();
                }
            });
        }
    }

    /**
     * Sets each field's error to its current value before the base handling, so errors shown
     * before the change are applied again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        resertError();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Restores each field's error by re-setting its current value, which lets errors carry over a
     * configuration change.
     */
    private void resertError() {
        mNameView.setError(mNameView.getError());
        mAddressView.setError(mAddressView.getError());
        mPortView.setError(mPortView.getError());
        mUserNameView.setError(mUserNameView.getError());
        mPassWordView.setError(mPassWordView.getError());
    }

    /**
     * initTitle runs first because it binds the preview, next and save controls that
     * setUIByDevType later hides or shows. The playback and live-preview rows open single-choice
     * dialogs, and mIsAlertShow stops a double tap from opening two.
     */
    private void getViewElement() {
        initTitle();

        portText = ((TextView) this.findViewById(R.id.device_edit_port_title));

        mDevTypwRow = this.findViewById(R.id.register_mode_row);
        mPortRow = this.findViewById(R.id.port_row);
        mSNRow = this.findViewById(R.id.sn_row);
        mAddressRow = this.findViewById(R.id.address_row);

        mModifyDevPwdRow = this.findViewById(R.id.modify_password_row);
        mModifyDevPwdRow.setOnClickListener(this);
        mModifyDevPwdRow.setVisibility(View.GONE);

        mNameView = ((ClearPasswordEditText) this.findViewById(R.id.device_edit_name));

        mAddressView = ((ClearPasswordEditText) this.findViewById(R.id.device_edit_address));
        mSNView = ((TextView) this.findViewById(R.id.device_edit_sn));

        mPortView = ((ClearPasswordEditText) this.findViewById(R.id.device_edit_port));

        mUserNameView = ((ClearPasswordEditText) this.findViewById(R.id.device_edit_user_name));

        mPassWordView = ((ClearPasswordEditText) this.findViewById(R.id.device_edit_password));
        // The password field gets a show/hide eye control.
        mPassWordView.setNeedEye(true);
        mPreviewSpinner = ((Spinner) findViewById(R.id.spinner_preview));

        mPlayBackSpinner = ((Spinner) findViewById(R.id.spinner_play_back));

        mPlaybackTypeRow = this.findViewById(R.id.playback_row);
        View playbackType = this.findViewById(R.id.playback_row);
        playbackType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mIsAlertShow) {
                    return;
                } else {
                    mIsAlertShow = true;
                    playBackType();
                }
            }
        });

        registerModeText = ((TextView) findViewById(R.id.register_mode_text));

        View livePreviewRow = this.findViewById(R.id.live_preview_row);
        livePreviewRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mIsAlertShow) {
                    return;
                } else {
                    mIsAlertShow = true;
                    livePreviewType();
                }
            }
        });

        mSynchronizeView = findViewById(R.id.synchronize_local_row);
        mSynchronizeSwitch = (ImageView) findViewById(R.id.synchronize_local_switch);
        mSynchronizeSwitch.setOnClickListener(this);
        findViewById(R.id.synchronize_local_help).setOnClickListener(this);

    }

    /**
     * Puts each cursor at the end of its trimmed text now and every time the field gains focus.
     * The address field instead writes its hint into an empty field with the cursor at 0, as
     * setAddressHint does.
     */
    private void initCursorLocation() {
        mNameView.setSelection(mNameView.getText().toString().trim().length());
        mAddressView.setSelection(mAddressView.getText().toString().trim().length());

        mNameView.setOnFocusChangeEXListener(new ClearPasswordEditText.IFocusChangeListener() {
            @Override
            public void onClearPasswordEditTextFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mNameView.setSelection(mNameView.getText().toString().trim().length());
                }
            }
        });

        mAddressView.setOnFocusChangeEXListener(new ClearPasswordEditText.IFocusChangeListener() {
            @Override
            public void onClearPasswordEditTextFocusChange(View v, boolean hasFocus) {
                if (hasFocus && mAddressView.getText().toString().length() == 0) {
                    mAddressView.setText(mAddressView.getHint());
                    mAddressView.setSelection(0);
                } else if (hasFocus) {
                    mAddressView.setSelection(mAddressView.getText().toString().trim().length());
                }
            }
        });

        mPortView.setOnFocusChangeEXListener(new ClearPasswordEditText.IFocusChangeListener() {
            @Override
            public void onClearPasswordEditTextFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mPortView.setSelection(mPortView.getText().toString().trim().length());
                }
            }
        });

        mUserNameView.setOnFocusChangeEXListener(new ClearPasswordEditText.IFocusChangeListener() {
            @Override
            public void onClearPasswordEditTextFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mUserNameView.setSelection(mUserNameView.getText().toString().trim().length());
                }
            }
        });

        mPassWordView.setOnFocusChangeEXListener(new ClearPasswordEditText.IFocusChangeListener() {
            @Override
            public void onClearPasswordEditTextFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mPassWordView.setSelection(mPassWordView.getText().toString().trim().length());
                }
            }
        });
    }

    /**
     * The title is the name extra when present, otherwise the mode label. This runs from
     * getViewElement before getEdit, so mDeviceType here is still the value from the deviceType
     * extra.
     */
    private void initTitle() {
        ImageView title_left = (ImageView) this.findViewById(R.id.title_left_image);
        title_left.setBackgroundResource(R.drawable.title_manage_back_btn);
        title_left.setOnClickListener(this);

        TextView mTitleCenter = (TextView) findViewById(R.id.title_center);
        String titleName = getIntent().getStringExtra("name");
        if (titleName == null) {
            mTitleCenter.setText(getDeviceTypeString());
        } else {
            mTitleCenter.setText(titleName);
        }

        title_right = (ImageView) this.findViewById(R.id.title_right_image);
        title_right.setBackgroundResource(R.drawable.title_save_btn);
        title_right.setVisibility(View.VISIBLE);
        title_right.setOnClickListener(this);

        this.mPreviewBtn = this.findViewById(R.id.preview_btn);
        this.mPreviewBtn.setOnClickListener(this);
        this.mNextBtn = this.findViewById(R.id.next_btn);
        this.mNextBtn.setOnClickListener(this);
    }

    /**
     * Shows the rows each mode needs: 0 and 4 show the serial only, 1 and 2 the address only, 3
     * the address and port, and 5 hides them all and swaps preview and save for the next button.
     * It also sets mDeviceType, which onActivityResult relies on when a scan forces mode 0.
     */
    private void setUIByDevType(int devType) {
        mDeviceType = devType;
        String modeText = null;
        switch (devType) {
        case 0:
        case 4:
            mPortRow.setVisibility(View.GONE);
            mAddressRow.setVisibility(View.GONE);
            mSNRow.setVisibility(View.VISIBLE);
            modeText = getString(R.string.p_to_p);
            // A true flag extra replaces the P2P label with the add-device label;
            // getDeviceTypeString does the same for the title.
            if (getIntent().getBooleanExtra("flag", false)) {
                modeText = getString(R.string.dev_add_device);
            }
            break;
        case 1:
            mPortRow.setVisibility(View.GONE);
            mAddressRow.setVisibility(View.VISIBLE);
            mSNRow.setVisibility(View.GONE);
            modeText = getString(R.string.quick_ddns);
            break;
        case 2:
            mPortRow.setVisibility(View.GONE);
            mAddressRow.setVisibility(View.VISIBLE);
            mSNRow.setVisibility(View.GONE);
            modeText = getString(R.string.dahua_ddns);
            break;
        case 3:
            mPortRow.setVisibility(View.VISIBLE);
            mAddressRow.setVisibility(View.VISIBLE);
            mSNRow.setVisibility(View.GONE);
            modeText = getString(R.string.ip_domian);
            break;
        case 5: {
            mDevTypwRow.setVisibility(View.GONE);
            mPortRow.setVisibility(View.GONE);
            mAddressRow.setVisibility(View.GONE);
            mSNRow.setVisibility(View.GONE);

            // Mode 5 takes its serial from the devSN extra while the row stays hidden, because
            // getIP(5) and createDevice read the serial field.
            String sn = getIntent().getStringExtra("devSN");
            mSNView.setText(sn);

            title_right.setVisibility(View.INVISIBLE);
            mPreviewBtn.setVisibility(View.GONE);
            mNextBtn.setVisibility(View.VISIBLE);
            mPlaybackTypeRow.setBackgroundResource(R.drawable.table_last_item);

            modeText = getString(R.string.dev_type_smart_cinfig);
            break;
        }
        default:
            break;
        }
        registerModeText.setText(modeText);
    }

    /**
     * Editable sets the port to 35000, makes it focusable and restores full alpha. Not editable
     * clears the port, blocks focus and sets alpha 0.5 on field and label. validate reads that
     * alpha, so a dimmed port always counts as unchanged.
     */
    private void setPortEditable(boolean isEditable) {
        if (mPortView != null) {
            if (isEditable) {
                mPortView.setText("35000");
                mPortView.setFocusable(true);
                mPortView.setFocusableInTouchMode(true);
                mPortView.setAlpha(1.0f);
                portText.setAlpha(1.0f);
            } else {
                mPortView.setText("");
                mPortView.setFocusable(false);
                mPortView.setFocusableInTouchMode(false);
                mPortView.setAlpha(0.5f);
                portText.setAlpha(0.5f);
            }
        }
    }

    /**
     * Mode labels matching setUIByDevType, used for the title; returns null for a mode without a
     * case, so changes must be kept in step with that method.
     */
    private String getDeviceTypeString() {
        String deviceTypeText = null;
        switch (mDeviceType) {
        case 0:
        case 4:
            deviceTypeText = getString(R.string.p_to_p);
            if (getIntent().getBooleanExtra("flag", false)) {
                deviceTypeText = getString(R.string.dev_add_device);
            }
            break;
        case 1:
            deviceTypeText = getString(R.string.quick_ddns);
            break;
        case 2:
            deviceTypeText = getString(R.string.dahua_ddns);
            break;
        case 3:
            deviceTypeText = getString(R.string.ip_domian);
            break;
        case 5:
            deviceTypeText = getString(R.string.dev_type_smart_cinfig);
            break;
        default:
            break;
        }
        return deviceTypeText;
    }

    /**
     * Acts only while the dialog is showing. It then drops the reference and clears mIsShowing so
     * connectDevice can open a new one. It is called from worker threads and from onDestroy.
     */
    private void dismissDialog() {
        if ((this.mProgressDialog != null) && (this.mProgressDialog.isShowing())) {
            this.mProgressDialog.dismiss();
            this.mProgressDialog = null;
            this.mIsShowing = false;
        }
    }

    /**
     * Loads the stored device into the pre-values, turning the 1-based playback type into an index
     * (stored 1 gives 0, main). It replaces mDeviceType with the stored mode, then cancelEdit
     * pushes the values into the form.
     */
    private void getEdit(int id) {
        Device device = DeviceManager.instance().getDeviceByID(id);

        mPreAddress = device.getIp();
        mPrePort = device.getPort();
        mPreUserName = device.getUserName();
        mPrePassWord = device.getPassWord();
        mPreName = device.getDeviceName();

        mPreSubTye = device.getPreviewType();
        mPbSubType = device.getPlaybackType() - 1;
        mDeviceType = device.getDeviceType();
        cancelEdit();
    }

    /**
     * Clears all field errors and writes the pre-values into the form. setIP routes the address to
     * the serial or address field by mDeviceType, so the mode must be set before this runs.
     */
    private void cancelEdit() {
        mNameView.setError(null);
        mAddressView.setError(null);
        mPortView.setError(null);
        mUserNameView.setError(null);
        mPassWordView.setError(null);

        setIP(mDeviceType);
        mNameView.setText(mPreName);
        mPortView.setText(mPrePort);
        mUserNameView.setText(mPreUserName);
        mPassWordView.setText(mPrePassWord);
    }

    /**
     * Modes 0, 4 and 5 count as P2P: their port may stay blank, and DefaultPort is saved and
     * validated in its place.
     */
    private boolean connectTypeP2p() {
        return (mDeviceType == 4 || mDeviceType == 0 || mDeviceType == 5);
    }

    /**
     * Runs the trial login on a worker thread behind a non-cancelable progress dialog. A new
     * device is inserted first, while a stored one is reloaded and overwritten in memory from the
     * form. On failure a fresh row is deleted and the error shown. On success channel names are
     * refreshed, then edit mode updates the stored device and add mode returns channel ids with
     * result 101.
     */
    private void connectDevice() {
        if ((!mIsShowing)) {
            mProgressDialog = ProgressDialog.show(DeviceDetailActivity.this, getString(R.string.common_msg_wait),
                    getString(R.string.common_msg_connecting));

            mProgressDialog.setCancelable(false);
            mIsShowing = true;
            new Thread() {
                @Override
                public void run() {
                    // Drops any open session for this id before logging in again, so the login
                    // uses the values from the form.
                    LoginModule.instance().logOut(mDeviceId);
                    Device tempDevice = null;
                    boolean add = false;
                    if (mDeviceId == -1) {
                        add = true;
                        // New devices are inserted with one channel before the login, because the
                        // login needs a stored Device; mDeviceId is set by insertDevice.
                        insertDevice(1);
                        tempDevice = DeviceManager.instance().getDeviceByID(mDeviceId);
                    } else {
                        tempDevice = DeviceManager.instance().getDeviceByID(mDeviceId);
                        tempDevice.setDeviceName(mNameView.getText().toString().trim());
                        tempDevice.setIp(getIP(mDeviceType).toUpperCase(Locale.US));
                        if (TextUtils.isEmpty(mPortView.getText().toString().trim()) && connectTypeP2p()) {
                            tempDevice.setPort(DefaultPort);
                        } else {
                            tempDevice.setPort(mPortView.getText().toString().trim());
                        }

                        tempDevice.setUserName(mUserNameView.getText().toString().trim());
                        tempDevice.setPassWord(mPassWordView.getText().toString().trim());
                        tempDevice.setPreviewType(mPreSubTye);
                        tempDevice.setPlaybackType(mPbSubType + 1);
                        tempDevice.setDeviceType(mDeviceType);
                    }

                    final LoginHandle loginHandle = LoginModule.instance().getLoginHandle(tempDevice);
                    // A zero handle means the login failed, and errorCode tells why.
                    if (loginHandle.handle == 0) {
                        if (add) {
                            // Only a row inserted by this call is deleted; an edited device keeps
                            // its stored row, and the in-memory changes are not saved.
                            DeviceManager.instance().delDeviceById(mDeviceId);
                            mDeviceId = -1;
                        }
                        dismissDialog();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The first group of codes shows a remaining-attempts message when
                                // 1 to 5 attempts are left, otherwise the provider's error text.
                                // The second group shows a lock message, 199 and 220 have their
                                // own messages, and any other code becomes a toast.
                                switch (loginHandle.errorCode) {
                                case -2147483548:
                                case -2147483547:
                                case -2147483531:
                                case 201:
                                case 202:
                                case 217: {
                                    // The count is passed twice to the format string; e.g. 3
                                    // remaining attempts fills both placeholders with 3.
                                    if (loginHandle.leftLogTimes > 0 && loginHandle.leftLogTimes <= 5) {
                                        String tag = String.format(getResources().getString(
                                                R.string.device_add_login_error_count), loginHandle.leftLogTimes,
                                                loginHandle.leftLogTimes);
                                        new CommonAlertDialog.Builder(DeviceDetailActivity.this).setMessage(tag)
                                                .setNegativeButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnClickListener() {
                                                    @Override
                                                    public void onClick(CommonAlertDialog dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                }).show();
                                        break;
                                    }
                                    String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(
                                            DeviceDetailActivity.this, loginHandle.errorCode, "");
                                    new CommonAlertDialog.Builder(DeviceDetailActivity.this).setMessage(errorInfo)
                                            .setNegativeButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnClickListener() {
                                                @Override
                                                public void onClick(CommonAlertDialog dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).show();
                                    break;
                                }
                                case -2147483544:
                                case 205:
                                    new CommonAlertDialog.Builder(DeviceDetailActivity.this)
                                            .setMessage(R.string.device_add_lock_tag)
                                            .setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                                                @Override
                                                public void onClick(CommonAlertDialog dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).setCancelable(false).show();
                                    break;
                                case 199: {
                                    new CommonAlertDialog.Builder(DeviceDetailActivity.this).setMessage(R.string.gx_login_with_safe_mode_fail)
                                            .setNegativeButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnClickListener() {
                                                @Override
                                                public void onClick(CommonAlertDialog dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).show(true);
                                    break;
                                }
                                case 220: {
                                    new CommonAlertDialog.Builder(DeviceDetailActivity.this).setMessage(R.string.gx_login_with_compatible_mode_fail)
                                            .setNegativeButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnClickListener() {
                                                @Override
                                                public void onClick(CommonAlertDialog dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).show(true);
                                    break;
                                }
                                default:
                                    String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(
                                            DeviceDetailActivity.this, loginHandle.errorCode, "");
                                    showToastInfo(errorInfo, Toast.LENGTH_SHORT);
                                    break;
                                }
                            }
                        });
                    } else {
                        List<String> channelNames = new ArrayList<>();
                        // Channel names are written only when the fetch returns 0; otherwise the
                        // channel rows keep the names they already have.
                        int ret = ChannelNameModule.instance().getChannelNames(loginHandle, -1, channelNames);
                        if (ret == 0) {
                            ChannelManager.instance().updateChannelNames(mDeviceId,
                                    channelNames.toArray(new String[channelNames.size()]));
                        }
                        // Edit mode saves the form values. When the OEM module asks for sync and
                        // an account is signed in, the cloud copy is also updated with a 15 second
                        // timeout. A false result toasts and stops without finishing. A
                        // BusinessException is only printed, and the screen still closes.
                        if (mType.equals(TYPE_EDIT)) {
                            DeviceManager.instance().updateDevice(tempDevice);
                            String token = ProviderManager.getAccountProvider().getLoginPassword();
                            if (OEMMoudle.instance().isNeedSynchronize() && (!TextUtils.isEmpty(token))) {
                                LocalDeviceToCloudEntity localDeviceToCloudEntity = new LocalDeviceToCloudEntity(
                                        ProviderManager.getAccountProvider().getShowUsername(),
                                        tempDevice.getDeviceType(), tempDevice.getType(), tempDevice.getIp(),
                                        tempDevice.getPort(), tempDevice.getUserName(), tempDevice.getPassWord(),
                                        tempDevice.getDeviceName(), tempDevice.getChannelCount(),
                                        tempDevice.getPreviewType(), tempDevice.getPlaybackType(), 0, "", "");
                                try {
                                    boolean result = ProviderManager.getSassProvider().modifyLocalDeviceFromCloud(
                                            localDeviceToCloudEntity, 15 * 1000);
                                    LogHelper.d("blue", " modify result = " + result, null);
                                    if (!result) {
                                        showToastInfo(R.string.emap_save_failed, Toast.LENGTH_SHORT);
                                        dismissDialog();
                                        return;
                                    }
                                } catch (BusinessException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The progress dialog is still open here; onDestroy closes it through
                            // dismissDialog.
                            finish();
                        } else {
                            // After a successful add, mType becomes edit, and the screen returns
                            // the device's channel ids under gIds with result 101.
                            mType = TYPE_EDIT;
                            ArrayList<Integer> channelId = new ArrayList<>();
                            List<Channel> channels = ChannelManager.instance().getNormalChannelsByDid(mDeviceId);
                            for (Channel channel : channels) {
                                channelId.add(channel.getId());
                            }

                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putIntegerArrayList("gIds", channelId);
                            intent.putExtras(bundle);
                            setResult(101, intent);
                            finish();
                            dismissDialog();
                        }
                    }
                }
            }.start();
        }

    }

    /**
     * Mode 5 add path, run on the UI thread. It returns quietly if a device with this serial and
     * DefaultPort exists. Otherwise it stores the device with one channel and 20 alarm-out
     * channels, reloads it by serial so it carries its id, and hands it to startPreview.
     */
    private void connectWifiDevice() {
        Device device = createDevice();
        if (DeviceManager.instance().isDevExist(getIP(5), String.valueOf(DefaultPort), 0)) {
            return;
        }
        DeviceManager.instance().addDevice(device);
        int deviceId = DBHelper.instance().getSequence("devices");
        if (deviceId != -1) {
            ChannelManager.instance().insertChannelsByDid(deviceId, 1, getString(R.string.remote_chn_num));
            AlarmChannelManager.instance().insertAlarmChannelByDev(deviceId, 20, getString(R.string.fun_alarm_out));
        }
        // createDevice put the serial in the ip field, so looking the device up by serial with
        // getIp finds the row just added.
        device = DeviceManager.instance().getDeviceBySN(device.getIp());
        startPreview(device);
    }

    /**
     * Used when the sync switch is on. If no local device has this serial, it adds or updates one
     * from the form and tries a login: failure removes a fresh row and toasts, success stores
     * channel names. Every path then returns result 101 with previewType cloud and the serial.
     */
    private void connectDeviceBySynchronize(final String deviceSN) {
        showProgressDialog(R.string.common_msg_wait, false);

        new Thread() {
            @Override
            public void run() {
                LogHelper.d("blue", "connectDeviceBySynchronize start", null);
                // An existing local device with this serial is left as it is, and only the cloud
                // result is returned.
                if (!DeviceManager.instance().isDevExistBySN(deviceSN)) {
                    LogHelper.d("blue", "connectDeviceBySynchronize device not exist", null);
                    Device tempDevice = null;
                    boolean add = false;
                    if (mDeviceId == -1) {
                        add = true;
                        insertDevice(1);
                        tempDevice = DeviceManager.instance().getDeviceByID(mDeviceId);
                    } else {
                        tempDevice = DeviceManager.instance().getDeviceByID(mDeviceId);
                        tempDevice.setDeviceName(mNameView.getText().toString().trim());
                        tempDevice.setIp(getIP(mDeviceType).toUpperCase(Locale.US));
                        if (TextUtils.isEmpty(mPortView.getText().toString().trim()) && connectTypeP2p()) {
                            tempDevice.setPort(DefaultPort);
                        } else {
                            tempDevice.setPort(mPortView.getText().toString().trim());
                        }

                        tempDevice.setUserName(mUserNameView.getText().toString().trim());
                        tempDevice.setPassWord(mPassWordView.getText().toString().trim());
                        tempDevice.setPreviewType(mPreSubTye);
                        tempDevice.setPlaybackType(mPbSubType + 1);
                        tempDevice.setDeviceType(mDeviceType);
                    }

                    final LoginHandle loginHandle = LoginModule.instance().getLoginHandle(tempDevice);
                    if (loginHandle.handle == 0) {
                        if (add) {
                            DeviceManager.instance().delDeviceById(mDeviceId);
                            mDeviceId = -1;
                        }
                        String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(DeviceDetailActivity.this,
                                loginHandle.errorCode, "");
                        showToastInfo(errorInfo, Toast.LENGTH_SHORT);
                    } else {
                        List<String> channelNames = new ArrayList<>();
                        int ret = ChannelNameModule.instance().getChannelNames(loginHandle, -1, channelNames);
                        if (ret == 0) {
                            ChannelManager.instance().updateChannelNames(mDeviceId,
                                    channelNames.toArray(new String[channelNames.size()]));
                        }
                        mType = TYPE_EDIT;
                    }
                } else {
                    LogHelper.d("blue", "connectDeviceBySynchronize device exist", null);
                }

                hideProgressDialog();
                LogHelper.d("blue", "connectDeviceBySynchronize finish", null);
                Intent intent = new Intent();
                intent.putExtra("previewType", "cloud");
                intent.putExtra("deviceSN", deviceSN);
                setResult(101, intent);
                finish();
            }
        }.start();
    }

    /**
     * Checks the cloud-add form in order and stops at the first failure with a toast and focus:
     * name present, passing stringFilter and at most 80 characters; serial or address present;
     * user name present and passing stringFilter; password within 32 UTF-8 bytes. It checks
     * neither the port nor local duplicates.
     */
    private boolean validateByCloud() {
        boolean isSet = false;
        if (mNameView.getText().toString().trim().length() == 0) {
            showToastInfo(R.string.dev_msg_name_null, Toast.LENGTH_SHORT);
            mNameView.requestFocus();
            isSet = false;
        } else if (!StringHelper.stringFilter(mNameView.getText().toString().trim())) {
            showToastInfo(R.string.common_name_invalid, Toast.LENGTH_SHORT);
            mNameView.requestFocus();
            isSet = false;
        } else if (mNameView.getText().toString().trim().length() > NAME_LENGHT) {
            showToastInfo(R.string.remote_chn_chn_name_too_long, Toast.LENGTH_SHORT);
            mNameView.requestFocus();
            isSet = false;
        } else if (getIP(mDeviceType).length() == 0) {
            switch (mDeviceType) {
            case 0:
            case 4:
            case 5:
                showToastInfo(R.string.dev_msg_sn_null, Toast.LENGTH_SHORT);
                mSNView.requestFocus();
                break;
            default:
                showToastInfo(R.string.dev_msg_ip_null, Toast.LENGTH_SHORT);
                mAddressView.requestFocus();
                break;
            }
            isSet = false;
        } else if (mUserNameView.getText().toString().trim().length() == 0) {
            showToastInfo(R.string.dev_msg_username_null, Toast.LENGTH_SHORT);
            mUserNameView.requestFocus();
            isSet = false;
        } else if (!StringHelper.stringFilter(mUserNameView.getText().toString().trim())) {
            showToastInfo(R.string.dev_msg_username_invalid, Toast.LENGTH_SHORT);
            mUserNameView.requestFocus();
            isSet = false;
        } else if (!this.checkPasswordLen()) {
            showToastInfo(R.string.dev_msg_password_invalid, Toast.LENGTH_SHORT);
            mPassWordView.requestFocus();
            isSet = false;
        } else {
            isSet = true;
        }
        return isSet;
    }

    /**
     * Checks the local form in order and stops at the first failure with a toast and focus. The
     * checks are the name rules, then a name clash with another stored device (a name equal to
     * mPreName is the device's own and passes), then the port, the address or serial, the
     * address-and-port clash, the user name and the password length.
     */
    private boolean validate() {
        boolean isSet = false;
        if (mNameView.getText().toString().trim().length() == 0) {
            showToastInfo(R.string.dev_msg_name_null, Toast.LENGTH_SHORT);
            mNameView.requestFocus();
            isSet = false;
        } else if (!StringHelper.stringFilter(mNameView.getText().toString().trim())) {
            showToastInfo(R.string.common_name_invalid, Toast.LENGTH_SHORT);
            mNameView.requestFocus();
            isSet = false;
        } else if (mNameView.getText().toString().trim().length() > NAME_LENGHT) {
            showToastInfo(R.string.remote_chn_chn_name_too_long, Toast.LENGTH_SHORT);
            mNameView.requestFocus();
            isSet = false;
        } else if (!mNameView.getText().toString().trim().equals(mPreName)
                && DeviceManager.instance().isNameExist(mNameView.getText().toString().trim(), 0)) {
            showToastInfo(R.string.dev_msg_dev_exsit, Toast.LENGTH_SHORT);
            mNameView.requestFocus();
            isSet = false;
        } else if ((mPortView.getText().toString().length() == 0) && !connectTypeP2p()) {
            showToastInfo(R.string.dev_msg_port_null, Toast.LENGTH_SHORT);
            mPortView.requestFocus();
            isSet = false;
        } else {
            try {

                // A blank P2P port is checked as 37777. Any other text must parse to 1 through
                // 65535, so 0 or 70000 fails, and non-numeric text fails through the catch.
                int port;
                if ((mPortView.getText().toString().length() == 0) && connectTypeP2p()) {
                    port = Integer.parseInt(DefaultPort);
                } else {
                    port = Integer.parseInt(mPortView.getText().toString());
                }

                if (port > PORT_MAX || port <= 0) {
                    showToastInfo(R.string.dev_msg_port_invalid, Toast.LENGTH_SHORT);
                    mPortView.requestFocus();
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToastInfo(R.string.dev_msg_port_invalid, Toast.LENGTH_SHORT);
                mPortView.requestFocus();
                return false;
            }

            // Next, the address or serial must be present. The address and port pass the clash
            // check when they equal the saved ones (a dimmed port counts as unchanged), or when no
            // stored device has the upper-cased address and the port, with a blank port checked as
            // DefaultPort. So editing a device at its own address and port passes.
            if (getIP(mDeviceType).length() == 0) {
                switch (mDeviceType) {
                case 0:
                case 4:
                case 5:
                    showToastInfo(R.string.dev_msg_sn_null, Toast.LENGTH_SHORT);
                    mSNView.requestFocus();
                    break;
                default:
                    showToastInfo(R.string.dev_msg_ip_null, Toast.LENGTH_SHORT);
                    mAddressView.requestFocus();
                    break;
                }

                isSet = false;
            } else if ((getIP(mDeviceType).equals(mPreAddress)
                    && ((mPortView.getText().toString().trim().equals(mPrePort) || mPortView.getAlpha() != 1.0f)))
                    || !DeviceManager.instance().isDevExist(getIP(mDeviceType).toUpperCase(Locale.US),
                            "".equals(mPortView.getText().toString().trim()) ? DefaultPort : mPortView.getText()
                                    .toString().trim(), 0)) {
                if (mUserNameView.getText().toString().trim().length() == 0) {
                    showToastInfo(R.string.dev_msg_username_null, Toast.LENGTH_SHORT);
                    mUserNameView.requestFocus();
                    isSet = false;
                } else if (!StringHelper.stringFilter(mUserNameView.getText().toString().trim())) {
                    showToastInfo(R.string.dev_msg_username_invalid, Toast.LENGTH_SHORT);
                    mUserNameView.requestFocus();
                    isSet = false;
                } else if (!checkPasswordLen()) {
                    showToastInfo(R.string.dev_msg_password_invalid, Toast.LENGTH_SHORT);
                    mPassWordView.requestFocus();
                    isSet = false;
                } else {
                    isSet = true;
                }
            } else {
                // The pair belongs to another stored device; focus goes to the serial or address
                // field by mode.
                switch (mDeviceType) {
                case 0:
                case 4:
                case 5:
                    showToastInfo(R.string.dev_msg_dev_exsit, Toast.LENGTH_SHORT);
                    mSNView.requestFocus();
                    break;
                default:
                    showToastInfo(R.string.dev_msg_dev_exsit, Toast.LENGTH_SHORT);
                    mAddressView.requestFocus();
                    break;
                }

                isSet = false;
            }

        }
        return isSet;
    }

    /**
     * Returns true only when the Wi-Fi network state is CONNECTED, and toasts otherwise. It gates
     * the next button for mode 5.
     */
    private boolean checkWIFI() {
        ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        if (wifi != NetworkInfo.State.CONNECTED) {
            showToastInfo(R.string.smartconfig_msg_no_wifi, Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * Writes mPreAddress to the serial field for modes 0, 4 and 5, and to the address field for
     * modes 1 to 3; any other mode writes nothing.
     */
    private void setIP(int deviceType) {
        switch (deviceType) {
        case 0:
        case 4:
        case 5:
            mSNView.setText(mPreAddress);
            break;
        case 1:
            mAddressView.setText(mPreAddress);
            break;
        case 2:
            mAddressView.setText(mPreAddress);
            break;
        case 3:
            mAddressView.setText(mPreAddress);
            break;
        default:
            break;
        }
    }

    /**
     * Reads the value a mode uses as its address. Modes 0, 4 and 5 give the serial, trimmed and
     * upper-cased, so " ab12 " gives "AB12". Modes 1 and 2 give the address, trimmed and
     * upper-cased. Mode 3 gives the address trimmed but with its case kept. Any other mode gives
     * null.
     */
    private String getIP(int deviceType) {
        String ip = null;
        switch (deviceType) {
        case 0:
        case 4:
        case 5:
            ip = mSNView.getText().toString().trim().toUpperCase(Locale.US);
            break;
        case 1:
            ip = mAddressView.getText().toString().trim().toUpperCase(Locale.US);
            break;
        case 2:
            ip = mAddressView.getText().toString().trim().toUpperCase(Locale.US);
            break;
        case 3:
            ip = mAddressView.getText().toString().trim();
            break;
        default:
            break;
        }
        return ip;
    }

    /**
     * The limit is counted in UTF-8 bytes, not characters: 32 ASCII characters pass, but 11
     * three-byte characters (33 bytes) fail. An empty password passes, and an encoding exception
     * gives false.
     */
    private boolean checkPasswordLen() {
        boolean ret = false;

        try {
            byte[] psdBuffer = mPassWordView.getText().toString().trim().getBytes("utf-8");

            if (psdBuffer.length <= 32) {
                ret = true;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Single-choice dialog opened at mPreSubTye. Choosing an item stores the index, updates the
     * label and clears mIsAlertShow; cancelling also clears mIsAlertShow, so the row can be tapped
     * again.
     */
    private void livePreviewType() {
        new AlertDialog.Builder(DeviceDetailActivity.this).setTitle(R.string.fun_preview)
                .setSingleChoiceItems(mSubTypes, mPreSubTye, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        mPreSubTye = whichButton;
                        livePreviewText.setText(mSubTypes[whichButton]);
                        dialog.dismiss();
                        mIsAlertShow = false;
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mIsAlertShow = false;
                    }
                }).show();
    }

    /**
     * Same as the preview dialog, but for mPbSubType. The index stays 0-based here and only
     * becomes 1-based when the device is saved.
     */
    private void playBackType() {
        new AlertDialog.Builder(DeviceDetailActivity.this).setTitle(R.string.fun_playback)
                .setSingleChoiceItems(mSubTypes, mPbSubType, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        mPbSubType = whichButton;
                        playBackText.setText(mSubTypes[whichButton]);
                        dialog.dismiss();
                        mIsAlertShow = false;
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mIsAlertShow = false;
                    }
                }).show();
    }

    /**
     * Requests 126 and 127 with result 101 pass their extras up and finish. Request 126 with
     * RESULT_OK only adopts a returned deviceId. Request 156 with RESULT_OK either forwards
     * everything when back_device_list is "true" or returns a cloud preview for the returned
     * entity's serial. Any other RESULT_OK is taken as a QR scan.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == 127) && (resultCode == 101)) {
            Intent intent = new Intent();
            intent.putExtras(data.getExtras());
            setResult(101, intent);
            finish();
        } else if ((requestCode == 126) && (resultCode == 101)) {
            Intent intent = new Intent();
            intent.putExtras(data.getExtras());
            setResult(101, intent);
            finish();
        } else if ((requestCode == 126) && (resultCode == RESULT_OK)) {
            if (data.getExtras().containsKey("deviceId")) {
                mDeviceId = data.getIntExtra("deviceId", -1);
            }
        } else if (requestCode == 156 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String isBackDeviceList = data.getStringExtra("back_device_list");
                if (isBackDeviceList != null && isBackDeviceList.equals("true")) {
                    Intent intent = new Intent();
                    intent.putExtras(data);
                    setResult(101, intent);
                    finish();
                } else {
                    DeviceEntity deviceEntity = (DeviceEntity) data.getSerializableExtra("deviceEntity_back");
                    Intent intent = new Intent();
                    intent.putExtra("previewType", "cloud");
                    intent.putExtra("deviceSN", deviceEntity.getSN());
                    setResult(101, intent);
                    finish();
                }
            }
        } else if (resultCode == RESULT_OK) {
            String scanResult = data.getExtras().getString("result");
            // Switching to mode 0 also sets mDeviceType, so getIP and validate then read the
            // scanned serial from the serial field.
            setUIByDevType(0);
            if (!TextUtils.isEmpty(scanResult)) {
                mSNView.setError(null);
            }
            mSNView.setText(scanResult);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Closes a progress dialog that is still showing, such as the one the edit path of
        // connectDevice leaves open.
        this.dismissDialog();
        super.onDestroy();
    }

    /**
     * Preview and save share one path. Edit mode validates locally and reconnects. Add mode goes
     * to validateByCloud and the controller when there is a signed-in account, a P2P mode and a
     * serial that Device.isOzDevice rejects; otherwise it uses validate and connectDevice.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_image) {
            exit();
        } else if (id == R.id.synchronize_local_switch) {
            // The switch only flips its selected state; GoPreview and getSynchronizedState read it
            // later.
            v.setSelected(!v.isSelected());
        } else if (id == R.id.synchronize_local_help) {
            startActivity(new Intent(this, SynchronzieLocalHelpActivity.class));
        } else if (id == R.id.preview_btn || id == R.id.title_right_image) {
            if (mType.equals(TYPE_EDIT)) {
                if (validate()) {
                    connectDevice();
                }
            } else {
                String token = ProviderManager.getAccountProvider().getLoginPassword();
                if (!TextUtils.isEmpty(token) && (mDeviceType == 4 || mDeviceType == 0 || mDeviceType == 5) &&
                        !Device.isOzDevice(mSNView.getText().toString().trim())) {
                    if (validateByCloud()) {
                        showProgressDialog(R.string.common_msg_wait, false);
                        // The controller receives the raw 0-based playback index, unlike the local
                        // save, which adds 1. checkDevice follows, and its answer arrives in
                        // CheckDeviceResult or the other callbacks.
                        mDeviceDetailController.createSAASDevice(mSNView.getText().toString().trim().toUpperCase(Locale.US),
                                mUserNameView.getText().toString().trim(), mPassWordView.getText().toString().trim(),
                                mNameView.getText().toString().trim(), mPreSubTye, mPbSubType);
                        mDeviceDetailController.checkDevice(mSNView.getText().toString().trim().toUpperCase(Locale.US));
                    }
                } else if (validate()) {
                    connectDevice();
                }
            }
        } else if (id == R.id.next_btn) {
            // The next button requires Wi-Fi. Its cloud branch skips validateByCloud, while its
            // local branch validates and adds through connectWifiDevice.
            if (checkWIFI()) {
                String token = ProviderManager.getAccountProvider().getLoginPassword();
                if (!TextUtils.isEmpty(token) && (mDeviceType == 4 || mDeviceType == 0 || mDeviceType == 5) &&
                        !Device.isOzDevice(mSNView.getText().toString().trim())) {
                    showProgressDialog(R.string.common_msg_wait, false);
                    mDeviceDetailController.createSAASDevice(mSNView.getText().toString().trim().toUpperCase(Locale.US),
                            mUserNameView.getText().toString().trim(), mPassWordView.getText().toString().trim(),
                            mNameView.getText().toString().trim(), mPreSubTye, mPbSubType);
                    mDeviceDetailController.checkDevice(mSNView.getText().toString().trim().toUpperCase(Locale.US));
                } else if (validate()) {
                    connectWifiDevice();
                }
            }
        } else if (id == R.id.modify_password_row) {
            // The device id is passed as-is, so it is -1 for a device not yet stored.
            Intent intent = new Intent();
            intent.putExtra("deviceId", mDeviceId);
            intent.setClass(DeviceDetailActivity.this, ModifyPasswordActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
        }
    }

    /**
     * Logs in to an already stored device on a worker thread, and does nothing for a null device.
     * On failure the row is deleted and the error is shown with the same code groups as
     * connectDevice, here in non-cancelable dialogs. On success the session is logged out, and the
     * channel ids are returned through goToPreview.
     */
    @SuppressLint("StringFormatMatches")
    private void startPreview(final Device mDevice) {
        if (mDevice != null) {
            showProgressDialog(R.string.common_msg_connecting, false);
            new Thread() {
                @Override
                public void run() {
                    final LoginHandle loginHandle = LoginModule.instance().getLoginHandle(mDevice);
                    if (loginHandle.handle == 0) {
                        DeviceManager.instance().delDeviceById(mDevice.getId());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                switch (loginHandle.errorCode) {
                                case -2147483548:
                                case -2147483547:
                                case -2147483531:
                                case 201:
                                case 202:
                                case 217: {
                                    if (loginHandle.leftLogTimes > 0 && loginHandle.leftLogTimes <= 5) {
                                        String tag = String.format(getResources().getString(
                                                R.string.device_add_login_error_count), loginHandle.leftLogTimes,
                                                loginHandle.leftLogTimes);
                                        new CommonAlertDialog.Builder(DeviceDetailActivity.this).setMessage(tag)
                                                .setNegativeButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnClickListener() {
                                                    @Override
                                                    public void onClick(CommonAlertDialog dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                }).setCancelable(false).show();
                                        break;
                                    }
                                    String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(
                                            DeviceDetailActivity.this, loginHandle.errorCode, "");
                                    new CommonAlertDialog.Builder(DeviceDetailActivity.this).setMessage(errorInfo)
                                            .setNegativeButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnClickListener() {
                                                @Override
                                                public void onClick(CommonAlertDialog dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).setCancelable(false).show();
                                    break;
                                }
                                case -2147483544:
                                case 205:
                                    new CommonAlertDialog.Builder(DeviceDetailActivity.this)
                                            .setMessage(R.string.device_add_lock_tag)
                                            .setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                                                @Override
                                                public void onClick(CommonAlertDialog dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).setCancelable(false).show();
                                    break;
                                default:
                                    String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(
                                            DeviceDetailActivity.this, loginHandle.errorCode, "");
                                    showToastInfo(errorInfo, Toast.LENGTH_SHORT);
                                    break;
                                }
                            }
                        });
                        hideProgressDialog();
                    } else {
                        // The login only proves the credentials work; the session is closed before
                        // the ids are returned.
                        LoginModule.instance().logOut(mDevice.getId());

                        ArrayList<Integer> channelIds = new ArrayList<>();
                        List<Channel> channels = ChannelManager.instance().getNormalChannelsByDid(mDevice.getId());
                        for (Channel channel : channels) {
                            channelIds.add(channel.getId());
                        }
                        goToPreview(channelIds);
                        hideProgressDialog();
                    }
                }
            }.start();
        }

    }

    /**
     * Closes the screen with result 101 and the channel ids under gIds; it is also called from
     * worker threads.
     */
    public void goToPreview(ArrayList<Integer> channelIds) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList("gIds", channelIds);
        intent.putExtras(bundle);
        setResult(101, intent);
        finish();
    }

    /**
     * Builds the mode-5 device in memory without storing it. The serial from getIP(5) goes into
     * ip, the port is always DefaultPort, there is one channel, and deviceType is stored as 0, not
     * 5.
     */
    private Device createDevice() {
        Device device = new Device();
        device.setType(0);
        device.setUid(UUID.randomUUID().toString().trim());
        device.setDeviceType(0);
        device.setDeviceName(mNameView.getText().toString().trim());
        device.setIp(getIP(5));
        device.setPort(String.valueOf(DefaultPort));
        device.setUserName(mUserNameView.getText().toString().trim());
        device.setPassWord(mPassWordView.getText().toString().trim());
        device.setPreviewType(mPreSubTye);
        device.setPlaybackType(mPbSubType + 1);
        device.setChannelCount(1);
        return device;
    }

    /**
     * Controller answer to checkDevice. It hides the progress dialog and maps each listed code to
     * a toast. 702 and 703 show the controller's message text, and codes without a case show
     * nothing.
     */
    @Override
    public void CheckDeviceResult(int result, Object resultInfo) {
        hideProgressDialog();
        switch (result) {
        case 700:
            showToastInfo(R.string.cloud_add_device_no_register, Toast.LENGTH_SHORT);
            break;
        case 701:
            showToastInfo(R.string.cloud_add_device_bound_by_self, Toast.LENGTH_SHORT);
            break;
        case 702:
            showToastInfo((String) resultInfo, Toast.LENGTH_SHORT);
            break;
        case 703:
            showToastInfo((String) resultInfo, Toast.LENGTH_SHORT);
            break;
        case 704:
            showToastInfo(R.string.cloud_add_device_p2p_offline, Toast.LENGTH_SHORT);
            break;
        case 705: {
            String error = getResources().getString(R.string.common_connect_failed);
            showToastInfo(error, Toast.LENGTH_SHORT);
        }
        break;
        case 706:
            showToastInfo(R.string.cloud_add_device_not_support, Toast.LENGTH_SHORT);
            break;
        case 708:
            showToastInfo(R.string.bind_device_failed, Toast.LENGTH_SHORT);
            break;
        default:
            break;
        }
    }

    /**
     * Uses the same grouping as the failure switch in connectDevice, fed with the controller's
     * login code and remaining attempts; e.g. code 201 with 2 attempts left shows the count
     * message, while with 0 left it shows the provider's error text.
     */
    @Override
    public void CheckDeviceLoginResult(int result, int leftLogTimes) {
        hideProgressDialog();
        switch (result) {
        case -2147483548:
        case -2147483547:
        case -2147483531:
        case 201:
        case 202:
        case 217: {
            if (leftLogTimes > 0 && leftLogTimes <= 5) {
                String tag = String.format(getResources().getString(R.string.device_add_login_error_count),
                        leftLogTimes, leftLogTimes);
                new CommonAlertDialog.Builder(DeviceDetailActivity.this).setMessage(tag)
                        .setNegativeButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
            }
            String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(DeviceDetailActivity.this, result, "");
            new CommonAlertDialog.Builder(DeviceDetailActivity.this).setMessage(errorInfo)
                    .setNegativeButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
            break;
        }
        case -2147483544:
        case 205:
            new CommonAlertDialog.Builder(DeviceDetailActivity.this).setMessage(R.string.device_add_lock_tag)
                    .setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                        @Override
                        public void onClick(CommonAlertDialog dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
            break;
        default:
            String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(DeviceDetailActivity.this, result, "");
            showToastInfo(errorInfo, Toast.LENGTH_SHORT);
            break;
        }
    }

    /**
     * Opens CloudDeviceTimeZoneActivity with the entity under request 156; its RESULT_OK is
     * handled in onActivityResult.
     */
    @Override
    public void GoTimeZoneConfig(DeviceEntity deviceEntity) {
        hideProgressDialog();
        Intent intent = new Intent();
        intent.putExtra("deviceEntity", deviceEntity);
        intent.setClass(this, CloudDeviceTimeZoneActivity.class);
        startActivityForResult(intent, 156);
    }

    /**
     * When the sync row is visible and switched on, a local copy is added and logged in through
     * connectDeviceBySynchronize before the screen returns. Otherwise the screen returns result
     * 101 with previewType cloud and the serial at once.
     */
    @Override
    public void GoPreview(final String deviceSN) {
        if (mSynchronizeView.getVisibility() == View.VISIBLE && mSynchronizeSwitch.isSelected()) {
            connectDeviceBySynchronize(deviceSN);
        } else {
            Intent intent = new Intent();
            intent.putExtra("previewType", "cloud");
            intent.putExtra("deviceSN", deviceSN);
            setResult(101, intent);
            finish();
        }
    }

    /**
     * This screen takes no action for this callback.
     */
    @Override
    public void GoDeviceList() {
    }

    /**
     * Called by the controller: it hides the progress dialog, then runs validate; mode 5 continues
     * through connectWifiDevice, and other modes through connectDevice.
     */
    @Override
    public void GoDahuaDeviceConnnect() {
        hideProgressDialog();
        if (validate()) {
            if (mDeviceType == 5) {
                connectWifiDevice();
            } else {
                connectDevice();
            }
        }
    }

    /**
     * Handles a device already bound in the cloud, with users.get(0) as the bound account; users
     * needs at least one entry, since every path reads it. A local copy is added and logged in
     * unless one with this serial exists. If the bound account is the signed-in user, a cloud
     * preview is returned; otherwise the local channel ids are returned.
     */
    @Override
    public void goSynchronizeLocal(final List<String> users, final String deviceSN) {
        showProgressDialog(R.string.common_msg_wait, false);

        new Thread() {
            @Override
            public void run() {
                LogHelper.d("blue", "goSynchronizeLocal start", null);
                if (!DeviceManager.instance().isDevExistBySN(deviceSN)) {
                    LogHelper.d("blue", "goSynchronizeLocal sn not exist", null);
                    Device tempDevice = null;
                    boolean add = false;
                    if (mDeviceId == -1) {
                        add = true;
                        insertDevice(1);
                        tempDevice = DeviceManager.instance().getDeviceByID(mDeviceId);
                    } else {
                        tempDevice = DeviceManager.instance().getDeviceByID(mDeviceId);
                        tempDevice.setDeviceName(mNameView.getText().toString().trim());
                        tempDevice.setIp(getIP(mDeviceType).toUpperCase(Locale.US));
                        if (TextUtils.isEmpty(mPortView.getText().toString().trim()) && connectTypeP2p()) {
                            tempDevice.setPort(DefaultPort);
                        } else {
                            tempDevice.setPort(mPortView.getText().toString().trim());
                        }

                        tempDevice.setUserName(mUserNameView.getText().toString().trim());
                        tempDevice.setPassWord(mPassWordView.getText().toString().trim());
                        tempDevice.setPreviewType(mPreSubTye);
                        tempDevice.setPlaybackType(mPbSubType + 1);
                        tempDevice.setDeviceType(mDeviceType);
                    }

                    LogHelper.d("blue", "goSynchronizeLocal start login", null);
                    final LoginHandle loginHandle = LoginModule.instance().getLoginHandle(tempDevice);
                    if (loginHandle.handle == 0) {
                        if (add) {
                            DeviceManager.instance().delDeviceById(mDeviceId);
                            mDeviceId = -1;
                        }
                        String errorInfo = ProviderManager.getDMSSMainProvider().getErrorStr(DeviceDetailActivity.this,
                                loginHandle.errorCode, "");
                        showToastInfo(errorInfo, Toast.LENGTH_SHORT);
                        hideProgressDialog();

                        // After a failed login, only the signed-in user's own binding closes the
                        // screen with a cloud preview; another account's binding leaves the screen
                        // open after the error toast.
                        String boundUser = users.get(0);
                        String userName = ProviderManager.getAccountProvider().getShowUsername();
                        if (boundUser.equals(userName)) {
                            LogHelper.d("blue", "goSynchronizeLocal login failed cloud", null);
                            Intent intent = new Intent();
                            intent.putExtra("previewType", "cloud");
                            intent.putExtra("deviceSN", deviceSN);
                            setResult(101, intent);
                            finish();
                        } else {
                            LogHelper.d("blue", "goSynchronizeLocal login failed local", null);
                        }
                    } else {
                        List<String> channelNames = new ArrayList<>();
                        int ret = ChannelNameModule.instance().getChannelNames(loginHandle, -1, channelNames);
                        if (ret == 0) {
                            ChannelManager.instance().updateChannelNames(mDeviceId,
                                    channelNames.toArray(new String[channelNames.size()]));
                        }
                        mType = TYPE_EDIT;

                        String boundUser = users.get(0);
                        String userName = ProviderManager.getAccountProvider().getShowUsername();
                        if (boundUser.equals(userName)) {
                            LogHelper.d("blue", "goSynchronizeLocal start login cloud", null);
                            showToastInfo(R.string.cloud_add_device_bound_by_self, Toast.LENGTH_SHORT);
                            Intent intent = new Intent();
                            intent.putExtra("previewType", "cloud");
                            intent.putExtra("deviceSN", deviceSN);
                            setResult(101, intent);
                            finish();
                        } else {
                            LogHelper.d("blue", "goSynchronizeLocal start login local", null);

                            String hint = getResources().getString(R.string.cloud_add_device_bind_by_others_back);
                            String toastText;
                            try {
                                // The toast names the bound user through
                                // StringUtility.encryptUserName. If formatting or that call
                                // throws, a fixed repeat-binding message is used instead.
                                toastText = String.format(hint, StringUtility.encryptUserName(boundUser));
                            } catch (Exception e) {
                                toastText = getResources().getString(R.string.cloud_add_device_bind_repeat);
                            }

                            showToastInfo(toastText, Toast.LENGTH_SHORT);
                            // The local device is looked up by serial to collect its channel ids
                            // for goToPreview.
                            Device device = DeviceManager.instance().getDeviceBySN(deviceSN);
                            ArrayList<Integer> channelIds = new ArrayList<>();
                            List<Channel> channels = ChannelManager.instance().getNormalChannelsByDid(device.getId());
                            for (Channel channel : channels) {
                                channelIds.add(channel.getId());
                            }
                            goToPreview(channelIds);
                        }
                        hideProgressDialog();
                    }
                } else {
                    // A local device with this serial already exists, so no login is tried; only
                    // the bound account decides between a cloud preview and the local channel ids.
                    String boundUser = users.get(0);
                    String userName = ProviderManager.getAccountProvider().getShowUsername();
                    if (boundUser.equals(userName)) {
                        LogHelper.d("blue", "goSynchronizeLocal sn exist go cloud", null);
                        showToastInfo(R.string.cloud_add_device_bound_by_self, Toast.LENGTH_SHORT);
                        Intent intent = new Intent();
                        intent.putExtra("previewType", "cloud");
                        intent.putExtra("deviceSN", deviceSN);
                        setResult(101, intent);
                        finish();
                    } else {
                        LogHelper.d("blue", "goSynchronizeLocal sn exist go local", null);

                        String toastText;
                        String hint = getResources().getString(R.string.cloud_add_device_bind_by_others_back);
                        try {
                            toastText = String.format(hint, StringUtility.encryptUserName(boundUser));
                        } catch (Exception e) {
                            toastText = getResources().getString(R.string.cloud_add_device_bind_repeat);
                        }

                        showToastInfo(toastText, Toast.LENGTH_SHORT);
                        Device device = DeviceManager.instance().getDeviceBySN(deviceSN);
                        ArrayList<Integer> channelIds = new ArrayList<>();
                        List<Channel> channels = ChannelManager.instance().getNormalChannelsByDid(device.getId());
                        for (Channel channel : channels) {
                            channelIds.add(channel.getId());
                        }
                        goToPreview(channelIds);
                    }
                    hideProgressDialog();
                }
            }
        }.start();
    }

    /**
     * Reports the sync switch's selected state through IDeviceDetailView.
     */
    @Override
    public boolean getSynchronizedState() {
        return mSynchronizeSwitch.isSelected();
    }
}
