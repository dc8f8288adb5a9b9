/*
 * Shows an alarm box's child parts for one arming mode in a list. initView reads the box and the
 * mode from the fragment arguments and reloads the parts stored locally for the box's IP.
 * switchContent and refresh then overwrite each part's mode state from the hosting
 * BoxModeSettingActivity's shared cache and hand the list to the adapter. That activity reads the
 * edited parts back through getChilds.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.box;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.adapter.BoxModeChildAdapter;
import com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.alarmbox.AlarmBoxHelper.AlarmBoxMode;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.mm.db.AlarmBoxDevice;
import com.mm.android.mobilecommon.mm.db.AlarmPart;
import com.mm.db.AlarmPartManager;

import java.util.ArrayList;
import java.util.HashMap;

public class BoxModeFragment extends BaseFragment {

    ListView mListView;
    BoxModeChildAdapter mAdapter;
    AlarmBoxDevice mCurAlarmBox;
    TextView mNoInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_module_alarmbox_mode_content, null);
        initView(view);

        return view;
    }

    private void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.child_device_list);
        mAdapter = new BoxModeChildAdapter(getActivity());
        Bundle bundle = getArguments();
        // The arguments must carry both "alarmBoxInfo" and "mode"; this method reads them without
        // any null check.
        mCurAlarmBox = (AlarmBoxDevice) bundle.getSerializable("alarmBoxInfo");

        AlarmBoxMode mode = (AlarmBoxMode) bundle.getSerializable("mode");
        mAdapter.updateData(mCurAlarmBox.getChildDevices(), mode);
        mListView.setAdapter(mAdapter);
        mNoInfo = (TextView) view.findViewById(R.id.child_no_info);
        // Replaces the child list that came in the arguments with the parts saved locally under
        // the box's IP, so the list shown from here on comes from local storage.
        ArrayList<AlarmPart> localPartList = (ArrayList<AlarmPart>) AlarmPartManager
                .instance().getAlarmPartByType(mCurAlarmBox.getIp());
        mCurAlarmBox.setChildDevices(localPartList);
        switchContent(bundle);
    }

    private void switchContent(Bundle bundle) {
        AlarmBoxMode mode = (AlarmBoxMode) bundle.getSerializable("mode");

        // refresh runs before the label is set. HOME, OUTSIDE and CUSTOM each choose their own
        // label text, and any other value leaves the label unchanged.
        refresh(mCurAlarmBox.getChildDevices(), mode);
        switch (mode)
        {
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
     * The passed array is not read; the method works on mCurAlarmBox's children. Only when hosted
     * by BoxModeSettingActivity does each part take its state from that activity's cache, keyed by
     * SN name, so edits survive the fragment being rebuilt on a tab switch. Under any other
     * activity the parts keep their stored state.
     */
    public void refresh(ArrayList<AlarmPart> array, AlarmBoxMode mode) {
        Activity parentActivity = getActivity();
        if (parentActivity instanceof BoxModeSettingActivity) {
            BoxModeSettingActivity activity = (BoxModeSettingActivity) parentActivity;
            HashMap<String, Integer> map = activity.getCacheByMode(mode);
            if (mCurAlarmBox.getChildDevices() != null) {
                for (AlarmPart child : mCurAlarmBox.getChildDevices()) {
                    child.setModeState(map.get(child.getSnName()));
                }
            }
        }

        mAdapter.updateData(mCurAlarmBox.getChildDevices(), mode);
    }

    /**
     * Returns whatever list the adapter holds now; the activity caches it and sends it to the
     * device.
     */
    public ArrayList<AlarmPart> getChilds() {
        return mAdapter.getChilds();
    }
}
