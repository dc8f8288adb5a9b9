/*
 * Shows a device's alarm outputs as one list and sends the user's changes to the device. InitData
 * builds a flat row list from intent extras in up to three sections: local outputs, alarm box
 * outputs and horns. Each section is headed by a title row whose number is -1, and the adapter
 * reads that list directly. A tap on a row's controls turns the row position back into an index
 * for its section and starts a request through AlarmOutModule or one of two tasks, whose results
 * come back through the callback methods. Local outputs keep a confirmed array and a pending copy:
 * a tap edits the copy, success rebuilds the list and saves it to the channel database through
 * refresh, and failure copies the confirmed values back over the pending ones. Alarm box and horn
 * rows change at once and are put back if their request reports failure.
 */
package com.mm.android.direct.cctv.remoteconfig.alarmout;

import android.app.Activity;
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

import com.Clearview.Direct.R;
import com.company.NetSDK.ALARM_CONTROL;
import com.company.NetSDK.TRIGGER_MODE_CONTROL;
import com.mm.android.direct.commonmodule.utility.CloneUtils;
import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.baseclass.BaseListActivity;
import com.mm.android.direct.gdmssphone.view.DialogActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.AlarmChannel;
import com.mm.android.mobilecommon.mm.db.AlarmChannelManager;
import com.mm.buss.cctv.alarmout.AlarmOutModule;
import com.mm.buss.cctv.alarmout.AlarmboxAlarmOutInfo;
import com.mm.buss.cctv.alarmout.SetAlarmboxAlarmOutTask;
import com.mm.buss.cctv.iot.SetAlarmHornStateTask;
import com.mm.entity.AlarmHornInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Results arrive from the shared AlarmOutModule, whose callback is set in onResume, and from the
 * alarm box and horn tasks, which get this instance as their listener when each tap creates them.
 */
public class AlarmOutActivity extends BaseListActivity implements AlarmOutModule.AlarmOutCallBack, SetAlarmboxAlarmOutTask.SetAlarmboxAlarmOutListener, SetAlarmHornStateTask.SetAlarmHornStateCallback
{
    /**
     * Rows behind the list, in order: local title and channels, alarm box title and entries, horn
     * title and entries. Title rows carry number -1 and are given no mode. The adapter counts and
     * reads this list itself, so every change to it must be followed by a notify call.
     */
    private List<AlarmChannel> mAlarmItems;
    /**
     * Local channels as passed in the intent. Its size is also used to turn a row position into an
     * index in the alarm box and horn sections.
     */
    private List<AlarmChannel> mTempAlarmItems;

    private myAdapter mAdapter;
    /**
     * "alarmstate" shows local outputs as on/off switches and "alarmmode" shows them with trigger
     * mode buttons. Any other value adds no local section.
     */
    private String mAlarmState;
    /**
     * Only "alarmboxmode" adds the alarm box section.
     */
    private String mAlarmBoxState;
    /**
     * Only "alarmlightmode" adds the horn section.
     */
    private String mAlarmLightState;
    private int mDeviceId;
    private Device mDevice;

    /**
     * States last confirmed for the local channels, one entry per channel in row order, without
     * the title row.
     */
    private ALARM_CONTROL[] mAlarmControls;
    /**
     * Pending copy sent with ioControl. A tap rebuilds it from mAlarmControls before changing one
     * entry, and a failed request copies mAlarmControls back into it.
     */
    private ALARM_CONTROL[] mTempAlarmControls;

    /**
     * Trigger modes last confirmed for the local channels, one entry per channel in row order,
     * without the title row.
     */
    private TRIGGER_MODE_CONTROL[] mAlarmTriggerModes;
    /**
     * Pending copy sent with setAlarmTriggerMode. It is handled the same way as
     * mTempAlarmControls.
     */
    private TRIGGER_MODE_CONTROL[] mTempAlarmTriggerModes;
    
    /**
     * Alarm box entries. A tap edits nOutputMode in place, and the rows of that section are built
     * from these entries.
     */
    private ArrayList<AlarmboxAlarmOutInfo> mAlarmboxModes;

    /**
     * Horn entries. Their states are what a failed horn request restores in the rows.
     */
    private ArrayList<AlarmHornInfo> mAlarmLightModes;
    
    /**
     * Index into mAlarmboxModes of the last tapped alarm box row. Only the latest tap is kept, so
     * a second tap before the first result replaces it.
     */
    private int mPreNum;
    /**
     * Mode requested by that tap. refreshAlarmboxMode writes it back into the entry.
     */
    private int mPreMode;
    // Mode the last clicked alarm box entry had before the click.
    private int mPreOldMode;
    
