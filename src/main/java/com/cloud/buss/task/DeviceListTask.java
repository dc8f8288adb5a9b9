/*
 * Syncs the account's device list from the SaaS provider into the local device and channel tables,
 * then on success starts the follow-up work. doInBackground pages through deviceBasicListPageGet
 * and fetches details for all devices at once. It writes the results with updateAll, then drops
 * Easy4ip devices and their channels. Events mark the start and the end, and the callback gets
 * 20000 on success or -1 when a BusinessException is thrown.
 */
package com.cloud.buss.task;

import android.content.Context;
import android.os.AsyncTask;

import com.mm.android.mobilecommon.cloud.commonmodule.LoginSAASModule;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceAndChannelEntityList;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.device.DHDeviceLite;
import com.mm.android.mobilecommon.eventbus.event.QueryDeviceListEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.mobilecommon.utils.SendBroadcastActionUtil;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class DeviceListTask extends AsyncTask<String, String, Integer> {
	private DeviceListCallBack mCallBack;
	private Context mContext;
	private String mUserName;
	private String mToken;
	/**
	 * Copied onto the end event so that receivers can tell a user-triggered refresh from another
	 * refresh.
	 */
	private boolean mIsManualRefresh;

	public interface DeviceListCallBack {
		void deviceListResult(int resultCode);
	}

	public DeviceListTask(Context context, String username, String token,
			DeviceListCallBack callback) {
		mContext = context;
		mCallBack = callback;
		mUserName = username;
		mToken = token;
	}

	public void setIsManualRefresh(boolean isManualRefresh) {
		mIsManualRefresh = isManualRefresh;
	}

	@Override
	protected Integer doInBackground(String... params) {
		EventBus.getDefault()
				.post(new QueryDeviceListEvent("CODE_QUERY_DEVICE_ING"));
		// -1 requests the first page; later pages use the bindId of the last device received as
		// the cursor.
		long mLastBindId = -1;
		List<DHDeviceLite> tempLites = new ArrayList<>();
		try {
			do {
				List<DHDeviceLite> deviceLites = ProviderManager
						.getSassProvider()
						.deviceBasicListPageGet(mLastBindId, 1000,
								"bindAndShare",
								"true", 15000);
				tempLites.addAll(deviceLites);
				// A full page of 1000 means more may follow: 2500 devices take pages of 1000, 1000
				// and 500, and the short third page ends the loop. Exactly 1000 costs one extra
				// request.
				if (deviceLites != null && deviceLites.size() == 1000) {
					mLastBindId = deviceLites.get(deviceLites.size() - 1)
							.getBindId();
				} else {
					break;
				}
			} while (true);

			if (tempLites != null && tempLites.size() > 0) {
				DeviceAndChannelEntityList deviceAndChannelEntityList = ProviderManager
						.getSassProvider().deviceDetailsInfoGetByDeviceIds(
								tempLites, 15000);
				if (deviceAndChannelEntityList != null) {
					LinkedList<DeviceEntity> deviceEntities = deviceAndChannelEntityList
							.getDeviceEntities();
					LinkedList<ChannelEntity> channelEntities = deviceAndChannelEntityList
							.getChannelEntities();

					DeviceDao deviceDao = DeviceDao.getInstance(mContext,
							mUserName);
					ChannelDao channelDao = ChannelDao.getInstance(mContext,
							mUserName);

					deviceDao.updateAll(deviceEntities);
					channelDao.updateAll(channelEntities);

					// Runs after updateAll, so Easy4ip devices just stored are removed again,
					// channels first by serial and then the devices themselves.
					List<String> easy4ips = deviceDao.getEasy4ip();
					for (String sn : easy4ips) {
						channelDao.deleteBySn(sn);
					}
					deviceDao.deleteEasy4ip();

				}
			} else if (tempLites!=null&&tempLites.size() == 0) {
				DeviceDao deviceDao = DeviceDao.getInstance(mContext,
						mUserName);
				ChannelDao channelDao = ChannelDao.getInstance(mContext,
						mUserName);
				// An empty account passes empty lists to updateAll, so the local tables are set
				// from an empty result instead of keeping old entries.
				deviceDao.updateAll(new ArrayList<DeviceEntity>());
				channelDao.updateAll(new ArrayList<ChannelEntity>());
			}

		} catch (BusinessException e) {
			e.printStackTrace();
			// These three codes also broadcast a logout; every BusinessException makes the task
			// return -1.
			if (e.errorCode == 12001 || e.errorCode == 12002
					|| e.errorCode == 2027) {
				SendBroadcastActionUtil.sendLoginOutAction(mContext,
						e.errorCode);
			}
			return -1;
		}
		return 20000;
	}

	/**
	 * 获取设备列表结束
	 */
	@Override
	protected void onPostExecute(Integer integer) {
		super.onPostExecute(integer);
		QueryDeviceListEvent deviceListEvent = new QueryDeviceListEvent(
				"CODE_QUERY_DEVICE_OVER");
		// The end event is posted before the callback runs and whatever the result was.
		deviceListEvent.setIsManualRefresh(mIsManualRefresh);
		EventBus.getDefault().post(deviceListEvent);
		if (mCallBack != null) {
			mCallBack.deviceListResult(integer);
		}
		// The follow-up work below runs only after a successful sync: it registers P2P login
		// parameters for the stored devices and fetches alarm configs.
		if (integer == 20000) {
			DeviceDao deviceDao = DeviceDao.getInstance(mContext, mUserName);
			List<DeviceEntity> deviceEntityList = deviceDao.getALLDeviceList();
			LoginSAASModule.instance().addP2PDevices(
					LoginSAASModule.instance()
							.getDeviceLoginParams(deviceEntityList, mToken));
			// 是否需要本家设备
			if (OEMMoudle.instance().isNeedSynchronize()) {
				// Local device sync runs only when the OEM configuration asks for it.
				LocalDeviceListTask localDeviceListTask = new LocalDeviceListTask();
				localDeviceListTask.execute();
			}
			// Runs on a newly created cached thread pool instead of the default executor, so it
			// does not wait behind other AsyncTasks.
			new GetAlarmConfigsTask(mContext, mUserName)
					.executeOnExecutor(Executors.newCachedThreadPool());
		}
	}

}
