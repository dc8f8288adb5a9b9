/*
 * Loads every row of the emap table into Emap objects while holding the DBHelper lock, through a
 * lazily created single instance.
 */
package com.mm.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mm.android.mobilecommon.mm.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class EmapManager {
    private static EmapManager emapManager;

    public static synchronized EmapManager instance() {
        if (emapManager == null) {
            emapManager = new EmapManager();
        }
        return emapManager;
    }

    /**
     * Returns an empty list, never null, when the table is empty or the query fails; rows read
     * before a failure stay in the list, in the order the cursor gives them.
     */
    public List<Emap> getAllEmap() {
        synchronized(DBHelper.instance()) {
            List<Emap> emaps = new ArrayList();
            Cursor cursor = null;
            try {
                SQLiteDatabase database = DBHelper.instance().getDatabase();
                cursor = database.rawQuery("SELECT * FROM emap", null);
                while (cursor.moveToNext()) {
                    Emap em = new Emap();
                    em.setEmapId(cursor.getInt(cursor.getColumnIndex("id")));
                    em.setEmapName(cursor.getString(cursor.getColumnIndex("name")));
                    em.setEmapPath(cursor.getString(cursor.getColumnIndex("path")));
                    em.setEmapDesc(cursor.getString(cursor.getColumnIndex("desc")));
                    emaps.add(em);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (null != cursor) {
                    // Closing in finally releases the cursor even when reading a row throws
                    // partway through the table.
                    cursor.close();
                }
            }
            return emaps;
        }
    }
}
