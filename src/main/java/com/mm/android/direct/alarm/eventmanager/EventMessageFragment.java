/*
 * Shows the stored alarm messages of one selected device in a list, and lets the user open a
 * message for playback, delete one message or all of a device's messages, cancel the device's
 * alarm, or open push subscription settings. The current device is held in mDevice;
 * onChangeMessageList reloads its messages from MessagesManager, rebuilds the parallel MessageBean
 * list with each message's alarm part name, and hands both lists to the EventAdapter. Device
 * switches and bulk deletes arrive as Handler messages, and new pushes arrive through onReceive. A
 * fragment opened with push arguments marks that message as read and jumps straight to
 * EventsTabActivity. initData runs in onCreate before any view exists, so initUI must bind the
 * adapter it built.
 */
package com.mm.android.direct.alarm.eventmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.Clearview.Direct.R;
import com.mm.android.direct.commonmodule.c2dm.AlarmBoxDataCenter;
import com.mm.android.direct.commonmodule.c2dm.C2DMReciveListenter;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.messagemodule.common.MessageBean;
import com.mm.android.messagemodule.phone.EventsTabActivity;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.AlarmPart;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.db.DoorDevice;
import com.mm.buss.alarmbox.CancelMessageAlarm;
import com.mm.db.AlarmPartManager;
import com.mm.db.Messages;
import com.mm.db.MessagesManager;

import java.util.ArrayList;
import java.util.List;

