package com.mm.android.direct.alarm;

import android.os.Bundle;

import com.Clearview.Direct.R;
import com.mm.android.direct.alarm.box.AlarmBoxFragment;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragmentActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;

/**
 * The alarm box screen: shows the box named by the "box_id" extra. The side menu is the main
 * screen's.
 */
public class AlarmActivity extends BaseFragmentActivity {

    private int mBoxId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contain_layout);
        mBoxId = getIntent().getIntExtra("box_id", -1);
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putSerializable("alarmBoxInfo", DeviceManager.instance().getDeviceByID(mBoxId));
            AlarmBoxFragment fragment = new AlarmBoxFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commitAllowingStateLoss();
        }
    }

    public void openLeftMenu() {
        if (CCTVMainActivity.instance != null) {
            CCTVMainActivity.instance.openResideeMenu();
        }
        finish();
    }

    /**
     * The pages draw their own titles; this screen has none to show or hide.
     */
    public void showTitle() {
    }

    public void hideTitle() {
    }

    /**
     * A deleted box that this screen shows closes it.
     */
    public void updateCureDevice(int deviceId) {
        if (deviceId == mBoxId) {
            finish();
        }
    }
}
