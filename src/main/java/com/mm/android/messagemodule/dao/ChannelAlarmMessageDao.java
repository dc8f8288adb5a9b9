/*
 * Stores and queries per-channel alarm messages in a local ORMLite table, filtered by device id,
 * channel id, message id and a time string. After a batch insert, addMessages takes the first
 * message's device, channel and day and marks the newest such message that day with a query flag.
 * The flag is 3 when that message is alone that day and 2 otherwise. getLatestContinuousMessage
 * reads these flags back: it finds the newest 2- or 3-flagged message in a time range and, for
 * flag 2, widens the result back to the newest flag-1 message or to the range start. Time filters
 * compare "yyyy-MM-dd HH:mm:ss" strings, so ordering relies on that fixed-width, zero-padded
 * pattern.
 */
package com.mm.android.messagemodule.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;
import com.mm.android.mobilecommon.entity.message.dbEntity.ChannelAlarmMessage;
import com.mm.android.mobilecommon.utils.TimeUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ChannelAlarmMessageDao extends BaseDao<ChannelAlarmMessage> {

    public ChannelAlarmMessageDao(Context context) {
        super(context);
    }

    @Override
    public Dao<ChannelAlarmMessage, Integer> getDao() throws SQLException {
        // Looks up the ORMLite DAO for ChannelAlarmMessage on the helper that the base constructor
        // obtained; every query and update in this class goes through it.
        return mDatabaseHelper.getDao(ChannelAlarmMessage.class);
    }


    // --------------------------------add-------------------------------- //
    private boolean addMessage(ChannelAlarmMessage message) {
        // add already returns -1 on a SQLException and only prints it; this extra catch covers
        // unchecked exceptions from the insert, which also leave -1 and so count as failure.
        int id = -1;
        try {
            id = add(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id != -1;
    }


    /**
     * The list must hold at least one message, because its first element alone picks the device,
     * channel and day whose newest message gets reflagged, whatever the other messages hold.
     */
    public boolean addMessages(List<ChannelAlarmMessage> messages) {
        // A failed insert does not stop the loop; its result is kept for the return value.
        boolean result = true;
        for (ChannelAlarmMessage message : messages) {
            if (!addMessage(message)) {
                result = false;
            }
        }
        // query information for the continuous message
        ChannelAlarmMessage strat = messages.get(0);
        Calendar calendar = Calendar.getInstance();
        // Parses the first message's time, then clamps the same calendar to that day's bounds; an
        // alarm at 14:05:30 yields 00:00:00 and 23:59:59 of its date, formatted back in the stored
        // pattern.
        calendar.setTime(TimeUtils.stringToDate(strat.getAlarmTimeStr(),
                "yyyy-MM-dd HH:mm:ss"));
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        Date beginTime = calendar.getTime();
        // The calendar object is reused, so beginTime must be read before this second set
        // overwrites the time of day.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
        Date endTime = calendar.getTime();
        // The channel id is turned into a String to match the query parameter; rows come back
        // newest first, so index 0 is the day's latest message, and the list is null if the query
        // failed.
        List<ChannelAlarmMessage> returnList = getMessagesByTime(strat.getAlarmDeviceId(), String.valueOf(strat.getAlarmChannelId())
                , TimeUtils.date2String(beginTime, "yyyy-MM-dd HH:mm:ss")
                , TimeUtils.date2String(endTime, "yyyy-MM-dd HH:mm:ss"));
        // flag the latest message of the day: 3 when it is the only one, 2 otherwise
        if (null != returnList && !returnList.isEmpty()) {
            if (1 == returnList.size()) {
                returnList.get(0).setQueryFlag(3);
            } else {
                returnList.get(0).setQueryFlag(2);
            }
            // setQueryFlag only changed the in-memory object; this writes the chosen flag to the
            // stored row, matched by its message id.
            setQueryFlagByMsgId(returnList.get(0).getAlarmMessageId(), returnList.get(0).getQueryFlag());
        }
        // Returns false when any insert failed; the flag update result is not checked.
        return result;
    }

    // --------------------------------check-------------------------------- //

    public void markAlarmMessage(long msgId) {
        try {
            Dao<ChannelAlarmMessage, Integer> dao = getDao();
            UpdateBuilder<ChannelAlarmMessage, Integer> updateBuilder = dao.updateBuilder();
            updateBuilder.where().eq("alarmMessageId", msgId);
            // Stores the enum's ordinal, so the saved read state depends on the declaration order
            // of ReadType; every row with this message id is updated and failures are only
            // printed.
            updateBuilder.updateColumnValue("checked", UniMessageInfo.ReadType.Readed.ordinal());
            updateBuilder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first row with the given message id, or null when there is none or the query
     * fails.
     */
    public ChannelAlarmMessage getMessageById(long msgId) {
        try {
            Dao<ChannelAlarmMessage, Integer> dao = getDao();
            QueryBuilder<ChannelAlarmMessage, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("alarmMessageId", msgId);
            List<ChannelAlarmMessage> alarmMessages = queryBuilder.query();
            if (null != alarmMessages && alarmMessages.size() > 0) {
                return alarmMessages.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns, newest first, the run of messages ending at the newest 2- or 3-flagged message
     * within the inclusive range; the list is empty when no such message exists or an error occurs
     * before the final query.
     */
    public List<ChannelAlarmMessage> getLatestContinuousMessage(String deviceSN,
                                                                String channel,
                                                                String startRecord,
                                                                String endRecord) {
        List<ChannelAlarmMessage> continuousMessage = new ArrayList<>();
        try {
            // A flag of 3 means this message was alone on its day, so it is returned by itself
            // with no range query.
            ChannelAlarmMessage end = getFirstStartFlagMessageByTime(deviceSN, channel, startRecord, endRecord);
            if (null == end) {
                return continuousMessage;
            } else if (end.getQueryFlag() == 3) {
                continuousMessage.add(end);
                return continuousMessage;
            } else {
                // The newest flag-1 message in the same range, if any, serves as the lower bound
                // of the run.
                ChannelAlarmMessage strat = getFirstFlagMessageByTime(deviceSN, channel, startRecord, endRecord,
                        1);
                Dao<ChannelAlarmMessage, Integer> dao = getDao();
                QueryBuilder<ChannelAlarmMessage, Integer> queryBuilder = dao.queryBuilder();
                // With both flagged messages found, the run is every message of this device and
                // channel whose time lies between them, inclusive.
                if (null != strat) {
                    queryBuilder.where().eq("alarmDeviceId", deviceSN).and()
                            .eq("alarmChannelId", channel).and()
                            .le("alarmTimeStr", end.getAlarmTimeStr()).and()
                            .ge("alarmTimeStr", strat.getAlarmTimeStr());
                } else {
                    // Without a flag-1 message the whole requested range is used, so the upper
                    // bound is endRecord rather than the end message's time.
                    queryBuilder.where().eq("alarmDeviceId", deviceSN).and()
                            .eq("alarmChannelId", channel).and()
                            .le("alarmTimeStr", endRecord).and()
                            .ge("alarmTimeStr", startRecord);
                }
                queryBuilder.orderBy("alarmTimeStr", false);
                continuousMessage = queryBuilder.query();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return continuousMessage;
    }

    /**
     * Descending time order plus a limit of one returns the newest message in the inclusive range
     * carrying exactly messageFlag, or null when none matches or the query fails.
     */
    private ChannelAlarmMessage getFirstFlagMessageByTime(String deviceSN,
                                                          String channel,
                                                          String startRecord,
                                                          String endRecord,
                                                          int messageFlag) {
        try {
            Dao<ChannelAlarmMessage, Integer> dao = getDao();
            QueryBuilder<ChannelAlarmMessage, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("alarmDeviceId", deviceSN).and()
                    .eq("alarmChannelId", channel).and()
                    .eq("alarmQueryFlag", messageFlag).and()
                    .ge("alarmTimeStr", startRecord).and()
                    .le("alarmTimeStr", endRecord);
            queryBuilder.orderBy("alarmTimeStr", false);
            queryBuilder.limit((long) 1);
            List<ChannelAlarmMessage> alarmMessages = queryBuilder.query();
            if (null != alarmMessages && alarmMessages.size() > 0) {
                return alarmMessages.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when no 2- or 3-flagged message falls in the range or the query fails.
     */
    public ChannelAlarmMessage getFirstStartFlagMessageByTime(String deviceSN,
                                                              String channel,
                                                              String startRecord,
                                                              String endRecord) {
        try {
            Dao<ChannelAlarmMessage, Integer> dao = getDao();
            QueryBuilder<ChannelAlarmMessage, Integer> queryBuilder = dao.queryBuilder();
            // One Where object builds both groups: each and() call combines the clauses passed to
            // it, and or() joins the two groups into (flag 2 with the filters) or (flag 3 with the
            // filters).
            Where<ChannelAlarmMessage, Integer> where = queryBuilder.where();
            // latest message flagged 2 or 3 in the time range
            where.or(where.and(where.eq("alarmQueryFlag", 2),
                            where.eq("alarmDeviceId", deviceSN),
                            where.eq("alarmChannelId", channel),
                            where.ge("alarmTimeStr", startRecord),
                            where.le("alarmTimeStr", endRecord)),
                    where.and(where.eq("alarmQueryFlag", 3),
                            where.eq("alarmDeviceId", deviceSN),
                            where.eq("alarmChannelId", channel),
                            where.ge("alarmTimeStr", startRecord),
                            where.le("alarmTimeStr", endRecord)));
            // Descending order with a limit of one keeps only the newest match in the range.
            queryBuilder.orderBy("alarmTimeStr", false);
            queryBuilder.limit((long) 1);
            List<ChannelAlarmMessage> alarmMessages = queryBuilder.query();
            if (null != alarmMessages && alarmMessages.size() > 0) {
                return alarmMessages.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    // --------------------------------delete-------------------------------- //

    public boolean delMessagesByChildId(String deviceId, String channelId) {
        // Returns true whenever the delete does not throw, even when no row of this device and
        // channel existed.
        boolean result = false;
        try {
            Dao<ChannelAlarmMessage, Integer> dao = getDao();
            DeleteBuilder<ChannelAlarmMessage, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("alarmDeviceId", deviceId).and().eq("alarmChannelId", channelId);
            deleteBuilder.delete();
            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Deletes every channel's messages for the device; true means only that no SQLException
     * occurred.
     */
    public boolean delMessagesByDeviceId(String deviceId) {
        boolean result;
        try {
            Dao<ChannelAlarmMessage, Integer> dao = getDao();
            DeleteBuilder<ChannelAlarmMessage, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("alarmDeviceId", deviceId);
            deleteBuilder.delete();
            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Deletes one message, additionally restricted to the given device and channel; zero matching
     * rows still returns true.
     */
    public boolean delMessagesByMessageId(String deviceId, String channelId, long messageId) {
        boolean result = false;
        try {
            Dao<ChannelAlarmMessage, Integer> dao = getDao();
            DeleteBuilder<ChannelAlarmMessage, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("alarmDeviceId", deviceId)
                    .and().eq("alarmChannelId", channelId)
                    .and().eq("alarmMessageId", messageId);
            deleteBuilder.delete();
            result = true;
        } catch (SQLException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Returns false when the update throws.
     */
    public boolean setQueryFlagByMsgId(long alarmMessageId, int flag) {
        // Also returns true when no row has this message id, since the updated row count is not
        // checked.
        try {
            Dao<ChannelAlarmMessage, Integer> dao = getDao();
            UpdateBuilder<ChannelAlarmMessage, Integer> updateBuilder = dao.updateBuilder();
            updateBuilder.where().eq("alarmMessageId", alarmMessageId);
            updateBuilder.updateColumnValue("alarmQueryFlag", flag);
            updateBuilder.update();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Both time bounds are inclusive; the deleted count is ignored and failures are only printed.
     */
    public void deleteMessagesByTime(String deviceSN, String channel, String startRecord, String endRecord) {
        try {
            Dao<ChannelAlarmMessage, Integer> dao = getDao();
            DeleteBuilder<ChannelAlarmMessage, Integer> deleteBuilder = dao.deleteBuilder();
            deleteBuilder.where().eq("alarmDeviceId", deviceSN).and()
                    .eq("alarmChannelId", channel).and()
                    .ge("alarmTimeStr", startRecord).and()
                    .le("alarmTimeStr", endRecord);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the public queries, this returns null on failure instead of an empty list, which is
     * why addMessages checks for null; results are ordered newest first.
     */
    private List<ChannelAlarmMessage> getMessagesByTime(String deviceSN, String channel, String startRecord, String endRecord) {
        List<ChannelAlarmMessage> continuousMessage = null;
        try {
            Dao<ChannelAlarmMessage, Integer> dao = getDao();
            QueryBuilder<ChannelAlarmMessage, Integer> queryBuilder = dao.queryBuilder();
            queryBuilder.where().eq("alarmDeviceId", deviceSN).and()
                    .eq("alarmChannelId", channel).and()
                    .ge("alarmTimeStr", startRecord).and()
                    .le("alarmTimeStr", endRecord);
            queryBuilder.orderBy("alarmTimeStr", false);
            continuousMessage = queryBuilder.query();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return continuousMessage;
    }
}
