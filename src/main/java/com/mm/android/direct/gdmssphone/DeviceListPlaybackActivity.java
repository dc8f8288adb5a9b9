/*
 * Shows the user's devices and their channels as an expandable tree so one or more channels can be
 * picked for live preview, map binding or playback, along with a time range and record type.
 * onCreate reads the already-open channel ids, seeds the per-tab selection lists, builds the row
 * lists in initData and only then wires the views in getViewElement. mAllList holds every device
 * and channel row, mParentList only device rows, and mShowList the rows currently visible;
 * expanding a device copies its children from mAllList into mShowList. Taps and check icons go
 * through upDateChannelState, which keeps parent, child and duplicate rows consistent and caps the
 * combined selection at four. The chosen channels and times go back to the caller through
 * setResult before finish; PlaybackTabController owns the time values and calls back into the
 * popup and label methods here.
 */
package com.mm.android.direct.gdmssphone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.playbackcontrol.PlaybackTabController;
import com.mm.android.direct.cctv.playbackinterface.IOpenChannel;
import com.mm.android.direct.cctv.playbackinterface.IPopwindowStates;
import com.mm.android.direct.cctv.playbackinterface.ITimeStates;
import com.mm.android.direct.cctv.playbackview.CalendarPopupWindow;
import com.mm.android.direct.cctv.playbackview.TimePickerPopupWindow;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.commonmodule.widget.CustomListView;
import com.mm.android.direct.gdmssphone.ListElement.SELECT_STATE;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.db.DBHelper;
import com.mm.android.mobilecommon.utils.StringHelper;
import com.mm.android.playmodule.helper.PlayModuleDataHelper;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.logic.utility.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements the controller's time, popup and channel callbacks plus both popups' confirm
 * listeners, so the popups and the controller report every change back to this screen.
 */
public class DeviceListPlaybackActivity extends BaseActivity implements ITimeStates,IPopwindowStates,IOpenChannel,OnClickListener,CalendarPopupWindow.onStatueChanedListener,TimePickerPopupWindow.onTimeChanedListener{

    /**
     * Negative markers. DEVICE and CLOUD are stored as the parent value of local and cloud device
     * rows; TITLE is compared with a row's id to spot header rows in the adapter and the click
     * listener.
     */
    private static final int DEVICE = -2;
    private static final int GROUP = -3;
    private static final int TITLE = -4;
    private static final int CLOUD = -5;

    /**
     * Request code for the add-device screen; a RESULT_STARTPREVIEW reply makes this screen finish
     * too, and a RESULT_OK reply without data makes it reload its lists.
     */
    private static final int ADDDEVICELOCAL = 100;
    public static final int RESULT_STARTPREVIEW = 101;
    /**
     * Request code and matching result code for the record-type chooser; onActivityResult acts on
     * the "reecordTypeResult" extra only when both codes match.
     */
    private static final int RECORD_TYPE_REQUEST = 102;
    public static final int RECORD_TYPE_RESULT = 103;

    /**
     * Holds the chosen start and end times, validates them and opens the date and time popups
     * through the interfaces registered in onCreate.
     */
    private PlaybackTabController mController;

    private MyAdapter mAdapter;
    private CustomListView mListView;
    /**
     * Visible rows in display order; the adapter renders exactly this list, and expand or collapse
     * inserts or removes child rows in it.
     */
    private ArrayList<ListElement> mShowList = new ArrayList<ListElement>();
    /**
     * Device rows only; used to find the currently expanded device and to look up a child's parent
     * row.
     */
    private ArrayList<ListElement> mParentList = new ArrayList<ListElement>();
    /**
     * Every device row, each followed by its channel rows; selection state lives on these shared
     * objects, so the same element may appear here and in mShowList at once.
     */
    private ArrayList<ListElement> mAllList = new ArrayList<ListElement>();

    /**
     * Row last tapped in the list; onActivityResult reads it to fill the returned extras, so it
     * must be set before a RESULT_OK reply arrives.
     */
    private ListElement mCurrentElement;
    private OnClickListener mCBoxClickListener;

    private LinearLayout mBtnStartPreview;
    private TextView mTextStartPreview;

    /**
     * Values compared with the "source" extra, except SOURCE_MODULE, which is compared with the
     * "sourceModule" extra and is also written by the tab handlers in onClick.
     */
    public final static String SOURCE_LIVE="live";
    public final static String SOURCE_EMAP="emap";
    public final static String SOURCE_PLAYBACK="playback";
    public final static String SOURCE_MODULE="sourcemoduledoor";
    public final static String SOURCE_PLAYPITCURE="playpitcure";

    /**
     * With TYPE_SINGLE, tapping a channel returns it at once and the start button is hidden; with
     * TYPE_MULTI, taps toggle selection and the start button returns the whole set.
     */
    public final static String TYPE_SINGLE="singleopen";

    public final static String TYPE_MULTI="multiopen";
    /**
     * Channel ids passed in the "openChannels" extra; they seed the first selection and block
     * reopening a channel in single mode. Read without a null check, so callers must always supply
     * the extra.
     */
    private ArrayList<Integer> mOpendList;
    private String mType,mSource,mSourceModule;
    /**
     * Application context from the provider, used for the cloud device and channel DAO lookups.
     */
    private Context mContext;

    /**
     * Camera and door tab labels. Their selected flag marks the active tab, and while they are
     * still null during the first initData call the selection is taken from mOpendList instead of
     * the per-tab lists.
     */
    private TextView mTypeCameraText, mTypeDoorText;

    private View mPlaybackModuleSelectView;

    private TextView mStartTimeText, mEndTimeText;
    private TimePickerPopupWindow mTimePickerPopupWindow;
    private CalendarPopupWindow mCalendarPopupWindow;

    /**
     * The record-type value follows dispatchRecordType: -1 all, 0 normal, 1 alarm, 2 motion, 3
     * smart.
     */
    private View mRecordTypeRow;
    private TextView mCurrentRecordType;
    private int mCurrentRecordTypeNum = -1;

    /**
     * Selected channel ids kept per tab, so switching tabs keeps each tab's picks; the start
     * button merges both, and the four-channel cap counts both.
     */
    private ArrayList<Integer> mCCTVSelectedChannel = new ArrayList<Integer>();
    private ArrayList<Integer> mDOORSelectedChannel = new ArrayList<Integer>();

