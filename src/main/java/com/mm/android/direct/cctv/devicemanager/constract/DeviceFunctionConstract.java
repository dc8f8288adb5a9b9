/*
 * Declares the MVP contract for a device function screen covering alarm outputs, an alarm box's
 * schedule and sound, disk state, IoT capability, sharing, cloud upgrade and an XVR protect
 * setting. Every Presenter method except getDevice returns void, so the shown contract delivers
 * results through the View callbacks. Ten of the fifteen View callbacks take an int flag or result
 * code first, followed by a payload of NetSDK types or cloud beans.
 */
package com.mm.android.direct.cctv.devicemanager.constract;

import android.content.Context;
import android.content.Intent;

import com.company.NetSDK.ALARM_CONTROL;
import com.company.NetSDK.NET_CFG_ARMSCHEDULE_INFO;
import com.company.NetSDK.SDK_HARDDISK_STATE;
import com.company.NetSDK.TRIGGER_MODE_CONTROL;
import com.mm.android.mobilecommon.cloud.bean.DeviceVersion;
import com.mm.android.mobilecommon.entity.cloud.SharedAccountEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;
import com.mm.buss.cctv.alarmout.AllAlarmOutInfo;

import java.util.List;

public interface DeviceFunctionConstract {

    public interface Presenter extends IBasePresenter {
        Device getDevice();

        void getAlarmOutInfo();

        void getAlarmboxAlarmOutInfo();

        void getAlarmboxScheduleInfo();

        void getAlarmboxSoundInfo();

        void getAllAlarmOutInfo();

        /**
         * The final modifier on an interface parameter does not bind implementers, and the
         * accepted range of soundType is left to the implementation.
         */
        void setAlarmboxSoundInfo(final int soundType);

        void getDiskInfo();

        void getIotCap();

        void getOtherParameters();

        void getShareState();

        void getUpgradeState();

        void getXVRProtectState();

        void setXVRProtectState(final boolean protectState);

        void goCloudUpgrade();

        /**
         * Overload of goCloudUpgrade that additionally takes an Intent and a Context; implementers
         * must provide both forms.
         */
        void goCloudUpgrade(Intent intent, Context context);

        void recycleResource();

        void resumeDevice();

        void queryXVRProtectStateCap();
    }

    public interface View extends IBaseView {
        void onQueryXVRProtectStateCap(int result);

        void onGetXVRProtectState(int result, int protectVisible);

        void onSetXVRProtectStateResult(int messageFlag);

        void onGetIotCapResult(int result, boolean isSupportIot, boolean supportUpdate);

        void onQueryAllAlarmOutInfoResult(AllAlarmOutInfo alarmOutInfo);

        void onGetAlarmboxSoundInfoResult(int messageFlag, int soundType);

        void onQueryAlarmTriggerMode(int messageFlag, TRIGGER_MODE_CONTROL[] info);

        void onShareState(List<SharedAccountEntity> list);

        void onGetAlarmboxScheduleInfoResult(int messageFlag, NET_CFG_ARMSCHEDULE_INFO scheduleInfo);

        void onSetAlarmboxSoundInfoResult(int messageFlag);

        void onQueryDiskInfo(int messageFlag, SDK_HARDDISK_STATE diskStatus);

        /**
         * Takes a plain Object rather than DeviceVersion, unlike onUpgradeState, so
         * implementations must check and cast the argument themselves.
         */
        void onGoCloudUpgrade(Object deviceVersion);

        void onUpgradeState(String deviceSN, String checkResult, DeviceVersion deviceVersion);

        void onIsShareState(boolean result);

        void onQueryStates(int messageFlag, ALARM_CONTROL[] states);
    }
}
