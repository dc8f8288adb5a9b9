/*
 * Routes INetSDK device messages and ConfigManager image-config results to the play presenters and
 * view. The constructor registers this object as the SDK's DVR message callback, and uninit clears
 * it. invoke chooses a reaction by presenter type and command code, first resolving the event's
 * play handle to a window and dropping windows not on the current page. videoRotateControl stores
 * the requested mode and device and starts an asynchronous read of config 1302;
 * onGetNewDevConfigResult changes the fetched config by that mode and writes it back, and
 * OnSetNewDevConfigResult closes the progress dialog. GetDevConfig and SetDevConfig are static
 * synchronous helpers that move a config object through a char buffer.
 */
package com.mm.android.playmodule.dipatcher;

import android.os.Bundle;

import com.android.dahua.dhplaycomponent.camera.RTCamera.HttpRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.RTSPRTCamera;
import com.company.NetSDK.CB_fMessageCallBack;
import com.company.NetSDK.DEV_PLAY_RESULT;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_VIDEOIN_IMAGE_INFO;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.commonconfig.ConfigManager;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.base.BaseDispatcher;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.android.playmodule.manager.DMSSPlayManager;
import com.mm.android.playmodule.manager.DeviceSpecialManager;
import com.mm.android.playmodule.mvp.constract.BasePlayConstract;
import com.mm.android.playmodule.mvp.model.IBasePlayModel;
import com.mm.android.playmodule.mvp.presenter.BasePlayPresenter;
import com.mm.android.playmodule.mvp.presenter.DoorPreviewPresenter;
import com.mm.android.playmodule.mvp.presenter.PlaybackPresenter;
import com.mm.android.playmodule.mvp.presenter.PreviewPresenter;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.lang.ref.WeakReference;

public class NetSDKDispatcher<T extends BasePlayConstract.View, F extends IBasePlayModel> extends BaseDispatcher<T, F> implements CB_fMessageCallBack, ConfigManager.ConfigCallback {
    /**
     * Mode from the latest videoRotateControl call, read later by onGetNewDevConfigResult; a
     * second call before the read returns replaces the mode that gets applied.
     */
    private int mConfigType;
    private Device mConfigDevice;

    /**
     * Registers this instance as the SDK message callback; uninit removes it by passing null.
     */
    public NetSDKDispatcher(WeakReference<T> viewRef, F model, DMSSPlayManager playManager, DeviceSpecialManager specialManager, BasePlayPresenter presenter) {
        super(viewRef, model, playManager, specialManager, presenter);
        INetSDK.SetDVRMessCallBack(this);
    }