	/**
	 * Order matters: mOpendList must be read before initSelectedChannels and initData consult it,
	 * the controller must be registered before getViewElement sets its times, and initData runs
	 * while the tab views are still null.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setContentView(R.layout.device_channel_list_playback);
        // Drops the window background so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(null);
        mContext = ProviderManager.getAppProvider().getAppContext();

        mOpendList = getIntent().getIntegerArrayListExtra("openChannels");
        for(int i=0; i<mOpendList.size(); i++){
            LogHelper.d("blue", "channellll = " + String.valueOf(mOpendList.get(i)), null);
        }

        // Fills both per-tab lists from mOpendList so getViewElement can show the counts on the
        // tabs and on the start button.
        initSelectedChannels();

        mType = getIntent().getStringExtra("type");
        mSource = getIntent().getStringExtra("source");
        mSourceModule=getIntent().getStringExtra("sourceModule");
        mController = new PlaybackTabController();
        mController.setITimeStates(this);
        mController.setIPopwindowStates(this);
        mController.setIOpenChannel(this);

        initData();
        getViewElement();
    }

    /**
     * Empties and nulls the three row lists and the tapped row just before the screen finishes.
     * Each list is null-checked, so the later call from onDestroy skips lists already released;
     * nothing may rebuild the lists afterwards because initData would then hit null.
     */
    private void clear() {
    	if (mShowList != null) {
			mShowList.clear();
			// mShowList is nulled before the adapter is notified, so getCount reports zero rows
			// and the list draws nothing.
			mShowList=null;
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
    	if (mAllList != null) {
			mAllList.clear();
			mAllList=null;
		}
    	if (mParentList != null) {
			mParentList.clear();
			mParentList=null;
		}

    	mCurrentElement=null;

    	System.gc();
	}
    
	/**
	 * Three replies are handled. The record-type chooser returns code 103 with the new type; any
	 * RESULT_OK reply with data is finished with channel details added; and an add-device reply
	 * either finishes this screen or reloads it.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RECORD_TYPE_REQUEST && resultCode == RECORD_TYPE_RESULT) {
			int reecordTypeResult = data.getIntExtra("reecordTypeResult", -1);
			dispatchRecordType(reecordTypeResult);
		}
		
		// This check comes before the ADDDEVICELOCAL branch, so an add-device reply with RESULT_OK
		// and non-null data is forwarded as a channel result instead of causing a reload.
		if (resultCode == Activity.RESULT_OK && data != null) {
			Device device = DeviceManager.instance().getDeviceByChannelID(mCurrentElement.getId());
			// Falls back to playback type 1 when the local device store has no device for the
			// tapped channel id.
			int playbackType = device == null ? 1 : device.getPlaybackType();
			data.putExtra("subType", playbackType);
			data.putExtra("channelId", mCurrentElement.getId());
			data.putExtra("channelNum", mCurrentElement.getNum());
			data.putExtra("channelName", mCurrentElement.getName());
			data.putExtra("deviceName", mCurrentElement.getParentName());
			
			setResult(Activity.RESULT_OK, data);		
			clear();
			finish();
		}else if(requestCode == ADDDEVICELOCAL){
			if (resultCode == RESULT_STARTPREVIEW) {
				// Forwards the add-device screen's data with result code 1, the same code the
				// multi-select start button uses.
				this.setResult(1, data);
	            clear();
	            finish();
			} else if (resultCode == Activity.RESULT_OK) {
				// A device was added, so the lists are rebuilt; mShowList comes back with only
				// collapsed device rows.
				initData();
	            mAdapter.notifyDataSetChanged();
            }
		}
	}
    
    /**
     * Rebuilds all three lists for the active tab. The door tab reads cloud door devices and local
     * devices of kind 1; the camera tab reads cloud devices and local devices of kind 0. Cloud
     * rows exist only while a login password is stored. Each device row goes into all three lists,
     * while its channels go only into mAllList and appear when the device is expanded.
     */
    private void initData() {
    	String token = ProviderManager.getAccountProvider().getLoginPassword();
        mShowList.clear();
        mAllList.clear();
        mParentList.clear();

        // The door tab is chosen by mSourceModule, which starts from the intent extra and is later
        // rewritten by the tab clicks.
        if(mSourceModule!=null &&SOURCE_MODULE.equals(mSourceModule)){

			if (!TextUtils.isEmpty(token)) {

				String Username=ProviderManager.getAccountCustomProvider().getUsername(3);
				DeviceDao deviceDao = DeviceDao.getInstance(mContext, Username);
				List<DeviceEntity> deviceEntities = deviceDao.getDoorDeviceList();
				ChannelDao channelDao ;

				for (DeviceEntity deviceEntity : deviceEntities) {
					// Cloud door devices of type 6 are left out; initSelectedChannels skips the
					// same type, so the counts match the rows.
					if (deviceEntity.getDeviceType() == 6) {
						continue;
					}
					// Cloud ids are shifted by 1000000 to keep them apart from local ids. Example:
					// cloud device 5 becomes row 1000005, and its channel 12 becomes row 1000012
					// with parent 1000005. The adapter subtracts the offset again for ids of
					// 1000000 and above.
					ListElement deviceEle = new ListElement(deviceEntity.getId()+1000000, -1, deviceEntity.getDeviceName(), false, true, CLOUD,null,0,false,1,0, -1);
					// The shared flag picks the adapter's subtitle: a shared-by-others text, or
					// the formatted account name.
					if (deviceEntity.getIsShared() == 1) {
						deviceEle.setShared(true);
					} else {
						deviceEle.setShared(false);
					}
					mShowList.add(deviceEle);
					mAllList.add(deviceEle);
					mParentList.add(deviceEle);
					
					channelDao = ChannelDao.getInstance(mContext, Username);
					List<ChannelEntity> channelEntities = channelDao.getChannelListBySN(deviceEntity.getSN());
					List<ListElement> commonListElements = new ArrayList<ListElement>();
					for (ChannelEntity channelEntity : channelEntities) {
						ListElement channelEle = new ListElement(channelEntity.getId()+1000000, channelEntity.getNum(), channelEntity.getName(), true, false, deviceEntity.getId()+1000000, deviceEntity.getDeviceName(),1,false,1,0, -1);
						// On the first build the tab views are null, so selection comes from the
						// open-channel ids; on later rebuilds it comes from the active tab's own
						// list.
						if (mTypeCameraText == null ? isChannelSelected(channelEntity.getId()+1000000) : isChannelSelectedByChange(channelEntity.getId()+1000000)) {
							channelEle.setSelectState(SELECT_STATE.ALL_SELECTED);
						} else {
							channelEle.setSelectState(SELECT_STATE.NO_SELECTED);
						}
						
						commonListElements.add(channelEle);
					}
					// Channels are appended right after their device row; the expand code relies
					// on this device-then-children layout of mAllList.
					mAllList.addAll(commonListElements);
					// The device's state is derived only after its channels have their states.
					// Example: two of three channels selected gives HALF_SELECTED.
					deviceEle.setSelectState(getParentSelectedState(deviceEntity.getId()+1000000, 0));
				}
			}
        	

        	// Argument 1 here and 0 in the camera branch select the set of local devices listed on
        	// each tab.
        	List<Device> doordeviceList = DeviceManager.instance().getAllDevice(1);
        	for (Device device : doordeviceList) {
        		ListElement deviceEle = new ListElement(device.getId(), -1, device.getDeviceName(), false, true, DEVICE,null,0,false,1,0, -1);
        		mShowList.add(deviceEle);
                mAllList.add(deviceEle);
                mParentList.add(deviceEle);
                List<Channel> doorchannels = ChannelManager.instance().getChannelsByDid(device.getId());
                
                if(doorchannels.size()<=0){//门禁设备没有通道时，默认添加一个channel
        			ChannelManager.instance().updateChannelNames(device.getId(), new String[]{"Channel 01"});
        			// Read again so the channel just written to the store gets a row.
        			// initSelectedChannels does the same write, so whichever runs first creates
        			// the default channel.
        			doorchannels = ChannelManager.instance().getChannelsByDid(device.getId());
        		}
                
                List<ListElement> commonListElements = new ArrayList<ListElement>();
                for (Channel channel : doorchannels) {
                	ListElement channelEle = new ListElement(channel.getId(), channel.getNum(), channel.getName(), true, false, device.getId(), device.getDeviceName(),1,false,1,0, -1);
                	if (mTypeCameraText == null ? isChannelSelected(channel.getId()) : isChannelSelectedByChange(channel.getId())) {
                		channelEle.setSelectState(SELECT_STATE.ALL_SELECTED);
                	} else {
                		channelEle.setSelectState(SELECT_STATE.NO_SELECTED);
                	}
					
					// Channels with a preview number are listed only for the live source and are
					// added to mAllList before the ordinary channels, so they show first when the
					// device is expanded; for other sources they are dropped.
					int previewno = channel.getPreviewNo();
                	if (previewno != -1) {
						if (SOURCE_LIVE.equals(mSource)) {
                            channelEle.setPreviewNum(previewno);
                            mAllList.add(channelEle);
                        }
                    }else{
                    	commonListElements.add(channelEle);
                    }
				}
                mAllList.addAll(commonListElements);
            	deviceEle.setSelectState(getParentSelectedState(device.getId(), 0));
			}

        }else{
			if (!android.text.TextUtils.isEmpty(token)) {

				String Username=ProviderManager.getAccountCustomProvider().getUsername(3);
				DeviceDao deviceDao = DeviceDao.getInstance(mContext, Username);
				List<DeviceEntity> deviceEntities = deviceDao.getDeviceList();
				ChannelDao channelDao ;

				for (DeviceEntity deviceEntity : deviceEntities) {
					ListElement deviceEle = new ListElement(deviceEntity.getId()+1000000, -1, deviceEntity.getDeviceName(), false, true, CLOUD,null,0,false,1,0, -1);
					mShowList.add(deviceEle);
					mAllList.add(deviceEle);
					mParentList.add(deviceEle);

					channelDao = ChannelDao.getInstance(mContext, Username);
					List<ChannelEntity> channelEntities = channelDao.getChannelListBySN(deviceEntity.getSN());
					List<ListElement> commonListElements = new ArrayList<ListElement>();
					for (ChannelEntity channelEntity : channelEntities) {
						ListElement channelEle = new ListElement(channelEntity.getId()+1000000, channelEntity.getNum(), channelEntity.getName(), true, false, deviceEntity.getId()+1000000, deviceEntity.getDeviceName(),1,false,1,0, -1);
						if (mTypeCameraText == null ? isChannelSelected(channelEntity.getId()+1000000) : isChannelSelectedByChange(channelEntity.getId()+1000000)) {
							channelEle.setSelectState(SELECT_STATE.ALL_SELECTED);
						} else {
							channelEle.setSelectState(SELECT_STATE.NO_SELECTED);
						}

						commonListElements.add(channelEle);
					}
					mAllList.addAll(commonListElements);
					deviceEle.setSelectState(getParentSelectedState(deviceEntity.getId()+1000000, 0));
				}
			}


        	// Same steps as the door branch, but no device is skipped and no default channel is
        	// created.
        	List<Device> devices = DeviceManager.instance().getAllDevice(0);
        	for (Device device : devices) {
        		ListElement deviceEle = new ListElement(device.getId(), -1, device.getDeviceName(), false, true, DEVICE,null,0,false,1,0, -1);
        		mShowList.add(deviceEle);
                mAllList.add(deviceEle);
                mParentList.add(deviceEle);
                List<Channel> channels = ChannelManager.instance().getChannelsByDid(device.getId());
                List<ListElement> commonListElements = new ArrayList<ListElement>();
                for (Channel channel : channels) {
                	ListElement channelEle = new ListElement(channel.getId(), channel.getNum(), channel.getName(), true, false, device.getId(), device.getDeviceName(),1,false,1,0, -1);
                	if (mTypeCameraText == null ? isChannelSelected(channel.getId()) : isChannelSelectedByChange(channel.getId())) {
                		channelEle.setSelectState(SELECT_STATE.ALL_SELECTED);
                	} else {
                		channelEle.setSelectState(SELECT_STATE.NO_SELECTED);
                	}
                	int previewno = channel.getPreviewNo();
                	if (previewno != -1) {
						if (SOURCE_LIVE.equals(mSource))
                        {
                            channelEle.setPreviewNum(previewno);
                            mAllList.add(channelEle);
                        }
                    }else{
                    	commonListElements.add(channelEle);
                    }
				}
                mAllList.addAll(commonListElements);
                deviceEle.setSelectState(getParentSelectedState(device.getId(), 0));
			}
        }
	}

    /**
     * Binds every view: the tabs, the time fields and their popups, the default time range, the
     * record-type row, the title buttons, the list and the start button with its count.
     */
    private void getViewElement() {
    	mTypeCameraText = (TextView)findViewById(R.id.device_playback_type_camera_text);
    	mTypeDoorText = (TextView)findViewById(R.id.device_playback_type_door_text);
    	mTypeCameraText.setSelected(true);
        mTypeDoorText.setSelected(false);
    	findViewById(R.id.device_playback_type_camera_layout).setOnClickListener(this);
    	findViewById(R.id.device_playback_type_door_layout).setOnClickListener(this);
    	mPlaybackModuleSelectView = (View) findViewById(R.id.device_playback_select_text);
    	
    	mStartTimeText = (TextView) findViewById(R.id.start_time_text);
		mStartTimeText.setOnClickListener(this);
		mEndTimeText = (TextView) findViewById(R.id.end_time_text);
		mEndTimeText.setOnClickListener(this);
		findViewById(R.id.start_time_layout);
		findViewById(R.id.end_time_layout);
		
		mCalendarPopupWindow = new CalendarPopupWindow(this,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mCalendarPopupWindow.setOnStatueChangeListener(this);
		mCalendarPopupWindow.setFocusable(true);
		mCalendarPopupWindow.setOutsideTouchable(true);
		// Giving a PopupWindow a background is what lets outside touches dismiss it on older
		// platform versions.
		mCalendarPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		
		mTimePickerPopupWindow = new TimePickerPopupWindow(this,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		mTimePickerPopupWindow.setOnStatueChangeListener(this);
		mTimePickerPopupWindow.setFocusable(true);
		mTimePickerPopupWindow.setOutsideTouchable(true);
		mTimePickerPopupWindow.setBackgroundDrawable(new BitmapDrawable());

		//设置默认时间
        Date endDate = new Date();
        // Seconds are zeroed so the minute-precision label matches the dates held by the
        // controller.
        endDate.setSeconds(0);
		Date startDate = new Date();
        // The picture source starts one minute before now, any other source one day before.
        // Example: end 10:30 gives start 10:29 the same day, or 10:30 the day before.
        if (SOURCE_PLAYPITCURE.equals(mSource)) {
        	startDate = TimeUtils.addDate(endDate, Calendar.MINUTE, -1);
			mPlaybackModuleSelectView.setVisibility(View.VISIBLE);
        } else {
        	startDate = TimeUtils.addDate(endDate, Calendar.DATE, -1);
			mPlaybackModuleSelectView.setVisibility(View.VISIBLE);
        }
        startDate.setSeconds(0);
        
        int pbType = -1;
		// Outside picture mode, saved start and end strings in "yyyy-MM-dd HH:mm" replace the
		// defaults when they are non-empty, and the saved record type replaces -1.
		if (!SOURCE_PLAYPITCURE.equals(mSource)) {
            String startTime = PlayModuleDataHelper.getInstance().getPBStartTime();
            if (!TextUtils.isEmpty(startTime)) {
            	startDate = TimeUtils.string2Date(startTime, "yyyy-MM-dd HH:mm");
            }
            String endTime = PlayModuleDataHelper.getInstance().getPBEndTime();
            if (!TextUtils.isEmpty(endTime)) {
            	endDate = TimeUtils.string2Date(endTime, "yyyy-MM-dd HH:mm");
            }
            pbType = PlayModuleDataHelper.getInstance().getPBType();
        }
        
		// The controller must hold the same dates the labels show, since it validates against them
		// and returns them in the result.
		mController.setStartTime(startDate);
		mController.setEndTime(endDate);
		
		// 初始化时间
        mStartTimeText.setText(TimeUtils.Date2String(startDate, "yyyy-MM-dd HH:mm"));
        mEndTimeText.setText(TimeUtils.Date2String(endDate, "yyyy-MM-dd HH:mm"));
        
        mRecordTypeRow = findViewById(R.id.record_type);
        mRecordTypeRow.setOnClickListener(this);
        mCurrentRecordType = (TextView) findViewById(R.id.current_record_type);
        // Stores the record type and sets its label; a value outside -1..3 is stored but leaves
        // the label unchanged.
        dispatchRecordType(pbType);
        // The record-type row is hidden for the picture source and on the door module.
        if (SOURCE_PLAYPITCURE.equals(mSource) || SOURCE_MODULE.equals(mSourceModule)) {
        	mRecordTypeRow.setVisibility(View.GONE);
        } else {
        	mRecordTypeRow.setVisibility(View.VISIBLE);
        }
        
    	ImageView title_left = ((ImageView)findViewById(com.Clearview.Direct.R.id.title_left_image));
    	title_left.setBackgroundResource(R.drawable.title_btn_back);
    	title_left.setVisibility(View.INVISIBLE);
    	findViewById(com.Clearview.Direct.R.id.title_left_image).setVisibility(View.GONE);
        ((TextView) findViewById(com.Clearview.Direct.R.id.title_center)).setText(R.string.common_dev_list);
    	ImageView title_right = ((ImageView)findViewById(com.Clearview.Direct.R.id.title_right_image));
    	title_right.setBackgroundResource(R.drawable.title_add_btn);
    	findViewById(com.Clearview.Direct.R.id.title_right_image).setVisibility(View.GONE);

    	View spotView = findViewById(R.id.device_playback_select_text);
    	spotView.bringToFront();
    	
    	mListView = (CustomListView)findViewById(R.id.list_tree);
    	mListView.setFocusable(false);
        mAdapter = new MyAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new DevcieItemClickListener());
        

        // The back arrow, hidden above, is shown again here; it finishes without setting a result,
        // so the caller receives the platform's cancelled result.
        title_left.setVisibility(View.VISIBLE);
        title_left.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        title_right.setVisibility(View.VISIBLE);
        title_right.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the add-device flow; its reply comes back to onActivityResult under
				// ADDDEVICELOCAL.
				ProviderManager.getDMSSDeviceAddProvider().goAddDeviceActivity(DeviceListPlaybackActivity.this,ADDDEVICELOCAL);
			}
		});
        // The add button stays visible only for the live source.
        if(!SOURCE_LIVE.equals(mSource)){
        	title_right.setVisibility(View.INVISIBLE);
        }

