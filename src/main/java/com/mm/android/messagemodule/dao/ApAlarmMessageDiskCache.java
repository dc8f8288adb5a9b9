/*
 * Process-wide cache over ApAlarmMessageDao that converts between database rows and the
 * UniAlarmMessageInfo objects callers use. instance() lazily builds the single object from the app
 * context, and uninit() drops it so the next call builds a fresh one. Most public methods convert
 * their arguments, delegate to the DAO and convert the results back. Read state is stored as
 * checked 1 or 0 and linkage as hasLinkage 1 or 0.
 */
package com.mm.android.messagemodule.dao;

import android.content.Context;

import com.mm.android.mobilecommon.cache.BaseDiskCache;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.dbEntity.ApAlarmMessage;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.List;

public class ApAlarmMessageDiskCache extends BaseDiskCache<ApAlarmMessage, UniAlarmMessageInfo> {

    private ApAlarmMessageDao mApAlarmMessageDao;

    /**
     * volatile makes the double-checked creation in instance() hand a fully built object to other
     * threads.
     */
    private static volatile ApAlarmMessageDiskCache mApAlarmMessageDiskCache;

    /**
     * The second null check inside the lock stops two racing threads from each creating an
     * instance.
     */
    public static ApAlarmMessageDiskCache instance() {
        if(mApAlarmMessageDiskCache == null){
            synchronized(ApAlarmMessageDiskCache.class){
                if(mApAlarmMessageDiskCache == null){
                    mApAlarmMessageDiskCache = new ApAlarmMessageDiskCache(ProviderManager.getAppProvider().getAppContext());
                }
            }
        }
        return mApAlarmMessageDiskCache;
    }

    private ApAlarmMessageDiskCache(Context context) {
        mApAlarmMessageDao = new ApAlarmMessageDao(context);
    }

    @Override
    public List<ApAlarmMessage> getDiskData() {
        return mApAlarmMessageDao.queryAll();
    }

    @Override
    public void putDiskData(List<ApAlarmMessage> diskData) {
        for(ApAlarmMessage apAlarmMessage : diskData){
            mApAlarmMessageDao.createOrUpdate(apAlarmMessage);
        }
    }

    @Override
    public void clearData() {
        mApAlarmMessageDao.clearTable(ApAlarmMessage.class);
    }

    @Override
    public void uninit() {
        // Only the static reference is cleared; the table is untouched, and the next instance()
        // call builds a new cache with a new DAO.
        mApAlarmMessageDiskCache = null;
    }

    @Override
    public List<UniAlarmMessageInfo> transferFromDBData(List<ApAlarmMessage> diskData) {
        List<UniAlarmMessageInfo> list = new ArrayList<>();
        // A null row converts to null, so the result has the input's length and may hold null
        // entries.
        for(ApAlarmMessage apAlarmMessage : diskData){
            list.add(transferFromDBData(apAlarmMessage));
        }
        return list;
    }

    @Override
    public List<ApAlarmMessage> transferToDBData(List<UniAlarmMessageInfo> fromData) {
        List<ApAlarmMessage> result = new ArrayList<>();
        for(UniAlarmMessageInfo messageInfo : fromData){
            result.add(transferToDBData(messageInfo));
        }
        return result;
    }
    /**
     * Returns null for a null row. checked 1 maps to Readed and any other value to Unread;
     * hasLinkage 1 maps to true and anything else to false.
     */
    private UniAlarmMessageInfo transferFromDBData(ApAlarmMessage diskData) {
        UniAlarmMessageInfo alarmMessageInfo = null;
        if(diskData == null){
            return alarmMessageInfo;
        }
        alarmMessageInfo = new UniAlarmMessageInfo();
        alarmMessageInfo.setDeviceId(diskData.getAccessoryGatewayId());
        alarmMessageInfo.setChildType(diskData.getApType());
        alarmMessageInfo.setHasLinkage(diskData.getHasLinkage() == 1 ? true : false);
        alarmMessageInfo.setChildId(diskData.getAlarmDeviceId());
        alarmMessageInfo.setId(diskData.getAlarmMessageId());
        alarmMessageInfo.setTime(diskData.getAlarmTime());
        alarmMessageInfo.setTimeStr(diskData.getAlarmTimeStr());
        alarmMessageInfo.setAlarmMessageType(diskData.getAlarmTypeStr());
        alarmMessageInfo.setReadType(diskData.getChecked() == 1 ? UniMessageInfo.ReadType.Readed : UniMessageInfo.ReadType.Unread);
        //关联
        alarmMessageInfo.setQueryFlag(diskData.getQueryFlag());
        return alarmMessageInfo;
    }

