/*
 * Stores the picture URLs of alarm messages in the AlarmPicURL table through an ORMLite DAO taken
 * from the inherited database helper. Each URL gets its own row, tagged with the message id,
 * device id and channel id. updatePicUrls replaces a message's URLs by deleting its rows before
 * inserting the new list. Database errors are printed, not thrown, so callers see an empty list or
 * a false result instead.
 */
package com.mm.android.messagemodule.dao;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.dbEntity.AlarmPicURL;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AlarmPicURLDao extends BaseDao<AlarmPicURL> {

    public AlarmPicURLDao(Context context) {
        super(context);
    }

    @Override
    public Dao<AlarmPicURL, Integer> getDao() throws SQLException {
        return mDatabaseHelper.getDao(AlarmPicURL.class);
    }

    /**
     * URLs come back ordered by ascending row id. If the query throws, the returned list is still
     * empty because it is filled only after the query succeeds.
     */
    public List<String> getPicUrlsByMessageId(long messageId){
        List<AlarmPicURL> alarmPicURLS = null;
        List<String> result = new ArrayList<>();
        try {
            //指定需要查询的表
            Dao<AlarmPicURL, Integer> alarmDao = getDao();
            QueryBuilder<AlarmPicURL, Integer> queryBuilder = alarmDao.queryBuilder();
            queryBuilder.where().eq("alarmMessageId",messageId);
            queryBuilder.orderBy("id",true);
            alarmPicURLS = queryBuilder.query();
            for (AlarmPicURL urlClass:alarmPicURLS){
                result.add(urlClass.getPicURL());
            }
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;

    }

    /**
     * The delete comes first so old URLs for messageId do not remain beside the new ones; new rows
     * take their id from obj.getId(), and true is returned whatever the delete and inserts did.
     */
    public boolean updatePicUrls(long messageId, UniAlarmMessageInfo obj){
        delPicUrlByMessageId(messageId);
        addPicUrls(obj);
        return true;
    }

    /**
     * res keeps -1 when add throws, so the result is false both then and when add itself returns
     * -1.
     */
    public boolean addPicUrl(AlarmPicURL alarmMessage){
        int res = -1;
        try {
            res = this.add(alarmMessage);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return res != -1;
    }

    /**
     * A failed insert of one URL does not stop the others, and the method still returns true for
     * any non-null obj.
     */
    public boolean addPicUrls(UniAlarmMessageInfo obj){
        if(obj == null){
            return false;
        }
        List<String> urls = obj.getPicurlArray();
        for(String str : urls){
            AlarmPicURL picObj = new AlarmPicURL();
            picObj.setAlarmMessageId(obj.getId());
            picObj.setAlarmDeviceId(obj.getDeviceId());
            picObj.setAlarmChannelId(obj.getChildId());
            picObj.setPicURL(str);
            addPicUrl(picObj);
        }
        return true;
    }

    public boolean delPicUrlByMessageId(long messageId){
        try {

            Dao<AlarmPicURL, Integer> alarmDao = getDao();
            DeleteBuilder<AlarmPicURL, Integer> deleteBuilder = alarmDao.deleteBuilder();
            deleteBuilder.where().eq("alarmMessageId", messageId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
        return true;

    }
    /**
     * Both device id and channel id must match, so this removes the URLs of every message from
     * that channel.
     */
    public boolean delPicUrlByChildId(String deviceId,String channelId){
        try {
            Dao<AlarmPicURL, Integer> alarmDao = getDao();
            DeleteBuilder<AlarmPicURL, Integer> deleteBuilder = alarmDao.deleteBuilder();
            deleteBuilder.where().eq("alarmDeviceId", deviceId).and().eq("alarmChannelId",channelId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
        return true;

    }
}