        mBtnStartPreview = (LinearLayout) findViewById(R.id.start_parent);
        mTextStartPreview=(TextView) findViewById(R.id.start_preview);

        // Both tabs' seeded selections count toward the button label, which shows "(0)" here even
        // when nothing is picked.
        int selectCount = mDOORSelectedChannel.size() + mCCTVSelectedChannel.size();
        
        String text = "";
        if (SOURCE_PLAYBACK.equals(mSource)) {
        	text = getString(R.string.pb_start_play) + "(" + selectCount + ")";
        } else {
        	text = getString(R.string.dev_start_preview) + "(" + selectCount + ")";
        }
        
        mTextStartPreview.setText(text);

    	if (mCCTVSelectedChannel.size() == 0) {
    		mTypeCameraText.setText(R.string.mian_menu_camera);
        } else {
        	mTypeCameraText.setText(getString(R.string.mian_menu_camera) + "(" + mCCTVSelectedChannel.size() + ")");
        }
    	
    	if (mDOORSelectedChannel.size() == 0) {
    		mTypeDoorText.setText(R.string.mian_menu_door);
        } else {
        	mTypeDoorText.setText(getString(R.string.mian_menu_door) + "(" + mDOORSelectedChannel.size() + ")");
        }

		// In multi mode the button is shown but disabled, with a fading animation, until at least
		// one channel is picked; updateConfirnText re-enables it later.
		if(mType != null && mType.equals(TYPE_MULTI)) {
			mBtnStartPreview.setVisibility(View.VISIBLE);
            if (selectCount == 0) {
            	mBtnStartPreview.setEnabled(false);
            	Animation alphAnimation = UIUtility.changeAlpha();
            	mBtnStartPreview.setAnimation(alphAnimation);
            }
		}
		if(mType != null && mType.equals(TYPE_SINGLE)) {
            //如果为单选那么，开始预览按钮不显示
            mBtnStartPreview.setVisibility(View.GONE);
		}
		mBtnStartPreview.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
	            LogHelper.d("pbopt", "DeviceListPlaybackActivity, playback begin...", null);
	            // Nothing is returned while the controller rejects the end time for this source.
	            if (!mController.validEndTime(mSource)) {
	            	return;
	            }
	            