    /**
     * Set while the rename dialog is open so that a second tap cannot start another one.
     * onActivityResult clears it for any result.
     */
    private boolean mIsOpenDialog = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	UIUtility.checkInit(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarmout_listtree);
        // Must exist before InitData, which appends the rows, and before InitUI, which builds the
        // adapter over it.
        mAlarmItems = new ArrayList<AlarmChannel>();
        InitData();
        InitUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set here rather than in onCreate, so the callback is set again each time the screen
        // comes back to the front.
        AlarmOutModule.instance().setCallback(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	mIsOpenDialog = false;
        // Request 102 is the rename dialog started by mdyAlarmOutChannelName. On OK, the list is
        // rebuilt with the current arrays so the new name is read back from the channel database.
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            if ("alarmstate".equals(mAlarmState)) {
                refresh(mAlarmControls);
            } else {
                refresh(mAlarmTriggerModes);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void InitData()
    {
        // -1 when the extra is missing.
        mDeviceId = getIntent().getIntExtra("deviceId", -1);
        mDevice = DeviceManager.instance().getDeviceByID(mDeviceId);
        mAlarmState = getIntent().getStringExtra("alarmstate");
        mAlarmBoxState = getIntent().getStringExtra("alarmstate_and");
        mAlarmLightState = getIntent().getStringExtra("alarmstate_light");
        mTempAlarmItems = (List<AlarmChannel>)getIntent().getExtras().getSerializable("alarmout_channel");
        // The local title row is added only when there are local channels and one of the two local
        // modes is chosen, so rows 1..n are the channels. The same test is repeated wherever a row
        // position is turned into an array index.
        if (mTempAlarmItems != null && mTempAlarmItems.size() > 0 && ("alarmstate".equals(mAlarmState) || "alarmmode"
            .equals(mAlarmState)))
        {
            AlarmChannel localAlarmTitle = new AlarmChannel();
            localAlarmTitle.setName(getString(com.mm.logic.R.string.remote_type_alarm_local));
            localAlarmTitle.setNum(-1);
            mAlarmItems.add(localAlarmTitle);
        }
        
        if ("alarmstate".equals(mAlarmState))
        {
            mAlarmItems.addAll(mTempAlarmItems);
            if (mTempAlarmItems != null && mTempAlarmItems.size() > 0 && ("alarmstate".equals(mAlarmState) || "alarmmode"
                .equals(mAlarmState)))
            {
                // With the title at row 0, the arrays get one entry per channel and entry i comes
                // from row i+1. With 4 channels the list has 5 rows and each array has 4 entries.
                mAlarmControls = new ALARM_CONTROL[mAlarmItems.size() - 1];
                mTempAlarmControls = new ALARM_CONTROL[mAlarmItems.size() - 1];
                for (int i = 0; i < mAlarmItems.size() - 1; i++)
                {
                    ALARM_CONTROL alarmControl = new ALARM_CONTROL();
                    alarmControl.index = (short)mAlarmItems.get(i + 1).getNum();
                    alarmControl.state = (short)mAlarmItems.get(i + 1).getState();
                    mAlarmControls[i] = alarmControl;
                    // Both arrays start out holding the same objects. A tap replaces each pending
                    // entry with CloneUtils.clone of the confirmed one before it changes an entry.
                    mTempAlarmControls[i] = alarmControl;
                }
            }
            else
            {
                // This branch runs only when there are no local channels, so both arrays are
                // empty.
                mAlarmControls = new ALARM_CONTROL[mAlarmItems.size()];
                mTempAlarmControls = new ALARM_CONTROL[mAlarmItems.size()];
                for (int i = 0; i < mAlarmItems.size(); i++)
                {
                    ALARM_CONTROL alarmControl = new ALARM_CONTROL();
                    alarmControl.index = (short)mAlarmItems.get(i).getNum();
                    alarmControl.state = (short)mAlarmItems.get(i).getState();
                    mAlarmControls[i] = alarmControl;
                    mTempAlarmControls[i] = alarmControl;
                }
            }
        }
        else if ("alarmmode".equals(mAlarmState))
        {
            mAlarmItems.addAll(mTempAlarmItems);
            if (mTempAlarmItems != null && mTempAlarmItems.size() > 0 && ("alarmstate".equals(mAlarmState) || "alarmmode"
                .equals(mAlarmState)))
            {
                // Same layout as the state arrays. The channel's stored state is kept in the mode
                // field.
                mAlarmTriggerModes = new TRIGGER_MODE_CONTROL[mAlarmItems.size() - 1];
                mTempAlarmTriggerModes = new TRIGGER_MODE_CONTROL[mAlarmItems.size() - 1];
                for (int i = 0; i < mAlarmItems.size() - 1; i++)
                {
                    TRIGGER_MODE_CONTROL alarmTriggerMode = new TRIGGER_MODE_CONTROL();
                    alarmTriggerMode.index = (short)mAlarmItems.get(i + 1).getNum();
                    alarmTriggerMode.mode = (short)mAlarmItems.get(i + 1).getState();
                    mAlarmTriggerModes[i] = alarmTriggerMode;
                    mTempAlarmTriggerModes[i] = alarmTriggerMode;
                }
            }
            else
            {
                // This branch is also reached only with no local channels, which gives empty
                // arrays.
                mAlarmTriggerModes = new TRIGGER_MODE_CONTROL[mAlarmItems.size()];
                mTempAlarmTriggerModes = new TRIGGER_MODE_CONTROL[mAlarmItems.size()];
                for (int i = 0; i < mAlarmItems.size(); i++)
                {
                    TRIGGER_MODE_CONTROL alarmTriggerMode = new TRIGGER_MODE_CONTROL();
                    alarmTriggerMode.index = (short)mAlarmItems.get(i).getNum();
                    alarmTriggerMode.mode = (short)mAlarmItems.get(i).getState();
                    mAlarmTriggerModes[i] = alarmTriggerMode;
                    mTempAlarmTriggerModes[i] = alarmTriggerMode;
                }
            }
        }
        if ("alarmboxmode".equals(mAlarmBoxState)){
        	// The title row is added only for a non-empty list, so an empty list adds no rows at
        	// all.
        	mAlarmboxModes = (ArrayList<AlarmboxAlarmOutInfo>) getIntent().getExtras().getSerializable("alarmboxalarmout_channel");
        	if (mAlarmboxModes != null && mAlarmboxModes.size() > 0){
	            AlarmChannel alarmBoxTitle = new AlarmChannel();
	            alarmBoxTitle.setName(getString(com.mm.logic.R.string.fun_alarm_box));
	            alarmBoxTitle.setNum(-1);
	            mAlarmItems.add(alarmBoxTitle);
	     
	        }
        	for (AlarmboxAlarmOutInfo item : mAlarmboxModes) {
        		AlarmChannel alarmChannel = new AlarmChannel();
                // Rows are named by the localized alarm out label plus the one-based number, so
                // entry number 0 shows as the label followed by 1. The output mode becomes the row
                // state.
                alarmChannel.setName(getString(com.mm.logic.R.string.remote_alarm_out) + (item.getNum() + 1));
                alarmChannel.setState(item.getExalarmoutput_info().nOutputMode);
                alarmChannel.setNum(item.getNum());
                // This mode tag marks the row as an alarm box row for the adapter, the click
                // handlers and refreshAlarmboxMode.
                alarmChannel.setMode("alarmboxmode");
                mAlarmItems.add(alarmChannel);
			}
        }
        
        if ("alarmlightmode".equals(mAlarmLightState)) {
        	mAlarmLightModes = (ArrayList<AlarmHornInfo>) getIntent().getExtras().getSerializable("alarmlightout_channel");
        	if (mAlarmLightModes != null && mAlarmLightModes.size() > 0){
	            AlarmChannel alarmBoxTitle = new AlarmChannel();
	            alarmBoxTitle.setName(getString(com.mm.logic.R.string.alarm_out_horn));
	            alarmBoxTitle.setNum(-1);
	            mAlarmItems.add(alarmBoxTitle);
	     
	        }
        	for (AlarmHornInfo item : mAlarmLightModes) {
        		AlarmChannel alarmChannel = new AlarmChannel();
                // Horn rows use the horn's own name, and its channel becomes the row number.
                alarmChannel.setName(item.getName());
                alarmChannel.setState(item.getState());
                alarmChannel.setNum(item.getChannel());
                alarmChannel.setMode("alarmlightmode");
                mAlarmItems.add(alarmChannel);
			}
		}
    }
    
    private void InitUI()
    {
        ImageView backButton = (ImageView)findViewById(R.id.title_left_image);
        backButton.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            
            public void onClick(View v)
            {
                finish();
            }
        });
        TextView titleTextV = (TextView)findViewById(R.id.title_center);
        titleTextV.setText(com.mm.logic.R.string.fun_alarm_out);
        
        // The adapter does not keep the list argument. It reads mAlarmItems itself.
        mAdapter = new myAdapter(this, R.layout.alarm_activity_item, mAlarmItems);
        setListAdapter(mAdapter);
    }

    
    /**
     * Appends the horn section, a title and one row per horn, when the device has horns.
     */
    private void addHornItems() {
        // Called last after each full rebuild in refresh, so the horn section stays at the end of
        // the list.
        if (mAlarmLightModes != null && mAlarmLightModes.size() > 0) {
            AlarmChannel alarmBoxTitle = new AlarmChannel();
            alarmBoxTitle.setName(getString(com.mm.logic.R.string.alarm_out_horn));
            alarmBoxTitle.setNum(-1);
            mAlarmItems.add(alarmBoxTitle);
            for (AlarmHornInfo item : mAlarmLightModes) {
                AlarmChannel alarmChannel = new AlarmChannel();
                alarmChannel.setName(item.getName());
                alarmChannel.setState(item.getState());
                alarmChannel.setNum(item.getChannel());
                alarmChannel.setMode("alarmlightmode");
                mAlarmItems.add(alarmChannel);
            }
        }
    }

