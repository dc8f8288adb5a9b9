/*
 * Shows a live preview for the alarm device handed over in the launching intent. onCreate sets the
 * layout, then initData reads the nested bundle stored under PREVIEW_KEY. initView then takes the
 * device and channel from it and passes them to switchFragment, which builds the fragment
 * arguments and puts the provider-made preview fragment into the preview container. initView
 * depends on initData having run first; with no bundle, nothing is shown.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.AlarmBoxDevice;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;

public class WiredPreviewActivity extends BaseFragmentActivity {

    /**
     * The caller must put a nested Bundle under this key, holding "device" (an AlarmBoxDevice) and
     * "ChannelID".
     */
    public static final String PREVIEW_KEY="preview_key";
    private Bundle data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_moudle_activity_wired_preview);
        initData();
        initView();
    }

    private void initData() {
        if(getIntent()!=null){
            data = getIntent().getBundleExtra(PREVIEW_KEY);
        }
    }

    private void initView() {
        if(data != null){
            // The cast requires the stored "device" to be an AlarmBoxDevice.
            AlarmBoxDevice device = (AlarmBoxDevice)data.getSerializable("device");
            int channelId = data.getInt("ChannelID");
            switchFragment(device,channelId);
        }

    }

    public void switchFragment(Device device,int channelId) {

        // The single channel is wrapped in a list because the fragment reads "gIds" as a list, so
        // channel 2 becomes [2].
        ArrayList<Integer> channelIds = new ArrayList<>();
        channelIds.add(channelId);

        Bundle data = new Bundle();
        data.putSerializable("alarm_device", device);
        data.putIntegerArrayList("gIds", channelIds );
        // type 3: single wired alarm device
        if(device.getType() == 3){
            data.putBoolean("isPushWireAlarm", true);
            data.putBoolean("isWireAlarmSingle", true);
        }else {
            data.putBoolean("isPushAlarmBox", true);
        }

        // commitAllowingStateLoss lets the replace go through even after the activity has saved
        // its state.
        Fragment fragment = ProviderManager.getDMSSCompatibleProvider().getPreviewFragment(data);
        getSupportFragmentManager().beginTransaction().replace(R.id.preview, fragment).commitAllowingStateLoss();
    }
}
