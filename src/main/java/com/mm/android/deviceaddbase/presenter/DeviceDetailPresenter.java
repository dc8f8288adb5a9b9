/*
 * Drives the device-detail screen of the add-device flow and adds a device either locally, by
 * logging in to it, or through the cloud. All state comes from the shared
 * `AddDeviceModel.getAddDeviceInfo()` record, which the getters read and `handleInitData` writes.
 * `savePreview` picks a path: `onlyCloudAdd` hands work to `AddDetailDispatcher`, whose replies
 * come back as message codes on `detailHandler`. `onlyLocalAdd` logs in on a worker thread and may
 * call `handleMustLoginAccount`, which can send the flow back to the cloud path through
 * `detailMustLoginAccountHandler`. When the preview screen cannot open at once, a pending type and
 * bundle are kept and replayed in `handleActivityResult` for request 306.
 */
package com.mm.android.deviceaddbase.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SDKDEV_VERSION_INFO;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.deviceaddbase.constract.DeviceDetailConstract;
import com.mm.android.deviceaddbase.dispatcher.AddDetailDispatcher;
import com.mm.android.deviceaddbase.dispatcher.DetailAlarmboxDispatcher;
import com.mm.android.deviceaddbase.dispatcher.DetailApartmentDispatcher;
import com.mm.android.deviceaddbase.helper.AlarmBoxHelper;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.deviceaddbase.model.IAddDeviceModel;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.bean.DeviceAddInfoCache;
import com.mm.android.mobilecommon.mm.db.AlarmBoxDevice;
import com.mm.android.mobilecommon.mm.db.AlarmPart;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.mobilecommon.utils.StringHelper;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.db.AlarmPartManager;
import com.mm.logic.utility.StringUtility;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Generic over the view and model contracts, but the model is always an `AddDeviceModel` cast to
 * `M` in the constructor.
 */
public class DeviceDetailPresenter<T extends DeviceDetailConstract.View, M extends IAddDeviceModel> extends BasePresenter<T> implements DeviceDetailConstract.Presenter {
    /**
     * Creates temporary devices, saves them by module, checks name clashes and lists preview
     * channels.
     */
    M mModel;
    private Context mContext;
    /**
     * Issues the cloud-add calls and reports results to `detailHandler`; it also holds the
     * cloud-side `AddDeviceInfo` whose catalog picks the doorbell preview path.
     */
    private AddDetailDispatcher mDispatcher;
    /**
     * Preview arguments kept until the activity result for request 306 arrives; each deferred
     * branch replaces it.
     */
    private Bundle mGoPreviewBundle = new Bundle();
    /**
     * Starts at -1, which matches no preview constant, so a 306 result before any deferral opens
     * nothing.
     */
    private int mGoPreviewType = -1;
    private DetailApartmentDispatcher mDetailApartmentDispatcher;
    private DetailAlarmboxDispatcher mDetailAlarmboxDispatcher;
    /**
     * Values for `mGoPreviewType`; each one picks one view navigation method in
     * `handleActivityResult`.
     */
    private static final int LOCAL_PREVIEW = 0;
    private static final int CLOUD_PREVIEW = 1;
    private static final int DOOR_LOCAL_PREVIEW = 2;
    private static final int DOOR_CLOUD_PREVIEW = 3;
    private static final int ALARMBOX_PREVIEW = 4;
    private static final int DOOR_ACCESS_PREIVEW = 5;

    /**
     * Java runs field initializers before the constructor body, so the handler fields below are
     * already built when they are passed to the dispatchers. Those handlers use the no-argument
     * `Handler` constructor, so messages reach the looper of the thread that builds the presenter.
     */
    public DeviceDetailPresenter(T view, Context context) {
        super(view);
        mContext = context;
        mDispatcher = new AddDetailDispatcher(detailHandler, context);
        mDetailApartmentDispatcher = new DetailApartmentDispatcher(detailApartmentHandler);
        mDetailAlarmboxDispatcher = new DetailAlarmboxDispatcher(detailAlarmboxHandler);
        // Unchecked cast: the generic `M` is filled with an `AddDeviceModel` whatever type the
        // caller declared.
        mModel = (M) new AddDeviceModel();
        LogHelper.d("blue", "DeviceDetailPresenter Info = " + AddDeviceModel.getAddDeviceInfo().toString(), null);
    }

    /**
     * Sets the add mode from the add way. For way 100 it is P2P and for way 101 it is IP. For way
     * 102 it is P2P if the module is 2 or 3 or the type contains the DOORBELL, L26 or C26
     * constant, else IP. Any other add way leaves the stored mode as it was.
     */
    @Override
    public void handleInitData() {
        if (getAddWay() == 100) {
            AddDeviceModel.getAddDeviceInfo().setAddMode(AddDeviceModel.P2PMODE);
        } else if (getAddWay() == 101) {
            AddDeviceModel.getAddDeviceInfo().setAddMode(AddDeviceModel.IPMODE);
        } else if (getAddWay() == 102) { //判断类型是IP还是P2P
            // Example: add way 102 with module 1 and a type matching none of the constants falls
            // to IP mode.
            if (getDeviceModule() == 2 ||
                    getDeviceModule() == 3 ||
                    getDeviceType().contains(AddDeviceModel.DOORBELL) ||
                    getDeviceType().contains(AddDeviceModel.L26) ||
                    getDeviceType().contains(AddDeviceModel.C26)) {
                AddDeviceModel.getAddDeviceInfo().setAddMode(AddDeviceModel.P2PMODE);
            } else {
                AddDeviceModel.getAddDeviceInfo().setAddMode(AddDeviceModel.IPMODE);
            }
        }
    }