    /**
     * Writes the last clicked mode back into the alarm box entry, then rebuilds the alarm box rows
     * in place from the entries.
     */
    private void refreshAlarmboxMode() {
    	// Sets the stored mode of entry mPreNum to mPreMode before the rows are rebuilt, so the
    	// new rows show that mode.
    	mAlarmboxModes.get(mPreNum).getExalarmoutput_info().nOutputMode = mPreMode;
        int insertAt = mAlarmItems.size();
        // Walks backward so that a removal does not shift rows not yet checked. insertAt ends at
        // the smallest removed index, where the first alarm box row was. With no alarm box rows it
        // stays at the list's end.
        for (int j = mAlarmItems.size() - 1; j >= 0; j--) {
            if ("alarmboxmode".equals(mAlarmItems.get(j).getMode())) {
                mAlarmItems.remove(j);
                insertAt = j;
            }
        }
        for (AlarmboxAlarmOutInfo item : mAlarmboxModes) {
    		AlarmChannel alarmChannel = new AlarmChannel();
            alarmChannel.setName(getString(com.mm.logic.R.string.remote_alarm_out) + (item.getNum() + 1));
            alarmChannel.setState(item.getExalarmoutput_info().nOutputMode);
            alarmChannel.setNum(item.getNum());
            alarmChannel.setMode("alarmboxmode");
            // Inserting at a rising index keeps the entries in mAlarmboxModes order. The section
            // title stays in place because it has no alarm box mode.
            mAlarmItems.add(insertAt++, alarmChannel);
		}
        mAdapter.notifyDataSetChanged();
    }
    
