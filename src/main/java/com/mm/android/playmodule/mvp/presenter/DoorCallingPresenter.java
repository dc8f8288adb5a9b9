/*
 * Handles an incoming door call. The constructor switches to calling mode and starts ringing, then
 * dispatchBundleData parses the pushed "msg" text, resolves the device and starts video after 10
 * ms unless the device is audio-only. talkAction stops ringing and audio before opening a device
 * call talk, and hungUpAction closes the page only for this call's device id.
 */
package com.mm.android.playmodule.mvp.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.mm.db.DoorDevice;
import com.mm.android.playmodule.event.PlayEvent;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.mvp.constract.DoorCallingConstract;
import com.mm.android.playmodule.mvp.model.IPreviewModel;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.Timer;

public class DoorCallingPresenter<T extends DoorCallingConstract.View, M extends IPreviewModel> extends
		DoorPreviewPresenter<T, M> implements DoorCallingConstract.Presenter {

	String mMsgKey;
	Bundle mBundle;
    DoorDevice mDevice;
    private int mDeviceID;
    private String mDeviceName;
    private DeviceEntity mDeviceEntity;
    @Override
    protected void removeWindowAction(int winIndex) {
    }

	public DoorCallingPresenter(T view) {
		super(view);
        mIsCallingMode = true;
		setPlayMode(PlayHelper.PlayMode.calling);
        mTimer = new Timer();
        mTimerTask = new Task();
		startRing();
	}

	@Override
	public void dispatchBundleData(Bundle bundle) {
        new PlayEvent(PlayEvent.SHARED_LINK_STOP).notifyEvent();
        String msg = bundle.getString("msg");
		// Without "msg" the page closes at once and nothing is played or titled.
		if (msg==null){
            mDevice = null;
            mView.get().closePage();
		} else {
            mBundle = bundle;
            String pushMsg[] = msg.split("::");
			// 推送消息以 :: 分隔，第一段为消息key，第四段为设备ID
            mMsgKey = pushMsg[0];
            // The message needs at least four segments. Ids of 1000000 and above are looked up as
            // DeviceEntity id minus 1000000 (1000007 gives 7); lower ids as DoorDevice.
            mDeviceID = Integer.valueOf(pushMsg[3]);
            if (mDeviceID >= 1000000) {
                mDeviceEntity = ((IPreviewModel) mModel).getDeviceEntitybyId(mDeviceID - 1000000);
                if (mDeviceEntity != null) {
                    mDeviceName = mDeviceEntity.getDeviceName();
                }
            } else {
                mDevice = ((IPreviewModel) mModel).getDoorDeviceById(mDeviceID);
                mDeviceName = mDevice.getDeviceName();
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mDeviceID >= 1000000) {
                        playByDeviceId(mDeviceID);
                    } else {
                        // A sound-only value of 0 means video is played; any other value leaves
                        // the window without video.
                        if (mDevice.getSoundOnly() == 0) {
                            playByDeviceId(mDeviceID);
                        } else {
                            mPlayManager.setIconMode(PlayHelper.WinState.NONE, 0, "");// 只音频
                        }
                    }
                }
            },10);
			mView.get().updateTitle(mDeviceName);
		}
	}

	@Override
	public void talkAction() {
        // Ringing and any open window audio are stopped before the device talk starts.
        stopRing();
        closeAllAudio();
        mTalkDispatcher.talkAction(PlayHelper.TalkMode.device, PlayHelper.TalkType.call, true, false);
    }

    @Override
    public Bundle getData() {
        // Creates a bundle when none was received, and adds "Position" as "5" on every call.
        if (mBundle == null) {
            mBundle = new Bundle();
        }
        mBundle.putString("Position", "5");
        return mBundle;
    }

    @Override
    public void answerMessage() {
        if (!TextUtils.isEmpty(mMsgKey)) {
            ProviderManager.getDMSSMainProvider().answerDoorMessage(mMsgKey);
        }
    }

    @Override
    public void hungUpAction(String mDeviceId) {
        // Only a hang-up for the device id of this call runs uninit and closes the page; other ids
        // are ignored, and the id string is parsed with Integer.parseInt.
        if (!TextUtils.isEmpty(mDeviceId)) {
            int id = Integer.parseInt(mDeviceId);
            if (id == mDeviceID) {
                uninit();
                mView.get().closePage();
            }

        }
    }

    @Override
    public void closeCalling() {
        mView.get().closePage();
    }

    @Override
    public boolean getPrivacyState(int deviceID) {
        // Returns false for every device id.
        return false;
    }
}
