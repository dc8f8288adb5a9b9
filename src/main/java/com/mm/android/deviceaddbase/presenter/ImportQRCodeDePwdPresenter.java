/*
 * Parses a scanned device-card QR string with a password the user types. dispatchBundleData must
 * run first, because it stores the raw scan text that parseScanResult later passes to
 * ImportQRCaredHelper. The helper returns a map. The presenter then either shows a password error
 * or posts import events and sends the view back to the device list.
 */
package com.mm.android.deviceaddbase.presenter;

import android.os.Bundle;

import com.mm.android.deviceaddbase.constract.ImportQRCodeDePwdConstract;
import com.mm.android.deviceaddbase.helper.ImportQRCaredHelper;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.mobilecommon.dmss.devicemanager.DeviceManagerCommonEvent;
import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;
import com.mm.android.mobilecommon.mvp.BasePresenter;

import java.util.HashMap;
import java.util.List;

public class ImportQRCodeDePwdPresenter<T extends ImportQRCodeDePwdConstract.View>
        extends BasePresenter<T>  implements ImportQRCodeDePwdConstract.Presenter{
    private String mResultString;

    public ImportQRCodeDePwdPresenter(T view) {
        super(view);

    }

    @Override
    public void dispatchBundleData(Bundle bundle) {
        super.dispatchBundleData(bundle);
        if(bundle != null){
            // If the key is absent, mResultString stays null, and parseScanResult passes that null
            // on to the helper.
            mResultString = bundle.getString("resultString");
        }
    }

    @Override
    public void parseScanResult() {
        HashMap<Integer,List<Integer>> devList=ImportQRCaredHelper.instance().parseQRResultWithPwd(mResultString, mView.get().getPwdByUI());
        // The only failure checked is a -66 key in the parsed map. Any other map, including an
        // empty one, takes the success branch.
        if (devList.containsKey(-66)){
            mView.get().showToastInfo(R.string.login_psw_error, 0);
        }else {
            // Two events are posted before the toast and navigation: one tagged
            // import_device_card_action, and one asking to start the device manager.
            new DeviceManagerCommonEvent("import_device_card_action").notifyEvent();
            new DMSSCommonEvent(DMSSCommonEvent.OTHER_GO_DEVICE_MANAGER_START).notifyEvent();
            mView.get().showToastInfo(R.string.import_device_card_success, 20000);
           mView.get().returnDeviceList();
        }
    }
}
