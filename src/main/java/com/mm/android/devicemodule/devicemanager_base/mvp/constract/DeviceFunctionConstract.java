/*
 * Declares the contract for a device's function screen covering sharing, upgrades, Wi-Fi, disk,
 * alarm output, alarm-box sound and schedule, protection state and IoT capability. Most Presenter
 * methods return void and a View callback delivers the outcome, usually with an int error or
 * result first followed by the fetched data, often as NetSDK structures. A few Presenter methods
 * hand back state directly instead: the Device, the current Wi-Fi info and the isFromPreivew flag.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.constract;

import android.content.Context;
import android.content.Intent;

import com.company.NetSDK.ALARM_CONTROL;
import com.company.NetSDK.NET_CFG_ARMSCHEDULE_INFO;
import com.company.NetSDK.SDK_HARDDISK_STATE;
import com.company.NetSDK.TRIGGER_MODE_CONTROL;
import com.mm.android.mobilecommon.cloud.bean.DeviceVersion;
import com.mm.android.mobilecommon.entity.cloud.SharedAccountEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.entity.wifi.CurWifiInfo;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;
import com.mm.buss.cctv.alarmout.AllAlarmOutInfo;

import java.util.List;

public interface DeviceFunctionConstract {
    interface View extends IBaseView {
        void onIsShareState(boolean isShareState);

        void onShareState(List<SharedAccountEntity> list);

        void onUpgradeState(String curVersion, String updateVersion, DeviceVersion deviceVersion);

        /**
         * The int error arrives ahead of the protection state, so callers check it before trusting
         * protectState.
         */
        void onGetXVRProtectState(int error, int protectState);

        void onQueryXVRProtectStateCap(int result);

        void onSetXVRProtectStateResult(int result);

        public void updateWifiConfigCurWifi(String ssid);

        void onGoCloudUpgrade(Object info);

        void goCloudUpgradeLatest(DeviceVersion deviceVersion);

        void onQueryDiskInfo(int error, SDK_HARDDISK_STATE harddisk_state);

        void onQueryAlarmTriggerMode(int error, TRIGGER_MODE_CONTROL[] triggerControl);

        void onQueryStates(int error, ALARM_CONTROL[] alarmControl);

        void onQueryAllAlarmOutInfoResult(AllAlarmOutInfo allAlarmOutInfo);

        //报警盒子配置信息
        void onGetAlarmboxSoundInfoResult(int error, int voiceType);

        void onSetAlarmboxSoundInfoResult(int error);

        void onGetAlarmboxScheduleInfoResult(int error, NET_CFG_ARMSCHEDULE_INFO alarmboxScheduleInfo);

        /**
         * Capability comes back as an int result plus two separate booleans instead of a single
         * structure.
         */
        void onGetIotCapResult(int result, boolean brightnessSupported, boolean fullColorSupported);
    }

    interface Presenter extends IBasePresenter {
        void getShareState();

        void getXVRProtectState();

        Device getDevice();

        void queryXVRProtectStateCap();

        void setXVRProtectState(boolean open);

        void getCurWifiInfo();

        /**
         * Returns a value synchronously, unlike the void getCurWifiInfo declared just above.
         */
        CurWifiInfo curWifiInfo();

        void getUpgradeState();

        void goCloudUpgrade();

        boolean isFromPreivew();

        /**
         * An overload of the no-argument goCloudUpgrade that also takes an Intent and a Context.
         */
        void goCloudUpgrade(Intent data, Context context);

        void resumeDevice();

        void getDiskInfo();

        void recycleResource();

        void getAlarmOutInfo();

        void getAllAlarmOutInfo();

        //for 报警盒子
        void getAlarmboxAlarmOutInfo();

        void getAlarmboxSoundInfo();

        void setAlarmboxSoundInfo(int voiceType);

        void getAlarmboxScheduleInfo();

        void getOtherParameters();

        void getIotCap();
    }
}
