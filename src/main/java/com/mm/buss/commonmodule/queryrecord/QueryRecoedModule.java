/*
 * Lazily created singleton that starts a QueryRecordFileTask for a playback window and relays its
 * result to one registered callback. Only one callback is held, so setCallback replaces any
 * earlier one, and the callback present when a task reports back is the one that receives the
 * result.
 */
package com.mm.buss.commonmodule.queryrecord;

import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;

import java.util.List;

public class QueryRecoedModule implements QueryRecordFileTask.OnQueryRecordResultListener {
	private static QueryRecoedModule mModule;

	private QueryRecoedModule() {
	}

	public static QueryRecoedModule instance() {
		if (mModule == null) {
			mModule = new QueryRecoedModule();
		}
		return mModule;
	}

	private QueryRecordCallback mCallback;

	public void setCallback(QueryRecordCallback callback) {
		this.mCallback = callback;
	}

	public void queryRecord(int windowIndex, Device loginDevice, Channel channel, NET_TIME startTime, NET_TIME endTime) {
		QueryRecordFileTask task = new QueryRecordFileTask(windowIndex, loginDevice, channel, startTime, endTime, this);
		task.execute();
	}

	@Override
	public void onQueryRecordResult(int result, int windowIndex, Device loginDevice, int channelID, int channelNum, List<NET_RECORDFILE_INFO> recorsFiles, int playbackType) {
		if (mCallback != null) {
			mCallback.onQueryRecord(result, windowIndex, loginDevice, channelNum, recorsFiles, playbackType);
		}
	}

	public interface QueryRecordCallback {
		void onQueryRecord(int result, int windowIndex, Device loginDevice, int channelNum, List<NET_RECORDFILE_INFO> recordFiles, int playbackType);
	}
}
