/*
 * Stores channel alarm messages through two DAOs: message rows go in one table and their picture
 * urls in another, both keyed by message id. A single instance is built lazily from the
 * application context, and uninit drops it. Rows are converted in both directions between
 * ChannelAlarmMessage and UniAlarmMessageInfo. Reading a row also fetches its picture urls, but
 * writing a row leaves them out, so addMessage stores them in a second step. The query and delete
 * methods pass their ids or time range on to the DAOs.
 */
package com.mm.android.messagemodule.dao;

import android.content.Context;

import com.mm.android.mobilecommon.cache.BaseDiskCache;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.dbEntity.ChannelAlarmMessage;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Alarm messages of channels in the database, with their picture urls in a table of their own.
 */
public class ChannelAlarmMessageDiskCache extends BaseDiskCache<ChannelAlarmMessage, UniAlarmMessageInfo> {

    /**
     * The field is volatile so that the double-checked lock in instance() hands other threads a
     * fully built object.
     */
    private static volatile ChannelAlarmMessageDiskCache sInstance;

    private final ChannelAlarmMessageDao mChannelAlarmMessageDao;
    private final AlarmPicURLDao mAlarmPicURLDao;

    public static ChannelAlarmMessageDiskCache instance() {
        // The first check skips the lock once the instance exists. The second check, made under
        // the class lock, stops two threads that both saw null from building two instances.
        if (sInstance == null) {
            synchronized (ChannelAlarmMessageDiskCache.class) {
                if (sInstance == null) {
                    sInstance = new ChannelAlarmMessageDiskCache(ProviderManager.getAppProvider().getAppContext());
                }
            }
        }
        return sInstance;
    }

    private ChannelAlarmMessageDiskCache(Context context) {
        mChannelAlarmMessageDao = new ChannelAlarmMessageDao(context);
        mAlarmPicURLDao = new AlarmPicURLDao(context);
    }

    @Override
    public List<ChannelAlarmMessage> getDiskData() {
        return mChannelAlarmMessageDao.queryAll();
    }

    @Override
    public void putDiskData(List<ChannelAlarmMessage> diskData) {
        // Each row is created or updated one at a time, and no picture urls are written on this
        // path.
        for (ChannelAlarmMessage message : diskData) {
            mChannelAlarmMessageDao.createOrUpdate(message);
        }
    }

    @Override
    public void clearData() {
        mChannelAlarmMessageDao.clearTable(ChannelAlarmMessage.class);
    }

    @Override
    public void uninit() {
        // After this, the next instance() call builds a new cache with new DAOs.
        sInstance = null;
    }

    @Override
    public List<UniAlarmMessageInfo> transferFromDBData(List<ChannelAlarmMessage> diskData) {
        List<UniAlarmMessageInfo> list = new ArrayList<>();
        // A null list gives an empty list, while a null element gives a null entry.
        if (diskData != null) {
            for (ChannelAlarmMessage message : diskData) {
                list.add(transferFromDBData(message));
            }
        }
        return list;
    }

    @Override
    public List<ChannelAlarmMessage> transferToDBData(List<UniAlarmMessageInfo> fromData) {
        List<ChannelAlarmMessage> list = new ArrayList<>();
        // fromData must not be null, or the loop throws a NullPointerException.
        for (UniAlarmMessageInfo info : fromData) {
            list.add(transferToDBData(info));
        }
        return list;
    }

    /**
     * Null in gives null out; the picture urls are read from their own table.
     */
    private UniAlarmMessageInfo transferFromDBData(ChannelAlarmMessage message) {
        if (message == null) {
            return null;
        }
        UniAlarmMessageInfo info = new UniAlarmMessageInfo();
        info.setDeviceId(message.getAlarmDeviceId());
        info.setChildId(message.getAlarmChannelId());
        info.setId(message.getAlarmMessageId());
        info.setTime(message.getAlarmTime());
        info.setTimeStr(message.getAlarmTimeStr());
        info.setAlarmMessageType(message.getAlarmTypeStr());
        // Only a stored 1 counts as true. For example, a checked value of 0 or 2 both come back as
        // Unread.
        info.setHasLinkage(message.getHasLinkage() == 1);
        info.setReadType(message.getChecked() == 1 ? UniMessageInfo.ReadType.Readed : UniMessageInfo.ReadType.Unread);
        info.setQueryFlag(message.getQueryFlag());
        // Picture urls are read with one extra query per message, by message id.
        info.setPicurlArray(mAlarmPicURLDao.getPicUrlsByMessageId(message.getAlarmMessageId()));
        return info;
    }

