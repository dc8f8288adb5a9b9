/*
 * Final step of a soft-AP add flow for a door device: the user names the device, toggles
 * sound-only and push subscription, then taps preview to finish. With a stored login password the
 * preview tap hands the device to DeviceDetailController, which answers through the
 * IDeviceDetailView callbacks at the end of the class. Without one, login() saves the device to
 * the local database, opens a device session through LoginModule and either refuses DB/DS types or
 * returns the new id. mDeviceId is the shared state: onCreateDoorDevice writes it, and the push,
 * preview and delete steps read it. initData runs in onCreate before the view exists, because
 * onSetUI reads mCurrentModule.
 */
package com.mm.android.direct.commonmodule.devicesoftap;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cloud.buss.responseinfo.ServiceAddressInfo;
import com.cloud.buss.task.DeviceListTask;
import com.cloud.saas.saassdk.LCSDK_RestApi;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SDKDEV_VERSION_INFO;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.devicemanager.minterface.IDeviceDetailView;
import com.mm.android.direct.cloud.Easy4ipConfigServer;
import com.mm.android.direct.cloud.devicemanager.CloudDeviceTimeZoneActivity;
import com.mm.android.direct.cloud.utils.SharedPreferAppUtility;
import com.mm.android.direct.commonmodule.devicesoftap.controller.DeviceDetailController;
import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.messagemodule.common.PushHelper;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.eventbus.event.GoLoginSuccessEvent;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.db.DBHelper;
import com.mm.android.mobilecommon.mm.db.DoorDevice;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.mobilecommon.utils.StringUtils;
import com.mm.android.mobilecommon.utils.WordInputFilter;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.logic.utility.StringUtility;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceSoftAPStep8EditDeviceDoorFragment extends BaseFragment implements View.OnClickListener, IDeviceDetailView {
    /**
     * The first back tap only sets this and shows a toast; the second back tap finishes the
     * activity.
     */
    private boolean mNotifyFinish = false;
    private ClearPasswordEditText mDeviceName;
    private ImageView mSoundOnlyImage;
    /**
     * Local database id of the door device saved by onCreateDoorDevice; set to -1 after a DB/DS
     * device is deleted in login().
     */
    private int mDeviceId;
    /**
     * Its selected state decides whether onClose subscribes the device to push alarms; initUIData
     * selects it on start.
     */
    private ImageView mSubscribe;
    /**
     * Fragment arguments; onClick, login() and onCreateDoorDevice read "deviceSN", "userName",
     * "password" and "isDB" from it.
     */
    private Bundle mBundle;
    private TextView mDevicePreviewText;
    private DeviceDetailController mDeviceDetailController;
    /**
     * Taken from the host activity; the value "DOOR" turns on the sound-only toggle in onSetUI.
     */
    private String mCurrentModule;


    public void handleMessage(Message msg) {
    }

    /**
     * EventBus calls this on the main thread after a login succeeds. If the event bundle carries a
     * service address, it is normalised and stored, the app config is reinitialised and a
     * DeviceListTask starts for the current account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GoLoginSuccessEvent event) {
        LogHelper.d("blue","GoLoginSuccessEvent receive",null);
        String serverAddress = event.getmBundle().getString("serviceAddressInfo");
        if (serverAddress != null) {
            serverAddress = StringUtils.checkServerAddress(serverAddress);
            ServiceAddressInfo serviceAddressInfo = new ServiceAddressInfo();
            serviceAddressInfo.setAll_Addr(serverAddress);
            SharedPreferAppUtility.saveServiceAddress(serviceAddressInfo);
            Easy4ipConfigServer.getInstance().initAppConfigWithLoginSucceed(getActivity(), false);
            String userName = ProviderManager.getAccountCustomProvider().getUsername(3);
            String loginPassword = ProviderManager.getAccountProvider().getLoginPassword();
            (new DeviceListTask(getActivity(), userName, loginPassword, null)).execute(new String[]{""});
        }

        // Runs whether or not an address arrived: a non-empty password initialises the REST client
        // and sets its client info.
        String password =  ProviderManager.getAccountProvider().getLoginPassword();
        if (!TextUtils.isEmpty(password)) {
            String appVersion = UIUtility.getAppVersionName(getContext());
            String ver = Build.VERSION.CODENAME;
            String accountorId = ProviderManager.getAccountCustomProvider().getUsername(3);

            // The Java literal "uuid\\" holds one backslash, so the account is sent as uuid\
            // followed by the account name.
            LCSDK_RestApi.getInstance().init(ProviderManager.getAppProvider().getPlatformAddress(), 1, "uuid\\" + accountorId, password);
            LCSDK_RestApi.getInstance().setClientUaInfo("phone", appVersion, ver, Build.BRAND, "");
        }
    }

    /**
     * initData must run here, before onCreateView and onViewCreated, so that the controller,
     * arguments and module are ready when the view is built.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_soft_ap_step8_edit_device, container, false);
        initUI(view);
        initUIData();
        return view;
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onSetUI(view);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 156 is the request code used by GoTimeZoneConfig; cancelled or empty results fall
        // through to super only.
        if (requestCode == 156 && resultCode == Activity.RESULT_OK && data != null) {
            // Unless the extra is exactly "true", a cloud preview result carrying the device SN is
            // built; when it is "true", every extra from the time-zone screen is forwarded.
            // Example: a null extra takes the preview branch.
            String isBackDeviceList = data.getStringExtra("back_device_list");
            if (isBackDeviceList == null || !isBackDeviceList.equals("true")) {
                DeviceEntity deviceEntity = (DeviceEntity) data.getSerializableExtra("deviceEntity_back");
                Intent mIntent = new Intent();
                mIntent.putExtra("previewType", "cloud");
                mIntent.putExtra("deviceSN", deviceEntity.getSN());
                // Result code 1000 is the same one every exit path in this fragment hands to the
                // host.
                getActivity().setResult(1000, mIntent);
                getActivity().finish();
            } else {
                Intent mIntent = new Intent();
                mIntent.putExtras(data);
                getActivity().setResult(1000, mIntent);
                getActivity().finish();
            }
        }
        // super runs for every request code, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Registers this fragment with the host and creates the controller that reports back through
     * IDeviceDetailView. The host must be a DeviceSoftAPActivity, because it is cast without a
     * check.
     */
    private void initData() {
        if (getActivity() != null) {
            ((DeviceSoftAPActivity) getActivity()).onSetCurrentFragment(this);
            this.mDeviceDetailController = new DeviceDetailController(this, getActivity());
        }
        this.mBundle = getArguments();
        this.mCurrentModule = ((DeviceSoftAPActivity) getActivity()).getCurrentModule();
    }

    /**
     * Wires the title bar, the name field, the subscribe checkbox and the preview button to this
     * fragment's onClick.
     */
    private void initUI(View contentView) {
        View titleView = contentView.findViewById(R.id.deivce_soft_ap_step8_edit_device_title);
        TextView titleTextView = (TextView) titleView.findViewById(R.id.title_center);
        titleTextView.setText(com.mm.logic.R.string.smartconfig_step2);
        ImageView backImageView = (ImageView) titleView.findViewById(R.id.title_left_image);
        backImageView.setBackgroundResource(com.mm.logic.R.drawable.title_manage_back_btn);
        backImageView.setOnClickListener(this);
        ImageView finishImageView = (ImageView) titleView.findViewById(R.id.title_right_image);
        finishImageView.setBackgroundResource(com.mm.logic.R.drawable.common_title_close);
        // An INVISIBLE view takes no taps, so the title_right_image branch of onClick runs only
        // after its visibility is changed.
        finishImageView.setVisibility(View.INVISIBLE);
        finishImageView.setOnClickListener(this);
        this.mDeviceName = (ClearPasswordEditText) contentView.findViewById(R.id.deivce_soft_ap_step8_edit_device_edit_name);
        this.mDeviceName.setNeedEye(false);
        this.mDeviceName.setFilters(new InputFilter[] {new WordInputFilter("[^a-zA-Z0-9\\-\\u4e00-\\u9fa5\\_\\@]"), new InputFilter.LengthFilter(63)});
        this.mSubscribe = (ImageView) contentView.findViewById(R.id.deivce_soft_ap_step8_edit_device_check);
        this.mSubscribe.setOnClickListener(this);
        View previewBtn = contentView.findViewById(R.id.deivce_soft_ap_step8_edit_device_preview_btn);
        previewBtn.setOnClickListener(this);
        this.mDevicePreviewText = (TextView) contentView.findViewById(R.id.device_soft_ap_step8_device_preivew_text);
    }

    /**
     * Push subscription starts switched on.
     */
    private void initUIData() {
        this.mSubscribe.setSelected(true);
    }

    /**
     * Only the DOOR module gets the sound-only image and its listener; otherwise mSoundOnlyImage
     * stays null and the preview label keeps its layout text.
     */
    private void onSetUI(View view) {
        if (this.mCurrentModule.equals("DOOR")) {
            view.findViewById(R.id.door_soundOnly);
            this.mSoundOnlyImage = (ImageView)view.findViewById(R.id.soundOnlyImage);
            this.mSoundOnlyImage.setOnClickListener(this);
            this.mDevicePreviewText.setText(getString(com.mm.logic.R.string.dev_start_preview));
        }

    }

    /**
     * Taps that UIUtility reports as fast double clicks are dropped. checked starts true and is
     * flipped to false when a toggle is already selected.
     */
    public void onClick(View v) {
        boolean checked = true;
        if (!UIUtility.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.title_left_image:
                    // The back button warns once that nothing was previewed, and a second tap
                    // leaves.
                    if (!this.mNotifyFinish) {
                        this.mNotifyFinish = true;
                        showToast(com.mm.logic.R.string.dev_msg_no_preview, 0);
                        break;
                    } else {
                        getActivity().finish();
                        break;
                    }
                case R.id.title_right_image:
                    // The name is trimmed first, so a name of only spaces counts as empty.
                    if ("".equals(onGetDeviceName())) {
                        showToast(com.mm.logic.R.string.device_soft_ap_step8_device_name_null, 0);
                    } else if (getActivity() != null) {
                        ((DeviceSoftAPActivity) getActivity()).onShowExitDialog();
                    }
                    break;
                case R.id.soundOnlyImage:
                    ImageView soundOnlyImage = this.mSoundOnlyImage;
                    // Flips the selection: selected becomes unselected, and unselected becomes
                    // selected.
                    if (this.mSoundOnlyImage.isSelected()) {
                        checked = false;
                    }
                    soundOnlyImage.setSelected(checked);
                    break;
                case R.id.deivce_soft_ap_step8_edit_device_check:
                    ImageView subscribeImage = this.mSubscribe;
                    if (this.mSubscribe.isSelected()) {
                        checked = false;
                    }
                    subscribeImage.setSelected(checked);
                    break;
                case R.id.deivce_soft_ap_step8_edit_device_preview_btn:
                    // The name is checked first for emptiness, then with UIUtility.stringFilter.
                    // Only a name that passes both goes on to the cloud or local path.
                    if ("".equals(onGetDeviceName())) {
                        showToast(com.mm.logic.R.string.device_soft_ap_step8_device_name_null, 0);
                    } else if(!UIUtility.stringFilter(onGetDeviceName())){
                        showToast(com.mm.logic.R.string.common_name_invalid, 0);
                    } else {
                        String password =  ProviderManager.getAccountProvider().getLoginPassword();
                        if (!TextUtils.isEmpty(password)){
                            showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
                            // The SN, the device credentials from the arguments and the trimmed
                            // name go to the controller. Its answers arrive later through
                            // CheckDeviceResult, GoTimeZoneConfig, GoPreview, GoDeviceList or
                            // GoDahuaDeviceConnnect.
                            this.mDeviceDetailController.createSAASDevice(mBundle.getString("deviceSN"),
                                    mBundle.getString("userName"),
                                    mBundle.getString("password"),
                                    mDeviceName.getText().toString().trim(), 1, 1);
                            this.mDeviceDetailController.checkDevice(mBundle.getString("deviceSN"));
                        } else {
                            // With no stored account password, the device is added through the
                            // local login path instead.
                            login();
                        }
                    }

                    break;
            }
        }
    }

    /**
     * Used by the validation in onClick; trimming means leading and trailing spaces never count.
     */
    public String onGetDeviceName() {
        return this.mDeviceName.getText().toString().trim();
    }

    /**
     * Runs on a worker thread. It saves the door device, which sets mDeviceId, reloads it by that
     * id, and subscribes it to push only when the checkbox is selected. The progress dialog is
     * hidden and the activity finishes whether or not the push succeeds.
     */
    public void onClose() {
        showProgressDialog(getString(com.mm.logic.R.string.common_msg_wait), false);
        new Thread() {
            public void run() {
                onCreateDoorDevice();

                DoorDevice mDevice = (DoorDevice) DeviceManager.instance().getDeviceByID(mDeviceId);
                if (mSubscribe.isSelected()) {
                    LoginHandle mLoginHandle = LoginModule.instance().getLoginHandle((Device) mDevice);
                    // A handle of 0 means the device login failed; the error code is turned into a
                    // message and push is skipped.
                    if (mLoginHandle.handle == 0) {
                        showToast(ErrorHelper.getError(mLoginHandle.errorCode, getActivity()), 0);
                    } else {
                        startPush(mDevice, mLoginHandle.handle);
                    }
                }

                hindProgressDialog();
                getActivity().finish();
            }
        }.start();
    }


    /**
     * When the arguments set "isDB", nothing is saved locally. Depending on the OEM setting, the
     * user gets either a toast or a dialog that leads to the cloud login. Otherwise a worker
     * thread saves the device, logs in and checks its type before returning it for preview.
     */
    private void login() {

        if(mBundle!=null&&mBundle.getBoolean("isDB",false)){
            if(!OEMMoudle.instance().isNeedCloudAccount()){
                showToast(com.mm.logic.R.string.door_us_db_tips, 0);
            }else {
                // The dialog is built on the UI thread through runOnUiThread, because the dialog
                // must be shown from there.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new CommonAlertDialog.Builder(getActivity()).
                                setMessage(com.mm.logic.R.string.door_db_tips).
                                setCancelable(false).
                                setPositiveButton(com.mm.logic.R.string.door_db_tip_go_login, new CommonAlertDialog.OnClickListener() {
                                    @Override
                                    public void onClick(CommonAlertDialog dialog, int which) {
                                        String platformAddress = ProviderManager.getAppProvider().getPlatformAddress();
                                        String name = "phone";
                                        String imei = "";
                                        String imsi = "";
                                        String icc = "";
                                        String tmsVer = "";
                                        int protoType = 1;
                                        tmsVer = UIUtility.getAppVersionName(getContext());
                                        // Before routing, the client is set up with the platform
                                        // address, the name "phone", empty ids and the app
                                        // version.
                                        ProviderManager.getSassProvider().initTelberenClient(platformAddress, name, imei, imsi, icc, tmsVer, protoType);
                                        String appKey = "default";
                                        String appId = "YOUR_APP_ID";
                                        String deviceSk = "YOUR_APP_SECRET";
                                        // The key and the id are joined with a single backslash,
                                        // in the same way as the uuid prefix in onMessageEvent.
                                        ProviderManager.getAppProvider().setRequestClient(appKey + "\\" + appId, deviceSk);



                                        String path = "/UserModule/activity/UserLoginActivity";
                                        // greenChannel makes ARouter skip its interceptors. The
                                        // login screen opens with the "from" value 11, using the
                                        // application context.
                                        ARouter.getInstance().build(path).withInt("from", 11).greenChannel().navigation(getActivity().getApplicationContext());
                                    }
                                }).setNegativeButton(com.mm.logic.R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog dialog, int which) {
                                // Cancel only closes the dialog; nothing is saved on this path.
                                dialog.cancel();
                            }
                        }).show();
                    }
                });
            }
        }else {
            showProgressDialog(getString(com.mm.logic.R.string.common_msg_wait), false);
            // The device login and the state query block, so they run off the UI thread;
            // QueryDevState waits up to 5000 ms.
            new Thread() {

                public void run() {
                    onCreateDoorDevice();

                    DoorDevice mDevice = (DoorDevice) DeviceManager.instance().getDeviceByID(mDeviceId);
                    // onCreateDoorDevice has just set mDeviceId, so this lookup finds the record
                    // that was saved.
                    LoginHandle mLoginHandle = LoginModule.instance().getLoginHandle((Device) mDevice);
                    if (mLoginHandle.handle == 0) {
                        hindProgressDialog();
                        showToast(ErrorHelper.getError(mLoginHandle.errorCode, getActivity()), 0);
                    } else {
                        StringBuffer _strBuffer = new StringBuffer();
                        final SDKDEV_VERSION_INFO mVersionInfo = new SDKDEV_VERSION_INFO();
                        boolean bRet = INetSDK.QueryDevState(mLoginHandle.handle,
                                15,
                                mVersionInfo, 5000);
                        if (bRet) {
                            // The device type bytes become a string, and a plain substring test
                            // follows, so "DB" or "DS" anywhere in the type string matches.
                            _strBuffer.append(StringUtility.byteArray2String(mVersionInfo.szDevType));
                            String devTypeStr = String.valueOf(_strBuffer);
                            // DB/DS devices are removed locally and must be added with a cloud account
                            if (devTypeStr.contains("DB") || devTypeStr.contains("DS")) {
                                // The local record is removed and mDeviceId is cleared, so that
                                // nothing later reuses the deleted id.
                                DeviceManager.instance().delDeviceById(mDeviceId);
                                mDeviceId = -1;
                                hindProgressDialog();
                                if(!OEMMoudle.instance().isNeedCloudAccount()){
                                    showToast(com.mm.logic.R.string.door_us_db_tips, 0);
                                }else {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            new CommonAlertDialog.Builder(getActivity()).
                                                    setMessage(com.mm.logic.R.string.door_db_tips).
                                                    setCancelable(false).
                                                    setPositiveButton(com.mm.logic.R.string.door_db_tip_go_login, new CommonAlertDialog.OnClickListener() {
                                                        @Override
                                                        public void onClick(CommonAlertDialog dialog, int which) {
                                                            String platformAddress = ProviderManager.getAppProvider().getPlatformAddress();
                                                            String name = "phone";
                                                            String imei = "";
                                                            String imsi = "";
                                                            String icc = "";
                                                            String tmsVer = "";
                                                            int protoType = 1;
                                                            tmsVer = UIUtility.getAppVersionName(getContext());
                                                            ProviderManager.getSassProvider().initTelberenClient(platformAddress, name, imei, imsi, icc, tmsVer, protoType);
                                                            String appKey = "default";
                                                            String appId = "YOUR_APP_ID";
                                                            String deviceSk = "YOUR_APP_SECRET";
                                                            ProviderManager.getAppProvider().setRequestClient(appKey + "\\" + appId, deviceSk);



                                                            String path = "/UserModule/activity/UserLoginActivity";
                                                            ARouter.getInstance().build(path).withInt("from", 11).greenChannel().navigation(getActivity().getApplicationContext());
                                                        }
                                                    }).setNegativeButton(com.mm.logic.R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                                                @Override
                                                public void onClick(CommonAlertDialog dialog, int which) {
                                                    dialog.cancel();
                                                }
                                            }).show();
                                        }
                                    });
                                }
                                // Returning here skips gotoDoorPreviewPage for DB/DS devices.
                                return;
                            }
                        }
                        // If the type query fails, bRet is false and the device still goes on to
                        // preview.
                        hindProgressDialog();
                        gotoDoorPreviewPage();
                    }
                }
            }.start();
        }
    }

    /**
     * Builds a DoorDevice with a new random UID, type 1, the trimmed name, the sound-only flag,
     * the SN in the ip field, the device credentials and port "37777". It is an upsert: a match on
     * ip, port and type reuses that row's id and updates it, while no match inserts a row and
     * takes its id from the "devices" sequence.
     */
    public Device onCreateDoorDevice() {
        DoorDevice mDoorDevice = new DoorDevice();
        UUID uid = UUID.randomUUID();
        mDoorDevice.setUid(uid.toString().trim());
        mDoorDevice.setType(1);
        mDoorDevice.setDeviceName(this.mDeviceName.getText().toString().trim());
        mDoorDevice.setDeviceType(0);
        mDoorDevice.setSubscribe(0);
        // mSoundOnlyImage is assigned only by onSetUI in the DOOR module.
        mDoorDevice.setSoundOnly(this.mSoundOnlyImage.isSelected() ? 1 : 0);
        mDoorDevice.setIp(mBundle.getString("deviceSN"));
        mDoorDevice.setUserName(mBundle.getString("userName"));
        mDoorDevice.setPassWord(mBundle.getString("password"));
        mDoorDevice.setPort("37777");
        if (DeviceManager.instance().isDevExist(mDoorDevice.getIp(), mDoorDevice.getPort(), mDoorDevice.getType())) {
            Device tempDevice = DeviceManager.instance().getDeviceBySN(mDoorDevice.getIp());
            // If isDevExist finds a match but getDeviceBySN returns null, nothing is written and
            // mDeviceId keeps its earlier value.
            if (tempDevice != null) {
                this.mDeviceId = tempDevice.getId();
                mDoorDevice.setId(this.mDeviceId);
                DeviceManager.instance().updateDevice(mDoorDevice);
            }
        } else {
            DeviceManager.instance().addDevice(mDoorDevice);
            // The id is read from the table sequence right after the insert and cast to int.
            this.mDeviceId = (int) DBHelper.instance().getSequence("devices");
            mDoorDevice.setId(this.mDeviceId);
        }
        return mDoorDevice;
    }

    /**
     * Returns false when the fragment is detached or push has no register ID. Otherwise it sends
     * the alarm config with the session handle, the register ID, the package name as app id, the
     * alarm mask, the door push map and the device uid and name. The subscribe flag is then saved
     * as 1 on success or 0 on failure.
     */
    public boolean startPush(final DoorDevice device, long handle) {
        if (getActivity() == null) {
            return false;
        }
        String jPushRegisterID = PushHelper.instance().getRegisterID(getActivity());
        if (jPushRegisterID == null) {
            LogHelper.d("ap_push","获取RegisterID失败",null);
            showToast(com.mm.logic.R.string.push_subscribe_failed, 0);
            return false;
        }
       LogHelper.i("ap_push", "start push",null);
        long alarmType = 500654080L;
        String appId = getActivity().getPackageName();
        if (PushHelper.instance().startPushAlarmCfg(handle, jPushRegisterID,
                appId, alarmType,
                PushHelper.instance().getDoorPushMap(), device.getUid(), device.getDeviceName(), 1)) {
            device.setSubscribe(1);
            DeviceManager.instance().updateDevice(device);
            return true;
        } else {
            device.setSubscribe(0);
            DeviceManager.instance().updateDevice(device);
            showToast(com.mm.logic.R.string.push_push_failed, 0);
            return false;
        }
    }

    private void gotoDoorPreviewPage() {
        // The device is given a single channel named "Channel 01" before its id goes back to the
        // host under "gIds".
        ChannelManager.instance().updateChannelNames(mDeviceId,new String[]{"Channel 01"});
        Intent mIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("gIds", mDeviceId);
        mIntent.putExtras(bundle);
        getActivity().setResult(1000, mIntent);
        getActivity().finish();
    }

    /**
     * Hides the progress dialog and maps the controller's result code to a toast. Codes 702 and
     * 703 show the String passed in obj, the other listed codes show fixed resources, and unknown
     * codes show nothing. Example: 704 shows the p2p-offline message.
     */
    public void CheckDeviceResult(int result, Object obj) {
        hindProgressDialog();
        switch (result) {
            case 703:
                showToast((String) obj, 0);
                break;
            case 704:
                showToast(com.mm.logic.R.string.cloud_add_device_p2p_offline, 0);
                break;
            case 705:
                String message = getResources().getString(com.mm.logic.R.string.common_connect_failed);
                showToast(message, 0);
                break;
            case 706:
                showToast(com.mm.logic.R.string.cloud_add_device_not_support, 0);
                break;
            case 700:
                showToast(com.mm.logic.R.string.cloud_add_device_no_register, 0);
                break;
            case 701:
                showToast(com.mm.logic.R.string.cloud_add_device_bound_by_self, 0);
                break;
            case 702:
                showToast((String) obj, 0);
                break;
            case 707:
                showToast(com.mm.logic.R.string.door_us_db_tips, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Only the error code is shown, mapped to text by ErrorHelper.
     */
    public void CheckDeviceLoginResult(int error, int psdRet) {
        hindProgressDialog();
        showToast(ErrorHelper.getError(error, getActivity()), 0);
    }

    /**
     * Opens the time-zone screen with request code 156, which onActivityResult above handles.
     */
    public void GoTimeZoneConfig(DeviceEntity deviceEntity) {
        hindProgressDialog();
        Intent mIntent = new Intent();
        mIntent.putExtra("deviceEntity", deviceEntity);
        mIntent.setClass(getActivity(), CloudDeviceTimeZoneActivity.class);
        startActivityForResult(mIntent, 156);
    }

    /**
     * Returns the same cloud preview result as the non-list branch of onActivityResult.
     */
    public void GoPreview(String deviceSN) {
        Intent mIntent = new Intent();
        mIntent.putExtra("previewType", "cloud");
        mIntent.putExtra("deviceSN", deviceSN);
        getActivity().setResult(1000, mIntent);
        getActivity().finish();
    }

    /**
     * Ends the flow with the "isDS" flag instead of a device to preview.
     */
    public void GoDeviceList() {
        Intent mIntent = new Intent();
        mIntent.putExtra("isDS", true);
        getActivity().setResult(1000, mIntent);
        getActivity().finish();
    }

    /**
     * The controller sends the flow here to fall back to the local login() path.
     */
    public void GoDahuaDeviceConnnect() {
        hindProgressDialog();
        login();
    }

    /**
     * Left empty, so synchronisation requests from the controller have no effect here.
     */
    public void goSynchronizeLocal(List<String> list, String deviceSN) {
    }

    /**
     * Always reports that no synchronisation has happened.
     */
    public boolean getSynchronizedState() {
        return false;
    }
}
