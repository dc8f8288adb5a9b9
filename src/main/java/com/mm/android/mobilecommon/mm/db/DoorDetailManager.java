/*
 * Stores per-device door settings in the doordetail table, keyed by the deivceid column, through
 * DBHelper's shared database. Each method locks the DBHelper singleton, the same monitor its
 * synchronized methods hold, so a read or write cannot run during an open or close. getDatabase
 * may reopen the file first.
 */
package com.mm.android.mobilecommon.mm.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.mm.android.mobilecommon.mm.bean.DoorDetail;

public class DoorDetailManager {
    /**
     * Lazily set by instance(), which is synchronized on the class.
     */
    private static DoorDetailManager deviceManager;
    
    public synchronized static DoorDetailManager instance()
    {
        if(deviceManager == null)
        {
            deviceManager = new DoorDetailManager();
        }
        return deviceManager;
    }

    /**
     * Returns null when no row has this device id; if several rows match, the fields of the last
     * row read win. Any exception is printed, and whatever was built so far is returned, which may
     * be null.
     */
    public DoorDetail getDetailByDeviceId(int did) {
        synchronized (DBHelper.instance())
        {
            DoorDetail doorDetail = null;
            Cursor detailCursor = null;
            try
            {
                String sql = "SELECT * FROM doordetail where deivceid = ?";
                detailCursor = DBHelper.instance().getDatabase().rawQuery(sql, new String[]{String.valueOf(did)});
                while(detailCursor.moveToNext())
                {
                    doorDetail = new DoorDetail();
                    doorDetail.setDeviceId(detailCursor.getInt(detailCursor.getColumnIndex("deivceid")));
                    doorDetail.setSoundonly(detailCursor.getInt(detailCursor.getColumnIndex(DoorDevice.COL_Sound_Only)));
                    doorDetail.setSubscribe(detailCursor.getInt(detailCursor.getColumnIndex(DoorDevice.COL_Enable_Sub)));
                    doorDetail.setRoomno(detailCursor.getString(detailCursor.getColumnIndex("roomno")));
                    doorDetail.setShowroomno(detailCursor.getString(detailCursor.getColumnIndex(DoorDevice.COL_Show_Room_No)));
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            finally{
                // The cursor stays null when the query was never reached or rawQuery threw, and
                // this guard avoids a second exception in finally.
                if(detailCursor !=null)
                    detailCursor.close();
            }
            return doorDetail;
        }
    }

    /**
     * Inserts a new row without checking for an existing one, so two calls for the same device
     * leave two rows; the result is true whatever insert returns.
     */
    public boolean addDetail(DoorDetail detail) {
        synchronized (DBHelper.instance())
        {
            ContentValues values = new ContentValues();
            values.put("deivceid", detail.getDeviceId());
            values.put(DoorDevice.COL_Sound_Only, detail.getSoundonly());
            values.put(DoorDevice.COL_Enable_Sub, detail.getSubscribe());
            values.put("roomno", detail.getRoomno());
            values.put(DoorDevice.COL_Show_Room_No, detail.getShowroomno());
            DBHelper.instance().getDatabase().insert("doordetail", "", values);
            return true;
        }
    }
    
    /**
     * Removes every row for the device and returns true even when none matched.
     */
    public boolean delDetailByDeviceId(int did)
    {
        synchronized (DBHelper.instance())
        {
            DBHelper.instance().getDatabase().delete("doordetail", "deivceid=?", new String[]{String.valueOf(did)});
            return true;
        }
    }

    /**
     * Changes the settings of all rows with the detail's device id but not the id itself; when no
     * row matches, nothing is inserted.
     */
    public boolean updateDetail(DoorDetail detail) {
        synchronized (DBHelper.instance())
        {
            ContentValues values = new ContentValues();
            values.put(DoorDevice.COL_Sound_Only, detail.getSoundonly());
            values.put(DoorDevice.COL_Enable_Sub, detail.getSubscribe());
            values.put("roomno", detail.getRoomno());
            values.put(DoorDevice.COL_Show_Room_No, detail.getShowroomno());
            DBHelper.instance().getDatabase().update("doordetail", values, "deivceid=?", new String[]{String.valueOf(detail.getDeviceId())});
            return true;
        }
    }
}
