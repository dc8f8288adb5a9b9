/*
 * Persists alarm messages in the messages table and reads them back as Messages beans, each method
 * locking on the DBHelper instance around its database work. Messages are inserted by addMessage,
 * looked up by device serial or id, counted, marked checked, and deleted by id, by serial, by
 * serial and channel, lowest id first, or all at once. Boolean fields are stored as 1 or 0 and
 * read back with any non-zero value as true. The query methods catch and print their exceptions
 * and return empty or zero results, while the update and delete methods do not catch.
 */
package com.mm.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mm.android.mobilecommon.mm.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class MessagesManager {
    private static MessagesManager messageManager;

    /**
     * Lazily builds the one shared instance; the static method lock stops concurrent first calls
     * from making two.
     */
    public static synchronized MessagesManager instance() {
        if (messageManager == null) {
            messageManager = new MessagesManager();
        }
        return messageManager;
    }

    /**
     * The id column is not set here; insert returns the new row id, or -1 on failure, and that
     * value is only logged.
     */
    public void addMessage(Messages message) {
        synchronized (DBHelper.instance()) {
            SQLiteDatabase database = DBHelper.instance().getDatabase();
            ContentValues values = new ContentValues();
            values.put("sn", message.getDeviceSN());
            values.put("devicename", message.getDeviceName());
            values.put("uid", message.getUid());
            values.put("channelnum", message.getChannelNum());
            values.put("alarmtype", message.getAlarmType());
            values.put("alarmtime", message.getAlarmTime());
            values.put("checked", message.getChecked() ? 1 : 0);
            values.put("alarmenable", message.isAlarmEnable() ? 1 : 0);
            values.put("means", message.getMeans());
            values.put("areano", message.getAreaNo());
            values.put("zoneno", message.getZoneNo());
            long ll = database.insert("messages", "", values);
            Log.i("info", "ll=" + ll);
        }
    }

    /**
     * Changes only the checked column of the row matching the message's id; every other field of
     * the message is ignored.
     */
    public void updateMessage(Messages message) {
        synchronized (DBHelper.instance()) {
            SQLiteDatabase database = DBHelper.instance().getDatabase();
            ContentValues values = new ContentValues();
            values.put("checked", message.getChecked());
            database.update("messages", values, "id=?", new String[]{String.valueOf(message.getId())});
        }

    }

    /**
     * Returns every message for the serial, highest id first, and an empty list, never null, when
     * none match or the query throws.
     */
    public List<Messages> getMessageBySN(String sn) {
        synchronized (DBHelper.instance()) {
            List<Messages> messagesList = new ArrayList<>();
            Cursor cursor = null;
            try {
                SQLiteDatabase database = DBHelper.instance().getDatabase();
                cursor = database.rawQuery("SELECT * FROM messages WHERE sn = ? ORDER BY id DESC", new String[]{sn});
                while (cursor.moveToNext()) {
                    Messages message = new Messages();
                    message.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    message.setDeviceSN(cursor.getString(cursor.getColumnIndex("sn")));
                    message.setDeviceName(cursor.getString(cursor.getColumnIndex("devicename")));
                    message.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    message.setChannelNum(cursor.getInt(cursor.getColumnIndex("channelnum")));
                    message.setAlarmType(cursor.getString(cursor.getColumnIndex("alarmtype")));
                    message.setAlarmTime(cursor.getString(cursor.getColumnIndex("alarmtime")));
                    message.setChecked(cursor.getInt(cursor.getColumnIndex("checked")) != 0);
                    message.setAlarmEnable(cursor.getInt(cursor.getColumnIndex("alarmenable")) != 0);
                    message.setMeans(cursor.getString(cursor.getColumnIndex("means")));
                    message.setAreaNo(cursor.getInt(cursor.getColumnIndex("areano")));
                    message.setZoneNo(cursor.getInt(cursor.getColumnIndex("zoneno")));
                    messagesList.add(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
            return messagesList;
        }
    }

    /**
     * Never returns null: with no matching row, or when the query throws, the result is a fresh
     * Messages holding only its default values, so a null check cannot detect a miss.
     */
    public Messages getMessageByID(int messageID) {
        synchronized (DBHelper.instance()) {
            Messages message = new Messages();
            Cursor cursor = null;
            String sql = "select * from messages where id = ?";
            try {
                SQLiteDatabase database = DBHelper.instance().getDatabase();
                // Concatenating with "" turns the int into its decimal text for the bind argument,
                // so 42 becomes "42".
                cursor = database.rawQuery(sql, new String[]{messageID + ""});
                while (cursor.moveToNext()) {
                    message.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    message.setDeviceSN(cursor.getString(cursor.getColumnIndex("sn")));
                    message.setDeviceName(cursor.getString(cursor.getColumnIndex("devicename")));
                    message.setUid(cursor.getString(cursor.getColumnIndex("uid")));
                    message.setChannelNum(cursor.getInt(cursor.getColumnIndex("channelnum")));
                    message.setAlarmType(cursor.getString(cursor.getColumnIndex("alarmtype")));
                    message.setAlarmTime(cursor.getString(cursor.getColumnIndex("alarmtime")));
                    message.setChecked(cursor.getInt(cursor.getColumnIndex("checked")) != 0);
                    message.setAlarmEnable(cursor.getInt(cursor.getColumnIndex("alarmenable")) != 0);
                    message.setMeans(cursor.getString(cursor.getColumnIndex("means")));
                    message.setAreaNo(cursor.getInt(cursor.getColumnIndex("areano")));
                    message.setZoneNo(cursor.getInt(cursor.getColumnIndex("zoneno")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
            return message;
        }
    }

    public int getAllMessageCount() {
        synchronized (DBHelper.instance()) {
            Cursor cursor = null;
            int messagesCount = 0;
            try {
                SQLiteDatabase database = DBHelper.instance().getDatabase();
                cursor = database.rawQuery("SELECT COUNT(*) FROM messages", null);
                // COUNT(*) yields one row even for an empty table, so the value is read from
                // column 0; any exception leaves the count at 0.
                if (cursor.moveToFirst()) {
                    messagesCount = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
            return messagesCount;
        }
    }

    public int getMessageCountBySN(String sn) {
        synchronized (DBHelper.instance()) {
            Cursor cursor = null;
            int messagesCount = 0;
            String sql = "SELECT COUNT(*) FROM messages where sn = ?";
            try {
                SQLiteDatabase database = DBHelper.instance().getDatabase();
                // String.valueOf on a null serial gives the text "null", so a null argument counts
                // rows whose sn is that text instead of failing.
                cursor = database.rawQuery(sql, new String[]{String.valueOf(sn)});
                if (cursor.moveToFirst()) {
                    messagesCount = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
            return messagesCount;
        }
    }

    public void deleteMessageItemByFirst() {
        synchronized (DBHelper.instance()) {
            // The subquery picks the smallest id, so only the row with the lowest id is removed:
            // with ids 5, 8 and 12 only 5 goes, and on an empty table min gives NULL, ID = NULL
            // matches nothing and nothing is deleted.
            String sql = "DELETE FROM messages WHERE ID = (select min(ID) from messages)";
            SQLiteDatabase database = DBHelper.instance().getDatabase();
            database.execSQL(sql);
        }
    }

    public void deleteMessageByDeviceSN(String sn) {
        synchronized (DBHelper.instance()) {
            SQLiteDatabase database = DBHelper.instance().getDatabase();
            // Removes every message for the serial, across all of its channels.
            database.delete("messages", "sn = ?", new String[]{sn});
        }

    }

    public void deleteMessageByDeviceSNAndChannelNum(String sn, int channelNum) {
        synchronized (DBHelper.instance()) {
            SQLiteDatabase database = DBHelper.instance().getDatabase();
            // Both conditions must hold, so messages from the same device on other channels are
            // kept.
            database.delete("messages", "sn=? and channelnum =?",
                    new String[]{sn, String.valueOf(channelNum)});
        }
    }

    public void deleteMessageByID(int messageID) {
        synchronized (DBHelper.instance()) {
            SQLiteDatabase database = DBHelper.instance().getDatabase();
            // SQLite column names are case-insensitive, so ID here matches the id column used by
            // the other methods.
            database.delete("messages", "ID = ?", new String[]{String.valueOf(messageID)});
        }
    }

    public void deleteMessageAll() {
        synchronized (DBHelper.instance()) {
            SQLiteDatabase database = DBHelper.instance().getDatabase();
            // An empty where clause means no WHERE is added, so every row of messages is deleted;
            // the empty argument array binds nothing.
            database.delete("messages", "", new String[]{});
        }
    }
}