    private void refresh(TRIGGER_MODE_CONTROL[] alarmTriggerMode)
    {
        // update data to data base
        List<AlarmChannel> alarmChannels = new ArrayList<AlarmChannel>();
        // One channel per entry, with the trigger mode stored as the channel state, for the
        // database update.
        for (int i = 0; i < alarmTriggerMode.length; i++)
        {
            AlarmChannel alarmChannel = new AlarmChannel();
            alarmChannel.setNum(alarmTriggerMode[i].index);
            alarmChannel.setState(alarmTriggerMode[i].mode);
            alarmChannels.add(alarmChannel);
        }
        AlarmChannelManager.instance().updateAlarmChannlsByDev(mDeviceId, alarmChannels,
            getString(com.mm.logic.R.string.remote_alarm_out));
        // From here on mAlarmTriggerModes refers to the array passed in, so the copy loop at the
        // end writes into that array.
        mAlarmTriggerModes = alarmTriggerMode;
        // set array list
        mAlarmItems.clear();
        
        if (mTempAlarmItems != null && mTempAlarmItems.size() > 0 && ("alarmstate".equals(mAlarmState) || "alarmmode"
        	    .equals(mAlarmState)))
        	{
        	    AlarmChannel localAlarmTitle = new AlarmChannel();
        	    localAlarmTitle.setName(getString(com.mm.logic.R.string.remote_type_alarm_local));
        	    localAlarmTitle.setNum(-1);
        	    mAlarmItems.add(localAlarmTitle);
        	}
        // Local rows are read back from the channel database, so saved names and modes show in the
        // rebuilt list.
        List<AlarmChannel> tempAlarmItems = AlarmChannelManager.instance().getAlarmChannelsByDev(mDeviceId);
        mAlarmItems.addAll(tempAlarmItems);
        // The alarm box rows are rebuilt from the entries, so a mode changed by a tap stays
        // visible after this rebuild.
        if (mAlarmboxModes != null && mAlarmboxModes.size() > 0) {
            AlarmChannel alarmBoxTitle = new AlarmChannel();
            alarmBoxTitle.setName(getString(com.mm.logic.R.string.fun_alarm_box));
            alarmBoxTitle.setNum(-1);
            mAlarmItems.add(alarmBoxTitle);
            for (AlarmboxAlarmOutInfo item : mAlarmboxModes) {
        		AlarmChannel alarmChannel = new AlarmChannel();
                alarmChannel.setName(getString(com.mm.logic.R.string.remote_alarm_out) + (item.getNum() + 1));
                alarmChannel.setState(item.getExalarmoutput_info().nOutputMode);
                alarmChannel.setNum(item.getNum());
                alarmChannel.setMode("alarmboxmode");
                mAlarmItems.add(alarmChannel);
    		}
        }
        
        addHornItems();
        mAdapter.notifyDataSetInvalidated();
        // Copies the pending modes into the confirmed array entry by entry. The pending array
        // holds the modes last sent, so after a successful set both agree. The loop runs over the
        // pending array's length, which InitData made equal to the confirmed array's length.
        for (int i = 0; i < mTempAlarmTriggerModes.length; i++)
        {
            TRIGGER_MODE_CONTROL alarmTriggerModes = CloneUtils.clone(mTempAlarmTriggerModes[i]);
            mAlarmTriggerModes[i] = alarmTriggerModes;
        }
    }

    /**
     * Same steps as the trigger mode overload, for on/off state.
     */
    private void refresh(ALARM_CONTROL[] alarmCtrols)
    {
        // update state to data base
        List<AlarmChannel> alarmChannels = new ArrayList<AlarmChannel>();
        // One channel per entry, with the on/off state, for the database update.
        for (int i = 0; i < alarmCtrols.length; i++)
        {
            AlarmChannel alarmChannel = new AlarmChannel();
            alarmChannel.setNum(alarmCtrols[i].index);
            alarmChannel.setState(alarmCtrols[i].state);
            alarmChannels.add(alarmChannel);
        }
        AlarmChannelManager.instance().updateAlarmChannlsByDev(mDeviceId, alarmChannels,
            getString(com.mm.logic.R.string.remote_alarm_out));
        // refresh
        mAlarmControls = alarmCtrols;
        // set array list
        mAlarmItems.clear();
        
        if (mTempAlarmItems != null && mTempAlarmItems.size() > 0 && ("alarmstate".equals(mAlarmState) || "alarmmode"
            .equals(mAlarmState)))
        {
            AlarmChannel localAlarmTitle = new AlarmChannel();
            localAlarmTitle.setName(getString(com.mm.logic.R.string.remote_type_alarm_local));
            localAlarmTitle.setNum(-1);
            mAlarmItems.add(localAlarmTitle);
        }

        // Names and states come back from the database, not from the intent extras.
        List<AlarmChannel> tempAlarmItems = AlarmChannelManager.instance().getAlarmChannelsByDev(mDeviceId);
        mAlarmItems.addAll(tempAlarmItems);

        if (mAlarmboxModes != null && mAlarmboxModes.size() > 0) {
            AlarmChannel alarmBoxTitle = new AlarmChannel();
            alarmBoxTitle.setName(getString(com.mm.logic.R.string.fun_alarm_box));
            alarmBoxTitle.setNum(-1);
            mAlarmItems.add(alarmBoxTitle);
            for (AlarmboxAlarmOutInfo item : mAlarmboxModes) {
        		AlarmChannel alarmChannel = new AlarmChannel();
                alarmChannel.setName(getString(com.mm.logic.R.string.remote_alarm_out) + (item.getNum() + 1));
                alarmChannel.setState(item.getExalarmoutput_info().nOutputMode);
                alarmChannel.setNum(item.getNum());
                alarmChannel.setMode("alarmboxmode");
                mAlarmItems.add(alarmChannel);
    		}
        }
        addHornItems();
        mAdapter.notifyDataSetInvalidated();
        // Makes the confirmed states equal to the pending ones last sent, as in the trigger mode
        // overload.
        for (int i = 0; i < mTempAlarmControls.length; i++)
        {
            ALARM_CONTROL tempAlarmCtrol = CloneUtils.clone(mTempAlarmControls[i]);
            mAlarmControls[i] = tempAlarmCtrol;
        }
    }

