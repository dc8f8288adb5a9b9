/*
 * Every public call goes to get or set, which start an anonymous BaseTask on the device. That
 * task's doTask makes the SDK calls, and its onPostExecute picks one of the four callback methods
 * from the ex flag or from whether a title was given. Reads fetch the "Encode" config, then the
 * capabilities through getCaps and toOptions, then, for the EX forms, every channel title through
 * ChannelNameModule. Writes send the config first and then the title. mCallback is read when a
 * task finishes.
 */
package com.mm.buss.cctv.encode;

import android.annotation.SuppressLint;

import com.company.NetSDK.CFG_ENCODECAP;
import com.company.NetSDK.CFG_ENCODE_INFO;
import com.company.NetSDK.CFG_STREAM_CAP;
import com.company.NetSDK.INetSDK;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;
import com.mm.android.mobilecommon.mm.commonconfig.CommonConfigServer;
import com.mm.android.mobilecommon.mm.params.EncodeCapOption;
import com.mm.android.mobilecommon.mm.params.EncodeCapabilities;
import com.mm.android.mobilecommon.mm.params.IN_GetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.IN_SetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.OUT_GetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.OUT_SetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.VideoStandar;
import com.mm.buss.cctv.chennelname.ChannelNameModule;

import java.util.ArrayList;

/**
 * Singleton that reads and writes a channel's "Encode" config with the stream capabilities in the
 * background and passes the results to the one registered callback; results that arrive with no
 * callback set are dropped.
 */
public class EncodeConfigModule {

	/**
	 * Shared by all tasks. Each setCallback replaces the previous callback.
	 */
	private EncodeCallback mCallback = null;

	public static EncodeConfigModule instance() {
		return Holder.instance;
	}

	private static class Holder {
		private static final EncodeConfigModule instance = new EncodeConfigModule();
	}

	private EncodeConfigModule() {
	}

	public void setCallback(EncodeCallback callback) {
		mCallback = callback;
	}

	public interface EncodeCallback {
		/**
		 * result is 0 or an error code. On failure, the objects hold whatever the steps before the
		 * failing one filled in.
		 */
		void onGetEncodeConfigResult(int result, CFG_ENCODE_INFO encodeInfo, EncodeCapabilities encodeCaps, VideoStandar videoStand);

		void onSetEncodeConfigResult(int result);

		/**
		 * channelNames come in channel order from channel 0.
		 */
		void onGetEncodeConfigEXResult(int result, CFG_ENCODE_INFO encodeInfo, EncodeCapabilities encodeCaps, VideoStandar videoStand, ArrayList<String> channelNames);

		void onSetEncodeConfigEXResult(int result);
	}

	public void getEncodeConfig(Device device, int channelNum) {
		get(device, channelNum, null, false);
	}

	/**
	 * Also gives the titles of all the device's channels.
	 */
	public void getEncodeConfigEX(Device device, int channelNum) {
		get(device, channelNum, null, true);
	}

	/**
	 * Reports the capabilities for an edited config through onGetEncodeConfigResult, with that
	 * config; nothing is read or written.
	 */
	public void getEncodeCaps(Device device, int channelNum, CFG_ENCODE_INFO encodeInfo) {
		get(device, channelNum, encodeInfo, false);
	}

	public void setEncodeConfig(Device device, int channelNum, CFG_ENCODE_INFO encodeInfo) {
		set(device, channelNum, encodeInfo, null);
	}

	/**
	 * Also writes the channel's title, after the config.
	 */
	public void setEncodeConfigEX(Device device, int channelNum, CFG_ENCODE_INFO encodeInfo, String channelName) {
		set(device, channelNum, encodeInfo, channelName);
	}

	/**
	 * A non-null edited skips the config read and reuses that object. ex adds the titles.
	 */
	private void get(final Device device, final int channelNum, final CFG_ENCODE_INFO edited, final boolean ex) {
		new BaseTask() {
			// These fields are created with the task, so onPostExecute hands on the same objects
			// that doTask filled.
			private final CFG_ENCODE_INFO mInfo = edited != null ? edited : new CFG_ENCODE_INFO();
			private final EncodeCapabilities mCaps = new EncodeCapabilities();
			private final VideoStandar mStandard = new VideoStandar();
			private final ArrayList<String> mNames = new ArrayList<>();

			{
				mLoginDevice = device;
			}

			@Override
			protected Integer doTask(LoginHandle loginHandle, String... params) {
				// Skipping the read keeps the caller's edits in mInfo instead of overwriting them
				// with the device's stored config.
				if (edited == null) {
					IN_GetNewDevConfig in = new IN_GetNewDevConfig();
					in.nChannelID = channelNum;
					in.nStrCommand = "Encode";
					OUT_GetNewDevConfig out = new OUT_GetNewDevConfig();
					out.outData = mInfo;
					if (!CommonConfigServer.instance().getNewDevConfig(loginHandle.handle, in, out)) {
						return out.nErrorCode;
					}
				}
				int ret = getCaps(loginHandle.handle, channelNum, mCaps, mStandard);
				// A caps failure skips the titles and returns its own code. If the title read
				// fails, its error is returned, with the titles read before it left in mNames.
				if (ret == 0 && ex) {
					ret = ChannelNameModule.instance().getChannelNames(loginHandle, -1, mNames);
				}
				return ret;
			}

			@Override
			protected void onPostExecute(Integer result) {
				// With no callback, the result and the filled objects are dropped.
				if (mCallback == null) {
					return;
				}
				if (ex) {
					mCallback.onGetEncodeConfigEXResult(result, mInfo, mCaps, mStandard, mNames);
				} else {
					mCallback.onGetEncodeConfigResult(result, mInfo, mCaps, mStandard);
				}
			}
		}.execute();
	}

