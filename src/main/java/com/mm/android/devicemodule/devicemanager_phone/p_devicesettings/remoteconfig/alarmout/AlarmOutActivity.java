/*
 * Shows and changes one device's alarm outputs as a single flat list of up to three sections: the
 * device's own outputs, the outputs of an attached alarm box, and horns. A section normally starts
 * with a title row numbered -1. InitData builds that list and the parallel control arrays from
 * intent extras. The adapter draws own outputs either as on/off switches or as three trigger
 * buttons, chosen by the alarmstate extra. A tap turns the row position back into an index within
 * its section and sends a request through AlarmOutModule, SetAlarmboxAlarmOutTask or
 * SetAlarmHornStateTask behind a wait dialog; the result callbacks restore earlier values on
 * failure or rebuild the rows, so the row order must match the offsets the click code subtracts.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig.alarmout;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.company.NetSDK.ALARM_CONTROL;
import com.company.NetSDK.TRIGGER_MODE_CONTROL;
import com.mm.android.devicemodule.R;
import com.mm.android.mobilecommon.base.BaseListActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.AlarmChannel;
import com.mm.android.mobilecommon.mm.db.AlarmChannelManager;
import com.mm.android.mobilecommon.utils.CloneUtils;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.cctv.alarmout.AlarmOutModule;
import com.mm.buss.cctv.alarmout.AlarmboxAlarmOutInfo;
import com.mm.buss.cctv.alarmout.SetAlarmboxAlarmOutTask;
import com.mm.buss.cctv.iot.SetAlarmHornStateTask;
import com.mm.entity.AlarmHornInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives results for three request paths: own output switches and trigger modes through
 * AlarmOutModule, alarm box output modes through SetAlarmboxAlarmOutTask, and horn states through
 * SetAlarmHornStateTask.
 */
public class AlarmOutActivity extends BaseListActivity implements AlarmOutModule.AlarmOutCallBack ,SetAlarmboxAlarmOutTask.SetAlarmboxAlarmOutListener,SetAlarmHornStateTask.SetAlarmHornStateCallback{
    private myAdapter mAdapter;
    /**
     * Set when the rename dialog is launched, so repeated taps on a name open it only once;
     * onActivityResult clears it for any result.
     */
    private boolean mIsOpenDialog = false;
    /**
     * Rows the adapter draws, in order: own title and outputs, then box title and outputs, then
     * horn title and horns. Title rows carry number -1, and box and horn rows carry the mode
     * strings that drawing and click code test.
     */
    private List<AlarmChannel> mAlarmItems = new ArrayList<AlarmChannel>();
    /**
     * "alarmstate" draws own outputs as switches and "alarmmode" draws them with trigger buttons;
     * with any other value InitData adds no own rows at all.
     */
    private String mAlarmState;
    private String mAlarmBoxState;
    private String mAlarmLightState;
    /**
     * Own outputs as received from the intent; whether it is non-empty, together with mAlarmState,
     * decides whether a title row sits at position 0, and every position offset in the click code
     * depends on that.
     */
    private List<AlarmChannel> mTempAlarmItems;
    /**
     * States last confirmed by the device, one per own output in row order without the title; the
     * temp array is the copy that is edited and sent.
     */
    private ALARM_CONTROL[] mAlarmControls;
    private ALARM_CONTROL[] mTempAlarmControls;
    private int mDeviceId;
    private ArrayList<AlarmboxAlarmOutInfo> mAlarmboxModes;
    private ArrayList<AlarmHornInfo> mAlarmLightModes;
    /**
     * Trigger mode counterpart of the two switch arrays: confirmed modes and the edited copy that
     * is sent.
     */
    private TRIGGER_MODE_CONTROL[] mAlarmTriggerModes;
    private TRIGGER_MODE_CONTROL[] mTempAlarmTriggerModes;
    /**
     * Index into mAlarmboxModes of the last clicked box output, and the mode requested for it;
     * refreshAlarmboxMode writes this mode back into that entry.
     */
    private int mPreNum;
    private int mPreMode;
    private Device mDevice;
    /**
     * Box output mode before the last click, put back when the set request fails.
     */
    private int mPreBoxOutputMode;
    /**
     * Horn row state before the last click; only one value is held, so a failure restores the
     * state saved by the latest click.
     */
    private int mPreHornState;