    private void mdyAlarmOutChannelName(int position)
    {
        // Blocks a second dialog until onActivityResult clears the flag.
        if (!mIsOpenDialog) {
            Intent i = new Intent();
            i.putExtra("type", 2);
            i.putExtra("deviceId", mDeviceId);
            // channel_id is the zero-based local channel index. The name click handler passes the
            // row position minus the title row.
            i.putExtra("channel_id", position);
            i.setClass(getApplicationContext(), DialogActivity.class);
            startActivityForResult(i, 102);
            mIsOpenDialog = true;
        }
       
    }
    
    private void checkBoxClickByAlarmBoxAlarmOut(int posistion, int mode) {
    	// Counts the rows above the first alarm box entry: the local title and channels when that
    	// section is shown, plus the alarm box title. With 4 local channels and an alarm box,
    	// position 6 gives 6 - (1 + 4 + 1) = 0, the first entry.
    	int needminus = 0;
    	 if (mTempAlarmItems != null && mTempAlarmItems.size() > 0 && ("alarmstate".equals(mAlarmState) || "alarmmode"
             .equals(mAlarmState)))
         {
             needminus++;
            needminus += mTempAlarmItems.size();
         }
         if (mAlarmboxModes != null && mAlarmboxModes.size() > 0) {
        	 needminus++;
         }
    	int i = posistion -needminus;
    	mPreNum = i;
    	mPreMode = mode;
    	// The entry and its row change before the request is sent, so the list shows the new mode
    	// at once. onSetAlarmboxAlarmOutListener puts the old mode back on failure.
    	if (mAlarmboxModes != null) {
    		mPreOldMode = mAlarmboxModes.get(i).getExalarmoutput_info().nOutputMode;
    		mAlarmboxModes.get(i).getExalarmoutput_info().nOutputMode = mode;
    		for (int j = 0; j < mAlarmItems.size(); j++) {
    			if ("alarmboxmode".equals(mAlarmItems.get(j).getMode())) {
    				if (mAlarmItems.get(j).getNum() == mAlarmboxModes.get(i).getNum()) {
    					mAlarmItems.get(j).setState(mode);
    				}
    			}
    		}
    		// The task sends the entry's own output info, which already holds the new mode.
    		SetAlarmboxAlarmOutTask task = new SetAlarmboxAlarmOutTask(mDevice, mAlarmboxModes.get(i).getNum(), mAlarmboxModes.get(i).getExalarmoutput_info(), this);
    		task.execute(new String[0]);
    	}
    }
    
    private void checkAlarmLightClick(int position, int mode) {
    	// Counts the rows above the horn title: the local title and channels, plus the alarm box
    	// title and entries. The extra -1 skips the horn title. With 4 local channels and 2 alarm
    	// box entries, position 9 gives 9 - (1 + 4) - (1 + 2) - 1 = 0, the first horn.
    	int needminus = 0;
   	 	if (mTempAlarmItems != null && mTempAlarmItems.size() > 0 && ("alarmstate".equals(mAlarmState) || "alarmmode"
            .equals(mAlarmState)))
        {
            needminus++;
           needminus += mTempAlarmItems.size();
        }
        if (mAlarmboxModes != null && mAlarmboxModes.size() > 0) {
       	 	needminus++;
            needminus += mAlarmboxModes.size();
        }
   	 	int i = position - needminus -1;
   	 	AlarmHornInfo alarmHornInfo = mAlarmLightModes.get(i);
   	 	// A horn whose name contains "USB" gets no request. notifyDataSetChanged redraws its row
   	 	// from the unchanged state, which clears the selection the button handler just set.
   	 	if (!alarmHornInfo.getName().contains("USB")) {
   	 		for (int j = 0; j < mAlarmItems.size(); j++) {
	   			if ("alarmlightmode".equals(mAlarmItems.get(j).getMode())) {
	   				if (mAlarmItems.get(j).getNum() == mAlarmLightModes.get(i).getChannel()) {
	   					mAlarmItems.get(j).setState(mode);
	   				}
	   			}
	   		}
   	 		// The row shows the new mode before the result arrives. The horn entry itself is not
   	 		// changed here, so its state is what onSetAlarmHornStateResult restores on failure.
   	 		SetAlarmHornStateTask setAlarmHornStateTask = new SetAlarmHornStateTask(this.mDevice, alarmHornInfo.getChannel(), mode, this);
   	 		setAlarmHornStateTask.execute(new String[0]);
   	 	} else {
   	 		mAdapter.notifyDataSetChanged();
   	 	}
   }

