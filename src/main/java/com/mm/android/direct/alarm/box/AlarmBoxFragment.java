/*
 * Shows one alarm device and lets the user act on it: a type 2 device gets the alarm-box panel,
 * and a type 3 device gets the wired panel, which swaps child fragments from a bottom radio bar. A
 * load starts in getDeviceConfig, which asks ConfigManager for the "CommGlobal" config. The answer
 * comes back in onGetNewDevConfigResult, which stores currentInfo and redraws the state image
 * through updateBoxState. It then starts a worker thread that loads zones and Wi-Fi, SIM and power
 * status, posts those results to mHandler, and ends by running QueryParListTask.
 * onQueryParListResult then merges the stored zones with the live wireless list. mScene and
 * mPartsState are shared along this path, so updateBoxState and the worker must finish before that
 * merge reads them.
 */
package com.mm.android.direct.alarm.box;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.company.NetSDK.CFG_COMMGLOBAL_INFO;
import com.company.NetSDK.CFG_SCENE_INFO;
import com.company.NetSDK.CTRL_ARM_DISARM_PARAM_EX;
import com.company.NetSDK.CTRL_ARM_DISARM_PARAM_EX_IN;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_WIRELESS_DEVICE_INFO;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.alarm.AddAlarmDeviceActivity;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxDetailActivity;
import com.mm.android.direct.alarm.boxmanager.AlarmBoxHelper;
import com.mm.android.direct.alarm.wired.fragment.PGMFragment;
import com.mm.android.direct.alarm.wired.fragment.SecurityFragment;
import com.mm.android.direct.cctv.preview.LivePreviewFragment;
import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.commonconfig.ConfigManager;
import com.mm.android.mobilecommon.mm.db.AlarmBoxDevice;
import com.mm.android.mobilecommon.mm.db.AlarmPart;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.alarmbox.QueryParListTask;
import com.mm.db.AlarmPartManager;
import com.mm.logic.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Receives callbacks from the zone-list task, swipe refresh, ConfigManager and the mode-change
 * dialog. All of them read or replace the same mDevice and currentInfo fields, so whichever
 * callback runs last decides what is shown.
 */
