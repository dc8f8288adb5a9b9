/*
 * Hosts a preview fragment for one camera channel linked to a wired alarm zone. It reads the
 * bundle stored under PREVIEW_KEY, takes the device and channel ID from it, and builds the
 * fragment through ProviderManager. Device type 3 sets the wire-alarm flags and any other type
 * sets the alarm-box flag.
 */
package com.mm.android.direct.alarm.wired.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.Clearview.Direct.R;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.AlarmBoxDevice;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;

public class WiredPreviewActivity extends BaseFragmentActivity{
	private Bundle data;
	public static final String PREVIEW_KEY="preview_key";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wired_preview);
		initData();
		initView();
	}
	private void initData(){
		if(getIntent()!=null){
			data=getIntent().getBundleExtra(PREVIEW_KEY);
		}
	}
	private void initView(){
		if(data!=null){
			AlarmBoxDevice device=(AlarmBoxDevice)data.getSerializable("device");
			// Bundle.getInt returns 0 when the key is missing.
			int mChannelID=data.getInt("ChannelID");
			switchFragment(device, mChannelID);
		}
	}
	/**
	 * Requires a non-null device because getType is called on it; the single channel ID is wrapped
	 * in a list because the preview fragment takes its channels as "gIds".
	 */
	public void switchFragment(Device device, int channelId){
		ArrayList<Integer> gIds=new ArrayList<Integer>();
		gIds.add(channelId);
		Bundle extras = new Bundle();
		extras.putSerializable("alarm_device", device);
		extras.putIntegerArrayList("gIds", gIds);
		if(device.getType()==3){
			extras.putBoolean("isPushWireAlarm", true);
			extras.putBoolean("isWireAlarmSingle", true);
		}else{//otherwise alarmBox
			extras.putBoolean("isPushAlarmBox", true);
		}
		Fragment tempFragment = ProviderManager.getDMSSCompatibleProvider().getPreviewFragment(extras);
		// commitAllowingStateLoss lets the replace proceed even after the activity state has been
		// saved, instead of throwing.
		getSupportFragmentManager().beginTransaction().replace(R.id.preview, tempFragment).commitAllowingStateLoss();
	}
}
