/*
 * Lazily created singleton over the alarmchannel table, keyed by device id (did) and channel
 * number (num). Each database step runs inside synchronized (DBHelper.instance()), so these calls
 * serialize with any other code locking that object; the private insert expects its caller to hold
 * the lock. updateAlarmChannlsByDev deletes and re-inserts inside one transaction, while
 * insertAlarmChannelByDev appends without removing existing rows.
 */
package com.mm.android.mobilecommon.mm.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads and writes the alarmchannel rows of a device. Each method locks the DBHelper instance.
 */
public class AlarmChannelManager {

    private static AlarmChannelManager sInstance;

    /**
     * The method lock makes the null check and creation atomic, so two threads cannot create two
     * instances.
     */
    public synchronized static AlarmChannelManager instance() {
        if (sInstance == null) {
            sInstance = new AlarmChannelManager();
        }
        return sInstance;
    }

    public List<AlarmChannel> getAlarmChannelsByDev(int did) {
        synchronized (DBHelper.instance()) {
            List<AlarmChannel> list = new ArrayList<AlarmChannel>();
            Cursor c = DBHelper.instance().getDatabase().rawQuery(
                    "SELECT num,name,state FROM alarmchannel WHERE did = ? ORDER BY num", new String[]{String.valueOf(did)});
            while (c.moveToNext()) {
                AlarmChannel channel = new AlarmChannel();
                channel.setNum(c.getInt(0));
                channel.setName(c.getString(1));
                channel.setState(c.getInt(2));
                list.add(channel);
            }
            c.close();
            return list;
        }
    }

    /**
     * Adds count channels named "name 1".."name count", all off
     */
    public void insertAlarmChannelByDev(int did, int count, String name) {
        List<AlarmChannel> list = new ArrayList<AlarmChannel>();
        for (int i = 0; i < count; i++) {
            AlarmChannel channel = new AlarmChannel();
            // Channels get nums 0..count-1 with a null name and state 0, so insert names them from
            // the prefix; for count 3 and name "Alarm" the rows are "Alarm 1", "Alarm 2", "Alarm
            // 3", and a count of 0 or less adds nothing.
            channel.setNum(i);
            list.add(channel);
        }
        synchronized (DBHelper.instance()) {
            insert(DBHelper.instance().getDatabase(), did, list, name);
        }
    }

    /**
     * Replaces the device's channels by the list; a channel without a name gets "name num+1"
     */
    public void updateAlarmChannlsByDev(int did, List<AlarmChannel> channels, String name) {
        synchronized (DBHelper.instance()) {
            SQLiteDatabase db = DBHelper.instance().getDatabase();
            // Delete and insert share one transaction: if an insert throws, endTransaction runs
            // without setTransactionSuccessful, the delete is rolled back and the old rows remain.
            db.beginTransaction();
            try {
                db.delete("alarmchannel", "did = ?", new String[]{String.valueOf(did)});
                insert(db, did, channels, name);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    private void insert(SQLiteDatabase db, int did, List<AlarmChannel> channels, String name) {
        for (AlarmChannel channel : channels) {
            ContentValues values = new ContentValues();
            values.put("did", did);
            values.put("num", channel.getNum());
            values.put("name", TextUtils.isEmpty(channel.getName())
                    ? name + " " + String.format(Locale.US, "%d", channel.getNum() + 1) : channel.getName());
            values.put("state", channel.getState());
            db.insert("alarmchannel", null, values);
        }
    }

    public void updateChannelName(String name, int did, int num) {
        synchronized (DBHelper.instance()) {
            ContentValues values = new ContentValues();
            values.put("name", name);
            // Matches on both did and num; when no row matches, nothing changes and no error is
            // raised.
            DBHelper.instance().getDatabase().update("alarmchannel", values, "did = ? AND num = ?",
                    new String[]{String.valueOf(did), String.valueOf(num)});
        }
    }

    /**
     * Whether one of the device's channels already has this name
     */
    public boolean nameExist(int did, String name) {
        synchronized (DBHelper.instance()) {
            Cursor c = DBHelper.instance().getDatabase().rawQuery(
                    "SELECT count(*) FROM alarmchannel WHERE did = ? AND name = ?", new String[]{String.valueOf(did), name});
            // count(*) returns a single row, so exist is true only when the count is above 0; the
            // name must match exactly.
            boolean exist = c.moveToFirst() && c.getInt(0) > 0;
            c.close();
            return exist;
        }
    }
}
