/*
 * Shows the alarm parts of one box for one mode, inside BoxModeSettingActivity. initView reads the
 * box and mode from the fragment arguments and fills the adapter. It then reloads the box's parts
 * from AlarmPartManager by the box IP and calls switchContent, which calls refresh. refresh
 * overwrites each part's state from the host activity's cache and rebinds the adapter. getChilds
 * lets the activity read the states the user edited.
 */
package com.mm.android.direct.alarm.box;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxHelper.AlarmBoxMode;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.mobilecommon.mm.db.AlarmBoxDevice;
import com.mm.android.mobilecommon.mm.db.AlarmPart;
import com.mm.db.AlarmPartManager;

import java.util.ArrayList;
import java.util.HashMap;

public class BoxModeFragment extends BaseFragment {

	ListView mListView;
	TextView mNoInfo;
	BoxModeChildAdapter mAdapter;
	AlarmBoxDevice mCurAlarmBox;

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater
				.inflate(R.layout.alarmbox_mode_content, null);
		initView(v);
		return v;
	}

	/**
	 * Expects arguments carrying "alarmBoxInfo" (an AlarmBoxDevice) and "mode" (an AlarmBoxMode).
	 */
	private void initView(View v) {
		mListView = (ListView) v.findViewById(R.id.child_device_list);
		mAdapter = new BoxModeChildAdapter(getActivity());
		Bundle bundle = getArguments();
		mCurAlarmBox = (AlarmBoxDevice) bundle
                .getSerializable("alarmBoxInfo");
		AlarmBoxMode mode = (AlarmBoxMode) bundle.getSerializable("mode");
		mAdapter.updateData(mCurAlarmBox.getChildDevices(), mode);
		mListView.setAdapter(mAdapter);
		mNoInfo = (TextView) v.findViewById(R.id.child_no_info);
		// The parts handed to the adapter just above are replaced here by a fresh read keyed by
		// the box IP. The refresh call in switchContent then rebinds the adapter to this new list.
		ArrayList<AlarmPart> tempList  = (ArrayList<AlarmPart>) AlarmPartManager.instance().getAlarmPartByType(
				mCurAlarmBox.getIp());
		mCurAlarmBox.setChildDevices(tempList);
		switchContent(bundle);
	}

	private void switchContent(Bundle bundle) {
		AlarmBoxMode mode = (AlarmBoxMode) bundle.getSerializable("mode");
		refresh(mCurAlarmBox.getChildDevices(), mode);
		// Shows a mode label in the no-info text view; any other mode leaves it unchanged.
		switch(mode){
    	case HOME:
    		mNoInfo.setText("home");
    		break;
    	case OUTSIDE:
    		mNoInfo.setText("outside");
    		break;
    	case CUSTOM:
    		mNoInfo.setText("custom");
    		break;
    	default:
    		break;
    	}
	}
	
	/**
	 * Cached states are applied only when the host is BoxModeSettingActivity. Each part looks up
	 * its own serial name in the map. The adapter is always rebound to the box's current child
	 * list.
	 */
	public void refresh(ArrayList<AlarmPart> list,AlarmBoxMode mode){
		Activity tempActivity = this.getActivity();
		if (tempActivity instanceof BoxModeSettingActivity) {
			BoxModeSettingActivity temp = (BoxModeSettingActivity) tempActivity;
			HashMap<String, Integer> tempMap = temp.getCacheByMode(mode);
			if(null != mCurAlarmBox.getChildDevices()){
                for(AlarmPart part:mCurAlarmBox.getChildDevices()){
                	part.setModeState(tempMap.get(part.getSnName()));
                }
            }
		}		
		mAdapter.updateData(mCurAlarmBox.getChildDevices(), mode);
	}
	
	/**
	 * Returns the adapter's list, which holds the same AlarmPart objects that the switch taps
	 * change.
	 */
	public ArrayList<AlarmPart> getChilds(){
		return mAdapter.getChilds();
	}
}
