/*
 * Shows a wired alarm device's areas and zones in an expandable list that onCreateView builds
 * empty and each onResume fills. A worker thread logs in, hands the handle to the
 * WiredDeviceManager singleton and runs its four queries, which leave their results in the
 * manager's static fields. Back on the UI thread, buildData reads those fields together with the
 * stored names. A failed login or query shows a toast and leaves the list as it was.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.WiredDeviceManager;
import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.adapter.MyExpandableListViewAdapter;
import com.mm.android.devicemodule.devicemanager_phone.p_alarmbox.wired_alarm.model.DataBean;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;

import java.util.ArrayList;
import java.util.List;

/**
 * The security page of a wired alarm device (the "device" argument): its areas with their arming
 * state, and the zones with connection and bypass state and linked IPC. Names come from the
 * preferences the area and zone screens write. Read on every onResume; a long tap on an area opens
 * its zone list.
 */
public class SecurityFragment extends Fragment {
    private ExpandableListView mListView;
    private MyExpandableListViewAdapter mAdapter;
    private Device mCurDevice;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Needs arguments that hold a "device"; it keys the login and the name preferences.
        mCurDevice = (Device) getArguments().getSerializable("device");
        mListView = new ExpandableListView(getActivity());
        // Starts empty; rows appear only after an onResume load succeeds.
        mAdapter = new MyExpandableListViewAdapter(getActivity(), new ArrayList<DataBean>(), mListView, mCurDevice);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The long-click position counts every visible row, so it is unpacked into a group
                // and a child.
                long packed = mListView.getExpandableListPosition(position);
                if (ExpandableListView.getPackedPositionType(packed) != ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
                    // Zone rows return false, so their long press is left unhandled.
                    return false;
                }
                Intent intent = new Intent(getActivity(), ZonesAboutActivity.class);
                intent.putExtra("device", mCurDevice);
                // The group index picks the matching area from the list that buildData produced.
                intent.putExtra("zonesAbout", mAdapter.getData().get(ExpandableListView.getPackedPositionGroup(packed)));
                startActivity(intent);
                return true;
            }
        });
        return mListView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Taken on the main thread so the worker posts back to this same activity.
        final FragmentActivity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                LoginHandle loginHandle = LoginModule.instance().getLoginHandle(mCurDevice);
                // A zero handle means no login, so the queries are skipped and the failure toast
                // is shown.
                boolean ok = loginHandle.handle != 0;
                if (ok) {
                    WiredDeviceManager manager = WiredDeviceManager.getInstance();
                    manager.setmLoginHandle(loginHandle);
                    // The handle must be set before the queries run; && stops at the first query
                    // that fails.
                    ok = manager.getAlarmCaps() && manager.getArmMode() && manager.getBypassMode()
                            && manager.getZoneConnectionStatus();
                }
                final boolean result = ok;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have been removed while the thread ran; in that case
                        // the result is dropped.
                        if (!isAdded()) {
                            return;
                        }
                        if (result) {
                            // buildData reads the static results that the worker has just filled
                            // in.
                            mAdapter.setData(buildData(activity), mCurDevice);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(activity, R.string.getzoneconfig_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * One group per area. The zone-to-area assignment is not read from the device, so every zone
     * is listed under the first area.
     */
    private List<DataBean> buildData(Context context) {
        SharedPreferences areas = context.getSharedPreferences("WIRED_ALARM_DEVICE_AREA_" + mCurDevice.getIp(), Context.MODE_PRIVATE);
        SharedPreferences zones = context.getSharedPreferences("WIRED_ALARM_DEVICE_ZONE_" + mCurDevice.getIp(), Context.MODE_PRIVATE);
        ArrayList<DataBean.ChildBean> children = new ArrayList<>();
        // Zones are numbered from 1 up to the alarm input count from the caps query.
        int zoneCount = WiredDeviceManager.net_out_get_alarmcaps.nAlarmIn;
        for (int zone = 1; zone <= zoneCount; zone++) {
            DataBean.ChildBean child = new DataBean.ChildBean();
            child.setAreaNo(1);
            child.setChildZoneNum(zone);
            // Stored names are keyed by zone number; without one, the zone shows the alarm-in
            // label followed by its number.
            child.setChildZoneName(zones.getString("WIRED_ALARM_DEVICE_ZONE_NAME_" + zone, context.getString(R.string.remote_alarm_in) + " " + zone));
            // Online only if the status reply covered this zone and flagged it; e.g. with nZoneRet
            // 4, zone 6 shows as offline.
            boolean online = zone <= WiredDeviceManager.net_out_get_connectionstatus.nZoneRet
                    && WiredDeviceManager.net_out_get_connectionstatus.arrZoneStates[zone - 1];
            child.setChildZoneState(context.getString(online ? R.string.message_msgtype_deviceonline : R.string.message_msgtype_deviceoffline,
                    child.getChildZoneName()));
            // Zones beyond the bypass reply get an empty bypass text.
            child.setChildZoneBypassState(zone <= WiredDeviceManager.net_out_get_bypassmode.nZoneRet
                    ? getBypassState(context, WiredDeviceManager.net_out_get_bypassmode.arrModes[zone - 1]) : "");
            child.setChildZoneRelativeIPC(zones.getString("WIRED_ALARM_DEVICE_ZONE_IPC_NAME_" + zone, ""));
            children.add(child);
        }
        List<DataBean> data = new ArrayList<>();
        // One area per returned arm mode; with nArmModeRet 2, area 1 gets all zones and area 2
        // none, so its total is 0.
        for (int i = 0; i < WiredDeviceManager.net_out_get_alarmmode.nArmModeRet; i++) {
            DataBean area = new DataBean();
            area.setType(DataBean.PARENT_ITEM);
            area.setPosition(i);
            area.setParentAreaName(areas.getString("WIRED_ALARM_DEVICE_AREA_" + (i + 1), context.getString(R.string.area_name) + " " + (i + 1)));
            // The arming state is passed on as the device's raw value.
            area.setParentArmingState(WiredDeviceManager.net_out_get_alarmmode.stuArmMode[i].emArmState);
            ArrayList<DataBean.ChildBean> areaZones = i == 0 ? children : new ArrayList<DataBean.ChildBean>();
            area.setChildBeanArrayList(areaZones);
            area.setParentTotalZoneNum(areaZones.size());
            data.add(area);
        }
        return data;
    }

    /**
     * Device bypass codes 1 to 5, as the zone screen shows them.
     */
    private static String getBypassState(Context context, int state) {
        int[] names = {R.string.bypass_state_off, R.string.bypass_state_active, R.string.bypass_state_bypassed,
                R.string.bypass_state_isolated, R.string.bypass_state_test};
        // Example: code 3 maps to index 2, bypassed; 0 or anything above 5 gives an empty text.
        return state >= 1 && state <= names.length ? context.getString(names[state - 1]) : "";
    }
}