public class EventMessageFragment extends BaseFragment implements
		EventDeleteDialogInterface, CancelMessageAlarm.OnCancelMessageAlarmListener, View.OnClickListener, C2DMReciveListenter
{
	private ListView mListView;
	private EventAdapter mAdapter;
	/**
	 * Parallel to mMessageList by index: entry i wraps message i together with its alarm part
	 * name, and the two lists are always handed to the adapter together.
	 */
	private List<MessageBean> mMessageBeanList = new ArrayList<MessageBean>();
	/**
	 * Messages of mDevice as last loaded. ListView positions index straight into it, so it must
	 * stay in step with what the adapter shows.
	 */
	private List<Messages> mMessageList;
	/**
	 * Set by a long press, then read by the delete confirm handler and by onMessageDelete.
	 */
	private Messages mSelectedMessage;
	private View view;
	private View mCancelAlarm;
	private boolean mIsPush;
	private List<Device> mDeviceList;
	/**
	 * Current device. It stays null when getAllDevice(2) returns nothing, and in that case
	 * initData builds no adapter.
	 */
	private Device mDevice;
	
	@Override
	public void handleMessage(Message msg) {
		// For what values 100 and 101, msg.obj must be an Integer device ID. 100 switches the list
		// to that device, 101 asks to delete all of its messages, and an ID with no device is
		// ignored.
		switch (msg.what) {
		case 100:
			int currentindex = (Integer) msg.obj;
			Device device = DeviceManager.instance().getDeviceByID(currentindex);
			if (device != null) {
				mDevice = device;
				System.out.println("currentdevice" + mDevice.getDeviceName());
				onChangeMessageList();
			}
			break;
		case 101:
			int deleteindex = (Integer) msg.obj;
			Device deletedevice = DeviceManager.instance().getDeviceByID(deleteindex);
			if(deletedevice!=null){
				System.out.println("deletedevice" + deletedevice.getDeviceName());
				onDeleteMessage(deletedevice);
			}
			break;
			
		// Logs the total message count, then removes the messages for one fixed serial and channel
		// and reloads the list.
		case 102://测试项,按照alarmpart删除消息
			int count = MessagesManager.instance().getAllMessageCount();
			System.out.println(count);
			
			testDeleteMessagesByAlarmPart();
			
			break;

		default:

			break;
		}

	}

	private void testDeleteMessagesByAlarmPart()
	{
		MessagesManager.instance().deleteMessageByDeviceSNAndChannelNum("SAMPLESN000935", 1);
		onChangeMessageList();
		
	}

	/**
	 * Inserts six rows, two in each loop, for three serial/channel/alarm-type combinations. It
	 * only writes to the database, so onChangeMessageList is needed before they appear.
	 */
	private void testAddMessages()
	{
		for (int i = 0; i < 2; i++)
		{
			Messages message = new Messages();
			message.setDeviceSN("SAMPLESN123456");
			message.setDeviceName("samplesn123456");
			message.setUid("2");
			message.setChannelNum(0);
			message.setAlarmType("VideoMotion");
			message.setAlarmTime("2016-05-25 10:20:36");
			message.setAlarmEnable(false);
			MessagesManager.instance().addMessage(message);
		}
		for (int i = 0; i < 2; i++)
		{
			Messages message = new Messages();
			message.setDeviceSN("SAMPLESN000935");
			message.setDeviceName("000935");
			message.setUid("1");
			message.setChannelNum(2);
			message.setAlarmType("MotionDetect");
			message.setAlarmTime("2016-01-25 10:10:16");
			message.setAlarmEnable(true);
			MessagesManager.instance().addMessage(message);
		}
		for (int i = 0; i < 2; i++)
		{
			Messages message = new Messages();
			message.setDeviceSN("SAMPLESN000935");
			message.setDeviceName("000935");
			message.setUid("3");
			message.setChannelNum(1);
			message.setAlarmType("VideoBlind");
			message.setAlarmTime("2016-01-25 10:10:16");
			message.setAlarmEnable(true);
			MessagesManager.instance().addMessage(message);
		}
		
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Data is loaded before onCreateView so that initUI can bind a ready adapter. The listener
		// registered here is what makes onReceive fire on new pushes.
		initData();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.alarm_eventmessge, null);
		initUI();
		// isPush runs after initUI because it may call onChangeMessageList, which needs
		// mCancelAlarm and mListView to exist.
		isPush();
		return view;
	}

	private void initData()
	{
		AlarmBoxDataCenter.instance().setReciveListener(this);
		// The first device becomes current. Its getIp() value is the key that getMessageBySN and
		// the delete calls match against.
		mDeviceList = DeviceManager.instance().getAllDevice(2);
		if (mDeviceList.size() > 0)
		{
			mDevice = mDeviceList.get(0);
			mMessageList = MessagesManager.instance().getMessageBySN(mDevice.getIp());
			mMessageBeanList.clear();
			for (int i = 0; i < mMessageList.size(); i++)
			{
				Messages msg = mMessageList.get(i);
				// Each message is expected to have an alarm part for its serial and channel
				// number; that part's name becomes the row's channel label.
				AlarmPart alarmPart = AlarmPartManager.instance()
						.getAlarmPartByDeviceSNAndChannelNum(msg.getDeviceSN(),
								msg.getChannelNum());
				MessageBean msgBean = new MessageBean();
				msgBean.setmMessage(msg);
				msgBean.setmChannelName(alarmPart.getName());
				mMessageBeanList.add(msgBean);
			}
			mAdapter = new EventAdapter(getActivity(), mMessageBeanList, mMessageList,
					mDevice.getDeviceName(), "");
		}
	}

	private void initUI()
	{
		mCancelAlarm = view.findViewById(R.id.alarm_cancel_alarm);
		mCancelAlarm.setOnClickListener(this);
		// The cancel button is enabled only when the current device has messages, and 0.3 alpha
		// dims it while disabled.
		if (mMessageList != null && mMessageList.size() > 0)
		{
			mCancelAlarm.setEnabled(true);
			mCancelAlarm.setAlpha(1.0f);
		} else
		{
			mCancelAlarm.setEnabled(false);
			mCancelAlarm.setAlpha(0.3f);
		}

		View alarmConfig = view.findViewById(R.id.alarm_subscribe);
		alarmConfig.setOnClickListener(this);
		mListView = (ListView) view.findViewById(R.id.messages_list);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view,
					final int position, final long id)
			{
				readyToPlay(position);
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{

			@Override
			public boolean onItemLongClick(final AdapterView<?> parent, final View view,
					final int position, final long id)
			{
				// The position indexes mMessageList because the adapter rows follow its order.
				mSelectedMessage = mMessageList.get(position);
				new CommonAlertDialog.Builder(getActivity())
						.setMessage(com.mm.logic.R.string.common_msg_del_confirm)
						.setPositiveButton(com.mm.logic.R.string.common_confirm,
								new CommonAlertDialog.OnClickListener()
								{
									@Override
									public void onClick(final CommonAlertDialog dialog,
											final int which)
									{
										MessagesManager.instance().deleteMessageByID(
												mSelectedMessage.getId());
										onChangeMessageList();
									}
								})
						.setNegativeButton(com.mm.logic.R.string.common_cancel,
								new CommonAlertDialog.OnClickListener()
								{
									@Override
									public void onClick(final CommonAlertDialog dialog,
											final int which)
									{
										dialog.dismiss();
									}
								}).show();
				return true;
			}
		});
	}

	/**
	 * Precondition: mDevice is non-null and initUI has run. It rereads from the database instead
	 * of editing the lists in place, so it is the single resync path used by every delete, device
	 * switch and push.
	 */
	private void onChangeMessageList()
	{
		mMessageList = MessagesManager.instance().getMessageBySN(mDevice.getIp());
		mMessageBeanList.clear();
		for (int i = 0; i < mMessageList.size(); i++)
		{
			Messages msg = mMessageList.get(i);
			AlarmPart alarmPart = AlarmPartManager.instance().getAlarmPartByDeviceSNAndChannelNum(
					msg.getDeviceSN(), msg.getChannelNum());
			MessageBean msgBean = new MessageBean();
			msgBean.setmMessage(msg);
			msgBean.setmChannelName(alarmPart.getName());
			mMessageBeanList.add(msgBean);
		}
		if (mMessageList != null && mMessageList.size() > 0)
		{
			mCancelAlarm.setEnabled(true);
			mCancelAlarm.setAlpha(1.0f);
		} else
		{
			mCancelAlarm.setEnabled(false);
			mCancelAlarm.setAlpha(0.3f);
		}
		// Covers the case where initData found no device: the first refresh creates and binds the
		// adapter, and later refreshes just pass it the new lists.
		if (mAdapter == null)
		{
			mAdapter = new EventAdapter(getActivity(), mMessageBeanList, mMessageList,
					mDevice.getDeviceName(), "");
			mListView.setAdapter(mAdapter);
		} else
		{
			mAdapter.setAdapterData(mMessageBeanList, mMessageList, mDevice.getDeviceName(), "");
		}
		mAdapter.notifyDataSetChanged();
	}

	private void onDeleteMessage(final Device device)
	{
		// Counting first means a device with no messages gets a toast instead of a confirm dialog.
		int count = MessagesManager.instance().getMessageCountBySN(device.getIp());
		if (count <= 0)
		{
			showToast(com.mm.logic.R.string.push_no_data, Toast.LENGTH_SHORT);
			return;
		}
		new CommonAlertDialog.Builder(getActivity())
				.setMessage(com.mm.logic.R.string.common_msg_del_allpush_confirm)
				.setPositiveButton(com.mm.logic.R.string.common_confirm,
						new CommonAlertDialog.OnClickListener()
						{
							@Override
							public void onClick(final CommonAlertDialog dialog, final int id)
							{
								// Deletes by the device's getIp() value, the same key used for
								// loading, then reloads the list. If the device is not mDevice,
								// the reload shows the current list unchanged.
								MessagesManager.instance().deleteMessageByDeviceSN(
										device.getIp());
								onChangeMessageList();
							}
						})
				.setNegativeButton(com.mm.logic.R.string.common_cancel,
						new CommonAlertDialog.OnClickListener()
						{
							@Override
							public void onClick(final CommonAlertDialog dialog, final int id)
							{
								dialog.cancel();
							}
						}).show();
	}

	/**
	 * 
	 * 方法描述(前台报警时)
	 * 
	 */
	private void isPush()
	{
		// The "msg" argument is a "::"-joined string, and the code uses part 0 as the device name,
		// 1 as the device UID, 2 as the channel number, 4 as the alarm time and 5 as the message
		// ID, so it needs at least six parts. Example: parts [n, u, 3, x, t, 42] mark message 42
		// as read, switch the list to device u, then look up the alarm part for channel 3.
		Bundle bundle = this.getArguments();
		if (bundle != null)
		{
			mIsPush = bundle.getBoolean("isPushEvent", false);
			if (mIsPush)
			{
				String[] tempString = bundle.getString("msg").split("::");
				// Runs before the playback lookup so the list already shows the pushed message as
				// read when the user comes back.
				onPushMessageRefresh(tempString[5], tempString[1]);
				Device device = DeviceManager.instance().getDeviceByUID(tempString[1]);
				if (device != null)
				{
					// 打开 本地机器 或者门禁设备
					// 报警时 先获取Alarmpart 从而获取到channel
					AlarmPart alarmPart = AlarmPartManager.instance()
							.getAlarmPartByDeviceSNAndChannelNum(device.getIp(),
									Integer.valueOf(tempString[2]));
					// The alarm part links to a channel ID of an associated device. That device's
					// type then selects channel playback (type 0) or door-device playback.
					Device assDevice = DeviceManager.instance().getDeviceByChannelID(
							alarmPart.getAssDeviceChannelId());

					if (assDevice != null)
					{
						if (assDevice.getType() == 0)
						{
							Channel channel = ChannelManager.instance().getChannelByID(
									alarmPart.getAssDeviceChannelId());
							if (channel != null)
							{
								Intent intent = new Intent();
								Bundle bund = new Bundle();
								// A fresh Messages that carries only the name and time taken from
								// the push string.
								Messages message = new Messages();
								// 设置deviceName alarmtime
								message.setDeviceName(tempString[0]);
								message.setAlarmTime(tempString[4]);
								bund.putSerializable("Message", message); 	//消息实体
								bund.putInt("ChannelID", channel.getId());
								intent.putExtras(bund);
								intent.setClass(getActivity(), EventsTabActivity.class);
								startActivity(intent);
							}
						} else
						{
							// 门禁
							DoorDevice doorDevice = (DoorDevice) assDevice;
							// Any type other than 0 is cast to DoorDevice and opened by its device
							// ID instead of a channel.
							Intent intent = new Intent();
							Bundle bund = new Bundle();
							bund.putInt("DeviceType", 1);
							bund.putInt("DeviceID", doorDevice.getId());
							intent.putExtras(bund);
							intent.setClass(getActivity(), EventsTabActivity.class);
							startActivity(intent);
						}
					}
				} else
				{
					showToast(com.mm.logic.R.string.alarmbox_message_open_failed,
							Toast.LENGTH_SHORT);
				}
			}
		}
	}

	/**
	 * 
	 * 方法描述(刷新push)
	 * 
	 */
	private void onPushMessageRefresh(final String messageID, final String uid)
	{
		// messageID must parse as an integer or Integer.valueOf throws. A missing message is
		// skipped, but the device switch still happens.
		Messages tempMessage = MessagesManager.instance().getMessageByID(Integer.valueOf(messageID));
		if (tempMessage != null)
		{
			tempMessage.setChecked(true);
			MessagesManager.instance().updateMessage(tempMessage);
		}
		Device device = DeviceManager.instance().getDeviceByUID(uid);
		if (device != null)
		{
			mDevice = device;
			onChangeMessageList();
		}
	}

	/**
	 * 
	 * 方法描述(播放实时或者回看)
	 * 
	 */
	private void readyToPlay(final int position)
	{
		// The tapped message is marked read and saved before navigation, so its row shows as read
		// on return.
		Messages message = mMessageList.get(position);
		message.setChecked(true);
		MessagesManager.instance().updateMessage(message);
		mAdapter.setAdapterData(mMessageBeanList, mMessageList, mDevice.getDeviceName(), "");
		mAdapter.notifyDataSetChanged();
		AlarmPart alarmPart = AlarmPartManager.instance().getAlarmPartByDeviceSNAndChannelNum(
				message.getDeviceSN(), message.getChannelNum());
		Device device = DeviceManager.instance().getDeviceByChannelID(
				alarmPart.getAssDeviceChannelId());
		// Nothing opens if the alarm part has no associated device, or, for type 0, if the channel
		// is not found.
		if (device != null)
		{
			if (device.getType() == 0)
			{
				// 根据通道Id 和messages 进行播放
				Channel channel = ChannelManager.instance().getChannelByID(
						alarmPart.getAssDeviceChannelId());
				if (channel != null)
				{
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putSerializable("Message", message);  	//message实体
					bundle.putInt("ChannelID", channel.getId());  //通道号
					bundle.putInt("DeviceType", 0);
					intent.putExtras(bundle);
					intent.setClass(getActivity(), EventsTabActivity.class);
					startActivity(intent);
				}
			} else
			{
				// 用deviceID播放
				DoorDevice deviceDoor = (DoorDevice) device;
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("Message", message);
				bundle.putInt("DeviceType", 1);
				bundle.putInt("DeviceID", deviceDoor.getId());
				intent.putExtras(bundle);
				intent.setClass(getActivity(), EventsTabActivity.class);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onMessageDelete()
	{
		// Deletes the row chosen by the last long press, then resyncs the list.
		MessagesManager.instance().deleteMessageByID(mSelectedMessage.getId());
		onChangeMessageList();
	}

	@Override
	public void onDialogDismiss()
	{

	}

	@Override
	public void onCancelMessageAlarmResult(final int result)
	{
		// Closes the progress dialog opened in onClick. A result of 0 means success; any other
		// value is reported as a failure.
		hindProgressDialog();
		if (result == 0)
		{
			showToast(com.mm.logic.R.string.alarmbox_message_cancel_alarm_success,
					20000);
		} else
		{
			showToast(com.mm.logic.R.string.alarmbox_message_cancel_alarm_failed,
					Toast.LENGTH_SHORT);
		}

	}

	@Override
	public void onClick(final View v)
	{
		switch (v.getId())
		{
			case R.id.alarm_cancel_alarm:
				// The task reports back through onCancelMessageAlarmResult, which hides this
				// dialog.
				showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
				if (mDevice != null)
				{
					CancelMessageAlarm task = new CancelMessageAlarm(mDevice, EventMessageFragment.this);
					task.execute();
				}
				break;
			case R.id.alarm_subscribe:
				Intent intent = new Intent();
				intent.setClass(getActivity(), AlarmDevicePushActivity.class);
				startActivity(intent);
				break;
		}
	}

	@Override
	public void onReceive()
	{
		Activity activity = getActivity();
		// onReceive may be called off the UI thread, so the reload is posted to it. The reload is
		// skipped when the fragment is detached, the activity is finishing, or no adapter exists
		// yet, because the views or device may not be ready.
		if (activity != null && !activity.isFinishing() && mAdapter != null)
		{
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					onChangeMessageList();
				}
			});
		}
	}

}
