package com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.box;

import android.view.View;

import com.mm.android.devicemodule.R;
import com.mm.android.unifiedapimodule.ProviderManager;

/**
 * The alarm box page's device picker: the alarm boxes (type 2) and wired alarm devices (type 3) of
 * the first-generation picker, whose add row and title "+" open the scan add flow, as the alarm box
 * page's own "+" does. The list is read again when the picker resumes.
 */
public class AlarmDeviceListActivity extends com.mm.android.direct.alarm.box.AlarmDeviceListActivity {

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_parent || v.getId() == R.id.title_right_image) {
            ProviderManager.getDMSSDeviceAddProvider().goAddDeviceActivity(this, 100);
        } else {
            super.onClick(v);
        }
    }
}
