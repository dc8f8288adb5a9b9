/*
 * Stores door push messages as "::"-joined strings in one private preferences file, one entry per
 * key, and turns them into DoorMessageBean objects. Every parser reads the event type from field
 * 2, the device id from field 3, the call id from field 4, the time from field 6 and the read flag
 * from field 7, with optional fields from 8 on. The writers rewrite those same positions in place.
 * Scans that parse or clear every entry skip the keys "first" and "last". Callers reach the one
 * shared instance through instance().
 */
package com.mm.android.messagemodule.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.mm.db.DoorDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DoorMessageManager {
    /**
     * 门铃推送消息
     **/
    public static final String DOOR_PUSH_MSG = "door_pushMessages";

    /**
     * Created lazily by instance() and never replaced afterwards.
     */
    private static DoorMessageManager mManager;

    private DoorMessageManager() {
    }

    /**
     * Synchronized so that two threads making the first call cannot create two instances.
     */
    public synchronized static DoorMessageManager instance() {
        if (mManager == null) {
            mManager = new DoorMessageManager();
        }
        return mManager;
    }


    /**
     * Parses every stored message into a bean with its preference key, then returns the list
     * ordered newest key first. A single malformed value throws and stops the whole list from
     * being built.
     */
    public List<DoorMessageBean> getMassages(Context context) {

        List<DoorMessageBean> massages = new ArrayList<>();
        SharedPreferences set = context
                .getSharedPreferences(DOOR_PUSH_MSG, Context.MODE_PRIVATE);
        Map<String, ?> pushMap = set.getAll();
        Iterator mapit = pushMap.entrySet().iterator();
        while (mapit.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) mapit
                    .next();
            // These two keys are not message records, so they are never split or parsed.
            if (entry.getKey().equals("first") || entry.getKey().equals("last")) {
                continue;
            }
            String msg = entry.getValue();
            // Each value needs at least eight fields, and fields 3 and 7 must be numeric.
            String[] pushMsg = msg.split("::");
            String eventType = pushMsg[2];
            int deviceId = Integer.valueOf(pushMsg[3]);
            String callId = pushMsg[4];
            String time = pushMsg[6];
            boolean isRead;
            // Any nonzero flag counts as read, so "2" also means read.
            isRead = Integer.valueOf(pushMsg[7]) == 0 ? false : true;
            String deviceName = DeviceManager.instance().getDeviceName(deviceId);

            DoorMessageBean doorMassageBean = new DoorMessageBean();
            doorMassageBean.mMsg = msg;
            doorMassageBean.mMessageKey = entry.getKey();
            doorMassageBean.mEventType = eventType;
            doorMassageBean.mDeviceId = deviceId;
            doorMassageBean.mCallID = callId;
            doorMassageBean.mDateTime = time;
            doorMassageBean.mIsRead = isRead;
            doorMassageBean.mDeviceName = deviceName;

            if (pushMsg.length > 8) {
                // Field 8 holds either a numeric answered flag or, in the longer format that
                // getDoorMessageBean reads, a "true"/"false" support flag. In the second case
                // mAnswered is not assigned.
                if (!"false".equalsIgnoreCase(pushMsg[8])
                        && !"true".equalsIgnoreCase(pushMsg[8])) {
                    doorMassageBean.mAnswered = Integer.valueOf(pushMsg[8]) == 0 ? false : true;
                }
            }

            massages.add(doorMassageBean);

        }

        sort(massages);
        return massages;
    }

    /**
     * Parses one raw message the same way getMassages does, but leaves mMessageKey unset. The
     * device name comes from getDeviceByID and is "" when no device matches.
     */
    public DoorMessageBean getBeanFromMsg(String msg) {
        String[] pushMsg = msg.split("::");
        String eventType = pushMsg[2];
        int deviceId = Integer.valueOf(pushMsg[3]);
        String callId = pushMsg[4];
        String time = pushMsg[6];
        boolean isRead;
        isRead = Integer.valueOf(pushMsg[7]) == 0 ? false : true;
        DoorDevice P2PDevice = (DoorDevice) DeviceManager.instance().getDeviceByID(deviceId);
        String deviceName = P2PDevice == null ? "" : P2PDevice.getDeviceName();
        DoorMessageBean doorMassageBean = new DoorMessageBean();
        doorMassageBean.mMsg = msg;
        doorMassageBean.mEventType = eventType;
        doorMassageBean.mDeviceId = deviceId;
        doorMassageBean.mCallID = callId;
        doorMassageBean.mDateTime = time;
        doorMassageBean.mIsRead = isRead;
        doorMassageBean.mDeviceName = deviceName;

        if (pushMsg.length > 8) {
            if (!"false".equalsIgnoreCase(pushMsg[8])
                    && !"true".equalsIgnoreCase(pushMsg[8])) {
                doorMassageBean.mAnswered = Integer.valueOf(pushMsg[8]) == 0 ? false : true;
            }
        }

        return doorMassageBean;
    }


    /**
     * Bubble sort into descending numeric key order, working in place. For example, keys 3, 7, 5
     * end up as 7, 5, 3. Every key must parse as an int, or parseInt throws.
     */
    private void sort(List<DoorMessageBean> list) {
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < list.size() - i - 1; j++) {
                int key1 = Integer.parseInt(list.get(j).mMessageKey);
                int key2 = Integer.parseInt(list.get(j + 1).mMessageKey);
                if (key1 < key2) {
                    DoorMessageBean tempBean = list.get(j);
                    list.set(j, list.get(j + 1));
                    list.set(j + 1, tempBean);
                }
            }
        }
    }

    /**
     * Removes every message in one commit while keeping the "first" and "last" entries.
     */
    public void clearAllMessage(Context context) {
        SharedPreferences set = context.getSharedPreferences(DOOR_PUSH_MSG, Context.MODE_PRIVATE);
        Map<String, ?> pushMap = set.getAll();
        Iterator mapit = pushMap.entrySet().iterator();
        SharedPreferences.Editor editor = set.edit();
        while (mapit.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) mapit
                    .next();
            if (entry.getKey().equals("first") || entry.getKey().equals("last")) {
                continue;
            }
            editor.remove(entry.getKey());
        }
        editor.commit();
    }

    /**
     * Removing a key that is not present leaves the file unchanged.
     */
    public void deleteMessageByKey(Context context, String key) {
        SharedPreferences set = context.getSharedPreferences(DOOR_PUSH_MSG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = set.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * Removes every message whose field 3 equals deviceId. Because commit runs only after the
     * loop, a non-numeric field 3 throws before anything is written, and no removals take effect.
     */
    public synchronized void deleteMsgsByDeviceId(Context context, int deviceId) {
        SharedPreferences set = context.getSharedPreferences(DOOR_PUSH_MSG, Context.MODE_PRIVATE);
        Map<String, ?> pushMap = set.getAll();
        Iterator mapit = pushMap.entrySet().iterator();
        SharedPreferences.Editor editor = set.edit();
        while (mapit.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) mapit
                    .next();
            if (entry.getKey().equals("first") || entry.getKey().equals("last")) {
                continue;
            }
            String[] pushMsg = entry.getValue().split("::");
            int devId = Integer.parseInt(pushMsg[3]);
            if (devId == deviceId) {
                editor.remove(entry.getKey());
            }
        }
        editor.commit();
    }

    /**
     * Marks the message as answered and read, then calls readMessageByKey, which reads the
     * committed value back and rewrites the read flag again.
     */
    public void answerMessageByKey(Context mContext, String key) {
        SharedPreferences set = mContext.getSharedPreferences(DOOR_PUSH_MSG, Context.MODE_PRIVATE);
        Map<String, ?> pushMap = set.getAll();
        Iterator mapit = pushMap.entrySet().iterator();
        SharedPreferences.Editor editor = set.edit();
        while (mapit.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) mapit
                    .next();
            if (entry.getKey().equals(key)) {
                String[] messages = entry.getValue().split("::");
                // Overwrites fields 7 and 8, adding field 8 if missing, while keeping every other
                // field in order. Example:
                // "a::b::c::5::d::e::t::0::1" becomes "a::b::c::5::d::e::t::1::1".
                messages[7] = "1";
                // Arrays.copyOf pads with nulls up to nine fields, so index 8 exists before it is
                // set. Arrays that are already longer keep their extra fields.
                messages = Arrays.copyOf(messages, Math.max(messages.length, 9));
                messages[8] = "1";
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < messages.length; i++) {
                    if (i == messages.length - 1) {
                        sb.append(messages[i]);
                    } else {
                        sb.append(messages[i] + "::");
                    }
                }
                String newMsg = sb.toString();
                editor.putString(key, newMsg);
                editor.commit();
                break;
            }
        }
        // Runs after the commit above, so it sees the updated value, or the unchanged one if the
        // key was not found.
        readMessageByKey(mContext, key);
    }

    /**
     * Rebuilds the value for the given key from fields 0 to 6, sets the read flag, and keeps field
     * 8 only when exactly nine fields exist. Any fields past index 8 are not copied.
     */
    public void readMessageByKey(Context context, String key) {
        SharedPreferences set = context.getSharedPreferences(DOOR_PUSH_MSG, Context.MODE_PRIVATE);
        Map<String, ?> pushMap = set.getAll();
        Iterator mapit = pushMap.entrySet().iterator();
        SharedPreferences.Editor editor = set.edit();
        while (mapit.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) mapit
                    .next();
            if (entry.getKey().equals(key)) {
                String[] splits = entry.getValue().split("::");
                String newMsg = "";
                for (int i = 0; i < 7; i++) {
                    newMsg = newMsg + splits[i] + "::";
                }
                newMsg += "1::";
                // An eight-field value such as "a::b::c::5::d::e::t::0" becomes
                // "a::b::c::5::d::e::t::1::". The trailing separator is harmless, because split
                // drops trailing empty strings on the next parse.
                if (splits.length == 9) {
                    newMsg += splits[8];
                }
                editor.putString(key, newMsg);
                editor.commit();
                break;
            }
        }
    }

    /**
     * Finds the first stored value that contains msg as a substring, in the order getAll's map
     * iterates, and marks that entry read.
     */
    public void readMessageByMsg(Context context, String msg) {
        SharedPreferences set = context.getSharedPreferences(DOOR_PUSH_MSG, Context.MODE_PRIVATE);
        Map<String, ?> pushMap = set.getAll();
        Iterator mapit = pushMap.entrySet().iterator();
        SharedPreferences.Editor editor = set.edit();
        while (mapit.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) mapit
                    .next();
            if (entry.getKey().equals("first") || entry.getKey().equals("last")) {
                continue;
            }
            if (entry.getValue().contains(msg)) {
                String value = entry.getValue();
                // The new value is built from msg's own fields, not from the stored value, and is
                // written under the matched entry's key. msg therefore needs at least seven
                // fields.
                String[] splits = msg.split("::");
                String newMsg = "";
                for (int i = 0; i < 7; i++) {
                    newMsg = newMsg + splits[i] + "::";
                }
                newMsg += "1::";
                if (splits.length == 9) {
                    newMsg += splits[8];
                }
                editor.putString(entry.getKey(), newMsg);
                editor.commit();
                break;
            }
        }
    }

    /**
     * Parses a raw message, including the extended fields, without touching the preferences file.
     * Field 0 becomes the message key.
     */
    public DoorMessageBean getDoorMessageBean(String msg) {
        String[] pushMsg = msg.split("::");
        String messageId = pushMsg[0];
        String eventType = pushMsg[2];
        int deviceId;
        // Only the device id parse is guarded. A non-numeric field 3 returns null, while other
        // malformed fields still throw.
        try {
            deviceId = Integer.valueOf(pushMsg[3]);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        String callId = pushMsg[4];
        String time = pushMsg[6];
        boolean isRead;
        isRead = Integer.valueOf(pushMsg[7]) != 0;
        DoorDevice P2PDevice = (DoorDevice) DeviceManager.instance().getDeviceByID(deviceId);
        String deviceName = P2PDevice == null ? "" : P2PDevice.getDeviceName();
        DoorMessageBean doorMassageBean = new DoorMessageBean();
        doorMassageBean.mMessageKey = messageId;
        doorMassageBean.mEventType = eventType;
        doorMassageBean.mDeviceId = deviceId;
        doorMassageBean.mCallID = callId;
        doorMassageBean.mDateTime = time;
        doorMassageBean.mIsRead = isRead;
        doorMassageBean.mDeviceName = deviceName;

        // Ten or more fields selects the extended format, which reads fields 8 through 11: field 8
        // and field 11 are true only for exactly "true", and fields 9 and 10 are parsed as ints.
        if (pushMsg.length > 8 && pushMsg.length != 9) {
            boolean isSupportPass = "true".equals(pushMsg[8]);
            int lockNum = Integer.parseInt(pushMsg[9]);
            int tcpPort = Integer.parseInt(pushMsg[10]);
            boolean isEncryptedStream = "true".equals(pushMsg[11]);
            doorMassageBean.isSupportPass = isSupportPass;
            doorMassageBean.mLockNum = lockNum;
            doorMassageBean.mTcpPort = tcpPort;
            doorMassageBean.isEncryptedStream = isEncryptedStream;
        } else {
            // Eight or nine fields give defaults: flags false, and lock number and TCP port set to
            // -1.
            doorMassageBean.isSupportPass = false;
            doorMassageBean.mLockNum = -1;
            doorMassageBean.mTcpPort = -1;
            doorMassageBean.isEncryptedStream = false;
        }

        return doorMassageBean;
    }


}
