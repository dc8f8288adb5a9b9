/*
 * Declares a model for one favorites group's channel list: it builds the list from an Intent, a
 * Bundle or a group id, reloads it, exposes the group, and removes one or several channels.
 */
package com.mm.android.direct.cctv.favorite.model;

import android.content.Intent;
import android.os.Bundle;

import com.mm.android.direct.cctv.favorite.entity.ChannelListElement;
import com.mm.android.mobilecommon.mm.db.Group;

import java.util.List;

public interface IFavoriteGroupChannelModel {

    public List<ChannelListElement> reloadAdapterDate();

    public List<ChannelListElement> getAdapterData(Intent intent);

    public List<ChannelListElement> getAdapterData(Bundle intent);

    public List<ChannelListElement> getAdapterData(int groupId);

    public int getGroupId();

    public Group getGroup();

    public void removeChannel(int channelId);

    public void removeChannels(int[] channelIds);

}
