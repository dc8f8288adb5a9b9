/*
 * Plays one cloud recording in window 0 from the RecordInfo passed in the bundle. The password
 * comes from the device serial code or, for encrypted records, the device's cloud-free password
 * when it is set. Play starts after DELAY_TIME through startPlay, which can be called again with a
 * password the user types in. pwdErrorAction asks for that password by raising a play event.
 */
package com.mm.android.playmodule.mvp.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.playmodule.event.PlayEvent;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.PlayParams;
import com.mm.android.playmodule.mvp.constract.CloudPlaybackConstract;
import com.mm.android.playmodule.mvp.model.IPlaybackModle;
import com.mm.android.playmodule.mvp.model.PlaybackModel;
import com.mm.android.unifiedapimodule.ProviderManager;

public class CloudPlaybackPresenter<T extends CloudPlaybackConstract.View, M extends IPlaybackModle> extends
		BasePlaybackPresenter<T, M> implements CloudPlaybackConstract.Presenter {

	RecordInfo mRecordInfo;
	long mBeingTime;
	String mRecordPwd;
	boolean mHasInputPwd = false;

	public CloudPlaybackPresenter(T view) {
		super(view);
		setPlayMode(PlayHelper.PlayMode.cloud_playback);
		// Replaces whatever model the superclass set with a PlaybackModel.
		mModel = (M) new PlaybackModel();
	}

	@Override
	public void dispatchBundleData(Bundle bundle) {
		super.dispatchBundleData(bundle);
		if (bundle != null) {
			mRecordInfo = (RecordInfo) bundle.getSerializable("record_param");
			// The bundle must carry "record_param", since it is dereferenced at once; the serial
			// code is the default password.
			mRecordPwd = mRecordInfo.getDeviceSnCode();
			// 云存储透传
			if (mRecordInfo.getEncryptMode() != 0) {
				DeviceEntity deviceEntity = ((IPlaybackModle) mModel).getDeviceEntity(mRecordInfo.getDeviceSnCode());
				if (!TextUtils.isEmpty(deviceEntity.getCloudFreePwd()))
					mRecordPwd = deviceEntity.getCloudFreePwd();
			}
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					startPlay("");
				}
			}, DELAY_TIME);
		}
	}

	@Override
	public void playAction() {
		int winIndex = mPlayManager.getSelectedWinIndex();
		if (hasCamera(winIndex)) {
			super.playAction();
		}
	}

	@Override
	protected void removeWindowAction(int winIndex) {
	}

	@Override
	public void startPlay(String pwd) {
		// A non-empty pwd overrides the stored one and sets mHasInputPwd, which pwdErrorAction
		// later sends as "hasInputPwd". Play is skipped without a login password, yet the begin
		// time and control bar are still updated.
		String realPwd = mRecordPwd;
		if (!TextUtils.isEmpty(pwd)) {
			realPwd = pwd;
			mHasInputPwd = true;
		}
		String token = ProviderManager.getAccountProvider().getLoginPassword();
		if (!TextUtils.isEmpty(token)) {
			PlayParams playParams = PlayHelper.getCloudPlayParams(mRecordInfo, realPwd, 1);
			play(0, playParams);
		}
		// getBeginTime returns the record start divided by 1000, while the view receives the raw
		// start and end values.
		mBeingTime = mRecordInfo.getStartTime() / 1000;
		mView.get().updateControlBar(mRecordInfo.getStartTime(), mRecordInfo.getEndTime());
	}

	@Override
	public long getBeginTime() {
		return mBeingTime;
	}

	@Override
	public void pwdErrorAction(int winIndex) {
		// 通知外部显示云录像密码对话框
		Bundle bundle = new Bundle();
		bundle.putString("devSN", mRecordInfo.getDeviceSnCode());
		bundle.putBoolean("hasInputPwd", mHasInputPwd);
		bundle.putBoolean("needDeleteForgetPwd", false);
		bundle.putInt("integer_param", winIndex);
		PlayHelper.notifyPlayEvent(PlayEvent.SHOW_CLOUD_PWD_DIALOG_ACTION, bundle);
	}

}