    /**
     * Pushes the stored add info into the view. This covers the mode arrow, the default mode, the
     * SN/IP row, credentials, the room rows, the user-name row, the VTO hint row and the init-only
     * name flag. The VTO hint row is visible only when the add way is 100 and the device is a VTO
     * or an alarm host, because the `&&` covers the whole OR.
     */
    @Override
    public void handleInfo(boolean isChangeAddType) {
        //右箭头处理
        if (getAddWay() == 100 ||
                (getAddWay() == 102 &&
                        (getDeviceModule() == 2 || getDeviceModule() == 3)) ||
                getDeviceType().contains(AddDeviceModel.DOORBELL) ||
                getDeviceType().contains(AddDeviceModel.L26) ||
                getDeviceType().contains(AddDeviceModel.C26) ||
                (getAddWay() == 101 && getDeviceModule() == 1)) {
            // The arrow that lets the user switch mode is hidden for every combination fixed above
            // and shown otherwise.
            mView.get().updateAddModeArrow(false);
        } else {
            mView.get().updateAddModeArrow(true);
        }

        //添加方式
        if (getAddWay() == 101 && getDeviceModule() == 1) {
            mView.get().updateDefaultAddMode(AddDeviceModel.IPNODDNS);
        } else {
            mView.get().updateDefaultAddMode(getAddMode());
        }

        //SN、IP
        if (getAddMode() == AddDeviceModel.P2PMODE) {
            // Row index 0 shows the SN, 1 shows the IP, and 2 (either DDNS mode) shows an empty
            // value. Any other mode leaves the row as it was.
            mView.get().updateIPOrSNOrDDNS(0, getSN() == null ? "" : getSN());
        } else if (getAddMode() == AddDeviceModel.IPMODE) {
            mView.get().updateIPOrSNOrDDNS(1, getIP() == null ? "" : getIP());
        } else if (getAddMode() == AddDeviceModel.DAHUADDNSMODE || getAddMode() == AddDeviceModel.QUICKDDNSMODE) {
            mView.get().updateIPOrSNOrDDNS(2, "");
        }

        // When the call only follows a mode switch, user name and password are not rewritten, so
        // values already typed stay.
        if (!isChangeAddType) {
            mView.get().updateDeviceInfo(getUserName(), getPWd());
        }

        //房号显示
        mView.get().updateSpecialRoomInfo(getNeedRoomShow() ? View.VISIBLE : View.GONE);

        //钥匙提示
        mView.get().updateKeyValueRoomInfo(getKeyValueRoomShow());

        //隐藏用户名
        if (getDeviceType() != null && getDeviceType().contains(AddDeviceModel.ALARMHOST)) {
            mView.get().updateUserNameRow(View.GONE);
        }

        //隐藏局域网和非局域网提示
        mView.get().updateVTOAbnormalRow((getIsVTO() || getDeviceType().contains(AddDeviceModel.ALARMHOST)) && getAddWay() == 100 ? View.VISIBLE : View.GONE);

        // Forwards the init flag of the stored info to the view.
        mView.get().updateInitOnlyName(AddDeviceModel.getAddDeviceInfo().isInit());
    }

    /**
     * Only when the plain room row is shown: it marks the room number as loading (state 2) and
     * asks the apartment dispatcher. The reply arrives on `detailApartmentHandler`.
     */
    @Override
    public void queryRealShowNum() {
        if (getNeedRoomShow()) {
            mView.get().updateShowRoomNumState(2);
            mDetailApartmentDispatcher.getRealShowNum();
        }
    }

