/*
 * Builds the device-and-channel tree shown when picking channels for a favorites group, and marks
 * which channels the group already holds. Each build call (either getAdapterData or getNewList)
 * reads cloud devices, only while a login password is stored, and then local devices from their
 * stores. It returns just the top-level rows and appends every row, devices with their channels,
 * to the shared mAllList. onItemClick expands a device by copying its children out of mAllList
 * into the shown list, so a build call must come first. saveConfig writes the chosen channels into
 * the group loaded by the last getAdapterData call.
 */
package com.mm.android.direct.cctv.favorite.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mm.android.direct.gdmssphone.ListElement;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.db.Group;
import com.mm.android.mobilecommon.mm.db.GroupManager;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoriteTreeModel implements IFavoriteTreeModel {
    /**
     * Group id taken from the Intent extra or the int argument; it is used only to look up mGroup.
     */
    private int mGroupId;
    /**
     * Channel ids already in the group, mapped to the "name-parentName" label that saveConfig
     * writes; keys for cloud channels carry the 1000000 offset.
     */
    private Map<Integer, String> mSavedChannelIds = null;
    /**
     * Null when the id matches no group; saveConfig dereferences it without a check, so a group
     * must have been found by an earlier getAdapterData call.
     */
    private Group mGroup;
    private Context mContext;
    /**
     * Id given to the two section title rows built by the Intent variant.
     */
    private static final int TITLE = -4;
    /**
     * Parent id given to every cloud device row; local device rows use -1 and title rows -2.
     */
    private static final int CLOUD = -5;
    /**
     * Flat list of every title, device and channel row built so far, in build order. onItemClick
     * copies children from here and getAdapterDataByType filters it; the build calls only append
     * to it and nothing in this class clears it.
     */
    private ArrayList<ListElement> mAllList=new ArrayList<>();
    private ArrayList<ListElement> mShowList=new ArrayList<>();

    /**
     * The context serves the DAO lookups and the title strings.
     */
    public FavoriteTreeModel(Context context) {
        mContext = context;
    }

    /**
     * 顺序：
     * 云设备
     * 设备1
     *
     *
     * 本地设备
     * 设备1
     * 通道1
     * 设备2
     * 通道2
     */
    @Override
    public List<ListElement> getAdapterData(Intent data) {
        // A missing extra falls back to group id 1.
        mGroupId = data.getIntExtra("groupId", 1);
        mGroup = GroupManager.instance().getGroupById(mGroupId, mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
        // When no group is found, mSavedChannelIds starts empty.
        if (mGroup != null)
            mSavedChannelIds = mGroup.getChannelMap();
        else
            mSavedChannelIds = new HashMap<>();
        // Only top-level rows (titles and devices) go into the returned list; channels reach the
        // screen later, when onItemClick copies them from mAllList.
        ArrayList<ListElement> mParentList = new ArrayList<ListElement>();
        // Section titles are added only when the OEM setup needs a cloud account; without one the
        // list has no headers.
        if (OEMMoudle.instance().isNeedCloudAccount()) {
            // CLOUD
            ListElement mCloudTitleEle = new ListElement(TITLE, -1,mContext.getString(R.string.cloud_device),false, true,-2, null, 0,false,1	,0,-1);
            mAllList.add(mCloudTitleEle);
            mParentList.add(mCloudTitleEle);
        }
        // TextUtils.isEmpty is true for null as well as "", so the whole cloud section is skipped
        // unless a login password is stored.
        String token = ProviderManager.getAccountProvider().getLoginPassword();
        if(!TextUtils.isEmpty(token)) {
            List<DeviceEntity> deviceEntities = DeviceDao.getInstance(mContext,ProviderManager.getAccountCustomProvider().getUsername(3)).getDeviceList();
            for (DeviceEntity deviceentity : deviceEntities) {
                int savednum = 0; // 每个设备已保存的通道的数量
                // Cloud ids are shifted by 1000000 so they do not clash with local ids in parent
                // links or in the saved map, as long as local ids stay below that; e.g. cloud
                // device 12 becomes 1000012 and its channels name 1000012 as parent.
                ListElement mDeviceEle = new ListElement(deviceentity.getId()+1000000, -1,
                        deviceentity.getDeviceName(),false, true,CLOUD, null, 0, false,1	,0,-1);
                mAllList.add(mDeviceEle);
                mParentList.add(mDeviceEle);
                List<ChannelEntity> channelEntities = ChannelDao.getInstance(mContext,ProviderManager.getAccountCustomProvider().getUsername(3)).getChannelListBySN(deviceentity.getSN());
                List<ListElement> commonChannels = new ArrayList<>();
                for (ChannelEntity channelEntity : channelEntities) {
                    int has = 0;
                    // Saved cloud channels are looked up by their shifted id.
                    if (mSavedChannelIds.containsKey(channelEntity.getId()+1000000)) {
                        has = 1;
                    }
                    if (has == 1) {
                        savednum = savednum + 1;
                    }
                    ListElement mChannelEle = new ListElement(channelEntity.getId()+1000000,channelEntity.getNum(), channelEntity.getName(), true,false, deviceentity.getId()+1000000,deviceentity.getDeviceName(), 1,
                            false,1	,has,-1);
                    commonChannels.add(mChannelEle);
                }
                // Channel rows follow their device row in mAllList, in the order the DAO returned
                // them.
                mAllList.addAll(commonChannels);
                int is = 0;
                // The device counts as favorite once its saved channels reach its channel count: 4
                // of 4 gives 1, 3 of 4 gives 0, and a device reporting 0 channels is always
                // marked.
                if (savednum >= deviceentity.getChannelCount())
                    is = 1;
                mDeviceEle.setIsFavorite(is);
            }
        }

        // The local title is added after all cloud rows, so it separates the two sections in
        // mAllList too.
        if (OEMMoudle.instance().isNeedCloudAccount()) {
            // 本地
            ListElement mDeviceTitleEle = new ListElement(TITLE, -1,mContext.getString(R.string.local_device),false, true,-2, null, 0, false,1	,0,-1);
            mAllList.add(mDeviceTitleEle);
            mParentList.add(mDeviceTitleEle);
        }
        List<Device> dbscanList = DeviceManager.instance().getAllDevice(0);
        for (Device dbscanitem : dbscanList) {
            ListElement mDeviceEle = new ListElement(dbscanitem.getId(), -1,
                    dbscanitem.getDeviceName(), false, true,-1, null, 0, false,1	,0,-1);
            mParentList.add(mDeviceEle);
            mAllList.add(mDeviceEle);
            int savednum = 0; // 每个设备已保存的通道的数量
            List<Channel> channelList = ChannelManager.instance().getChannelsByDid(dbscanitem.getId());
            List<ListElement> commonChannels = new ArrayList<>();
            for (Channel mchanneItem : channelList) {
                int issaved = 0;
                // Local channels are matched by their raw id, without the offset.
                if (mSavedChannelIds.containsKey(mchanneItem.getId())) {
                    issaved = 1;
                }
                if (issaved == 1) {
                    savednum = savednum + 1;
                }
                ListElement mChannelEle = new ListElement(mchanneItem.getId(),
                        mchanneItem.getNum(), mchanneItem.getName(), true, false,
                        dbscanitem.getId(), dbscanitem.getDeviceName(), 1, false,
                        1, issaved,-1);
                mChannelEle.setPreviewNum(mchanneItem.getPreviewNo());
                // Channels whose preview number is not -1 go into mAllList at once, and the rest
                // are held and appended afterwards, so within each device the preview channels
                // come first; e.g. channels A(-1), B(2), C(-1) are stored as B, A, C.
                int no=mchanneItem.getPreviewNo();
                if(no!=-1)
                {
                    mChannelEle.setPreviewNum(no);
                    mAllList.add(mChannelEle);
                }else
                {
                    commonChannels.add(mChannelEle);
                }
            }
            mAllList.addAll(commonChannels);

            // For devices that support preview the test is strict: with 4 channels, 4 saved gives
            // 0 and only more than 4 gives 1, while other devices are marked at 4 of 4.
            if (dbscanitem.isSupportPreview()) { // 支持预览
                int is = 0;
                if (savednum > dbscanitem.getChannelCount())
                    is = 1;
                mDeviceEle.setIsFavorite(is);
            } else {
                int is = 0;
                if (savednum >= dbscanitem.getChannelCount())
                    is = 1;
                mDeviceEle.setIsFavorite(is);
            }

        }

        return mParentList;
    }

    /**
     * Same build as the Intent variant, but it takes the group id directly and adds no title rows.
     * It tags device rows with a type for getAdapterDataByType; channel rows get no type set here.
     */
    @Override
    public List<ListElement> getAdapterData(int groupId) {
        mGroupId = groupId;
        mGroup = GroupManager.instance().getGroupById(mGroupId, mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
        if (mGroup != null)
            mSavedChannelIds = mGroup.getChannelMap();
        else
            mSavedChannelIds = new HashMap<>();
        ArrayList<ListElement> mParentList = new ArrayList<ListElement>();
        if (OEMMoudle.instance().isNeedCloudAccount()) {
            // CLOUD
        }
        String token = ProviderManager.getAccountProvider().getLoginPassword();
        if(!TextUtils.isEmpty(token)) {
            List<DeviceEntity> deviceEntities = DeviceDao.getInstance(mContext,ProviderManager.getAccountCustomProvider().getUsername(3)).getDeviceList();
            for (DeviceEntity deviceentity : deviceEntities) {
                int savednum = 0; // 每个设备已保存的通道的数量
                ListElement mDeviceEle = new ListElement(deviceentity.getId() + 1000000, -1,
                        deviceentity.getDeviceName(), false, true, CLOUD, null, 0, false, 1, 0, -1);
                // Type 2 marks cloud device rows.
                mDeviceEle.setDeviceType(2);
                mAllList.add(mDeviceEle);
                mParentList.add(mDeviceEle);
                List<ChannelEntity> channelEntities = ChannelDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3)).getChannelListBySN(deviceentity.getSN());
                List<ListElement> commonChannels = new ArrayList<>();
                for (ChannelEntity channelEntity : channelEntities) {
                    int has = 0;
                    if (mSavedChannelIds.containsKey(channelEntity.getId() + 1000000)) {
                        has = 1;
                    }
                    if (has == 1) {
                        savednum = savednum + 1;
                    }
                    ListElement mChannelEle = new ListElement(channelEntity.getId() + 1000000, channelEntity.getNum(), channelEntity.getName(), true, false, deviceentity.getId() + 1000000, deviceentity.getDeviceName(), 1,
                            false, 1, has, -1);
                    commonChannels.add(mChannelEle);
                }
                mAllList.addAll(commonChannels);
                int is = 0;
                if (savednum >= deviceentity.getChannelCount())
                    is = 1;
                mDeviceEle.setIsFavorite(is);
            }
        }


        if (OEMMoudle.instance().isNeedCloudAccount()) {
            // 本地
        }

        List<Device> dbscanList = DeviceManager.instance().getAllDevice(0);
        for (Device dbscanitem : dbscanList) {
            ListElement mDeviceEle = new ListElement(dbscanitem.getId(), -1,
                    dbscanitem.getDeviceName(), false, true, -1, null, 0, false, 1, 0, -1);
            // Type 3 marks local device rows.
            mDeviceEle.setDeviceType(3);
            mParentList.add(mDeviceEle);
            mAllList.add(mDeviceEle);
            int savednum = 0; // 每个设备已保存的通道的数量
            List<Channel> channelList = ChannelManager.instance().getChannelsByDid(dbscanitem.getId());
            List<ListElement> commonChannels = new ArrayList<>();
            for (Channel mchanneItem : channelList) {
                int issaved = 0;
                if (mSavedChannelIds.containsKey(mchanneItem.getId())) {
                    issaved = 1;
                }
                if (issaved == 1) {
                    savednum = savednum + 1;
                }
                ListElement mChannelEle = new ListElement(mchanneItem.getId(),
                        mchanneItem.getNum(), mchanneItem.getName(), true, false,
                        dbscanitem.getId(), dbscanitem.getDeviceName(), 1, false,
                        1, issaved, -1);
                mChannelEle.setPreviewNum(mchanneItem.getPreviewNo());
                // Preview channels are ordered first, as in the Intent variant.
                int no = mchanneItem.getPreviewNo();
                if (no != -1) {
                    mChannelEle.setPreviewNum(no);
                    mAllList.add(mChannelEle);
                } else {
                    commonChannels.add(mChannelEle);
                }
            }
            mAllList.addAll(commonChannels);

            if (dbscanitem.isSupportPreview()) { // 支持预览
                int is = 0;
                if (savednum > dbscanitem.getChannelCount())
                    is = 1;
                mDeviceEle.setIsFavorite(is);
            } else {
                int is = 0;
                if (savednum >= dbscanitem.getChannelCount())
                    is = 1;
                mDeviceEle.setIsFavorite(is);
            }

        }
        return mParentList;
    }


    /**
     * Hands out the live mAllList, not a copy, so changes the caller makes are seen by onItemClick
     * and getAdapterDataByType.
     */
    @Override
    public List<ListElement> getAllList()
    {
        return mAllList;
    }

    /**
     * Builds the same typed device rows as getAdapterData(int) but ignores the group: every
     * channel is built unsaved, mSavedChannelIds is not read, and mGroup is left as it was.
     */
    @Override
    public List<ListElement> getNewList()
    {
        ArrayList<ListElement> mParentList = new ArrayList<ListElement>();
        String token = ProviderManager.getAccountProvider().getLoginPassword();
        if(!TextUtils.isEmpty(token)) {
            List<DeviceEntity> deviceEntities = DeviceDao.getInstance(mContext,ProviderManager.getAccountCustomProvider().getUsername(3)).getDeviceList();
            for (DeviceEntity deviceentity : deviceEntities) {
                int savednum = 0; // 每个设备已保存的通道的数量
                ListElement mDeviceEle = new ListElement(deviceentity.getId()+1000000, -1,
                        deviceentity.getDeviceName(),false, true,CLOUD, null, 0, false,1	,0,-1);
                mDeviceEle.setDeviceType(2);
                mAllList.add(mDeviceEle);
                mParentList.add(mDeviceEle);
                List<ChannelEntity> channelEntities = ChannelDao.getInstance(mContext,ProviderManager.getAccountCustomProvider().getUsername(3)).getChannelListBySN(deviceentity.getSN());
                List<ListElement> commonChannels = new ArrayList<>();
                for (ChannelEntity channelEntity : channelEntities) {
                    int has = 0;
                    ListElement mChannelEle = new ListElement(channelEntity.getId()+1000000,channelEntity.getNum(), channelEntity.getName(), true,false, deviceentity.getId()+1000000,deviceentity.getDeviceName(), 1,
                            false,1	,has,-1);
                    commonChannels.add(mChannelEle);
                }
                mAllList.addAll(commonChannels);
                int is = 0;
                // With savednum fixed at 0, a cloud device is marked only if its channel count is
                // 0 or less.
                if (savednum >= deviceentity.getChannelCount())
                    is = 1;
                mDeviceEle.setIsFavorite(is);
            }
        }


        List<Device> dbscanList = DeviceManager.instance().getAllDevice(0);
        for (Device dbscanitem : dbscanList) {
            ListElement mDeviceEle = new ListElement(dbscanitem.getId(), -1,
                    dbscanitem.getDeviceName(), false, true,-1, null, 0, false,1	,0,-1);
            mDeviceEle.setDeviceType(3);
            mParentList.add(mDeviceEle);
            mAllList.add(mDeviceEle);
            int savednum = 0; // 每个设备已保存的通道的数量
            List<Channel> channelList = ChannelManager.instance().getChannelsByDid(dbscanitem.getId());
            List<ListElement> commonChannels = new ArrayList<>();
            for (Channel mchanneItem : channelList) {
                int issaved = 0;
                ListElement mChannelEle = new ListElement(mchanneItem.getId(),
                        mchanneItem.getNum(), mchanneItem.getName(), true, false,
                        dbscanitem.getId(), dbscanitem.getDeviceName(), 1, false,
                        1, issaved,-1);
                mChannelEle.setPreviewNum(mchanneItem.getPreviewNo());
                int no=mchanneItem.getPreviewNo();
                if(no!=-1)
                {
                    mChannelEle.setPreviewNum(no);
                    mAllList.add(mChannelEle);
                }else
                {
                    commonChannels.add(mChannelEle);
                }
            }
            mAllList.addAll(commonChannels);

            // 0 > count never holds for a non-negative count, so preview devices stay unmarked
            // here; other local devices are marked only when their count is 0 or less.
            if (dbscanitem.isSupportPreview()) { // 支持预览
                int is = 0;
                if (savednum > dbscanitem.getChannelCount())
                    is = 1;
                mDeviceEle.setIsFavorite(is);
            } else {
                int is = 0;
                if (savednum >= dbscanitem.getChannelCount())
                    is = 1;
                mDeviceEle.setIsFavorite(is);
            }

        }
        return mParentList;
    }

    /**
     * 保存用户配置
     */
    @Override
    public void saveConfig(List<ListElement> data) {
        int len = data.size();
        for (int i = 0; i < len; i++) {
            ListElement item = data.get(i);
            if (!item.isMhasChild()) {
                // For example, a channel "Cam 1" under device "Gate" is stored as "Cam 1-Gate".
                mGroup.getChannelMap().put(item.getId(), item.getName() + "-" + item.getParentName());
            }
        }
        GroupManager.instance().updateGroup(mGroup);
    }

    /**
     * Toggles the row at pos in the shown list data and returns that same list, changed in place.
     */
    @Override
    public List<ListElement> onItemClick(List<ListElement> data, int pos) {
        // pre is the first row already expanded, found before current is toggled.
        ListElement pre = null;
        for (ListElement le : data) {
            if (le.isExpanded()) {
                pre = le;
                break;
            }
        }
        ListElement current = data.get(pos);
        // A row without children skips the toggle and only reaches the step that closes other
        // rows.
        if (current.isMhasChild()) {
            if (current.isExpanded()) {
                current.setExpanded(false);
                List<ListElement> removes = new ArrayList<ListElement>();
                // Descendants are the run of following rows at a deeper level; the loop stops at
                // the first row at current's level or above.
                for (int i = pos + 1; i < data.size() && current.getLevel() < data.get(i).getLevel(); i++) {
                    removes.add(data.get(i));
                }
                data.removeAll(removes);
            } else {
                current.setExpanded(true);
                int m=current.getLevel();
                // 倒序插入到 pos + 1，子项保持原有顺序
                for (int i = mAllList.size()-1; i > 0; i--) {
                    int k=1;
                    if (current.getId() == mAllList.get(i).getParent()) {
                        // Inserted children sit one level below the clicked row and start
                        // collapsed.
                        mAllList.get(i).setLevel(m+1);
                        mAllList.get(i).setExpanded(false);
                        data.add(pos + k, mAllList.get(i));
                        k++;
                    }
                }
            }
        }
        //关闭其他已展开的项
        if (pre != null && pre.isExpanded()) {
            if (pre.isMhasParent() || current.isMhasParent()) {
            } else if (pre != current) {
                pre.setExpanded(false);
                // pre's index is looked up again because the insertions or removals above may have
                // shifted it.
                int index = data.indexOf(pre);
                List<ListElement> remove = new ArrayList<ListElement>();
                for (int i = index + 1; i < data.size() && pre.getLevel() < data.get(i).getLevel(); i++) {
                    remove.add(data.get(i));
                }
                data.removeAll(remove);
            }
        }
        return data;
    }

    @Override
    public Group getGroup() {
        return mGroup;
    }

    @Override
    public List<ListElement> getAdapterDataByType(int type) {
        List<ListElement> list=new ArrayList<>();
        if (mAllList != null && mAllList.size() > 0) {
            for (int i=0;i<mAllList.size();i++) {
                if(mAllList.get(i).getDeviceType()==type)
                {
                    list.add(mAllList.get(i));
                }
            }
        }
        return list;
    }

}
