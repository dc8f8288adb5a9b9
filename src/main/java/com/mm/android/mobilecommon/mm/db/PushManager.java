/*
 * Reads, counts, inserts and deletes rows of the "pushs" table through the database held by
 * DBHelper's shared instance, turning rows into PushItem objects. Every method locks on that
 * DBHelper instance around its database work, so calls made through this class run one at a time.
 * Most reads catch any exception, print it and fall back to null, an empty list or false, while
 * delPushByDeviceId and insertPushItem let exceptions reach the caller. Single-row lookups keep
 * the last matching row.
 */
package com.mm.android.mobilecommon.mm.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.mm.android.dahua.utility.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class PushManager {

    /**
     * Created lazily by instance(), whose static synchronized lock keeps two threads from each
     * building their own copy.
     */
    private static PushManager pushManager = null;

    public static synchronized PushManager instance(){
        if(pushManager == null){
            pushManager = new PushManager();
        }
        return pushManager;
    }

    public boolean hasRecord(){
        // Starts as true, so a cursor with no row leaves the answer true; only a count of zero or
        // less, or any exception, turns it false.
        boolean hasRecord = true;
        synchronized (DBHelper.instance()) {
            Cursor cur = null;
            try{
                cur = DBHelper.instance().getDatabase().rawQuery("SELECT count(*) FROM pushs", null);
                if (cur.moveToNext()){
                    if(cur.getInt(0) <= 0){
                        hasRecord = false;
                    }
                }
            }catch(Exception e){
                hasRecord = false;
                e.printStackTrace();
            }finally {
                if(cur != null) {
                    cur.close();
                }
            }
        }
        return hasRecord;
    }

    public PushItem getPushItemByID(int id){
        synchronized (DBHelper.instance()){
            PushItem pushItem = null;
            Cursor cur = null;
            try{
                // The id is bound as a string argument rather than joined into the SQL text.
                cur = DBHelper.instance().getDatabase().rawQuery("SELECT * FROM pushs where id = ?", new String[] {String.valueOf(id)});
                // Each matching row replaces the previous object, so with several matches the last
                // row read wins, and with none the method returns null.
                while (cur.moveToNext())
                {
                    // Only id, channelId, type and pushtype are read here; deviceId, uid and
                    // period are not set on the returned item.
                    pushItem = new PushItem();
                    pushItem.setId(cur.getInt(cur.getColumnIndex("id")));
                    pushItem.setChannelId(cur.getInt(cur.getColumnIndex("channelId")));
                    pushItem.setType(cur.getString(cur.getColumnIndex("type")));
                    pushItem.setPushType(cur.getInt(cur.getColumnIndex("pushtype")));
                }
            }catch(Exception e){
                e.printStackTrace();
            }finally {
                if(cur != null) {
                    cur.close();
                }
            }
            return pushItem;
        }
    }

    public PushItem getPushItemByChannelIDAndType(int channelID, String type){
        LogHelper.d("C2DM", "根据channelId和type查pushItem,channelID:"+channelID+",type:"+type, null);
        synchronized (DBHelper.instance()) {
            PushItem pushItem = null;
            Cursor cur = null;
            try {
                // A null type passed in here goes straight into the bind arguments, where the
                // resulting exception is caught and null is returned.
                cur = DBHelper.instance().getDatabase().rawQuery("SELECT * FROM pushs where channelId = ? and type = ?", new String[] {String.valueOf(channelID), type});
                while (cur.moveToNext()) {
                    pushItem = new PushItem();
                    pushItem.setId(cur.getInt(cur.getColumnIndex("id")));
                    pushItem.setChannelId(cur.getInt(cur.getColumnIndex("channelId")));
                    pushItem.setType(cur.getString(cur.getColumnIndex("type")));
                    pushItem.setPushType(cur.getInt(cur.getColumnIndex("pushtype")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null){
                    cur.close();
                }
            }
            return pushItem;
        }
    }

    public PushItem getPushItemByChannelIDAndTypeOnlySceneChange(int channelID, String type) {
        LogHelper.d("C2DM", "根据channelId和type查pushItem,channelID:" + channelID + ",type:" + type, null);
        synchronized (DBHelper.instance()) {
            PushItem pushItem = null;
            Cursor cur = null;
            try {
                // The type is wrapped in % for LIKE, so it matches as a substring, e.g. type "abc"
                // matches a stored "xabcy"; any % or _ inside type also act as wildcards.
                cur = DBHelper.instance().getDatabase().rawQuery("SELECT * FROM pushs where channelId = ? and type like ?", new String[] { String.valueOf(channelID), "%"+type+"%" });
                while (cur.moveToNext()) {
                    pushItem = new PushItem();
                    pushItem.setId(cur.getInt(cur.getColumnIndex("id")));
                    pushItem.setChannelId(cur.getInt(cur.getColumnIndex("channelId")));
                    pushItem.setType(cur.getString(cur.getColumnIndex("type")));
                    pushItem.setPushType(cur.getInt(cur.getColumnIndex("pushtype")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) {
                    cur.close();
                }
            }
            return pushItem;
        }
    }

    public PushItem getPushItemByDevIDAndType(int devID, String type){
        LogHelper.d("C2DM", "根据DevId和type查pushItem,devID:"+devID+",type:"+type, null);
        synchronized (DBHelper.instance()) {
            PushItem pushItem = null;
            Cursor cur = null;
            try {
                // Filters on deviceId, yet the item built below does not copy deviceId, so callers
                // get it as left unset.
                cur = DBHelper.instance().getDatabase().rawQuery("SELECT * FROM pushs where deviceId = ? and type = ?", new String[] {String.valueOf(devID), type});
                while (cur.moveToNext()) {
                    pushItem = new PushItem();
                    pushItem.setId(cur.getInt(cur.getColumnIndex("id")));
                    pushItem.setChannelId(cur.getInt(cur.getColumnIndex("channelId")));
                    pushItem.setType(cur.getString(cur.getColumnIndex("type")));
                    pushItem.setPushType(cur.getInt(cur.getColumnIndex("pushtype")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null){
                    cur.close();
                }
            }
            return pushItem;
        }
    }

    /**
     * Returns every row for the device with all seven columns filled, in the order the cursor
     * yields them; no match gives an empty list, and an exception part-way leaves the rows already
     * added in the list.
     */
    public List<PushItem> getPushItemsByDid(int did) {
        synchronized (DBHelper.instance()) {
            List<PushItem> pushItems = new ArrayList<>();
            PushItem pushItem = null;
            String sql = "SELECT * FROM pushs WHERE deviceId = ?";
            Cursor cur = null;
            try {
                cur = DBHelper.instance().getDatabase().rawQuery(sql, new String[] {String.valueOf(did)});
                while (cur.moveToNext()) {
                    pushItem = new PushItem();
                    pushItem.setId(cur.getInt(cur.getColumnIndex("id")));
                    pushItem.setChannelId(cur.getInt(cur.getColumnIndex("channelId")));
                    pushItem.setDeviceId(cur.getInt(cur.getColumnIndex("deviceId")));
                    pushItem.setType(cur.getString(cur.getColumnIndex("type")));
                    pushItem.setUid(cur.getString(cur.getColumnIndex("uid")));
                    pushItem.setPeriod(cur.getLong(cur.getColumnIndex("period")));
                    pushItem.setPushType(cur.getInt(cur.getColumnIndex("pushtype")));
                    pushItems.add(pushItem);
                    pushItem = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if(cur != null) {
                    cur.close();
                }
            }
            return pushItems;
        }
    }

    public boolean isDeviceSubscribed(int did) {
        boolean isDeviceSubscribed = false;
        synchronized (DBHelper.instance()) {
            String sql = "select count(*) from pushs where deviceId = ?";
            Cursor cur = null;
            try {
                cur = DBHelper.instance().getDatabase().rawQuery(sql, new String[] {String.valueOf(did)});
                // A count(*) query yields a single row, so this is true only when at least one row
                // has this deviceId; an error leaves it false.
                while (cur.moveToNext()){
                    if (cur.getInt(0) > 0){
                        isDeviceSubscribed = true;
                        break;
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            } finally {
                if (cur != null){
                    cur.close();
                }
            }
            return isDeviceSubscribed;
        }
    }

    public boolean delPushByDeviceId(int deviceId) {
        synchronized (DBHelper.instance()) {
            // No try/catch here, so a failing delete throws to the caller, and the true result
            // says nothing about how many rows were removed.
            DBHelper.instance().getDatabase().delete("pushs",
                    "deviceId=?",
                    new String[] { String.valueOf(deviceId) });
        }
        return true;
    }

    public boolean delPushByTime(long times) {
        synchronized (DBHelper.instance()) {
            boolean result = true;
            try {
                DBHelper.instance().getDatabase()
                        .delete("pushs",
                                "period < ?",
                                new String[] { String.valueOf(times) });
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure in the delete is reported as false instead of being thrown.
                result = false;
            }
            return result;
        }
    }

    public boolean insertPushItem(PushItem push){
        synchronized (DBHelper.instance()) {
            // The id column is not put, so the insert supplies no id of its own.
            ContentValues values = new ContentValues();
            values.put("channelId", push.getChannelId());
            values.put("deviceId", push.getDeviceId());
            values.put("type", push.getType());
            values.put("uid", push.getUid());
            values.put("period", push.getPeriod());
            values.put("pushtype", push.getPushType());
            // The row id or -1 returned by insert is ignored, so the method reports true even when
            // the insert fails without throwing.
            DBHelper.instance().getDatabase().insert("pushs", "", values);
            return true;
        }
    }

    /**
     * The pushType argument is compared with the "type" column, not the "pushtype" column.
     */
    public List<PushItem> getPushByType(int deviceId, String pushType) {
        synchronized (DBHelper.instance()){
            List<PushItem> pushItems = new ArrayList<>();
            PushItem pushItem = null;
            String sql = "SELECT * FROM pushs WHERE deviceId = ? and type = ?";
            Cursor cur = null;
            try {
                cur = DBHelper.instance().getDatabase().rawQuery(sql, new String[] { String.valueOf(deviceId), pushType });
                while (cur.moveToNext()) {
                    pushItem = new PushItem();
                    pushItem.setId(cur.getInt(cur.getColumnIndex("id")));
                    pushItem.setChannelId(cur.getInt(cur.getColumnIndex("channelId")));
                    pushItem.setDeviceId(cur.getInt(cur.getColumnIndex("deviceId")));
                    pushItem.setType(cur.getString(cur.getColumnIndex("type")));
                    pushItem.setUid(cur.getString(cur.getColumnIndex("uid")));
                    pushItem.setPeriod(cur.getLong(cur.getColumnIndex("period")));
                    pushItem.setPushType(cur.getInt(cur.getColumnIndex("pushtype")));
                    pushItems.add(pushItem);
                    pushItem = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if(cur != null) {
                    cur.close();
                }
            }
            return pushItems;
        }
    }

}