    /**
     * Request 156 with `RESULT_OK`, data and the `timeZonePreview` extra builds the same cloud
     * preview bundle as message 801. Request 306 replays whatever preview was deferred before
     * going to the default activity.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 156 && resultCode == Activity.RESULT_OK && data != null) {
            boolean timeZonePreview = data.getBooleanExtra("timeZonePreview", false);
            if (timeZonePreview) {
                DeviceEntity deviceEntity = (DeviceEntity) data.getSerializableExtra("deviceEntity");
                Bundle bundle = new Bundle();
                bundle.putString("previewType", "cloud");
                bundle.putString("deviceSN", mView.get().getSNByUI());
                bundle.putBoolean("play_show_settings", false);
                bundle.putBoolean("play_show_none", true);
                // Example: a device entity with 1 channel gets `play_with_single_window` true, and
                // one with 4 channels gets false.
                if (deviceEntity.getChannelCount() <= 1) {
                    bundle.putBoolean("play_with_single_window", true);
                } else {
                    bundle.putBoolean("play_with_single_window", false);
                }
                // A catalog containing "Doorbell" goes to the door cloud preview. On pad mode this
                // is immediate with `seria_param` 5. Otherwise the default activity for module 1
                // opens first and the preview is deferred.
                if (mDispatcher.getAddDeviceInfo().getCatalog() != null && (mDispatcher.getAddDeviceInfo().getCatalog().contains("Doorbell"))) {
                    if (ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
                        bundle.putSerializable("seria_param", 5);
                        mView.get().goDoorCloudPreview(bundle);
                    } else {
                        mView.get().goUniDefaultActivity(1);
                        mGoPreviewType = DOOR_CLOUD_PREVIEW;
                        mGoPreviewBundle = bundle;
                    }
                } else {
                    if (ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
                        bundle.putSerializable("seria_param", 0);
                    }
                    mView.get().goCloudPreview(bundle);
                }
            }
        }

        // Each `if` compares the single pending type, so at most one navigation fires per result.
        if (requestCode == 306) {
            if (mGoPreviewType == LOCAL_PREVIEW) {
                mView.get().goLocalPreview(mGoPreviewBundle);
            }
            if (mGoPreviewType == DOOR_LOCAL_PREVIEW) {
                mView.get().goDoorLocalPreview(mGoPreviewBundle);
            }
            if (mGoPreviewType == DOOR_CLOUD_PREVIEW) {
                mView.get().goDoorCloudPreview(mGoPreviewBundle);
            }
            if (mGoPreviewType == ALARMBOX_PREVIEW) {
                mView.get().goAlarmbox(mGoPreviewBundle);
            }
            if (mGoPreviewType == DOOR_ACCESS_PREIVEW) {
                mView.get().goDoorAccessPreview(mGoPreviewBundle);
            }
        }
    }

    //获取SN
    @Override
    public String getSN() {
        return AddDeviceModel.getAddDeviceInfo().getSn();
    }

    //获取用户名
    @Override
    public String getUserName() {
        // An empty or null stored user name falls back to "admin".
        return TextUtils.isEmpty(AddDeviceModel.getAddDeviceInfo().getUserName()) ? "admin" : AddDeviceModel.getAddDeviceInfo().getUserName();
    }

    //获取密码
    @Override
    public String getPWd() {
        // Maps a null or empty stored password to "" so callers never receive null.
        return TextUtils.isEmpty(AddDeviceModel.getAddDeviceInfo().getPwd()) ? "" : AddDeviceModel.getAddDeviceInfo().getPwd();
    }

    //获取IP
    @Override
    public String getIP() {
        return AddDeviceModel.getAddDeviceInfo().getIp();
    }

    //获取是否显示普通房间号
    @Override
    public boolean getNeedRoomShow() {
        // Room mode 0 with a room number means the plain room row. Mode 1 (`getKeyValueRoomShow`)
        // means the key hint, so the two are never both true.
        return !TextUtils.isEmpty(AddDeviceModel.getAddDeviceInfo().getRoomNum()) && AddDeviceModel.getAddDeviceInfo().getRoomMode() == 0;
    }

    //获取是否显示钥匙提示
    @Override
    public boolean getKeyValueRoomShow() {
        return !TextUtils.isEmpty(AddDeviceModel.getAddDeviceInfo().getRoomNum()) && AddDeviceModel.getAddDeviceInfo().getRoomMode() == 1;
    }

    //获取真实房号
    @Override
    public String getRealShowNum() {
        return AddDeviceModel.getAddDeviceInfo().getRoomNumShow();
    }

    //获取添加方式
    @Override
    public int getAddWay() {
        return AddDeviceModel.getAddDeviceInfo().getAddWay();
    }

    //获取添加模式
    @Override
    public int getAddMode() {
        return AddDeviceModel.getAddDeviceInfo().getAddMode();
    }

    //获取设备模组
    @Override
    public int getDeviceModule() {
        return AddDeviceModel.getAddDeviceInfo().getDeviceModule();
    }

    @Override
    public String getDeviceType() {
        return AddDeviceModel.getAddDeviceInfo().getDeviceType();
    }

    @Override
    public boolean getIsVTO() {
        return AddDeviceModel.getAddDeviceInfo().getIsVto();
    }

    /**
     * Add way 100 alerts with kind 1 when no P2P type is stored, or kind 2 when one is. Every
     * other add way uses kind 0.
     */
    @Override
    public void backClick() {
        if (getAddWay() == 100) {
            mView.get().backWithAlert(TextUtils.isEmpty(AddDeviceModel.getAddDeviceInfo().getP2pType()) ? 1 : 2);
        } else {
            mView.get().backWithAlert(0);
        }
    }