	@Override
	public void onSetAlarmHornStateResult(int result, int channel, int outMode) {
		// On failure, every horn row on the given channel gets back the state held in its horn
		// entry. A zero result changes nothing, since the row already shows the new mode.
		if (result != 0) {
			for (AlarmHornInfo item : mAlarmLightModes) {
				if (item.getChannel() == channel) {
					for (AlarmChannel row : mAlarmItems) {
						if ("alarmlightmode".equals(row.getMode()) && row.getNum() == channel) {
							row.setState(item.getState());
						}
					}
				}
			}
			mAdapter.notifyDataSetChanged();
		}
	}
    
    /**
     * Sets the trigger mode of one local channel. The mode value has already been mapped by the
     * button handler.
     */
    private void checkBoxClick(int position, int mode)
    {
    	if (mTempAlarmItems != null && mTempAlarmItems.size() > 0 && ("alarmstate".equals(mAlarmState) || "alarmmode"
            .equals(mAlarmState)))
        {
            // Drops the local title row so that position indexes the arrays: row 3 becomes entry
            // 2.
            position--;
        }
        // Rebuilds the whole pending array from the confirmed one, so a failed earlier request
        // leaves nothing behind and only this entry differs.
        for (int i = 0; i < mTempAlarmTriggerModes.length; i++)
        {
            TRIGGER_MODE_CONTROL alarmTriggerModes = CloneUtils.clone(mAlarmTriggerModes[i]);
            mTempAlarmTriggerModes[i] = alarmTriggerModes;
        }
        mTempAlarmTriggerModes[position].mode = (short)mode;
        // The result arrives in onSetAlarmTriggerMode.
        AlarmOutModule.instance().setAlarmTriggerMode(mDevice, mTempAlarmTriggerModes);
    }

    /**
     * Toggles one local output between on (1) and off (0), working from the confirmed array like
     * the trigger mode overload.
     */
    private void checkBoxClick(ImageView view, int position)
    {
        if (mTempAlarmItems != null && mTempAlarmItems.size() > 0 && ("alarmstate".equals(mAlarmState) || "alarmmode"
            .equals(mAlarmState)))
        {
            position--;
        }
        int state = mAlarmControls[position].state;
        // clone
        for (int i = 0; i < mTempAlarmControls.length; i++)
        {
            ALARM_CONTROL tempAlarmCtrol = CloneUtils.clone(mAlarmControls[i]);
            mTempAlarmControls[i] = tempAlarmCtrol;

        }
        // switch state
        switch (state)
        {
            case 0:
            {
                mTempAlarmControls[position].state = 1;
                break;
            }
            case 1:
            {
                mTempAlarmControls[position].state = 0;
                break;
            }
        }
        // The result arrives in onIOContril. The switch icon keeps its drawn state until the list
        // is rebuilt there.
        AlarmOutModule.instance().ioControl(mDevice, mTempAlarmControls);
    }

    /**
     * getItem returns null and getItemId returns 0 for every row, so rows are told apart only by
     * position in mAlarmItems.
     */
    private class myAdapter extends BaseAdapter
    {
        private LayoutInflater mInflater;
        private int mResouce;

        /**
         * Only the inflater and the layout id are kept. objects is not stored.
         */
        public myAdapter(Context context, int textViewResourceId, List objects)
        {
            mInflater = LayoutInflater.from(context);
            mResouce = textViewResourceId;
        }

        public int getCount()
        {
            return mAlarmItems.size();
        }

        public Object getItem(int position)
        {
            return null;
        }

        public long getItemId(int position)
        {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent)
        {
            final ViewHolder holder;
            final int index = position;
            // The row's views are looked up once per new view and kept in its tag for reuse.
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = mInflater.inflate(mResouce, null);
                holder.alarmName = (TextView)convertView.findViewById(R.id.device_alarm_name);
                holder.triggerAutoMode = (TextView)convertView.findViewById(R.id.device_alarm_trigger_auto);
                holder.triggerManualMode = (TextView)convertView.findViewById(R.id.device_alarm_trigger_manual);
                holder.triggerOffMode = (TextView)convertView.findViewById(R.id.device_alarm_trigger_off);
                holder.deviceIcon = (ImageView)convertView.findViewById(R.id.device_push_icon);
                holder.triggerLayout = convertView.findViewById(R.id.alarm_out_trigger_mode_layout);
                convertView.setTag(holder);
            } else
            {
                holder = (ViewHolder)convertView.getTag();
            }

