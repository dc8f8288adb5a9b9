/*
 * Stores and restores a saved channel layout in the prechannels table as a split value plus a
 * comma-separated list of channel ids. getMemoryChannel reads the table and hands the stored text
 * to parseChannelMsg, which drops ids that ChannelManager no longer returns a channel for.
 * addMemoryChannel and upDateMemoryChannel write the split value and the text from MemoryChannel.
 * Every method holds the DBHelper lock while it touches the database.
 */
package com.mm.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class MemoryChannelManager {
   private static MemoryChannelManager memoryChannelManager;

    public static synchronized MemoryChannelManager instance(){
        if(memoryChannelManager == null){
            memoryChannelManager = new MemoryChannelManager();
        }
        return memoryChannelManager;
    }

    /**
     * Returns null when the table has no rows or the query throws; with several rows, the object
     * built from the last row read is returned.
     */
    public MemoryChannel getMemoryChannel(){
        synchronized(DBHelper.instance()) {
            Cursor cursor = null;
            MemoryChannel memoryChannel = null;
            try {
                SQLiteDatabase database = DBHelper.instance().getDatabase();
                cursor = database.rawQuery("SELECT * FROM prechannels", null);
                while (cursor.moveToNext()) {

                    memoryChannel = new MemoryChannel();
                    // Columns are read by position, so the table's second and third columns must
                    // hold the split value and the id list.
                    memoryChannel.setSplite(cursor.getInt(1));
                    String channelmsg = cursor.getString(2);

                    // A piece that is not an integer throws here; the catch below then returns
                    // this object with its split set but no ids set.
                    List<Integer> Ids = parseChannelMsg(channelmsg);
                    memoryChannel.setChannelIds(Ids);

                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
            return memoryChannel;
        }
    }
    public boolean addMemoryChannel(MemoryChannel memoryChannel){
        synchronized (DBHelper.instance()) {
            try {
                SQLiteDatabase database = DBHelper.instance().getDatabase();
                ContentValues values = new ContentValues();
                values.put("split", memoryChannel.getSplite());
                values.put("memorymsg", memoryChannel.getMemoryMsg());
                database.insert("prechannels", "", values);

                return true;
            }catch(Exception e){
                e.printStackTrace();
                return false;
            }
        }
    }

    public boolean upDateMemoryChannel(MemoryChannel memoryChannel){
        synchronized(DBHelper.instance()) {
            try {
                SQLiteDatabase database = DBHelper.instance().getDatabase();
                ContentValues values = new ContentValues();
                values.put("split", memoryChannel.getSplite());
                values.put("memorymsg", memoryChannel.getMemoryMsg());
                // With an empty where clause no WHERE is added, so every row of prechannels is
                // rewritten; true is returned even when the table is empty and nothing changes.
                database.update("prechannels", values, "", null);

                return true;
            }catch(Exception e){
                e.printStackTrace();
                return false;
            }
        }
    }

    // Parses a comma-separated id list, keeping only ids of channels that still exist
    private List<Integer> parseChannelMsg(String memoryMsg){
        // Taking the DBHelper lock again is allowed because Java monitors are reentrant and
        // getMemoryChannel already holds it. Example: "3, 7,9" splits into "3", " 7", "9", trims
        // to 3, 7 and 9, and keeps each one whose getChannelByID is non-null; null or empty text
        // gives an empty list.
        synchronized (DBHelper.instance()) {
            List<Integer> ids = new ArrayList<Integer>();
            if (TextUtils.isEmpty(memoryMsg)) {
                return ids;
            }
            String[] idsMsg = memoryMsg.split(",");
            for (int i = 0; i < idsMsg.length; i++) {
                Integer id = Integer.parseInt(idsMsg[i].trim());
                if (null != ChannelManager.instance().getChannelByID(id)) {
                    ids.add(id);
                }
            }
            return ids;
        }
    }

}
