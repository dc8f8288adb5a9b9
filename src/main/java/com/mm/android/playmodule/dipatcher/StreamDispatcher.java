/*
 * Switches a play window between the main (HD) and sub (SD) video stream and reports which one is
 * active. streamChangeAction checks the selected window and its recording state, then
 * streamChanged writes the new type into the window's camera (RTSP, HTTP or direct), stores it
 * through the model and re-adds the camera to mPlayManager, optionally stopping and restarting
 * play. getCurStreamType maps the camera's stored 0/1 back to HD_STREAM/SD_STREAM. getStreamConfig
 * resolves the window's device, from the cloud DAO or the model, before handing the stream index
 * to the view.
 */
package com.mm.android.playmodule.dipatcher;

import com.android.dahua.dhplaycomponent.camera.RTCamera.DirectRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.HttpRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.RTSPRTCamera;
import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.playmodule.base.BaseDispatcher;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.android.playmodule.manager.DMSSPlayManager;
import com.mm.android.playmodule.manager.DeviceSpecialManager;
import com.mm.android.playmodule.mvp.constract.BasePreviewConstract;
import com.mm.android.playmodule.mvp.model.IBasePlayModel;
import com.mm.android.playmodule.mvp.presenter.BasePlayPresenter;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.lang.ref.WeakReference;

public class StreamDispatcher<T extends BasePreviewConstract.View, F extends IBasePlayModel> extends BaseDispatcher<T, F> {
    /**
     * These are UI-level indexes, not the 0/1 stored in cameras; streamChanged and
     * getCurStreamType translate between the two.
     */
    public static int HD_STREAM = 2;//主码流
    public static int SD_STREAM = 3;//辅码流

    public StreamDispatcher(WeakReference<T> viewRef, F model, DMSSPlayManager stream, DeviceSpecialManager specialFunSet, BasePlayPresenter presenter) {
        super(viewRef, model, stream, specialFunSet, presenter);
    }

    public void streamChangeAction(boolean isPaas, int streamIndex) {
        int selectedIndex = mPlayManager.getSelectedWinIndex();
        // Only a non-PaaS zero window is skipped; PaaS windows always go on to the recording
        // check.
        if (!(!isPaas && PlayHelper.isZeroWindow(mPlayManager.getWindowChannelInfo(selectedIndex)))) {
            //先判断当前是不是在录像
            if (mPlayManager.isRecording(selectedIndex)) {
                // While recording, the view gets the window and requested stream for a tip dialog
                // instead of switching here.
                mView.get().showRecordingTipDialog(selectedIndex, streamIndex);
            } else {
                streamChanged(selectedIndex, streamIndex, true);
            }
        }
    }

