/*
 * Reads and writes rows of the local "channels" SQLite table through the shared DBHelper database,
 * and for ids of 1000000 or more reads from the per-user cloud DAOs instead, turning their
 * entities into Channel objects. Each local access runs inside a synchronized block on
 * DBHelper.instance(), so all callers share one lock, and nested calls such as those made by
 * updateChannelNames simply re-enter it. A row with previewno -1 is a normal channel whose num
 * counts up from 0. Any other previewno marks a zero channel with a negative num, and its
 * previewno holds how many real channels it covers. Most local readers catch and print exceptions,
 * then return null or whatever they had built so far.
 */
package com.mm.android.mobilecommon.mm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.GlobalCommonProviderData;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lazily created singleton; obtain it only through instance().
 */
public class ChannelManager {
    private static ChannelManager channelManager;
    /**
     * Captured once, when the singleton is built, and used only to open the cloud DeviceDao and
     * ChannelDao.
     */
    Context mContext = GlobalCommonProviderData.getInstance().getContext();

    /**
     * Synchronizing on the class means two threads cannot both see null and each build an
     * instance.
     */
    public synchronized static ChannelManager instance() {
        if (channelManager == null) {
            channelManager = new ChannelManager();
        }
        return channelManager;
    }

    private ChannelManager() {

    }

    /**
     * 获取数据库中设备的普通通道数（不含0通道）
     */
    public int getChannelCountByDid(int deviceID) {
        synchronized (DBHelper.instance()) {
            // count(*) always yields exactly one row, so the loop runs once; previewno = -1 leaves
            // zero channels out of the count.
            String sql = "SELECT count(*) FROM channels WHERE did = ? and previewno = -1";
            Cursor cursor = DBHelper.instance().getDatabase().rawQuery(sql, new String[]{String.valueOf(deviceID)});
            // Stays 0 if the cursor somehow has no row.
            int sum = 0;
            while (cursor.moveToNext()) {
                sum = cursor.getInt(0);
            }
            cursor.close();
            return sum;
        }

    }

