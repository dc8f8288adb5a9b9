/*
 * Searches a device's recordings over a time range in batches, then gets a playback URL for the
 * record at the current index and plays it in window 0 of the PlayWindow. onSearchLocalRecord must
 * run first: it loads the device entity, resets the record list and index, and starts the query.
 * continueSearch chains further batches, and searchEnd either reports failure to the listener or
 * copies the list, requests the first URL and computes the day start. Seek and next calls move the
 * shared index before asking for a URL again. Each handler is cancelled before it is replaced, so
 * only the newest query delivers results.
 */
package com.mm.android.direct.door.playback.playbackcontrol;

import android.content.Context;

import com.cloud.saas.utils.PlayWindowUtils;
import com.mm.Api.RTSPCamera;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cloud.playback.QueryInBatchHandler;
import com.mm.android.direct.cloud.playback.QueryUrlHandler;
import com.mm.android.direct.cloud.storage.LCBusinessHandler;
import com.mm.android.direct.door.playback.playbackinterface.IPlaybackPaasInterface;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.RecReqParams;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.utils.MD5Helper;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.uc.PlayWindow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlaybackPaasController {
	private Context mContext;
	private PlayWindow mPlayWindow;
	private IPlaybackPaasInterface mPlaybackPaasInterface;

	/**
	 * Each one is replaced on every new request, and the old one is cancelled first so a late
	 * reply cannot reach the list or the window.
	 */
	private LCBusinessHandler mSearchDeviceRecordHandler, mCloudPlaybackHandler;

	private Date mStartZeroDate; // 0.0.0 of startTime
	/**
	 * Records gathered across batches by the search handler; cleared at each new search and
	 * indexed by mDeviceRecordPlayedIndex.
	 */
	private ArrayList<RecordInfo> mDeviceRecordInfosOnOneDay = new ArrayList<RecordInfo>();
	/**
	 * Copy filled only when a search ends with records, so onGetDeviceRecordInfos never returns a
	 * list still being filled batch by batch.
	 */
	private ArrayList<RecordInfo> mDeviceRecordInfosOnOneDayForGet = new ArrayList<RecordInfo>();
	/**
	 * Position of the record to request in mDeviceRecordInfosOnOneDay; reset by a new search and
	 * set by a seek or by onSetDeviceRecordPlayedIndex.
	 */
	private int mDeviceRecordPlayedIndex = 0;

	private int mChannelNum;
	private DeviceEntity mDeviceEntity;

	private String mSN;

	/**
	 * Incremented before each URL request, so the first request carries 1000001 and each later one
	 * a new value.
	 */
	private int mPlayReqTag = 1000000;

	public PlaybackPaasController(final Context context,
			final PlayWindow playWindow, final IPlaybackPaasInterface intface) {

		this.mContext = context;
		this.mPlayWindow = playWindow;
		this.mPlaybackPaasInterface = intface;

	}

	/**
	 * Results arrive only through the handler built here; the first request covers the whole
	 * range, and continueSearch asks for the rest.
	 */
	public void onSearchLocalRecord(final long startTime, final long endTime,
			final String SN, final int ChannelNum) {

		mSN = SN;
		mChannelNum = ChannelNum;

		// 获取设备的用户名密码
		DeviceDao deooceDAO = DeviceDao.getInstance(mContext,
				ProviderManager.getAccountCustomProvider()
						.getUsername(3));
		// onGetRealUrl reads the user name and the encrypted password from this entity, so a
		// search must run before any URL request.
		mDeviceEntity = deooceDAO.getDeviceBySN(SN);

		mDeviceRecordInfosOnOneDay.clear();
		mDeviceRecordPlayedIndex = 0;

		// Stops a search still in progress so its batches are not appended to the list that was
		// just cleared.
		cancelHandler(mSearchDeviceRecordHandler);

		mSearchDeviceRecordHandler = new QueryInBatchHandler<RecordInfo>() {

			@Override
			public void update(final List<RecordInfo> datas) {
				LogHelper.d("blue", "update list size = " + datas.size(), null);
				// Batches are appended in arrival order, and continueSearch asks for each next
				// batch only after the end of the previous one.
				mDeviceRecordInfosOnOneDay.addAll(datas);
			}

			@Override
			public void searchEnd(final int errorCode) {

				LogHelper.d("blue", "searchEnd errorCode = " + errorCode, null);

				// These listed codes are reported as (0, -1, -1) with nothing played; any other
				// code goes on to the record check.
				if ((11 == errorCode) || (12 == errorCode)
						|| (13 == errorCode) || (7 == errorCode)) {
					mPlaybackPaasInterface.onPlayerResultByPaas(0, -1, -1);
				} else {
					if (mDeviceRecordInfosOnOneDay.size() <= 0) {
						// A search that ended without records is reported as (0, -1, -2).
						mPlaybackPaasInterface.onPlayerResultByPaas(0, -1, -2);
					} else {
						mDeviceRecordInfosOnOneDayForGet.clear();
						mDeviceRecordInfosOnOneDayForGet
								.addAll(mDeviceRecordInfosOnOneDay);

						/****************** ok，可以播放了！**********************/
						onGetDevRecordUrl();
						// Runs after the copy because it reads the first entry of the copied list.
						setStartZeroDate();
					}
				}

			}

			@Override
			public void continueSearch(final List<RecordInfo> datas) {
				RecReqParams params = new RecReqParams();
				params.setDeviceSn(SN);
				params.setChannelNum(ChannelNum);
				// The next batch starts 1000 ms after the last record's end, e.g. a batch ending
				// at 36000000 resumes at 36001000, so that record is not fetched again.
				params.setStartTime(datas.get(datas.size() - 1).getEndTime()
						+ 1000);
				params.setEndTime(endTime);
				params.setRecordEventType(RecordInfo.RecordEventType.All.getDescription());
				ProviderManager.getRecordProvider().getDeviceRecords(params,
						mSearchDeviceRecordHandler);
			}

			@Override
			public int maxItemCount() {
				// Batch size comes from the record provider.
				return ProviderManager.getRecordProvider()
						.getDeviceRecordReqCount();
			}
		};

		RecReqParams params = new RecReqParams();
		params.setDeviceSn(SN);
		params.setChannelNum(ChannelNum);
		params.setStartTime(startTime);
		params.setEndTime(endTime);
		params.setRecordEventType(RecordInfo.RecordEventType.All.getDescription());
		ProviderManager.getRecordProvider().getDeviceRecords(params,
				mSearchDeviceRecordHandler);

	}

	private void onGetDevRecordUrl() {
		onGetRealUrl();
	}

	public void onGetDevRecordUrlNext() {

		LogHelper.d("blue", "paas onGetDevRecordUrlNext", null);

		// Requests the record at the current index while one remains, else reports playback
		// finished; the index is not advanced here.
		if (this.mDeviceRecordPlayedIndex < mDeviceRecordInfosOnOneDay.size()) {
			onGetRealUrl();
		} else {
			mPlaybackPaasInterface.onPaasPlayFinished(0);
		}

	}

	/**
	 * Passing true first resets window 0 to a loading state with its buttons hidden; with no
	 * argument, only the URL request is made.
	 */
	public void onGetRealUrl(final boolean... value) {
		if (null != value && value.length > 0 && value[0]) {
			mPlayWindow.getWindow(0).showPlayRander();
			mPlayWindow.getWindow(0).showWaitProgress();
			mPlayWindow.getWindow(0).hideOpenBtn();
			mPlayWindow.getWindow(0).hideReplayBtn();
			mPlayWindow.getWindow(0).hideRefreshBtn();
			mPlayWindow.getWindow(0).hideLockBtn();
		}
		// Cancels the previous URL request so an older reply cannot replace the camera that the
		// newer request sets.
		cancelHandler(mCloudPlaybackHandler);
		mCloudPlaybackHandler = new QueryUrlHandler() {

			@Override
			public void handleUrl(final String url) {
				LogHelper.d("blue", "url = " + url, null);
				// A null url and these listed strings are reported to the listener as (-1,
				// -1), and nothing is played.
				if ((url == null) || (url.equals("-2")) || (url.equals("-1"))
						|| (url.equals("12002")) || (url.equals("10003"))
						|| (url.equals("400"))) {
					if (mPlaybackPaasInterface != null) {
						mPlaybackPaasInterface.onPlayerResultByPaas(0, -1, -1);
					}
					return;
				}
				RTSPCamera camera = transferRTSPCamera(url, mSN, mChannelNum);
				if (null != mPlayWindow.getCamera(0)) {
					if (mPlayWindow.getCamera(0) instanceof RTSPCamera) {
						// keep the encryption settings of the camera currently in the window
						boolean lastEncrypt = ((RTSPCamera) mPlayWindow
								.getCamera(0)).isEncrypt();
						String lastPsk = ((RTSPCamera) mPlayWindow.getCamera(0))
								.getPsk();
						camera.setEncrypt(lastEncrypt);
						camera.setPsk(lastPsk);
					}
				}

				// Replaces the camera window 0 holds and starts playback asynchronously.
				mPlayWindow.addCamera(0, camera);
				mPlayWindow.playAsync(0);
			}

		};

		// The index must lie within the record list, or get throws IndexOutOfBoundsException.
		RecordInfo recordInfo = mDeviceRecordInfosOnOneDay
				.get(mDeviceRecordPlayedIndex);
		mPlayReqTag++;

		// 获取设备密码
		String PassWord = Easy4IpComponentApi.instance().AesDecrypt256(
				ProviderManager.getAccountProvider().getLoginPassword(),
				mDeviceEntity.getPassWord());

		PlayWindowUtils.getDevRecordExUrl(recordInfo.getDeviceSnCode(),
				recordInfo.getFileName(), mDeviceEntity.getUserName(),
				PassWord, true, mPlayReqTag, false,
				System.currentTimeMillis(), mCloudPlaybackHandler);

	}

	/**
	 * SecondTime is in seconds and is scaled to ms to compare with record times. Before the first
	 * record it picks index 0; after the last record's end it returns -1 and requests nothing.
	 * Inside a record it picks that record; in a gap between records i and i+1 it picks i+1, e.g.
	 * with records 10:00–10:05 and 10:10–10:20, a seek to 10:07 picks the second. It then requests
	 * that record and returns 1. Needs a non-empty list.
	 */
	public int onSeekGetDevRecordUrlNext(final long SecondTime) {

		if (SecondTime * 1000 < mDeviceRecordInfosOnOneDay.get(0)
				.getStartTime()) {
			mDeviceRecordPlayedIndex = 0;
		} else if (SecondTime * 1000 > mDeviceRecordInfosOnOneDay.get(
				mDeviceRecordInfosOnOneDay.size() - 1).getEndTime()) {
			return -1;
		} else {
			for (int i = 0; i < mDeviceRecordInfosOnOneDay.size(); i++) {
				if (SecondTime * 1000 >= mDeviceRecordInfosOnOneDay.get(i)
						.getStartTime()
						&& SecondTime * 1000 <= mDeviceRecordInfosOnOneDay
								.get(i).getEndTime()) {
					mDeviceRecordPlayedIndex = i;
					break;
				}
				if (i < mDeviceRecordInfosOnOneDay.size() - 1) {
					RecordInfo RecordInfo = mDeviceRecordInfosOnOneDay
							.get(i + 1);
					if (SecondTime * 1000 > mDeviceRecordInfosOnOneDay.get(i)
							.getEndTime()
							&& SecondTime * 1000 < RecordInfo.getStartTime()) {
						mDeviceRecordPlayedIndex = i + 1;
						break;
					}
				}
			}
		}

		onGetDevRecordUrlNext();

		return 1;
	}

	private RTSPCamera transferRTSPCamera(final String url, final String sn,
			final int channelNum) {

		DeviceDao deooceDAO = DeviceDao.getInstance(mContext,
				ProviderManager.getAccountCustomProvider()
						.getUsername(3));
		DeviceEntity device = deooceDAO.getDeviceBySN(sn);

		// Key comes from the serial by default; a non-empty cloud password replaces it.
		String playPsk = MD5Helper.encryptPsk(sn);
		if ((device.getCloudFreePwd() != null)
				&& (!"".equals(device.getCloudFreePwd()))) {
			playPsk = MD5Helper.encryptPsk(device.getCloudFreePwd());
		}

		LogHelper.d("blue",
				"encryptMode: " + device.getEncryptMode(), null);
		LogHelper.d("blue", "CloudFreePwd set: " + (device.getCloudFreePwd() != null),
				null);

		RTSPCamera camera = new RTSPCamera();
		camera.setRtspURL(url);
		// Encryption is on by default; handleUrl copies the encryption flag and psk of the
		// window's current RTSP camera over these.
		camera.setEncrypt(true);
		camera.setPsk(playPsk);
		camera.setSn(sn);
		camera.setChannelNum(channelNum);
		return camera;
	}

	private void cancelHandler(final LCBusinessHandler handler) {
		if (null != handler) {
			handler.cancle();
		}
	}

	/**
	 * Also nulls both handlers, unlike the private overload, so a later cancel does nothing.
	 */
	public void cancelHandler() {
		if (null != mSearchDeviceRecordHandler) {
			mSearchDeviceRecordHandler.cancle();
			mSearchDeviceRecordHandler = null;
		}
		if (null != mCloudPlaybackHandler) {
			mCloudPlaybackHandler.cancle();
			mCloudPlaybackHandler = null;
		}
	}

	public ArrayList<RecordInfo> onGetDeviceRecordInfos() {
		return mDeviceRecordInfosOnOneDayForGet;
	}

	public int onGetDeviceRecordPlayedIndex() {
		return mDeviceRecordPlayedIndex;
	}

	public void onSetDeviceRecordPlayedIndex(final int DeviceRecordPlayedIndex) {
		this.mDeviceRecordPlayedIndex = DeviceRecordPlayedIndex;
	}

	public Date getStartZeroDate() {
		return mStartZeroDate;
	}

	/**
	 * Truncates the first copied record's start to midnight in local time via the deprecated Date
	 * fields, e.g. a record starting at 14:30 gives 00:00:00 of that day. Needs a non-empty copied
	 * list.
	 */
	@SuppressWarnings("deprecation")
	public void setStartZeroDate() {
		long startTime = mDeviceRecordInfosOnOneDayForGet.get(0)
				.getStartTime();
		Date tmpDate = new Date(startTime);
		mStartZeroDate = new Date(tmpDate.getYear(), tmpDate.getMonth(),
				tmpDate.getDate(), 0, 0, 0);
	}
}
