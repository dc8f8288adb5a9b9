package com.mm.android.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cloud.buss.responseinfo.ServiceAddressInfo;
import com.company.NetSDK.CFG_MOTION_INFO;
import com.mm.android.base.devicemain.MainNativationHelper;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.alarmbox.AlarmBoxHelper;
import com.mm.android.direct.cctv.remoteconfig.motiondetect.MotionDetectManager;
import com.mm.android.direct.cloud.cloudpwd.CloudPwdDialogFragment;
import com.mm.android.direct.cloud.helper.WebviewHelper;
import com.mm.android.direct.cloud.utils.SharedPreferAppUtility;
import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.direct.commonmodule.utility.SDCardUtil;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.ContainActivity;
import com.mm.android.direct.gdmssphone.MyApplication;
import com.mm.android.direct.gdmssphone.VKManager;
import com.mm.android.direct.gdmssphone.setting.UniDefaultPreviewActivity;
import com.mm.android.direct.gdmssphone.view.DialogActivity;
import com.mm.android.direct.cctv.preview.DeviceTalkActivity;
import com.mm.android.messagemodule.common.PushHelper;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.unifiedapimodule.commonApi.IDMSSMain;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The main module's services for the other modules: the channel, playback, talk and door pickers,
 * the side menu, the main pages reached through MainNativationHelper, push configuration on a
 * device, error texts and the local file paths.
 */
@Route(path = "/MainModule/provider/DMSSMainProvider")
public class DMSSMainProvider implements IDMSSMain {
    /** The pickers answer with these request codes; the opening pages read them in onActivityResult. */
    private static final int REQUEST_DEVICE_LIST = 120;
    private static final int REQUEST_TALK_LIST = 122;
    private static final int REQUEST_GROUP_ADD = 5;

    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void uninit() {
    }

    @Override
    public DialogFragment getCloudPwdFragment() {
        return new CloudPwdDialogFragment();
    }

    /**
     * Hosts one page outside the menu; from is ContainActivity's index_type (4 alarm box, 14
     * access control).
     */
    @Override
    public void goFunctionPage(Activity mActivity, Bundle trans, int from) {
        Intent intent = new Intent(mActivity, ContainActivity.class);
        intent.putExtra("index_type", from);
        intent.putExtra("index_params", trans);
        mActivity.startActivity(intent);
    }

    @Override
    public void checkInit() {
        UIUtility.checkInit(mContext);
    }

    @Override
    public boolean isOpenFlutter() {
        return false;
    }

    /**
     * Writes the area into the CFG_MOTION_INFO that trans carries under "seria_param".
     */
    @Override
    public void setRegion(Bundle trans, byte[][] areas) {
        MotionDetectManager.instance().setRegion((CFG_MOTION_INFO) trans.getSerializable("seria_param"), areas);
    }

    /**
     * A new snapshot file name under the folder of the device type, e.g.
     * <sd>/snapshot/door/20240102030405.jpg for a door. The folder comes with the .thumb folder
     * that the local file page keeps its thumbnails in.
     */
    @Override
    public String getSnapPath(String deviceType) {
        String dir = SDCardUtil.getSDCardPath() + "/snapshot/" + typeFolder(deviceType);
        new File(dir + ".thumb").mkdirs();
        return dir + timeName() + ".jpg";
    }

    /**
     * An alarm box page hosted in its own activity goes back to that alarm box.
     */
    @Override
    public void goAlarmBoxPartPage(Activity mActivity, Bundle trans) {
        mActivity.finish();
    }

    @Override
    public void goAccount3Page(Bundle trans) {
        MainNativationHelper.goMainPage(MainNativationHelper.FunctionMode.user, trans);
    }

    @Override
    public void goCloudBuyPage(Activity activity, String deviceID, int channelID) {
        WebviewHelper.goCloudPurchaseWebview(activity, channelID, deviceID);
    }

    @Override
    public void goCloudHelpPage(Activity activity) {
        WebviewHelper.goCloudHelpWebview(activity);
    }

    @Override
    public Class getDialogClass() {
        return DialogActivity.class;
    }

    @Override
    public Class getUniDefaultPreviewActivity() {
        return UniDefaultPreviewActivity.class;
    }