    /**
     * Chooses cloud or local add. A cloud add needs a non-empty stored account password, P2P mode
     * and a type matching L26, C26, DB or DS. For a saved country of "CA" or "US" with a password,
     * it also needs `getAddToCloud()` to be 1. Example: country "US", password set, `addToCloud`
     * 0, gives a local add even for a DB type.
     */
    @Override
    public void savePreview() {
        LogHelper.d("dmssopt", "DeviceDetailPresenter.savePreview, savePreview begin...", null);
        // The value kept in `userName` is the account login password; being non-empty is what the
        // checks below test.
        String userName = ProviderManager.getAccountProvider().getLoginPassword();
        // Reads the saved country choice, defaulting to "" so the `equals` calls never see null.
        String country = mContext.getSharedPreferences("is_first_select_country", Context.MODE_PRIVATE).getString("isFirstSelectCountry", "");
        if (!TextUtils.isEmpty(userName) && (country.equals("CA") || country.equals("US"))) {
            int forceMode = AddDeviceModel.getAddDeviceInfo().getAddToCloud();
            LogHelper.d("blue", "forceMode = " + forceMode, null);
            // Within the CA/US branch, only `forceMode` 1 allows a cloud add; any other value adds
            // locally.
            if (forceMode == 1) {
                if (!TextUtils.isEmpty(userName)
                        && getAddMode() == AddDeviceModel.P2PMODE
                        && (getDeviceType().contains(AddDeviceModel.L26)
                        || getDeviceType().contains(AddDeviceModel.C26)
                        || getDeviceType().contains(AddDeviceModel.DB)
                        || getDeviceType().contains(AddDeviceModel.DS))) {
                    onlyCloudAdd();
                } else {
                    LogHelper.d("blue", "but way or type no", null);
                    onlyLocalAdd();
                }
            } else {
                onlyLocalAdd();
            }
        } else {
            // Same cloud test as the `forceMode` 1 branch, without the force-mode gate.
            if (!TextUtils.isEmpty(userName)
                    && getAddMode() == AddDeviceModel.P2PMODE
                    && (getDeviceType().contains(AddDeviceModel.L26)
                    || getDeviceType().contains(AddDeviceModel.C26)
                    || getDeviceType().contains(AddDeviceModel.DB)
                    || getDeviceType().contains(AddDeviceModel.DS))) {
                onlyCloudAdd();
            } else {
                onlyLocalAdd();
            }
        }
    }

    //仅本地添加
    private void onlyLocalAdd() {
        // Both the general fields and the room number must pass before the login starts.
        // `addCloudFailed` false lets the login result go through `handleMustLoginAccount`.
        if (validate() && validateRoom()) {
            LogHelper.d("blue", "go local add", null);
            connectLocalDevice(false);
        }
    }

    //仅云相关添加
    private void onlyCloudAdd() {
        // Validation here skips the port, IP and local-duplicate checks of `validate`, since only
        // SN and credentials are sent.
        if (validateByCloud()) {
            LogHelper.d("blue", "go cloud add", null);
            mView.get().showProgressDialog(R.string.common_msg_wait, false);
            // Registers the device in the cloud with the UI values and the fixed flags 1 and 1,
            // then checks it by SN. Outcomes arrive on `detailHandler` as codes such as 800, 801
            // or 70x.
            mDispatcher.createSAASDevice(mView.get().getSNByUI(), mView.get().getUserNameByUI(), mView.get().getPWdByUI(),
                    mView.get().getDeviceNameByUI(), 1, 1);
            mDispatcher.checkDevice(mView.get().getSNByUI());
        }
    }

