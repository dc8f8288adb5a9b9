/*
 * Reads and changes which stream, main or sub, a device uses for preview and for playback.
 * handleDeviceStreamType decodes the stored type codes into a label for the view and an index of 0
 * for main or 1 for sub. The set methods take such an index, encode it back, persist it, and
 * broadcast a DMSS common event. Devices with id at or above 1000000 are stored through DeviceDao
 * and ChannelDao keyed by serial, while others go through DeviceManager and ChannelManager keyed
 * by id. The two groups use different preview codes. The device arrives through
 * dispatchIntentData, which must run before any other method here.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicemanager_base.mvp.constract.DeviceStreamConfigConstract;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.mobilecommon.utils.CommonHelper;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;

public class DeviceStreamConfigPresenter<T extends DeviceStreamConfigConstract.View> extends BasePresenter<T> implements DeviceStreamConfigConstract.Presenter {

    /**
     * Picker labels: position 0 is main and position 1 is extra, matching the index used
     * throughout.
     */
    private ArrayList<String> selectData = new ArrayList<>();
    private Device mDevice;
    /**
     * 0 means main and 1 means sub; it is set by handleDeviceStreamType or by the setter.
     */
    private int mPreviewStreamIndex;
    private int mPlaybacStreamkIndex;

    public DeviceStreamConfigPresenter(T view, Context context) {
        super(view);
        selectData.add(context.getString(R.string.dev_stream_main));
        selectData.add(context.getString(R.string.dev_stream_extra));
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        if(intent != null){
            mDevice = (Device) intent.getSerializableExtra("device");
        }
    }

    /**
     * Decodes the stored codes into view labels and cached indexes. It dereferences mDevice at
     * once, so dispatchIntentData must have delivered a device.
     */
    @Override
    public void handleDeviceStreamType() {
        // Cloud devices (id >= 1000000) use different preview stream codes than local ones
        if (mDevice.getId()>=1000000) {
            int previewType;
            // With a single channel, the preview code comes from channel 0's record instead of the
            // device. If no record exists it falls back to 3, which is not 2 and so shows as sub.
            if(mDevice.getCloudDevice().getChannelCount() == 1){
                ChannelDao channelDao = ChannelDao.getInstance(ProviderManager.getAppProvider().getAppContext(),ProviderManager.getAccountCustomProvider().getUsername(3));
                ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(mDevice.getCloudDevice().getSN(), 0);
                if (channelEntity != null){
                    previewType=channelEntity.getPreviewStream();
                }else{
                    previewType=3;
                }
            } else {
                previewType=mDevice.getCloudDevice().getPreviewType();
            }
            // Cloud preview decoding: code 2 is main and any other code, such as 3, is sub.
            mView.get().updatePreviewStreamType(previewType ==2 ? "main" : "sub");
            mPreviewStreamIndex = previewType ==2 ? 0 : 1;

            // Playback uses one scheme for both groups: 1 is main and anything else is sub.
            int playbackType = mDevice.getPlaybackType();
            mView.get().updatePlaybackStreamType(playbackType == 1 ? "main" : "sub");
            mPlaybacStreamkIndex = playbackType == 1 ? 0 : 1;
        } else {
            int previewType;
            // Local single-channel devices read channel 0 by device id. A missing channel falls
            // back to 1, which decodes as sub.
            if(mDevice.getChannelCount()==1){
                Channel channel = ChannelManager.instance().getChannelByDIDAndNum(mDevice.getId(), 0);
                if (channel != null){
                    previewType=channel.getPreviewStream();
                }else{
                    previewType=1;
                }
            } else {
                previewType=mDevice.getPreviewType();
            }
            // Local preview decoding: code 0 is main and any other code is sub.
            mView.get().updatePreviewStreamType(previewType ==0 ? "main" : "sub");
            mPreviewStreamIndex = previewType ==0 ? 0 : 1;

            int playbackType = mDevice.getPlaybackType();
            mView.get().updatePlaybackStreamType(playbackType == 1 ? "main" : "sub");
            mPlaybacStreamkIndex = playbackType == 1 ? 0 : 1;
        }
    }

    @Override
    public ArrayList<String> getSelectData() {
        return selectData;
    }

    @Override
    public int getCurrentPreviewStreamIndex() {
        return mPreviewStreamIndex;
    }

    @Override
    public int getCurrentPlaybackStreamIndex() {
        return mPlaybacStreamkIndex;
    }

    /**
     * The view is updated before anything is persisted. Index 0 is main and any other value is
     * stored as sub.
     */
    @Override
    public void setCurrentPreviewStreamIndex(int index) {
        mPreviewStreamIndex = index;
        mView.get().updatePreviewStreamType(index == 0 ? "main" : "sub");
        Bundle bundle = new Bundle();
        if(mDevice.getId() >= 1000000){
            DeviceDao deviceDao = DeviceDao.getInstance(ProviderManager.getAppProvider().getAppContext(),ProviderManager.getAccountCustomProvider().getUsername(3));
            // Cloud devices are looked up by serial, which this code takes from the device's
            // getIp(). A record for it must exist, since the result is used directly.
            DeviceEntity deviceEntity = deviceDao.getDeviceBySN(mDevice.getIp());
            // Index 0 becomes code 2 and any other index becomes code 3. Every channel of the
            // device gets the same code below.
            deviceEntity.setPreviewType(index ==0 ? 2 : 3);
            deviceDao.updateDevice(deviceEntity);

            bundle.putInt("devPreviewType",deviceEntity.getPreviewType());
            bundle.putInt("devPlaybackType",deviceEntity.getPlaybackType());

            ChannelDao channelDao = ChannelDao.getInstance(ProviderManager.getAppProvider().getAppContext(),ProviderManager.getAccountCustomProvider().getUsername(3));
            channelDao.updateChannelsStreamType(mDevice.getIp(), index ==0 ? 2 : 3);
        } else {
            // Local codes: index 0 becomes 0 and any other index becomes 1, applied to the device
            // and then to all of its channels.
            mDevice.setPreviewType(index == 0 ? 0 : 1);
            DeviceManager.instance().updateDevice(mDevice);
            // Adding 2 moves local preview codes into the cloud scheme, so this method always
            // sends 2 for main and 3 for sub. For example, index 1 stores 1 and sends 3.
            bundle.putInt("devPreviewType",mDevice.getPreviewType()+2);
            bundle.putInt("devPlaybackType",mDevice.getPlaybackType());

            ChannelManager.instance().updateChannelsStreamType(mDevice.getId(), index ==0 ? 0 : 1);
        }
        // Both setters send this same event type with the same three keys, so a receiver gets both
        // current types whichever one changed.
        bundle.putString("deviceId",String.valueOf(mDevice.getId()));
        CommonHelper.notifyDMSSCommonEvent(DMSSCommonEvent.DEVICE_PREVIEW_STREAM_MODITY,bundle);
    }

    @Override
    public void setCurrentPlaybackStreamIndex(int index) {
        mPlaybacStreamkIndex  = index;
        mView.get().updatePlaybackStreamType(index == 0 ? "main" : "sub");
        Bundle bundle = new Bundle();
        if(mDevice.getId() >= 1000000){
            DeviceDao deviceDao = DeviceDao.getInstance(ProviderManager.getAppProvider().getAppContext(),ProviderManager.getAccountCustomProvider().getUsername(3));
            DeviceEntity deviceEntity = deviceDao.getDeviceBySN(mDevice.getIp());
            // Playback index 0 becomes code 1 and any other index becomes code 2, in both groups.
            // Unlike preview, no channel rows are updated.
            deviceEntity.setPlaybackType(index == 0 ? 1 : 2);
            deviceDao.updateDevice(deviceEntity);
            bundle.putInt("devPreviewType",deviceEntity.getPreviewType());
            bundle.putInt("devPlaybackType",deviceEntity.getPlaybackType());
        } else {
            mDevice.setPlaybackType(index == 0 ? 1 : 2);
            DeviceManager.instance().updateDevice(mDevice);
            // Preview is again shifted by 2 into the cloud scheme, while playback is sent
            // unshifted because both groups share its codes.
            bundle.putInt("devPreviewType",mDevice.getPreviewType()+2);
            bundle.putInt("devPlaybackType",mDevice.getPlaybackType());
        }
        bundle.putString("deviceId",String.valueOf(mDevice.getId()));
        CommonHelper.notifyDMSSCommonEvent(DMSSCommonEvent.DEVICE_PREVIEW_STREAM_MODITY,bundle);
    }
}
