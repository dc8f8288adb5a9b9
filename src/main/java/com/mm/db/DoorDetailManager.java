/*
 * Reads and writes per-device rows of the doordetail table through the database that DBHelper
 * hands out, copying columns to and from DoorDetail beans. Each method locks on the object
 * DBHelper.instance() returns, the same lock the other managers here take around their database
 * work. Rows are keyed by the deivceid column: addDetail writes it, updateDetail and
 * delDetailByDeviceId match on it, and getDetailByDeviceId filters by it.
 */
package com.mm.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mm.android.mobilecommon.mm.bean.DoorDetail;
import com.mm.android.mobilecommon.mm.db.DBHelper;

public class DoorDetailManager {
    private static DoorDetailManager deviceManager;

    /**
     * Lazily creates the single instance; the static method lock stops two concurrent first
     * callers from each creating one.
     */
    public static synchronized DoorDetailManager instance(){
        if(null == deviceManager){
            deviceManager = new DoorDetailManager();
        }
        return deviceManager;
    }


    /**
     * Returns null when no row matches or the query throws; the exception is printed, not
     * rethrown. If several rows share the id, each one overwrites the previous bean, so the last
     * row the cursor gives is the one returned.
     */
    public DoorDetail getDetailByDeviceId(int deviceId) {
        synchronized(DBHelper.instance()) {
            Cursor cursor = null;
            DoorDetail detail = null;
            try {
                SQLiteDatabase database = DBHelper.instance().getDatabase();
                cursor = database.rawQuery("SELECT * FROM doordetail where deivceid = ?", new String[]{String.valueOf(deviceId)});
                while (cursor.moveToNext()) {
                    detail = new DoorDetail();
                    detail.setDeviceId(cursor.getInt(cursor.getColumnIndex("deivceid")));
                    detail.setSoundonly(cursor.getInt(cursor.getColumnIndex("soundonly")));
                    detail.setSubscribe(cursor.getInt(cursor.getColumnIndex("subscribe")));
                    detail.setRoomno(cursor.getString(cursor.getColumnIndex("roomno")));
                    detail.setShowroomno(cursor.getString(cursor.getColumnIndex("showroomno")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
            return detail;
        }

    }

    /**
     * Inserts a new row even when one for the same device id already exists, and the result is
     * true whatever insert reports.
     */
    public boolean addDetail(DoorDetail doorDetail){
        synchronized (DBHelper.instance()) {
            SQLiteDatabase database = DBHelper.instance().getDatabase();
            ContentValues values = new ContentValues();
            values.put("deivceid", doorDetail.getDeviceId());
            values.put("soundonly", doorDetail.getSoundonly());
            values.put("subscribe", doorDetail.getSubscribe());
            values.put("roomno", doorDetail.getRoomno());
            values.put("showroomno", doorDetail.getShowroomno());
            database.insert("doordetail", "", values);
            return true;
        }
    }

    public boolean delDetailByDeviceId(int id){
        synchronized (DBHelper.instance()) {
            SQLiteDatabase database = DBHelper.instance().getDatabase();
            database.delete("doordetail", "deivceid=?", new String[]{String.valueOf(id)});
            return true;
        }
    }

    /**
     * The device id only selects the row and is not itself written; when no row has that id
     * nothing changes and true is still returned.
     */
    public boolean updateDetail(DoorDetail detail){
        synchronized(DBHelper.instance()) {
            SQLiteDatabase database = DBHelper.instance().getDatabase();
            ContentValues values = new ContentValues();
            values.put("soundonly", detail.getSoundonly());
            values.put("subscribe", detail.getSubscribe());
            values.put("roomno", detail.getRoomno());
            values.put("showroomno", detail.getShowroomno());
            database.update("doordetail", values, "deivceid=?", new String[]{String.valueOf(detail.getDeviceId())});
            return true;
        }
    }
}
