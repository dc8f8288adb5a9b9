/*
 * Links the device detail presenter and view. The presenter's getters share names with
 * AddDeviceInfo's accessors and classification methods, such as add way, add mode, module and VTO
 * flag. The presenter also handles activity results, info, saving and back. The view supplies what
 * the user typed through its get...ByUI methods. It also receives navigation calls to preview,
 * alarm box, door access, time zone and device list screens.
 */
package com.mm.android.deviceaddbase.constract;

import android.content.Intent;
import android.os.Bundle;

import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public interface DeviceDetailConstract {
    interface Presenter extends IBasePresenter {
        void handleActivityResult(int requestCode, int resultCode, Intent data);
        void handleInitData();
        void handleInfo(boolean isClick);
        void queryRealShowNum();
        void backClick();
        void savePreview();
        String getIP();
        int getAddWay();
        boolean getIsVTO();
        int getAddMode();
        int getDeviceModule();
        String getRealShowNum();
        String getDeviceType();
        String getUserName();
        String getPWd();
        String getSN();
        boolean getNeedRoomShow();
        boolean getKeyValueRoomShow();
    }

    interface View extends IBaseView {
        void showToastWithLong(int stringId);
        void goTimeZoneConfig(DeviceEntity deviceEntity);
        /**
         * The second int is named remainTimeOrStatus, so its meaning depends on the result code
         * passed with it.
         */
        void handleLoginResult(int code, int remainTimeOrStatus);
        void handleMustLoginAccountResult(int resultCode);
        void updateShowRoomNumState(int state);
        void goUniDefaultActivity(int flowId);
        void backWithAlert(int llframeVisible);
        void goDeviceList();
        void goLocalPreview(Bundle bundle);
        void goCloudPreview(Bundle bundle);
        void goAlarmbox(Bundle bundle);
        void goDoorAccessPreview(Bundle bundle);
        void goDoorLocalPreview(Bundle bundle);
        void goDoorCloudPreview(Bundle bundle);
        void updateIPOrSNOrDDNS(int type, String string);
        void updateInitOnlyName(boolean isShow);
        void updateKeyValueRoomInfo(boolean isShow);
        void updateUserNameRow(int type);
        void updateVTOAbnormalRow(int type);
        void updateDefaultAddMode(int addMode);
        void updateSpecialRoomInfo(int roomMode);
        boolean fragmentIsVisible();
        /**
         * These getters let the presenter read the form's current entries through the interface
         * instead of touching widgets directly.
         */
        String getDeviceNameByUI();
        String getUserNameByUI();
        String getPWdByUI();
        String getSNByUI();
        String getShowRoomNum();
        String getPortByUI();
        String getIPByUI();
        void updateDeviceInfo(String ip, String sn);
        void updateAddModeArrow(boolean isShow);
    }
}
