/*
 * Persists access-point alarm messages in the ApAlarmMessage table and answers time-window queries
 * keyed by gateway id (accessoryGatewayId) and alarm device id. Times are held as text in
 * yyyy-MM-dd HH:mm:ss form, and every range test and ordering compares these strings; for this
 * zero-padded form, string order matches time order. addMessages inserts a batch and then marks
 * the newest message of the first message's day with query flag 2 or 3.
 * getFirstStartFlagMessageByTime and getLatestContinuousMessage later use those flags to find
 * where a run of messages starts. Database errors are printed and turned into null, empty or false
 * results.
 */
package com.mm.android.messagemodule.dao;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.dbEntity.ApAlarmMessage;
import com.mm.android.mobilecommon.utils.TimeUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ApAlarmMessageDao extends BaseDao<ApAlarmMessage> {

    public ApAlarmMessageDao(Context context) {
        super(context);
    }

    @Override
    public Dao<ApAlarmMessage, Integer> getDao() throws SQLException {
        return mDatabaseHelper.getDao(ApAlarmMessage.class);
    }

    /**
     * A null or empty list counts as success. Rows are inserted one by one, so a failed insert
     * does not block the rest.
     */
    public boolean addMessages(List<ApAlarmMessage> messageInfoList) {
        if (messageInfoList == null || messageInfoList.isEmpty()) {
            return true;
        }
        for (ApAlarmMessage tmp : messageInfoList) {
            addMessage(tmp);
        }
        //设置queryflag
        ApAlarmMessage alarmMsg = messageInfoList.get(0);
        // Flags are recomputed only for the day of the first message in the list, for its gateway
        // and device; other days present in the batch are not re-flagged.
        Calendar calendar = Calendar.getInstance();
        Date date = TimeUtils.stringToDate(alarmMsg.getAlarmTimeStr(), "yyyy-MM-dd HH:mm:ss");
        calendar.setTime(date);
        // Example: an alarm at 14:05:30 gives bounds of 00:00:00 and 23:59:59 on the same day, and
        // both are inclusive in the query.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        Date beginDate = calendar.getTime();
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
        Date endDate = calendar.getTime();
        List<ApAlarmMessage> msgList = getMessagesByTime(alarmMsg.getAccessoryGatewayId(), alarmMsg.getAlarmDeviceId()
                , TimeUtils.date2String(beginDate, "yyyy-MM-dd HH:mm:ss")
                , TimeUtils.date2String(endDate, "yyyy-MM-dd HH:mm:ss"));

        // msgList is null when the query failed. It is sorted newest first, so index 0 is the
        // latest message of the day; with five messages that day, that newest one gets flag 2.
        if (msgList != null && !msgList.isEmpty()) {
            //当天只有一条时标记为3，否则最新一条标记为2
            if (msgList.size() == 1) {
                msgList.get(0).setQueryFlag(3);
            } else {
                msgList.get(0).setQueryFlag(2);
            }
            // setQueryFlag only changes the in-memory copy, and this update writes the flag to
            // every row with that alarmMessageId.
            setQueryFlagByMsgId(msgList.get(0).getAlarmMessageId(), msgList.get(0).getQueryFlag()); //更新

        }
        return true;
    }

    /**
     * res stays -1 if add throws, so false covers both an exception and a -1 return from add.
     */
    private boolean addMessage(ApAlarmMessage messageInfo) {
        int res = -1;
        try {
            res = this.add(messageInfo);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return res != -1;
    }

    /**
     * Sets checked to the ordinal of ReadType.Readed on every row with this alarmMessageId; errors
     * are printed and ignored.
     */
    public void markAlarmMessage(long messageId) {
        try {
            Dao<ApAlarmMessage, Integer> solutionDao = getDao();
            UpdateBuilder<ApAlarmMessage, Integer> updateBuilder = solutionDao.updateBuilder();
            updateBuilder.where().eq("alarmMessageId", messageId);
            updateBuilder.updateColumnValue("checked", UniMessageInfo.ReadType.Readed.ordinal());
            updateBuilder.update();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Returns the first matching row, or null when none matches or the query fails.
     */
    public ApAlarmMessage getMessageById(long messageId) {
        try {
            Dao<ApAlarmMessage, Integer> solutionDao = getDao();
            QueryBuilder<ApAlarmMessage, Integer> queryBuilder = solutionDao.queryBuilder();
            queryBuilder.where().eq("alarmMessageId", messageId);
            List<ApAlarmMessage> messageInfos = queryBuilder.query();
            if (messageInfos != null && messageInfos.size() > 0) {
                return messageInfos.get(0);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**
     * Starts from the newest row in the window flagged 2 or 3. Flag 3 means that row was alone on
     * its day when flagged, so it is returned by itself. Otherwise the newest flag-1 row in the
     * window bounds the run, and rows from that row's time up to the start row's time are
     * returned; with no flag-1 row, the whole window is returned. Results are newest first, and a
     * failure yields an empty list.
     */
    public List<ApAlarmMessage> getLatestContinuousMessage(String gwId, String apDevId, String beginTime, String endTime) {
        List messages = new ArrayList<>();
        try {
            //查找 beginTime - endTime 内最近的开始消息，结束消息
            ApAlarmMessage firstStartMessage = getFirstStartFlagMessageByTime(gwId, apDevId, beginTime, endTime);
            if (firstStartMessage == null) {
                return messages;
            }
            if (firstStartMessage.getQueryFlag() == 3) {
                messages.add(firstStartMessage);
                return messages;
            }
            ApAlarmMessage firstEndMessage = getFirstFlagMessageByTime(gwId, apDevId,
                    beginTime, endTime, 1);
            Dao<ApAlarmMessage, Integer> alarmMsgDao = getDao();
            QueryBuilder<ApAlarmMessage, Integer> queryBuilder = alarmMsgDao.queryBuilder();
            if (firstEndMessage != null) {
                // Both bounds are inclusive, so the start and end rows themselves are part of the
                // result.
                queryBuilder.where().eq("accessoryGatewayId", gwId)
                        .and().eq("alarmDeviceId", apDevId)
                        .and().le("alarmTimeStr", firstStartMessage.getAlarmTimeStr())
                        .and().ge("alarmTimeStr", firstEndMessage.getAlarmTimeStr());
            } else {
                queryBuilder.where().eq("accessoryGatewayId", gwId)
                        .and().eq("alarmDeviceId", apDevId)
                        .and().le("alarmTimeStr", endTime)
                        .and().ge("alarmTimeStr", beginTime);
            }
            //按alarmTime降序排列
            queryBuilder.orderBy("alarmTimeStr", false);
            messages = queryBuilder.query();

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return messages;
    }

    /**
     * Newest row in the window whose flag equals queryFlag exactly, or null when none matches or
     * the query fails.
     */
    private ApAlarmMessage getFirstFlagMessageByTime(String gwId, String devId, String beginTime, String endTime, int queryFlag) {
        try {
            //指定需要查询的表
            Dao<ApAlarmMessage, Integer> alarmMsgDao = getDao();
            QueryBuilder<ApAlarmMessage, Integer> queryBuilder = alarmMsgDao.queryBuilder();
            queryBuilder.where().eq("alarmDeviceId", devId).and().eq("accessoryGatewayId", gwId)
                    .and().eq("alarmQueryFlag", queryFlag)
                    .and().ge("alarmTimeStr", beginTime)
                    .and().le("alarmTimeStr", endTime);
            queryBuilder.orderBy("alarmTimeStr", false);
            queryBuilder.limit(1L);
            List<ApAlarmMessage> messageInfos = queryBuilder.query();
            if (messageInfos != null && messageInfos.size() > 0) {
                return messageInfos.get(0);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    public ApAlarmMessage getFirstStartFlagMessageByTime(String gwId, String devId, String beginTime, String endTime) {
        try {
            //指定需要查询的表
            Dao<ApAlarmMessage, Integer> alarmMsgDao = getDao();
            QueryBuilder<ApAlarmMessage, Integer> queryBuilder = alarmMsgDao.queryBuilder();
            // Every where.eq/ge/le call feeds the enclosing and(...), and the two groups feed
            // or(...). This yields (flag 2 AND gateway AND device AND in window) OR (flag 3 AND
            // the same filters).
            Where<ApAlarmMessage, Integer> where = queryBuilder.where();
            where.or(
                    where.and(where.eq("alarmQueryFlag", 2)
                            , where.eq("accessoryGatewayId", gwId)
                            , where.eq("alarmDeviceId", devId)
                            , where.ge("alarmTimeStr", beginTime)
                            , where.le("alarmTimeStr", endTime))
                    ,
                    where.and(where.eq("alarmQueryFlag", 3)
                            , where.eq("accessoryGatewayId", gwId)
                            , where.eq("alarmDeviceId", devId)
                            , where.ge("alarmTimeStr", beginTime)
                            , where.le("alarmTimeStr", endTime))
            );
            //按alarmTime降序排列，取出最近的一条
            queryBuilder.orderBy("alarmTimeStr", false);
            // With time sorted descending, limit 1 keeps only the latest row carrying either start
            // flag.
            queryBuilder.limit(1L);
            List<ApAlarmMessage> messageInfos = queryBuilder.query();
            if (messageInfos != null && messageInfos.size() > 0) {
                return messageInfos.get(0);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**
     * Updates every row whose alarmMessageId matches. It returns false only when an exception is
     * thrown, not when no row matched.
     */
    public boolean setQueryFlagByMsgId(long messageId, int queryFlag) {
        try {
            Dao<ApAlarmMessage, Integer> alarmMsgDao = getDao();
            UpdateBuilder<ApAlarmMessage, Integer> updateBuilder = alarmMsgDao.updateBuilder();
            updateBuilder.where().eq("alarmMessageId", messageId);
            updateBuilder.updateColumnValue("alarmQueryFlag", queryFlag);
            updateBuilder.update();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
        return true;
    }

    /**
     * On failure this returns null rather than an empty list, and addMessages checks for that.
     */
    private List<ApAlarmMessage> getMessagesByTime(String gwId, String devId, String beginTime, String endTime) {
        List messages = null;
        try {
            //指定需要查询的表
            Dao<ApAlarmMessage, Integer> alarmMsgDao = getDao();
            QueryBuilder<ApAlarmMessage, Integer> queryBuilder = alarmMsgDao.queryBuilder();
            queryBuilder.where().eq("alarmDeviceId", devId).and().eq("accessoryGatewayId", gwId)
                    .and().ge("alarmTimeStr", beginTime)
                    .and().le("alarmTimeStr", endTime);
            queryBuilder.orderBy("alarmTimeStr", false);
            messages = queryBuilder.query();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return messages;
    }

    /**
     * deviceId is compared with accessoryGatewayId and channelId with alarmDeviceId, so this
     * removes all messages of one accessory under one gateway.
     */
    public boolean delMessagesByChildId(String deviceId, String channelId) {
        try {

            Dao<ApAlarmMessage, Integer> alarmDao = getDao();
            DeleteBuilder<ApAlarmMessage, Integer> deleteBuilder = alarmDao.deleteBuilder();

            deleteBuilder.where().eq("accessoryGatewayId", deviceId)
                    .and().eq("alarmDeviceId", channelId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
        return true;

    }

    /**
     * Removes every message whose gateway id matches, across all of its accessories.
     */
    public boolean delMessagesByDeviceId(String deviceId) {
        try {
            Dao<ApAlarmMessage, Integer> alarmDao = getDao();
            DeleteBuilder<ApAlarmMessage, Integer> deleteBuilder = alarmDao.deleteBuilder();
            deleteBuilder.where().eq("accessoryGatewayId", deviceId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
        return true;
    }

    /**
     * All three ids must match, so a message id stored under another gateway or device is left
     * alone.
     */
    public boolean delMessagesByMessageId(String deviceId, String channelId, long messageId) {
        try {
            Dao<ApAlarmMessage, Integer> alarmDao = getDao();
            DeleteBuilder<ApAlarmMessage, Integer> deleteBuilder = alarmDao.deleteBuilder();

            deleteBuilder.where().eq("accessoryGatewayId", deviceId)
                    .and().eq("alarmDeviceId", channelId)
                    .and().eq("alarmMessageId", messageId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
        return true;
    }

    /**
     * Uses an inclusive window on alarmTimeStr for one gateway and accessory; failures are
     * printed, not reported to the caller.
     */
    public void deleteMessagesByTime(String devId, String channelId, String beginTime, String endTime) {
        try {

            Dao<ApAlarmMessage, Integer> solutionDao = getDao();
            DeleteBuilder<ApAlarmMessage, Integer> deleteBuilder = solutionDao.deleteBuilder();
            deleteBuilder.where().eq("accessoryGatewayId", devId)
                    .and().eq("alarmDeviceId", channelId)
                    .and().ge("alarmTimeStr", beginTime)
                    .and().le("alarmTimeStr", endTime);
            deleteBuilder.delete();
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
