/*
 * Lists the alarm box devices stored by DeviceManager and lets the user switch alarm push on or
 * off for each one by tapping its row icon. initData fills mDevices, the list that the inner
 * adapter reads for both its row count and its row content. A tap on an icon turns that row's
 * position into a call to subscribePre, which logs in to the device on a worker thread. It then
 * calls startPush or stopPush, which set up push through PushHelper and save the device's alarm
 * flag through DeviceManager. The icon's selected state changes on the UI thread only when the
 * call succeeds.
 */
package com.mm.android.direct.alarm.eventmanager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxHelper;
import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.direct.commonmodule.widget.PullToRefreshListView;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.messagemodule.common.PushHelper;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginManager;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.AlarmBoxDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlarmDevicePushActivity extends BaseActivity implements View.OnClickListener {

    private List<Device> mDevices;
    private ArrayAdapter mAlarmDevicePushAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_device_push);
        // The device list is loaded before the adapter is attached, so the first layout pass
        // already sees the full list.
        initData();
        initUI();
    }

    private void initData() {
        // 2 selects the alarm box devices
        mDevices = DeviceManager.instance().getAllDevice(2);
    }

    private void initUI() {
        ImageView leftHeader = (ImageView) findViewById(R.id.title_left_image);
        leftHeader.setVisibility(View.VISIBLE);
        leftHeader.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
        leftHeader.setOnClickListener(this);
        TextView headerCenter = (TextView) findViewById(R.id.title_center);
        headerCenter.setText(com.mm.logic.R.string.alarmbox_alarm_check);
        // The adapter is given no items of its own; it overrides getCount and getView to read
        // mDevices directly.
        mAlarmDevicePushAdapter = new alarmDevicePushAdapter(this,R.layout.door_device_push_item);
        PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.device_listview);
        listView.setAdapter(mAlarmDevicePushAdapter);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.title_left_image:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Binds each device to a row with its name and a selectable push icon, and handles taps on
     * that icon.
     */
    private class alarmDevicePushAdapter extends ArrayAdapter<Object> implements View.OnClickListener {

        class ViewHolder {
            TextView deviceName;
            ImageView deviceIcon;
            View line;
        }

        private LayoutInflater mInflater;
        private int mResouce;

        public alarmDevicePushAdapter(Context context, int resource) {
            super(context, resource);
            mInflater = LayoutInflater.from(context);
            mResouce = resource;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the list view shows no rows instead of throwing.
            return mDevices == null ? 0 : mDevices.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(mResouce, null);
                viewHolder.deviceIcon = (ImageView) convertView.findViewById(R.id.device_push_icon);
                viewHolder.deviceName = (TextView) convertView.findViewById(R.id.device_push_desc);
                viewHolder.line = convertView.findViewById(com.mm.logic.R.id.line);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The divider is hidden only on the last row; the else branch is needed because a
            // recycled view may come from the last row.
            if (position == getCount() - 1) {
                viewHolder.line.setVisibility(View.GONE);
            } else {
                viewHolder.line.setVisibility(View.VISIBLE);
            }

            // The cast expects every entry from getAllDevice(2) to be an AlarmBoxDevice; any other
            // type throws ClassCastException here.
            AlarmBoxDevice alarmboxDevice = (AlarmBoxDevice) mDevices.get(position);

            viewHolder.deviceName.setText(alarmboxDevice.getDeviceName());
            // The selected state of the icon mirrors the stored alarm flag, so the switch reflects
            // the database after each rebind.
            if (alarmboxDevice.isAlarm()) {
                viewHolder.deviceIcon.setSelected(true);
            } else {
                viewHolder.deviceIcon.setSelected(false);
            }
            viewHolder.deviceIcon.setOnClickListener(this);
            // The position is tagged on every bind, because a recycled icon may now stand for
            // another device and onClick reads this tag.
            viewHolder.deviceIcon.setTag(position);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // The requested state is the opposite of the current one; the icon itself is not
            // flipped here but only after a successful call.
            boolean isSelected = v.isSelected();
            // push
            subscribePre(!isSelected, (Integer) v.getTag(), v);

        }
    }

    /**
     * Runs the subscribe or unsubscribe request off the UI thread while a progress dialog is
     * shown, and hides the dialog on every path.
     */
    private void subscribePre(final boolean subscribeState, final int position, final View view) {
        showProgressDialog(com.mm.logic.R.string.common_msg_connecting, false);
        Thread mWaitThread = new Thread(new Runnable() {
            @Override
            public void run() {
                AlarmBoxDevice alarmBoxDevice = (AlarmBoxDevice) mDevices.get(position);
                LoginHandle mHandle = LoginModule.instance().getLoginHandle(alarmBoxDevice);
                // A handle of 0 means login failed; the error code becomes a message, and the icon
                // keeps its old state.
                if (mHandle.handle == 0) {
                    showToast(ErrorHelper.getError(mHandle.errorCode, AlarmDevicePushActivity.this), 0);
                    hindProgressDialog();
                    return;
                }
                boolean subscribed = false;
                if (subscribeState) {
                    // subscribe
                    subscribed = startPush(alarmBoxDevice, mHandle.handle);
                } else {
                    // unsubscribe
                    subscribed = stopPush(alarmBoxDevice, mHandle.handle);
                }

                // The dialog is closed whatever the outcome; on failure the switch is left as it
                // was.
                hindProgressDialog();
                if (subscribed) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The view passed in is the icon itself, and View.findViewById also
                            // matches the view it is called on, so this returns the same icon.
                            ImageView switchView = (ImageView) view.findViewById(R.id.device_push_icon);
                            switchView.setSelected(subscribeState);
                        }
                    });
                }
            }
        });
        mWaitThread.start();
    }

    /**
     * Needs a push registration ID, and without one it fails at once. The app name is the package
     * with dots turned into underscores plus "_alarmbox", so "a.b.c" becomes "a_b_c_alarmbox". The
     * alarm type map comes from AlarmBoxHelper.
     */
    public boolean startPush(AlarmBoxDevice alarmBoxDevice, long handle) {
        String registrationID = PushHelper.instance().getRegisterID(this);
        if (registrationID == null) {
            showToast(com.mm.logic.R.string.push_subscribe_failed, 0);
            return false;
        }
        HashMap<String, ArrayList<Integer>> alarmTypeMap = AlarmBoxHelper.getPushMap();
        long pushTime = 500654080L;
        if (!PushHelper.instance().startPushAlarmCfg(handle, registrationID, getPackageName().replace(".", "_")
                + "_alarmbox", pushTime, alarmTypeMap,
                alarmBoxDevice.getUid(), alarmBoxDevice.getDeviceName(), 2)) {
            // On failure the stored flag is cleared, so a later rebind shows the device as not
            // subscribed.
            alarmBoxDevice.setAlarm(false);
            DeviceManager.instance().updateDevice(alarmBoxDevice);
            showToast(com.mm.logic.R.string.push_push_failed, 0);
            return false;
        }
        alarmBoxDevice.setAlarm(true);
        DeviceManager.instance().updateDevice(alarmBoxDevice);
        showToast(com.mm.logic.R.string.push_push_success, 20000);
        return true;
    }

    /**
     * Unsubscribes by sending the same configuration call as startPush, but with an empty alarm
     * type map and a time of 1000L. On success it clears the stored alarm flag.
     */
    public boolean stopPush(final AlarmBoxDevice alarmBoxDevice, long handle) {
        String registrationID = PushHelper.instance().getRegisterID(this);
        if (registrationID == null) {
            showToast(com.mm.logic.R.string.push_subscribe_failed, 0);
            return false;
        }
        boolean isSubscribe = PushHelper.instance().startPushAlarmCfg(handle, registrationID, getPackageName().replace(".", "_") 
                + "_alarmbox", 1000L,
                new HashMap<String, ArrayList<Integer>>(), alarmBoxDevice.getUid(), alarmBoxDevice.getDeviceName(), 2);
        // The device login is released by device id whether or not the call succeeded.
        LoginManager.instance().release(String.valueOf(alarmBoxDevice.getId()));
        if (!isSubscribe) {
            showToast(com.mm.logic.R.string.push_cancel_push_failed, 0);
            return false;
        } else {
            // update db
            alarmBoxDevice.setAlarm(false);
            DeviceManager.instance().updateDevice(alarmBoxDevice);
            showToast(com.mm.logic.R.string.push_cancel_push, 20000);
            return true;
        }
    }
}