    /**
     * 相机中保存的码流类型：0 主码流，1 辅码流
     */
    public void streamChanged(int windowIndex, int streamIndex, boolean needOriginRestart) {
        boolean isNeedChange = false;
        Camera camera;
        WindowInfo windowInfo = PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(windowIndex));
        camera = windowInfo.getWindowChannelInfo().getCameraParam();
        // Any index other than SD_STREAM maps to 0, so HD_STREAM 2 gives 0 and SD_STREAM 3 gives
        // 1.
        int stream = streamIndex == SD_STREAM ? 1 : 0;
        if (camera instanceof RTSPRTCamera) {
            if (((RTSPRTCamera) camera).getCameraParam().getRtspExtInfo().getStreamType() != stream) {
                ((RTSPRTCamera) camera).getCameraParam().getRtspExtInfo().setStreamType(stream);
                // RTSP and HTTP cameras persist through the cloud store, direct cameras through
                // the local store; both key on the channel id parsed as an Integer.
                mModel.setStoreCloudStreamType(Integer.valueOf(windowInfo.getChannelId()), stream);
                isNeedChange = true;
            }
        } else if (camera instanceof HttpRTCamera) {
            if (((HttpRTCamera) camera).getCameraParam().getHttpExtInfo().getStreamType() != stream) {
                ((HttpRTCamera) camera).getCameraParam().getHttpExtInfo().setStreamType(stream);
                mModel.setStoreCloudStreamType(Integer.valueOf(windowInfo.getChannelId()), stream);
                isNeedChange = true;
            }
        } else {

            // Any camera that is neither RTSP nor HTTP is cast to DirectRTCamera, so another type
            // would throw ClassCastException.
            DirectRTCamera directRTCamera = (DirectRTCamera) camera;
            if (directRTCamera.getCameraParam().getStreamType() != stream) {
                directRTCamera.getCameraParam().setStreamType(stream);
                mModel.setStoreLocalStreamType(Integer.valueOf(windowInfo.getChannelId()), stream);
                isNeedChange = true;
            }
        }
        // When the stored type already matched, nothing is restarted and resetUI is not called.
        if (isNeedChange) {
            if (needOriginRestart) {
                //先stop
                mPlayManager.stopPlay(windowIndex);
            }
            //切换码流
            mPlayManager.addCamera(windowIndex, camera);

            mPlayManager.addExtandAttributeInfo(windowInfo.getExpandAttribute());
            if (needOriginRestart) {
                mPlayManager.play(windowIndex);
            }
            mView.get().resetUI();
        }
    }

    public int getCurStreamType(int selectedIndex, boolean isPaas) {
        Camera camera = mPlayManager.getWindowChannelInfo(selectedIndex).getCameraParam();
        // Both branches below overwrite this default.
        int curStreamType = SD_STREAM;
        if (isPaas) {
            int stream = 0;
            // In PaaS mode a non-RTSP camera is taken to be HTTP; otherwise it is taken to be
            // direct. Stored 1 gives SD_STREAM 3, any other value HD_STREAM 2.
            if (camera instanceof RTSPRTCamera)
                stream = ((RTSPRTCamera) camera).getCameraParam().getRtspExtInfo().getStreamType();
            else
                stream = ((HttpRTCamera) camera).getCameraParam().getHttpExtInfo().getStreamType();
            curStreamType = stream == 1 ? SD_STREAM : HD_STREAM;
        } else {
            int stream = ((DirectRTCamera) camera).getCameraParam().getStreamType();
            curStreamType = stream == 1 ? SD_STREAM : HD_STREAM;
        }
        return curStreamType;
    }

    public void getStreamConfig(int selectedIndex, boolean isPaas, int streamIndex) {
        // Does nothing until the stream is playing in the selected window.
        if (mPlayManager.isStreamPlayed(selectedIndex)) {
            WindowInfo channelGroupId = PlayHelper.getWindowInfoByWindow(mPlayManager.getWindowChannelInfo(selectedIndex));
            int channelNum = channelGroupId.getChannelNum();
            DeviceDao deviceDao;
            Device device;
            int deviceId = Integer.parseInt(channelGroupId.getDeviceId());
            // 云端设备的ID带有1000000的偏移
            if (deviceId >= 1000000) {
                deviceDao = DeviceDao.getInstance(mView.get().getContextInfo(), ProviderManager.getAccountCustomProvider().getUsername(3));
                // Cloud device ids carry the offset, so id 1000005 is looked up as cloud device 5.
                DeviceEntity cloudDSSDevice = deviceDao.getDeviceById(deviceId - 1000000);
                if (cloudDSSDevice == null) {
                    return;
                }
                // The stored device password is AES-256 decrypted with the login password before
                // being set on the converted Device.
                String passWord = Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), cloudDSSDevice.getPassWord());
                device = cloudDSSDevice.toDevice();
                device.setPassWord(passWord);
            } else {
                device = mModel.getDeviceById(deviceId);
            }
            // A missing device or negative channel number ends silently without notifying the
            // view.
            if (device == null || channelNum < 0) {
                return;
            }
            // The resolved device serves only as a check; the view receives just the requested
            // stream index.
            mView.get().streamChangeAction(streamIndex);
        }
    }
}