    //本地连接
    private void connectLocalDevice(final boolean addCloudFailed) {
        // Shows the progress dialog on the caller's thread, then logs in on a new thread so the
        // blocking login does not run on the calling thread.
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        // Every exit of `run` hides the progress dialog: a failed login, an intercepted device, or
        // a saved device.
        new Thread() {
            @Override
            public void run() {
                String deviceName = mView.get().getDeviceNameByUI();
                String ip;
                String port;
                // P2P mode logs in with the upper-cased SN as address and the fixed port 37777.
                // Other modes use the upper-cased IP and the port typed in the UI.
                if (getAddMode() == AddDeviceModel.P2PMODE) {
                    ip = mView.get().getSNByUI().toUpperCase(Locale.US);
                    port = "37777";
                } else {
                    ip = mView.get().getIPByUI().toUpperCase(Locale.US);
                    port = mView.get().getPortByUI();
                }

                String userName = mView.get().getUserNameByUI();
                String pwd = mView.get().getPWdByUI();
                String showRoomNum = mView.get().getShowRoomNum();
                Device device = mModel.createTempDevice(deviceName, ip, port, userName, pwd, showRoomNum);

                //处理下magic 拿SN当ID
                String info = String.valueOf(device.getId());
                // For P2P the cache key is the SN. Otherwise it is the temporary device id as a
                // string, for example "12".
                if (getAddMode() == AddDeviceModel.P2PMODE) {
                    info = ip;
                }
                // The add-info entry is set only for the duration of the login call and removed
                // right after it returns.
                DeviceAddInfoCache.newInstance().setDevicAddInfo(info, true);
                LogHelper.d("blue", "start add device local", null);
                LoginHandle result = LoginModule.instance().getLoginHandle(device);
                LogHelper.d("blue", "device local get handle over", null);
                DeviceAddInfoCache.newInstance().removeDeviceAddInfo(info);

                // Handle 0 means the login failed, so the view gets the error code and the
                // remaining login attempts and nothing is saved. If `addCloudFailed` is true,
                // `handleMustLoginAccount` is not called, so a device whose cloud add already
                // failed cannot be sent back to the cloud path.
                if (result.handle == 0) {
                    mView.get().hideProgressDialog();
                    mView.get().handleLoginResult(result.errorCode, result.leftLogTimes);
                    return;
                }
                //禁止云端帐号登录部分登录设备
                if (addCloudFailed || !handleMustLoginAccount(result)) {
                    int mDeviceId = 0;
                    // The device is saved according to its module: 1, then 2 or 3, then 4, then
                    // any other value. Each branch either opens its preview now or opens the
                    // default activity and defers the preview.
                    if (1 == AddDeviceModel.getAddDeviceInfo().getDeviceModule()) { //可视对讲
                        mDeviceId = mModel.addNewDoorDevice(device);
                        Bundle bundle = new Bundle();
                        bundle.putInt("gIds", mDeviceId);
                        bundle.putBoolean("play_show_settings", false);
                        bundle.putBoolean("play_show_none", true);
                        // Pad mode or last page index 3 opens the door preview at once. Otherwise
                        // the bundle waits for request 306.
                        if (ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
                            bundle.putSerializable("seria_param", 5);
                            mView.get().goDoorLocalPreview(bundle);
                        }else if (ProviderManager.getDMSSLocalDataProvider().getLastPageIndex() == 3) {
                            mView.get().goDoorLocalPreview(bundle);
                        }else {
                            mView.get().goUniDefaultActivity(AddDeviceModel.getAddDeviceInfo().getDeviceModule());
                            mGoPreviewType = DOOR_LOCAL_PREVIEW;
                            mGoPreviewBundle = bundle;
                        }
                    } else if (2 == AddDeviceModel.getAddDeviceInfo().getDeviceModule()
                            || 3 == AddDeviceModel.getAddDeviceInfo().getDeviceModule()) { //防区
                        // After saving the alarm box, its defense areas are read over the login
                        // handle and stored if any exist, and NTP is configured through the
                        // alarm-box dispatcher.
                        mModel.addNewAlarmDevice(device);
                        ArrayList<AlarmPart> defenseAreasArray = AlarmBoxHelper.getAlarmPartList(mContext, result, (AlarmBoxDevice) device);
                        if (defenseAreasArray != null && defenseAreasArray.size() > 0) {
                            AlarmPartManager.instance().insertAlarmPartList(defenseAreasArray);
                        }
                        mDetailAlarmboxDispatcher.configNTP(result); //同步NTP时间
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("alarmBoxInfo",device);
                        bundle.putBoolean("play_show_settings", false);
                        bundle.putBoolean("play_show_none", true);
                        if (ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
                            bundle.putInt("box_id",device.getId());
                            bundle.putSerializable("seria_param", 6);
                            mView.get().goAlarmbox(bundle);
                        } else if (ProviderManager.getDMSSLocalDataProvider().getLastPageIndex() == 4) {
                            mView.get().goAlarmbox(bundle);
                        } else {
                            mView.get().goUniDefaultActivity(AddDeviceModel.getAddDeviceInfo().getDeviceModule());
                            mGoPreviewType = ALARMBOX_PREVIEW;
                            mGoPreviewBundle = bundle;
                        }
                    } else if (4 == AddDeviceModel.getAddDeviceInfo().getDeviceModule()) { //门禁
                        // Saves the device under module 4 using the login result. Pad mode or last
                        // page index 8 opens its preview at once; otherwise the preview is
                        // deferred.
                        mModel.addNewDoorAccessDevice(device, mContext, result);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("device", device);
                        if (ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
                            mView.get().goDoorAccessPreview(bundle);
                        } else if (ProviderManager.getDMSSLocalDataProvider().getLastPageIndex() == 8) {
                            mView.get().goDoorAccessPreview(bundle);
                        } else {
                            mView.get().goUniDefaultActivity(AddDeviceModel.getAddDeviceInfo().getDeviceModule());
                            mGoPreviewType = DOOR_ACCESS_PREIVEW;
                            mGoPreviewBundle = bundle;
                        }
                    } else { //监控
                        // Saves the device through the model, then previews its channels. If the
                        // channel list has 0 or 1 entries, a single window is requested.
                        mDeviceId = mModel.addNewCCTVDevice(device, mContext, result);
                        ArrayList<Integer> channelArray = mModel.getPreviewChannels(mDeviceId);
                        Bundle bundle = new Bundle();
                        if (channelArray.size() <= 1) {
                            bundle.putBoolean("play_with_single_window", true);
                        }
                        bundle.putIntegerArrayList("gIds", channelArray);
                        bundle.putBoolean("play_show_settings", false);
                        bundle.putBoolean("play_show_none", true);
                        if (ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
                            bundle.putSerializable("seria_param", 0);
                            mView.get().goLocalPreview(bundle);
                        } else if (ProviderManager.getDMSSLocalDataProvider().getLastPageIndex() == 0) {
                            mView.get().goLocalPreview(bundle);
                        } else {
                            mView.get().goUniDefaultActivity(AddDeviceModel.getAddDeviceInfo().getDeviceModule());
                            mGoPreviewType = LOCAL_PREVIEW;
                            mGoPreviewBundle = bundle;
                        }
                    }
                    // Hidden here, after any navigation, for the saved-device case; the `else`
                    // below is the intercepted case.
                    mView.get().hideProgressDialog();
                } else {
                    mView.get().hideProgressDialog();
                }
            }
        }.start();
    }