    /**
     * This reverses the row-to-message mapping: the gateway id comes from getDeviceId, the
     * accessory id from getChildId, and Readed is stored as checked 1.
     */
    private ApAlarmMessage transferToDBData(UniAlarmMessageInfo fromData){
        ApAlarmMessage dbData = null;
        if(fromData == null){
            return dbData;
        }
        dbData = new ApAlarmMessage();
        dbData.setAccessoryGatewayId(fromData.getDeviceId());
        dbData.setApType(fromData.getChildType());
        dbData.setHasLinkage(fromData.hasLinkage() ? 1 : 0);
        dbData.setAlarmDeviceId(fromData.getChildId());
        dbData.setAlarmMessageId(fromData.getId());
        dbData.setAlarmTime(fromData.getTime());
        dbData.setAlarmTimeStr(fromData.getTimeStr());
        dbData.setAlarmTypeStr(fromData.getAlarmMessageType());
        dbData.setChecked(fromData.getReadType() == UniMessageInfo.ReadType.Readed ? 1 : 0);
        dbData.setQueryFlag(fromData.getQueryFlag());
        return dbData;
    }

    /**
     * Goes through addMessages, so besides inserting rows it recomputes the query flag for the
     * first message's day.
     */
    public void addMessage(List<UniAlarmMessageInfo> alarmMessageInfos) {
        mApAlarmMessageDao.addMessages(transferToDBData(alarmMessageInfos));
    }

    public List<UniAlarmMessageInfo> getLatestContinuousMessage(String gwId, String devId, String beginTime, String endTime) {
        return transferFromDBData(mApAlarmMessageDao.getLatestContinuousMessage(gwId,devId,beginTime,endTime));
    }

    public boolean setQueryFlagByMsgId(long messageId, int queryFlag) {
        return mApAlarmMessageDao.setQueryFlagByMsgId(messageId,queryFlag);
    }

    public UniAlarmMessageInfo getApAlarmMessageById(long messageId) {
        return transferFromDBData(mApAlarmMessageDao.getMessageById(messageId));
    }

    /**
     * Deletes one row per message, matched by gateway, accessory and message id; a failed delete
     * is not reported.
     */
    public void deleteMessages(List<UniAlarmMessageInfo> deleteMsgs) {
        for(UniAlarmMessageInfo messageInfo : deleteMsgs){
            mApAlarmMessageDao.delMessagesByMessageId(messageInfo.getDeviceId(),messageInfo.getChildId(),messageInfo.getId());
        }
    }

    public boolean delMessagesByChildId(String deviceId, String channelId) {
        return mApAlarmMessageDao.delMessagesByChildId(deviceId,channelId);
    }

    public boolean delMessagesByDeviceId(String deviceId) {
        return mApAlarmMessageDao.delMessagesByDeviceId(deviceId);
    }

    /**
     * Each id is marked read with a separate update.
     */
    public void markAlarmMessages(List<Long> alarmMessageIds) {
        for(Long msgId : alarmMessageIds){
            mApAlarmMessageDao.markAlarmMessage(msgId);
        }
    }

    /**
     * Returns null when no row flagged 2 or 3 falls in the window.
     */
    public UniAlarmMessageInfo getFirstStartFlagMessage(String deviceId, String channelId, String beginTime, String endTime) {
        return transferFromDBData(mApAlarmMessageDao.getFirstStartFlagMessageByTime(deviceId,channelId, beginTime, endTime));
    }

    public void deleteMessagesByTime(String devId, String channelId, String beginTime, String endTime) {
        mApAlarmMessageDao.deleteMessagesByTime(devId,channelId,beginTime,endTime);
    }

}
