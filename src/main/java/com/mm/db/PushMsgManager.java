/*
 * Stores push alarm messages as rows of the "pushmsgholder" table in the database held by
 * DBHelper, and converts between those rows and PushMsgHolder objects. One lazily created instance
 * serves all callers, and each method that touches the database first locks the DBHelper instance,
 * so these calls run one at a time with each other and with any other code that locks that same
 * object. Boolean fields are written as 1 or 0 and read back as true only when the stored value is
 * exactly 1. Callers can add messages, read them by belong type or id, mark them read or answered,
 * count them, and delete them by id, belong type, device id, UID, oldest first or all at once.
 */
package com.mm.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.android.mobilecommon.mm.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class PushMsgManager {
    /**
     * Holds the single instance, created on the first call to instance() and kept for the life of
     * the process.
     */
    private static PushMsgManager pushMsgManager;

    /**
     * The method is synchronized on the class, so two threads calling it at once cannot each build
     * an instance. This lock is separate from the DBHelper lock used by the database methods.
     */
    public static synchronized PushMsgManager instance() {
        if (pushMsgManager == null) {
            pushMsgManager = new PushMsgManager();
        }
        return pushMsgManager;
    }

    /**
     * Private so that instance() is the only way to get an object.
     */
    private PushMsgManager() {
    }

    /**
     * Copies every field of the holder into a ContentValues keyed by column name and inserts one
     * row. The column names here must match the ones read back in getMsgByBelongType and
     * getMsgByID, including the odd pairs such as getCandPath() stored as "canPath" and
     * getmSimle() stored as "smile". No "id" value is put, so the row's id comes from the table
     * itself. The row id returned by insert is not used, so a caller that needs the new id has to
     * look it up, for example with getMsgIdByParseMsg.
     */
    public void addMessage(PushMsgHolder pushMsgHolder) {
        // Locks the shared DBHelper instance so this insert cannot interleave with reads, updates
        // or deletes made through this class.
        synchronized (DBHelper.instance()) {
            ContentValues values = new ContentValues();
            values.put("originalMsg", pushMsgHolder.getmOriginalMsg());
            values.put("parseMsg", pushMsgHolder.getmParseMsg());
            // Booleans are stored as integers, 1 for true and 0 for false, because the read
            // methods turn only 1 back into true.
            values.put("isCloud", Integer.valueOf(pushMsgHolder.ismIsCloud() ? 1 : 0));
            values.put("isBelong", Integer.valueOf(pushMsgHolder.ismIsBelong() ? 1 : 0));
            values.put("belongType", Integer.valueOf(pushMsgHolder.getmBelongType()));
            values.put("strDevName", pushMsgHolder.getmStrDevName());
            values.put("strUID", pushMsgHolder.getmStrUID());
            values.put("strChnNum", pushMsgHolder.getmStrChnNum());
            values.put("strAlarmType", pushMsgHolder.getmStrAlarmType());
            values.put("strDateTime", pushMsgHolder.getmStrDateTime());
            values.put("deviceId", Integer.valueOf(pushMsgHolder.getmDeviceId()));
            values.put("means", pushMsgHolder.getmMeans());
            values.put("areaNo", Integer.valueOf(pushMsgHolder.getmAreaNo()));
            values.put("zoneNo", Integer.valueOf(pushMsgHolder.getmZoneNo()));
            values.put("target", pushMsgHolder.getmTarget());
            values.put("callID", pushMsgHolder.getmCallID());
            values.put("senseMethod", pushMsgHolder.getmSenseMethod());
            values.put("solarDesc", pushMsgHolder.getmSolarDesc());
            values.put("solarName", pushMsgHolder.getmSolarName());
            values.put("solarDeviceId", pushMsgHolder.getmSolarDeviceId());
            values.put("part_name", pushMsgHolder.getmPartName());
            values.put("alarmBoxIndex", pushMsgHolder.getmAlarmBoxIndex());
            values.put("alarmIndex", pushMsgHolder.getmAlarmIndex());
            values.put("supportPass", Integer.valueOf(pushMsgHolder.isSupportPass() ? 1 : 0));
            values.put("lockNum", Integer.valueOf(pushMsgHolder.getmLockNum()));
            values.put("tcpPort", Integer.valueOf(pushMsgHolder.getmTcpPort()));
            values.put("isEncryptedStream", Integer.valueOf(pushMsgHolder.isEncryptedStream() ? 1 : 0));
            values.put("databaseName", pushMsgHolder.getmDataBaseName());
            values.put("similarity", Integer.valueOf(pushMsgHolder.getSimilarity()));
            values.put("canPath", pushMsgHolder.getCandPath());
            values.put("objPath", pushMsgHolder.getObjPath());
            values.put("name", pushMsgHolder.getmName());
            values.put("channelName", pushMsgHolder.getmChannelName());
            values.put("oriPath", pushMsgHolder.getOriPath());
            values.put("smallImage", pushMsgHolder.getSmallImage());
            values.put("bigImage", pushMsgHolder.getBigImage());
            values.put("objectType", pushMsgHolder.getObjectType());
            values.put("value", pushMsgHolder.getValue());
            values.put("mode", pushMsgHolder.getmMode());
            values.put("sex", pushMsgHolder.getmSex());
            values.put("glasses", pushMsgHolder.getmGlasses());
            values.put("smile", pushMsgHolder.getmSimle());
            values.put("mask", pushMsgHolder.getmMask());
            values.put("beard", pushMsgHolder.getmBeard());
            values.put("age", pushMsgHolder.getmAge());
            values.put("candidates", pushMsgHolder.getmCandidates());
            values.put("alarmType", pushMsgHolder.getmAlarmType());
            values.put("msgRead", Integer.valueOf(pushMsgHolder.ismMsgRead() ? 1 : 0));
            // The condition is written inverted, but the result matches the other flags: answered
            // gives 1, not answered gives 0.
            values.put("callAnswered", Integer.valueOf(!pushMsgHolder.ismCallAnswered() ? 0 : 1));
            values.put("event_detail", pushMsgHolder.getmEventDetail());
            // The empty string is passed as the null-column argument. It only matters when the
            // values are empty, which cannot happen here because every column above is always put.
            DBHelper.instance().getDatabase().insert("pushmsgholder", "", values);
        }
    }

    /**
     * Returns a new list with one PushMsgHolder per matching row, in the order the query returns
     * the rows, since no ORDER BY is given. With no match, or an empty table, the list is empty
     * and never null. For example, belongType 2 runs the filtered query with "2" bound to the
     * placeholder.
     */
    public List<PushMsgHolder> getMsgByBelongType(int belongType) {
        String sql;
        String[] selectionArgs;
        synchronized (DBHelper.instance()) {
            List<PushMsgHolder> list = new ArrayList<>();
            // -1 selects messages of every belong type
            if (belongType == -1) {
                sql = "SELECT * FROM pushmsgholder";
                selectionArgs = null;
            } else {
                sql = "SELECT * FROM pushmsgholder where belongType =?";
                selectionArgs = new String[]{String.valueOf(belongType)};
            }
            // A null argument array is passed for the unfiltered query because it has no
            // placeholder to bind.
            Cursor cursor = DBHelper.instance().getDatabase().rawQuery(sql, selectionArgs);
            while (cursor.moveToNext()) {
                PushMsgHolder pushMsgHolder = new PushMsgHolder();
                // Each column index is looked up by name on every row. The read order does not
                // depend on the table's column order, only on the names matching those written in
                // addMessage.
                pushMsgHolder.setmMessageID(cursor.getInt(cursor.getColumnIndex("id")));
                pushMsgHolder.setmOriginalMsg(cursor.getString(cursor.getColumnIndex("originalMsg")));
                pushMsgHolder.setmParseMsg(cursor.getString(cursor.getColumnIndex("parseMsg")));
                // A stored 1 becomes true and any other value becomes false; for example, 0 gives
                // false.
                pushMsgHolder.setmIsCloud(cursor.getInt(cursor.getColumnIndex("isCloud")) == 1);
                pushMsgHolder.setmIsBelong(cursor.getInt(cursor.getColumnIndex("isBelong")) == 1);
                pushMsgHolder.setmBelongType(cursor.getInt(cursor.getColumnIndex("belongType")));
                pushMsgHolder.setmStrDevName(cursor.getString(cursor.getColumnIndex("strDevName")));
                pushMsgHolder.setmStrUID(cursor.getString(cursor.getColumnIndex("strUID")));
                pushMsgHolder.setmStrChnNum(cursor.getString(cursor.getColumnIndex("strChnNum")));
                pushMsgHolder.setmStrAlarmType(cursor.getString(cursor.getColumnIndex("strAlarmType")));
                pushMsgHolder.setmStrDateTime(cursor.getString(cursor.getColumnIndex("strDateTime")));
                pushMsgHolder.setmDeviceId(cursor.getInt(cursor.getColumnIndex("deviceId")));
                pushMsgHolder.setmMeans(cursor.getString(cursor.getColumnIndex("means")));
                pushMsgHolder.setmAreaNo(cursor.getInt(cursor.getColumnIndex("areaNo")));
                pushMsgHolder.setmZoneNo(cursor.getInt(cursor.getColumnIndex("zoneNo")));
                pushMsgHolder.setmTarget(cursor.getString(cursor.getColumnIndex("target")));
                pushMsgHolder.setmCallID(cursor.getString(cursor.getColumnIndex("callID")));
                pushMsgHolder.setmSenseMethod(cursor.getString(cursor.getColumnIndex("senseMethod")));
                pushMsgHolder.setmSolarDesc(cursor.getString(cursor.getColumnIndex("solarDesc")));
                pushMsgHolder.setmSolarName(cursor.getString(cursor.getColumnIndex("solarName")));
                pushMsgHolder.setmSolarDeviceId(cursor.getString(cursor.getColumnIndex("solarDeviceId")));
                pushMsgHolder.setmPartName(cursor.getString(cursor.getColumnIndex("part_name")));
                pushMsgHolder.setmAlarmBoxIndex(cursor.getString(cursor.getColumnIndex("alarmBoxIndex")));
                pushMsgHolder.setmAlarmIndex(cursor.getString(cursor.getColumnIndex("alarmIndex")));
                pushMsgHolder.setSupportPass(cursor.getInt(cursor.getColumnIndex("supportPass")) == 1);
                pushMsgHolder.setmLockNum(cursor.getInt(cursor.getColumnIndex("lockNum")));
                pushMsgHolder.setmTcpPort(cursor.getInt(cursor.getColumnIndex("tcpPort")));
                pushMsgHolder.setEncryptedStream(cursor.getInt(cursor.getColumnIndex("isEncryptedStream")) == 1);
                pushMsgHolder.setmDataBaseName(cursor.getString(cursor.getColumnIndex("databaseName")));
                pushMsgHolder.setSimilarity(cursor.getInt(cursor.getColumnIndex("similarity")));
                pushMsgHolder.setCandPath(cursor.getString(cursor.getColumnIndex("canPath")));
                pushMsgHolder.setObjPath(cursor.getString(cursor.getColumnIndex("objPath")));
                pushMsgHolder.setmName(cursor.getString(cursor.getColumnIndex("name")));
                pushMsgHolder.setmChannelName(cursor.getString(cursor.getColumnIndex("channelName")));
                pushMsgHolder.setOriPath(cursor.getString(cursor.getColumnIndex("oriPath")));
                pushMsgHolder.setSmallImage(cursor.getString(cursor.getColumnIndex("smallImage")));
                pushMsgHolder.setBigImage(cursor.getString(cursor.getColumnIndex("bigImage")));
                pushMsgHolder.setObjectType(cursor.getString(cursor.getColumnIndex("objectType")));
                pushMsgHolder.setValue(cursor.getString(cursor.getColumnIndex("value")));
                pushMsgHolder.setmMode(cursor.getString(cursor.getColumnIndex("mode")));
                pushMsgHolder.setmSex(cursor.getString(cursor.getColumnIndex("sex")));
                pushMsgHolder.setmGlasses(cursor.getString(cursor.getColumnIndex("glasses")));
                pushMsgHolder.setmSimle(cursor.getString(cursor.getColumnIndex("smile")));
                pushMsgHolder.setmMask(cursor.getString(cursor.getColumnIndex("mask")));
                pushMsgHolder.setmBeard(cursor.getString(cursor.getColumnIndex("beard")));
                pushMsgHolder.setmAge(cursor.getString(cursor.getColumnIndex("age")));
                pushMsgHolder.setmCandidates(cursor.getString(cursor.getColumnIndex("candidates")));
                pushMsgHolder.setmAlarmType(cursor.getString(cursor.getColumnIndex("alarmType")));
                pushMsgHolder.setmMsgRead(cursor.getInt(cursor.getColumnIndex("msgRead")) == 1);
                pushMsgHolder.setmCallAnswered(cursor.getInt(cursor.getColumnIndex("callAnswered")) == 1);
                pushMsgHolder.setmEventDetail(cursor.getString(cursor.getColumnIndex("event_detail")));
                // The holder is added only after all fields are set, so each list entry reflects
                // one complete row.
                list.add(pushMsgHolder);
            }
            if (cursor != null) {
                cursor.close();
            }
            return list;
        }
    }

    /**
     * Always returns a new holder, never null. When no row has this id, the loop body never runs
     * and the holder keeps whatever values PushMsgHolder's constructor gives it, so callers cannot
     * detect a missing message by checking for null. If several rows matched, each would overwrite
     * the same holder and the last row read would win.
     */
    public PushMsgHolder getMsgByID(int messageId) {
        synchronized (DBHelper.instance()) {
            PushMsgHolder pushMsgHolder = new PushMsgHolder();
            // The id is bound as its decimal text; for example, 42 becomes "42".
            Cursor cursor = DBHelper.instance().getDatabase().rawQuery("SELECT * FROM pushmsgholder where id =?", new String[]{String.valueOf(messageId)});
            while (cursor.moveToNext()) {
                pushMsgHolder.setmMessageID(cursor.getInt(cursor.getColumnIndex("id")));
                pushMsgHolder.setmOriginalMsg(cursor.getString(cursor.getColumnIndex("originalMsg")));
                pushMsgHolder.setmParseMsg(cursor.getString(cursor.getColumnIndex("parseMsg")));
                pushMsgHolder.setmIsCloud(cursor.getInt(cursor.getColumnIndex("isCloud")) == 1);
                pushMsgHolder.setmIsBelong(cursor.getInt(cursor.getColumnIndex("isBelong")) == 1);
                pushMsgHolder.setmBelongType(cursor.getInt(cursor.getColumnIndex("belongType")));
                pushMsgHolder.setmStrDevName(cursor.getString(cursor.getColumnIndex("strDevName")));
                pushMsgHolder.setmStrUID(cursor.getString(cursor.getColumnIndex("strUID")));
                pushMsgHolder.setmStrChnNum(cursor.getString(cursor.getColumnIndex("strChnNum")));
                pushMsgHolder.setmStrAlarmType(cursor.getString(cursor.getColumnIndex("strAlarmType")));
                pushMsgHolder.setmStrDateTime(cursor.getString(cursor.getColumnIndex("strDateTime")));
                pushMsgHolder.setmDeviceId(cursor.getInt(cursor.getColumnIndex("deviceId")));
                pushMsgHolder.setmMeans(cursor.getString(cursor.getColumnIndex("means")));
                pushMsgHolder.setmAreaNo(cursor.getInt(cursor.getColumnIndex("areaNo")));
                pushMsgHolder.setmZoneNo(cursor.getInt(cursor.getColumnIndex("zoneNo")));
                pushMsgHolder.setmTarget(cursor.getString(cursor.getColumnIndex("target")));
                pushMsgHolder.setmCallID(cursor.getString(cursor.getColumnIndex("callID")));
                pushMsgHolder.setmSenseMethod(cursor.getString(cursor.getColumnIndex("senseMethod")));
                pushMsgHolder.setmSolarDesc(cursor.getString(cursor.getColumnIndex("solarDesc")));
                pushMsgHolder.setmSolarName(cursor.getString(cursor.getColumnIndex("solarName")));
                pushMsgHolder.setmSolarDeviceId(cursor.getString(cursor.getColumnIndex("solarDeviceId")));
                pushMsgHolder.setmPartName(cursor.getString(cursor.getColumnIndex("part_name")));
                pushMsgHolder.setmAlarmBoxIndex(cursor.getString(cursor.getColumnIndex("alarmBoxIndex")));
                pushMsgHolder.setmAlarmIndex(cursor.getString(cursor.getColumnIndex("alarmIndex")));
                pushMsgHolder.setSupportPass(cursor.getInt(cursor.getColumnIndex("supportPass")) == 1);
                pushMsgHolder.setmLockNum(cursor.getInt(cursor.getColumnIndex("lockNum")));
                pushMsgHolder.setmTcpPort(cursor.getInt(cursor.getColumnIndex("tcpPort")));
                pushMsgHolder.setEncryptedStream(cursor.getInt(cursor.getColumnIndex("isEncryptedStream")) == 1);
                pushMsgHolder.setmDataBaseName(cursor.getString(cursor.getColumnIndex("databaseName")));
                pushMsgHolder.setSimilarity(cursor.getInt(cursor.getColumnIndex("similarity")));
                pushMsgHolder.setCandPath(cursor.getString(cursor.getColumnIndex("canPath")));
                pushMsgHolder.setObjPath(cursor.getString(cursor.getColumnIndex("objPath")));
                pushMsgHolder.setmName(cursor.getString(cursor.getColumnIndex("name")));
                pushMsgHolder.setmChannelName(cursor.getString(cursor.getColumnIndex("channelName")));
                pushMsgHolder.setOriPath(cursor.getString(cursor.getColumnIndex("oriPath")));
                pushMsgHolder.setSmallImage(cursor.getString(cursor.getColumnIndex("smallImage")));
                pushMsgHolder.setBigImage(cursor.getString(cursor.getColumnIndex("bigImage")));
                pushMsgHolder.setObjectType(cursor.getString(cursor.getColumnIndex("objectType")));
                pushMsgHolder.setValue(cursor.getString(cursor.getColumnIndex("value")));
                pushMsgHolder.setmMode(cursor.getString(cursor.getColumnIndex("mode")));
                pushMsgHolder.setmSex(cursor.getString(cursor.getColumnIndex("sex")));
                pushMsgHolder.setmGlasses(cursor.getString(cursor.getColumnIndex("glasses")));
                pushMsgHolder.setmSimle(cursor.getString(cursor.getColumnIndex("smile")));
                pushMsgHolder.setmMask(cursor.getString(cursor.getColumnIndex("mask")));
                pushMsgHolder.setmBeard(cursor.getString(cursor.getColumnIndex("beard")));
                pushMsgHolder.setmAge(cursor.getString(cursor.getColumnIndex("age")));
                pushMsgHolder.setmCandidates(cursor.getString(cursor.getColumnIndex("candidates")));
                pushMsgHolder.setmAlarmType(cursor.getString(cursor.getColumnIndex("alarmType")));
                pushMsgHolder.setmMsgRead(cursor.getInt(cursor.getColumnIndex("msgRead")) == 1);
                pushMsgHolder.setmCallAnswered(cursor.getInt(cursor.getColumnIndex("callAnswered")) == 1);
                pushMsgHolder.setmEventDetail(cursor.getString(cursor.getColumnIndex("event_detail")));
            }
            if (cursor != null) {
                cursor.close();
            }
            return pushMsgHolder;
        }
    }

    /**
     * Returns the id of a row whose parseMsg equals the given text, or -1 when no row matches. If
     * several rows share that text, the loop keeps overwriting id, so the result is the id of the
     * last row the cursor returns.
     */
    public int getMsgIdByParseMsg(String parseMsg) {
        synchronized (DBHelper.instance()) {
            int id = -1;
            Cursor cursor = DBHelper.instance().getDatabase().rawQuery("SELECT id FROM pushmsgholder where parseMsg = ?", new String[]{parseMsg});
            while (cursor.moveToNext()) {
                // Only the id column was selected, so this is the single column in each row.
                id = cursor.getInt(cursor.getColumnIndex("id"));
            }
            if (cursor != null) {
                cursor.close();
            }
            return id;
        }
    }

    /**
     * Sets msgRead to 1 for the row with this id. An id with no row updates nothing and raises no
     * error. Nothing in this class sets a message back to unread.
     */
    public void updateMsgRead(int messageId) {
        synchronized (DBHelper.instance()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("msgRead", Integer.valueOf(1));
            // Matching is on the id column only, so at most the rows sharing that id change.
            DBHelper.instance().getDatabase().update("pushmsgholder", contentValues, "id=?", new String[]{String.valueOf(messageId)});
        }
    }

    /**
     * Sets callAnswered to 1 for the row with this id, with the same behaviour as updateMsgRead
     * when no row matches.
     */
    public void updateMsgAnswered(int messageId) {
        synchronized (DBHelper.instance()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("callAnswered", Integer.valueOf(1));
            DBHelper.instance().getDatabase().update("pushmsgholder", contentValues, "id=?", new String[]{String.valueOf(messageId)});
        }
    }

    /**
     * Deletes the row with this id; an unknown id deletes nothing.
     */
    public void deleteMsg(int messageId) {
        synchronized (DBHelper.instance()) {
            DBHelper.instance().getDatabase().delete("pushmsgholder", "id = ?", new String[]{String.valueOf(messageId)});
        }
    }

    /**
     * Removes every row with exactly this belongType. Unlike getMsgByBelongType, -1 has no special
     * meaning here and deletes only rows whose belongType is -1.
     */
    public void deleteMsgs(int belongType) {
        synchronized (DBHelper.instance()) {
            DBHelper.instance().getDatabase().delete("pushmsgholder", "belongType = ?", new String[]{String.valueOf(belongType)});
        }
    }

    /**
     * An empty where clause makes the delete apply to every row of the table. The empty argument
     * array matches the absence of placeholders.
     */
    public void deleteAllMsgs() {
        synchronized (DBHelper.instance()) {
            DBHelper.instance().getDatabase().delete("pushmsgholder", "", new String[0]);
        }
    }

    /**
     * Matches on the deviceId column, which addMessage fills from getmDeviceId().
     */
    public void deleteMsgByDID(int did) {
        synchronized (DBHelper.instance()) {
            DBHelper.instance().getDatabase().delete("pushmsgholder", "deviceId = ?", new String[]{String.valueOf(did)});
        }
    }

    /**
     * String.valueOf turns a null uid into the text "null", so a null argument deletes only rows
     * whose strUID is that four-letter text.
     */
    public void deleteMsgByUID(String uid) {
        synchronized (DBHelper.instance()) {
            DBHelper.instance().getDatabase().delete("pushmsgholder", "strUID = ?", new String[]{String.valueOf(uid)});
        }
    }

    /**
     * Builds a Messages object from a subset of the holder's fields plus the serial number the
     * caller passes in. It does not touch the database, so it takes no lock. The holder's read
     * flag becomes the checked flag.
     */
    public Messages pushMsgHolder2OldAlarmMsg(PushMsgHolder pushMsgHolder, String sn) {
        Messages messages = new Messages();
        messages.setId(pushMsgHolder.getmMessageID());
        messages.setDeviceSN(sn);
        messages.setDeviceName(pushMsgHolder.getmStrDevName());
        messages.setUid(pushMsgHolder.getmStrUID());
        // The channel number is stored as text and parsed here; for example, "3" gives 3. A null
        // or non-numeric value makes Integer.valueOf throw NumberFormatException, which this
        // method does not catch.
        messages.setChannelNum(Integer.valueOf(pushMsgHolder.getmStrChnNum()).intValue());
        messages.setAlarmType(pushMsgHolder.getmStrAlarmType());
        messages.setAlarmTime(pushMsgHolder.getmStrDateTime());
        messages.setChecked(pushMsgHolder.ismMsgRead());
        messages.setMeans(pushMsgHolder.getmMeans());
        messages.setAreaNo(pushMsgHolder.getmAreaNo());
        messages.setZoneNo(pushMsgHolder.getmZoneNo());
        return messages;
    }

    /**
     * Unlike the other queries, this one catches exceptions, prints them and returns 0. The count
     * stays 0 unless the query returns a first row. The finally block closes the cursor on both
     * paths.
     */
    public int getAllMessageCount() {
        int messagesCount = 0;
        synchronized (DBHelper.instance()) {
            Cursor cursor = null;
            try {
                // COUNT(*) yields exactly one row with one column, so reading column 0 of the
                // first row gives the total.
                cursor = DBHelper.instance().getDatabase().rawQuery("SELECT COUNT(*) FROM pushmsgholder", null);
                if (cursor.moveToFirst()) {
                    messagesCount = cursor.getInt(0);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return messagesCount;
        }
    }

    /**
     * Deletes the single row with the smallest id; for example, with ids 4, 7 and 9 only row 4 is
     * removed. On an empty table the subquery yields NULL, so nothing matches and nothing is
     * deleted. SQLite column names are case-insensitive, so "ID" refers to the same id column used
     * elsewhere. Together with getAllMessageCount, a caller can drop the oldest messages one at a
     * time.
     */
    public void deleteFirstMsg() {
        synchronized (DBHelper.instance()) {
            DBHelper.instance().getDatabase().execSQL("DELETE FROM pushmsgholder WHERE ID = (select min(ID) from pushmsgholder)");
        }
    }

    /**
     * Counts rows whose msgRead is 0 and returns true when that count is above zero. Rows with any
     * other stored value are not counted as unread.
     */
    public boolean hasUnReadMsg() {
        synchronized (DBHelper.instance()) {
            Cursor cursor = DBHelper.instance().getDatabase().rawQuery("SELECT count(*) FROM pushmsgholder WHERE msgRead = ?", new String[]{String.valueOf(0)});
            while (cursor.moveToNext()) {
                if (cursor.getInt(0) > 0) {
                    // The cursor is closed before the early return because the close after the
                    // loop is skipped on this path.
                    cursor.close();
                    return true;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
    }

    /**
     * Returns true when at least one row has belongType 2, using the same count-and-return pattern
     * as hasUnReadMsg.
     */
    public boolean hasAlarmboxMsg() {
        synchronized (DBHelper.instance()) {
            Cursor cursor = DBHelper.instance().getDatabase().rawQuery("SELECT count(*) FROM pushmsgholder WHERE belongType = ?", new String[]{String.valueOf(2)});
            while (cursor.moveToNext()) {
                if (cursor.getInt(0) > 0) {
                    // As in hasUnReadMsg, the cursor must be closed here because returning skips
                    // the close below.
                    cursor.close();
                    return true;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
    }
}
