/*
 * Backs the naming dialogs: filters and checks names, tests e-map names against a local database,
 * creates or renames channel groups through GroupManager, renames alarm channels, and decrypts
 * strings with a fixed key via Aes256Utiles.
 */
package com.mm.android.direct.gdmssphone.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.mobilecommon.mm.db.AlarmChannelManager;
import com.mm.android.mobilecommon.mm.db.Group;
import com.mm.android.mobilecommon.mm.db.GroupManager;
import com.mm.android.mobilecommon.utils.Aes256Utiles;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DialogModel implements IDialogModel {

    protected Context mContext;

    private SQLiteDatabase mDB;

    public DialogModel(Context context) {
        mContext = context;
    }

    /**
     *
     * 过滤特殊字符
     *
     */
    @Override
    public String stringFilter(String str) {
        // Every character in this class, ASCII and full-width punctuation alike, is deleted; e.g.
        // "a#b（c）" becomes "abc". A null str makes matcher throw NullPointerException.
        String regEx = "[`~!@#$%^&*+=|{}':;',\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    /**
     * 验证字符串是否有空格或特殊字符
     */
    @Override
    public boolean vaildString(String str) {
        return UIUtility.stringFilter(str);
    }

    /*
    通道分组名字已存在
     */
    @Override
    public boolean groupNameExit(String name) {
        return  GroupManager.instance().volidateGroupName(name);
    }

    /*
    电子map名字不能有重复的
     */
    @Override
    public boolean volidateEMapName(String name){
        // The database is opened on first use and kept open in mDB for later calls.
        if (mDB == null) {
            mDB = mContext.openOrCreateDatabase("devicechannel.db",
                    Context.MODE_PRIVATE, null);
        }
        boolean ret = true;
        String sql = "SELECT id FROM emap WHERE name = ?";
        Cursor cursor = mDB.rawQuery(sql, new String[]{name});
        // Returns true when no emap row has this name, so true means the name is free; the name is
        // passed as a bind argument, not spliced into the SQL.
        if (cursor.getCount() > 0) {
            ret = false;
        }
        cursor.close();
        return ret;
    }

    /*
        新增分组
    */
    @Override
    public void addGroup(String groupName, int channel){
        Group group = new Group();
        group.setGroupName(groupName);
        // A channel of -1 creates an empty group; any other value becomes the single channel id of
        // the new group for the user from getUsername(3).
        if(channel == -1){
            GroupManager.instance().addGroup(group);
        }else{
            List<Integer> channelIds = new ArrayList<Integer>();
            channelIds.add(channel);
            GroupManager.instance().addGroupWithChannels(group, channelIds, mContext,ProviderManager.getAccountCustomProvider().getUsername(3));
        }
    }

    @Override
    public void updataGroupName(String CacheName, String name){
        Group group = GroupManager.instance().getGroupByName(CacheName, mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
        // If this user has no group with the old name, nothing changes.
        if (group != null) {
            group.setGroupName(name);
            GroupManager.instance().updateGroup(group);
        }
    }

    @Override
    public boolean validateChannelName(int chlID, String name) {
        return AlarmChannelManager.instance().nameExist(chlID, name);
    }

    @Override
    public void updateChannelName(String name, int deviceId, int channelNum) {
        AlarmChannelManager.instance().updateChannelName(name, deviceId, channelNum);
    }

    @Override
    public String aes256Decrypt(String str) throws Exception {
        // Exceptions from Aes256Utiles.decrypt pass straight to the caller.
        return Aes256Utiles.decrypt("AES_KEY_PLACEHOLDER", str);
    }
}
