/*
 * Declares the data access that BasePlayModel gives the presenters and that IPlaybackModle,
 * IPlaybackPictureModle and IPreviewModel extend. Lookups come in pairs: cloud-side ChannelEntity
 * and DeviceEntity by serial or id, and local Channel and Device by id. Methods taking a Handler
 * work asynchronously and answer with a message, which in BasePlayModel has what 1.
 */
package com.mm.android.playmodule.mvp.model;

import android.os.Handler;

import com.mm.android.mobilecommon.cloud.db.entity.MemoryPreviewEntity;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.DoorDevice;
import com.mm.db.MemoryChannel;

import java.util.List;

public interface IBasePlayModel {
    int getMapPort(String ip);

    int getCaptureMode();

    int getRealTime();

    int getPtzStep();

    List<ChannelEntity> getChanneEntitys(String deviceId);

    ChannelEntity getChanneEntity(String sn, int num);

    ChannelEntity getChannelEntityById(int id);

    DeviceEntity getDeviceEntity(String sn);

    DeviceEntity getDeviceEntitybyId(int deviceId);

    DoorDevice getDoorDeviceById(int deviceId);

    List<MemoryPreviewEntity> getMemoryPreviewList();

    MemoryChannel getMemoryChannel();

    void deleteAllMemoryPreview();

    void addMemoryPreviewEntity(MemoryPreviewEntity entity);

    void addMemoryPreviewEntityBatch(List<MemoryPreviewEntity> entities);

    void updateOrAddMemoryChannel(MemoryChannel loadingMemoryChannel);

    Channel getChannelByDIDAndNum(int deviceID, int channelNumber);

    Channel getChannelById(int channelId);

    Device getDeviceById(int deviceId);

    Device getDeviceByChannelId(int channelId);

    boolean isPaasDevHasAbility(int deviceId, int channelId, String ability);

    void deviceLogin(Device device, Handler handler);

    /**
     * Takes the plain password; BasePlayModel encrypts it before storing and picks cloud or local
     * storage by deviceId.
     */
    void updateDevicePwd(int deviceId, String pwd);

    void saveSplit(int splitMode);

    int getPreSplit();

    void verifyDevPwdAsync(String deviceSn, String devUserName, String devPwd, Handler handler);

    void setStoreCloudStreamType(int channelId, int streamType);

    void setStoreLocalStreamType(int channelId, int streamType);
}
