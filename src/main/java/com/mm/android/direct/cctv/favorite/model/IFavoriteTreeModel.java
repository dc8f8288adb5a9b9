/*
 * Declares the device-and-channel tree model that FavoriteTreeModel implements: building rows from
 * an Intent or group id, expanding on click, saving chosen channels, and filtering by device type.
 */
package com.mm.android.direct.cctv.favorite.model;

import android.content.Intent;

import com.mm.android.direct.gdmssphone.ListElement;
import com.mm.android.mobilecommon.mm.db.Group;

import java.util.List;

public interface IFavoriteTreeModel {

    public List<ListElement> getAdapterData(Intent intent);

    public List<ListElement> getAdapterData(int groupId);

    public Group getGroup();

    public List<ListElement> onItemClick(List<ListElement> data, int pos);

    /* 保存所选的设备以及相应的通道 */
    public void saveConfig(List<ListElement> data);

    List<ListElement> getAllList();

    List<ListElement> getNewList();

    List<ListElement> getAdapterDataByType(int type);
}