    @Override
    public void goCloudQueryPage(FragmentActivity activity, String deviceID, int channelID) {
        if (activity instanceof CCTVMainActivity) {
            ((CCTVMainActivity) activity).goCloudRecordQueryFragment(deviceID, String.valueOf(channelID), 1);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("CHANNEL_INDEX", String.valueOf(channelID));
            bundle.putString("DEVICE_SNCODE", deviceID);
            goFunctionPage(activity, bundle, 12);
        }
    }

    @Override
    public void hideLeftMenu(Fragment intance) {
        if (intance.getActivity() instanceof CCTVMainActivity) {
            ((CCTVMainActivity) intance.getActivity()).closeResideeMenu();
        }
    }

    @Override
    public void goMessage3Page(Bundle bundle) {
        MainNativationHelper.goMainPage(MainNativationHelper.FunctionMode.message, bundle);
    }

    @Override
    public void openLeftMenu(Fragment intance) {
        UIUtility.showLeftMainMenu(intance);
    }

    @Override
    public String getErrorStr(Context context, int errorID, String errorDes) {
        return ErrorHelper.getError(errorID, context);
    }

    @Override
    public String getDefaultFavName() {
        return "";
    }

    /**
     * Sets the push subscription on a logged-in device. type picks the alarms: 1 a door station's
     * room (roomNo), 2 a door station, 3 none (cancels), 4 an alarm box.
     */
    @Override
    public boolean startPushAlarmCfg(long loginHandle, String registerId, String appId, long validity, int type,
                                     String devId, String devName, String roomNo) {
        HashMap<String, ArrayList<Integer>> pushMap;
        if (type == 1) {
            pushMap = PushHelper.instance().getDoorPushMap(roomNo);
        } else if (type == 2) {
            pushMap = PushHelper.instance().getDoorPushMap();
        } else if (type == 4) {
            pushMap = AlarmBoxHelper.getPushMap();
        } else {
            pushMap = new HashMap<>();
        }
        return PushHelper.instance().startPushAlarmCfg(loginHandle, registerId, appId, validity, pushMap, devId, devName, type);
    }

    @Override
    public boolean isEasyView() {
        return ProviderManager.getDMSSLocalDataProvider().isEasyViewerPlus() || ProviderManager.getDMSSLocalDataProvider().isEasyViewerLite();
    }

    @Override
    public boolean isLite() {
        return ProviderManager.getDMSSLocalDataProvider().isLite();
    }

    @Override
    public void addVKTask(String deviceId) {
        VKManager.getInstace().addTask(deviceId);
    }

    @Override
    public void addVKTask(int channelId) {
        VKManager.getInstace().addTask(channelId);
    }

    @Override
    public void setAKSKMode() {
    }

    @Override
    public void saveServiceAddress(String address) {
        ServiceAddressInfo info = new ServiceAddressInfo();
        info.setAll_Addr(address);
        SharedPreferAppUtility.saveServiceAddress(info);
    }

    @Override
    public String getAlarmboxFileKeyPath() {
        return "alarmbox/";
    }

    /**
     * Paths for a new local recording of this device type, in the video folder that the local file
     * pages list: [0] the video (.dav or .mp4), [1] its still frame.
     */
    @Override
    public String[] getRecordPath(String deviceType, boolean isDav) {
        String dir = SDCardUtil.getSDCardPath() + "/snapshot/" + typeFolder(deviceType) + "video/";
        return isDav ? SDCardUtil.createRecordPath(dir) : SDCardUtil.createRecordPathMP4(dir);
    }

    /**
     * Marks the door call of this message as answered, so its hang-up push does not close the call.
     */
    @Override
    public void answerDoorMessage(String msg) {
        MyApplication.getInstance().getRealAnsweredVTO().put(msg, true);
    }

    @Override
    public void goGroupAdd(Activity mActivity, int targetId) {
        Intent intent = new Intent(mActivity, ProviderManager.getDMSSCompatibleProvider().getFavoriteAddClass());
        intent.putExtra("type", 5);
        intent.putExtra("channel_id", targetId);
        mActivity.startActivityForResult(intent, REQUEST_GROUP_ADD);
    }

