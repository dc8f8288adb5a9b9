/*
 * Lists the channels of a device, choosing the source by the id's range. Cloud devices are looked
 * up by their local id in the per-user device store, and their channels are matched by serial
 * number and converted to Channel. Other devices are read from ChannelManager. When no cloud
 * device or channel is found, the result is an empty list.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.content.Context;

import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.List;

public class ChannelListModel implements IChannelListModel {
    Context mContext = ProviderManager.getAppProvider().getAppContext();

    @Override
    public List<Channel> getChannelsById(int iDeviceID) {
        List<Channel> channelList = new ArrayList<>();
        // Ids from 1000000 up refer to cloud devices, stored with that offset
        if (iDeviceID >= 1000000) {
            // Both DAOs are opened for this same user name, so device and channel lookups come
            // from one user's store.
            final String userId = ProviderManager.getAccountCustomProvider().getUsername(3);
            DeviceDao mDeviceDao = DeviceDao.getInstance(mContext, userId);
            // Id 1000005 looks up cloud device 5.
            DeviceEntity mDevice = mDeviceDao.getDeviceById(iDeviceID - 1000000);
            if (mDevice != null) {
                ChannelDao mChannelDao = ChannelDao.getInstance(mContext, userId);
                List<ChannelEntity> channelEntities = mChannelDao.getChannelListBySN(mDevice.getSN());
                if (channelEntities != null && channelEntities.size() > 0) {
                    for (ChannelEntity channelEntity : channelEntities) {
                        Channel channel = channelEntity.toChannel();
                        channelList.add(channel);
                    }
                }
            }
        } else {
            // The empty list made above is replaced with whatever ChannelManager returns for this
            // id.
            channelList = ChannelManager.instance().getNormalChannelsByDid(iDeviceID);
        }
        return channelList;
    }
}
