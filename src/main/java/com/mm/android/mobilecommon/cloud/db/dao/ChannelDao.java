/*
 * Stores and looks up per-device channel records in a local ORMLite table, with each row keyed by
 * a generated id and matched on device serial plus channel number. Every method runs its query
 * through the single Dao obtained in the constructor, prints any SQLException and carries on.
 * Single-row and list readers then return null, while writers leave the table as it was. The merge
 * in updateAll and the rebuild in updateChannelNames both use the lookups defined here before they
 * write.
 */
package com.mm.android.mobilecommon.cloud.db.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.mm.android.mobilecommon.cloud.db.DatabaseHelper;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class ChannelDao {

    /**
     * Obtained once from the helper for the given id; all reads and writes below go through it.
     */
    private Dao<ChannelEntity, Integer> channelDao;
    private DatabaseHelper helper;

    public ChannelDao(Context context, String id) {
        helper = DatabaseHelper.getHelper(context, id);

        try {
            channelDao = helper.getDao(ChannelEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call builds a new object, so the synchronized methods only serialise calls made through
     * the same returned instance.
     */
    public static ChannelDao getInstance(Context context, String id) {
        return new ChannelDao(context, id);
    }

    /**
     * Upserts by (deviceSn, num): unknown pairs are inserted. Known ones take the stored id, so
     * update() targets the existing row, and keep the stored preview and playback streams. For
     * example, an incoming channel 2 of a known device replaces that row's other fields but keeps
     * its previewStream.
     */
    public synchronized void updateAll(List<ChannelEntity> list) {
        for (ChannelEntity channel : list) {
            ChannelEntity oldC = getChannelBySNAndNum(channel.getDeviceSN(), channel.getNum());
            if (oldC == null) {
                add(channel);
            } else {
                channel.setId(oldC.getId());
                channel.setPreviewStream(oldC.getPreviewStream());
                channel.setPlaybackStream(oldC.getPlaybackStream());
                updateChannel(channel);
            }
        }
    }

    public synchronized void add(ChannelEntity channel) {
        try {
            channelDao.create(channel);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public synchronized void addAll(List<ChannelEntity> list) {
        for (ChannelEntity channel : list)
            add(channel);
    }

    /**
     * Loads every row and then deletes that collection, rather than truncating the table.
     */
    public synchronized void deleteAll() {
        try {
            channelDao.delete(channelDao.queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public synchronized void deleteBySn(String deviceSn) {
        try {
            DeleteBuilder<ChannelEntity, Integer> deleteBuilder = channelDao.deleteBuilder();
            Where<ChannelEntity, Integer> wh = deleteBuilder.where();

            wh.eq("deviceSn", deviceSn);

            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public synchronized List<ChannelEntity> getChannelList() {
        List<ChannelEntity> channelList = null;
        try {
            channelList = channelDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return channelList;
    }

    /**
     * Sorting uses ChannelEntity's natural ordering, so the element type must be Comparable. On a
     * query error the method returns null.
     */
    public synchronized List<ChannelEntity> getChannelListBySN(String sn) {
        List<ChannelEntity> channelList = null;
        try {
            channelList = channelDao.queryForEq("deviceSn", sn);
            Collections.sort(channelList);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return channelList;
    }


    /**
     * Returns the first match, or null when nothing matches or the query fails.
     */
    public synchronized ChannelEntity getChannelBySNAndNum(String sn, int num) {
        List<ChannelEntity> channelList = null;
        QueryBuilder<ChannelEntity, Integer> queryBuilder = channelDao.queryBuilder();
        try {
            queryBuilder.where().eq("deviceSn", sn).and().eq("num", num);
            channelList = queryBuilder.query();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return channelList != null && channelList.size() > 0 ? channelList.get(0) : null;
    }


    public synchronized void updateChannel(ChannelEntity channelEntity) {
        try {
            channelDao.update(channelEntity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the device's rows with fresh ones whose num is the array index. For example,
     * ["A","B"] yields channels 0 and 1. Stream and alarm fields of the old rows are not carried
     * over.
     */
    public synchronized void updateChannelNames(String deviceSn, String[] names) {

        List<ChannelEntity> list = getChannelListBySN(deviceSn);
        if (list != null && list.size() > 0) {
            deleteBySn(deviceSn);
        }

        for (int i = 0; i < names.length; i++) {
            ChannelEntity channel = new ChannelEntity();
            channel.setName(names[i]);
            channel.setDeviceSN(deviceSn);
            channel.setNum(i);

            add(channel);
        }
    }

    /**
     * Each row is updated on its own, so one failure does not stop the rest.
     */
    public synchronized void updateChannelAbility(List<ChannelEntity> channelList) {
        for (int i = 0; i < channelList.size(); i++) {
            try {
                channelDao.update(channelList.get(i));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized ChannelEntity getChannelEntityById(int id) {
        List<ChannelEntity> channelList = null;
        try {
            channelList = channelDao.queryForEq("id", id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return channelList != null && channelList.size() > 0 ? channelList.get(0) : null;
    }

    /**
     * Builds a JSON array string, "[]" when alarms is null, and writes it to alarmTypes of the row
     * matching serial and number. For example, ["x","y"] is stored as ["x","y"]. Unlike the other
     * methods, any Exception is caught here.
     */
    public synchronized void updateChannelAlarm(String deviceSn, int num, List<String> alarms) {
        JSONArray ja = new JSONArray();
        if (alarms != null) {
            for (String str : alarms) {
                ja.put(str);
            }
        }

        String alarmTypes = ja.toString();
        try {
            UpdateBuilder<ChannelEntity, Integer> updateBuilder = channelDao.updateBuilder();
            updateBuilder.where().eq("deviceSn", deviceSn).and().eq("num", num);
            updateBuilder.updateColumnValue("alarmTypes", alarmTypes);
            updateBuilder.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes only previewStream of the one row with this id; playbackStream is untouched.
     */
    public synchronized void updateChannelStreamType(int id, int streamType) {
        try {
            UpdateBuilder<ChannelEntity, Integer> updateBuilder = channelDao.updateBuilder();
            updateBuilder.where().eq("id", id);
            updateBuilder.updateColumnValue("previewStream", streamType);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the same previewStream on every channel of the device.
     */
    public synchronized void updateChannelsStreamType(String deviceSn, int streamType) {
        try {
            UpdateBuilder<ChannelEntity, Integer> updateBuilder = channelDao.updateBuilder();
            updateBuilder.where().eq("deviceSn", deviceSn);
            updateBuilder.updateColumnValue("previewStream", streamType);
            updateBuilder.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