            holder.alarmName.setText(mAlarmItems.get(position).getName());
            holder.alarmName.setHint(String.valueOf(mAlarmItems.get(position).getNum()));
            // A recycled view may still carry another row's icon, so visibility is reset first and
            // each branch below sets it again.
            holder.deviceIcon.setVisibility(View.INVISIBLE);
            // Switch rows are local outputs in on/off mode. Title rows in that mode also land
            // here, since they have no mode, and the num -1 test then hides their icon.
            if ("alarmstate".equals(mAlarmState) && !"alarmboxmode".equals(mAlarmItems.get(position).getMode())
                && !"alarmlightmode".equals(mAlarmItems.get(position).getMode()))
            {
                holder.triggerLayout.setVisibility(View.GONE);
                if (mAlarmItems.get(position).getState() == 1)
                {
                    holder.deviceIcon.setTag("on");
                    holder.deviceIcon.setImageResource(com.mm.logic.R.drawable.common_body_switchon_n);
                } else
                {
                    holder.deviceIcon.setTag("off");
                    holder.deviceIcon.setImageResource(com.mm.logic.R.drawable.common_body_switchoff_n);
                }
                holder.deviceIcon.setVisibility(View.VISIBLE);
                if (mAlarmItems.get(position).getNum() == -1)
                {
                    holder.deviceIcon.setVisibility(View.GONE);
                }
                else
                {
                    holder.deviceIcon.setVisibility(View.VISIBLE);
                }
                // Set again on each call so that the listener uses this row's position.
                holder.deviceIcon.setOnClickListener(new View.OnClickListener()
                {

                    public void onClick(View v)
                    {
                        checkBoxClick((ImageView)v, position);
                    }
                });
            } else
            {
                // Title rows hide the three buttons, and every other row shows them.
                if (mAlarmItems.get(position).getNum() == -1)
                {
                    holder.triggerLayout.setVisibility(View.GONE);
                }
                else
                {
                    holder.triggerLayout.setVisibility(View.VISIBLE);
                    holder.triggerAutoMode.setVisibility(View.VISIBLE);
                    holder.triggerManualMode.setVisibility(View.VISIBLE);
                    holder.triggerOffMode.setVisibility(View.VISIBLE);
                }
            }
            // Alarm box and horn rows map state 0 to the auto button and 2 to off, and local
            // trigger mode rows below use the reverse. The button handlers send the matching
            // values. A state outside 0 to 2 leaves whatever selection the recycled view had.
            if ("alarmboxmode".equals(mAlarmItems.get(position).getMode())) {
            	if (mAlarmItems.get(position).getState() == 0)
                {
                    holder.triggerAutoMode.setSelected(true);
                    holder.triggerManualMode.setSelected(false);
                    holder.triggerOffMode.setSelected(false);
                } else if (mAlarmItems.get(position).getState()== 1)
                {
                    holder.triggerAutoMode.setSelected(false);
                    holder.triggerManualMode.setSelected(true);
                    holder.triggerOffMode.setSelected(false);
                } else if (mAlarmItems.get(position).getState() == 2)
                {
                    holder.triggerAutoMode.setSelected(false);
                    holder.triggerManualMode.setSelected(false);
                    holder.triggerOffMode.setSelected(true);
                }
            }
            else if ("alarmlightmode".equals(mAlarmItems.get(position).getMode())) {
            	if (mAlarmItems.get(position).getState() == 0)
                {
                    holder.triggerAutoMode.setSelected(true);
                    holder.triggerManualMode.setSelected(false);
                    holder.triggerOffMode.setSelected(false);
                } else if (mAlarmItems.get(position).getState() == 1)
                {
                    holder.triggerAutoMode.setSelected(false);
                    holder.triggerManualMode.setSelected(true);
                    holder.triggerOffMode.setSelected(false);
                } else if (mAlarmItems.get(position).getState() == 2)
                {
                    holder.triggerAutoMode.setSelected(false);
                    holder.triggerManualMode.setSelected(false);
                    holder.triggerOffMode.setSelected(true);
                }
            }
            else {
            	if (mAlarmItems.get(position).getState() == 2)
	            {
	                holder.triggerAutoMode.setSelected(true);
	                holder.triggerManualMode.setSelected(false);
	                holder.triggerOffMode.setSelected(false);
	            } else if (mAlarmItems.get(position).getState() == 1)
	            {
	                holder.triggerAutoMode.setSelected(false);
	                holder.triggerManualMode.setSelected(true);
	                holder.triggerOffMode.setSelected(false);
	            } else if (mAlarmItems.get(position).getState() == 0)
	            {
	                holder.triggerAutoMode.setSelected(false);
	                holder.triggerManualMode.setSelected(false);
	                holder.triggerOffMode.setSelected(true);
	            }
            }
           