    /**
     * 查询设备类型，需要云账号添加的设备在此拦截
     *
     * @param handle
     * @return 是否已拦截处理
     */
    private boolean handleMustLoginAccount(LoginHandle handle) {
        // Asks the logged-in device for its type and returns true when that type must go through
        // the cloud account, after showing a toast, a view result, or posting message 11. It
        // returns false when the query fails or the type matches none of the listed families, and
        // the caller then saves the device locally.
        boolean isChecked = false;
        final String dxType = AddDeviceModel.DB;
        String lxType = AddDeviceModel.L26;
        String evigilatorType = AddDeviceModel.C26;
        StringBuffer buffer = new StringBuffer();
        final SDKDEV_VERSION_INFO version_info = new SDKDEV_VERSION_INFO();
        // Queries state code 15 into `version_info` with the timeout argument 5000. A false return
        // skips all checks and yields false.
        boolean deveTpe = INetSDK.QueryDevState(handle.handle,  //
                15, //
                version_info,  //
                5000);
        if (deveTpe) {
            // The reported `szDevType` bytes become the type string that all the checks below
            // match against.
            buffer.append(StringUtility.byteArray2String(version_info.szDevType));
            String deviceType = String.valueOf(buffer);
            LogHelper.d("blue", "handleMustLogin" + deviceType, null);
            // Constant matches are case-sensitive. The FLOODER, SINGER and DINGER checks
            // upper-case the reported type first, so "Flooder" also matches.
            if (deviceType.contains(AddDeviceModel.DB)
                    || deviceType.contains(AddDeviceModel.DS)
                    || deviceType.contains(AddDeviceModel.L26)
                    || deviceType.contains(AddDeviceModel.CODE_IPC_L26)
                    || deviceType.contains(AddDeviceModel.CODE_ADC2W)
                    || deviceType.contains(AddDeviceModel.C26)
                    || deviceType.contains(AddDeviceModel.CODE_IPC_C26E)
                    || deviceType.toUpperCase().contains("FLOODER")
                    || deviceType.toUpperCase().contains("SINGER")
                    || deviceType.toUpperCase().contains("DINGER")) {
                // When the OEM setting needs no cloud account, the device is refused with a toast
                // and counted as handled, so it is not saved.
                if (!OEMMoudle.instance().isNeedCloudAccount()) {
                    mView.get().showToastInfo(R.string.door_us_db_tips, 0);
                    return true;
                }

                // Maps the reported type to the family used for binding. Example: a type
                // containing "FLOODER" but none of the DB, DS or L26-family codes gets `lxType`. A
                // type containing both DB and L26 codes gets `dxType`, because the first branch
                // wins.
                String bindType = dxType;
                if (deviceType.contains(AddDeviceModel.DB)
                        || deviceType.contains(AddDeviceModel.DS)
                        || deviceType.toUpperCase().contains("SINGER")
                        || deviceType.toUpperCase().contains("DINGER")) {
                    bindType = dxType;
                } else if (deviceType.contains(AddDeviceModel.L26)
                        || deviceType.contains(AddDeviceModel.CODE_IPC_L26)
                        || deviceType.toUpperCase().contains("FLOODER")) {
                    bindType = lxType;
                } else if (deviceType.contains(AddDeviceModel.CODE_ADC2W)
                        || deviceType.contains(AddDeviceModel.C26)
                        || deviceType.contains(AddDeviceModel.CODE_IPC_C26E)) {
                    bindType = evigilatorType;
                }
                String password = ProviderManager.getAccountProvider().getLoginPassword();

                // From here on, every branch reports the device as handled, even when it only
                // shows a toast.
                isChecked = true;
                if (!TextUtils.isEmpty(password)) {
                    // With a stored account password, IP mode only shows a toast for add way 101
                    // or 102. The cloud path needs the P2P/SN mode.
                    if (getAddMode() == AddDeviceModel.IPMODE) {
                        if (getAddWay() == 101) {
                            mView.get().showToastInfo(R.string.add_device_only_sn_tips, 0);
                        } else if (getAddWay() == 102) {
                            mView.get().showToastInfo(R.string.add_device_only_p2p_way_logined_tips, 0);
                        }
                    } else {
                        // The long toast fires when the stored type lacks the family found on the
                        // device. The stored type is then overwritten in either case.
                        if (!AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(bindType)) {
                            mView.get().showToastWithLong(R.string.add_device_type_error_logined_tips);
                        }
                        AddDeviceModel.getAddDeviceInfo().setDeviceType(bindType);
                        // Posting message 11 defers `onlyCloudAdd` to the looper of
                        // `detailMustLoginAccountHandler` instead of running it on this login
                        // thread.
                        detailMustLoginAccountHandler.obtainMessage(11).sendToTarget();
                    }
                } else {
                    // Without a stored password the view decides. IP mode with way 101 shows a
                    // toast and way 102 gives result 0. Non-IP mode gives result 1 when the stored
                    // type already matches a listed family, else result 2 with the type replaced
                    // by `bindType`.
                    if (getAddMode() == AddDeviceModel.IPMODE) {
                        if (getAddWay() == 101) {
                            mView.get().showToastInfo(R.string.add_device_only_sn_tips, 0);
                        } else if (getAddWay() == 102) {
                            mView.get().handleMustLoginAccountResult(0);
                        }
                    } else {
                        if (AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.DB)
                                || AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.DOORBELL)
                                || AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.DS)
                                || AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.L26)
                                || AddDeviceModel.getAddDeviceInfo().getDeviceType().contains(AddDeviceModel.C26)) {
                            mView.get().handleMustLoginAccountResult(1);
                        } else {
                            mView.get().handleMustLoginAccountResult(2);
                            AddDeviceModel.getAddDeviceInfo().setDeviceType(bindType);
                        }
                    }
                }
            }
        }
        // False for any device not listed, or when the type query failed.
        return isChecked;
    }

    /**
     * Checks fields in a fixed order and stops at the first failure, showing its toast. The order
     * is name, port (IP mode), SN or IP, local duplicate, user name, then password size. Only
     * `result` set to true in the last `else` makes it pass.
     */
    private boolean validate() {
        boolean result = false;
        if (mView.get().getDeviceNameByUI().length() == 0) {
            mView.get().showToastInfo(R.string.dev_msg_name_null, 0);
        } else if (!StringHelper.stringFilter(mView.get().getDeviceNameByUI())) {
            mView.get().showToastInfo(R.string.common_name_invalid, 0);
        } else if (mView.get().getDeviceNameByUI().length() > 80) {
            mView.get().showToastInfo(R.string.remote_chn_chn_name_too_long, 0);
        } else if (mModel.checkDeviceNameExist(mView.get().getDeviceNameByUI(), getDeviceModule())) {
            mView.get().showToastInfo(R.string.dev_msg_dev_exsit, 0);
        } else {
            // Example: port "8080" passes; "0" and "70000" fail the range 1..65535, and "abc"
            // fails when `parseInt` throws.
            if (getAddMode() == AddDeviceModel.IPMODE) {
                if (mView.get().getPortByUI().length() == 0) {
                    mView.get().showToastInfo(R.string.dev_msg_port_null, 0);
                    return result;
                }
                try {
                    int port = Integer.parseInt(mView.get().getPortByUI());
                    if (port > 65535 || port <= 0) {
                        mView.get().showToastInfo(R.string.dev_msg_port_invalid, 0);
                        return result;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mView.get().showToastInfo(R.string.dev_msg_port_invalid, 0);
                    return result;
                }
            }

            if (getAddMode() == AddDeviceModel.P2PMODE) {
                if (mView.get().getSNByUI().length() == 0) {
                    mView.get().showToastInfo(R.string.dev_msg_sn_null, 0);
                    return result;
                }
            } else {
                if (mView.get().getIPByUI().length() == 0) {
                    mView.get().showToastInfo(R.string.dev_msg_ip_null, 0);
                    return result;
                }
            }

            if (getAddMode() == AddDeviceModel.IPMODE || getAddMode() == AddDeviceModel.DAHUADDNSMODE || getAddMode() == AddDeviceModel.QUICKDDNSMODE) {
                // An empty port counts as 37777 and module -1 as 0 when checking for an existing
                // IP/port device. P2P mode checks for an existing device by SN.
                if (DeviceManager.instance().isDevExist(mView.get().getIPByUI(), "".equals(mView.get().getPortByUI()) ? "37777" : mView.get().getPortByUI(), getDeviceModule() == -1 ? 0 : getDeviceModule())) {
                    mView.get().showToastInfo(R.string.dev_msg_dev_exsit, 0);
                    return result;
                }
            } else if (getAddMode() == AddDeviceModel.P2PMODE) {
                if (DeviceManager.instance().isDevExistBySN(mView.get().getSNByUI())) {
                    mView.get().showToastInfo(R.string.dev_msg_dev_exsit, 0);
                    return result;
                }
            }

            // User names must be non-empty and pass `stringFilter`, and the password must fit
            // `checkPasswordLen`.
            if (mView.get().getUserNameByUI().length() == 0) {
                mView.get().showToastInfo(R.string.dev_msg_username_null, 0);
            } else if (!StringHelper.stringFilter(mView.get().getUserNameByUI())) {
                mView.get().showToastInfo(R.string.dev_msg_username_invalid, 0);
            } else if (!checkPasswordLen()) {
                mView.get().showToastInfo(R.string.dev_msg_password_invalid, 0);
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Fails only when the plain room row is shown but no real room number has been fetched yet.
     */
    private boolean validateRoom() {
        boolean result = true;
        if (getNeedRoomShow() && TextUtils.isEmpty(AddDeviceModel.getAddDeviceInfo().getRoomNumShow())) {
            mView.get().showToastInfo(R.string.device_add_detail_room_not_get, 0);
            result = false;
        }
        return result;
    }

    /**
     * Same first-failure order as `validate` for name, SN, user name and password, with no port,
     * IP or duplicate checks.
     */
    private boolean validateByCloud() {
        boolean result;
        if (mView.get().getDeviceNameByUI().length() == 0) {
            mView.get().showToastInfo(R.string.dev_msg_name_null, 0);
            result = false;
        } else if (!StringHelper.stringFilter(mView.get().getDeviceNameByUI())) {
            mView.get().showToastInfo(R.string.common_name_invalid, 0);
            result = false;
        } else if (mView.get().getDeviceNameByUI().length() > 80) {
            mView.get().showToastInfo(R.string.remote_chn_chn_name_too_long, 0);
            result = false;
        } else if (mView.get().getSNByUI().length() == 0) {
            mView.get().showToastInfo(R.string.dev_msg_sn_null, 0);
            result = false;
        } else if (mView.get().getUserNameByUI().length() == 0) {
            mView.get().showToastInfo(R.string.dev_msg_username_null, 0);
            result = false;
        } else if (!StringHelper.stringFilter(mView.get().getUserNameByUI())) {
            mView.get().showToastInfo(R.string.dev_msg_username_invalid, 0);
            result = false;
        } else if (!checkPasswordLen()) {
            mView.get().showToastInfo(R.string.dev_msg_password_invalid, 0);
            result = false;
        } else {
            result = true;
        }
        return result;
    }

    /**
     * The limit is on UTF-8 bytes, not characters. Example: 32 ASCII characters pass, but 11
     * characters that each take three bytes (33 bytes) fail.
     */
    private boolean checkPasswordLen() {
        boolean result;
        try {
            final byte[] psdBuffer = mView.get().getPWdByUI().getBytes("utf-8");
            result = psdBuffer.length <= 32;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Receives the cloud-add and login outcomes the dispatcher posts.
     */
    Handler detailHandler = new Handler() {                                    //用以接受子线程通出的信息
        @Override
        public void handleMessage(Message msg) {

            // Runs for every message, so any reply, including an unknown code, closes the progress
            // dialog.
            mView.get().hideProgressDialog();
            switch (msg.what) {
                //云添加失败，转本地添加
                case 800:
                    LogHelper.d("blue", "go local add with cloud failed", null);
                    // Code 800: the cloud add failed. A toast is shown only if cloud add was
                    // forced (`addToCloud` 1). After validation the local add runs with
                    // `addCloudFailed` true.
                    if (AddDeviceModel.getAddDeviceInfo().getAddToCloud() == 1) {
                        mView.get().showToastInfo(R.string.device_add_only_to_local);
                    }
                    if (validate() && validateRoom()) {
                        connectLocalDevice(true);
                    }
                    break;

                case 801:
                    Bundle bundle = new Bundle();
                    bundle.putString("previewType", "cloud");
                    bundle.putString("deviceSN", mView.get().getSNByUI());
                    bundle.putBoolean("play_show_settings", false);
                    bundle.putBoolean("play_show_none", true);
                    // Code 801 carries the `DeviceEntity` in `obj` and builds the same cloud
                    // preview bundle and doorbell routing as request 156 in
                    // `handleActivityResult`.
                    if (((DeviceEntity) msg.obj).getChannelCount() <= 1) {
                        bundle.putBoolean("play_with_single_window", true);
                    } else {
                        bundle.putBoolean("play_with_single_window", false);
                    }
                    if (mDispatcher.getAddDeviceInfo().getCatalog() != null && (mDispatcher.getAddDeviceInfo().getCatalog().contains("Doorbell"))) {
                        if (ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
                            bundle.putSerializable("seria_param", 5);
                            mView.get().goDoorCloudPreview(bundle);
                        } else {
                            mView.get().goUniDefaultActivity(1);
                            mGoPreviewType = DOOR_CLOUD_PREVIEW;
                            mGoPreviewBundle = bundle;
                        }
                    } else {
                        if (ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
                            bundle.putSerializable("seria_param", 0);
                        }
                        mView.get().goCloudPreview(bundle);
                    }
                    break;

                case 802:
                    mView.get().goDeviceList();
                    break;

                case 803:
                    // Code 803 passes the device entity in `obj` to the time-zone configuration
                    // screen.
                    mView.get().goTimeZoneConfig((DeviceEntity) msg.obj);
                    break;

                case 700:
                    mView.get().showToastInfo(R.string.cloud_add_device_no_register, 0);
                    break;

                case 701: //此用户已添加该设备
                    mView.get().showToastInfo(R.string.cloud_add_device_bound_by_self, 0);
                    break;

                case 702:
                    // Codes 702 and 703 carry the toast text itself in `obj` instead of a resource
                    // id.
                    mView.get().showToastInfo((String) msg.obj, 0);
                    break;

                case 703:
                    mView.get().showToastInfo((String) msg.obj, 0);
                    break;

                case 704:
                    mView.get().showToastInfo(R.string.cloud_add_device_p2p_offline, 0);
                    break;

                case 706://不支持的设备模式
                    mView.get().showToastInfo(R.string.cloud_add_device_not_support, 0);
                    break;

                case 705://添加设备失败
                    mView.get().showToastInfo(R.string.common_connect_failed, 0);
                    break;

                case 708:
                    mView.get().showToastInfo(R.string.bind_device_failed, 0);
                    break;

                case 13045:
                    mView.get().showToastInfo(R.string.device_in_black_list, 0);
                    break;

                case 13046:
                    mView.get().showToastInfo(R.string.device_type_in_black_list, 0);
                    break;

                case 709:
                    //本地登陆
                    mView.get().handleLoginResult(msg.arg1, msg.arg2);
                    break;
            }
        }
    };

    //户号
    Handler detailApartmentHandler = new Handler() {
        // Replies to `queryRealShowNum`: 1 sets the room state to 1. -1 sets it to -1, and when
        // `obj` holds 199 or 220 that code is also sent to the login-result view with -1 attempts.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mView.get().updateShowRoomNumState(1);
                    break;

                case -1:
                    mView.get().updateShowRoomNumState(-1);
                    int revCode = (int) msg.obj;
                    if (revCode == 199 || revCode == 220) {
                        mView.get().handleLoginResult(revCode, -1);
                    }
                    break;
            }
        }
    };

    /**
     * Given to the alarm-box dispatcher. Its messages reach only the base `Handler.handleMessage`,
     * which does nothing.
     */
    Handler detailAlarmboxHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Only code 11 is handled. It comes from `handleMustLoginAccount`, which has already set the
     * stored device type.
     */
    Handler detailMustLoginAccountHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 11:
                    // A toast is shown only when cloud add was not requested (`addToCloud` 0); the
                    // cloud add then starts either way.
                    if (AddDeviceModel.getAddDeviceInfo().getAddToCloud() == 0) {
                        mView.get().showToastInfo(R.string.device_add_only_to_cloud);
                    }
                    onlyCloudAdd();
                    break;
            }
        }
    };
}
