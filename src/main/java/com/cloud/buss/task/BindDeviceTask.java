/*
 * Binds the device held in mDevice to the signed-in account through the SaaS provider and, on
 * success, rebuilds its local device and channel records before reporting a result code to the
 * listener. doInBackground decrypts the stored password with mToken and derives the RTSP user name
 * and password from the serial number. It then calls userDeviceBind and maps either the bind
 * status or the BusinessException code to a result code. Only codes 20000 and 40116 go on to the
 * detail stage, which fills in platform, type and channels, replaces the local record and sets
 * mIsUpdateDevInfo. onPostExecute reads that flag on the UI thread to re-encrypt the password and
 * start a rename, and the listener is called in every case.
 */
package com.cloud.buss.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cloud.utils.CommonHelper;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceBindResult;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.mobilecommon.utils.MD5Utility;
import com.mm.android.mobilecommon.utils.StringUtils;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BindDeviceTask extends AsyncTask<String, Integer, Integer> {
	private DeviceAddInfo mAddDeviceInfo;
	private DeviceEntity mDevice;
	private OnBindDeviceResultListener mListener;
	/**
	 * Must hold at least two entries, because index 0 and index 1 are each turned into a string
	 * and sent with the bind request.
	 */
	private double[] mGpsInfo;// 最新的定位信息
	private String mDeviceCode;
	/**
	 * Set only after the local device record has been written in doInBackground; onPostExecute
	 * re-encrypts the password and renames the device only when this is true.
	 */
	private boolean mIsUpdateDevInfo;
	private String mToken;
	private String mLoginUserName;
	private Context mContext;

	/**
	 * Passed as the timeout argument to both provider calls in doInBackground.
	 */
	public static final int DEFAULT_TIMEOUT = 10000;

	public interface OnBindDeviceResultListener {
		void onBindDeviceResult(int resultCode);
	}

	public BindDeviceTask(DeviceAddInfo addDeviceInfo, double[] gpsInfo,
			OnBindDeviceResultListener mListener, String deviceCode,
			DeviceEntity device, String token, String loginUserName,Context context) {
		this.mAddDeviceInfo = addDeviceInfo;
		this.mGpsInfo = gpsInfo;
		this.mListener = mListener;
		mDevice = device;
		this.mDeviceCode = deviceCode;
		this.mToken = token;
		this.mLoginUserName = loginUserName;
		mContext = context;
	}

	@Override
	protected Integer doInBackground(String... params) {
		if (mDeviceCode != null && mDeviceCode.length() != 0) {
			try {
				MD5Utility.getMD5(mDeviceCode).toLowerCase();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
		// 设备密码
		String encrypt256Pwd = mDevice.getPassWord();
		LogHelper.d("blue", "encrypt256Pwd=" + encrypt256Pwd, null);
		// Decrypts the stored password with the session token; the plain result is used below to
		// derive the password sent with the bind request.
		String devicePwd = Easy4IpComponentApi.instance()
				.AesDecrypt256(mToken, encrypt256Pwd);
		int res = -1;
		DeviceBindResult deviceBindResult = null;
		try {
			// The user name is not sent as plain "admin" but passed through the same serial-based
			// helper as the password.
			String userName=StringUtils.getRTSPAuthPassword("admin", mDevice.getSN());
			String password=devicePwd;
			// A null or empty decrypted password is sent as an empty string instead of being
			// passed through the helper.
			if(TextUtils.isEmpty(devicePwd)){
				password="";
			}else{
				password=StringUtils.getRTSPAuthPassword(devicePwd, mDevice.getSN());
			}
			deviceBindResult = ProviderManager.getSassProvider()
					.userDeviceBind(mDevice.getSN(), "", "", "", mGpsInfo[0] + "",
							mGpsInfo[1] + "",
							userName, password,
							"", DEFAULT_TIMEOUT);
			LogUtil.debugLog("blue", "BindDevice over deviceBindResult = "
					+ deviceBindResult);
			// A status of bindByMe maps to 40116 and bindByOther maps to 40108; any other status,
			// including null, counts as a fresh bind and maps to 20000.
			if (DeviceAddInfo.BindStatus.bindByMe.name().equals(
					deviceBindResult.getBindStatus())) {
				// 已经绑定
				res = 40116;
			} else if (DeviceAddInfo.BindStatus.bindByOther.name().equals(
					deviceBindResult.getBindStatus())) {
				// 被他人绑定
				res = 40108;
			} else {
				res = 20000;
			}
		} catch (BusinessException e) {
			LogUtil.debugLog("blue", "BindDevice over deviceBindResult = "
					+ e.getMessage());
			// Translates provider error codes into the app's result codes; any unlisted code gives
			// -1, which skips the detail stage below.
			switch (e.errorCode) {
			case 3062://查无此设备
				res = 13043;
				break;
			case 3059://设备唯一码错误
				res = 13016;
				break;
			case 3063://不能绑定自己的设备
				res = 13045;
				break;
			case 3064://扫描二维码序列号无效
				res = 13046;
				break;
			default:
				res = -1;
				break;
			}
		}
		// Already bound to this account (40116) is folded into 20000, so the listener sees success
		// and the local data is still refreshed.
		if (res == 20000 || res == 40116) {
			res = 20000;
			try {
				// 获取设备主要信息
				DeviceAddInfo deviceAddInfo = ProviderManager.getSassProvider()
						.deviceDetailsInfoGetByDeviceId(mDevice.getSN(),
								DEFAULT_TIMEOUT);

				LogUtil.debugLog("blue", "userDeviceInfoToBindGet is enter "
						+ deviceAddInfo);
				String deviceType = "IPC";
				String deviceTypeSerial = "";
				int platFrom = 0;
				// Without add info the defaults stay in place: platform 0, type "IPC" and an empty
				// model string.
				if (mAddDeviceInfo != null) {
					// Access type is matched ignoring case; an unrecognised type leaves the
					// platform at 0.
					if ("P2P".equalsIgnoreCase(mAddDeviceInfo.getAccessType())) {
						platFrom = 0;
					} else if ("Easy4IP".equalsIgnoreCase(mAddDeviceInfo
							.getAccessType())) {
						platFrom = 1;
					} else if ("PaaS".equalsIgnoreCase(mAddDeviceInfo
							.getAccessType())) {
						platFrom = 2;
					}

					if (mAddDeviceInfo.getCatalog() != null
							&& !mAddDeviceInfo.getCatalog().isEmpty()) {
						deviceType = mAddDeviceInfo.getCatalog().toUpperCase();
					}
					// The model overrides the catalog, and the first match wins: a model
					// "x-Flooder" upper-cases to contain "FLOODER", so the type becomes "L26" even
					// if it also contains "SINGER".
					if (mAddDeviceInfo.getDeviceModel() != null
							&& !mAddDeviceInfo.getDeviceModel().isEmpty()) {
						if (mAddDeviceInfo.getDeviceModel().toUpperCase()
								.contains("FLOODER")) {
							deviceType = "L26";
						} else if (mAddDeviceInfo.getDeviceModel()
								.toUpperCase().contains("DINGER")) {
							deviceType = "DB11";
						} else if (mAddDeviceInfo.getDeviceModel()
								.toUpperCase().contains("SINGER")) {
							deviceType = "DS11";
						}
					}
					deviceTypeSerial = mAddDeviceInfo.getDeviceModel();
				}
				mDevice.setDevPlatform(platFrom);
				mDevice.setIsOnline("true");
				// 设备类型
				mDevice.setDeviceType(CommonHelper.getDevTypeCodeBySerial(
						deviceType, deviceTypeSerial));

				ChannelDao channelDao = ChannelDao.getInstance(mContext,
						mLoginUserName);
				try {
					// Builds one name per channel from the OEM default name and a two-digit number
					// starting at 01; with three channels that gives "<name> 01", "<name> 02" and
					// "<name> 03". Locale.US keeps the digits ASCII.
					List<ChannelEntity> channels = updateAibility(
							deviceAddInfo, platFrom);
					ArrayList<String> channelNames = new ArrayList<String>();
					if (channels != null && channels.size() > 0) {
						LogHelper.i("blue",
								"channels =" + channels.size(), null);
						mDevice.setChannelCount(channels.size());
						for (int i = 0; i < channels.size(); i++) {
							channelNames.add(String.format(Locale.US, "%s %02d",
									OEMMoudle.instance()
											.getDefaultChnName(), i + 1));
						}
					} else {
						LogHelper.i("blue", "channels null or 0", null);
						mDevice.setChannelCount(1);
						channelNames.add(String.format(Locale.US, "%s %02d",
								OEMMoudle.instance().getDefaultChnName(), 1));
					}
					mDevice.setChannelNames(channelNames);
					channelDao.updateChannelNames(mDevice.getSN(), channelNames
							.toArray(new String[channelNames.size()]));
				} catch (Exception e) {
					e.printStackTrace();
					LogHelper.i("blue", "channels Exception", null);
					ArrayList<String> channelNames = new ArrayList<String>();
					channelNames.add(String.format(Locale.US, "%s %02d",
							OEMMoudle.instance().getDefaultChnName(), 1));
					mDevice.setChannelCount(1);
					mDevice.setChannelNames(channelNames);
					channelDao.updateChannelNames(mDevice.getSN(), channelNames
							.toArray(new String[channelNames.size()]));
				}

				// 新增至本地
				DeviceDao deviceDao = DeviceDao.getInstance(mContext,
						mLoginUserName);
				// Any record with the same serial is removed before adding, so a rebind replaces
				// the old entry instead of adding a second one.
				DeviceEntity existDevice = deviceDao.getDeviceBySN(mDevice
						.getSN());
				if (existDevice != null) {
					deviceDao.deleteById(existDevice.getId());
				}
				// Serial, user name and port are captured before add and set back afterwards, so
				// the in-memory entity keeps these values whatever add does to it.
				String realSN=mDevice.getSN();
				String realUserName=mDevice.getUserName();
				String realPort=mDevice.getPort();
				deviceDao.add(mDevice);

				mDevice.setSN(realSN);
				mDevice.setUserName(realUserName);
				mDevice.setPort(realPort);

				mIsUpdateDevInfo = true;
			} catch (BusinessException e) {
			}
		}
		return res;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// The password change happens after the record was saved in doInBackground, so only the
		// in-memory entity gets the value re-encrypted with AesEncrypt.
		if (mIsUpdateDevInfo) {
			// 设备密码
			String encrypt256Pwd = mDevice.getPassWord();
			String devicePwd = Easy4IpComponentApi.instance()
					.AesDecrypt256(mToken, encrypt256Pwd);
			String encrypt128Pwd = Easy4IpComponentApi.instance()
					.AesEncrypt(mToken, devicePwd);
			mDevice.setPassWord(encrypt128Pwd);

			// 设置别名
			SetDevNameTask setDevName = new SetDevNameTask(mDevice.getSN(),
					mDevice.getDeviceName(), null);
			setDevName.execute("");
		}
		if (mListener != null) {
			mListener.onBindDeviceResult(result);
		}
	}

	/**
	 * Sets the device ability from the details and builds the channel list; it returns null when
	 * the details are null, and the caller then treats the device as having one channel.
	 */
	private List<ChannelEntity> updateAibility(DeviceAddInfo deviceAddInfo,
			int platFrom) {
		if (deviceAddInfo == null) {
			return null;
		}
		mDevice.setAbility(deviceAddInfo.getAbility());
		List<ChannelEntity> channels = new ArrayList<ChannelEntity>();
		// 新协议
		if (platFrom >= 2) {
			if ((deviceAddInfo.channels != null)
					&& (deviceAddInfo.channels.size() > 0)) {
				for (int i = 0; i < deviceAddInfo.channels.size(); i++) {
					ChannelEntity channelInfo = new ChannelEntity();
					channelInfo.setDeviceSN(mDevice.getSN());
					channelInfo.setNum(deviceAddInfo.channels.get(i).channelId);
					// 新协议通道
					channelInfo.setAbility(deviceAddInfo.channels.get(i).ability);
					channels.add(channelInfo);
				}
			}
		} else {
			// 旧协议
			if (TextUtils.isEmpty(mDevice.getAbility())) {
				// Older platforms with no reported ability get "PTZ,AudioTalk" as a default.
				mDevice.setAbility("PTZ,AudioTalk");
			}
			if ((deviceAddInfo.channels != null)
					&& (deviceAddInfo.channels.size() > 0)) {
				for (int i = 0; i < deviceAddInfo.channels.size(); i++) {
					ChannelEntity channelInfo = new ChannelEntity();
					channelInfo.setDeviceSN(mDevice.getSN());
					channelInfo.setNum(deviceAddInfo.channels.get(i).channelId);
					// 旧协议通道
					channelInfo.setAbility(deviceAddInfo.channels.get(i).ability);
					channels.add(channelInfo);
				}
			} else {
				// Without server channels, this creates as many channels as the entity already
				// counts, numbered from 0, each with the default ability; a count of 0 yields an
				// empty list.
				for (int l = 0; l < mDevice.getChannelCount(); l++) {
					ChannelEntity channelInfo = new ChannelEntity();
					channelInfo.setDeviceSN(mDevice.getSN());
					channelInfo.setNum(l);
					channelInfo.setAbility("PTZ,AudioTalk");
					channels.add(channelInfo);
				}
			}
		}
		return channels;
	}
}
