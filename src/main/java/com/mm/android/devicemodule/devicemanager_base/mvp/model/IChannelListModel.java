/*
 * Supplies the stored channels of one device, looked up by its integer id.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import com.mm.android.mobilecommon.entity.db.Channel;

import java.util.List;

public interface IChannelListModel {
    List<Channel> getChannelsById(int iDeviceID);
}