    /**
     * 根据通道ID获取Channel信息
     */
    public Channel getChannelByID(int channelID) {
        // ID >= 1000000 的通道存于云端库，减去偏移量后为云端库中的ID
        if (channelID >= 1000000) {
            // The current username picks which user's cloud tables are read; for example, channel
            // id 1000005 looks up cloud id 5.
            String username = GlobalCommonProviderData.getInstance().getUsername();
            ChannelDao channelDao = ChannelDao.getInstance(mContext, username);
            ChannelEntity entity = channelDao.getChannelEntityById(channelID - 1000000);
            // Null when the cloud table has no row with that id.
            return entity == null ? null : entity.toChannel();
        } else {
            synchronized (DBHelper.instance()) {
                Channel channel = null;
                Cursor cursor = null;
                try {
                    cursor = DBHelper.instance().getDatabase()
                            .rawQuery("SELECT * FROM channels where id = ?",
                                    new String[]{String.valueOf(channelID)});
                    // If more than one row matched, each pass replaces channel, so the last row
                    // wins; no match leaves it null.
                    while (cursor.moveToNext()) {
                        channel = new Channel();
                        channel.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        channel.setdId(cursor.getInt(cursor.getColumnIndex("did")));
                        channel.setNum(cursor.getInt(cursor.getColumnIndex("num")));
                        channel.setIsFavorite(cursor.getInt(cursor.getColumnIndex("isfavorite")));
                        channel.setPlayNum(cursor.getInt(cursor.getColumnIndex("playNum")));
                        channel.setName(cursor.getString(cursor.getColumnIndex("name")));
                        channel.setPreviewNo(cursor.getInt(cursor
                                .getColumnIndex("previewno")));
                        channel.setVTO(cursor.getInt(cursor.getColumnIndex("isVTO")) == 1);

                        // The two stream columns are read only when the database schema version is
                        // at least 118; on lower versions the stream fields are not set here.
                        if (DBHelper.instance().getDatabase().getVersion() >= 118) {
                            channel.setPreviewStream(cursor.getInt(cursor.getColumnIndex("previewStream")));
                            channel.setPlaybackStream(cursor.getInt(cursor.getColumnIndex("playbackStream")));
                        }
                    }
                } catch (Exception e) {
                    // After an exception the method still returns whatever channel was built, or
                    // null if none was.
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                return channel;
            }
        }
    }

    /**
     * 根据设备ID和通道号获取Channel信息
     */
    public Channel getChannelByDIDAndNum(int deviceID, int num) {
        // Unlike getChannelByID, there is no cloud branch: deviceID is always looked up in the
        // local table.
        synchronized (DBHelper.instance()) {
            Channel channel = null;
            Cursor cursor = null;
            try {
                cursor = DBHelper.instance().getDatabase()
                        .rawQuery("SELECT * FROM channels where did = ? and num = ?",
                                new String[]{String.valueOf(deviceID), String.valueOf(num)});
                // Several matching rows would overwrite one another, leaving the last one.
                while (cursor.moveToNext()) {
                    channel = new Channel();
                    channel.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    channel.setdId(cursor.getInt(cursor.getColumnIndex("did")));
                    channel.setNum(cursor.getInt(cursor.getColumnIndex("num")));
                    channel.setIsFavorite(cursor.getInt(cursor.getColumnIndex("isfavorite")));
                    channel.setPlayNum(cursor.getInt(cursor.getColumnIndex("playNum")));
                    channel.setName(cursor.getString(cursor.getColumnIndex("name")));
                    channel.setPreviewNo(cursor.getInt(cursor
                            .getColumnIndex("previewno")));
                    channel.setVTO(cursor.getInt(cursor.getColumnIndex("isVTO")) == 1);

                    if (DBHelper.instance().getDatabase().getVersion() >= 118) {
                        channel.setPreviewStream(cursor.getInt(cursor.getColumnIndex("previewStream")));
                        channel.setPlaybackStream(cursor.getInt(cursor.getColumnIndex("playbackStream")));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return channel;
        }
    }

    /**
     * Inserts one row per name, using the array index as num (0, 1, 2, ...) and leaving every
     * other column to its table default.
     */
    public void insertChannelsByDid(int deviceID, String[] channelnames) {
        synchronized (DBHelper.instance()) {
            String sql = "INSERT INTO channels(did,num,name) VALUES(?,?,?)";
            int count = channelnames.length;
            // All inserts share one transaction, so a failure part way through rolls back every
            // row from this call.
            DBHelper.instance().getDatabase().beginTransaction();
            try {
                SQLiteStatement stmt = DBHelper.instance().getDatabase()
                        .compileStatement(sql);
                for (int i = 0; i < count; i++) {
                    // The one compiled statement is reused, with all three parameters rebound on
                    // each pass.
                    stmt.bindLong(1, deviceID);
                    stmt.bindLong(2, i);
                    stmt.bindString(3, channelnames[i]);
                    // Rows already holding the same did and num are not checked for here.
                    stmt.executeInsert();
                }
                stmt.close();

                // Reached only if every insert succeeded; otherwise endTransaction below discards
                // the batch.
                DBHelper.instance().getDatabase().setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                DBHelper.instance().getDatabase().endTransaction();
            }

        }
    }

    /**
     * Builds names as the given prefix plus a two-digit, 1-based number, then delegates. For
     * example, "CH" with a count of 3 gives "CH 01", "CH 02", "CH 03", stored with num 0, 1, 2.
     * Locale.US keeps the digits ASCII.
     */
    public void insertChannelsByDid(int deviceID, int channelCount, String channelName) {
        // The inner call takes the same lock again, which Java's reentrant monitors allow.
        synchronized (DBHelper.instance()) {
            String[] channelnames = new String[channelCount];
            for (int i = 0; i < channelCount; i++) {
                channelnames[i] = String.format(Locale.US, "%s %02d", channelName, (i + 1));
            }
            insertChannelsByDid(deviceID, channelnames);

        }

    }

    /**
     * Creates the zero-channel rows for a device from its real channel count, or removes any
     * existing ones when the device does not support preview.
     */
    public void insertZeroChannel(Device mDevice, int count) {
        synchronized (DBHelper.instance()) {
            if (!mDevice.isSupportPreview()) {
                // Deletes only the rows whose previewno is not -1, so normal channels stay.
                deleteZeroChannelByDid(mDevice.getId());
            } else {
                int ccount;
                int isport; // 存储一个0通道上对应的真实通道数
                // Up to 8 channels are grouped by 4, and more by 16. Integer division drops the
                // remainder: 8 gives 2 zero channels of 4, 6 gives 1, 3 gives 0, 20 gives 1 of 16,
                // and 32 gives 2.
                if (count <= 8) {
                    ccount = count / 4;
                    isport = 4;
                } else {
                    ccount = count / 16;
                    isport = 16;
                }
                // The previewNo column receives isport, the group size, which is never -1, so
                // these rows read back as zero channels.
                String sql = "INSERT INTO channels(did,num,name,previewNo) VALUES(?,?,?,?)";
                DBHelper.instance().getDatabase().beginTransaction();
                try {
                    SQLiteStatement stmt = DBHelper.instance().getDatabase()
                            .compileStatement(sql);
                    // Existing zero channels are not removed first, so calling this twice for a
                    // device adds a second set.
                    for (int i = 0; i < ccount; i++) {
                        stmt.bindLong(1, mDevice.getId());
                        // num runs -1, -2, ..., so it never clashes with normal channel numbers,
                        // which start at 0.
                        stmt.bindLong(2, -(i + 1));
                        // The name suffix counts from 0 while num counts from -1, so "0Channel-0"
                        // has num -1.
                        stmt.bindString(3, "0Channel-" + i);
                        stmt.bindLong(4, isport);
                        stmt.executeInsert();
                    }
                    stmt.close();

                    DBHelper.instance().getDatabase().setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    DBHelper.instance().getDatabase().endTransaction();
                }
            }

        }
    }

    /**
     * Removes every row of the device, both normal and zero channels.
     */
    public void deleteChannelsByDid(int did) {
        synchronized (DBHelper.instance()) {
            DBHelper.instance().getDatabase().delete("channels", "did=?", new String[]{String.valueOf(did)});
        }
    }

    /**
     * 删除通道号不小于num的多余通道
     */
    public void deleteNotExsitChannelsByDid(int did, int num) {
        synchronized (DBHelper.instance()) {
            // Zero channels have negative num, so they survive. With num 4, rows 4, 5, ... go and
            // rows 0 to 3 stay.
            DBHelper.instance().getDatabase().delete("channels", "did=? and num >=?", new String[]{String.valueOf(did), String.valueOf(num)});
        }
    }

    public void deleteZeroChannelByDid(int did) {
        synchronized (DBHelper.instance()) {
            // previewno != -1 selects only the zero channels of the device.
            DBHelper.instance().getDatabase().delete("channels", "did=? and previewno != -1", new String[]{String.valueOf(did)});
        }
    }

    /**
     * Makes the stored normal channels match the given list, position i becoming num i, and then
     * stores the new count on the device.
     */
    public void updateChannelNames(int did, String[] channelnames) {
        synchronized (DBHelper.instance()) {
            if (channelnames == null) {
                return;
            }
            try {
                int length = channelnames.length; //最新的通道列表长度
                // Counts normal channels only, so zero channels do not affect the comparison.
                int preChannelCount = getChannelCountByDid(did);//已经存的设备通道列表长度
                if (length < preChannelCount) {//通道减少了，准确的说是变少了
                    // With 8 stored and 4 new names, nums 4 to 7 are deleted and 0 to 3 renamed.
                    // With 4 stored and 6 new, 0 to 3 are renamed and 4 and 5 inserted.
                    deleteNotExsitChannelsByDid(did, length);//删除多余的通道通道
                }
                for (int i = 0; i < length; i++) {
                    // Assumes the stored normal channels are exactly nums 0 to preChannelCount-1,
                    // since index i is used directly as num.
                    if (i < preChannelCount) {
                        // A null entry leaves that channel's name as it was, while insertChannel
                        // would give a null entry a default name.
                        updateChannelName(channelnames[i], did, i);
                    } else {
                        insertChannel(channelnames[i], did, i);
                    }
                }
                //更新设备通道数
                DeviceManager.instance().updateChnCountById(did, channelnames.length);
            } catch (Exception e) {
                // There is no transaction here, so an exception stops the remaining steps but
                // keeps the rows already changed.
                e.printStackTrace();
            }
        }

    }

    /**
     * For cloud ids, the cloud device is found first, and its serial number is then used to list
     * its channels. An unknown device or an empty result gives an empty list, never null.
     */
    public List<Channel> getChannelsByDid(int did) {
        if (did >= 1000000) {
            List<Channel> channelList = new ArrayList<Channel>();
            String username = GlobalCommonProviderData.getInstance().getUsername();
            DeviceDao deviceDao = DeviceDao.getInstance(mContext, username);
            // For example, device id 1000003 maps to cloud device 3.
            DeviceEntity entity = deviceDao.getDeviceById(did - 1000000);
            if (entity != null) {
                String sn = entity.getSN();
                ChannelDao channelDao = ChannelDao.getInstance(mContext, username);
                List<ChannelEntity> list = channelDao.getChannelListBySN(sn);
                if (list != null && list.size() > 0) {
                    for (ChannelEntity ceTmp : list) {
                        Channel channel = ceTmp.toChannel();
                        channelList.add(channel);
                    }
                }
            }
            return channelList;
        } else {
            // The local path returns every row of the device, normal and zero channels alike, in
            // the order SQLite yields them.
            synchronized (DBHelper.instance()) {
                List<Channel> channelList = new ArrayList<Channel>();
                String sql = "SELECT * FROM channels WHERE did = ?";
                Cursor cursor = null;
                try {
                    cursor = DBHelper.instance().getDatabase()
                            .rawQuery(
                                    sql,
                                    new String[]{String
                                            .valueOf(did)});
                    while (cursor.moveToNext()) {
                        Channel channel = new Channel();
                        channel.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        channel.setdId(cursor.getInt(cursor.getColumnIndex("did")));
                        channel.setNum(cursor.getInt(cursor.getColumnIndex("num")));
                        channel.setIsFavorite(cursor.getInt(cursor.getColumnIndex("isfavorite")));
                        channel.setPlayNum(cursor.getInt(cursor.getColumnIndex("playNum")));
                        channel.setName(cursor.getString(cursor.getColumnIndex("name")));
                        channel.setPreviewNo(cursor.getInt(cursor
                                .getColumnIndex("previewno")));
                        channel.setVTO(cursor.getInt(cursor.getColumnIndex("isVTO")) == 1);

                        if (DBHelper.instance().getDatabase().getVersion() >= 118) {
                            channel.setPreviewStream(cursor.getInt(cursor.getColumnIndex("previewStream")));
                            channel.setPlaybackStream(cursor.getInt(cursor.getColumnIndex("playbackStream")));
                        }

                        channelList.add(channel);
                    }
                } catch (Exception e) {
                    // After an exception the channels read so far are still returned.
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                return channelList;
            }

        }
    }

    /**
     * Matches by local row id only; there is no cloud offset handling, and an unknown id updates
     * nothing.
     */
    public void setChannelPreviewStreamType(int channelId, int previewStream) {
        synchronized (DBHelper.instance()) {
            ContentValues cv = new ContentValues();
            cv.put("previewStream", previewStream);
            DBHelper.instance().getDatabase().update("channels", cv, "id=?", new String[]{String.valueOf(channelId)});
        }
    }

    /**
     * Same as setChannelPreviewStreamType, but for the playback stream column.
     */
    public void setChannelPlaybackStreamType(int channelId, int playbackStream) {
        synchronized (DBHelper.instance()) {
            ContentValues cv = new ContentValues();
            cv.put("playbackStream", playbackStream);
            DBHelper.instance().getDatabase().update("channels", cv, "id=?", new String[]{String.valueOf(channelId)});
        }
    }

    /**
     * Reads every row of the device and filters in Java rather than in SQL. The stream fields are
     * not set on the returned channels.
     */
    public List<Channel> getZeroChannelsByDid(int deviceID) {
        synchronized (DBHelper.instance()) {
            List<Channel> channelList = new ArrayList<Channel>();
            String sql = "SELECT * FROM channels WHERE did = ?";
            Cursor cursor = null;
            try {
                cursor = DBHelper.instance().getDatabase()
                        .rawQuery(
                                sql,
                                new String[]{String.valueOf(deviceID)});
                while (cursor.moveToNext()) {
                    Channel channel = new Channel();
                    channel.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    channel.setdId(cursor.getInt(cursor.getColumnIndex("did")));
                    channel.setNum(cursor.getInt(cursor.getColumnIndex("num")));
                    channel.setIsFavorite(cursor.getInt(cursor.getColumnIndex("isfavorite")));
                    channel.setPlayNum(cursor.getInt(cursor.getColumnIndex("playNum")));
                    channel.setName(cursor.getString(cursor.getColumnIndex("name")));
                    channel.setPreviewNo(cursor.getInt(cursor
                            .getColumnIndex("previewno")));
                    channel.setVTO(cursor.getInt(cursor.getColumnIndex("isVTO")) == 1);
                    // Any previewno other than -1 marks a zero channel.
                    if (channel.getPreviewNo() != -1) {
                        channelList.add(channel);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return channelList;
        }

    }

    /**
     * Local only, with no cloud branch; the previewno filter is the inverse of
     * getZeroChannelsByDid's.
     */
    public List<Channel> getNormalChannelsByDid(int deviceID) {
        synchronized (DBHelper.instance()) {
            List<Channel> channelList = new ArrayList<Channel>();
            String sql = "SELECT * FROM channels WHERE did = ?";
            Cursor cursor = null;
            try {
                cursor = DBHelper.instance().getDatabase()
                        .rawQuery(
                                sql,
                                new String[]{String.valueOf(deviceID)});
                while (cursor.moveToNext()) {
                    Channel channel = new Channel();
                    channel.setId(cursor.getInt(cursor.getColumnIndex("id")));
                    channel.setdId(cursor.getInt(cursor.getColumnIndex("did")));
                    channel.setNum(cursor.getInt(cursor.getColumnIndex("num")));
                    channel.setIsFavorite(cursor.getInt(cursor.getColumnIndex("isfavorite")));
                    channel.setPlayNum(cursor.getInt(cursor.getColumnIndex("playNum")));
                    channel.setName(cursor.getString(cursor.getColumnIndex("name")));
                    channel.setPreviewNo(cursor.getInt(cursor
                            .getColumnIndex("previewno")));
                    channel.setVTO(cursor.getInt(cursor.getColumnIndex("isVTO")) == 1);
                    if (channel.getPreviewNo() == -1) {
                        channelList.add(channel);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return channelList;
        }

    }

    /**
     * The names include zero channels such as "0Channel-0", in whatever order SQLite returns them,
     * since there is no ORDER BY.
     */
    public List<String> getAllChannelNamesByDid(int deviceID) {
        synchronized (DBHelper.instance()) {
            List<String> channelNames = new ArrayList<String>();
            String sql = "SELECT * FROM channels WHERE did = ?";
            Cursor cursor = null;
            try {
                cursor = DBHelper.instance().getDatabase()
                        .rawQuery(
                                sql,
                                new String[]{String.valueOf(deviceID)});
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor
                            .getColumnIndex("name"));
                    channelNames.add(name);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return channelNames;
        }
    }

    /**
     * The cloud branch returns the names of every cloud channel for the device's serial number.
     * The local branch returns only normal channel names.
     */
    public List<String> getNormalChannelNamesByDid(int deviceID) {
        if (deviceID >= 1000000) {
            String username = GlobalCommonProviderData.getInstance().getUsername();
            List<String> channelNamesList = new ArrayList<String>();
            DeviceDao deviceDao = DeviceDao.getInstance(mContext, username);
            DeviceEntity entity = deviceDao.getDeviceById(deviceID - 1000000);
            // An unknown cloud device gives an empty list rather than null.
            if (entity == null) {
                return channelNamesList;
            }
            String sn = entity.getSN();
            ChannelDao channelDao = ChannelDao.getInstance(mContext, username);
            List<ChannelEntity> list = channelDao.getChannelListBySN(sn);
            if (list != null && list.size() > 0) {
                for (ChannelEntity ceTmp : list) {
                    String name = ceTmp.getName();
                    channelNamesList.add(name);
                }
            }
            return channelNamesList;
        } else {
            synchronized (DBHelper.instance()) {
                List<String> channelNamesList = new ArrayList<String>();
                // previewno = -1 keeps zero channel names out, in SQL this time.
                String sql = "SELECT * FROM channels WHERE did = ? and previewno = -1";
                Cursor cursor = null;
                try {
                    cursor = DBHelper.instance().getDatabase()
                            .rawQuery(
                                    sql,
                                    new String[]{String
                                            .valueOf(deviceID)});
                    while (cursor.moveToNext()) {
                        String name = cursor.getString(cursor
                                .getColumnIndex("name"));
                        channelNamesList.add(name);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                return channelNamesList;
            }
        }
    }

    /**
     * Matches by device and channel number; a null name skips the update without any notice.
     */
    public void updateChannelName(String ChannelName, int nDeviceID, int nChannelNumber) {
        synchronized (DBHelper.instance()) {
            if (ChannelName != null) {
                ContentValues cv = new ContentValues();
                cv.put("name", ChannelName);
                DBHelper.instance().getDatabase().update("channels", cv, "did = ? and num = ?", new String[]{String.valueOf(nDeviceID), String.valueOf(nChannelNumber)});
            }
        }

    }

    /**
     * The value is stored as given, but readers treat only 1 as true.
     */
    public void updateChannelVTO(int ChannelVTO, int nDeviceID, int nChannelNumber) {
        synchronized (DBHelper.instance()) {
            ContentValues cv = new ContentValues();
            cv.put("isVTO", ChannelVTO);
            DBHelper.instance().getDatabase().update("channels", cv, "did = ? and num = ?", new String[]{String.valueOf(nDeviceID), String.valueOf(nChannelNumber)});
        }
    }

    /**
     * Resolves the owning device through DeviceManager, then reads its zero channels. This method
     * takes no lock itself, because the inner read does. An unknown channel gives an empty list.
     */
    public List<Channel> getZeroChannelsByCid(int channelId) {
        List<Channel> channelList = new ArrayList<Channel>();
        Device device = DeviceManager.instance().getDeviceByChannelID(channelId);
        if (device != null) {
            channelList = getZeroChannelsByDid(device.getId());
        }
        return channelList;
    }

    //插入单个通道，名称为空时使用默认通道名
    public void insertChannel(String name, int deviceID, int num) {
        synchronized (DBHelper.instance()) {
            String defChnName = name;
            if (defChnName == null) {
                // If the default name were "CH", num 2 would become "CH 03", since the displayed
                // number is num + 1.
                defChnName = String.format(Locale.US, "%s %02d", OEMMoudle.instance().getDefaultChnName(), (num + 1));
            }

            ContentValues cv = new ContentValues();
            cv.put("did", deviceID);
            cv.put("num", num);
            cv.put("name", defChnName);
            // The returned row id is ignored; SQLiteDatabase.insert reports failure by returning
            // -1 rather than by throwing.
            DBHelper.instance().getDatabase().insert("channels", "", cv);
        }
    }

    /**
     * Writes the same previewStream column as setChannelPreviewStreamType, matched by row id.
     */
    public void updateChannelStreamType(int mChannelID, int streamType) {
        synchronized (DBHelper.instance()) {
            ContentValues cv = new ContentValues();
            cv.put("previewStream", streamType);
            DBHelper.instance().getDatabase().update("channels", cv, "id = ?", new String[]{String.valueOf(mChannelID)});
        }
    }

    /**
     * Applies to every row of the device, zero channels included.
     */
    public void updateChannelsStreamType(int deviceID, int streamType) {
        synchronized (DBHelper.instance()) {
            ContentValues cv = new ContentValues();
            cv.put("previewStream", streamType);
            DBHelper.instance().getDatabase().update("channels", cv, "did = ?", new String[]{String.valueOf(deviceID)});
        }
    }
}