	/**
	 * A null channelName picks the plain result callback. Any non-null name, even an empty one,
	 * writes a title and picks the EX callback.
	 */
	private void set(final Device device, final int channelNum, final CFG_ENCODE_INFO encodeInfo, final String channelName) {
		new BaseTask() {
			{
				mLoginDevice = device;
			}

			@Override
			protected Integer doTask(LoginHandle loginHandle, String... params) {
				IN_SetNewDevConfig in = new IN_SetNewDevConfig();
				in.nChannelID = channelNum;
				in.nCommand = "Encode";
				in.nCommandObject = encodeInfo;
				OUT_SetNewDevConfig out = new OUT_SetNewDevConfig();
				// Returning here means the title is written only after the device has accepted the
				// config.
				if (!CommonConfigServer.instance().setNewDevConfig(loginHandle.handle, in, out)) {
					return out.nErrorCode;
				}
				// A non-zero code here means the config was written but the title was not.
				return channelName == null ? 0 : ChannelNameModule.instance().setChannelName(loginHandle.handle, channelNum, channelName);
			}

			@Override
			protected void onPostExecute(Integer result) {
				if (mCallback == null) {
					return;
				}
				if (channelName == null) {
					mCallback.onSetEncodeConfigResult(result);
				} else {
					mCallback.onSetEncodeConfigEXResult(result);
				}
			}
		}.execute();
	}

	/**
	 * Fills caps and standard from the device's "encode.getConfigCaps" answer; returns 0 or the
	 * error code.
	 */
	@SuppressLint("UseValueOf")
	private int getCaps(long loginHandle, int channelNum, EncodeCapabilities caps, VideoStandar standard) {
		// The query writes its answer text into this buffer of 30 * 1024 chars, and ParseData then
		// turns that text into encodeCap.
		char[] buffer = new char[30 * 1024];
		CFG_ENCODECAP encodeCap = new CFG_ENCODECAP();
		// Either failure returns the SDK's last error. The || skips parsing when the query already
		// failed.
		if (!INetSDK.QueryNewSystemInfo(loginHandle, "encode.getConfigCaps", channelNum, buffer, new Integer(0), 5000)
				|| !INetSDK.ParseData("encode.getConfigCaps", buffer, encodeCap, null)) {
			return INetSDK.GetLastError();
		}
		standard.videoStandar = encodeCap.nVideoStandard;
		caps.mainFormat = toOptions(encodeCap.stuMainFormatCaps);
		caps.extraFormat = toOptions(encodeCap.stuExtraFormatCaps);
		return 0;
	}

	/**
	 * H.264 is offered as its profiles when the device names any.
	 */
	private EncodeCapOption[] toOptions(CFG_STREAM_CAP[] streamCaps) {
		// Builds one option per stream capability, in the same order.
		EncodeCapOption[] options = new EncodeCapOption[streamCaps.length];
		for (int i = 0; i < streamCaps.length; i++) {
			CFG_STREAM_CAP cap = streamCaps[i];
			EncodeCapOption option = new EncodeCapOption();
			option.BitRateMin = cap.nBitRateMin;
			option.BitRateMax = cap.nBitRateMax;
			option.FPSMax = cap.nFPSMax;
			ArrayList<String> types = new ArrayList<>();
			for (int c = 0; cap.emCompression != null && c < cap.emCompression.length; c++) {
				// For example, emCompression {7, 8} with emProfile {1, 4} gives "H.264B",
				// "H.264H", "H.265". With no profiles, it gives "H.264", "H.265".
				if (cap.emCompression[c] == 7 && cap.emProfile != null && cap.emProfile.length > 0) {
					for (int profile : cap.emProfile) {
						types.add(LocalConfigCapUtil.MODEPROFILE[profile - 1]);
					}
				} else {
					types.add(LocalConfigCapUtil.ECNAME[cap.emCompression[c]]);
				}
			}
			option.VideoCompressionTypes = types;
			ArrayList<String> sizes = new ArrayList<>();
			// Widths and heights are paired by index. For example, 1280 by 720 gives "720P", and
			// 1000 by 500 gives "1000*500".
			for (int s = 0; cap.nWidth != null && s < cap.nWidth.length; s++) {
				sizes.add(ResolutionTransform.getImageSizeStr(cap.nWidth[s], cap.nHeight[s]));
			}
			option.VideoResolutionTypes = sizes;
			options[i] = option;
		}
		return options;
	}
}