    /**
     * The main provider check runs before super.onCreate; InitData must run before InitUI because
     * InitUI builds the adapter over mAlarmItems.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ProviderManager.getDMSSMainProvider().checkInit();
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.device_module_alarmout_listtree);
        InitData();
        InitUI();
    }

    /**
     * AlarmOutModule is used through a shared instance, so the callback is set again on every
     * resume to route ioControl and trigger mode results to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AlarmOutModule.instance().setCallback(this);
    }

    /**
     * On a confirmed result from the rename dialog (request 102), refresh is called with the
     * arrays already held, which stores them and reloads the own rows from AlarmChannelManager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mIsOpenDialog = false;
        if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                if ("alarmstate".equals(mAlarmState)) {
                    refresh(mAlarmControls);
                } else {
                    refresh(mAlarmTriggerModes);

                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void InitData() {
        // Falls back to -1 when the extra is missing.
        mDeviceId = getIntent().getIntExtra("deviceId", -1);
        mDevice = DeviceManager.instance().getDeviceByID(mDeviceId);
        mAlarmState = getIntent().getStringExtra("alarmstate");// 得到状态
        mAlarmBoxState = getIntent().getStringExtra("alarmstate_and");//设备是都带复合设备
        mAlarmLightState = getIntent().getStringExtra("alarmstate_light");//设备是否带灯光报警
        mTempAlarmItems = (List<AlarmChannel>) getIntent().getExtras()
                .getSerializable("alarmout_channel");
        // The own title row is added only when there are own outputs and the screen is in one of
        // the two own modes; every later position calculation subtracts one for it in exactly this
        // case.
        if (null != mTempAlarmItems && mTempAlarmItems.size() > 0 && ("alarmstate".equals(mAlarmState) || "alarmmode".equals(mAlarmState))) {
            AlarmChannel localAlarmTitle = new AlarmChannel();
            localAlarmTitle.setName(getString(R.string.remote_type_alarm_local));
            localAlarmTitle.setNum(-1);
            mAlarmItems.add(localAlarmTitle);
        }

        if ("alarmstate".equals(mAlarmState)) {
            mAlarmItems.addAll(mTempAlarmItems);
            if (null != mTempAlarmItems && mTempAlarmItems.size() > 0 && ("alarmstate".equals(mAlarmState) || "alarmmode".equals(mAlarmState))) {
                // The arrays leave out the title row, hence size - 1 and the i + 1 offset.
                // Example: a title plus two outputs gives mAlarmItems of size 3 and arrays of size
                // 2 built from rows 1 and 2.
                mAlarmControls = new ALARM_CONTROL[mAlarmItems.size() - 1];
                mTempAlarmControls = new ALARM_CONTROL[mAlarmItems.size() - 1];
                for (int i = 0; i < mAlarmItems.size() - 1; i++) {
                    ALARM_CONTROL alarmControl = new ALARM_CONTROL();
                    alarmControl.index = (short) mAlarmItems.get(i + 1).getNum();
                    alarmControl.state = (short) mAlarmItems.get(i + 1).getState();
                    mAlarmControls[i] = alarmControl;
                    // Both arrays hold the same object here; checkBoxClick clones the confirmed
                    // entries into the temp array before it edits one.
                    mTempAlarmControls[i] = alarmControl;
                }
            } else {
                // In this branch mAlarmState is "alarmstate", so it runs only when the intent list
                // is empty, and both arrays come out empty.
                mAlarmControls = new ALARM_CONTROL[mAlarmItems.size()];
                mTempAlarmControls = new ALARM_CONTROL[mAlarmItems.size()];
                for (int i = 0; i < mAlarmItems.size(); i++) {
                    ALARM_CONTROL alarmControl = new ALARM_CONTROL();
                    alarmControl.index = (short) mAlarmItems.get(i).getNum();
                    alarmControl.state = (short) mAlarmItems.get(i).getState();
                    mAlarmControls[i] = alarmControl;
                    mTempAlarmControls[i] = alarmControl;
                }
            }

        } else if ("alarmmode".equals(mAlarmState)) {
            mAlarmItems.addAll(mTempAlarmItems);
            if (null != mTempAlarmItems && mTempAlarmItems.size() > 0 && ("alarmstate".equals(mAlarmState) || "alarmmode".equals(mAlarmState))) {
                // Same layout as the switch arrays: array entry i comes from row i + 1, past the
                // title.
                mAlarmTriggerModes = new TRIGGER_MODE_CONTROL[mAlarmItems.size() - 1];
                mTempAlarmTriggerModes = new TRIGGER_MODE_CONTROL[mAlarmItems.size() - 1];
                for (int i = 0; i < mAlarmItems.size() - 1; i++) {
                    TRIGGER_MODE_CONTROL alarmTriggerMode = new TRIGGER_MODE_CONTROL();
                    alarmTriggerMode.index = (short) mAlarmItems.get(i + 1).getNum();
                    alarmTriggerMode.mode = (short) mAlarmItems.get(i + 1).getState();
                    mAlarmTriggerModes[i] = alarmTriggerMode;
                    mTempAlarmTriggerModes[i] = alarmTriggerMode;
                }
            } else {

                // As with the switch arrays, this branch runs only for an empty intent list and
                // yields empty arrays.
                mAlarmTriggerModes = new TRIGGER_MODE_CONTROL[mAlarmItems.size()];
                mTempAlarmTriggerModes = new TRIGGER_MODE_CONTROL[mAlarmItems.size()];
                for (int i = 0; i < mAlarmItems.size(); i++) {
                    TRIGGER_MODE_CONTROL alarmTriggerMode = new TRIGGER_MODE_CONTROL();
                    alarmTriggerMode.index = (short) mAlarmItems.get(i).getNum();
                    alarmTriggerMode.mode = (short) mAlarmItems.get(i).getState();
                    mAlarmTriggerModes[i] = alarmTriggerMode;
                    mTempAlarmTriggerModes[i] = alarmTriggerMode;
                }
            }
        }

        // Alarm box section, added only when the alarmstate_and extra asks for it.
        if ("alarmboxmode".equals(mAlarmBoxState)) {
            mAlarmboxModes = (ArrayList<AlarmboxAlarmOutInfo>) getIntent().getExtras()
                    .getSerializable("alarmboxalarmout_channel");
            if (null != mAlarmboxModes && mAlarmboxModes.size() > 0) {
                AlarmChannel AlarmBoxTitle = new AlarmChannel();
                AlarmBoxTitle.setName(getString(R.string.fun_alarm_box));
                AlarmBoxTitle.setNum(-1);
                mAlarmItems.add(AlarmBoxTitle);
            }
            for (AlarmboxAlarmOutInfo info : mAlarmboxModes) {
                AlarmChannel alarmBoxAlarmChannel = new AlarmChannel();
                // The shown number is one-based: box output 0 is labelled with 1.
                alarmBoxAlarmChannel.setName(getString(R.string.remote_alarm_out) + (info.getNum() + 1));
                // The box output mode becomes the row state, which getView reads as 0 auto, 1
                // manual and 2 off.
                alarmBoxAlarmChannel.setState((int) info.getExalarmoutput_info().nOutputMode);
                alarmBoxAlarmChannel.setNum(info.getNum());
                // This mode tag marks the row as a box output for drawing, click routing and the
                // in-place rebuild in refreshAlarmboxMode.
                alarmBoxAlarmChannel.setMode("alarmboxmode");
                mAlarmItems.add(alarmBoxAlarmChannel);
            }
        }

        // Horn section, added only when the alarmstate_light extra asks for it.
        if ("alarmlightmode".equals(mAlarmLightState)) {
            mAlarmLightModes = (ArrayList<AlarmHornInfo>) getIntent().getExtras().getSerializable("alarmlightout_channel");
            if (null != mAlarmLightModes  && mAlarmLightModes.size() > 0 ) {
                AlarmChannel AlarmLightTitle = new AlarmChannel();
                AlarmLightTitle.setName(getString(R.string.alarm_out_horn));
                AlarmLightTitle.setNum(-1);
                mAlarmItems.add(AlarmLightTitle);
            }
            for (AlarmHornInfo hornInfo : mAlarmLightModes) {
                AlarmChannel alarmLightChannel = new AlarmChannel();
                alarmLightChannel.setName(hornInfo.getName());
                alarmLightChannel.setState((int)hornInfo.getState());
                // The row number is the horn channel, which checkAlarmLightClick and the horn
                // result callback use to find the row.
                alarmLightChannel.setNum(hornInfo.getChannel());
                alarmLightChannel.setMode("alarmlightmode");
                mAlarmItems.add(alarmLightChannel);
            }


        }
    }

    /**
     * Sets the title bar's back button to close the screen and attaches the adapter to the list.
     */
    private void InitUI() {
        ImageView mBack = (ImageView) this.findViewById(R.id.title_left_image);
        mBack.setBackgroundResource(R.drawable.title_btn_back);
        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView text = (TextView) this.findViewById(R.id.title_center);
        text.setText(R.string.fun_alarm_out);
        mAdapter = new myAdapter(this, R.layout.device_moudle_alarm_activity_item, mAlarmItems);
        this.setListAdapter(mAdapter);

    }


