/*
 * Keeps push message records in a private SharedPreferences store, each under a numeric key whose
 * value is a "::"-joined string, next to two int counters stored under "first" and "last". Readers
 * load the whole store with getAll, skip the two counters, split each record on "::" and use
 * fields by position: 1 device id, 3 alarm type, 4 alarm time, 5 push id, 8 read flag. Deleting by
 * device and trimming the oldest record also remove image folders whose paths are built from the
 * record's time and push id, through the static recursive delete helpers at the end. instance()
 * hands out one lazily created shared object, and every method that touches records is
 * synchronized on it.
 */
package com.mm.android.messagemodule.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.utils.SDCardUtil;
import com.mm.logic.utility.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * 
* @ClassName: PushMessageManager 
* @Description: (信息中心) 
 */
public class PushMessageManager {
    /**
     * Created on the first instance() call; later calls return this object whatever Context they
     * pass.
     */
    private static PushMessageManager messageManager;

    // 最大推送消息个数
    private static final int MESSAGECOUNT = 52;

    // 用以记录推送消息个数的Preference
    private static final String PREFERENCE = "pushMessage";

    /**
     * Holds every record and the first/last counters; getMsgsByAlarmType and detMsgsByAlarmType
     * open the same store again by name instead of using this field.
     */
    private SharedPreferences mPrefs;

    private Context mContext;
    // Face 图片存储路径
    private String mFacePicturePath;

    /**
     * Opens the store and resolves the face picture folder once; that folder is later joined
     * directly to a push id with no separator added in between.
     */
    public PushMessageManager(Context context) {
        mContext = context;
        mPrefs = mContext.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
        mFacePicturePath = SDCardUtil.getFacePicturePath(mContext);
    }

    /**
     * Synchronized so two concurrent first calls still create only one object, and the first
     * caller's Context is the one kept in the static field.
     */
    public static synchronized PushMessageManager instance(Context context) {
        if (messageManager == null) {
            messageManager = new PushMessageManager(context);
        }
        return messageManager;
    }

