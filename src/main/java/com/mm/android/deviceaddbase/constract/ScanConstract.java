/*
 * The presenter handles a scanned code string, a picture import passed as an Intent, online state,
 * device type, a serial-number existence check and a must-login check. The view routes to detail,
 * Wi-Fi, AP or wired config, type selection, password import, editing or bind-by-other, and it
 * resumes or ends scanning.
 */
package com.mm.android.deviceaddbase.constract;

import android.content.Context;
import android.content.Intent;

import com.mm.android.mobilecommon.mvp.IBasePresenter;
import com.mm.android.mobilecommon.mvp.IBaseView;

public interface ScanConstract {
    interface Presenter extends IBasePresenter {
        void handleScanCode(String qrCode);
        void handleImportFromPicture(Intent data);
        void handleIsOnline();
        void handleDevType();
        boolean handleSNExist();
        boolean handleMustLogin();
        void handleSN(String qrCode, Context context);
    }

    interface View extends IBaseView {
        void updateHandleDecodeResuleListener();
        void goDeviceDetail();
        void goWifiConfig();
        void goAPConfig();
        void goWiredConfig();
        void goDeviceTypeSelect();
        void goImportQRCodeDePwd(String s);
        void goEdit(String qrCode);
        void finishProcess();
        void resumeScaner();
        void goBindByOhter(String qrCode);
        void updateScanResume();
    }
}