	            ArrayList<Integer> selectedChannels = new ArrayList<Integer>();
	            selectedChannels.addAll(mCCTVSelectedChannel);
	            selectedChannels.addAll(mDOORSelectedChannel);
	            // The cap covers both tabs together. Example: three camera channels plus two door
	            // channels make five, so a toast is shown and nothing is returned.
	            if (selectedChannels.size() > 4) {
					showToast(R.string.playback_channel_maxnum, 0);
					return;
				}

	            Intent data = new Intent();
	            // Returns the merged ids, the record type and both times with result code 1, then
	            // releases the lists and closes.
	            data.putIntegerArrayListExtra("gIds", selectedChannels);
	            data.putExtra("playbackType", getRecordFileType());
	            data.putExtra("startTime", mController.getStartTime());
	            data.putExtra("endTime", mController.getEndTime());
                data.putExtra("sourceModule",mSourceModule);

	            LogHelper.d("dmssopt", "DeviceListPlaybackActivity, playback continue, params:\n" + data.getExtras().toString(), null);
	            setResult(1,data);
                clear();
                finish();
        	}
        });

    }

	@Override
	protected void onDestroy() {
		// Closes the shared database helper before releasing the lists.
		DBHelper.instance().close();
		clear();
    	super.onDestroy();
    	System.gc();
	}

	/**
	 * Toggles one row. A device row either clears all its children, or selects all of them when
	 * the four-channel cap allows. A channel row toggles itself under the same cap, then its
	 * parent and any duplicate rows are recomputed. Finally the counts and the list are refreshed.
	 */
	private void upDateChannelState(ListElement listElement) {
		if (!listElement.isMhasParent()) { //父通道条目处理
			if(isSelected(listElement)) {
				listElement.setSelectState(SELECT_STATE.NO_SELECTED);
				syncPrarentElement(listElement);
			} else {
				//父通道处理预览个数限制
                int addNum = getChildCount(listElement);
                for (ListElement child : getChildElements(listElement.getId(), listElement.getIsFavorite())) {
                    if (isSelected(child)) {
                        addNum--;
                    }
                }
                int preNum = mCCTVSelectedChannel.size() + mDOORSelectedChannel.size();
                if(addNum + preNum <= 4) {
                	listElement.setSelectState(SELECT_STATE.ALL_SELECTED);
                    syncPrarentElement(listElement);
                } else {
                    showToast(R.string.playback_channel_maxnum, 0);
				}
			}

		} else {
			if(isSelected(listElement)) {
				listElement.setSelectState(SELECT_STATE.NO_SELECTED);
			} else {
				//子通道处理预览个数限制
				if(listElement.previewNum != -1) {
					// Picking a preview-numbered channel first clears the zero channels of the
					// same local device everywhere in the tree.
					checkZeroChannelHasSelectedById(listElement.getId());
				}			
                // The totals come from the per-tab lists as of the last updateConfirnText call, so
                // this is the count before the current pick.
                int selectLen = mCCTVSelectedChannel.size() + mDOORSelectedChannel.size();
                if(selectLen + 1 <= 4) {
                	listElement.setSelectState(SELECT_STATE.ALL_SELECTED);
                } else {
                    showToast(R.string.playback_channel_maxnum, 0);
				}
			}
			//刷新父通道
			refreshParentStatus(listElement);
			refreshSameChannel(listElement);
		}
		updateConfirnText();
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Rebuilds the active tab's list from the row states, so its ids are replaced as a whole while
	 * the other tab's list stays as it was. Then it updates the tab label, enables or disables the
	 * start button and rewrites its count, leaving out the "(0)" when nothing is picked.
	 */
	private void updateConfirnText() {
		int selectLen = getSelectedChannels().size();
		if (mTypeCameraText.isSelected()) {
			mCCTVSelectedChannel = getSelectedChannels();
			if (selectLen == 0) {
				mTypeCameraText.setText(R.string.mian_menu_camera);
			} else {
				mTypeCameraText.setText(getString(R.string.mian_menu_camera) + "(" + selectLen + ")");
			}
		} else if (mTypeDoorText.isSelected()) {
			mDOORSelectedChannel = getSelectedChannels();
			if (selectLen == 0) {
				mTypeDoorText.setText(R.string.mian_menu_door);
			} else {
				mTypeDoorText.setText(getString(R.string.mian_menu_door) + "(" + selectLen + ")");
			}
		}
		
		if (mCCTVSelectedChannel.size() == 0 && mDOORSelectedChannel.size() == 0) {
        	mBtnStartPreview.setEnabled(false);
        	Animation alphAnimation = UIUtility.changeAlpha();
        	mBtnStartPreview.setAnimation(alphAnimation);
        } else {
        	mBtnStartPreview.setEnabled(true);
        	mBtnStartPreview.clearAnimation();
        }

        int selectCount = mCCTVSelectedChannel.size() + mDOORSelectedChannel.size();
        String text = "";
        if (SOURCE_PLAYBACK.equals(mSource)) {
        	if (selectCount == 0) {
        		text = getString(R.string.pb_start_play);
			} else {
				text = getString(R.string.pb_start_play) + "(" + selectCount + ")";
			}
        } else {
        	if (selectCount == 0) {
        		text = getString(R.string.dev_start_preview);
			} else {
				text = getString(R.string.dev_start_preview) + "(" + selectCount + ")";
			}
        }
        mTextStartPreview.setText(text);
	}

	//根据父通道状态同步子通道
	private void syncPrarentElement(ListElement parent) {
    	List<ListElement> childElements = new ArrayList<ListElement>();
		for (ListElement listElement : mAllList) {
			int isFav = parent.getIsFavorite();
			if(parent.getId() == listElement.getParent() && listElement.getIsFavorite() == isFav) {
				if(listElement.previewNum != -1 && isSelected(parent)) {
				} else {
					listElement.setSelectState(getChildStateByParentState(parent));
					childElements.add(listElement);
				}
			}
		}
		for (ListElement listElement : childElements) {
			refreshSameChannel(listElement);
		}

	}

	/**
	 * Mirrors a channel's state onto every other leaf row with the same id, such as a favorite
	 * copy, and recomputes that copy's parent. Rows that have children are skipped, so a device
	 * whose id matches a channel id is left alone.
	 */
	private void refreshSameChannel(ListElement listElement) {
		for (ListElement otherEle : mAllList) {
 			if(listElement != otherEle && listElement.getId() == otherEle.getId() && !otherEle.isMhasChild()) {
 				otherEle.setSelectState(listElement.getSelectState());
 				refreshParentStatus(otherEle);//相同通道的父通道也需要刷新
 			}
 		}
	}

	//刷新父通道状态
	private void refreshParentStatus(ListElement childElement) {
		// The parent is looked up in mParentList by id and favorite flag; if none matches, nothing
		// changes.
		int parentId = childElement.getParent();
		ListElement parentElement = getParentById(childElement);
		if(parentElement != null) {
			int isFav = childElement.getIsFavorite();
			parentElement.setSelectState(getParentSelectedState(parentId,isFav));	
		}	
	}

	/**
	 * Counts ordinary children only. Preview-numbered channels are never counted toward the cap or
	 * toward the parent's state.
	 */
	private int getChildCount(ListElement parent) {
    	int childCount = 0;
    	for (ListElement listElement : mAllList) {
    		if(parent.getId() == listElement.getParent() && parent.getIsFavorite() == listElement.getIsFavorite() && listElement.previewNum == -1) {
    			childCount ++;
    		}
    	}
    	return childCount;
    }

    private ArrayList<ListElement> getChildElements(int parentId, int isFav) {
		ArrayList<ListElement> childs = new ArrayList<ListElement>();
		for (ListElement listElement : mAllList) {
			if(parentId == listElement.getParent() && isFav == listElement.getIsFavorite() && listElement.previewNum == -1) {
				childs.add(listElement);
			}
		}
		return childs;
	}

	//判断传入通道ID是否在已打开通道列表中
	private boolean isChannelSelected(int channelId) {
		for (Integer i : mOpendList) {
			if (i == channelId)
				return true;
		}
		return false;
	}
	
	/**
	 * Looks in the list of whichever tab is marked selected; it returns false when neither tab is
	 * marked, including before the tab views exist.
	 */
	private boolean isChannelSelectedByChange(int channelId) {
        if(mTypeCameraText != null && mTypeCameraText.isSelected()){
            for (Integer i : mCCTVSelectedChannel) {
                if (i == channelId)
                    return true;
            }
        } else if(mTypeDoorText != null && mTypeDoorText.isSelected()){
            for (Integer i : mDOORSelectedChannel) {
                if (i == channelId)
                    return true;
            }
        	
    	}
        return  false;
    }

    // 获取父通道选中状态
    private SELECT_STATE getParentSelectedState(int parentId, int isFav) {
        int selChildCount = 0;
        ArrayList<ListElement> childs = getChildElements(parentId, isFav);
        for (ListElement listElement : childs) {
            if ((listElement.getParent() == parentId) && (listElement.getIsFavorite() == isFav)) {
                if (!listElement.isMhasChild() && listElement.previewNum == -1) {
                    if(isSelected(listElement))
                        selChildCount++;	//统计选中子通道个数
                }
            }
        }

        //判断状态
        if(selChildCount == 0)
            return SELECT_STATE.NO_SELECTED;
        else if(selChildCount > 0 && selChildCount < childs.size())
            return SELECT_STATE.HALF_SELECTED;
        else
            return SELECT_STATE.ALL_SELECTED;
    }

	//根据子通道找父通道
	private ListElement getParentById(ListElement childElement) {
		for (ListElement listElement : mParentList) {
			if(listElement.getId() == childElement.getParent()) {
				if(listElement.getIsFavorite() == childElement.getIsFavorite()){
					return listElement;
				}
			}
		}
		return null;
	}

	//父通道状态转成子通道状态
	private SELECT_STATE getChildStateByParentState(ListElement parent) {
		SELECT_STATE result;
		if(parent.getSelectState() == SELECT_STATE.ALL_SELECTED)
			result = SELECT_STATE.ALL_SELECTED;
		else
			result = SELECT_STATE.NO_SELECTED;
		return result;
	}

	//判断条目是否选中
	private boolean isSelected(ListElement listElement) {
		return listElement.getSelectState() == SELECT_STATE.ALL_SELECTED;
	}
    //处理零通道选中策略
	private void checkZeroChannelHasSelectedById(int channelId) {

		Device device = DeviceManager.instance().getDeviceByChannelID(channelId);
		if(device != null) {
			int deviceid = device.getId();
			List<Channel> zeroChannels = ChannelManager.instance().getZeroChannelsByDid(deviceid);
			for (ListElement listElement : mAllList) {
				for (Channel channel : zeroChannels) {
					//零通道ID相同 且只检查子通道
					if(channel.getId() == listElement.getId() && !listElement.isMhasChild()) {
						listElement.setSelectState(SELECT_STATE.NO_SELECTED);
						refreshSameChannel(listElement);
					}
				}	
			}
		}
	}

	/**
	 * Collects each selected leaf id once, skipping favorite copies (flag 1), so a channel shown
	 * twice is counted only once.
	 */
	private ArrayList<Integer> getSelectedChannels() {
		 ArrayList<Integer> selectedChannels = new ArrayList<Integer>();
		 for (ListElement listElement : mAllList) {
			 if (!listElement.isMhasChild()) {
				 if(isSelected(listElement) && listElement.getIsFavorite() != 1 && !selectedChannels.contains(listElement.getId())) {
					 selectedChannels.add(listElement.getId());
				 }
			 }
		 }
		 return selectedChannels;
	}

	/**
	 * Seeds both per-tab lists from the open-channel ids, walking the same sources as initData:
	 * cloud door devices (skipping type 6), local door devices, cloud devices and local camera
	 * devices. It runs before the tab views exist, so the isChannelSelectedByChange check adds
	 * nothing here.
	 */
	private void initSelectedChannels() {
		mDOORSelectedChannel.clear();
		mCCTVSelectedChannel.clear();
		
		String token = ProviderManager.getAccountProvider().getLoginPassword();
		if (!TextUtils.isEmpty(token)) {
			
			String Username=ProviderManager.getAccountCustomProvider().getUsername(3);
			DeviceDao deviceDao = DeviceDao.getInstance(mContext, Username);
			List<DeviceEntity> deviceEntities = deviceDao.getDoorDeviceList();
			ChannelDao channelDao ;

			for (DeviceEntity deviceEntity : deviceEntities) {
				if (deviceEntity.getDeviceType() == 6) {
					continue;
				}

				channelDao = ChannelDao.getInstance(mContext, Username);
				List<ChannelEntity> channelEntities = channelDao.getChannelListBySN(deviceEntity.getSN());
				for (ChannelEntity channelEntity : channelEntities) {
					if (isChannelSelected(channelEntity.getId()+1000000)) {
						mDOORSelectedChannel.add(channelEntity.getId()+1000000);
					}
				}
			}
		}
		
        List<Device> doordevices = DeviceManager.instance().getAllDevice(1);
        for (Device device : doordevices) {
            List<Channel> channels = ChannelManager.instance().getChannelsByDid(device.getId());
            // Creates the same default channel as initData for door devices without channels; this
            // writes to the channel store.
            if (channels.size() <= 0) {
                ChannelManager.instance().updateChannelNames(device.getId(), new String[]{"Channel 01"});
                channels = ChannelManager.instance().getChannelsByDid(device.getId());
            }
            for (Channel channel : channels) {
                if (isChannelSelected(channel.getId()) || isChannelSelectedByChange(channel.getId())) {
                    mDOORSelectedChannel.add(channel.getId());
                }
            }
        }

        if (!android.text.TextUtils.isEmpty(token)) {
					
			String Username=ProviderManager.getAccountCustomProvider().getUsername(3);
			DeviceDao deviceDao = DeviceDao.getInstance(mContext, Username);
			List<DeviceEntity> deviceEntities = deviceDao.getDeviceList();
			ChannelDao channelDao ;
			
			for (DeviceEntity deviceEntity : deviceEntities) {
				channelDao = ChannelDao.getInstance(mContext, Username);
				List<ChannelEntity> channelEntities = channelDao.getChannelListBySN(deviceEntity.getSN());
				for (ChannelEntity channelEntity : channelEntities) {
					if (isChannelSelected(channelEntity.getId()+1000000)) {
						mCCTVSelectedChannel.add(channelEntity.getId()+1000000);
					}
				}
			}
		}
		
		List<Device> devices = DeviceManager.instance().getAllDevice(0);
		for (Device device : devices) {
			List<Channel> channels = ChannelManager.instance().getChannelsByDid(device.getId());
			for (Channel channel : channels) {
				if (isChannelSelected(channel.getId())) {
					mCCTVSelectedChannel.add(channel.getId());
				}
			}
		}
	}

	/**
	 * The current record type as set by dispatchRecordType, -1 meaning all types.
	 */
	private int getRecordFileType() {
    	return mCurrentRecordTypeNum;
    }
    
    /**
     * Stores the value before switching, so an unknown value is still stored and returned even
     * though the label keeps its old text.
     */
    private void dispatchRecordType(int recordType) {
    	mCurrentRecordTypeNum = recordType;
        switch (recordType) {
        	case -1:
        		mCurrentRecordType.setText(R.string.pb_record_all);
        		break;
        	case 0:
        		mCurrentRecordType.setText(R.string.pb_record_normal);
        		break;
        	case 1:
        		mCurrentRecordType.setText(R.string.pb_record_alarm);
        		break;
        	case 2:
        		mCurrentRecordType.setText(R.string.pb_record_motion);
        		break;
        	case 3:
        		mCurrentRecordType.setText(R.string.pb_record_smart);
        		break;
        	default:
        		break;
		}
    }
    
	@Override
	public void openChannel(Channel channel, Date startTime, Date endTime) {
	}

	@Override
	public void onShowStartCalendar(Date startDate) {
		mCalendarPopupWindow.showAtLocation(UIUtility.getRootView(this),
				Gravity.BOTTOM, 0, 0);
		mCalendarPopupWindow.getContentView().setTag(1);
		mCalendarPopupWindow.setSelectedDate(startDate);
	}

	@Override
	public void onShowEndCalendar(Date endTime) {
		mCalendarPopupWindow.showAtLocation(UIUtility.getRootView(this),
				Gravity.BOTTOM, 0, 0);
		// Tag 2 tells onCalendarConform that the pick is for the end date.
		mCalendarPopupWindow.getContentView().setTag(2);
		mCalendarPopupWindow.setSelectedDate(endTime);
	}

	@Override
	public void onDismissCalendar() {
		// Dismisses only when the popup exists and is showing.
		if (mCalendarPopupWindow != null && mCalendarPopupWindow.isShowing()) {
			mCalendarPopupWindow.dismiss();
		}
	}

	@Override
	public void onShowStartTimepicker(Date startTime) {
		mTimePickerPopupWindow.showAtLocation(UIUtility.getRootView(this),
				Gravity.BOTTOM, 0, 0);
		// Tag 1 marks the start time for onTimePickerConform; the end-time variant below uses 2.
		mTimePickerPopupWindow.getContentView().setTag(1);
		mTimePickerPopupWindow.setSelectedDate(startTime);
	}

	@Override
	public void onShowEndTimepicker(Date endTime) {
		mTimePickerPopupWindow.showAtLocation(UIUtility.getRootView(this),
				Gravity.BOTTOM, 0, 0);
		mTimePickerPopupWindow.getContentView().setTag(2);
		mTimePickerPopupWindow.setSelectedDate(endTime);
	}

	@Override
	public void onDismissTimePicker() {
		if (mTimePickerPopupWindow != null && mTimePickerPopupWindow.isShowing()) {
			mTimePickerPopupWindow.dismiss();
		}
	}

	@Override
	public void onInvalid(int res) {
        showToast(res, 0);
	}

	@Override
	public void onStartDateChanged(Date startDate) {
		// Only the label changes here; the time value itself stays with the controller.
		mStartTimeText.setText(TimeUtils.Date2String(startDate, "yyyy-MM-dd HH:mm"));
	}

	@Override
	public void onEndDateChanged(Date endDate) {
		mEndTimeText.setText(TimeUtils.Date2String(endDate, "yyyy-MM-dd HH:mm"));
	}

	@Override
	public void onStartTimeChanged(Date startTime) {
		mStartTimeText.setText(TimeUtils.Date2String(startTime, "yyyy-MM-dd HH:mm"));
	}

	@Override
	public void onEndTimeChanged(Date endTime) {
		mEndTimeText.setText(TimeUtils.Date2String(endTime, "yyyy-MM-dd HH:mm"));

	}

	/**
	 * Tab clicks mark the tab, set mSourceModule to the tab's module value and rebuild the lists.
	 * Because the tab views now exist, the selection comes from that tab's own list. The time
	 * fields open the calendar for start (1) or end (2), and the record-type row opens the chooser
	 * with the current type.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.device_playback_type_camera_layout:
			mTypeCameraText.setSelected(true);
	        mTypeDoorText.setSelected(false);
            mSourceModule = "sourcemodulecctv";
            // Here mSourceModule was just set to the camera value, which never equals
            // SOURCE_MODULE, so only the picture source hides the row.
            if (SOURCE_PLAYPITCURE.equals(mSource) || SOURCE_MODULE.equals(mSourceModule)) {
            	mRecordTypeRow.setVisibility(View.GONE);
            } else {
            	mRecordTypeRow.setVisibility(View.VISIBLE);
            }
	        initData();
	        mAdapter.notifyDataSetChanged();
			break;
		case R.id.device_playback_type_door_layout:
			mTypeCameraText.setSelected(false);
	        mTypeDoorText.setSelected(true);
            mRecordTypeRow.setVisibility(View.GONE);
            mSourceModule = "sourcemoduledoor";
	        initData();
	        mAdapter.notifyDataSetChanged();
			break;
		case R.id.start_time_layout:
		case R.id.start_time_text:
			mController.showCalendarPopwindow(1);
			break;
		case R.id.end_time_layout:
		case R.id.end_time_text:
			mController.showCalendarPopwindow(2);
			break;
		case R.id.record_type:
			Intent intent = new Intent();
            intent.setClass(this, DeviceListPlaybackRecordTypeActivity.class);
            intent.putExtra("currentRecordType", getRecordFileType());
            startActivityForResult(intent, RECORD_TYPE_REQUEST);
			break;
		default:
			break;
		}
		
		// When one of the record-type checkbox ids reaches this handler, the current record type
		// is saved to PlayModuleDataHelper.
		if (id == R.id.normal_checkbox 
				|| id == R.id.alarm_checkbox 
				|| id == R.id.motion_checkbox 
				|| id == R.id.all_checkbox
				|| id == R.id.smart_checkbox) {
            PlayModuleDataHelper.getInstance().setPBType(getRecordFileType());
        }
	}

	@Override
	public void onTimePickerConform(Date selectedDate) {
		// The tag is unboxed without a check, so the popup must have been opened through
		// onShowStartTimepicker or onShowEndTimepicker, which set it; any tag other than 1 is
		// treated as the end time.
		if (mTimePickerPopupWindow == null ||
				mTimePickerPopupWindow.getContentView() == null) {
			return;
		}

		Object obj = mTimePickerPopupWindow.getContentView().getTag();
		if ((Integer) obj == 1) {
			mController.selectStartTime(selectedDate, mSource);
		} else {
			mController.selectEndTime(selectedDate, mSource);
		}
	}

	@Override
	public void onCalendarConform(Date selectedDate) {
		if (mCalendarPopupWindow == null ||
				mCalendarPopupWindow.getContentView() == null) {
			return;
		}
		// The same tag rule as the time picker: 1 means start date, anything else means end date.
		Object obj = mCalendarPopupWindow.getContentView().getTag();
		if ((Integer) obj == 1) {
			mController.selectStartDate(selectedDate);
		} else {
			mController.selectEndDate(selectedDate);
		}
	}

	/**
	 * Renders mShowList. getItem returns null and getItemId returns 0, so the listeners read rows
	 * from mShowList by position.
	 */
	@SuppressWarnings("unused")
	private class MyAdapter extends BaseAdapter {
    	private Context mContext;
    	private LayoutInflater mInflater;
        private int mCollapseIcon, mExpandIcon, mChannelIcon;
        private int mSelectedIcon, mHalfSelectedIcon, mUnSelectedIcon;

    	public MyAdapter(Context context) {
    		mContext = context;
            mCollapseIcon = R.drawable.cameralist_rightopen_select;
            mExpandIcon = R.drawable.cameralist_downopen_select;
            mChannelIcon = R.drawable.common_list_channel_n;
            mSelectedIcon = R.drawable.common_body_check_h;
            mHalfSelectedIcon = R.drawable.common_body_checkhalf_n;
            mUnSelectedIcon = R.drawable.common_body_check_n;
            mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Reports zero rows once clear has nulled the list.
			return mShowList == null ? 0 : mShowList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			ViewHolder holder;
			if (row == null) {
				row = mInflater.inflate(R.layout.device_item, null);
				holder = new ViewHolder();
				holder.maginIcon = (ImageView) row.findViewById(R.id.device_magin);
				holder.leftIcon = (ImageView) row.findViewById(R.id.device_icon);
				holder.title = (TextView) row.findViewById(R.id.device_item_desc);
				holder.checkIcon = (ImageView) row.findViewById(R.id.device_arrow);
				holder.titleEx = (TextView) row.findViewById(R.id.device_item_desc_ex);
				holder.line = row.findViewById(R.id.line);
				holder.rootView = row.findViewById(R.id.root);
				row.setTag(holder);
			} else {
				holder = (ViewHolder) row.getTag();
			}
			ListElement l = (ListElement) mShowList.get(position);
            holder.title.setText(l.getName());
            mCBoxClickListener = new CBoxClickListener(l);
            holder.checkIcon.setOnClickListener(mCBoxClickListener);
            holder.leftIcon.setVisibility(View.VISIBLE);
            holder.leftIcon.setPadding(0, holder.leftIcon.getPaddingTop(), 0, holder.leftIcon.getPaddingBottom());
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.title.setTextColor(getResources().getColorStateList(R.color.color_common_main_text));
            holder.titleEx.setVisibility(View.GONE);
			// Header rows have no icons or check box and use a smaller transparent style.
			if (l.getId() == TITLE) {
				holder.leftIcon.setVisibility(View.GONE);
				holder.maginIcon.setVisibility(View.GONE);
				holder.title.setText(l.getName());
				holder.title.setTextColor(getResources().getColorStateList(R.color.color_common_main_text));
				holder.title.setTextSize(14);
				holder.checkIcon.setVisibility(View.GONE);
				holder.rootView.setBackgroundResource(R.drawable.cameralist_list_transparent_selector);
			} else {
				holder.title.setTextSize(18);
				holder.rootView.setBackgroundResource(R.drawable.cameralist_list_bg_selector);
				if (!l.isMhasParent()) {
					// Device check boxes are hidden for the picture source and in single mode,
					// where a device cannot be picked as a whole.
					if (SOURCE_PLAYPITCURE.equals(mSource) || (mType != null  && mType.equals(TYPE_SINGLE))) {
						holder.checkIcon.setVisibility(View.GONE);
                	} else {
                		holder.checkIcon.setVisibility(View.VISIBLE);
					}

                    holder.maginIcon.setVisibility(View.VISIBLE);
                    if (l.isExpanded()) {
						holder.maginIcon.setBackgroundResource(mExpandIcon);
					} else {
						holder.maginIcon.setBackgroundResource(mCollapseIcon);
					}
                    String descEx = "";
                    // Cloud devices get a subtitle: a shared-by-others text, or the account name,
                    // passed through StringHelper.getSecretEmail and formatted into a string
                    // resource.
                    if (l.getParent() == CLOUD) {
                    	holder.titleEx.setVisibility(View.VISIBLE);
                    	if(l.isShared()){
                    		descEx =  mContext.getResources().getString(R.string.device_moudle_clouddev_othershare);
                		}else{
                			String acctount =  ProviderManager.getAccountProvider().getShowUsername();
                			acctount = StringHelper.getSecretEmail(acctount);
                			descEx =  String.format(mContext.getResources().getString(R.string.device_moudle_clouddev_prefiex), acctount);
               	 		}
						holder.titleEx.setText(descEx);
					} else {
						holder.titleEx.setVisibility(View.GONE);
					}
                    holder.leftIcon.setVisibility(View.GONE);
				} else {
					// Channel check boxes appear only in multi mode.
					if (mType != null && mType.equals(TYPE_MULTI )) {
						holder.checkIcon.setVisibility(View.VISIBLE);
                    } else {
                    	holder.checkIcon.setVisibility(View.GONE);
					}
                    holder.maginIcon.setVisibility(View.GONE);
                    holder.leftIcon.setBackgroundResource(mChannelIcon);
                    //收藏通道显示所属设备名称
                    if(l.getIsFavorite() == 1){
                    	// A cloud favorite id is shifted back by 1000000 to look up its channel,
                    	// then its device by serial number, for the subtitle. Example: row 1000012
                    	// looks up channel 12. Local favorites look up the device by channel id.
                    	if(l.getId() >= 1000000){
                    		String Username=ProviderManager.getAccountCustomProvider().getUsername(3);
                    		ChannelDao channelDao = ChannelDao.getInstance(mContext, Username);
                			ChannelEntity channelEntity = channelDao.getChannelEntityById(l.getId()-1000000);
                			if (channelEntity != null) {
                				DeviceDao deviceDao = DeviceDao.getInstance(mContext, Username);
                				DeviceEntity deviceEntity = deviceDao.getDeviceBySN(channelEntity.getDeviceSN());
                				if (deviceEntity != null) {
                					holder.titleEx.setVisibility(View.VISIBLE);
                					holder.titleEx.setText(deviceEntity.getDeviceName());
                         		}
							}
                			holder.leftIcon.setVisibility(View.VISIBLE);
                    		holder.leftIcon.setBackgroundResource(R.drawable.common_body_list_account_n);
                    	} else {
                    		Device device = DeviceManager.instance().getDeviceByChannelID(l.getId());
                       		if (device != null) {
    							holder.titleEx.setVisibility(View.VISIBLE);
    							holder.titleEx.setText(device.getDeviceName());
    						}
                    		holder.leftIcon.setVisibility(View.GONE);
                    	}
					}
                }

				// The icon follows the row's state even when the check box is hidden.
				switch (l.getSelectState()) {
				case ALL_SELECTED:
					holder.checkIcon.setBackgroundResource(mSelectedIcon);
					break;
				case HALF_SELECTED:
					holder.checkIcon.setBackgroundResource(mHalfSelectedIcon);
					break;
				case NO_SELECTED:
					holder.checkIcon.setBackgroundResource(mUnSelectedIcon);
					break;
				default:
					holder.checkIcon.setBackgroundResource(mUnSelectedIcon);
					break;
				}
			}
			return row;
		}
	}
	class ViewHolder {
		ImageView maginIcon; //左边伸缩图标
        ImageView leftIcon; //图标
        TextView title; //文字描述
        ImageView checkIcon; //右边多选图标
        View line; //分隔线
        View rootView;
        TextView titleEx; //描述
    }

	/**
	 * Ignores fast double taps. A channel tap needs a valid end time: in multi mode it toggles
	 * selection, and in single mode it returns the channel unless it is already open. A device tap
	 * expands or collapses it, folds any other expanded device and scrolls to the tapped row.
	 */
	class DevcieItemClickListener implements OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
            if (!UIUtility.isFastDoubleClick())
            {
            	mCurrentElement = (ListElement)mShowList.get(position);
                if (mCurrentElement.getId() != TITLE) {
                    // The first device found expanded before this tap; it is folded after the
                    // tapped device changes.
                    ListElement pre = null;
                    for (ListElement le : mParentList) {
                        if (le.isExpanded()) {
                            pre = le;
                            break;
                        }
                    }
                    if (!mCurrentElement.isMhasChild())
                    {
                        if (mController.validEndTime(mSource)) {
                            if (mType != null && mType.equals(TYPE_MULTI)) {
                                upDateChannelState(mCurrentElement);
                                return;
                            } else {
                                // In single mode a channel that is already open is refused with a
                                // dialog, which uses a map-specific message for the emap source.
                                for (Integer i : mOpendList)
                                {
                                    if (i == mCurrentElement.getId())
                                    {
                                        int resId = R.string.preview_chn_already_open;
                                        if(mSource != null && mSource.equals(SOURCE_EMAP)){
                                            resId = R.string.emap_chn_already_bind;
                                        }
                                        new CommonAlertDialog.Builder(DeviceListPlaybackActivity.this)
                                        .setMessage(resId)
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.common_confirm, null)
                                        .show();
                                        return;
                                    }
                                }
                            }
                            // For a preview-numbered channel, the tap is ignored without a message
                            // if any of its zero channels is already open.
                            if (mCurrentElement.previewNum != -1) {
								int channelId = mCurrentElement.getId();
								List<Channel> zeroChannelIds = ChannelManager.instance().getZeroChannelsByCid(channelId);
								for (Channel channel : zeroChannelIds) {
									if (mOpendList.contains(channel.getId())) {
										return;
									}
								}
							}

                            // Live and map sources return the channel's id, number, name and
                            // device name. Playback and picture sources return the id, the picture
                            // flag, the record type and both times. Any other source returns
                            // nothing and the screen stays open.
                            if (SOURCE_LIVE.equals(mSource) || SOURCE_EMAP.equals(mSource)) {
								Intent data = new Intent();
								data.putExtra("channelId", mCurrentElement.getId());
								data.putExtra("channelNum", mCurrentElement.getNum());
								data.putExtra("channelName", mCurrentElement.getName());
								data.putExtra("deviceName", mCurrentElement.getParentName());
								setResult(Activity.RESULT_OK, data);
								clear();
                                finish();
                            } else if (SOURCE_PLAYBACK.equals(mSource) || SOURCE_PLAYPITCURE.equals(mSource)) {
								boolean isPlayPicture = SOURCE_PLAYPITCURE.equals(mSource);
								Intent data = new Intent();
								data.putExtra("picture", isPlayPicture);
								data.putExtra("channelId", mCurrentElement.getId());
	                            data.putExtra("playbackType", getRecordFileType());
	                            data.putExtra("startTime", mController.getStartTime());
								data.putExtra("endTime", mController.getEndTime());
	                            setResult(Activity.RESULT_OK, data);
	                            
	    						clear();
	                            finish();
							}
                            return;
                        }
                    }else {
                        //展开或收起设备条目
                        if (mCurrentElement.isExpanded()) {
                            mCurrentElement.setExpanded(false);
                            ArrayList<ListElement> temp = new ArrayList<ListElement>();
                            // Removes the following rows that are deeper than the device. Example:
                            // a device at position 2 with deeper rows at 3 to 5 stops at row 6,
                            // the next device, so rows 3 to 5 are removed.
                            int k = position + 1;
                            while (k < mShowList.size() && mCurrentElement.getLevel() < mShowList.get(k).getLevel()) {
                                temp.add(mShowList.get(k));
                                k++;
                            }
                            mShowList.removeAll(temp);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mCurrentElement.setExpanded(true);
                            int nextLevel = mCurrentElement.getLevel() + 1;

                            // 倒序遍历并始终插入到当前条目之后，保持子通道原有顺序
                            for (int j = mAllList.size() - 1; j > 0; j--) {
                                int isFav = mCurrentElement.getIsFavorite();
                                // Children are matched by parent id and favorite flag, given the
                                // next level and reset to collapsed before insertion.
                                if (mCurrentElement.getId() == mAllList.get(j).getParent() && mAllList.get(j).getIsFavorite() == isFav) {
                                    mAllList.get(j).setLevel(nextLevel);
                                    mAllList.get(j).setExpanded(false);
                                    mShowList.add(position + 1, mAllList.get(j));
                                }
                            }
                        }

                        // The index is taken after the insertion above, so the previously expanded
                        // device is located correctly even when it sits below the tapped one.
                        if (pre != null && pre.isExpanded() && !pre.isMhasParent() && !mCurrentElement.isMhasParent() && pre != mCurrentElement) {//之前有展开的列表
                            pre.setExpanded(false);
                            int index = mShowList.indexOf(pre);
                            int k = index + 1;
                            ArrayList<ListElement> close = new ArrayList<ListElement>();
                            while (k < mShowList.size() && pre.getLevel() < mShowList.get(k).getLevel()) {
                                close.add(mShowList.get(k));
                                k++;
                            }
                            mShowList.removeAll(close);
                        }

                        // Scrolls the list so the tapped device row stays in view after rows were
                        // added or removed.
                        for (ListElement element : mShowList) {
                            if (mCurrentElement == element) {
                                mListView.setSelection(mShowList.indexOf(element));
                                break;
                            }
                        }
                        mAdapter.notifyDataSetInvalidated();
                    }
                }
            }
		}
    }

	/**
	 * Holds the element bound when the row was drawn, so a check-icon tap toggles that row without
	 * going through the item-click rules.
	 */
	class CBoxClickListener implements OnClickListener
    {
        private ListElement listElement;
        public CBoxClickListener(ListElement listElement) {
            super();
            this.listElement = listElement;
        }

        @Override
        public void onClick(View v) {
            upDateChannelState(listElement);
        }
    }
}
