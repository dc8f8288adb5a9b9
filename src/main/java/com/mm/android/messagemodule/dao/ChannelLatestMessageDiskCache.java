/*
 * Keeps the latest message of each channel, one stored row per uuid, through an anonymous BaseDao
 * over the ChannelLatestMessage table. A single instance is built lazily from the application
 * context, and uninit drops it. Rows are converted field by field to and from
 * UniChannelLatestMessageInfo. Every lookup by uuid loads all rows with queryAll and compares each
 * row's UUID, so writes, deletes and unread count changes each scan the whole table.
 */
package com.mm.android.messagemodule.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.mm.android.mobilecommon.cache.BaseDiskCache;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.entity.message.dbEntity.ChannelLatestMessage;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The latest message of each channel in the database, one row per uuid (device, child and child
 * type).
 */
public class ChannelLatestMessageDiskCache extends BaseDiskCache<ChannelLatestMessage, UniChannelLatestMessageInfo> {

    /**
     * The field is volatile so that the double-checked lock in instance() hands other threads a
     * fully built object.
     */
    private static volatile ChannelLatestMessageDiskCache sInstance;

    private final BaseDao<ChannelLatestMessage> mDao;

    public static ChannelLatestMessageDiskCache instance() {
        if (sInstance == null) {
            synchronized (ChannelLatestMessageDiskCache.class) {
                if (sInstance == null) {
                    sInstance = new ChannelLatestMessageDiskCache(ProviderManager.getAppProvider().getAppContext());
                }
            }
        }
        return sInstance;
    }

    private ChannelLatestMessageDiskCache(Context context) {
        // getDao supplies the ORMLite Dao for ChannelLatestMessage from the inherited
        // mDatabaseHelper.
        mDao = new BaseDao<ChannelLatestMessage>(context) {
            @Override
            public Dao<ChannelLatestMessage, Integer> getDao() throws SQLException {
                return mDatabaseHelper.getDao(ChannelLatestMessage.class);
            }
        };
    }

    @Override
    public List<ChannelLatestMessage> getDiskData() {
        return mDao.queryAll();
    }

    /**
     * A row replaces the stored row of the same uuid.
     */
    @Override
    public void putDiskData(List<ChannelLatestMessage> diskData) {
        for (ChannelLatestMessage message : diskData) {
            // Deleting before adding keeps one row per uuid. If diskData holds two entries with
            // the same uuid, only the later one is left in the table.
            deleteDataByUUId(message.getUUID());
            mDao.add(message);
        }
    }

    @Override
    public void clearData() {
        mDao.clearTable(ChannelLatestMessage.class);
    }

    @Override
    public void uninit() {
        // After this, the next instance() call builds a new cache with a new DAO.
        sInstance = null;
    }

    @Override
    public List<UniChannelLatestMessageInfo> transferFromDBData(List<ChannelLatestMessage> diskData) {
        List<UniChannelLatestMessageInfo> list = new ArrayList<>();
        // A null list gives an empty list.
        if (diskData == null) {
            return list;
        }
        for (ChannelLatestMessage message : diskData) {
            UniChannelLatestMessageInfo info = new UniChannelLatestMessageInfo();
            info.setDeviceId(message.getDeviceId());
            info.setChildId(message.getChildId());
            info.setChildType(message.getChildType());
            info.setName(message.getChildName());
            info.setApType(message.getApType());
            info.setThumbUrl(message.getThumbUrl());
            info.setAlarmMessageType(message.getAlarmTypeStr());
            info.setTime(message.getTime());
            info.setTimeStr(message.getTimeStr());
            info.setUnReadCount(message.getUnReadCount());
            info.setRemark(message.getRemark());
            list.add(info);
        }
        return list;
    }

    @Override
    public List<ChannelLatestMessage> transferToDBData(List<UniChannelLatestMessageInfo> fromData) {
        List<ChannelLatestMessage> list = new ArrayList<>();
        // fromData must not be null, or the loop throws a NullPointerException.
        for (UniChannelLatestMessageInfo info : fromData) {
            ChannelLatestMessage message = new ChannelLatestMessage();
            message.setDeviceId(info.getDeviceId());
            message.setChildId(info.getChildId());
            message.setChildType(info.getChildType());
            message.setChildName(info.getName());
            message.setApType(info.getApType());
            message.setThumbUrl(info.getThumbUrl());
            message.setAlarmTypeStr(info.getAlarmMessageType());
            message.setTime(info.getTime());
            message.setTimeStr(info.getTimeStr());
            message.setUnReadCount(info.getUnReadCount());
            message.setRemark(info.getRemark());
            list.add(message);
        }
        return list;
    }

    public void deleteData(UniChannelLatestMessageInfo info) {
        deleteDataByUUId(info.getUuid());
    }

    public void deleteDataByUUId(String uuid) {
        for (ChannelLatestMessage message : mDao.queryAll()) {
            // Every row whose UUID is equal is deleted, so duplicates go too. If no row matches,
            // nothing changes.
            if (message.getUUID().equals(uuid)) {
                mDao.delete(message);
            }
        }
    }

    public void clearReadStateByUUId(String uuid) {
        updateReadCountByUUId(uuid, 0);
    }

    public void updateReadCountByUUId(String uuid, int count) {
        // The count is stored exactly as given, negatives included, in every row with that uuid.
        // ChannelLatestMessageMemoryCache instead treats a negative count as one more unread
        // message.
        for (ChannelLatestMessage message : mDao.queryAll()) {
            if (message.getUUID().equals(uuid)) {
                message.setUnReadCount(count);
                mDao.update(message);
            }
        }
    }
}