    /**
     * Writes mPreMode back into the entry at mPreNum, then rebuilds the box output rows in place.
     */
    private void refreshAlarmboxMode(){
        // Written first so the rebuilt rows below read the restored mode.
        mAlarmboxModes.get(mPreNum).getExalarmoutput_info().nOutputMode = mPreMode;
        // insertAt starts past the end; scanning backwards, each removal lowers it, so it ends at
        // the first box row. Example: box rows at 4 and 5 are removed, insertAt becomes 4, and the
        // new rows go to 4 and 5, below the box title, which has no box mode set and stays. With
        // no box rows the new ones are appended.
        int insertAt = mAlarmItems.size();
        for (int j = mAlarmItems.size() - 1; j >= 0; j--) {
            if ("alarmboxmode".equals(mAlarmItems.get(j).getMode())) {
                mAlarmItems.remove(j);
                insertAt = j;
            }
        }
        for (AlarmboxAlarmOutInfo info : mAlarmboxModes) {
            AlarmChannel alarmBoxAlarmChannel = new AlarmChannel();
            alarmBoxAlarmChannel.setName(getString(R.string.remote_alarm_out) + (info.getNum() + 1));
            alarmBoxAlarmChannel.setState((int) info.getExalarmoutput_info().nOutputMode);
            alarmBoxAlarmChannel.setNum(info.getNum());
            alarmBoxAlarmChannel.setMode("alarmboxmode");
            mAlarmItems.add(insertAt++, alarmBoxAlarmChannel);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Appends the horn section, a title and one row per horn, when the device has horns.
     */
    private void addHornItems() {
        // Adds nothing, not even the title, when the horn list is null or empty.
        if (null != mAlarmLightModes && mAlarmLightModes.size() > 0) {
            AlarmChannel AlarmBoxTitle = new AlarmChannel();
            AlarmBoxTitle.setName(getString(R.string.alarm_out_horn));
            AlarmBoxTitle.setNum(-1);
            mAlarmItems.add(AlarmBoxTitle);

            for (AlarmHornInfo hornInfo : mAlarmLightModes) {
                AlarmChannel alarmLightChannel = new AlarmChannel();
                alarmLightChannel.setName(hornInfo.getName());
                alarmLightChannel.setState((int)hornInfo.getState());
                alarmLightChannel.setNum(hornInfo.getChannel());
                alarmLightChannel.setMode("alarmlightmode");
                mAlarmItems.add(alarmLightChannel);
            }
        }
    }

    /**
     * Stores the given modes in AlarmChannelManager under the alarm-out name, then rebuilds every
     * row: own rows come back from AlarmChannelManager rather than the intent, while box and horn
     * rows come from mAlarmboxModes and mAlarmLightModes. The given array becomes the confirmed
     * array and is finally filled with clones of the temp entries, so the two match entry by entry
     * without sharing objects.
     */
    private void refresh(TRIGGER_MODE_CONTROL[] alarmTriggerMode) {
        List<AlarmChannel> alarmChannels = new ArrayList<AlarmChannel>();
        for (int i = 0; i < alarmTriggerMode.length; i++) {
            AlarmChannel alarmChannel = new AlarmChannel();
            alarmChannel.setNum(alarmTriggerMode[i].index);
            alarmChannel.setState(alarmTriggerMode[i].mode);
            alarmChannels.add(alarmChannel);
        }
        AlarmChannelManager.instance().updateAlarmChannlsByDev(mDeviceId, alarmChannels, getString(R.string.remote_alarm_out));
        mAlarmTriggerModes = alarmTriggerMode;
        mAlarmItems.clear();
        // The title test uses the intent list, so the title row stays in place whatever the store
        // returns, keeping the click offsets valid.
        if (null != mTempAlarmItems && mTempAlarmItems.size() > 0 && ("alarmstate".equals(mAlarmState) || "alarmmode".equals(mAlarmState))) {
            AlarmChannel localAlarmTitle = new AlarmChannel();
            localAlarmTitle.setName(getString(R.string.remote_type_alarm_local));
            localAlarmTitle.setNum(-1);
            mAlarmItems.add(localAlarmTitle);
        }

        // Own rows are re-read from the store so names and states saved there are shown.
        List<AlarmChannel> tempAlarmItems = AlarmChannelManager.instance().getAlarmChannelsByDev(mDeviceId);
        mAlarmItems.addAll(tempAlarmItems);
        if (null != mAlarmboxModes && mAlarmboxModes.size() > 0) {
            AlarmChannel AlarmBoxTitle = new AlarmChannel();
            AlarmBoxTitle.setName(getString(R.string.fun_alarm_box));
            AlarmBoxTitle.setNum(-1);
            mAlarmItems.add(AlarmBoxTitle);

            for (AlarmboxAlarmOutInfo info : mAlarmboxModes) {
                AlarmChannel alarmBoxAlarmChannel = new AlarmChannel();
                alarmBoxAlarmChannel.setName(getString(R.string.remote_alarm_out) + (info.getNum() + 1));
                alarmBoxAlarmChannel.setState((int) info.getExalarmoutput_info().nOutputMode);
                alarmBoxAlarmChannel.setNum(info.getNum());
                alarmBoxAlarmChannel.setMode("alarmboxmode");
                mAlarmItems.add(alarmBoxAlarmChannel);
            }
        }

        addHornItems();

        mAdapter.notifyDataSetChanged();
        // This writes into the array passed in, since it is now mAlarmTriggerModes.
        for (int i = 0; i < mTempAlarmTriggerModes.length; i++) {
            mAlarmTriggerModes[i] = CloneUtils.clone(mTempAlarmTriggerModes[i]);
        }

    }

    /**
     * This is the same rebuild as the trigger mode overload, using the switch states.
     */
    private void refresh(ALARM_CONTROL[] alarmCtrols) {
        List<AlarmChannel> alarmChannels = new ArrayList<AlarmChannel>();
        for (int i = 0; i < alarmCtrols.length; i++) {
            AlarmChannel alarmChannel = new AlarmChannel();
            alarmChannel.setNum(alarmCtrols[i].index);
            alarmChannel.setState(alarmCtrols[i].state);
            alarmChannels.add(alarmChannel);
        }
        AlarmChannelManager.instance().updateAlarmChannlsByDev(mDeviceId, alarmChannels, getString(R.string.remote_alarm_out));
        // As in the trigger overload, the array passed in becomes the confirmed one and its
        // entries are replaced by clones of the temp copy below.
        mAlarmControls = alarmCtrols;
        mAlarmItems.clear();
        if (null != mTempAlarmItems && mTempAlarmItems.size() > 0 && ("alarmstate".equals(mAlarmState) || "alarmmode".equals(mAlarmState))) {
            AlarmChannel localAlarmTitle = new AlarmChannel();
            localAlarmTitle.setName(getString(R.string.remote_type_alarm_local));
            localAlarmTitle.setNum(-1);
            mAlarmItems.add(localAlarmTitle);
        }

        List<AlarmChannel> tempAlarmItems = AlarmChannelManager.instance().getAlarmChannelsByDev(mDeviceId);
        mAlarmItems.addAll(tempAlarmItems);
        if (null != mAlarmboxModes && mAlarmboxModes.size() > 0) {
            AlarmChannel AlarmBoxTitle = new AlarmChannel();
            AlarmBoxTitle.setName(getString(R.string.fun_alarm_box));
            AlarmBoxTitle.setNum(-1);
            mAlarmItems.add(AlarmBoxTitle);

            for (AlarmboxAlarmOutInfo info : mAlarmboxModes) {
                AlarmChannel alarmBoxAlarmChannel = new AlarmChannel();
                alarmBoxAlarmChannel.setName(getString(R.string.remote_alarm_out) + (info.getNum() + 1));
                alarmBoxAlarmChannel.setState((int) info.getExalarmoutput_info().nOutputMode);
                alarmBoxAlarmChannel.setNum(info.getNum());
                alarmBoxAlarmChannel.setMode("alarmboxmode");
                mAlarmItems.add(alarmBoxAlarmChannel);
            }
        }
        addHornItems();
        mAdapter.notifyDataSetChanged();
        for (int i = 0; i < mTempAlarmControls.length; i++) {
            mAlarmControls[i] = CloneUtils.clone(mTempAlarmControls[i]);
        }
    }


    /**
     * position is the zero-based own output (row index minus the title row); it goes to the dialog
     * as channel_id with type 2, and request code 102 brings the result to onActivityResult.
     */
    private void mdyAlarmOutChannelName(int position) {
        if (!mIsOpenDialog) {
            Intent i = new Intent();
            i.putExtra("type", 2);
            i.putExtra("deviceId", mDeviceId);
            i.putExtra("channel_id", position);
            i.setClass(getApplicationContext(), ProviderManager.getDMSSMainProvider().getDialogClass());
            startActivityForResult(i, 102);
            mIsOpenDialog = true;
        }
    }

    /**
     * Turns a row position into an index in mAlarmboxModes by subtracting the rows above it: own
     * title and outputs, then the box title. Example: two own outputs put the title at 0, outputs
     * at 1 and 2 and the box title at 3, so needminus is 3 + 1 = 4 and row 4 becomes index 0.
     */
    private void checkBoxClickByAlarmBoxAlarmOut(int posistion, int mode) {
        int needminus = 0;
        if (null != mTempAlarmItems && mTempAlarmItems.size() > 0 && ("alarmstate".equals(mAlarmState) || "alarmmode".equals(mAlarmState))) {
            needminus = mTempAlarmItems.size() + 1;
        }
        if ((null != mAlarmboxModes && mAlarmboxModes.size() > 0)) {
           needminus += 1;
        }
        int i = posistion - needminus;
        mPreNum = i;
        mPreMode = mode;
        // The row state and the stored mode change before the request is sent. A failed result
        // restores them and redraws the list.
        if (mAlarmboxModes != null) {
            // The old mode is saved for the failure callback before the new mode is stored.
            mPreBoxOutputMode = (int) mAlarmboxModes.get(i).getExalarmoutput_info().nOutputMode;
            mAlarmboxModes.get(i).getExalarmoutput_info().nOutputMode = mode;
            // Rows are matched by box output number, so the redrawn row shows the new mode before
            // the device answers.
            for (int kk = 0; kk<mAlarmItems.size(); kk++){
                if ("alarmboxmode".equals(mAlarmItems.get(kk).getMode()))
                {
                    if (mAlarmItems.get(kk).getNum() == mAlarmboxModes.get(i).getNum())
                    {
                        mAlarmItems.get(kk).setState(mode);
                    }
                }
            }
            showProgressDialog(R.string.common_msg_wait, false);
            // The request carries the whole output info of this entry, already holding the new
            // mode.
            SetAlarmboxAlarmOutTask task = new SetAlarmboxAlarmOutTask(mDevice,mAlarmboxModes.get(i).getNum(), mAlarmboxModes.get(i).getExalarmoutput_info(), this);
            task.execute();
        }
    }

    /**
     * Subtracts the own title and outputs and the whole box section, and the extra - 1 skips the
     * horn title. Example: two own outputs and two box outputs put the horn title at 6; needminus
     * is 3 + 1 + 2 = 6, so row 7 becomes horn 0.
     */
    private void checkAlarmLightClick(int position, int mode) {
        int needminus = 0;
        if (null != mTempAlarmItems && mTempAlarmItems.size() > 0 && ("alarmstate".equals(mAlarmState) || "alarmmode".equals(mAlarmState))) {
            needminus = mTempAlarmItems.size() + 1;
        }
        if (null != mAlarmboxModes  && mAlarmboxModes.size() > 0) {
            needminus += 1;
            needminus += mAlarmboxModes.size();
        }

        int i = position - needminus - 1;
        AlarmHornInfo info  = mAlarmLightModes.get(i);
        // Horns whose name contains USB return here, before any row state is saved or any request
        // is sent.
        if (info.getName().contains("USB")) {
            return;
        }
        // Saves the row's old state and sets the new one, matching rows by horn channel.
        for (int kk = 0; kk<mAlarmItems.size(); kk++){
            if ("alarmlightmode".equals(mAlarmItems.get(kk).getMode()))
            {
                if (mAlarmItems.get(kk).getNum() == mAlarmLightModes.get(i).getChannel())
                {
                    mPreHornState = mAlarmItems.get(kk).getState();
                    mAlarmItems.get(kk).setState(mode);
                }
            }
        }
        showProgressDialog(R.string.common_msg_wait, false);
        SetAlarmHornStateTask task = new SetAlarmHornStateTask(mDevice,info.getChannel(),mode,this);
        task.execute();
    }

    /**
     * On success nothing changes, because the row already holds the new state.
     */
    @Override
    public void onSetAlarmHornStateResult(int result, int channel, int mode) {
        hindProgressDialog();
        // Row state was set before the request, so on failure it is put back before the list is
        // redrawn from mAlarmItems.
        if (result != 0 ) {
            for (AlarmChannel item : mAlarmItems) {
                if ("alarmlightmode".equals(item.getMode()) && item.getNum() == channel) {
                    item.setState(mPreHornState);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * position is made zero-based over the own outputs when the title row exists. The whole array
     * is cloned from the confirmed modes and sent with only this entry changed; getView passes 2
     * for auto, 1 for manual and 0 for off.
     */
    private void checkBoxClick(int position, int mode) {
        if (null != mTempAlarmItems && mTempAlarmItems.size() > 0 && ("alarmstate".equals(mAlarmState) || "alarmmode".equals(mAlarmState))) {
            position--;
        }
        for (int i = 0; i < mTempAlarmTriggerModes.length; i++) {
            mTempAlarmTriggerModes[i] = CloneUtils.clone(mAlarmTriggerModes[i]);
        }
        mTempAlarmTriggerModes[position].mode = (short) mode;
        showProgressDialog(R.string.common_msg_wait, false);
        AlarmOutModule.instance().setAlarmTriggerMode(mDevice,mTempAlarmTriggerModes);
    }

    /**
     * Flips 0 to 1 and 1 to 0 in the cloned array; any other state is sent unchanged. The row
     * itself is not changed here; it changes only when onIOContril succeeds and refresh rebuilds
     * the list.
     */
    private void checkBoxClick(ImageView view, int position) {
        if ( null != mTempAlarmItems && mTempAlarmItems.size() > 0 && ("alarmstate".equals(mAlarmState) || "alarmmode".equals(mAlarmState))) {
            position--;
        }

        int state = mAlarmControls[position].state;
        for (int i = 0; i < mTempAlarmControls.length; i++) {
            mTempAlarmControls[i] = CloneUtils.clone(mAlarmControls[i]);
        }
        switch (state) {
            case 0:
                mTempAlarmControls[position].state = 1;
                break;
            case 1:
                mTempAlarmControls[position].state = 0;
                break;
        }
        showProgressDialog(R.string.common_msg_wait, false);
        AlarmOutModule.instance().ioControl(mDevice,mTempAlarmControls);

    }

    @Override
    public void onQueryStates(int result, ALARM_CONTROL[] mAlarmCtrol) {

    }


    /**
     * The isFinishing check stops work on a screen that is closing. On failure the temp copy is
     * reset from the confirmed states, and no redraw is needed because the switch icons are drawn
     * from mAlarmItems, which the click left unchanged. On success refresh takes the array
     * returned with the result.
     */
    @Override
    public void onIOContril(int result, ALARM_CONTROL[] alarmCtrols) {
        hindProgressDialog();
        if (isFinishing())
            return;
        if (result != 0) {

            String errorInfo=ProviderManager.getDMSSMainProvider().getErrorStr(this,60005, "");
            Toast.makeText(this, errorInfo, Toast.LENGTH_SHORT).show();
            for (int i = 0; i < mAlarmControls.length; i++) {
                mTempAlarmControls[i] = CloneUtils.clone(mAlarmControls[i]);
            }
        } else {
            refresh(alarmCtrols);
        }
    }

    @Override
    public void onQueryAlarmTriggerMode(int result,
                                        TRIGGER_MODE_CONTROL[] alarmTriggerMode) {

    }

    /**
     * On failure the redraw matters: the click handler already moved the button selection, and
     * drawing again from the unchanged rows moves it back.
     */
    @Override
    public void onSetAlarmTriggerMode(int result,
                                      TRIGGER_MODE_CONTROL[] alarmTriggerModes) {
        hindProgressDialog();
        if (isFinishing())
            return;
        if (result != 0) {
            String errorInfo=ProviderManager.getDMSSMainProvider().getErrorStr(this,60005, "");
            Toast.makeText(this, errorInfo, Toast.LENGTH_SHORT).show();
            for (int i = 0; i < mAlarmTriggerModes.length; i++) {
                mTempAlarmTriggerModes[i] = CloneUtils.clone(mAlarmTriggerModes[i]);
            }
            mAdapter.notifyDataSetChanged();
        } else {
            refresh(alarmTriggerModes);
        }

    }

    /**
     * mPreMode is set back as well, so a later refreshAlarmboxMode writes the old mode, not the
     * one that failed.
     */
    @Override
    public void onSetAlarmboxAlarmOutListener(int result) {
        hindProgressDialog();
        if (result != 0) {
            String errorInfo=ProviderManager.getDMSSMainProvider().getErrorStr(this,60005, "");
            showToast(errorInfo);
            mPreMode = mPreBoxOutputMode;
            mAlarmboxModes.get(mPreNum).getExalarmoutput_info().nOutputMode = mPreBoxOutputMode;
            for (AlarmChannel item : mAlarmItems) {
                if ("alarmboxmode".equals(item.getMode()) && item.getNum() == mAlarmboxModes.get(mPreNum).getNum()) {
                    item.setState(mPreBoxOutputMode);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * On failure the entry at mPreNum gets mPreMode and the box rows are rebuilt in place; on
     * success nothing is changed.
     */
    @Override
    public void onGetAlarmboxAlarmOutResult(int result,ArrayList<AlarmboxAlarmOutInfo> exAlarmOutputStates) {

        hindProgressDialog();
        if (result != 0) {
            String errorInfo=ProviderManager.getDMSSMainProvider().getErrorStr(this,60005, "");
            showToast(errorInfo);
            refreshAlarmboxMode();
        }
    }

    @Override
    public void onQueryLightAlarmOutResult(int result, ArrayList<AlarmHornInfo> alarmHornInfos) {

    }

    /**
     * Reads mAlarmItems directly; the list passed to the constructor is not kept.
     */
    private class myAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private int mResouce;

        public myAdapter(Context context, int textViewResourceId,
                         List objects) {
            super();
            mInflater = LayoutInflater.from(context);
            mResouce = textViewResourceId;
        }

        @Override
        public int getCount() {
            return mAlarmItems.size();
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        /**
         * Views are reused through the ViewHolder tag, and every listener is set again on each
         * call so it uses this row's index.
         */
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup arg2) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(mResouce, null);
                holder.alarmName = (TextView) convertView
                        .findViewById(R.id.device_alarm_name);
                holder.triggerAutoMode = (TextView) convertView.findViewById(R.id.device_alarm_trigger_auto);
                holder.triggerManualMode = (TextView) convertView.findViewById(R.id.device_alarm_trigger_manual);
                holder.triggerOffMode = (TextView) convertView.findViewById(R.id.device_alarm_trigger_off);
                holder.deviceIcon = (ImageView) convertView.findViewById(R.id.device_push_icon);
                holder.triggerLayout = convertView.findViewById(R.id.alarm_out_trigger_mode_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.alarmName.setText(mAlarmItems.get(position).getName());
            // The hint holds the row's channel number, -1 for title rows.
            holder.alarmName.setHint(String.valueOf(mAlarmItems.get(position).getNum()));
            holder.deviceIcon.setVisibility(View.INVISIBLE);

            // Switch mode: trigger buttons are hidden and the icon shows on for state 1, off for
            // anything else.
            if ("alarmstate".equals(mAlarmState)) {
                holder.triggerLayout.setVisibility(View.GONE);
                if (mAlarmItems.get(position).getState() == 1) {
                    holder.deviceIcon.setTag("on");
                    holder.deviceIcon
                            .setImageResource(R.drawable.common_body_switchon_n);

                } else {
                    holder.deviceIcon.setTag("off");
                    holder.deviceIcon
                            .setImageResource(R.drawable.common_body_switchoff_n);
                }

                final int index = position;
                holder.deviceIcon.setVisibility(View.VISIBLE);
                // The switch is hidden for title, box and horn rows, so only own outputs can be
                // toggled.
                if (mAlarmItems.get(position).getNum() == -1 || ("alarmboxmode").equals(mAlarmItems.get(position).getMode()) || ("alarmlightmode").equals(mAlarmItems.get(position).getMode())) {
                    holder.deviceIcon.setVisibility(View.GONE);
                }else {
                    holder.deviceIcon.setVisibility(View.VISIBLE);
                }
                holder.deviceIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        checkBoxClick((ImageView) v, index);
                    }
                });
            } else {
                // Trigger mode: title rows hide the buttons.
                if (mAlarmItems.get(position).getNum() == -1) {
                    holder.triggerLayout.setVisibility(View.GONE);
                } else {
                    holder.triggerLayout.setVisibility(View.VISIBLE);
                    holder.triggerAutoMode.setVisibility(View.VISIBLE);
                    holder.triggerManualMode.setVisibility(View.VISIBLE);
                    holder.triggerOffMode.setVisibility(View.VISIBLE);
                }

            }
            // Box and horn rows map state 0 to auto, 1 to manual and 2 to off.
            if (("alarmboxmode").equals(mAlarmItems.get(position).getMode())) {
                if (mAlarmItems.get(position).getState() == 0) {
                    holder.triggerAutoMode.setSelected(true);
                    holder.triggerManualMode.setSelected(false);
                    holder.triggerOffMode.setSelected(false);
                } else if (mAlarmItems.get(position).getState() == 1) {
                    holder.triggerAutoMode.setSelected(false);
                    holder.triggerManualMode.setSelected(true);
                    holder.triggerOffMode.setSelected(false);
                } else if (mAlarmItems.get(position).getState() == 2) {
                    holder.triggerAutoMode.setSelected(false);
                    holder.triggerManualMode.setSelected(false);
                    holder.triggerOffMode.setSelected(true);
                }

            } else if (("alarmlightmode").equals(mAlarmItems.get(position).getMode())) {
                if (mAlarmItems.get(position).getState() == 0) {
                    holder.triggerAutoMode.setSelected(true);
                    holder.triggerManualMode.setSelected(false);
                    holder.triggerOffMode.setSelected(false);
                } else if (mAlarmItems.get(position).getState() == 1) {
                    holder.triggerAutoMode.setSelected(false);
                    holder.triggerManualMode.setSelected(true);
                    holder.triggerOffMode.setSelected(false);
                } else if (mAlarmItems.get(position).getState() == 2) {
                    holder.triggerAutoMode.setSelected(false);
                    holder.triggerManualMode.setSelected(false);
                    holder.triggerOffMode.setSelected(true);
                }

            } else {
                // Own outputs use the reverse mapping, 2 auto and 0 off; the click handlers below
                // send the same numbers back.
                if (mAlarmItems.get(position).getState() == 2) {
                    holder.triggerAutoMode.setSelected(true);
                    holder.triggerManualMode.setSelected(false);
                    holder.triggerOffMode.setSelected(false);
                } else if (mAlarmItems.get(position).getState() == 1) {
                    holder.triggerAutoMode.setSelected(false);
                    holder.triggerManualMode.setSelected(true);
                    holder.triggerOffMode.setSelected(false);
                } else if (mAlarmItems.get(position).getState() == 0) {
                    holder.triggerAutoMode.setSelected(false);
                    holder.triggerManualMode.setSelected(false);
                    holder.triggerOffMode.setSelected(true);
                }
            }
            final int index = position;

            holder.alarmName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Only own output rows open the rename dialog; index - 1 relies on the own
                    // title at position 0.
                    if (!("alarmboxmode").equals(mAlarmItems.get(index).getMode()) && !("alarmlightmode").equals(mAlarmItems.get(index).getMode()) && mAlarmItems.get(index).getNum() != -1) {
                        mdyAlarmOutChannelName((int) (index - 1));
                    }
                }
            });
            holder.triggerAutoMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection changes at once, before the result; the failure callbacks that
                    // redraw the list undo it.
                    holder.triggerAutoMode.setSelected(true);
                    holder.triggerManualMode.setSelected(false);
                    holder.triggerOffMode.setSelected(false);
                    if (("alarmboxmode").equals(mAlarmItems.get(index).getMode())) {
                        checkBoxClickByAlarmBoxAlarmOut(index, 0);
                    } else if (("alarmlightmode").equals(mAlarmItems.get(index).getMode())){
                        checkAlarmLightClick(index,0);
                    }else {
                        checkBoxClick(index, 2);
                    }
                }
            });
            holder.triggerManualMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.triggerAutoMode.setSelected(false);
                    holder.triggerManualMode.setSelected(true);
                    holder.triggerOffMode.setSelected(false);
                    if (("alarmboxmode").equals(mAlarmItems.get(index).getMode())) {
                        checkBoxClickByAlarmBoxAlarmOut(index, 1);
                    } else if (("alarmlightmode").equals(mAlarmItems.get(index).getMode())){
                        checkAlarmLightClick(index,1);
                    }else {
                        checkBoxClick(index, 1);
                    }
                }
            });
            holder.triggerOffMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.triggerAutoMode.setSelected(false);
                    holder.triggerManualMode.setSelected(false);
                    holder.triggerOffMode.setSelected(true);
                    if (("alarmboxmode").equals(mAlarmItems.get(index).getMode())) {
                        checkBoxClickByAlarmBoxAlarmOut(index, 2);
                    } else if (("alarmlightmode").equals(mAlarmItems.get(index).getMode())){
                        checkAlarmLightClick(index,2);
                    }else {
                        checkBoxClick(index, 0);
                    }
                }
            });

            return convertView;
        }

        /**
         * Holds the views found once per inflated row, so recycled rows skip the lookups.
         */
        class ViewHolder {
            TextView alarmName;
            TextView triggerAutoMode;
            TextView triggerManualMode;
            TextView triggerOffMode;
            ImageView deviceIcon;
            View triggerLayout;
        }
    }


}
