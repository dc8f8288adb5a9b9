/*
 * Stores user-defined channel groups in the SQLite table "groups" and rebuilds each row as a Group
 * whose channel map links a channel id to a "device - channel" display name. Every database method
 * locks on the DBHelper instance, and Java monitors are reentrant, so addChannelsToGroup can call
 * updateGroup while holding the lock. On write, getStringFromMap flattens the map keys into a
 * comma-separated string and tags ids above 1000000 with "###" and the logged-in username. On
 * read, setGroupChannelMap splits that string and resolves each id, from the local channels and
 * devices tables below 1000000 or through ChannelDao and DeviceDao from 1000000 up.
 */
package com.mm.android.mobilecommon.mm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.login.GlobalCommonProviderData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GroupManager {
    /**
     * Lazily created single instance handed out by instance().
     */
    private static GroupManager groupManager;
    public static final int TYPE_ADD = 1, TYPE_UPDATE = 2;

    /**
     * The method is synchronized on the class, so concurrent first calls still create only one
     * instance.
     */
    public static synchronized GroupManager instance() {
        if (groupManager == null) {
            groupManager = new GroupManager();
        }

        return groupManager;
    }

    /**
     * Returns every stored group with its channel map resolved for the given account. The list is
     * empty when the table is empty or the query fails.
     */
    public List<Group> getAllGroups(Context context, String username) {
        synchronized (DBHelper.instance()) {
            List<Group> grouplist = new ArrayList<Group>();
            Cursor cursor = null;
            String sql = "select * from groups";
            try {
                cursor = DBHelper.instance().getDatabase().rawQuery(sql, null);
                // An exception on any row ends the loop, and the groups already added are still
                // returned.
                while (cursor.moveToNext()) {
                    String groupName = cursor.getString(cursor.getColumnIndex("name"));
                    int groupid = cursor.getInt(cursor.getColumnIndex("id"));
                    int type = cursor.getInt(cursor.getColumnIndex("devType"));
                    Group group = new Group();
                    group.setGroupId(groupid);
                    group.setGroupName(groupName);
                    group.setDevType(type);
                    String channelMap = cursor.getString(cursor.getColumnIndex("channelMap"));
                    Log.i("info", "show:" + channelMap);
                    // Entries whose channel or device can no longer be found are left out of the
                    // map, so a group read back can hold fewer channels than its stored string.
                    setGroupChannelMap(group, channelMap, context, username);
                    grouplist.add(group);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return grouplist;
        }
    }


    /**
     * Returns null when no row has this id. If several rows matched, the last one would win
     * because each pass replaces group.
     */
    public Group getGroupById(int groupId, Context context, String username) {
        synchronized (DBHelper.instance()) {
            Group group = null;
            Cursor cursor = null;
            try {
                cursor = DBHelper.instance().getDatabase().rawQuery("SELECT * FROM groups where id = ?",
                        new String[]{String.valueOf(groupId)});
                while (cursor.moveToNext()) {
                    group = new Group();
                    group.setGroupId(cursor.getInt(cursor.getColumnIndex("id")));
                    group.setGroupName(cursor.getString(cursor.getColumnIndex("name")));
                    String channelMap = cursor.getString(cursor.getColumnIndex("channelMap"));
                    int devType = cursor.getInt(cursor.getColumnIndex("devType"));
                    group.setDevType(devType);
                    setGroupChannelMap(group, channelMap, context, username);
                }
            } catch (Exception e) {
                // If parsing fails after the Group was created, that partly filled Group is still
                // returned.
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return group;
        }
    }

    /**
     * Only id, name and channel map are filled from the row; devType is not read here.
     */
    public Group getGroupByName(String groupname, Context context, String username) {
        synchronized (DBHelper.instance()) {
            Group group = null;
            Cursor cursor = null;
            try {
                cursor = DBHelper.instance().getDatabase().rawQuery("SELECT * FROM groups where name = ?",
                        new String[]{groupname});
                while (cursor.moveToNext()) {
                    group = new Group();
                    group.setGroupId(cursor.getInt(cursor.getColumnIndex("id")));
                    group.setGroupName(cursor.getString(cursor.getColumnIndex("name")));
                    String channelMap = cursor.getString(cursor.getColumnIndex("channelMap"));
                    setGroupChannelMap(group, channelMap, context, username);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return group;
        }
    }

    /**
     * Inserts a new row and lets SQLite assign the id. The result of insert is not checked, so
     * true comes back whenever no exception is thrown.
     */
    public boolean addGroup(Group group) {
        synchronized (DBHelper.instance()) {
            ContentValues values = new ContentValues();
            values.put("name", group.getGroupName());
            // The channel map is serialized with the current login's username tag on remote ids.
            values.put("channelMap", getStringFromMap(group));
            values.put("devType", group.getDevType());
            DBHelper.instance().getDatabase().insert("groups", "", values);
            return true;
        }
    }

    /**
     * Same insert as addGroup, but returns the new row id, which SQLiteDatabase.insert reports as
     * -1 on failure.
     */
    public int addGroupBackId(Group group) {
        synchronized (DBHelper.instance()) {
            ContentValues values = new ContentValues();
            values.put("name", group.getGroupName());
            values.put("channelMap", getStringFromMap(group));
            values.put("devType", group.getDevType());
            return (int) DBHelper.instance().getDatabase().insert("groups", "", values);
        }
    }

    /**
     * Inserts the group, then resolves and stores the channels in oldSelected under the id
     * DBHelper reports for the table.
     */
    public boolean addGroupWithChannels(Group group, List<Integer> oldSelected, Context context,
                                        String username) {
        synchronized (DBHelper.instance()) {
            if (!addGroup(group)) {
                return false;
            }
            // DBHelper.getSequence supplies the id of the row just inserted. When it returns -1,
            // no channels are added and the method still returns true.
            int grouId = DBHelper.instance().getSequence("groups");
            if (grouId != -1) {
                group.setGroupId(grouId);
                // This fills the group's map and rewrites the row through updateGroup, so the
                // stored channelMap ends up holding the resolved channels.
                this.addChannelsToGroup(group, oldSelected, context, username);
            }
            return true;
        }
    }

    /**
     * Stores channelMap exactly as given, with no tagging and no merging of old entries. Callers
     * must pass it already in the comma and "###" format.
     */
    public boolean updateGroupChannelById(String channelMap, int groupId) {

        ContentValues values = new ContentValues();
        values.put("channelMap", channelMap);
        DBHelper.instance().getDatabase().update("groups", values, "id=?",
                new String[]{String.valueOf(groupId)});
        return true;
    }

    /**
     * Rewrites name, devType and channelMap of the row with the group's id. Untagged (local) old
     * entries are replaced by the map's contents, while tagged old entries may be carried over so
     * other accounts' remote channels survive.
     */
    public boolean updateGroup(Group group) {
        synchronized (DBHelper.instance()) {
            Cursor cursor = null;
            // Stays "" when no row matches, and then nothing old is merged.
            String oldchannelMap = "";

            try {
                cursor = DBHelper.instance().getDatabase()
                        .rawQuery("SELECT * FROM groups where id = ?",
                                new String[]{String.valueOf(group.getGroupId())
                                });

                while (cursor.moveToNext()) {
                    oldchannelMap = cursor.getString(cursor.getColumnIndex("channelMap"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // Example with password set and current user alice: old
            // "5,1000003###alice,1000004###bob" and a map yielding 7 then 1000008 give
            // "7,1000008###alice" first. Then "5" is dropped, "1000003###alice" is dropped, and
            // "1000004###bob" is appended, ending in "7,1000008###alice,1000004###bob".
            String channelMap = getStringFromMap(group);

            if (oldchannelMap != null && !oldchannelMap.equals("")) {
                // A single old entry is handled without splitting; the multi-entry loop below
                // applies the same keep rules.
                if (!oldchannelMap.contains(",")) {
                    // With a password set, only old tagged entries whose tag is not the current
                    // username are kept. Without one, every old tagged entry is kept.
                    if (!TextUtils.isEmpty(GlobalCommonProviderData.getInstance().getLoginPassword())) {
                        // The tag is everything after the first "###" and must differ from the
                        // logged-in username to be kept.
                        if (oldchannelMap.contains("###")
                                && !oldchannelMap.substring(oldchannelMap.indexOf("###") + 3)
                                .equals(GlobalCommonProviderData.getInstance().getUsername())) {
                            // A comma is added only when the new string is already non-empty, so
                            // no leading comma appears.
                            channelMap = channelMap + (channelMap.equals("") ? "" : ",") + oldchannelMap;
                        }
                    } else {
                        if (oldchannelMap.contains("###")) {
                            channelMap = channelMap + (channelMap.equals("") ? "" : ",") + oldchannelMap;
                        }
                    }

                } else {
                    // Each old entry is judged on its own; entries without "###" are never carried
                    // over.
                    String[] str = oldchannelMap.split(",");
                    for (String channel : str) {
                        // With a password set, the tag decides. Without one, control falls to the
                        // else branch, which keeps any tagged entry.
                        if (channel.contains("###")
                                && !TextUtils.isEmpty(GlobalCommonProviderData.getInstance()
                                .getLoginPassword())) {
                            if (!channel.substring(channel.indexOf("###") + 3)
                                    .equals(GlobalCommonProviderData.getInstance().getUsername())) {
                                channelMap = channelMap + (channelMap.equals("") ? "" : ",") + channel;
                            }
                        } else {
                            if (channel.contains("###")) {
                                // 本地数据非当前登录用户的,保留处理
                                channelMap = channelMap + (channelMap.equals("") ? "" : ",") + channel;
                            }
                        }
                    }
                }
            }

            // The write is an update by id, so a group id with no row changes nothing and true is
            // still returned.
            ContentValues values = new ContentValues();
            values.put("name", group.getGroupName());
            values.put("channelMap", channelMap);
            values.put("devType", group.getDevType());
            DBHelper.instance().getDatabase().update("groups", values, "id=?",
                    new String[]{String.valueOf(group.getGroupId())});
            return true;
        }
    }

    /**
     * Changes only the name column and leaves channelMap and devType untouched.
     */
    public boolean updateGroupName(Group group) {
        synchronized (DBHelper.instance()) {
            ContentValues values = new ContentValues();
            values.put("name", group.getGroupName());
            DBHelper.instance().getDatabase().update("groups", values, "id=?",
                    new String[]{String.valueOf(group.getGroupId())});
            return true;
        }
    }

    public boolean delGroupById(int groupId) {
        synchronized (DBHelper.instance()) {
            DBHelper.instance().getDatabase().delete("groups", "id=?",
                    new String[]{String.valueOf(groupId)});

            return true;
        }
    }

    /**
     * Deletes every row whose name is the literal "###default###", however many there are.
     */
    public boolean delDefaultGroup() {
        synchronized (DBHelper.instance()) {
            DBHelper.instance().getDatabase().delete("groups", "name=?",
                    new String[]{"###default###"});

            return true;
        }
    }

    /**
     * Returns true when no row has this name, that is, when the name is still free; the check is
     * case-sensitive as SQLite's "=" is for text by default.
     */
    public boolean volidateGroupName(String uiGroupName) {
        synchronized (DBHelper.instance()) {
            boolean flag = true;
            String sql = "SELECT id FROM groups WHERE name = ?";
            Cursor cursor = DBHelper.instance().getDatabase()
                    .rawQuery(sql, new String[]{uiGroupName});
            if (cursor.getCount() > 0) {
                flag = false;
            }
            cursor.close();
            return flag;
        }
    }


    /**
     * Same check, but a name counts as taken only among rows of the given devType, so equal names
     * may exist under different types.
     */
    public boolean volidateGroupNameByType(String uiGroupName, int devMode) {
        synchronized (DBHelper.instance()) {
            boolean flag = true;
            // devMode is an int, so concatenating it cannot change the shape of the query.
            String sql = "SELECT id FROM groups WHERE name = ? and devType=" + devMode;
            Cursor cursor = DBHelper.instance().getDatabase()
                    .rawQuery(sql, new String[]{uiGroupName});
            if (cursor.getCount() > 0) {
                flag = false;
            }
            cursor.close();
            return flag;
        }
    }

    /**
     * Parses a stored channel string into group's map. An entry is "id" or "id###username", and
     * entries are comma-separated. An empty string adds nothing.
     */
    private void setGroupChannelMap(Group group, String groupStr, Context context, String username) {
        synchronized (DBHelper.instance()) {
            String[] str = null;

            int num1 = 0;
            if (!"".equals(groupStr)) {
                str = groupStr.split(",");
                num1 = str.length;
            }

            for (int i = 0; i < num1; i++) {
                int channel = 0;
                String[] strtemp = null;
                // For "1000042###bob" the split gives id "1000042" and tag "bob". Integer.valueOf
                // throws on a non-numeric id, and the caller's catch ends its reading.
                if (str[i].contains("###")) {
                    strtemp = str[i].split("###");
                    channel = Integer.valueOf(strtemp[0]);
                } else {
                    channel = Integer.valueOf(str[i]);
                }
                // ids from 1000000 upwards are remote channels, offset by 1000000
                if (channel >= 1000000) {
                    String channelName = "", deviceName = "";
                    // A remote entry is resolved normally only when it is tagged with the username
                    // passed in and a login password exists.
                    if (strtemp != null && strtemp[1].equals(username)
                            && !TextUtils.isEmpty(GlobalCommonProviderData.getInstance()
                            .getLoginPassword())) {
                        ChannelDao channelDao = ChannelDao.getInstance(context, username);
                        ChannelEntity channelEntity = channelDao.getChannelEntityById(channel
                                - 1000000);
                        if (channelEntity != null) {
                            DeviceDao deviceDao = DeviceDao.getInstance(context, username);
                            DeviceEntity deviceEntity = deviceDao.getDeviceBySN(channelEntity
                                    .getDeviceSN());
                            if (deviceEntity != null) {
                                channelName = channelEntity.getName();
                                deviceName = deviceEntity.getDeviceName();
                                String perviewName = deviceName + " - " + channelName;
                                group.getChannelMap().put(channel, perviewName);
                            }

                        }

                    } else {
                        // In pad mode a remote entry is resolved even when it is untagged or
                        // belongs to another account. Outside pad mode such entries are skipped
                        // and never reach the map.
                        if ((GlobalCommonProviderData.getInstance().isPadMode())) {
                            ChannelDao channelDao = ChannelDao.getInstance(context, username);
                            ChannelEntity channelEntity = channelDao.getChannelEntityById(channel
                                    - 1000000);
                            if (channelEntity != null) {
                                DeviceDao deviceDao = DeviceDao.getInstance(context, username);
                                DeviceEntity deviceEntity = deviceDao.getDeviceBySN(channelEntity
                                        .getDeviceSN());
                                if (deviceEntity != null) {
                                    channelName = channelEntity.getName();
                                    deviceName = deviceEntity.getDeviceName();
                                    String perviewName = deviceName + " - " + channelName;
                                    group.getChannelMap().put(channel, perviewName);
                                }

                            }

                        }
                    }
                } else {
                    // Joins local channels to their devices by c.did. The id is an int, so the
                    // concatenation is fixed-form.
                    String groupChannelSQL =
                            "SELECT c.name,d.devicename FROM channels c,devices d WHERE d.id = c.did AND c.id = " + channel;
                    Cursor cursor = DBHelper.instance().getDatabase()
                            .rawQuery(groupChannelSQL, null);
                    // No matching row means the channel is left out of the map.
                    while (cursor.moveToNext()) {
                        // Column 1 is the device name and column 0 the channel name, giving
                        // "device - channel".
                        String perviewName = cursor.getString(1) + " - " + cursor.getString(0);
                        group.getChannelMap().put(channel, perviewName);
                    }
                    cursor.close();
                }

            }
        }
    }

    /**
     * Adds each id in oldSelected to group's map, with no check on account tag, password or pad
     * mode, and then persists the whole map. Existing map entries stay, and repeated ids overwrite
     * the same key.
     */
    public void addChannelsToGroup(Group group, List<Integer> oldSelected, Context context,
                                   String username) {
        synchronized (DBHelper.instance()) {
            for (int i = 0; i < oldSelected.size(); i++) {
                int channel = oldSelected.get(i);
                // Ids from 1000000 up are cloud channels looked up through the per-account DAOs
                // after removing the offset.
                if (channel >= 1000000) {
                    String channelName = "", deviceName = "";
                    ChannelDao channelDao = ChannelDao.getInstance(context, username);
                    ChannelEntity channelEntity = channelDao.getChannelEntityById(channel
                            - 1000000);
                    if (channelEntity != null) {
                        DeviceDao deviceDao = DeviceDao.getInstance(context, username);
                        DeviceEntity deviceEntity = deviceDao.getDeviceBySN(channelEntity
                                .getDeviceSN());
                        if (deviceEntity != null) {
                            channelName = channelEntity.getName();
                            deviceName = deviceEntity.getDeviceName();
                            String perviewName = deviceName + " - " + channelName;
                            group.getChannelMap().put(channel, perviewName);
                        }
                    }
                } else {
                    //本地通道
                    String groupChannelSQL = "SELECT c.name,d.devicename FROM channels c,devices d WHERE d.id = c.did AND c.id = " + channel;
                    Cursor cursor = DBHelper.instance().getDatabase()
                            .rawQuery(groupChannelSQL, null);
                    while (cursor.moveToNext()) {
                        String perviewName = cursor.getString(1) + " - " + cursor.getString(0);
                        group.getChannelMap().put(channel, perviewName);
                    }
                    cursor.close();
                }
            }

            // Saving goes through updateGroup, so tagged entries of other accounts already in the
            // row are kept. Ids that could not be resolved were never put in the map and so are
            // not saved.
            updateGroup(group);
        }
    }

    /**
     * Joins the map keys with commas and adds no "###" tags, unlike getStringFromMap.
     */
    private String getStringFromAccountMap(Group group) {
        synchronized (DBHelper.instance()) {

            StringBuffer groupSting = new StringBuffer();
            Iterator<Map.Entry<Integer, String>> iter = group.getChannelMap().entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry<Integer, String> como = iter.next();

                int deviceChannel = como.getKey();

                if (groupSting.length() <= 0) {
                    groupSting.append(String.valueOf(deviceChannel));
                } else {
                    groupSting.append("," + String.valueOf(deviceChannel));
                }

            }

            return groupSting.toString();
        }
    }


    /**
     * Builds the channelMap column value. For keys 12 and 1000042 with user U it yields
     * "12,1000042###U", and the order follows the map's iteration.
     */
    private String getStringFromMap(Group group) {
        synchronized (DBHelper.instance()) {

            StringBuffer groupSting = new StringBuffer();
            Iterator<Map.Entry<Integer, String>> iter = group.getChannelMap().entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry<Integer, String> como = iter.next();

                int deviceChannel = como.getKey();
                String channelId = "";
                // Only keys strictly above 1000000 are tagged, so 1000000 itself is written
                // untagged.
                if (deviceChannel > 1000000) {
                    channelId = deviceChannel + "###"
                            + GlobalCommonProviderData.getInstance().getUsername();
                } else {
                    channelId = String.valueOf(deviceChannel);//本地通道
                }
                // The first entry is written bare and later ones are prefixed with a comma, so an
                // empty map gives "".
                if (groupSting.length() <= 0) {
                    groupSting.append(channelId);
                } else {
                    groupSting.append("," + channelId);
                }

            }

            return groupSting.toString();
        }
    }

    /**
     * Looks each channel id up through ChannelManager and drops ids it cannot find. It does not
     * take the DBHelper lock itself.
     */
    public List<Channel> getChannels(Group group) {
        List<Channel> channelList = new ArrayList<Channel>();
        Iterator<Map.Entry<Integer, String>> iter = group.getChannelMap().entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, String> como = iter.next();
            int channelId = como.getKey();
            Channel channel = ChannelManager.instance().getChannelByID(channelId);
            if (channel != null) {
                channelList.add(channel);
            }
        }
        return channelList;
    }

    /**
     * True when any channel of the group resolved by getChannels has a negative number and belongs
     * to the given device id.
     */
    public boolean containsZeroChannel(Group group, int deviceId) {
        List<Channel> channelList = getChannels(group);
        for (Channel channel : channelList) {
            if (channel.getNum() < 0 && channel.getdId() == deviceId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Like getAllGroups but limited to rows whose devType equals modelOLD. Each Group's devType is
     * set from the parameter instead of read from the row.
     */
    public Collection<? extends Group> getAllGroupsByType(Context context, int modelOLD, String username) {
        synchronized (DBHelper.instance()) {
            List<Group> grouplist = new ArrayList<Group>();
            Cursor cursor = null;
            // modelOLD is an int, so it is safe to build into the query text.
            String sql = "select * from groups where devType=" + modelOLD;
            try {
                cursor = DBHelper.instance().getDatabase().rawQuery(sql, null);
                while (cursor.moveToNext()) {
                    String groupName = cursor.getString(cursor.getColumnIndex("name"));
                    int groupid = cursor.getInt(cursor.getColumnIndex("id"));
                    Group group = new Group();
                    group.setGroupId(groupid);
                    group.setGroupName(groupName);
                    group.setDevType(modelOLD);
                    String channelMap = cursor.getString(cursor.getColumnIndex("channelMap"));
                    LogHelper.i("info", "show:" + channelMap, null);
                    setGroupChannelMap(group, channelMap, context, username);
                    grouplist.add(group);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return grouplist;
        }
    }

}