    private ChannelAlarmMessage transferToDBData(UniAlarmMessageInfo info) {
        ChannelAlarmMessage message = new ChannelAlarmMessage();
        message.setAlarmDeviceId(info.getDeviceId());
        message.setAlarmChannelId(info.getChildId());
        message.setAlarmMessageId(info.getId());
        message.setAlarmTime(info.getTime());
        message.setAlarmTimeStr(info.getTimeStr());
        message.setAlarmTypeStr(info.getAlarmMessageType());
        // This is the reverse mapping: true is stored as 1 and false as 0. The picture url array
        // is not copied into the row.
        message.setHasLinkage(info.hasLinkage() ? 1 : 0);
        message.setChecked(info.getReadType() == UniMessageInfo.ReadType.Readed ? 1 : 0);
        message.setQueryFlag(info.getQueryFlag());
        return message;
    }

    /**
     * Stores the messages and their picture urls; the query flag of the first message's day is
     * worked out again after the insert.
     */
    public void addMessage(List<UniAlarmMessageInfo> alarmMessageInfos) {
        // An empty list returns before either table is touched.
        if (alarmMessageInfos.isEmpty()) {
            return;
        }
        // All message rows go in first through a single DAO call, then the picture urls are added
        // one message at a time.
        mChannelAlarmMessageDao.addMessages(transferToDBData(alarmMessageInfos));
        for (UniAlarmMessageInfo info : alarmMessageInfos) {
            mAlarmPicURLDao.addPicUrls(info);
        }
    }

    public List<UniAlarmMessageInfo> getLatestContinuousMessage(String deviceId, String channelId, String beginTime, String endTime) {
        // The DAO result goes through the list converter, so a null result comes back as an empty
        // list.
        return transferFromDBData(mChannelAlarmMessageDao.getLatestContinuousMessage(deviceId, channelId, beginTime, endTime));
    }

    public UniAlarmMessageInfo getFirstStartFlagMessage(String deviceId, String channelId, String beginTime, String endTime) {
        // If the DAO returns no row (null), this returns null.
        return transferFromDBData(mChannelAlarmMessageDao.getFirstStartFlagMessageByTime(deviceId, channelId, beginTime, endTime));
    }

    public boolean setQueryFlagByMsgId(long messageId, int queryFlag) {
        return mChannelAlarmMessageDao.setQueryFlagByMsgId(messageId, queryFlag);
    }

    public void markAlarmMessages(List<Long> alarmMessageIds) {
        for (Long msgId : alarmMessageIds) {
            mChannelAlarmMessageDao.markAlarmMessage(msgId);
        }
    }

    public UniAlarmMessageInfo getChannelAlarmMessageById(long messageId) {
        return transferFromDBData(mChannelAlarmMessageDao.getMessageById(messageId));
    }

    public void deleteMessages(List<UniAlarmMessageInfo> deleteMsgs) {
        for (UniAlarmMessageInfo info : deleteMsgs) {
            // Each message row is removed by its device, child and message id, and then its
            // picture urls are removed by message id.
            mChannelAlarmMessageDao.delMessagesByMessageId(info.getDeviceId(), info.getChildId(), info.getId());
            mAlarmPicURLDao.delPicUrlByMessageId(info.getId());
        }
    }

    public boolean delMessagesByChildId(String deviceId, String channelId) {
        // The channel's picture urls are deleted first, and the boolean returned is the result of
        // the message delete.
        mAlarmPicURLDao.delPicUrlByChildId(deviceId, channelId);
        return mChannelAlarmMessageDao.delMessagesByChildId(deviceId, channelId);
    }

    public boolean delMessagesByDeviceId(String deviceId) {
        return mChannelAlarmMessageDao.delMessagesByDeviceId(deviceId);
    }

    public void deleteMessagesByTime(String deviceId, String channelId, String beginTime, String endTime) {
        mChannelAlarmMessageDao.deleteMessagesByTime(deviceId, channelId, beginTime, endTime);
    }

    public void updateAlarmMessagePicUrlByMessageId(long messageId, UniAlarmMessageInfo data) {
        mAlarmPicURLDao.updatePicUrls(messageId, data);
    }
}