    /**
     * 
     * @Title: getUnReadNum 
     * @Description: (获取未读消息数量) 
     */
    public synchronized  int getUnReadNum() {
        
        // Counts records whose field 8 is exactly "0"; any other value counts as read.
        int newRead = 0;
        
        @SuppressWarnings("unchecked")
        Map<String, String> pushMap = (Map<String, String>)mPrefs.getAll();
        
        Iterator<Map.Entry<String, String>>  iterator = pushMap.entrySet().iterator();
        
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            // The two counter entries hold ints, not strings, so they must be skipped before a
            // value is used as a String.
            if (entry.getKey().equals("first") || entry.getKey().equals("last")) {
                continue;
            } else {
                // A record needs at least nine fields; split drops trailing empty strings, so if
                // field 8 is empty at the end, index 8 is out of range.
                final String[] pushMsg = entry.getValue().split("::");
                String readType =  pushMsg[8];
                if (readType.equals("0")) {
                    ++newRead;
                }
            }
        }
        return newRead;
    }
    
    /**
     * 
     * @Title: deleteMsgByDeviceId 
     * @Description: (根据设备ID删除推送消息记录) 
     * @param deviceId 设备的Id
     */
    public synchronized void deleteMsgByDeviceId(int deviceId) {
        // Removes each record whose field 1 parses to deviceId, then deletes its dated image
        // folder and its face folder; records of other devices and their files stay. Field 1 must
        // be a decimal int, or parseInt throws and ends the scan with earlier removals already
        // committed.
        final SharedPreferences.Editor editor = mPrefs.edit();
        @SuppressWarnings("unchecked")
        final Map<String, String> pushMap = (Map<String, String>)mPrefs.getAll();
        Iterator<Map.Entry<String, String>>  iterator = pushMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (entry.getKey().equals("first") || entry.getKey().equals("last")) {
                continue;
            } else {
                final String msg = entry.getValue();
                final String[] pushMsg = msg.split("::");
                int devId =  Integer.parseInt(pushMsg[1]);
                if (devId == deviceId) {
                    editor.remove(entry.getKey());
                    editor.commit();
                } else {
                    // 其他设备的消息及其图片保留
                    continue;
                }
                // 获取存储时间和推送Id
                final String deleteDateTime = pushMsg[4];
                // Fields 4 and 5 name the image folder that belongs to this record.
                final String pushId = pushMsg[5];
                // 配置存储文件路径
                String path = mContext.getPackageName();
                // Keeps the last segment of the package name together with its dot, e.g. "a.b.c"
                // gives ".c".
                path = path.substring(path.lastIndexOf("."));
                final SharedPreferences demoDevicePrefs = mContext.getSharedPreferences("demoDevice", Context.MODE_PRIVATE);
                final String devicePushId = demoDevicePrefs.getString("pushId", null);
                // 截取到天
                String alarmTime = TimeUtils.getConStringByString(deleteDateTime, "yyyy-MM-dd HH:mm:ss");
                // 构造最终的存储路径
                String filePath = "sdcard/" + path + "/pushImage/" + devicePushId + "/" + pushId + "/" + alarmTime + "/";
                // 删除推送彩图
                DeleteFolder(filePath);
                // 删除对应的Face截图
                String facePath = mFacePicturePath + pushId + "/";
                // Face snapshots sit under the face folder by push id only, not by date.
                DeleteFolder(facePath);
            }
        }
    }

    /**
     * 
     * @Title: checkMsgNum 
     * @Description: (检测当前存储的消息数量，并保持在MESSAGECOUNT) 
     */
    public synchronized  void checkMsgNum() {
        // first is the key of the oldest record to trim, 0 when unset; the scan below moves it
        // forward but stops once it passes last.
        int first = mPrefs.getInt("first", 0);
        int last = mPrefs.getInt("last", 0);
        final SharedPreferences.Editor editor = mPrefs.edit();
        // getAll also counts the first and last entries, so with both stored the limit of 52 is
        // reached at 50 records; one call removes at most one record.
        @SuppressWarnings("unchecked")
        final Map<String, String> pushMap = (Map<String, String>)mPrefs.getAll();
        // 删除以第一条记录为首的一条推送消息记录
        if (pushMap.size() >= MESSAGECOUNT) {
            LogHelper.d("C2DM", "over count", null);
            // Skips keys that no longer exist, e.g. first=3, last=10 with keys 3 and 4 gone stops
            // at 5; if every key up to last is gone, first ends at last+1.
            while (!pushMap.containsKey(String.valueOf(first)) && ++first <= last) {
                // 跳过已不存在的记录，直到找到最早的一条
            }
            final String deleteMsg = pushMap.get(String.valueOf(first));
            // Null when the scan found no record; the counters then stay as they were and only a
            // log line is written.
            if (deleteMsg != null) {
                // 获取存储时间和推送Id
                final String[] delelePushMsg = deleteMsg.split("::");
                final String deleteDateTime = delelePushMsg[4];
                final String pushId = delelePushMsg[5];
                // 配置存储文件路径
                String path = mContext.getPackageName();
                path = path.substring(path.lastIndexOf("."));
                final SharedPreferences demoDevicePrefs = mContext.getSharedPreferences("demoDevice", Context.MODE_PRIVATE);
                final String devicePushId = demoDevicePrefs.getString("pushId", null);
                // 截取到天
                String alarmTime = TimeUtils.getConStringByString(deleteDateTime, "yyyy-MM-dd HH:mm:ss");
                // 构造最终的存储路径
                String filePath = "sdcard/" + path + "/pushImage/" + devicePushId + "/" + pushId + "/" + alarmTime + "/";
                // 删除推送彩图
                DeleteFolder(filePath);
                // Removing the record and advancing first are committed together, so the next call
                // starts from the following key.
                editor.remove(String.valueOf(first));
                editor.putInt("first", ++first);
                editor.commit();
            } else {
                LogHelper.d("C2DM", "delete push msg error", null);
            }
        }
    }
    
    /**
     * 
     * @Title: getMsgsByAlarmType 
     * @Description: (根据警报类型获得消息列表) 
     * @param alarmType 消息类型
     * @return ArrayList<String>返回类型
     */
    public synchronized ArrayList<String> getMsgsByAlarmType(String alarmType) {
        
        // Returns the raw record strings in the order getAll's map iterates, not sorted by key.
        final ArrayList<String> msgs = new ArrayList<String>();
        
        final SharedPreferences prefs = mContext.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
        
        @SuppressWarnings("unchecked")
        final Map<String, String> pushMap = (Map<String, String>)prefs.getAll();
        
        Iterator<Map.Entry<String, String>>  iterator = pushMap.entrySet().iterator();
        
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (entry.getKey().equals("first") || entry.getKey().equals("last")) {
                continue;
            }
            final String msg = entry.getValue();
            final String[] pushMsg = msg.split("::");
            String strAlarmType =  pushMsg[3];
            // "all" takes every record; any other value matches field 3 ignoring case, and "other"
            // also takes records that are neither FaceDetection (exact case) nor VideoMotion (any
            // case).
            if (alarmType.equals("all") || strAlarmType.equalsIgnoreCase(alarmType)) {
                msgs.add(msg);
            } else if (alarmType.equals("other")) {
                if (!strAlarmType.equals("FaceDetection") && !strAlarmType.equalsIgnoreCase("VideoMotion")) {
                    msgs.add(msg);
                }
            }
        }
        
        return msgs;
    }

    /**
     * 
     * @Title: detMsgsByAlarmType 
     * @Description: (根据警报类型删除消息) 
     * @param alarmType 消息类型
     * @return void返回类型
     */
    public synchronized void detMsgsByAlarmType(String alarmType) {
        
        // Selects like getMsgsByAlarmType but with case-sensitive comparisons for the given type
        // and both excluded types; each match is removed and committed on its own, and no image
        // files are touched.
        SharedPreferences prefs = mContext.getSharedPreferences(PREFERENCE, Context.MODE_PRIVATE);
        
        @SuppressWarnings("unchecked")
        Map<String, String> pushMap = (Map<String, String>)prefs.getAll();
        
        Iterator<Map.Entry<String, String>>  iterator = pushMap.entrySet().iterator();
        
        final SharedPreferences.Editor editor = prefs.edit();
        
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (entry.getKey().equals("first") || entry.getKey().equals("last")) {
                continue;
            }
            final String msg = entry.getValue();
            final String[] pushMsg = msg.split("::");
            String strAlarmType =  pushMsg[3];
            if (alarmType.equals("all") || strAlarmType.equals(alarmType)) {
                editor.remove(entry.getKey());
                editor.commit();
            } else if (alarmType.equals("other")) {
                if (!strAlarmType.equals("FaceDetection") && !strAlarmType.equals("VideoMotion")) {
                    editor.remove(entry.getKey());
                    editor.commit();
                }
            }
        }
    }

    /**
     * 
     * @Title: DeleteFolder 
     * @Description: (删除路径) 
     * @param sPath 路径
     * @return boolean返回类型
     */
    public static boolean DeleteFolder(String sPath) {
        // False when nothing exists at sPath; otherwise the outcome of deleting that single file
        // or the whole folder tree.
        boolean flag = false;
        File file = new File(sPath);
        if (file.exists()) {
            // 判断是否为文件
            if (file.isFile()) {
                // 为文件时调用删除文件方法
                flag = deleteFile(sPath);
            } else {
                // 为目录时调用删除目录方法
                flag = deleteDirectory(sPath);
            }
        }
        return flag;
    }
    
    /**
     * True whenever a regular file was present at filePath; the value of delete() does not change
     * the result.
     */
    public static boolean deleteFile(String filePath) {
        boolean flag = false;

        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            if (file.delete()) {
            } else {
            }
            flag = true;
        } 
        return flag;
    }

    /**
     * Empties the folder first and then removes it; false if it does not exist, if emptying
     * reports a failure, or if the final delete fails.
     */
    private static boolean deleteDirectory(String filePath) {
        boolean flag = false;
        // 如果filePath不以文件分隔符结尾,自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        flag = deleteFilesOfDirectory(filePath);
        if (flag) {
            // 删除当前目录
            if (dirFile.delete()) {
                flag = true;
            } else {
                flag = false;
            }
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * Deletes everything inside path but not path itself, recursing into subfolders through
     * deleteDirectory. A missing path or a plain file gives false, while an empty folder, or one
     * whose listing is null, gives true.
     */
    public static boolean deleteFilesOfDirectory(String path) {
        boolean flag = false;
        String filePath = path;

        // 如果filePath不以文件分隔符结尾,自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return flag;
        }
        flag = true;
        // listFiles()目录中的所有文件和目录
        File[] files = dirFile.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // 是文件
                if (files[i].isFile()) {
                    flag = deleteFile(files[i].getAbsolutePath());
                    if (!flag) {
                        // Stopping here leaves the remaining entries in place, and false is
                        // returned.
                        break;
                    }
                } else {
                    // 是目录
                    flag = deleteDirectory(files[i].getAbsolutePath());
                    if (!flag) {
                        break;
                    }
                }
            }
        }
       
        if (flag) {
            return true;
        } else {
            return false;
        }
    }
}
