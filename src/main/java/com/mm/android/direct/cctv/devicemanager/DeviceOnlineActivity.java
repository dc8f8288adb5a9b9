/*
 * Finds devices on the local network and lets the user pick one to add. onCreate starts a polling
 * runnable on the main handler that restarts the SDK search every fifth tick, and the SDK reports
 * each device through invoke, which files it in the result map under its serial number or, lacking
 * one, its IP. After the tenth tick a FINISH message stops the search and rebuilds deviceList from
 * the map under the same lock invoke uses. Selecting a row enables "add", which swaps the list for
 * a type chooser. Choosing P2P or IP opens DeviceDetailActivity, and a result code of 101 from it
 * is passed back up.
 */
package com.mm.android.direct.cctv.devicemanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Clearview.Direct.R;
import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.logic.utility.StringUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class DeviceOnlineActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, Runnable, CB_fSearchDevicesCB {

	private List<DeviceInfo> deviceList = new ArrayList<DeviceInfo>();

	/**
	 * Keyed by serial number, or by IP for devices reporting no serial; invoke writes it and the
	 * FINISH handler reads it, both holding this activity's lock.
	 */
	private HashMap<String, DEVICE_NET_INFO_EX> result = new HashMap<String, DEVICE_NET_INFO_EX>();

	private ListView device_listview;

	private View search_ok_layout, search_error_layout;

	private TextView add_device_tv;

	/**
	 * Zero means no search is running; every stop resets it to zero so a later stop is skipped.
	 */
	private long mSearchHandle = 0;

	private DeviceOnlineAdapter adapter;

	/**
	 * Tick counter of the polling runnable, reset to zero by clearSrc.
	 */
	private int tag = 0;

	/**
	 * Ticks are one second apart, so results are shown roughly ten seconds after the search
	 * starts.
	 */
	private static final int TIME_OUT = 10;

	private static final int FINISH = 2;

	private View add_device_type_layout;

	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case FINISH:
					clearSrc();

					// With no device found, the error layout replaces the list.
					if (result.size() == 0)
					{
						search_ok_layout.setVisibility(View.GONE);
						search_error_layout.setVisibility(View.VISIBLE);
					}
					else
					{
						search_ok_layout.setVisibility(View.VISIBLE);
						search_error_layout.setVisibility(View.GONE);

						deviceList.clear();
						// The search callback may still be writing the map, so iteration takes the
						// same lock as the synchronized invoke.
						synchronized (DeviceOnlineActivity.this)
						{
						Iterator<Map.Entry<String, DEVICE_NET_INFO_EX>> iterator = result.entrySet().iterator();
						while (iterator.hasNext())
						{
							DeviceInfo info = new DeviceInfo();
							Map.Entry<String, DEVICE_NET_INFO_EX> entry = iterator.next();
							DEVICE_NET_INFO_EX value = entry.getValue();
							String sn = StringUtility.byteArray2String(value.szSerialNo);
							String ip = StringUtility.byteArray2String(value.szIP);
							info.setName(entry.getKey());
							info.setSn(sn);

							// Only a dotted four-part address is kept as the IP; anything else
							// leaves the IP unset, which later makes the IP add path show a toast
							// instead.
							if (StringUtils.isNotEmpty(ip) && ip.split("\\.").length == 4)
							{
								info.setIp(ip);
							}

							deviceList.add(info);
						}
						}

						adapter.notifyDataSetChanged();
					}

					break;

				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_online_layout);

		initTitle();
		initView();
		startSearch();
	}

	@Override
	protected void onDestroy()
	{
		// Drops the pending poll and any queued FINISH and stops a running search, so none of them
		// acts after the views are gone.
		mHandler.removeCallbacksAndMessages(null);
		if (mSearchHandle != 0)
		{
			INetSDK.StopSearchDevices(mSearchHandle);
			mSearchHandle = 0;
		}
		super.onDestroy();
	}

	private void initView()
	{
		device_listview = (ListView) findViewById(R.id.device_listview);
		search_ok_layout = findViewById(R.id.search_ok_layout);
		search_error_layout = findViewById(R.id.search_error_layout);
		add_device_type_layout = findViewById(R.id.add_device_type_layout);

		add_device_tv = (TextView) findViewById(R.id.add_device);
		add_device_tv.setOnClickListener(this);
		findViewById(R.id.search_refresh_btn).setOnClickListener(this);

		findViewById(R.id.type_p2p).setOnClickListener(this);
		findViewById(R.id.type_ip).setOnClickListener(this);

		adapter = new DeviceOnlineAdapter(this, deviceList);
		device_listview.setAdapter(adapter);

		device_listview.setOnItemClickListener(this);

		// Add stays disabled and half transparent until onItemClick reports a selection.
		add_device_tv.setEnabled(false);
		add_device_tv.setAlpha(0.5f);
	}

	private void initTitle()
	{
		ImageView title_left = (ImageView) findViewById(R.id.title_left_image);
		title_left.setBackgroundResource(com.mm.logic.R.drawable.title_manage_back_btn);
		title_left.setOnClickListener(this);

		ImageView right = (ImageView) findViewById(R.id.title_right_image);
		right.setVisibility(View.INVISIBLE);

		TextView hearder = (TextView) findViewById(R.id.title_center);
		hearder.setText(com.mm.logic.R.string.dev_device_card_title);
	}

	private void exit()
	{
		setResult(RESULT_CANCELED);
		finish();
		overridePendingTransition(R.anim.activity_right_back, R.anim.activity_left_back);
	}

	private void startSearch()
	{
		showProgressDialog(com.mm.logic.R.string.device_init_searching, false);
		search_ok_layout.setVisibility(View.GONE);
		search_error_layout.setVisibility(View.GONE);
		// Runs the first tick at once; run then reschedules itself every second.
		mHandler.post(this);
	}

	// 统一清理资源
	private void clearSrc()
	{
		hindProgressDialog();
		tag = 0;
		// Stops further ticks, and stopping the search ends callbacks into the map once the list
		// is built.
		mHandler.removeCallbacks(this);
		if (mSearchHandle != 0)
		{
			INetSDK.StopSearchDevices(mSearchHandle);
			mSearchHandle = 0;
		}
	}

	@Override
	public void run()
	{
		// Ticks 0, 5 and 10 start a fresh search; the one started at tick 10 is stopped again
		// right away by clearSrc during FINISH handling.
		if (tag % 5 == 0)
		{
			// StartSearch不可以调多次
			if (mSearchHandle != 0)
			{
				INetSDK.StopSearchDevices(mSearchHandle);
				mSearchHandle = 0;
			}
			mSearchHandle = INetSDK.StartSearchDevices(this);
		}

		// Example: for tag values 0 to 9 the counter increments and the next run is posted 1000 ms
		// later; on the run where tag is 10 nothing is reposted and FINISH is sent instead.
		if (tag == TIME_OUT)
		{
			mHandler.obtainMessage(FINISH).sendToTarget();
		}
		else
		{
			tag++;
			mHandler.postDelayed(this, 1000);
		}
	}

	@Override
	public synchronized void invoke(DEVICE_NET_INFO_EX devicNetInfoEX)
	{
		String sn = StringUtility.byteArray2String(devicNetInfoEX.szSerialNo);
		String ip = StringUtility.byteArray2String(devicNetInfoEX.szIP);

		LogHelper.i("info", sn + "," + ip, null);

		if (StringUtils.isNotEmpty(sn))
		{
			if (result.containsKey(sn))
			{
				if (StringUtils.isNotEmpty(ip) && ip.split("\\.").length == 4)
				{
					result.put(sn, devicNetInfoEX);
				}
			}
			else
			{
				result.put(sn, devicNetInfoEX);
			}
		}
		else if (StringUtils.isNotEmpty(ip) && ip.split("\\.").length == 4)
		{
			result.put(ip, devicNetInfoEX);
		}
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = null;
		DeviceInfo deviceInfo = null;
		switch (v.getId())
		{
			case com.Clearview.Direct.R.id.title_left_image:
				// 返回
				if (add_device_type_layout.getVisibility() == View.VISIBLE)
				{
					search_error_layout.setVisibility(View.GONE);
					search_ok_layout.setVisibility(View.VISIBLE);
					add_device_type_layout.setVisibility(View.GONE);
				}
				else
				{
					exit();
				}

				break;

			case com.Clearview.Direct.R.id.add_device:
				// Ignored when no row is selected.
				if (adapter.getSelectIndex() != -1)
				{
					search_error_layout.setVisibility(View.GONE);
					search_ok_layout.setVisibility(View.GONE);
					add_device_type_layout.setVisibility(View.VISIBLE);
				}

				break;

			case com.Clearview.Direct.R.id.search_refresh_btn:
				startSearch();
				break;

			case com.Clearview.Direct.R.id.type_p2p:
				// The chooser is only shown with a row selected. P2P adding needs a serial, which
				// is sent as deviceName with deviceType 0.
				deviceInfo = deviceList.get(adapter.getSelectIndex());
				if (StringUtils.isEmpty(deviceInfo.getSn()))
				{
					showToast(com.mm.logic.R.string.online_search_ip, Toast.LENGTH_SHORT);
				}
				else
				{
					intent = new Intent();
					intent.putExtra("deviceType", 0);
					intent.putExtra("flag", true);
					intent.putExtra("deviceName", deviceInfo.getSn());
					goToDeviceDetail(intent);
				}

				break;
			case com.Clearview.Direct.R.id.type_ip:
				// IP adding needs the four-part IP kept by the FINISH handler, which is sent as
				// deviceName with deviceType 3.
				deviceInfo = deviceList.get(adapter.getSelectIndex());
				if (StringUtils.isEmpty(deviceInfo.getIp()))
				{
					showToast(com.mm.logic.R.string.online_search_p2p, Toast.LENGTH_SHORT);
				}
				else
				{
					intent = new Intent();
					intent.putExtra("deviceType", 3);
					intent.putExtra("flag", true);
					intent.putExtra("deviceName", deviceInfo.getIp());
					goToDeviceDetail(intent);
				}

				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The adapter decides the resulting selection; when it reports -1, the add button is
		// disabled again.
		adapter.setSelectIndex(position);
		if (adapter.getSelectIndex() == -1)
		{
			add_device_tv.setEnabled(false);
			add_device_tv.setAlpha(0.5f);
		}
		else
		{
			add_device_tv.setEnabled(true);
			add_device_tv.setAlpha(1);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back first closes the type chooser; otherwise the default back handling applies.
			if (add_device_type_layout.getVisibility() == View.VISIBLE)
			{
				search_error_layout.setVisibility(View.GONE);
				search_ok_layout.setVisibility(View.VISIBLE);
				add_device_type_layout.setVisibility(View.GONE);

				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A result code of 101 from the started screen is passed on with the same data to this
		// activity's caller, and this screen closes.
		if (resultCode == 101)
		{
			setResult(101, data);
			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void goToDeviceDetail(Intent intent)
	{
		// Marks the detail screen as adding; request code 0 is not checked in onActivityResult.
		intent.putExtra("type", "add");
		intent.setClass(this, DeviceDetailActivity.class);
		startActivityForResult(intent, 0);
		overridePendingTransition(R.anim.activity_right, R.anim.activity_left);
	}
}