public class AlarmBoxFragment extends BaseFragment implements
		View.OnClickListener, QueryParListTask.OnQueryParListListener, SwipeRefreshLayout.OnRefreshListener,
		ConfigManager.ConfigCallback, BoxModeChangeFragment.ChangeModeListener {
	/**
	 * Device being shown. It is replaced by fragment arguments, by results from the picker
	 * activities, by updateBoxInfo and by the public switchFragment(Device, int). Its type picks
	 * the panel: 2 for the alarm box, 3 for the wired device.
	 */
	private Device mDevice;
    /**
     * Set to the size of the merged zone list. Above zero it shows the change-mode layout; at zero
     * it shows the no-zones view instead.
     */
    private int mPartCount;
	private SwipeRefreshLayout refreshLayout;
	/**
	 * Last config received with a zero result code. It stays null until the first success, and
	 * updateBoxState does nothing while it is null.
	 */
	private CFG_COMMGLOBAL_INFO currentInfo;
	private AlarmPartAdapter mAdapterGrid;
	private AlarmPartAdapter mAdapterList;
	 
    private android.support.v7.widget.RecyclerView recyclerViewList;
    private android.support.v7.widget.RecyclerView recyclerViewGrid;
	private ImageView simStateImg;
	private ImageView stateImg;
    private ImageView wifiStateImg;
    private ImageView powerStateImg;
    private ImageView contactNameListImg;
    private View changeModeLayout;

	private TextView mTitle;
	private LinearLayout mAlarmBoxLL;
	private LinearLayout mWiredAlarmDeviceLL;
	
	private RadioGroup mBottomRG;
	private RadioButton mSecurityRB;
	private RadioButton mCameraRB;
	private RadioButton mPGMRB;
	
	/**
	 * Preference key to channel id, rebuilt by each call to getAllLinkedIPC. The camera page reads
	 * the ids from it.
	 */
	private Map<String, Integer> channelId;
	
	private View mAddBoxView;
	
	/**
	 * Scene matching the current armed mode, chosen in updateBoxState, or null when disarmed.
	 * onQueryParListResult takes its alarm-in channels, but only logs them.
	 */
	private CFG_SCENE_INFO mScene;
	
	/** 设备防区列表 */
	private List<AlarmPart> data = new ArrayList<AlarmPart>();
	/** 防区设备使能状态列表 */
	private List<Boolean> bEables = new ArrayList<Boolean>();
	/**
	 * Zone SN name mapped to zone state. The worker thread writes it and onQueryParListResult
	 * reads it, both inside synchronized blocks on this map, so neither sees it half rebuilt.
	 */
	private HashMap<String, Boolean> mPartsState = new HashMap<String, Boolean>();
	public static final int REQUEST_MODIFY_AREA_ACTIVITY = 123;
	public static final int REQUEST_MODIFY_ZONE_ACTIVITY = 1223;
    public static final String DEVICE_SN = "DEVICE_SN";
    
    /**
     * Prefixes for preference file names and keys. getAllLinkedIPC opens the file named
     * WIRED_ALARM_DEVICE_ZONE plus the device IP, and keeps only the keys that contain
     * WIRED_ALARM_DEVICE_ZONE_IPC_CHANNELID.
     */
    public static final String WIRED_ALARM_DEVICE = "WIRED_ALARM_DEVICE_";
	public static final String WIRED_ALARM_DEVICE_AREA = "WIRED_ALARM_DEVICE_AREA_";
	public static final String WIRED_ALARM_DEVICE_ZONE = "WIRED_ALARM_DEVICE_ZONE_";
	public static final String WIRED_ALARM_DEVICE_PGM = "WIRED_ALARM_DEVICE_PGM_";
	public static final String WIRED_ALARM_DEVICE_ZONE_NAME = "WIRED_ALARM_DEVICE_ZONE_NAME_";
	public static final String WIRED_ALARM_DEVICE_ZONE_IPC_NAME = "WIRED_ALARM_DEVICE_ZONE_IPC_NAME_";
	public static final String WIRED_ALARM_DEVICE_ZONE_IPC_SN = "WIRED_ALARM_DEVICE_ZONE_IPC_SN_";
	public static final String WIRED_ALARM_DEVICE_ZONE_IPC_CHANNELID = "WIRED_ALARM_DEVICE_ZONE_IPC_CHANNELID_";
	
	private SecurityFragment mSecurityFragment;
	
	private FrameLayout mFrameLayout;

	/**
	 * Page ids for the wired bottom bar. currentPage holds the last page that switchFragment
	 * committed and is passed on to previews as "alarm_page".
	 */
	private final int PAGE_SECURITY = 111;
	private final int PAGE_CAMERA = 222;
	private final int PAGE_PGM = 333;
	/**
	 * Upper limit on the number of distinct channel ids handed to the camera preview page.
	 */
	private final int MAX_PREVIEW_SIZE = 4;
	private int currentPage = PAGE_SECURITY;
	
	/**图片列表列*/
    private View mode1; 
    private View mode2;
	/**网格模式*/
    private View gridMode;
	/**列表模式*/
    private View listMode;
    /**显示模式：0网格，1列表*/
    private int  mode =  0;
	/**无防区信息*/
	private View noParts;
	/**密码错误*/
	private View username_error;
	/**报警箱导入设备列表*/
	public List<Device> totalDeviceList = new ArrayList<Device>();
	
	private View view;
	
	/**
	 * Message codes that the worker thread in onGetNewDevConfigResult posts to mHandler, so that
	 * icons are only changed on the thread that owns the views.
	 */
	private final int UPDATE_WIFI_STATE = 1111;
	private final int UPDATE_SIM_STATE = 2222;
	private final int UPDATE_POWER_STATE = 3333;
	private final int ERROR_TOAST = 2234343;
	
	/**
	 * Built with the default constructor, so it is tied to the looper of the thread that creates
	 * the fragment. For the SIM and power cases it reads static fields that AlarmBoxHelper filled
	 * during the matching query.
	 */
	@SuppressLint("HandlerLeak") 
	private Handler mHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_WIFI_STATE:
				// msg.obj holds a boxed Boolean that is true when the Wi-Fi query succeeded. The
				// icon stays INVISIBLE rather than GONE, so the row layout keeps its space.
				boolean isSuccess = (boolean)msg.obj;
				if (isSuccess) {
					wifiStateImg.setVisibility(View.VISIBLE);
					wifiStateImg.setImageResource(R.drawable.alarmbox_body_wifi_n);
				} else {
					wifiStateImg.setVisibility(View.INVISIBLE);
				}
				break;
			case UPDATE_SIM_STATE:
				boolean isHasSim = (boolean)msg.obj;
				// The SIM icon appears only when the SIM query succeeded and the helper's stored
				// SIM state has emMode 2. Any other case removes it from the layout.
				if (isHasSim && AlarmBoxHelper.net_out_siminfo_get_simstate.emMode == 2) {
					simStateImg.setVisibility(View.VISIBLE);
					simStateImg.setImageResource(R.drawable.alarmbox_body_signal_n);
				} else {
					simStateImg.setVisibility(View.GONE);
				}
				break;
			case UPDATE_POWER_STATE:
				boolean isHasPowerState = (boolean)msg.obj;
				if (isHasPowerState) {
					powerStateImg.setVisibility(View.VISIBLE);
					// The percent comes from the first battery only. For example, 30 picks the low
					// icon and 80 picks the full icon. A value outside 0..100 makes the icon
					// visible but leaves whatever image it already had.
					int power = AlarmBoxHelper.stuPowerStatus.stuBatteries[0].nPercent;
					if (power >= 0 && power <25) {
						powerStateImg.setImageResource(R.drawable.alarmbox_body_state_lowpower);
					} else if (power >= 25 && power <50) {
						powerStateImg.setImageResource(R.drawable.alarmbox_body_electricity_low_n);
					} else if (power >= 50 && power <75) {
						powerStateImg.setImageResource(R.drawable.alarmbox_body_electricity_middle_n);
					} else if (power >= 75 && power <=100) {
						powerStateImg.setImageResource(R.drawable.alarmbox_body_electricity_n);
					}
				} else {
					powerStateImg.setVisibility(View.INVISIBLE);
				}
				break;
			case ERROR_TOAST:
				// msg.obj carries a string resource id, which Toast resolves to text.
				int error = (int)msg.obj;
				Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

    @Override
    public void onResume() {
        super.onResume();
        // Registers on every resume so that results of getNewDevConfigAsync are delivered to
        // onGetNewDevConfigResult here.
        ConfigManager.instance().setCallback(this);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The device argument is cast to AlarmBoxDevice. A missing "alarm_page" falls back to the
		// security page.
		if(getArguments() != null){
			mDevice = (AlarmBoxDevice) getArguments().getSerializable(
					"alarmBoxInfo");
			currentPage = getArguments().getInt("alarm_page", PAGE_SECURITY);
		}
	}

	
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
			// initView must run before the type branches below, because they use the fields it
			// binds.
			view = inflater.inflate(com.Clearview.Direct.R.layout.alarm_box, null);
			initView(view);
			
			if (mDevice != null) {
				if (mDevice.getType() == 2) {
					mAlarmBoxLL.setVisibility(View.VISIBLE);
					mWiredAlarmDeviceLL.setVisibility(View.GONE);
					mTitle.setText(mDevice.getDeviceName());
				} else if (mDevice.getType() == 3) {
					mAlarmBoxLL.setVisibility(View.GONE);
					mWiredAlarmDeviceLL.setVisibility(View.VISIBLE);
					// initWiredDeviceView already checked this same button before it attached its
					// listener. Checking the id that is already checked does not fire the listener
					// again, so switchFragment is called directly after the switch.
					switch (currentPage) {
						case PAGE_SECURITY:
							mBottomRG.check(com.Clearview.Direct.R.id.security_rb);
							break;
						case PAGE_CAMERA:
							mBottomRG.check(com.Clearview.Direct.R.id.camera_rb);
							break;
						case PAGE_PGM:
							mBottomRG.check(com.Clearview.Direct.R.id.pgm_rb);
							break;
						default:
							break;
					}
					switchFragment(currentPage);
					mTitle.setText(mDevice.getDeviceName());
				}
			}
			return view;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mAddBoxView.setVisibility(View.GONE);
		if (requestCode == 110 && resultCode == Activity.RESULT_OK) {
			mDevice = (Device) data.getSerializableExtra("device");
			 if (mDevice != null) {
				LogHelper.d("blue", mDevice.getDeviceName(), null);
				mTitle.setText(mDevice.getDeviceName());
				
				Bundle bundle = new Bundle();
				bundle.putSerializable("alarmBoxInfo", mDevice);
				if (mDevice.getType() == 2) {
					mAlarmBoxLL.setVisibility(View.VISIBLE);
					mWiredAlarmDeviceLL.setVisibility(View.GONE);
					mTitle.setText(mDevice.getDeviceName());
				} else if (mDevice.getType() == 3) {
					mAlarmBoxLL.setVisibility(View.GONE);
					mWiredAlarmDeviceLL.setVisibility(View.VISIBLE);
					// The bottom bar is shown again here because the empty-list branch of
					// onActivityCreated may have hidden it.
					mBottomRG.setVisibility(View.VISIBLE);
					mBottomRG.check(com.Clearview.Direct.R.id.security_rb);
					switchFragment(PAGE_SECURITY);
					mTitle.setText(mDevice.getDeviceName());
				}
				
			}
			 
			 // setRefreshing is posted so it runs after the layout pass. The spinner is cleared in
			 // onGetNewDevConfigResult, or in getDeviceConfig when the device is null.
			 refreshLayout.post(new Runnable() {
		            @Override
		            public void run() {
		            	refreshLayout.setRefreshing(true);
		            }
		        });
			 // This can pass null when the result carried no "device" extra. getDeviceConfig then
			 // only stops the spinner.
			 getDeviceConfig(mDevice);
	    } else if (mDevice != null) {
    		mTitle.setText(mDevice.getDeviceName());
    		refreshLayout.post(new Runnable() {
	            @Override
	            public void run() {
	            	refreshLayout.setRefreshing(true);
	            }
	        });
    		getDeviceConfig(mDevice);
    	} else {
    		// Wired devices (type 3) are added before alarm boxes (type 2), so get(0) prefers a
    		// wired device when both kinds exist.
    		List<Device> devices = DeviceManager.instance().getAllDevice(2);
    		List<Device> wiredDevices = DeviceManager.instance().getAllDevice(3);
    		if (wiredDevices != null && wiredDevices.size() > 0) {
    			totalDeviceList.addAll(wiredDevices);
    		}
    		
    		if (devices != null && devices.size() > 0) {
    			totalDeviceList.addAll(devices);
    		}
    		
    		if (totalDeviceList != null && totalDeviceList.size() > 0) {
    			mDevice = totalDeviceList.get(0);
    			if (mDevice != null) {
    				if (mDevice.getType() == 2) {
    					mAlarmBoxLL.setVisibility(View.VISIBLE);
    					mWiredAlarmDeviceLL.setVisibility(View.GONE);
    					mTitle.setText(mDevice.getDeviceName());
    				} else if (mDevice.getType() == 3) {
    					mAlarmBoxLL.setVisibility(View.GONE);
    					mWiredAlarmDeviceLL.setVisibility(View.VISIBLE);
    					mBottomRG.setVisibility(View.VISIBLE);
    					mBottomRG.check(com.Clearview.Direct.R.id.security_rb);
    					switchFragment(PAGE_SECURITY);
    					mTitle.setText(mDevice.getDeviceName());
    				}
    			}
    			getDeviceConfig(mDevice);
    		} else {
    			mAddBoxView.setVisibility(View.VISIBLE);
    		}
    	}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		mAddBoxView.setVisibility(View.GONE);
		// 如果为空 则取列表中第一个设备
		if (getArguments() != null) {
			mDevice = (Device) getArguments().getSerializable("alarmBoxInfo");
		}
		if (mDevice != null) {
			refreshLayout.post(new Runnable() {
	            @Override
	            public void run() {
	            	refreshLayout.setRefreshing(true);
	            }
	        });
			getDeviceConfig(mDevice);
			mTitle.setText(mDevice.getDeviceName());
		} else {
			List<Device> devices = DeviceManager.instance().getAllDevice(2);
    		List<Device> wiredDevices = DeviceManager.instance().getAllDevice(3);
    		if (wiredDevices != null && wiredDevices.size() > 0) {
    			totalDeviceList.addAll(wiredDevices);
    		}
    		
    		if (devices != null && devices.size() > 0) {
    			totalDeviceList.addAll(devices);
    		}
    		
    		if (totalDeviceList != null && totalDeviceList.size() > 0) {
    			mDevice = totalDeviceList.get(0);
    			if (mDevice != null) {
    				if (mDevice.getType() == 2) {
    					mAlarmBoxLL.setVisibility(View.VISIBLE);
    					mWiredAlarmDeviceLL.setVisibility(View.GONE);
    					mTitle.setText(mDevice.getDeviceName());
    				} else if (mDevice.getType() == 3) {
    					mAlarmBoxLL.setVisibility(View.GONE);
    					mWiredAlarmDeviceLL.setVisibility(View.VISIBLE);
    					mBottomRG.setVisibility(View.VISIBLE);
    					mBottomRG.check(com.Clearview.Direct.R.id.security_rb);
    					switchFragment(PAGE_SECURITY);
    					mTitle.setText(mDevice.getDeviceName());
    				}
    			}
    			getDeviceConfig(mDevice);
    		} else {
    			// With no devices stored, both panels and the bottom bar are hidden, leaving only
    			// the add prompt under the generic title.
    			mTitle.setText(getString(R.string.main_menu_alarm_all));
    			mBottomRG.setVisibility(View.GONE);
        		mWiredAlarmDeviceLL.setVisibility(View.GONE);
        		mAlarmBoxLL.setVisibility(View.GONE);
    			mAddBoxView.setVisibility(View.VISIBLE);
    		}
		}
	}

	private void initView(View view) {
		// mTitleLayout must be set before any switchFragment(int) call, because both page cases
		// change its visibility.
		mTitleLayout = view.findViewById(R.id.title);
		mAlarmBoxLL = (LinearLayout) view.findViewById(com.Clearview.Direct.R.id.alarm_box_ll);
		mWiredAlarmDeviceLL = (LinearLayout) view.findViewById(com.Clearview.Direct.R.id.wired_alarm_device_ll);
		mAddBoxView = view.findViewById(com.Clearview.Direct.R.id.alarmbox_add_layout);
		view.findViewById(com.Clearview.Direct.R.id.alarmbox_add_img).setOnClickListener(this);
		initTitle(view);
		initAlarmBoxView(view);
		initWiredDeviceView(view);
	}

	private void initTitle(View view) {
		mTitle = (TextView) view.findViewById(com.Clearview.Direct.R.id.title_center);
		view.findViewById(com.Clearview.Direct.R.id.title_left_image).setOnClickListener(this);
		ImageView mTitleRightImage = (ImageView) view.findViewById(com.Clearview.Direct.R.id.title_right_image);
		mTitleRightImage.setVisibility(View.VISIBLE);
		mTitleRightImage.setOnClickListener(this);
	}

	/**
	 * Binds the alarm-box panel: status icons, swipe refresh, the two zone lists and the grid/list
	 * toggles.
	 */
	private void initAlarmBoxView(View view) {
		simStateImg = (ImageView) view.findViewById(com.Clearview.Direct.R.id.sim_state);
        wifiStateImg = (ImageView) view.findViewById(com.Clearview.Direct.R.id.wifi_state);
        powerStateImg = (ImageView) view.findViewById(com.Clearview.Direct.R.id.power_state);
        contactNameListImg = (ImageView) view.findViewById(com.Clearview.Direct.R.id.contact_namelist);
        changeModeLayout = view.findViewById(com.Clearview.Direct.R.id.change_mode_layout);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(com.Clearview.Direct.R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.holo_blue_light);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light);
		
		//防区列表
        recyclerViewGrid =  (RecyclerView) view.findViewById(com.Clearview.Direct.R.id.recyclerView_grid);
    	mAdapterGrid = new AlarmPartAdapter(getActivity());
    	mAdapterGrid.setListener(new AlarmPartAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(AlarmPart data) {
				// isFastClick drops repeated taps. Request code 110 sends the return through
				// onActivityResult, which reloads the device config.
				if (!UIUtility.isFastClick()) {
					Intent intent = new Intent(getActivity(), PartDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("alarmPartInfo", (AlarmPart)data);
					intent.putExtras(bundle);
					startActivityForResult(intent, 110);
				}
			}
    		
    	});
    	
    	recyclerViewGrid.setAdapter(mAdapterGrid);
    	// Two columns in the grid view.
    	FullyGridLayoutManager mgr = new FullyGridLayoutManager(getActivity(), 2);
    	recyclerViewGrid.setLayoutManager(mgr);
    	
    	
        recyclerViewList =  (RecyclerView) view.findViewById(com.Clearview.Direct.R.id.recyclerView_list);
    	mAdapterList = new AlarmPartAdapter(getActivity());
    	mAdapterList.setMode(1);
    	mAdapterList.setListener(new AlarmPartAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(AlarmPart data) {
				if (!UIUtility.isFastClick()) {
					Intent intent = new Intent(getActivity(), PartDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("alarmPartInfo", (AlarmPart)data);
					intent.putExtras(bundle);
					startActivityForResult(intent, 110);
				}
			}
    		
    	});
    	recyclerViewList.setAdapter(mAdapterList);
    	FullyLinearLayoutManager mgm = new FullyLinearLayoutManager(getActivity());
    	recyclerViewList.setLayoutManager(mgm);
    	
     
    	gridMode = view.findViewById(com.Clearview.Direct.R.id.gird_mode);
    	gridMode.setOnClickListener(this);
    	listMode = view.findViewById(com.Clearview.Direct.R.id.list_mode);
    	listMode.setOnClickListener(this);
    	// Grid starts selected, matching the initial value 0 of mode.
    	gridMode.setSelected(true);
    	
    	view.findViewById(com.Clearview.Direct.R.id.state_img).setOnClickListener(this);
    	mode1 =  view.findViewById(com.Clearview.Direct.R.id.mode1);
    	mode2 =  view.findViewById(com.Clearview.Direct.R.id.mode2);
    	ImageView state_img = (ImageView)view.findViewById(com.Clearview.Direct.R.id.state_img);
    	
    	noParts = view.findViewById(com.Clearview.Direct.R.id.no_part);
    	username_error = view.findViewById(com.Clearview.Direct.R.id.username_error);
    	
    	view.findViewById(com.Clearview.Direct.R.id.change_pwd).setOnClickListener(this);
	}

	
	/**
	 * The button is checked before the listener is attached, so this first check does not commit a
	 * fragment. The caller does that once mDevice is known.
	 */
	private void initWiredDeviceView(View view) {
		mFrameLayout = (FrameLayout) view.findViewById(com.Clearview.Direct.R.id.wired_content);
		mBottomRG = (RadioGroup) view.findViewById(com.Clearview.Direct.R.id.bottom_rg);
		mSecurityRB = (RadioButton) view.findViewById(com.Clearview.Direct.R.id.security_rb);
		mCameraRB = (RadioButton) view.findViewById(com.Clearview.Direct.R.id.camera_rb);
		mPGMRB = (RadioButton) view.findViewById(com.Clearview.Direct.R.id.pgm_rb);
	
		switch (currentPage) {
			case PAGE_SECURITY:
				mBottomRG.check(com.Clearview.Direct.R.id.security_rb);
				break;
			case PAGE_CAMERA:
				mBottomRG.check(com.Clearview.Direct.R.id.camera_rb);
				break;
			case PAGE_PGM:
				mBottomRG.check(com.Clearview.Direct.R.id.pgm_rb);
				break;
			default:
				break;
		}
		
		// Maps each radio id to its page id. Any other id does nothing.
		mBottomRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
							case com.Clearview.Direct.R.id.security_rb:
								switchFragment(PAGE_SECURITY);
								break;
							case com.Clearview.Direct.R.id.camera_rb:
								switchFragment(PAGE_CAMERA);
								break;
							case com.Clearview.Direct.R.id.pgm_rb:
								switchFragment(PAGE_PGM);
								break;
							default:
								break;
						}
					}
					
				});
	}
	
	private View mTitleLayout;

	/**
	 * Construct the main content view. View given index.
	 */
	private void switchFragment(int num) {
		Fragment content = new Fragment();
		// Security and PGM pages replace the wired_content child and show the title bar. The
		// camera page builds a preview through the provider and hands it to the host activity,
		// returning early, so currentPage and the child fragment stay as they were.
		switch (num) {
		case PAGE_SECURITY:
			SecurityFragment security = new SecurityFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("device", mDevice);
			security.setArguments(bundle);
			content = security;
			mTitleLayout.setVisibility(View.VISIBLE);
			break;
		case PAGE_CAMERA:
			// Collects distinct channel ids in key order and stops at MAX_PREVIEW_SIZE. For
			// example, values 3,3,5,7,9,11 give gIds [3,5,7,9].
			List<Integer> gIds = new ArrayList<Integer>();
			channelId = getAllLinkedIPC();
			int count = 0;
			if (channelId != null && channelId.entrySet().size() != 0) {
				for (Map.Entry<String, Integer> value : channelId.entrySet()) {
					if (!gIds.contains(value.getValue())) {
						gIds.add(value.getValue());
						count++;
					}
					if (count >= MAX_PREVIEW_SIZE) {
						break;
					}
				}
			}
			Bundle data = new Bundle();
			data.putIntegerArrayList("gIds", (ArrayList<Integer>) gIds);
			data.putSerializable("alarm_device", mDevice);
			data.putInt("alarm_page", currentPage);
			data.putBoolean("isPushWireAlarm", true);
			Fragment preview = ProviderManager.getDMSSCompatibleProvider().getPreviewFragment(data);
			// The preview is only shown when the host is CCTVMainActivity. Under any other host
			// nothing happens.
			if (getActivity() != null && getActivity() instanceof CCTVMainActivity) {
				((CCTVMainActivity) getActivity()).switchContent(
						preview);
			}
			return;
		case PAGE_PGM:
			content = new PGMFragment();
			Bundle bundle2 = new Bundle();
			bundle2.putSerializable("device", mDevice);
			content.setArguments(bundle2);
			mTitleLayout.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

		// Keeps a reference to the security child when it is the page being committed.
		if (content instanceof SecurityFragment) {
			mSecurityFragment = (SecurityFragment) content;
		}
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
    	ft.replace(com.Clearview.Direct.R.id.wired_content, content);
    	// commitAllowingStateLoss lets the swap go through even after the host has saved its
    	// state, where commit() would throw.
    	ft.commitAllowingStateLoss();
    	// Reached only for the security and PGM pages or an unknown id. An unknown id commits an
    	// empty plain Fragment.
    	currentPage = num;
	}

	private Map<String, Integer> getAllLinkedIPC() {
		// Reads the device's zone preference file. It keeps the entries whose key holds the
		// channel-id marker and whose value is not -1, and returns them ordered by key. It returns
		// null when the fragment has no activity.
		channelId = new TreeMap<String, Integer>();
		if (getActivity() != null) {
			SharedPreferences preference = getActivity().getSharedPreferences(
					WIRED_ALARM_DEVICE_ZONE + mDevice.getIp(), 0);
			if (preference != null) {
				Map<String, ?> map = preference.getAll();
				if (map != null) {
					Iterator<?> it = map.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry<?, ?> entry = (Map.Entry<?, ?>) it.next();
						if (((String) entry.getKey()).contains(WIRED_ALARM_DEVICE_ZONE_IPC_CHANNELID)) {
							int id = (int)entry.getValue();
							if (id != -1) {
								channelId.put((String) entry.getKey(), (int)entry.getValue());
							}
						}
					}
				}
			} else {
				return null;
			}
			List<Map.Entry<String, Integer>> infoIds = new ArrayList<Map.Entry<String, Integer>>(channelId.entrySet());
			// The order is by string comparison of the keys, so a key ending in "_10" comes before
			// one ending in "_2".
			Collections.sort(infoIds, new Comparator<Map.Entry<String, Integer>>() {
				@Override
				public int compare(Map.Entry<String, Integer> o1,
								   Map.Entry<String, Integer> o2) {
					return o1.getKey().compareTo(o2.getKey());
				}
			});
			channelId.clear();
			for (Map.Entry<String, Integer> infoIdsEntry : infoIds) {
				channelId.put(infoIdsEntry.getKey(), infoIdsEntry.getValue());
			}
			return channelId;
		}
		return null;
	}

	/**
	 * Opens a live preview of a single channel on the given device, and makes that device the
	 * current one. Wired devices (type 3) are flagged isPushWireAlarm and all others
	 * isPushAlarmBox. The preview only appears when the host is CCTVMainActivity.
	 */
	public void switchFragment(Device device, int channelId) {
		mDevice = device;
		List<Integer> gIds= new ArrayList<Integer>();
		gIds.add(channelId);
		Fragment preview = new LivePreviewFragment();
		Bundle data = new Bundle();
		data.putSerializable("alarm_device", mDevice);
		data.putIntegerArrayList("gIds", (ArrayList<Integer>) gIds);
		data.putInt("alarm_page", currentPage);
		if (device.getType() == 3) {
			data.putBoolean("isPushWireAlarm", true);
		} else {
			data.putBoolean("isPushAlarmBox", true);
		}
		preview.setArguments(data);
		if (getActivity() != null && getActivity() instanceof CCTVMainActivity) {
			((CCTVMainActivity) getActivity()).switchContent(preview);
		} 
	}
	
	/**
	 * Redraws the mode image and text from currentInfo and picks mScene. Status icons are hidden
	 * first, until the worker thread's messages arrive. Nothing happens before the first
	 * successful config or while the fragment is detached.
	 */
	private void updateBoxState() {
		if (currentInfo != null && getActivity() != null) {
			// The contact list only becomes clickable once a config has loaded.
			contactNameListImg.setOnClickListener(this);
	        simStateImg.setVisibility(View.GONE);
	        wifiStateImg.setVisibility(View.INVISIBLE);
    		powerStateImg.setVisibility(View.INVISIBLE);
    		contactNameListImg.setVisibility(View.INVISIBLE);
    		
			stateImg = (ImageView) view.findViewById(com.Clearview.Direct.R.id.state_img);
			ViewGroup.LayoutParams ps = stateImg.getLayoutParams();
			ps.height = UIUtility.dip2px(getActivity(), 100);
			ps.width = UIUtility.dip2px(getActivity(), 100);
			stateImg.setLayoutParams(ps);
			
			TextView stateText = (TextView) view.findViewById(com.Clearview.Direct.R.id.state_text);
			stateText.setVisibility(View.VISIBLE);
			
			// Tag 0 makes a tap on the image open the mode-change dialog in onClick. Tag 1 opens
			// add-device, and tag -1 does nothing.
			stateImg.setTag(0);
			if (currentInfo.bEnable) {//模式使能
				// Scene 2 shows home with scene slot 0, scenes 1 and 5 show outside with slot 1,
				// and scene 8 shows custom with slot 2. Any other scene falls back to home with
				// slot 0.
				switch (currentInfo.emCurrentScene) {
				case 2:
					stateImg.setImageResource(R.drawable.alarmbox_body_model_home_h); 
					stateText.setText(R.string.alarmbox_state_indoor);
					mScene = currentInfo.stuScense[0];
					break;
				case 1:
					stateImg.setImageResource(R.drawable.alarmbox_body_model_goout_h); 
					stateText.setText(R.string.alarmbox_state_outdoor);
					mScene = currentInfo.stuScense[1];
					break;
				case 5:
					stateImg.setImageResource(R.drawable.alarmbox_body_model_goout_h); 
					stateText.setText(R.string.alarmbox_state_outdoor);
					mScene = currentInfo.stuScense[1];
					break;
				case 8:
					stateImg.setImageResource(R.drawable.alarmbox_body_model_custom_h); 
					stateText.setText(R.string.alarmbox_state_mystyle);
					mScene = currentInfo.stuScense[2];
					break;
				default:
					stateImg.setImageResource(R.drawable.alarmbox_body_model_home_h); 
					stateText.setText(R.string.alarmbox_state_indoor);
					mScene = currentInfo.stuScense[0];
					break;
				}
			} else {//未布防
				stateImg.setImageResource(R.drawable.alarmbox_body_model_disarm_h); 
				stateText.setText(R.string.alarmbox_state_disarm);
				mScene = null;
			}
		}
	}
	
    @Override
    public void onRefresh() {
    	//防区列表刷新
    	if (mDevice != null) {
    		getDeviceConfig(mDevice);
    	} else {
    		 refreshLayout.post(new Runnable() {
 	            @Override
 	            public void run() {
 	            	refreshLayout.setRefreshing(false);
 	            }
 	        });
    	}
    }
    
	 /**
	  * Called last by the worker thread. The results come back in onQueryParListResult. The
	  * spinner change is posted because this may run off the main thread.
	  */
	 private void refreshPartList() {
    	//查询防区列表
	 	if (mDevice != null) {
	 		new QueryParListTask(mDevice, this).execute("");
	 	} else {
   		 refreshLayout.post(new Runnable() {
	            @Override
	            public void run() {
	            	refreshLayout.setRefreshing(false);
	            }
	        });
    	}
    }
	 
	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent();
		switch (arg0.getId()) {
		case com.Clearview.Direct.R.id.contact_namelist://常用名单 
			intent = new Intent(getActivity(), ContactNameListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("alarmBoxInfo", mDevice);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case com.Clearview.Direct.R.id.state_img:
			// The tag comes from updateBoxState (0), from the offline path and updateBoxInfo (-1),
			// or is 1. Any tag other than 1 and -1 opens the dialog.
			if (arg0.getTag() != null && (int)arg0.getTag() == 1) {
				intent = new Intent(getActivity(), AddAlarmDeviceActivity.class);
				startActivityForResult(intent, 110);
			} else if (arg0.getTag() != null && (int)arg0.getTag() == -1) {
				
			} 
			else {
				bundle = new Bundle();
				// mDevice is cast to AlarmBoxDevice. The current config is passed so the dialog
				// shows the present state, and the dialog reports the chosen mode back through
				// changeMode.
				bundle.putSerializable("alarmBoxInfo", (AlarmBoxDevice)mDevice);
				bundle.putSerializable("alarmBoxStateInfo", currentInfo);
				BoxModeChangeFragment fragment = new BoxModeChangeFragment();
				fragment.setListener(this);
				fragment.setArguments(bundle);
				fragment.show(getChildFragmentManager(), "1");
			}
			break;
		case com.Clearview.Direct.R.id.gird_mode://网格模式   
			// Toggles only when the mode actually changes. List mode also hides mode1 and mode2.
			if (mode != 0) {
			gridMode.setSelected(true);
			listMode.setSelected(false);
			mode = 0;
			recyclerViewGrid.setVisibility(View.VISIBLE);
			recyclerViewList.setVisibility(View.GONE);
			}
			break;
		case com.Clearview.Direct.R.id.list_mode: //列表模式   
			if (mode != 1) {
			gridMode.setSelected(false);
			listMode.setSelected(true);
			mode = 1;
			recyclerViewList.setVisibility(View.VISIBLE);
			recyclerViewGrid.setVisibility(View.GONE);
			mode1.setVisibility(View.GONE);
			mode2.setVisibility(View.GONE);
			}
			break;
		case com.Clearview.Direct.R.id.change_pwd: //修改密码
			gotoEditPage();
			break;
		case com.Clearview.Direct.R.id.alarmbox_add_img:
			intent = new Intent(getActivity(), AddAlarmDeviceActivity.class);
			startActivityForResult(intent, 110);
			break;
		case com.Clearview.Direct.R.id.title_left_image:
			// Closes the whole host activity, not just this fragment.
			getActivity().finish();
			break;
		case com.Clearview.Direct.R.id.title_right_image:
			startActivityForResult(new Intent(getActivity(), AlarmDeviceListActivity.class), 110);
			break;
		default:
			break;
		}
	
	}
	
	/**
	 * Opens the detail screen for the current device, passing its IP under the "sn" key and action
	 * 0. mDevice must be non-null.
	 */
	private void gotoEditPage() {
		Intent intent = new Intent(getActivity(), AlarmBoxDetailActivity.class);
		intent.putExtra("name", mDevice.getDeviceName());
		intent.putExtra("sn", mDevice.getIp());
		intent.putExtra("id", mDevice.getId());
		intent.putExtra("type", mDevice.getDeviceType());
		intent.putExtra("action", 0);
		startActivity(intent);
	}
	
	@Override
	public void onQueryParListResult(int result, int count,
			List<NET_WIRELESS_DEVICE_INFO> parMap) {
		if (getActivity() != null) {
			LogHelper.i("info", "result=" + result, null);
			refreshLayout.post(new Runnable() {
				@Override
				public void run() {
					refreshLayout.setRefreshing(false);
				}
			});
			
			if (parMap != null) {
				// The error toast is shown only when the list is non-null. A null list changes
				// nothing except stopping the spinner.
				if (result != 0) { //toast info
					showToast(ErrorHelper.getError(result, getActivity()), Toast.LENGTH_SHORT);
				} else {
					// Stored zones for this box, keyed by SN name and looked up by the device IP.
					Map<String, AlarmPart> parts = AlarmPartManager.instance().getAlarmPartMapByBoxSn(mDevice.getIp());
					
					for (Map.Entry<String, AlarmPart> info : parts.entrySet()) {
					    LogHelper.i("info", "1:" + info.getKey(), null);
					}
					
					data.clear();
					// Starts as an empty array so logging still works when disarmed, because
					// mScene is null then.
					int[] mAlarmCount = new int[0];
					if (mScene != null) {
						mAlarmCount = ArrayUtils.subarray(mScene.pnAlarmInChannels,  0, mScene.nRetAlarmInChannelsCount);
					}
					
					LogHelper.i("info", ArrayUtils.toString(mAlarmCount), null);
					LogHelper.i("info", "a=" + bEables.size() + ",b=" + parMap.size(), null);
					List<AlarmPart> partses = AlarmPartManager.instance().getAlarmPartByBoxSn(mDevice.getIp());
					for (int j = 0; j < partses.size(); j++) {
						AlarmPart part = partses.get(j);

						if (partses.get(j).getPartType() == 9) {
							AlarmPart newPart = parts.get(part.getSnName());
							AlarmBoxHelper.AlarmBoxMode mAlarmBoxMode = AlarmBoxHelper.AlarmBoxMode.HOME;
							// In this mapping scene 5 falls to the default HOME, while
							// updateBoxState shows it as outside. When disarmed, every type 9 zone
							// is marked disabled, and its state is always set true.
							if (currentInfo.bEnable) {
								switch (currentInfo.emCurrentScene) {
									case 2:
										mAlarmBoxMode = AlarmBoxHelper.AlarmBoxMode.HOME;
										break;
									case 1:
										mAlarmBoxMode = AlarmBoxHelper.AlarmBoxMode.OUTSIDE;
										break;
									case 8:
										mAlarmBoxMode = AlarmBoxHelper.AlarmBoxMode.CUSTOM;
										break;
									default:
										break;
								}
								newPart.setEnable(AlarmBoxHelper.isAlarmPartEnableInMode(mAlarmBoxMode, partses.get(j)));
							} else {
								newPart.setEnable(false);
							}
							newPart.setState(true);
							data.add(newPart);
						} 
					}
					
					// Each live entry's serial bytes are decoded as UTF-8 and matched against the
					// stored map. An online state of 2 marks the zone enabled, and a power state
					// of 2 sets its power flag. Its state is taken from mPartsState when the
					// worker thread recorded one.
					for (int i = 0; i < parMap.size(); i++) {
						NET_WIRELESS_DEVICE_INFO bd = parMap.get(i);
						String snName ="";
						try {
							snName = new String(bd.szSerialNumber, "utf-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						LogHelper.i("info", "2:" + snName, null);
						AlarmPart part = parts.get(snName);
						if (part != null) {
							part.setEnable(bd.emOnlineState == 2);
							synchronized (mPartsState) {
							if (mPartsState.containsKey(part.getSnName())) {
								part.setState(mPartsState.get(part.getSnName()));
							}
							}
							part.setPowerState(bd.emPowerState == 2);
							data.add(part);
						}
					}
					
					// Any stored zone that did not make it into the merged list is deleted from
					// the database. For example, a zone whose SN is absent from the live list and
					// whose type is not 9.
					Iterator<Map.Entry<String, AlarmPart>> it = parts.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, AlarmPart> entity = it.next();
                        AlarmPart part = entity.getValue();
                        if (!data.contains(part)) {
                            AlarmPartManager.instance().delAlarmPartBySn(part.getSnName(), part.getAlarmboxsn());
                        }
                    }
                    
                    mPartCount = data.size();
					
					username_error.setVisibility(View.GONE);
					noParts.setVisibility(View.GONE);
					mode1.setVisibility(View.GONE);
					mode2.setVisibility(View.GONE);
					recyclerViewGrid.setVisibility(View.GONE);
					recyclerViewList.setVisibility(View.GONE);
					 // Every panel is hidden first, then only the list for the current mode is
					 // shown again. This also clears the password-error view left by an earlier
					 // failure.
					 if (mode == 0) {
						 recyclerViewGrid.setVisibility(View.VISIBLE);
					 } else {
						 recyclerViewList.setVisibility(View.VISIBLE);
					 }
					mAdapterGrid.setData(data);
					mAdapterList.setData(data);
					if (mPartCount > 0) {
						LogHelper.i("info", "mPartCount=" + mPartCount, null);
						noParts.setVisibility(View.GONE);
						changeModeLayout.setVisibility(View.VISIBLE);
					} else {
						noParts.setVisibility(View.VISIBLE);
						changeModeLayout.setVisibility(View.GONE);
					}
				}
			}
		}
	}
	
	/**
	 * A null device only clears the dialog and spinner. Otherwise it requests the "CommGlobal"
	 * config on all channels (-1) into a fresh buffer. The answer arrives through the
	 * ConfigManager callback that onResume registered.
	 */
	private void getDeviceConfig(Device device) {
        if (device == null) {
        	hindProgressDialog();
        	refreshLayout.post(new Runnable() {
	            @Override
	            public void run() {
	            	refreshLayout.setRefreshing(false);
	            }
	        });
            return;
        }
        CFG_COMMGLOBAL_INFO commGlobalInfo = new CFG_COMMGLOBAL_INFO(50);
        ConfigManager.instance().getNewDevConfigAsync(device, -1, "CommGlobal", commGlobalInfo);
    }
    

	@Override
	public void onGetNewDevConfigResult(int result, int chennelNum, Object data) {
		LogHelper.i("info", "result2:" + result, null);
		hindProgressDialog();
		refreshLayout.post(new Runnable() {
			@Override
			public void run() {
			refreshLayout.setRefreshing(false);
			}
		});
		
		// On failure the state image shows offline with tag -1, so tapping it does nothing, and
		// the zone panels are hidden.
		if (result != 0) {
			TextView stateText = (TextView) view.findViewById(com.Clearview.Direct.R.id.state_text);
	        stateText.setText(R.string.alarmbox_state_offline);
	        ImageView stateImg = (ImageView) view.findViewById(com.Clearview.Direct.R.id.state_img);  
	        stateImg.setImageResource(R.drawable.alarmbox_body_outline_n);
	        stateImg.setTag(-1);
	        ViewGroup.LayoutParams ps = stateImg.getLayoutParams();
			ps.height = UIUtility.dip2px(getActivity(), 100);
			ps.width = UIUtility.dip2px(getActivity(), 100);
			stateImg.setLayoutParams(ps);
	        
	        // For these two result codes, the password-error view is shown and swipe refresh is
	        // disabled. Any other error only hides the panels.
	        if (result == -2147483548 || result == -2147483547) {
	        	noParts.setVisibility(View.GONE);
				mode1.setVisibility(View.GONE);
				mode2.setVisibility(View.GONE);
				recyclerViewGrid.setVisibility(View.GONE);
				recyclerViewList.setVisibility(View.GONE);
				username_error.setVisibility(View.VISIBLE);
				changeModeLayout.setVisibility(View.GONE);
				refreshLayout.setEnabled(false);
			} else {
				noParts.setVisibility(View.GONE);
				mode1.setVisibility(View.GONE);
				mode2.setVisibility(View.GONE);
				recyclerViewGrid.setVisibility(View.GONE);
				recyclerViewList.setVisibility(View.GONE);
	        	changeModeLayout.setVisibility(View.GONE);
			}
		} else {
			// updateBoxState must set mScene here, before the worker thread's part query reads it
			// in onQueryParListResult.
			if (data instanceof CFG_COMMGLOBAL_INFO) {
				currentInfo = (CFG_COMMGLOBAL_INFO) data;
				AlarmBoxHelper.syncDataFromNetBox(currentInfo, (AlarmBoxDevice) mDevice);
				updateBoxState();
				refreshLayout.post(new Runnable() {
		            @Override
		            public void run() {
		            	refreshLayout.setRefreshing(true);
		            }
		        });
				
				// The order is fixed: zones and their states first, then Wi-Fi, SIM and power
				// messages, then the contact list, and refreshPartList last. This way mPartsState
				// and the database are filled before the merge reads them.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						
						LoginHandle loginHandle = LoginModule.instance().getLoginHandle(mDevice);
						boolean isSuccess = false;
						Message msg = null;
						ArrayList<AlarmPart> parts = 
								(ArrayList<AlarmPart>) AlarmBoxHelper.getAlarmPartList(getContext(), loginHandle, (AlarmBoxDevice)mDevice);
						if (parts != null && parts.size() > 0) {
							// Both collections are rebuilt under the map's lock, so
							// onQueryParListResult never reads a half-filled state map.
							synchronized (mPartsState) {
							bEables.clear();
							for (AlarmPart part : parts) {
								bEables.add(part.getState());
							}
							
							mPartsState.clear();
							for (AlarmPart part : parts) {
								mPartsState.put(part.getSnName(), part.getState());
							}
							}
							
							// Stored so that the AlarmPartManager lookups in onQueryParListResult
							// can find these zones.
							AlarmPartManager.instance().insertAlarmPartList(parts);
						}
						
					// A message is posted whatever the outcome, so the handler can also hide the
					// icon when a query fails.
					if (AlarmBoxHelper.getWIFIEnableState(loginHandle)) {
						isSuccess = true;
						msg = mHandler.obtainMessage();
						msg.obj = isSuccess;
						msg.what = UPDATE_WIFI_STATE;
						mHandler.sendMessage(msg);
					} else {
						isSuccess = false;
						msg = mHandler.obtainMessage();
						msg.obj = isSuccess;
						msg.what = UPDATE_WIFI_STATE;
						mHandler.sendMessage(msg);
					}
					
					if (AlarmBoxHelper.getSIMStatus(loginHandle)) {
						isSuccess = true;
						msg = mHandler.obtainMessage();
						msg.obj = isSuccess;
						msg.what = UPDATE_SIM_STATE;
						mHandler.sendMessage(msg);
					} else {
						isSuccess = false;
						msg = mHandler.obtainMessage();
						msg.obj = isSuccess;
						msg.what = UPDATE_SIM_STATE;
						mHandler.sendMessage(msg);
					}
					
					if (AlarmBoxHelper.queryPowerStatus(loginHandle)) {
						isSuccess = true;
						msg = mHandler.obtainMessage();
						msg.obj = isSuccess;
						msg.what = UPDATE_POWER_STATE;
						mHandler.sendMessage(msg);
					} else {
						isSuccess = false;
						msg = mHandler.obtainMessage();
						msg.obj = isSuccess;
						msg.what = UPDATE_POWER_STATE;
						mHandler.sendMessage(msg);
					}
					AlarmBoxHelper.getContacList(loginHandle);
					refreshPartList();
				}
				}).start();
			} else {
				showToast(R.string.common_connect_failed, Toast.LENGTH_SHORT);
				TextView stateText = (TextView) view.findViewById(com.Clearview.Direct.R.id.state_text);
				stateText.setText(R.string.alarmbox_state_offline);
			}
		}
	}
	

	@Override
	public void OnSetNewDevConfigResult(int result) {
		
	}

	@Override
	public void OnQueryNewSystemInfoResult(int result, int chennelNum,
			Object data) {
	}

	
	@Override
	public void changeMode(final int mode) {
		showProgressDialog(R.string.alarmbox_state_changing, false);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				LoginHandle loginHandle = LoginModule.instance().getLoginHandle(mDevice);
				// A handle of 0 means no login session, so the device is not contacted at all.
				if (loginHandle.handle == 0) {
					hindProgressDialog();
					showToast(R.string.common_login_failed, Toast.LENGTH_SHORT);
				} else {
					CTRL_ARM_DISARM_PARAM_EX msg = new CTRL_ARM_DISARM_PARAM_EX();
					msg.stuIn = new CTRL_ARM_DISARM_PARAM_EX_IN();
					msg.stuIn.szDevID = mDevice.getIp();
					msg.stuIn.szDevPwd = mDevice.getPassWord();
					switch (mode) {
					case 0:
						msg.stuIn.emState = 0;
						msg.stuIn.emSceneMode = 2;
						break;
					case 1:
						msg.stuIn.emState = 1;
						msg.stuIn.emSceneMode = 2;
						break;
					case 2:
						msg.stuIn.emState = 1;
						msg.stuIn.emSceneMode = 1;
						break;
					case 3:
						msg.stuIn.emState = 1;
						msg.stuIn.emSceneMode = 6;
						break;
					default:
						break;
					}
					// 265: arm/disarm control command
					boolean mResult = INetSDK.ControlDevice(loginHandle.handle, 265, msg, 5000);
					if (mResult) {
						getDeviceConfig(mDevice);
					} else {
						hindProgressDialog();
						showToast(R.string.alarmbox_state_change_failed, Toast.LENGTH_SHORT);
					}
				}
			}
		}).start();
	}

	public void updateBoxInfo(Device device) {
		// Switches to another device: the state image is cleared and tagged -1 so taps do nothing
		// until a config arrives, the state text is hidden, and a reload starts.
		mDevice = device;
		ImageView stateImg = (ImageView) view.findViewById(com.Clearview.Direct.R.id.state_img);
        stateImg.setImageResource(-1);
        stateImg.setTag(-1);
        ViewGroup.LayoutParams ps = stateImg.getLayoutParams();
		ps.height = UIUtility.dip2px(getActivity(), 100);
		ps.width = UIUtility.dip2px(getActivity(), 100);
		stateImg.setLayoutParams(ps);
        
        TextView stateText = (TextView) view.findViewById(com.Clearview.Direct.R.id.state_text);
        stateText.setVisibility(View.GONE);
		refreshLayout.post(new Runnable() {
			 @Override
			 public void run() {
				 refreshLayout.setRefreshing(true);
			 }
		 });
		getDeviceConfig(mDevice);
	}

	/**
	 * No messages are handled here; status updates go through mHandler instead.
	 */
	@Override
	public void handleMessage(Message msg) {
	}
}