    /**
     * The channel picker of a preview page. The tag says which list: "..._door" the door stations,
     * "..._access" the access controllers, otherwise the cameras; its first part is singleopen or
     * multiopen.
     */
    @Override
    public void openDeviceList(Fragment fragment, List<Integer> openChannels, String tag) {
        Intent intent = new Intent();
        if (tag != null && tag.endsWith("_door")) {
            intent.setClass(fragment.getActivity(), ProviderManager.getDMSSCompatibleProvider().getDoorDeviceListClass());
        } else if (tag != null && tag.endsWith("_access")) {
            openDoorAccessDeviceList(fragment, 0, tag);
            return;
        } else {
            intent.setClass(fragment.getActivity(), ProviderManager.getDMSSCompatibleProvider().getDeviceListClass(false));
            intent.putExtra("source", "live");
        }
        intent.putExtra("type", openType(tag));
        intent.putIntegerArrayListExtra("openChannels", new ArrayList<>(openChannels));
        fragment.startActivityForResult(intent, REQUEST_DEVICE_LIST);
    }

    /**
     * The talk picker; the chosen device comes back as "talkId" to the current page.
     */
    @Override
    public void openTalkDeviceList(Activity mActivity, int talkId) {
        Intent intent = new Intent(mActivity, DeviceTalkActivity.class);
        intent.putExtra("talkId", talkId);
        mActivity.startActivityForResult(intent, REQUEST_TALK_LIST);
    }

    /**
     * The channel picker of the playback pages; "..._pic" picks for picture playback. The answer goes
     * to the parent fragment when there is one.
     */
    @Override
    public void openPlaybackDeviceList(Activity mActivity, List<Integer> openChannels, String tag, Fragment fragment) {
        Intent intent = new Intent(mActivity, ProviderManager.getDMSSCompatibleProvider().getDeviceListClass(true));
        intent.putExtra("type", openType(tag));
        intent.putExtra("source", tag != null && tag.endsWith("_pic") ? "playpitcure" : "playback");
        intent.putIntegerArrayListExtra("openChannels", new ArrayList<>(openChannels));
        if (fragment != null) {
            fragment.startActivityForResult(intent, REQUEST_DEVICE_LIST);
        } else {
            mActivity.startActivityForResult(intent, REQUEST_DEVICE_LIST);
        }
    }

    @Override
    public void openDoorAccessDeviceList(Fragment fragment, int deviceId, String tag) {
        Intent intent = new Intent(fragment.getActivity(), ProviderManager.getDMSSCompatibleProvider().getDoorAccessDeviceListClass());
        intent.putExtra("openDeviceId", deviceId);
        intent.putExtra("type", openType(tag));
        fragment.startActivityForResult(intent, REQUEST_DEVICE_LIST);
    }

    @Override
    public void switchFragment(FragmentActivity activity, Fragment fragment) {
        if (activity instanceof CCTVMainActivity) {
            ((CCTVMainActivity) activity).switchContent(fragment);
        }
    }

    @Override
    public void goDoorPage(Bundle trans) {
        MainNativationHelper.goMainPage(MainNativationHelper.FunctionMode.door, trans);
    }

    @Override
    public void goPlaybackPage(Bundle trans) {
        MainNativationHelper.goMainPage(MainNativationHelper.FunctionMode.playback, trans);
    }

    @Override
    public void goPlayMessageFragment(Bundle trans) {
        MainNativationHelper.goMainPage(MainNativationHelper.FunctionMode.message_playback, trans);
    }

    @Override
    public boolean isQueryCloudOver() {
        return MyApplication.getInstance().ismIsQueryCloudStateOver();
    }

    @Override
    public String getLiveFunctions() {
        return UIUtility.getLiveFunctionIcon();
    }

    @Override
    public String getRegisterId() {
        return PushHelper.instance().getRegisterID(mContext);
    }

    @Override
    public int getTextHeight() {
        return 0;
    }

    /** "singleopen_door" gives "singleopen". */
    private static String openType(String tag) {
        if (tag == null) {
            return "singleopen";
        }
        int i = tag.indexOf('_');
        return i < 0 ? tag : tag.substring(0, i);
    }

    /** The snapshot sub-folder of a device type: door and alarm box files are kept apart. */
    private static String typeFolder(String deviceType) {
        if (deviceType != null && deviceType.contains("door")) {
            return "door/";
        } else if (deviceType != null && deviceType.contains("alarmbox")) {
            return "alarmbox/";
        }
        return "";
    }

    private static String timeName() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }
}