             // Only local channel rows open the rename dialog. index - 1 skips the local title
             // row, so row 1 is channel 0.
             holder.alarmName.setOnClickListener(new View.OnClickListener()
             {
            
                 public void onClick(View v)
                 {
                	 if (!"alarmboxmode".equals(mAlarmItems.get(index).getMode())
                			&& !"alarmlightmode".equals(mAlarmItems.get(index).getMode())
                			&& mAlarmItems.get(index).getNum() != -1) {
                		 mdyAlarmOutChannelName(index-1);
					}
                 }
             });
            holder.triggerAutoMode.setOnClickListener(new View.OnClickListener()
            {

                public void onClick(View v)
                {
                    // The button is shown as selected at once. Local rows are redrawn only when a
                    // successful result rebuilds the list.
                    holder.triggerAutoMode.setSelected(true);
                    holder.triggerManualMode.setSelected(false);
                    holder.triggerOffMode.setSelected(false);
                    
                    if("alarmboxmode".equals(mAlarmItems.get(position).getMode())) {
                    	checkBoxClickByAlarmBoxAlarmOut(position,0);
                    }  else if ("alarmlightmode".equals(mAlarmItems.get(position).getMode())) {
                    	checkAlarmLightClick(position, 0);
                    }
                    else {
                    	 // Local rows send 2 for auto, while alarm box and horn rows send 0.
                    	 checkBoxClick(position, 2);
                    }
                }
            });
            holder.triggerManualMode.setOnClickListener(new View.OnClickListener()
            {

                public void onClick(View v)
                {
                    holder.triggerAutoMode.setSelected(false);
                    holder.triggerManualMode.setSelected(true);
                    holder.triggerOffMode.setSelected(false);
                    if("alarmboxmode".equals(mAlarmItems.get(position).getMode())) {
                    	checkBoxClickByAlarmBoxAlarmOut(position,1);
                    } else if ("alarmlightmode".equals(mAlarmItems.get(position).getMode())) {
                    	checkAlarmLightClick(position, 1);
                    }
                    else {
                   	 // Manual is 1 in both mappings.
                   	 checkBoxClick(position, 1);
                   }
                }
            });
            holder.triggerOffMode.setOnClickListener(new View.OnClickListener()
            {

                public void onClick(View v)
                {
                    holder.triggerAutoMode.setSelected(false);
                    holder.triggerManualMode.setSelected(false);
                    holder.triggerOffMode.setSelected(true);
                    if("alarmboxmode".equals(mAlarmItems.get(position).getMode())) {
                    	checkBoxClickByAlarmBoxAlarmOut(position,2);
                    } else if ("alarmlightmode".equals(mAlarmItems.get(position).getMode())) {
                    	checkAlarmLightClick(position, 2);
                    }
                    else {
                   	 // Local off is 0, while alarm box and horn off is 2.
                   	 checkBoxClick(position, 0);
                   }
                }
            });
            return convertView;
        }

        class ViewHolder
        {
            TextView alarmName;

            TextView triggerAutoMode;

            TextView triggerManualMode;

            TextView triggerOffMode;

            ImageView deviceIcon;

            View triggerLayout;

            
        }
    }

	@Override
	public void onQueryStates(int result, ALARM_CONTROL[] alarmCtrols) {
		
	}

	@Override
	public void onIOContril(int result, ALARM_CONTROL[] alarmCtrol) {
		// Results that arrive while the screen is closing are dropped.
		if (!isFinishing())
        {
            if (result != 0)
            {
                Toast.makeText(this, ErrorHelper.getError(20004, this), Toast.LENGTH_SHORT).show();
                // Makes the pending array equal to the confirmed one again, so the next tap starts
                // from the confirmed states. The rows are not rebuilt, so the switch keeps showing
                // the state it showed before the tap.
                for (int i = 0; i < mAlarmControls.length; i++)
                {
                    ALARM_CONTROL tempAlarmCtrol = CloneUtils.clone(mAlarmControls[i]);
                    mTempAlarmControls[i] = tempAlarmCtrol;
                }
            } else
            {
                // On success the returned array becomes the confirmed one, and the list is rebuilt
                // and saved.
                refresh(alarmCtrol);
            }
        }
	}
	
	@Override
	public void onSetAlarmboxAlarmOutListener(int result) {
		// On failure, the entry named by mPreNum and its rows get back the mode held before the
		// last tap.
		if (result != 0)
		{
			AlarmboxAlarmOutInfo info = mAlarmboxModes.get(mPreNum);
			info.getExalarmoutput_info().nOutputMode = mPreOldMode;
			for (AlarmChannel row : mAlarmItems) {
				if ("alarmboxmode".equals(row.getMode()) && row.getNum() == info.getNum()) {
					row.setState(mPreOldMode);
				}
			}
			mAdapter.notifyDataSetChanged();
		}		
	}

	@Override
	public void onQueryAlarmTriggerMode(int result, TRIGGER_MODE_CONTROL[] alarmTriggerMode) {
			
	}

	@Override
	public void onSetAlarmTriggerMode(int result, TRIGGER_MODE_CONTROL[] alarmTriggerModes) {
		// Results that arrive while the screen is closing are dropped.
		if (!isFinishing())
        {
            if (result != 0)
            {
                Toast.makeText(this, ErrorHelper.getError(20004, this), Toast.LENGTH_SHORT).show();
                // Copies the confirmed modes back over the pending ones. The buttons selected by
                // the tap stay until the list is next redrawn.
                for (int i = 0; i < mAlarmTriggerModes.length; i++)
                {
                    TRIGGER_MODE_CONTROL alarmTriggerModes1 = CloneUtils.clone(mAlarmTriggerModes[i]);
                    mTempAlarmTriggerModes[i] = alarmTriggerModes1;
                }

            } else
            {
                // On success the returned modes become the confirmed ones, and the list is rebuilt
                // and saved.
                refresh(alarmTriggerModes);
            }
        }
	}

    @Override
    public void onGetAlarmboxAlarmOutResult(int result, ArrayList<AlarmboxAlarmOutInfo> exAlarmOutputStates) {
        // On failure, shows the error and rebuilds the alarm box rows with the mode of the last
        // tap written into its entry.
        if (result != 0) {
            showToast(ErrorHelper.getError(20004, this));
            refreshAlarmboxMode();
        }
    }

	@Override
	public void onQueryLightAlarmOutResult(int result,
			ArrayList<AlarmHornInfo> alarmHornInfos) {
		
	}
}