    @Override
    public boolean invoke(int lCommand, long lLoginID, Object pStuEvent, String pchDVRIP, int nDVRPort) {
        boolean dealSuccess = false;
        // Door preview presenters react only to commands 12291 and 12299 by stopping talk, with no
        // event-type or window check.
        if (mPresenter instanceof DoorPreviewPresenter) {
            if (lCommand == 12291 || lCommand == 12299) {
                ((DoorPreviewPresenter) mPresenter).stopTalk();
                dealSuccess = true;
            }
        } else {
            if (!(pStuEvent instanceof DEV_PLAY_RESULT)) {
                return dealSuccess;
            }
            long lHandle = ((DEV_PLAY_RESULT) pStuEvent).lPlayHandle;
            int windowIndex = -1;
            if (mPlayManager != null) {
                windowIndex = mPlayManager.getWinIndexByPlayHandle(lHandle);
            }
            // windowIndex stays -1 without a play manager, and a lookup result of -1 is treated
            // the same way, so the message is dropped.
            if (windowIndex == -1 || !mPresenter.isInCurPage(windowIndex)) {
                return dealSuccess;
            }
            // Only playback presenters handle 12296: result code 1 is reported as -2147483269, any
            // other code as a connect failure with a message, and the window's query task is
            // removed in both cases.
            if (lCommand == 12296) {
                if (mPresenter instanceof PlaybackPresenter) {
                    PlaybackPresenter playbackPresenter = (PlaybackPresenter) mPresenter;
                    int resultCode = ((DEV_PLAY_RESULT) pStuEvent).dwResultCode;
                    if (resultCode == 1) {
                        mView.get().notifyPlayResult(windowIndex, -2147483269);
                    } else {
                        mView.get().notifyPlayResult(windowIndex, -1, mView.get().getContextInfo().getString(R.string.common_connect_failed));
                    }
                    playbackPresenter.removeQueryTask(windowIndex);
                    dealSuccess = true;
                }
            } else if (lCommand == 12295 || lCommand == 12291 || lCommand == 12299) {
                if (mPresenter instanceof PreviewPresenter) {
                    PreviewPresenter previewPresenter = (PreviewPresenter) mPresenter;
                    if (lCommand == 12291) {
                        previewPresenter.stopTalk();
                        dealSuccess = true;
                    } else if (lCommand == 12299) {
                        previewPresenter.stopTalk();
                        mView.get().showToastInfo(R.string.preview_talk_failed, 0);
                        dealSuccess = true;
                    } else if (lCommand == 12295) {
                        WindowInfo windowInfo = PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(windowIndex));
                        // Returning false here and at the device and channel checks ends handling
                        // without notifying the view.
                        if (windowInfo == null) return false;
                        // RTSP and HTTP cameras get no result notification for 12295.
                        if (windowInfo.getWindowChannelInfo().getCameraParam() instanceof RTSPRTCamera
                                || windowInfo.getWindowChannelInfo().getCameraParam() instanceof HttpRTCamera) {
                            return dealSuccess;
                        }
                        Bundle deviceNameInfo = new Bundle();
                        Device device = PlayHelper.windowInfoToDevice(windowInfo);
                        if (device == null) return false;
                        Channel channel = PlayHelper.windowInfoToChannel(windowInfo);
                        if (channel == null) return false;
                        // Joins device and channel names with a hyphen, e.g. "Gate" and "Ch1" give
                        // "Gate-Ch1".
                        deviceNameInfo.putString("deviceInfo", device.getDeviceName() + "-" + channel.getName());
                        // Result code 1 and other codes map to different notifications; code 20
                        // sends none.
                        if (((DEV_PLAY_RESULT) pStuEvent).dwResultCode == 1) {
                            mView.get().notifyPlayResult(windowIndex, -2147483269, deviceNameInfo);
                        } else if (((DEV_PLAY_RESULT) pStuEvent).dwResultCode != 20) {
                            mView.get().notifyPlayResult(windowIndex, 1007, deviceNameInfo);
                        }
                    }
                }
            }
        }
        return dealSuccess;
    }

    /**
     * Flips, mirrors or rotates the video image of a window.
     * The current image config is read asynchronously and changed in
     * {@link #onGetNewDevConfigResult(int, int, Object)}.
     *
     * @param winIndex    index of the play window
     * @param controlMode kind of image change to apply
     */
    public void videoRotateControl(int winIndex, int controlMode) {
        // Stored before the asynchronous read because the result callback reads mConfigType
        // instead of receiving the mode.
        mConfigType = controlMode;
        // The dialog is hidden only by onGetNewDevConfigResult on failure or by
        // OnSetNewDevConfigResult after the write.
        mView.get().showProgressDialog(R.string.common_msg_wait, false);
        WindowInfo windowInfo = PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(winIndex));
        Device device = PlayHelper.windowInfoToDevice(windowInfo);
        // Kept for the write in onGetNewDevConfigResult.
        mConfigDevice = device;
        NET_VIDEOIN_IMAGE_INFO videoImage = new NET_VIDEOIN_IMAGE_INFO();
        // The callback must be set before the read starts so its result reaches
        // onGetNewDevConfigResult on this object.
        ConfigManager.instance().setCallback(this);
        ConfigManager.instance().getNewDevConfigAsync3(mView.get().getContextInfo(), device, windowInfo.getChannelNum(), 1302, videoImage);
    }

    /**
     * Reads a config synchronously: GetNewDevConfig fills an nBufferLen-char buffer with a
     * 10-second wait, then ParseData decodes it into obj; returns true only if both steps succeed.
     */
    public static boolean GetDevConfig(String ConfigCmd, Object obj, long lHandle,
                                       int nChn, int nBufferLen) {
        boolean ISSuccess = false;

        Integer nError = new Integer(0);

        int bufLen = nBufferLen;
        char[] szBuffer = new char[bufLen];

        int dwWaitTime = 10000; // 单位毫秒，表示命令执行的超时时间
        boolean bRetConfig = INetSDK.GetNewDevConfig(lHandle, ConfigCmd,
                nChn, szBuffer, szBuffer.length, nError, dwWaitTime);
        int bRetParse = 0;
        if (bRetConfig) {
            bRetParse = INetSDK.ParseData(ConfigCmd, szBuffer, obj, null) ? 1 : 0;

        }
        ISSuccess = bRetParse != 0 ? true : false;

        return ISSuccess;
    }

    /**
     * Inverse of GetDevConfig: PacketData serializes obj into the buffer and SetNewDevConfig sends
     * it with a wait of 5000; if packing fails the device is not contacted and false is returned.
     */
    public static boolean SetDevConfig(String ConfigCmd, Object obj, long lHandle, int nChn, int nBufferLen) {

        boolean ISSuccess = false;

        Integer nError = new Integer(0);
        Integer nRestart = new Integer(0);
        /*
		 * 申请空间
		 */
        int bufLen = nBufferLen;
        char[] szBuffer = new char[bufLen];
        for (int i = 0; i < bufLen; i++) {
            szBuffer[i] = 0;
        }
        int bSetPack = 0;
        bSetPack = INetSDK.PacketData(ConfigCmd, obj, szBuffer, szBuffer.length) ? 1 : 0;
        boolean bRetCfg = false;
        if (bSetPack != 0) {
            bRetCfg = INetSDK.SetNewDevConfig(lHandle, ConfigCmd, nChn, szBuffer, szBuffer.length, nError, nRestart, 5000);
            ISSuccess = bRetCfg;
        }
        return ISSuccess;
    }

    @Override
    public void uninit() {
        // Base teardown runs first, then the SDK stops holding this dispatcher as its message
        // callback.
        super.uninit();
        INetSDK.SetDVRMessCallBack(null);
    }


    @Override
    public void onGetNewDevConfigResult(int nResult, int channelNum, Object info) {
        if (nResult != 0) {
            mView.get().hideProgressDialog();
            mView.get().showToastInfo(ProviderManager.getDMSSMainProvider().getErrorStr(mView.get().getContextInfo(), nResult, ""), 0);
            return;
        }
        if (!(info instanceof NET_VIDEOIN_IMAGE_INFO)) {
            mView.get().hideProgressDialog();
            mView.get().showToastInfo(R.string.common_msg_dev_not_supported, 0);
            return;
        }
        NET_VIDEOIN_IMAGE_INFO videoImage = (NET_VIDEOIN_IMAGE_INFO) info;
        // 9 toggles mirror, 10 toggles flip, 14 toggles both, 15 resets mirror, flip and rotation;
        // any other mode writes the config back unchanged.
        switch (mConfigType) {
            case 9:
                videoImage.bMirror = videoImage.bMirror ? false : true;
                break;
            case 10:
                videoImage.bFlip = videoImage.bFlip ? false : true;
                break;
            // Case 12 moves nRotate90 from 0 to 1 and from any other value to 0; case 13 moves 0
            // to 2 and any other value to 0, so 12 then 13 gives 0, 1, 0.
            case 12:
                if (2 == videoImage.nRotate90) {
                    videoImage.nRotate90 = 0;
                } else if (0 == videoImage.nRotate90) {
                    videoImage.nRotate90 = 1;
                } else {
                    videoImage.nRotate90 = 0;
                }
                break;
            case 13:
                if (1 == videoImage.nRotate90) {
                    videoImage.nRotate90 = 0;
                } else if (0 == videoImage.nRotate90) {
                    videoImage.nRotate90 = 2;
                } else {
                    videoImage.nRotate90 = 0;
                }
                break;
            case 14:
                videoImage.bMirror = !videoImage.bMirror;
                videoImage.bFlip = videoImage.bFlip ? false : true;
                break;
            case 15:
                videoImage.bMirror = false;
                videoImage.bFlip = false;
                videoImage.nRotate90 = 0;
                break;
            default:
                break;
        }
        // The device is the one read in videoRotateControl, so the write goes to the same device
        // even if the selection changed while the read was pending.
        Device device = mConfigDevice;
        ConfigManager.instance().setCallback(this);
        ConfigManager.instance().setNewDevConfigAsync3(device, channelNum, 1302, videoImage);
    }

    @Override
    public void OnSetNewDevConfigResult(int nResult) {
        // The dialog is hidden for every result, but an error toast appears only for -2147483623;
        // other failures stay silent.
        mView.get().hideProgressDialog();
        if (nResult != 0) {
            if (nResult == -2147483623) {
                mView.get().showToastInfo(ProviderManager.getDMSSMainProvider().getErrorStr(mView.get().getContextInfo(), nResult, ""), 0);
            }
        }
    }


    @Override
    public void OnQueryNewSystemInfoResult(int nResult, int nNewRealDataParam, Object obj) {

    }
}
