// Stand-in for the device SDK com.company.NetSDK: plays one plain device on this machine, described by
// device.properties on the class path. What the app sets is kept in memory; there is no video.
package com.company.NetSDK;

import android.graphics.Bitmap;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Every method answers from device.properties and from maps held in this JVM, and no call opens a
 * network connection; the NetSDK library instead drives a native client that talks to real
 * devices, so here nothing set outlives the process or reaches a device.
 */
public class INetSDK {
    /** Error codes, as the app's ErrorHelper reads them. */
    static final int NET_INVALID_HANDLE = 0x80000004;
    static final int NET_NO_RECORD_FOUND = 0x80000018;
    static final int NET_NOT_SUPPORTED = 0x8000004F;
    static final int NET_LOGIN_ERROR_PASSWORD = 0x80000064;
    static final int NET_LOGIN_ERROR_USER = 0x80000065;
    static final int NET_LOGIN_ERROR_CONNECT = 0x8000006C;
    static final int NET_ERROR_MODIFY_PASSWORD = 0x80000096;

    private static final Properties DEV = new Properties();
    private static final Map<String, String> CONFIG = new HashMap<>();
    private static final Map<Integer, short[]> IO = new HashMap<>();
    private static final Set<Long> LOGINS = new HashSet<>();
    /** Open searches and finds: handle to the records still to hand out. */
    private static final Map<Long, List<long[]>> FINDS = new HashMap<>();
    private static final AtomicLong HANDLES = new AtomicLong(0x10000);
    private static final ThreadLocal<Integer> ERROR = new ThreadLocal<>();
    // ---- the other devices of the settings file (devices=box,...): their keys are <name>.<key> ----
    /** Login handle to the device's key prefix ("" for the recorder, "box." ...). */
    private static final Map<Long, String> AT = new HashMap<>();
    /** The device that this thread's call is for, set by its login handle. */
    private static final ThreadLocal<String> CUR = ThreadLocal.withInitial(() -> "");

    /** The key prefixes of every device played: the recorder's "" first. */
    private static List<String> devices() {
        List<String> l = new ArrayList<>();
        l.add("");
        for (String d : DEV.getProperty("devices", "").split(",")) {
            if (!d.trim().isEmpty()) {
                l.add(d.trim() + ".");
            }
        }
        return l;
    }

    static {
        // If device.properties is missing from the class path, loading this class throws
        // IllegalStateException, so the first call fails; the library needs no such file.
        try (InputStream in = INetSDK.class.getResourceAsStream("device.properties")) {
            DEV.load(in);
        } catch (Exception e) {
            throw new IllegalStateException("device.properties of the NetSDK stand-in", e);
        }
        for (String k : DEV.stringPropertyNames()) {
            if (k.startsWith("config.")) {
                CONFIG.put(k.substring(7), DEV.getProperty(k));
            } else if (k.contains(".config.")) {
                CONFIG.put(k.replace(".config.", "."), DEV.getProperty(k));
            }
        }
    }

    private static String s(String key) {
        String own = DEV.getProperty(CUR.get() + key);
        return own != null ? own : DEV.getProperty(key, "");
    }

    private static int n(String key) {
        return Integer.parseInt(s(key).trim());
    }

    private static boolean fail(int error) {
        ERROR.set(error);
        return false;
    }

    private static boolean dev(long handle) {
        synchronized (LOGINS) {
            CUR.set(AT.getOrDefault(handle, ""));
            return LOGINS.contains(handle) || fail(NET_INVALID_HANDLE);
        }
    }

    private static long handle() {
        return HANDLES.incrementAndGet();
    }

    /** Writes the value into an Integer out-parameter, as the native SDK does. Cached boxes stay untouched. */
    private static void out(Integer box, int value) {
        if (box == null || box == Integer.valueOf(box.intValue())) {
            return;
        }
        try {
            Field f = Integer.class.getDeclaredField("value");
            Class<?> u = Class.forName("sun.misc.Unsafe");
            Field t = u.getDeclaredField("theUnsafe");
            t.setAccessible(true);
            Object unsafe = t.get(null);
            long off = (Long) u.getMethod("objectFieldOffset", Field.class).invoke(unsafe, f);
            u.getMethod("putInt", Object.class, long.class, int.class).invoke(unsafe, box, off, value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(byte[] dst, String text) {
        byte[] b = text.getBytes(StandardCharsets.UTF_8);
        java.util.Arrays.fill(dst, (byte) 0);
        System.arraycopy(b, 0, dst, 0, Math.min(b.length, dst.length - 1));
    }

    private static String str(byte[] b) {
        int n = 0;
        while (n < b.length && b[n] != 0) {
            n++;
        }
        return new String(b, 0, n, StandardCharsets.UTF_8);
    }

    private static String str(char[] c) {
        int n = 0;
        while (n < c.length && c[n] != 0) {
            n++;
        }
        return new String(c, 0, n);
    }

    private static boolean text(String t, char[] buf, int len) {
        if (t.length() >= Math.min(len, buf.length)) {
            return fail(NET_NOT_SUPPORTED);
        }
        java.util.Arrays.fill(buf, '\0');
        t.getChars(0, t.length(), buf, 0);
        return true;
    }

    // ---- structures to and from JSON, by their public fields ----

    /**
     * JSON of the public fields. Values left at their zero default are omitted (null here), so that
     * parsing fills only what was set; byte arrays holding control bytes (regions, masks) stay numbers.
     */
    static Object toJson(Object o) throws Exception {
        if (o == null || o instanceof Number && ((Number) o).doubleValue() == 0 || Boolean.FALSE.equals(o)) {
            return null;
        } else if (o instanceof byte[] && !binary((byte[]) o) || o instanceof char[]) {
            String t = o instanceof char[] ? str((char[]) o) : str((byte[]) o);
            return t.isEmpty() ? null : t;
        } else if (o.getClass().isArray()) {
            List<Object> l = new ArrayList<>();
            int last = 0;
            for (int i = 0; i < Array.getLength(o); i++) {
                Object v = toJson(Array.get(o, i));
                l.add(v != null ? v : o.getClass().getComponentType().isPrimitive() ? (Object) 0 : JSONObject.NULL);
                last = v != null ? i + 1 : last;
            }
            return last == 0 ? null : new JSONArray(l.subList(0, last));
        } else if (o instanceof Number || o instanceof Boolean || o instanceof String) {
            return o;
        }
        JSONObject j = new JSONObject();
        for (Field f : o.getClass().getFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                j.putOpt(f.getName(), toJson(f.get(o)));
            }
        }
        return j.length() == 0 ? null : j;
    }

    private static boolean binary(byte[] b) {
        for (byte x : b) {
            if (x > 0 && x < ' ') {
                return true;
            }
        }
        return false;
    }

    private static String json(Object o) throws Exception {
        Object j = toJson(o);
        return j == null ? "{}" : j.toString();
    }

    /** Fills cur (or a new value of type t) from j, keeping array sizes that the caller allocated. */
    static Object fromJson(Object j, Class<?> t, Object cur) throws Exception {
        if (j == null || j == JSONObject.NULL) {
            return cur;
        } else if (t == byte[].class && j instanceof JSONArray) {
            byte[] b = cur != null ? (byte[]) cur : new byte[((JSONArray) j).length()];
            for (int i = 0; i < Math.min(b.length, ((JSONArray) j).length()); i++) {
                b[i] = (byte) ((JSONArray) j).getInt(i);
            }
            return b;
        } else if (t == byte[].class || t == char[].class) {
            String v = j.toString();
            if (t == char[].class) {
                char[] c = cur != null ? (char[]) cur : new char[v.length() + 1];
                java.util.Arrays.fill(c, '\0');
                v.getChars(0, Math.min(v.length(), c.length - 1), c, 0);
                return c;
            }
            byte[] b = cur != null ? (byte[]) cur : new byte[v.getBytes(StandardCharsets.UTF_8).length + 1];
            put(b, v);
            return b;
        } else if (t.isArray()) {
            JSONArray a = j instanceof JSONArray ? (JSONArray) j : new JSONArray().put(j);
            Object arr = cur != null ? cur : Array.newInstance(t.getComponentType(), a.length());
            for (int i = 0; i < Math.min(a.length(), Array.getLength(arr)); i++) {
                Object e = Array.get(arr, i);
                Class<?> et = e != null && !t.getComponentType().isPrimitive() ? e.getClass() : t.getComponentType();
                Array.set(arr, i, fromJson(a.get(i), et, e));
            }
            return arr;
        } else if (t == boolean.class || t == Boolean.class || t == String.class) {
            return t == String.class ? j.toString() : j;
        } else if (t.isPrimitive()) {
            Number v = (Number) j;
            return t == int.class ? (Object) v.intValue() : t == long.class ? (Object) v.longValue()
                    : t == short.class ? (Object) v.shortValue() : t == byte.class ? (Object) v.byteValue()
                    : t == float.class ? (Object) v.floatValue() : (Object) v.doubleValue();
        }
        Object o = cur != null ? cur : t.newInstance();
        JSONObject jo = (JSONObject) j;
        for (Field f : o.getClass().getFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && jo.has(f.getName())) {
                f.set(o, fromJson(jo.get(f.getName()), f.getType(), f.get(o)));
            }
        }
        return o;
    }

    /** The kept configuration of a command and channel; the settings file may give one for every channel (*). */
    private static String config(String command, int channel) {
        synchronized (CONFIG) {
            String t = CONFIG.get(CUR.get() + command + "." + channel);
            return t != null ? t : CONFIG.get(CUR.get() + command + ".*");
        }
    }

    private static boolean save(String command, int channel, Object value) {
        try {
            synchronized (CONFIG) {
                CONFIG.put(CUR.get() + command + "." + channel, json(value));
            }
            return true;
        } catch (Exception e) {
            return fail(NET_NOT_SUPPORTED);
        }
    }

    /** Reads a kept configuration into value; a configuration never set leaves the defaults. */
    private static boolean load(String command, int channel, Object value) {
        String t = config(command, channel);
        try {
            // Only keys present in the text are written into value. toJson left out fields that
            // were saved as 0, false or an empty string, so those keep whatever value held when it
            // was passed in; the library reads the device's values.
            if (t != null) {
                fromJson(t.startsWith("[") ? new JSONArray(t) : new JSONObject(t), value.getClass(), value);
            }
            return true;
        } catch (Exception e) {
            return fail(NET_NOT_SUPPORTED);
        }
    }

    /** The port on this machine of the settings file's device with that serial; null for none (asked by the P2P name solution's stand-in). */
    public static Integer portOf(String serial) {
        for (String d : devices()) {
            if (serial.equals(DEV.getProperty(d + "serial"))) {
                return Integer.valueOf(DEV.getProperty(d + "port", DEV.getProperty("port")).trim());
            }
        }
        return null;
    }

    // ---- login ----

    public static long LoginEx2(String ip, int port, String user, String password, int specCap, Object capParam,
            NET_DEVICEINFO_Ex info, Integer error) {
        // The device is picked by port alone: the last entry of devices() whose port key equals
        // it, else the recorder with no prefix. The library instead logs in to whatever device
        // answers at ip.
        CUR.set("");
        for (String d : devices()) {
            if (String.valueOf(port).equals(DEV.getProperty(d + "port"))) {
                CUR.set(d);
            }
        }
        // No connection is tried. The address must resolve to the address key, the port must equal
        // port or mappedPort, and then user and password must match, in that order, so a wrong
        // port with a wrong password reports NET_LOGIN_ERROR_CONNECT. The info fields come from
        // the settings, not from a device.
        int err = !reaches(ip) || n("port") != port && !s("mappedPort").equals(String.valueOf(port))
                ? NET_LOGIN_ERROR_CONNECT
                : !s("user").equals(user) ? NET_LOGIN_ERROR_USER
                : !s("password").equals(password) ? NET_LOGIN_ERROR_PASSWORD : 0;
        if (err != 0) {
            fail(err);
            return 0;
        }
        if (info != null) {
            put(info.sSerialNumber, s("serial"));
            info.nChanNum = n("channels");
            info.nAlarmInPortNum = n("alarmIn");
            info.nAlarmOutPortNum = n("alarmOut");
            info.nDVRType = n("sysType");
        }
        long h = handle();
        synchronized (LOGINS) {
            LOGINS.add(h);
            AT.put(h, CUR.get());
        }
        return h;
    }

    /** Whether the login address is the device's: a host name is resolved to its addresses first. */
    private static boolean reaches(String host) {
        if (host == null || host.isEmpty()) {
            return false;
        }
        try {
            for (java.net.InetAddress a : java.net.InetAddress.getAllByName(host)) {
                if (s("address").equals(a.getHostAddress())) {
                    return true;
                }
            }
        } catch (java.net.UnknownHostException e) {
            // an unknown name reaches no device
        }
        return false;
    }

    public static boolean Logout(long handle) {
        synchronized (LOGINS) {
            return LOGINS.remove(handle) || fail(NET_INVALID_HANDLE);
        }
    }

    /**
     * Cleanup here only drops the login handles; kept configuration, alarm states, open finds and
     * changed passwords stay in memory. The library's Cleanup releases the whole SDK.
     */
    public static void Cleanup() {
        synchronized (LOGINS) {
            LOGINS.clear();
        }
    }

    public static int GetLastError() {
        Integer e = ERROR.get();
        return e == null ? 0 : e;
    }

    public static boolean OperateUserInfoNew(long handle, int type, USER_INFO_NEW newInfo, USER_INFO_NEW oldInfo,
            int waitTime) {
        if (!dev(handle)) {
            return false;
        }
        // Only type 6 is carried out: a password change checked against oldInfo's name and
        // password. The library's other user and group operations all fail here with
        // NET_NOT_SUPPORTED.
        if (type != 6) {
            return fail(NET_NOT_SUPPORTED);
        }
        if (!s("user").equals(str(oldInfo.name)) || !s("password").equals(str(oldInfo.passWord))) {
            return fail(NET_ERROR_MODIFY_PASSWORD);
        }
        DEV.setProperty("password", str(newInfo.passWord));
        return true;
    }

    /** The device's rights, numbered from 1, and its only user, who holds all of them. */
    private static USER_INFO_NEW user(OPR_RIGHT_NEW[] rights) {
        USER_INFO_NEW u = new USER_INFO_NEW();
        String[] names = s("rights").split(",");
        for (int i = 0; i < rights.length; i++) {
            rights[i] = new OPR_RIGHT_NEW();
            rights[i].dwID = u.rights[i] = i + 1;
            names[i].getChars(0, names[i].length(), rights[i].name, 0);
        }
        u.dwID = 1;
        u.dwRightNum = rights.length;
        s("user").getChars(0, s("user").length(), u.name, 0);
        return u;
    }

    public static boolean QueryUserInfoNew(long handle, USER_MANAGE_INFO_NEW info, int waitTime) {
        if (!dev(handle)) {
            return false;
        }
        // userList always holds exactly one user here, whatever the device was set up with, where
        // the library lists the device's users.
        info.rightList = new OPR_RIGHT_NEW[s("rights").split(",").length];
        info.userList = new USER_INFO_NEW[] {user(info.rightList)};
        return true;
    }

    public static boolean QueryUserRights(long handle, NET_IN_QUERYUSER_RIGHT in, NET_OUT_QUERYUSER_RIGHT out,
            int waitTime) {
        if (!dev(handle)) {
            return false;
        }
        out.rightList = new OPR_RIGHT_NEW[s("rights").split(",").length];
        out.userInfo = user(out.rightList);
        out.dwRightNum = out.rightList.length;
        return true;
    }

    // ---- device state ----

    public static boolean QueryDevState(long handle, int type, Object buf, int waitTime) {
        // The type argument is ignored, and what gets filled depends only on buf's class, while
        // the library picks the query by type. A buf of any other class is left untouched and the
        // call still returns true.
        if (!dev(handle)) {
            return false;
        }
        if (buf instanceof NET_SCADA_INFO_BY_ID || (buf instanceof NET_GET_CODEID_LIST
                || buf instanceof NET_GET_WIRELESS_DEVICE_STATE) && s("part.0").isEmpty()) {
            return iotState(buf);
        }
        if (boxState(buf)) {
            return true;
        }
        if (buf instanceof SDKDEV_VERSION_INFO) {
            put(((SDKDEV_VERSION_INFO) buf).szDevType, s("type"));
            put(((SDKDEV_VERSION_INFO) buf).szSoftWareVersion, s("version"));
        } else if (buf instanceof NET_ALARM_CHANNEL_COUNT) {
            ((NET_ALARM_CHANNEL_COUNT) buf).nLocalAlarmIn = n("alarmIn");
        } else if (buf instanceof NET_DEV_CHN_COUNT_INFO) {
            ((NET_DEV_CHN_COUNT_INFO) buf).stuVideoIn.nMaxTotal = n("channels");
            ((NET_DEV_CHN_COUNT_INFO) buf).stuVideoIn.nMaxLocal = n("channels");
        } else if (buf instanceof SDK_HARDDISK_STATE) {
            SDK_HARDDISK_STATE d = (SDK_HARDDISK_STATE) buf;
            // Exactly one disk is always reported, from diskVolume, diskFree and diskStatus; the
            // library reports each disk the device has.
            d.dwDiskNum = 1;
            d.stDisks[0].dwVolume = n("diskVolume");
            d.stDisks[0].dwFreeSpace = n("diskFree");
            d.stDisks[0].dwStatus = n("diskStatus");
        } else if (buf instanceof NET_EXALARMCHANNELS) {
            // the extension alarm boxes on its bus, as their caps (alarm.getExAlarmBoxCaps.<box>) describe them
            NET_EXALARMCHANNELS x = (NET_EXALARMCHANNELS) buf;
            for (int b = 0; b < 4; b++) {
                CFG_CAP_EXALARMBOX_INFO box = new CFG_CAP_EXALARMBOX_INFO();
                load("alarm.getExAlarmBoxCaps", b, box);
                for (int i = 0; i < box.nAlarmInCount && x.nRetExAlarmInCount < x.pstuExAlarmInInfo.length; i++) {
                    x.pstuExAlarmInInfo[x.nRetExAlarmInCount++].nExAlarmBoxNum = b;
                }
                x.nRetExAlarmOutCount += box.nAlarmOutCount;
            }
        }
        return true;
    }

    public static boolean QueryDevStateEx(long handle, int type, Object[] buf, int waitTime, Integer count) {
        if (!dev(handle)) {
            return false;
        }
        // Only one network interface is ever reported, and only into a SDKDEV_NETINTERFACE_INFO
        // array; other buffers come back untouched with true.
        if (buf.length > 0 && buf[0] instanceof SDKDEV_NETINTERFACE_INFO) {
            put(((SDKDEV_NETINTERFACE_INFO) buf[0]).szName, s("netInterface"));
            out(count, 1);
        }
        return true;
    }

    public static boolean QueryNetStat(long handle, int type, NET_IN_NETAPP_LINK_STATUS in,
            NET_OUT_NETAPP_LINK_STATUS out, Integer error, int waitTime) {
        if (!dev(handle)) {
            return false;
        }
        // No link is tested: bWorking is true only when the asked name equals netInterface.
        out.bWorking = s("netInterface").equals(str(in.szEthName));
        return true;
    }

    /**
     * QuerySystemInfo and QueryProductionDefinition only check the handle and leave their
     * structure as passed; the library fills it from the device.
     */
    public static boolean QuerySystemInfo(long handle, int type, SDK_MULTIPLAY_EN info, int waitTime) {
        return dev(handle);
    }

    public static boolean QueryProductionDefinition(long handle, SDK_PRODUCTION_DEFNITION def, int waitTime) {
        return dev(handle);
    }

    /** The Wi-Fi networks the device sees come from the settings file (wlan.N=ssid,authMode,encrAlgr). */
    public static boolean QueryDevInfo(long handle, int type, Object in, Object out, Object reserved,
            int waitTime) {
        if (!dev(handle)) {
            return false;
        }
        if (out instanceof NET_OUT_WLAN_ACCESSPOINT) {
            NET_OUT_WLAN_ACCESSPOINT ap = (NET_OUT_WLAN_ACCESSPOINT) out;
            for (ap.nCount = 0; ap.nCount < ap.stuInfo.length && DEV.containsKey("wlan." + ap.nCount); ap.nCount++) {
                String[] f = s("wlan." + ap.nCount).split(",");
                put(ap.stuInfo[ap.nCount].szSSID, f[0]);
                ap.stuInfo[ap.nCount].nAuthMode = Integer.parseInt(f[1]);
                ap.stuInfo[ap.nCount].nEncrAlgr = Integer.parseInt(f[2]);
            }
        }
        return true;
    }

    /** The coaxial light and speaker (PIR lights and siren) come from the settings file. */
    public static boolean GetDevCaps(long handle, int type, Object in, Object out, int waitTime) {
        if (dev(handle) && out instanceof NET_OUT_GET_COAXIAL_CONTROL_IO_CAPS) {
            ((NET_OUT_GET_COAXIAL_CONTROL_IO_CAPS) out).bSupportControlLight = Boolean.parseBoolean(s("coaxialLight"));
            ((NET_OUT_GET_COAXIAL_CONTROL_IO_CAPS) out).bSupportControlSpeaker = Boolean.parseBoolean(s("coaxialSpeaker"));
        }
        return dev(handle);
    }

    public static boolean MatrixGetCameras(long handle, SDK_IN_MATRIX_GET_CAMERAS in, SDK_OUT_MATRIX_GET_CAMERAS out,
            int waitTime) {
        if (!dev(handle)) {
            return false;
        }
        // Every channel reads as a local camera with the recorder's type, up to nMaxCameraCount;
        // the library lists the cameras that are really attached.
        out.nRetCameraCount = Math.min(n("channels"), out.nMaxCameraCount);
        for (int i = 0; i < out.nRetCameraCount; i++) {
            out.pstuCameras[i].nUniqueChannel = i;
            put(out.pstuCameras[i].stuRemoteDevice.szDevType, s("type"));
        }
        return true;
    }

    // ---- configuration: kept per device, read back by the matching Get ----

    public static boolean GetDevConfig(long handle, int command, int channel, Object[] out, Integer error,
            int waitTime) {
        if (!dev(handle)) {
            return false;
        }
        if (out.length > 0 && out[0] instanceof SDKDEV_SYSTEM_ATTR_CFG) {
            ((SDKDEV_SYSTEM_ATTR_CFG) out[0]).byDevType = n("sysType");
            ((SDKDEV_SYSTEM_ATTR_CFG) out[0]).byAlarmOutNum = n("alarmOut");
            return true;
        }
        // Configurations are kept as JSON text per device prefix, command and channel, and are
        // never sent anywhere. SetDevConfig with command 5 on channel 2 stores dev5.2, which
        // GetDevConfig with command 5 on channel 2 reads back. Channel 3 falls back to dev5.* from
        // the settings file or, failing that, leaves out as it was and still returns true.
        return load("dev" + command, channel, out);
    }

    public static boolean SetDevConfig(long handle, int command, int channel, Object[] in, int waitTime) {
        return dev(handle) && save("dev" + command, channel, in);
    }

    public static boolean GetConfig(long handle, int type, int channel, Object out, int size, Object reserved) {
        return dev(handle) && load("cfg" + type, channel, out);
    }

    public static boolean SetConfig(long handle, int type, int channel, Object in, int size, Object restart,
            Object reserved) {
        return dev(handle) && save("cfg" + type, channel, in);
    }

    public static boolean GetNewDevConfig(long handle, String command, int channel, char[] buf, int len,
            Integer error, int waitTime) {
        if (!dev(handle)) {
            return false;
        }
        // With nothing kept the answer is {} and true, not an error. Capabilities and
        // configurations here are only what the settings file or an earlier SetNewDevConfig put
        // in.
        String t = config(command, channel);
        return text(t == null ? "{}" : t, buf, len);
    }

    public static boolean SetNewDevConfig(long handle, String command, int channel, char[] buf, int len,
            Integer error, Integer restart, int waitTime) {
        if (!dev(handle)) {
            return false;
        }
        synchronized (CONFIG) {
            // The text is kept as given, without checking that it is JSON, and no device can
            // reject it. len, error and restart are ignored.
            CONFIG.put(CUR.get() + command + "." + channel, str(buf));
        }
        return true;
    }

    /** Capabilities come from the settings file (config.&lt;method&gt;.&lt;channel&gt;); none given means none. */
    public static boolean QueryNewSystemInfo(long handle, String command, int channel, char[] buf, Integer error,
            int waitTime) {
        return GetNewDevConfig(handle, command, channel, buf, buf.length, error, waitTime);
    }

    public static boolean PacketData(String command, Object in, char[] buf, int len) {
        try {
            // The JSON here is keyed by the Java field names and skips zero, false and empty
            // values, so only ParseData of this class reads it back; the library packs into the
            // device's own JSON layout.
            return text(json(in), buf, len);
        } catch (Exception e) {
            return fail(NET_NOT_SUPPORTED);
        }
    }

    public static boolean ParseData(String command, char[] buf, Object out, Object reserved) {
        try {
            String t = str(buf);
            // Fields absent from the text keep their values in out. So parsing a packed structure
            // whose flag was false leaves that flag in out as it already was.
            fromJson(t.startsWith("[") ? new JSONArray(t) : new JSONObject(t), out.getClass(), out);
            return true;
        } catch (Exception e) {
            return fail(NET_NOT_SUPPORTED);
        }
    }

    public static boolean GetPirAlarmParam(long handle, NET_IN_GET_PIR_ALARM_PARAM in, NET_OUT_GET_PIR_ALARM_PARAM out,
            int waitTime) {
        return dev(handle) && load("pir", in.nChannel, out.stPirAlarmInfo);
    }

    public static boolean SetPirAlarmParam(long handle, NET_IN_SET_PIR_ALARM_PARAM in, NET_OUT_SET_PIR_ALARM_PARAM out,
            int waitTime) {
        return dev(handle) && save("pir", in.nChannel, in.stPirAlarmInfo);
    }

    // ---- alarm inputs and outputs ----

    private static short[] io(int type) {
        synchronized (IO) {
            // Alarm states live only in memory: one array per type, sized by alarmIn for type 1
            // and by alarmOut for every other type, all zero at first. Inputs therefore change
            // only through IOControl, whereas the library reads the device's ports.
            return IO.computeIfAbsent(type, k -> new short[n(k == 1 ? "alarmIn" : "alarmOut")]);
        }
    }

    /** type 1: alarm inputs, 2: alarm output states, 7: alarm output trigger modes. */
    public static boolean QueryIOControlState(long handle, int type, Object states, Integer count, int waitTime) {
        if (!dev(handle)) {
            return false;
        }
        short[] io = io(type);
        out(count, io.length);
        for (int i = 0; states != null && i < Math.min(io.length, Array.getLength(states)); i++) {
            Object o = Array.get(states, i);
            if (o instanceof ALARM_CONTROL) {
                ((ALARM_CONTROL) o).index = (short) i;
                ((ALARM_CONTROL) o).state = io[i];
            } else if (o instanceof TRIGGER_MODE_CONTROL) {
                ((TRIGGER_MODE_CONTROL) o).index = (short) i;
                ((TRIGGER_MODE_CONTROL) o).mode = io[i];
            }
        }
        return true;
    }

    public static boolean IOControl(long handle, int type, Object states) {
        if (!dev(handle)) {
            return false;
        }
        short[] io = io(type);
        for (int i = 0; i < Array.getLength(states); i++) {
            Object o = Array.get(states, i);
            int index = o instanceof ALARM_CONTROL ? ((ALARM_CONTROL) o).index : ((TRIGGER_MODE_CONTROL) o).index;
            if (index < 0 || index >= io.length) {
                return fail(NET_NOT_SUPPORTED);
            }
            io[index] = o instanceof ALARM_CONTROL ? ((ALARM_CONTROL) o).state : ((TRIGGER_MODE_CONTROL) o).mode;
        }
        return true;
    }

    public static boolean GetAlarmRegionInfo(long handle, int type, Object in, Object out, int waitTime) {
        if (!dev(handle)) {
            return false;
        }
        Boolean wired = wiredGet(in, out);
        if (wired != null) {
            return wired;
        }
        if (out instanceof NET_OUT_GET_ALARMCAPS) {
            ((NET_OUT_GET_ALARMCAPS) out).nAlarmIn = n("alarmIn");
            ((NET_OUT_GET_ALARMCAPS) out).nAlarmOut = n("alarmOut");
        } else if (out instanceof NET_OUT_GET_ALLINSLOTS) {
            ((NET_OUT_GET_ALLINSLOTS) out).nLocol = n("alarmIn");
        } else if (out instanceof NET_OUT_GET_ALLOUTSLOTS) {
            ((NET_OUT_GET_ALLOUTSLOTS) out).nLocol = n("alarmOut");
        } else if (out instanceof NET_OUT_GET_OUTPUT_STATE) {
            short[] io = io(2);
            NET_OUT_GET_OUTPUT_STATE o = (NET_OUT_GET_OUTPUT_STATE) out;
            o.nStateRet = io.length;
            for (int i = 0; i < io.length; i++) {
                o.arrStates[i] = io[i] != 0;
            }
        }
        return true;
    }

    public static boolean SetAlarmRegionInfo(long handle, int type, Object in, Object out, int waitTime) {
        if (!dev(handle)) {
            return false;
        }
        Boolean wired = wiredSet(in);
        if (wired != null) {
            return wired;
        }
        if (in instanceof NET_IN_SET_OUTPUT_STATE) {
            short[] io = io(2);
            NET_IN_SET_OUTPUT_STATE s = (NET_IN_SET_OUTPUT_STATE) in;
            if (s.nChannel < 0 || s.nChannel >= io.length) {
                return fail(NET_NOT_SUPPORTED);
            }
            io[s.nChannel] = (short) (s.action ? 1 : 0);
        }
        return true;
    }

    // ---- a wired alarm host (a device with areaArm in the settings file): the arming of its areas,
    // its zones' connection and bypass, its siren (1) and PGM (2) outputs; what is set is kept ----
    private static final Map<String, int[]> WIRED = new HashMap<>();

    /** The kept values of the device's areaArm, zoneOnline, zoneBypass (from the settings file), out1, out2 (all off). */
    private static int[] wired(String key) {
        synchronized (WIRED) {
            return WIRED.computeIfAbsent(CUR.get() + key, k -> key.startsWith("out")
                    ? new int[n(key.equals("out1") ? "sirens" : "alarmOut")]
                    : java.util.Arrays.stream(s(key).split(",")).mapToInt(v -> Integer.parseInt(v.trim())).toArray());
        }
    }

    /** A query of the wired alarm host, or null for another device. */
    private static Boolean wiredGet(Object in, Object out) {
        if (!DEV.containsKey(CUR.get() + "areaArm")) {
            return null;
        }
        if (out instanceof NET_OUT_GET_ALARMCAPS) {
            NET_OUT_GET_ALARMCAPS o = (NET_OUT_GET_ALARMCAPS) out;
            o.nAlarmIn = n("alarmIn");
            o.nAlarmOut = n("alarmOut");
            o.nSiren = n("sirens");
        } else if (out instanceof NET_OUT_GET_ALARMMODE) {
            NET_OUT_GET_ALARMMODE o = (NET_OUT_GET_ALARMMODE) out;
            int[] arm = wired("areaArm");
            for (o.nArmModeRet = 0; o.nArmModeRet < Math.min(arm.length, o.stuArmMode.length); o.nArmModeRet++) {
                o.stuArmMode[o.nArmModeRet].emArmState = arm[o.nArmModeRet];
            }
        } else if (out instanceof NET_OUT_GET_BYPASSMODE) {
            NET_IN_GET_BYPASSMODE q = (NET_IN_GET_BYPASSMODE) in;
            NET_OUT_GET_BYPASSMODE o = (NET_OUT_GET_BYPASSMODE) out;
            int[] bypass = wired("zoneBypass");
            for (int i = 0; i < q.nZoneNum; i++) {
                if (q.arrZones[i] >= 1 && q.arrZones[i] <= bypass.length) {
                    o.arrModes[o.nZoneRet++] = bypass[q.arrZones[i] - 1];
                }
            }
        } else if (out instanceof NET_OUT_GET_CONNECTIONSTATUS) {
            NET_OUT_GET_CONNECTIONSTATUS o = (NET_OUT_GET_CONNECTIONSTATUS) out;
            int[] online = wired("zoneOnline");
            for (o.nZoneRet = 0; o.nZoneRet < online.length; o.nZoneRet++) {
                o.arrZoneStates[o.nZoneRet] = online[o.nZoneRet] != 0;
            }
        } else if (out instanceof NET_OUT_GET_OUTPUT_STATE
                && (((NET_IN_GET_OUTPUT_STATE) in).emType == 1 || ((NET_IN_GET_OUTPUT_STATE) in).emType == 2)) {
            NET_OUT_GET_OUTPUT_STATE o = (NET_OUT_GET_OUTPUT_STATE) out;
            int[] states = wired("out" + ((NET_IN_GET_OUTPUT_STATE) in).emType);
            for (o.nStateRet = 0; o.nStateRet < states.length; o.nStateRet++) {
                o.arrStates[o.nStateRet] = states[o.nStateRet] != 0;
            }
        } else {
            return fail(NET_NOT_SUPPORTED);
        }
        return true;
    }

    /**
     * A command to the wired alarm host, or null for another device: an output (numbered from 1)
     * switched; areas armed (1 total, 2 P1, 3 P2, 4 disarm; P1 and P2 together read 4, disarmed 6) or
     * zones bypassed with the device's password.
     */
    private static Boolean wiredSet(Object in) {
        if (!DEV.containsKey(CUR.get() + "areaArm")) {
            return null;
        }
        if (in instanceof NET_IN_SET_OUTPUT_STATE) {
            NET_IN_SET_OUTPUT_STATE q = (NET_IN_SET_OUTPUT_STATE) in;
            int[] states = q.emType == 1 || q.emType == 2 ? wired("out" + q.emType) : new int[0];
            if (q.nChannel < 1 || q.nChannel > states.length) {
                return fail(NET_NOT_SUPPORTED);
            }
            states[q.nChannel - 1] = q.action ? 1 : 0;
            return true;
        }
        boolean arming = in instanceof NET_IN_SET_ALARMMODE;
        if (!arming && !(in instanceof NET_IN_SET_BYPASSMODE)) {
            return fail(NET_NOT_SUPPORTED);
        }
        NET_IN_SET_ALARMMODE a = arming ? (NET_IN_SET_ALARMMODE) in : null;
        NET_IN_SET_BYPASSMODE b = arming ? null : (NET_IN_SET_BYPASSMODE) in;
        if (!s("password").equals(str(arming ? a.szPwd : b.szPwd))) {
            return fail(NET_LOGIN_ERROR_PASSWORD);
        }
        int[] kept = wired(arming ? "areaArm" : "zoneBypass");
        int count = arming ? a.nAreaNum : b.nZoneNum;
        for (int i = 0; i < count; i++) {
            int n = arming ? a.arrAreas[i] : b.arrZones[i];
            if (n < 1 || n > kept.length) {
                return fail(NET_NOT_SUPPORTED);
            }
            int to = arming ? a.emArmType : b.emType;
            boolean both = to == 2 && kept[n - 1] == 3 || to == 3 && kept[n - 1] == 2;
            kept[n - 1] = !arming ? to : to == 4 ? 6 : both ? 4 : to;
        }
        return true;
    }

    // ---- recordings ----

    private static long key(NET_TIME t) {
        return ((((t.dwYear * 100L + t.dwMonth) * 100 + t.dwDay) * 100 + t.dwHour) * 100 + t.dwMinute) * 100
                + t.dwSecond;
    }

    private static NET_TIME time(long k) {
        NET_TIME t = new NET_TIME();
        t.dwSecond = (int) (k % 100);
        t.dwMinute = (int) (k / 100 % 100);
        t.dwHour = (int) (k / 10000 % 100);
        t.dwDay = (int) (k / 1000000 % 100);
        t.dwMonth = (int) (k / 100000000 % 100);
        t.dwYear = (int) (k / 10000000000L);
        return t;
    }

    /** Recordings of the file as {channel, start, end, type, size}, those of the channel and time range only. */
    private static List<long[]> records(int channel, NET_TIME start, NET_TIME end) {
        return files("record.", channel, start, end);
    }

    /** The record.* or picture.* entries of the file (a picture's channel, time, size: start and end are its time). */
    private static List<long[]> files(String kind, int channel, NET_TIME start, NET_TIME end) {
        List<long[]> found = new ArrayList<>();
        for (int i = 0; DEV.containsKey(kind + i); i++) {
            String[] f = s(kind + i).split(",");
            if (f.length == 3) {
                f = new String[] {f[0], f[1], f[1], "0", f[2]};
            }
            long[] r = new long[5];
            for (int j = 0; j < 5; j++) {
                r[j] = Long.parseLong(f[j].replaceAll("[^0-9]", ""));
            }
            if (r[0] == channel && r[1] <= key(end) && r[2] >= key(start)) {
                found.add(r);
            }
        }
        return found;
    }

    public static boolean QueryRecordFile(long handle, int channel, int type, NET_TIME start, NET_TIME end,
            String cardId, NET_RECORDFILE_INFO[] files, Integer count, int waitTime, boolean byTime) {
        if (!dev(handle)) {
            return false;
        }
        int n = 0;
        // type 9: the pictures that the device stored
        for (long[] r : type == 9 ? files("picture.", channel, start, end) : records(channel, start, end)) {
            // cardId and byTime are ignored. File names are made up from the channel and the start
            // key, ending in .jpg for type 9 and .dav otherwise, rather than being the device's
            // own names; DownloadByRecordFile tells a picture from a recording by that ending.
            if ((type == 0 || type == 9 || r[3] == type) && n < files.length) {
                NET_RECORDFILE_INFO f = files[n++];
                f.ch = channel;
                f.starttime = time(r[1]);
                f.endtime = time(r[2]);
                f.nRecordFileType = (int) r[3];
                f.size = (int) r[4];
                String name = String.format("/mnt/sd/%d/%d.%s", channel, r[1], type == 9 ? "jpg" : "dav");
                java.util.Arrays.fill(f.filename, '\0');
                name.getChars(0, Math.min(name.length(), f.filename.length - 1), f.filename, 0);
            }
        }
        out(count, n);
        return n > 0 || fail(NET_NO_RECORD_FOUND);
    }

    /** type 4: recordings of a channel (NET_IN_MEDIA_QUERY_FILE); other kinds of file the device has none of. */
    public static long FindFileEx(long handle, int type, Object in, int waitTime) {
        if (!dev(handle)) {
            return 0;
        }
        List<long[]> found = new ArrayList<>();
        // Any other in still opens a find, just an empty one, and type itself is never read; the
        // library searches the device's files of that type.
        if (in instanceof NET_IN_MEDIA_QUERY_FILE) {
            NET_IN_MEDIA_QUERY_FILE q = (NET_IN_MEDIA_QUERY_FILE) in;
            found = records(q.nChannelID, q.stuStartTime, q.stuEndTime);
        }
        long h = handle();
        synchronized (FINDS) {
            FINDS.put(h, found);
        }
        return h;
    }

    public static int FindNextFileEx(long find, int type, Object files, int waitTime) {
        List<long[]> left;
        synchronized (FINDS) {
            left = FINDS.get(find);
        }
        if (left == null) {
            fail(NET_INVALID_HANDLE);
            return -1;
        }
        int n = 0;
        // Only the start and end times are filled, and only into a NET_OUT_MEDIA_QUERY_FILE array.
        // With any other array, 0 is returned and the records stay in the find.
        while (!left.isEmpty() && n < Array.getLength(files) && files instanceof NET_OUT_MEDIA_QUERY_FILE[]) {
            long[] r = left.remove(0);
            NET_OUT_MEDIA_QUERY_FILE f = ((NET_OUT_MEDIA_QUERY_FILE[]) files)[n++];
            f.stuStartTime = time(r[1]);
            f.stuEndTime = time(r[2]);
        }
        return n;
    }

    public static boolean FindCloseEx(long find) {
        synchronized (FINDS) {
            return FINDS.remove(find) != null || fail(NET_INVALID_HANDLE);
        }
    }

    // ---- door openings: each door opened (ControlDevice with NET_CTRL_ACCESS_OPEN) is kept by the device
    // as an access-control record {time (device time, GMT, as yyyyMMddHHmmss), door}, found again by
    // FindRecord (type 16, access-control card records) ----
    private static final Map<String, List<long[]>> OPENINGS = new HashMap<>();
    private static final int RECORD_ACCESS_CTL_CARD = 16;
    /** The opening method of a door opened from the app (remote), by the device's user. */
    private static final int OPEN_METHOD_REMOTE = 5;

    private static boolean opened(NET_CTRL_ACCESS_OPEN door) {
        // The opening time comes from this machine's clock in GMT, not from a device clock.
        java.util.Calendar now = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT"));
        NET_TIME t = new NET_TIME();
        t.setTime(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH), now.get(java.util.Calendar.HOUR_OF_DAY),
                now.get(java.util.Calendar.MINUTE), now.get(java.util.Calendar.SECOND));
        synchronized (OPENINGS) {
            openings().add(new long[] {key(t), door.nChannelID});
        }
        return true;
    }

    /**
     * The device's openings; at first those that its settings file gives (openings: days before today
     * and the local time of each, oldest first), on its first door.
     */
    private static List<long[]> openings() {
        return OPENINGS.computeIfAbsent(CUR.get(), k -> {
            List<long[]> list = new ArrayList<>();
            for (String o : DEV.getProperty(k + "openings", "").trim().split("\\s*,\\s*")) {
                String[] at = o.split(" ");
                if (at.length == 2) {
                    list.add(new long[] {key(time(java.time.LocalDate.now().minusDays(Long.parseLong(at[0]))
                            .atTime(java.time.LocalTime.parse(at[1])).atZone(java.time.ZoneId.systemDefault())
                            .withZoneSameInstant(java.time.ZoneOffset.UTC).toLocalDateTime())), 0});
                }
            }
            return list;
        });
    }

    /** The door openings of the condition's time span, newest first when its first order asks so (2). */
    public static boolean FindRecord(long handle, NET_IN_FIND_RECORD_PARAM in, NET_OUT_FIND_RECORD_PARAM out,
            int waitTime) {
        if (!dev(handle)) {
            return false;
        }
        if (in.emType != RECORD_ACCESS_CTL_CARD) {
            return fail(NET_NOT_SUPPORTED);
        }
        FIND_RECORD_ACCESSCTLCARDREC_CONDITION_EX q = in.pQueryCondition;
        List<long[]> found = new ArrayList<>();
        synchronized (OPENINGS) {
            for (long[] r : openings()) {
                // Any card number condition is ignored. Only bTimeEnable's span filters, and both
                // of its ends are included.
                if (q == null || !q.bTimeEnable || r[0] >= key(q.stStartTime) && r[0] <= key(q.stEndTime)) {
                    found.add(r);
                }
            }
        }
        if (q != null && q.nOrderNum > 0 && q.stuOrders[0].emOrderType == 2) {
            java.util.Collections.reverse(found);
        }
        out.lFindeHandle = handle();
        synchronized (FINDS) {
            FINDS.put(out.lFindeHandle, found);
        }
        return true;
    }

    /** Hands out the next records of the find, as many as the caller's list holds: their number, or -1. */
    public static int FindNextRecord(NET_IN_FIND_NEXT_RECORD_PARAM in, NET_OUT_FIND_NEXT_RECORD_PARAM out,
            int waitTime) {
        List<long[]> left;
        synchronized (FINDS) {
            left = FINDS.get(in.lFindeHandle);
        }
        if (left == null) {
            fail(NET_INVALID_HANDLE);
            return -1;
        }
        int max = Math.min(Math.min(in.nFileCount, out.nMaxRecordNum), out.pRecordList.length);
        for (out.nRetRecordNum = 0; out.nRetRecordNum < max && !left.isEmpty(); out.nRetRecordNum++) {
            long[] r = left.remove(0);
            NET_RECORDSET_ACCESS_CTL_CARDREC rec = out.pRecordList[out.nRetRecordNum];
            // Every record reads as a successful remote opening by the settings' user, whoever
            // opened the door; the library returns what the device logged.
            rec.stuTime = time(r[0]);
            rec.bStatus = true;
            rec.emMethod = OPEN_METHOD_REMOTE;
            put(rec.szUserID, s("user"));
        }
        return out.nRetRecordNum;
    }

    public static boolean FindRecordClose(long find) {
        return FindCloseEx(find);
    }

    /**
     * Recorded values of a solar controller's points between two times: one a period of the point
     * (solar.period: hour, day or month), each the point's reading in the settings file. Found as
     * {point id, time, value bits}.
     */
    public static long StartFindSCADA(long handle, NET_IN_SCADA_START_FIND in, NET_OUT_SCADA_START_FIND out,
            int waitTime) {
        if (!dev(handle)) {
            return 0;
        }
        List<long[]> found = new ArrayList<>();
        java.time.LocalDateTime end = java.time.LocalDateTime.of(in.stuEndTime.dwYear, in.stuEndTime.dwMonth,
                in.stuEndTime.dwDay, in.stuEndTime.dwHour, in.stuEndTime.dwMinute, in.stuEndTime.dwSecond);
        for (int i = 0; i < in.nIDsNum; i++) {
            String id = str(in.szIDs[i]), value = DEV.getProperty(CUR.get() + "solar." + str(in.szDeviceID) + "." + id);
            String period = (DEV.getProperty(CUR.get() + "solar.period", "") + ",").replaceAll(".*\\b" + id + ":(\\w+),.*", "$1");
            java.time.LocalDateTime t = java.time.LocalDateTime.of(in.stuStartTime.dwYear, in.stuStartTime.dwMonth,
                    in.stuStartTime.dwDay, in.stuStartTime.dwHour, in.stuStartTime.dwMinute, in.stuStartTime.dwSecond);
            // Example: hourly points from 00:00 to 03:00 give four records, both ends included,
            // each with the same reading; the library returns the device's stored history. A point
            // with no solar.<device>.<id> key gives none, and a point missing from solar.period
            // steps by hours.
            for (; value != null && !t.isAfter(end); t = period.equals("month") ? t.plusMonths(1)
                    : period.equals("day") ? t.plusDays(1) : t.plusHours(1)) {
                found.add(new long[] {Long.parseLong(id), key(time(t)), Float.floatToIntBits(Float.parseFloat(value.trim()))});
            }
        }
        out.dwTotalCount = found.size();
        long h = handle();
        synchronized (FINDS) {
            FINDS.put(h, found);
        }
        return h;
    }

    private static NET_TIME time(java.time.LocalDateTime t) {
        NET_TIME n = new NET_TIME();
        n.setTime(t.getYear(), t.getMonthValue(), t.getDayOfMonth(), t.getHour(), t.getMinute(), t.getSecond());
        return n;
    }

    public static boolean DoFindSCADA(long find, NET_IN_SCADA_DO_FIND in, NET_OUT_SCADA_DO_FIND out, int waitTime) {
        List<long[]> left;
        synchronized (FINDS) {
            left = FINDS.get(find);
        }
        if (left == null) {
            return fail(NET_INVALID_HANDLE);
        }
        out.nRetNum = 0;
        while (!left.isEmpty() && out.nRetNum < Math.min(in.nCount, out.nMaxNum)) {
            long[] r = left.remove(0);
            NET_SCADA_INFO_BY_ID.Info info = out.pstuInfo[out.nRetNum++];
            put(info.szID, String.valueOf(r[0]));
            info.stuTime = time(r[1]);
            info.fMeasureVal = Float.intBitsToFloat((int) r[2]);
            info.nMeasuredVal = (int) info.fMeasureVal;
        }
        return true;
    }

    public static void StopFindSCADA(long find) {
        FindCloseEx(find);
    }

    // ---- streams and downloads: no video, only handles ----

    /** A picture of the device is written as a plain placeholder image, then reported done (-1) from the SDK's thread. */
    public static long DownloadByRecordFile(long handle, NET_RECORDFILE_INFO file, String savedFile,
            CB_fDownLoadPosCallBack cb) {
        if (!dev(handle)) {
            return 0;
        }
        // A recording gets a handle at once, but no file is written and cb is never called, so no
        // end report (-1) ever comes; the library downloads the device's file and reports
        // progress.
        if (!str(file.filename).endsWith(".jpg")) {
            return handle();
        }
        if (files("picture.", file.ch, file.starttime, file.starttime).isEmpty()) {
            fail(NET_NO_RECORD_FOUND);
            return 0;
        }
        long h = handle();
        // The handle returns before the file exists. The image is written on the new thread after
        // 100 ms, then cb gets (size, size) and (size, -1) on that thread. If writing fails, cb is
        // never called.
        new Thread(() -> {
            Bitmap b = Bitmap.createBitmap(352, 288, Bitmap.Config.RGB_565);
            b.eraseColor(0xFF5A7890);
            try (OutputStream out = new FileOutputStream(savedFile)) {
                Thread.sleep(100);
                b.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } catch (Exception e) {
                return;
            }
            int size = (int) new File(savedFile).length();
            cb.invoke(h, size, size);
            cb.invoke(h, size, -1);
        }, "NetSDK-download").start();
        return h;
    }

    public static long DownloadByTimeEx2(long handle, int channel, int type, NET_TIME start, NET_TIME end,
            String savedFile, CB_fTimeDownLoadPosCallBack pos, CB_fDataCallBack data, int user, Object reserved) {
        // A handle comes back, but nothing is written to savedFile and neither pos nor data is
        // ever called; the library streams the recording through them.
        return dev(handle) ? handle() : 0;
    }

    public static boolean StopDownload(long download) {
        // Returns true for any value, even one never handed out, and stops nothing, since no
        // download runs here.
        return true;
    }

    /** A file that the device keeps for its events (eventfiles in its settings) downloads as a plain placeholder image. */
    public static boolean DownloadRemoteFile(long handle, SDK_IN_DOWNLOAD_REMOTE_FILE in,
            SDK_OUT_DOWNLOAD_REMOTE_FILE out, int waitTime) {
        if (!dev(handle)) {
            return false;
        }
        // Whatever file is asked for, the same plain image is written, on the caller's thread,
        // where the library copies the device's file.
        if (!Arrays.asList(s("eventfiles").split(",")).contains(in.pszFileName)) {
            return fail(NET_NO_RECORD_FOUND);
        }
        Bitmap b = Bitmap.createBitmap(352, 288, Bitmap.Config.RGB_565);
        b.eraseColor(0xFF5A7890);
        try (OutputStream file = new FileOutputStream(in.pszFileDst)) {
            return b.compress(Bitmap.CompressFormat.JPEG, 80, file);
        } catch (Exception e) {
            return fail(NET_NO_RECORD_FOUND);
        }
    }

    public static long AttachVK(long handle, NET_IN_ATTACH_VK in, NET_OUT_ATTACH_VK out, int waitTime) {
        // out is left as passed and no video key is ever delivered for this handle; DetachVK
        // accepts any handle.
        return dev(handle) ? handle() : 0;
    }

    public static boolean DetachVK(long attach, int waitTime) {
        return true;
    }

    /**
     * GetVK leaves out unfilled, and MakeKeyFrame makes no key frame, since no stream exists.
     */
    public static boolean GetVK(long handle, NET_IN_GET_VKINFO in, NET_OUT_GET_VKINFO out, int waitTime) {
        return dev(handle);
    }

    public static boolean MakeKeyFrame(long handle, int channel, int subType) {
        return dev(handle);
    }

    /** The SDK's PTZ commands by number (0 up ... 10 go to preset; 0x20.. the diagonals). */
    private static final String[] PTZ = {"up", "down", "left", "right", "zoom in", "zoom out", "focus near",
            "focus far", "aperture open", "aperture close", "go to preset"};
    private static final String[] PTZ_DIAGONAL = {"left up", "right up", "left down", "right down"};

    /** The camera moves as told: the device prints each PTZ command that reaches it, as its camera's log shows it. */
    public static boolean SDKPTZControl(long handle, int channel, int command, byte param1, byte param2,
            byte param3, boolean stop) {
        // Only a line on standard output results, where the library sends the command to the
        // device. Example: command 0x21 on channel 0 with stop true prints device: channel 1 PTZ
        // right up stop.
        if (dev(handle)) {
            String name = command >= 0 && command < PTZ.length ? PTZ[command]
                    : command >= 0x20 && command < 0x24 ? PTZ_DIAGONAL[command - 0x20] : "command " + command;
            System.out.println("device: channel " + (channel + 1) + " PTZ " + name
                    + (command == 10 ? " " + (param2 & 0xff) : "") + (stop ? " stop" : " start"));
        }
        return dev(handle);
    }

    /**
     * All arguments are ignored; the library applies the mode to the login.
     */
    public static void SetDeviceMode(long handle, int mode, Object value) {
    }

    // ---- LAN search and initialisation ----

    private static DEVICE_NET_INFO_EX found() {
        DEVICE_NET_INFO_EX d = new DEVICE_NET_INFO_EX();
        put(d.szIP, s("address"));
        put(d.szMac, s("mac"));
        put(d.szSerialNo, s("serial"));
        d.nPort = n("port");
        d.byInitStatus = (byte) n("initStatus");
        return d;
    }

    /** Reports the device once, from a search thread, when its LAN answer arrives, unless stopped before. */
    public static long StartSearchDevices(CB_fSearchDevicesCB cb) {
        long h = handle();
        synchronized (FINDS) {
            FINDS.put(h, new ArrayList<>());
        }
        // A single thread reports each device of the settings file once, after 100 ms, with no LAN
        // traffic. StopSearchDevices within those 100 ms means none is reported, and stopping
        // later does nothing further.
        new Thread(() -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
            boolean searching;
            synchronized (FINDS) {
                searching = FINDS.containsKey(h);
            }
            for (String d : searching ? devices() : new ArrayList<String>()) {
                CUR.set(d);
                cb.invoke(found());
            }
        }, "NetSDK-search").start();
        return h;
    }

    public static boolean StopSearchDevices(long search) {
        return FindCloseEx(search);
    }

    public static boolean SearchDevicesByIPs(DEVICE_IP_SEARCH_INFO info, CB_fSearchDevicesCB cb, int waitTime) {
        // Runs on the caller's thread and sends nothing on the network. It leaves that thread's
        // CUR on the last device of the list.
        for (int i = 0; i < info.nIpNum; i++) {
            for (String d : devices()) {
                CUR.set(d);
                if (s("address").equals(str(info.szIP[i]))) {
                    cb.invoke(found());
                }
            }
        }
        return true;
    }

    /** Initialises the device of that MAC that is not initialised yet: it keeps the user and password set. */
    private static boolean init(byte[] mac, byte[] user, byte[] password) {
        for (String d : devices()) {
            CUR.set(d);
            // A device already at initStatus 2 is refused with NET_NOT_SUPPORTED. On success the
            // new user and password hold for later logins, but in memory only.
            if (s("mac").equalsIgnoreCase(str(mac)) && n("initStatus") == 1) {
                DEV.setProperty(d + "user", str(user));
                DEV.setProperty(d + "password", str(password));
                DEV.setProperty(d + "initStatus", "2");
                return true;
            }
        }
        return fail(NET_NOT_SUPPORTED);
    }

    public static boolean InitDevAccount(NET_IN_INIT_DEVICE_ACCOUNT in, NET_OUT_INIT_DEVICE_ACCOUNT out,
            int waitTime, Object localIp) {
        return init(in.szMac, in.szUserName, in.szPwd);
    }

    public static boolean InitDevAccountByIP(NET_IN_INIT_DEVICE_ACCOUNT in, NET_OUT_INIT_DEVICE_ACCOUNT out,
            int waitTime, Object localIp, String deviceIp) {
        return s("address").equals(deviceIp) ? init(in.szMac, in.szUserName, in.szPwd) : fail(NET_LOGIN_ERROR_CONNECT);
    }

    public static boolean InitDevAccess(NET_IN_INIT_DEVICE_ACCESS in, NET_OUT_INIT_DEVICE_ACCESS out, int waitTime,
            Object localIp) {
        return init(in.szMac, in.szUserName, in.szPwd);
    }

    public static boolean GetPwdSpecification(NET_IN_PWD_SPECI in, NET_OUT_PWD_SPECI out, int waitTime,
            Object localIp) {
        if (!s("mac").equalsIgnoreCase(str(in.szMac))) {
            return fail(NET_LOGIN_ERROR_CONNECT);
        }
        out.nMinPwdLen = n("pwdMin");
        out.nMaxPwdLen = n("pwdMax");
        out.nCombine = n("pwdCombine");
        put(out.szType, s("pwdType"));
        put(out.szCharList, s("pwdChars"));
        return true;
    }

    // ---- calls a plain device accepts without more to report ----

    public static boolean ControlDevice(long handle, int type, Object param, int waitTime) {
        // type is ignored and param's class decides. Any other control is accepted with true and
        // has no effect, where the library carries it out on the device.
        if (dev(handle) && param instanceof CTRL_ARM_DISARM_PARAM_EX) {
            return arm(((CTRL_ARM_DISARM_PARAM_EX) param).stuIn);
        }
        if (dev(handle) && param instanceof NET_CTRL_ACCESS_OPEN) {
            return opened((NET_CTRL_ACCESS_OPEN) param);
        }
        if (dev(handle) && param instanceof NET_CTRL_LOWRATEWPAN_REMOVE) {
            return removePart(str(((NET_CTRL_LOWRATEWPAN_REMOVE) param).szSerialNumber));
        }
        return dev(handle);
    }

    /** The wireless parts removed from each alarm box: its key prefix and the part's serial. */
    private static final Set<String> REMOVED = new HashSet<>();

    /** Removes the wireless part with that serial from the alarm box; an unknown serial is refused. */
    private static boolean removePart(String serial) {
        for (String[] part : parts()) {
            if (part[0].equals(serial)) {
                synchronized (REMOVED) {
                    REMOVED.add(CUR.get() + serial);
                }
                return true;
            }
        }
        return fail(NET_NOT_SUPPORTED);
    }

    /**
     * Arms (emState 1) an alarm box to a scene or disarms it (0), as its CommGlobal configuration then
     * reads: the control names the custom scene 6, the configuration 8 (as the app's alarm box page does).
     */
    private static boolean arm(CTRL_ARM_DISARM_PARAM_EX_IN in) {
        String t = config("CommGlobal", -1);
        if (t == null) {
            return fail(NET_NOT_SUPPORTED);
        }
        if (!s("password").equals(in.szDevPwd)) {
            return fail(NET_LOGIN_ERROR_PASSWORD);
        }
        try {
            JSONObject global = new JSONObject(t).put("bEnable", in.emState == 1);
            if (in.emState == 1) {
                global.put("emCurrentScene", in.emSceneMode == 6 ? 8 : in.emSceneMode);
            }
            synchronized (CONFIG) {
                CONFIG.put(CUR.get() + "CommGlobal.-1", global.toString());
            }
            return true;
        } catch (Exception e) {
            return fail(NET_NOT_SUPPORTED);
        }
    }

    // ---- an alarm box's wireless parts and battery (box.part.N, box.battery of the settings file) ----

    /** The parts of the settings file: serial, kind (emType, emSenseMethod), channel, enabled, online, power state. */
    private static List<String[]> parts() {
        List<String[]> l = new ArrayList<>();
        for (int i = 0; !s("part." + i).isEmpty(); i++) {
            String[] part = s("part." + i).split(",");
            synchronized (REMOVED) {
                if (!REMOVED.contains(CUR.get() + part[0])) {
                    l.add(part);
                }
            }
        }
        return l;
    }

    /** Fills the alarm box's state queries (its code IDs, its wireless parts' state, its battery); false for others. */
    private static boolean boxState(Object buf) {
        List<String[]> parts = parts();
        if (buf instanceof NET_GET_CODEID_COUNT) {
            ((NET_GET_CODEID_COUNT) buf).nCodeIDCount = parts.size();
        } else if (buf instanceof NET_GET_CODEID_LIST) {
            NET_GET_CODEID_LIST l = (NET_GET_CODEID_LIST) buf;
            for (l.nRetCodeIDNum = 0; l.nRetCodeIDNum < l.pstuCodeIDInfo.length
                    && l.nStartIndex + l.nRetCodeIDNum < parts.size(); l.nRetCodeIDNum++) {
                String[] f = parts.get(l.nStartIndex + l.nRetCodeIDNum);
                NET_CODEID_INFO c = l.pstuCodeIDInfo[l.nRetCodeIDNum];
                put(c.szSerialNumber, f[0]);
                c.emType = Integer.parseInt(f[1]);
                c.emSenseMethod = Integer.parseInt(f[2]);
                c.nChannel = Integer.parseInt(f[3]);
                c.bEnable = Boolean.parseBoolean(f[4]);
            }
        } else if (buf instanceof NET_GET_WIRELESS_DEVICE_STATE) {
            NET_GET_WIRELESS_DEVICE_STATE w = (NET_GET_WIRELESS_DEVICE_STATE) buf;
            for (w.nRetQueryNum = 0; w.nRetQueryNum < w.pstuDeviceInfo.length
                    && w.nStartIndex + w.nRetQueryNum < parts.size(); w.nRetQueryNum++) {
                String[] f = parts.get(w.nStartIndex + w.nRetQueryNum);
                put(w.pstuDeviceInfo[w.nRetQueryNum].szSerialNumber, f[0]);
                w.pstuDeviceInfo[w.nRetQueryNum].emOnlineState = Integer.parseInt(f[5]);
                w.pstuDeviceInfo[w.nRetQueryNum].emPowerState = Integer.parseInt(f[6]);
            }
        } else if (buf instanceof NET_POWER_STATUS && !s("battery").isEmpty()) {
            ((NET_POWER_STATUS) buf).bEnable = true;
            ((NET_POWER_STATUS) buf).nCount = 1;
            ((NET_POWER_STATUS) buf).stuBatteries[0].nPercent = n("battery");
        } else {
            return false;
        }
        return true;
    }

    /** Switches the channel's coaxial light (1) or speaker (2); the switch is kept per channel and kind. */
    public static boolean ControlDeviceEx(long handle, int emType, NET_IN_CONTROL_COAXIAL_CONTROL_IO in,
            NET_OUT_CONTROL_COAXIAL_CONTROL_IO out, int waitTime) {
        // The switches are only kept as JSON under coaxialIO<emType>.<channel>; no camera light or
        // speaker changes.
        for (int i = 0; dev(handle) && i < in.nInfoCount; i++) {
            save("coaxialIO" + in.stInfo[i].emType, in.nChannel, in.stInfo[i]);
        }
        return dev(handle);
    }

    /**
     * Only the handle is checked, and out stays as passed.
     */
    public static boolean GetAuthClassifyList(long handle, NET_IN_GET_AUTHORITY_INFO_LIST in,
            NET_OUT_GET_AUTHORITY_INFO_LIST out, int waitTime) {
        return dev(handle);
    }

    // ---- the solar power system and the IoT gateways, from the settings file ----

    /** The coaxial sensors of a camera (coaxialSensor.n=channel,serial,name,type,online). */
    public static boolean GetCoaxialSensorInfo(long handle, NET_IN_GET_COAXIAL_SENSOR_INFO in,
            NET_OUT_GET_COAXIAL_SENSOR_INFO out, int waitTime) {
        if (!dev(handle)) {
            return false;
        }
        out.nRetCount = 0;
        for (int i = 0; DEV.containsKey(CUR.get() + "coaxialSensor." + i) && out.nRetCount < out.stSensorInfo.length; i++) {
            String[] f = s("coaxialSensor." + i).split(",");
            if (Integer.parseInt(f[0].trim()) == in.nChannel) {
                NET_OUT_GET_COAXIAL_SENSOR_INFO.Sensor sensor = out.stSensorInfo[out.nRetCount++];
                put(sensor.szSN, f[1].trim());
                put(sensor.szAlarmName, f[2].trim());
                sensor.stSensorID.emSensorType = Integer.parseInt(f[3].trim());
                sensor.bIsOnLine = Boolean.parseBoolean(f[4].trim());
            }
        }
        return true;
    }

    /** Which of the asked channels' cameras carry a wireless gateway (gatewayChannels). */
    public static boolean GetRemoteLowRateWPANCaps(long handle, NET_IN_GET_REMOTELOWRATEWPAN_CAPS in,
            NET_OUT_GET_REMOTELOWRATEWPAN_CAPS out, int waitTime) {
        if (!dev(handle)) {
            return false;
        }
        List<String> gateways = java.util.Arrays.asList(DEV.getProperty(CUR.get() + "gatewayChannels", "").split(","));
        out.nRetChannelCount = in.nChannelCount;
        for (int i = 0; i < in.nChannelCount; i++) {
            out.stCaps[i].bSupportWirelessGateway = gateways.contains(String.valueOf(in.stChannels[i]));
        }
        return true;
    }

    /** The solar controllers of the kept controller site configuration (1802), all of SCADA device type 19. */
    public static boolean GetSCADADeviceStatus(long handle, NET_IN_GET_SCADA_STATUS in, NET_OUT_GET_SCADA_STATUS out,
            int waitTime) {
        NET_CFG_SCADA_CONTROLLER_SITE_INFO site = new NET_CFG_SCADA_CONTROLLER_SITE_INFO();
        if (!dev(handle) || !load("cfg1802", -1, site)) {
            return false;
        }
        NET_OUT_GET_SCADA_STATUS.Status status = out.stuStatusInfo[0];
        status.emDevType = 19;
        status.nDevInfoNum = Math.min(site.nControllerNum, status.stuDevInfo.length);
        for (int i = 0; i < status.nDevInfoNum; i++) {
            NET_OUT_GET_SCADA_STATUS.Dev d = status.stuDevInfo[i];
            put(d.szDeviceID, str(site.stuControllerInfo[i].szDeviceID));
            put(d.szDeviceName, str(site.stuControllerInfo[i].szDevName));
            d.emDevStatus = Integer.parseInt(DEV.getProperty(CUR.get() + "solarState." + str(d.szDeviceID), "2").trim());
        }
        out.nDevStatusNum = status.nDevInfoNum > 0 ? 1 : 0;
        return true;
    }

    /**
     * State queries: a solar controller's real-time readings (5488, every solar.&lt;id&gt;.&lt;point&gt;),
     * the parts coded to the 433 MHz gateway (5485) and their online states (5497), from
     * wpan.n=serial,name,sense method,online state; each list from its nStartIndex on.
     */
    private static boolean iotState(Object buf) {
        if (buf instanceof NET_SCADA_INFO_BY_ID) {
            NET_SCADA_INFO_BY_ID q = (NET_SCADA_INFO_BY_ID) buf;
            String prefix = CUR.get() + "solar." + str(q.szSensorID) + ".";
            q.nRetCount = 0;
            for (String k : new java.util.TreeSet<>(DEV.stringPropertyNames())) {
                if (k.startsWith(prefix) && q.nRetCount < q.pstuInfo.length) {
                    NET_SCADA_INFO_BY_ID.Info info = q.pstuInfo[q.nRetCount++];
                    put(info.szID, k.substring(prefix.length()));
                    info.fMeasureVal = Float.parseFloat(DEV.getProperty(k).trim());
                    info.nMeasuredVal = (int) info.fMeasureVal;
                }
            }
            return q.nRetCount > 0 || fail(NET_NOT_SUPPORTED);
        }
        boolean states = buf instanceof NET_GET_WIRELESS_DEVICE_STATE;
        int start = states ? ((NET_GET_WIRELESS_DEVICE_STATE) buf).nStartIndex : ((NET_GET_CODEID_LIST) buf).nStartIndex;
        int max = states ? ((NET_GET_WIRELESS_DEVICE_STATE) buf).nQueryNum : ((NET_GET_CODEID_LIST) buf).nQueryNum;
        int n = 0;
        for (int i = start; DEV.containsKey(CUR.get() + "wpan." + i) && n < max; i++, n++) {
            String[] f = s("wpan." + i).split(",");
            if (states) {
                NET_WIRELESS_DEVICE_INFO d = ((NET_GET_WIRELESS_DEVICE_STATE) buf).pstuDeviceInfo[n];
                put(d.szSerialNumber, f[0].trim());
                d.emOnlineState = Integer.parseInt(f[3].trim());
            } else {
                NET_CODEID_INFO c = ((NET_GET_CODEID_LIST) buf).pstuCodeIDInfo[n];
                put(c.szSerialNumber, f[0].trim());
                put(c.szCustomName, f[1].trim());
                c.emSenseMethod = Integer.parseInt(f[2].trim());
                c.bEnable = true;
            }
        }
        if (states) {
            ((NET_GET_WIRELESS_DEVICE_STATE) buf).nRetQueryNum = n;
        } else {
            ((NET_GET_CODEID_LIST) buf).nRetCodeIDNum = n;
        }
        return true;
    }

    /**
     * Neither smart-lock call reaches a lock: the register info stays as passed, and the username
     * is not kept.
     */
    public static boolean GetSmartLockRegisterInfo(long handle, NET_IN_GET_SMART_LOCK_REGISTER_INFO in,
            NET_OUT_GET_SMART_LOCK_REGISTER_INFO out, int waitTime) {
        return dev(handle);
    }

    public static boolean SetSmartLockUsername(long handle, NET_IN_SET_SMART_LOCK_USERNAME in,
            NET_OUT_SET_SMART_LOCK_USERNAME out, int waitTime) {
        return dev(handle);
    }

    public static boolean GetMobileSIMInfo(long handle, int type, NET_IN_SIMINFO_GET_SIMSTATE in,
            NET_OUT_SIMINFO_GET_SIMSTATE out, int waitTime) {
        if (dev(handle) && !s("simMode").isEmpty()) {
            out.emMode = n("simMode");
        }
        return dev(handle);
    }

    /** The mobile pusher's methods that the device offers, from the settings file (pusher=enable,add,del). */
    public static boolean GetMobilePusherCaps(long handle, NET_IN_GET_MOBILE_PUSHER_CAPS in,
            NET_OUT_GET_MOBILE_PUSHER_CAPS out, int waitTime) {
        if (!dev(handle)) {
            return false;
        }
        List<String> caps = java.util.Arrays.asList(s("pusher").split(","));
        out.bEnablePush = caps.contains("enable");
        out.bAddNotification = caps.contains("add");
        out.bDelNotification = caps.contains("del");
        return true;
    }

    public static boolean EnablePushMobilePusher(long handle, NET_IN_ENABLE_PUSH_MOBILE_PUSHER in,
            NET_OUT_ENABLE_PUSH_MOBILE_PUSHER out, int waitTime) {
        if (!dev(handle)) {
            return false;
        }
        synchronized (CONFIG) {
            CONFIG.put(CUR.get() + "MobilePusher.enable", String.valueOf(in.bEnablePush));
        }
        return true;
    }

    /** Keeps the phone's subscription (its events and their channels) under its register id and app. */
    public static boolean AddMobilePusherNotification(long handle, NET_IN_ADD_MOBILE_PUSHER_NOTIFICATION in,
            NET_OUT_ADD_MOBILE_PUSHER_NOTIFICATION out, int waitTime) {
        if (!dev(handle)) {
            return false;
        }
        JSONObject events = new JSONObject();
        try {
            // The subscription is kept and printed, but no push is ever sent. A later call with
            // the same register id and app id replaces it.
            for (NET_MOBILE_PUSH_NOTIFY.Subscribe sub : in.pstuSubscribes) {
                JSONArray chn = new JSONArray();
                for (int i = 0; i < sub.nChnNum; i++) {
                    chn.put(sub.nIndexs[i]);
                }
                events.put(str(sub.szCode), chn);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        synchronized (CONFIG) {
            CONFIG.put(CUR.get() + "MobilePusher." + str(in.szRegisterID) + "+" + str(in.szAppID), events.toString());
        }
        // what the device's alarms of these events and channels (numbers from 0) will name in their pushes
        System.out.println("device: " + str(in.szDevName) + "::" + str(in.szDevID) + " pushes " + events + " to "
                + str(in.szRegisterID));
        return true;
    }

    public static boolean DelMobilePusherNotification(long handle, NET_IN_DEL_MOBILE_PUSHER_NOTIFICATION in,
            NET_OUT_DEL_MOBILE_PUSHER_NOTIFICATION out, int waitTime) {
        if (!dev(handle)) {
            return false;
        }
        synchronized (CONFIG) {
            CONFIG.remove(CUR.get() + "MobilePusher." + str(in.szRegisterID) + "+" + str(in.szAppID));
        }
        return true;
    }

    /**
     * These push configuration calls only check the handle and keep nothing, unlike
     * AddMobilePusherNotification.
     */
    public static boolean SetMobilePushNotify(long handle, NET_MOBILE_PUSH_NOTIFY in, Integer error,
            Integer restart, int waitTime) {
        return dev(handle);
    }

    public static boolean SetMobileSubscribe(long handle, NET_MOBILE_PUSH_NOTIFY in, Integer error,
            Integer restart, int waitTime) {
        return dev(handle);
    }

    public static boolean SetMobilePushNotifyCfg(long handle, NET_MOBILE_PUSH_NOTIFY_CFG in, Integer error,
            Integer restart, int waitTime) {
        return dev(handle);
    }

    public static boolean DelMobilePushNotify(long handle, NET_MOBILE_PUSH_NOTIFY_DEL in, NET_OUT_DELETECFG out,
            int waitTime) {
        return dev(handle);
    }

    public static boolean DelMobilePushNotifyCfg(long handle, NET_MOBILE_PUSH_NOTIFY_CFG_DEL in,
            NET_OUT_DELETECFG out, int waitTime) {
        return dev(handle);
    }

    /** Raw requests for the device's web interface: this device has none. */
    /**
     * The device's web configuration requests (JSON): configManager.setConfig keeps each entry of its table
     * under the configuration's name (for the mobile push configuration, the device prints what its
     * pushes will carry, as for AddMobilePusherNotification), getConfig answers it back and deleteConfig
     * removes it. Other methods are not supported.
     */
    public static boolean TransmitInfoForWeb(long handle, byte[] in, byte[] out, int waitTime) {
        if (!dev(handle)) {
            return false;
        }
        try {
            // Only three configManager methods are answered, from kept entries; the library passes
            // any request on to the device. Without params, setConfig and deleteConfig fail with
            // NET_NOT_SUPPORTED, and an answer longer than out is cut to out's length minus one
            // byte.
            JSONObject request = new JSONObject(new String(in, StandardCharsets.UTF_8).trim());
            JSONObject params = request.optJSONObject("params");
            JSONObject answer = new JSONObject().put("result", true).put("params", JSONObject.NULL);
            String method = request.getString("method");
            String prefix = CUR.get() + "Web." + (params == null ? "" : params.optString("name")) + ".";
            synchronized (CONFIG) {
                if (method.equals("configManager.setConfig") && params.has("table")) {
                    JSONObject table = params.getJSONObject("table");
                    for (java.util.Iterator<String> keys = table.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        CONFIG.put(prefix + key, table.get(key).toString());
                        webPush(table.get(key));
                    }
                } else if (method.equals("configManager.getConfig")) {
                    JSONObject table = new JSONObject();
                    for (Map.Entry<String, String> e : CONFIG.entrySet()) {
                        if (e.getKey().startsWith(prefix)) {
                            table.put(e.getKey().substring(prefix.length()), new JSONObject(e.getValue()));
                        }
                    }
                    answer.put("params", new JSONObject().put("table", table));
                } else if (method.equals("configManager.deleteConfig")) {
                    // the name is <configuration>.<entry>
                    CONFIG.remove(CUR.get() + "Web." + params.getString("name"));
                } else {
                    return fail(NET_NOT_SUPPORTED);
                }
            }
            put(out, answer.toString());
            return true;
        } catch (Exception e) {
            return fail(NET_NOT_SUPPORTED);
        }
    }

    /** Prints what a mobile push configuration entry (DevName, DevID, RegisterID, Subscribes) makes the device push. */
    private static void webPush(Object entry) throws Exception {
        if (!(entry instanceof JSONObject) || !((JSONObject) entry).has("Subscribes")) {
            return;
        }
        JSONObject cfg = (JSONObject) entry;
        JSONObject events = new JSONObject();
        JSONArray subscribes = cfg.getJSONArray("Subscribes");
        for (int i = 0; i < subscribes.length(); i++) {
            JSONObject sub = subscribes.getJSONObject(i);
            events.put(sub.getString("Code"), sub.optJSONArray("Indexs") == null ? new JSONArray() : sub.getJSONArray("Indexs"));
        }
        System.out.println("device: " + cfg.optString("DevName") + "::" + cfg.optString("DevID") + " pushes " + events
                + " to " + cfg.optString("RegisterID"));
    }

    // ---- settings of the library itself ----

    public static void SetDVRMessCallBack(CB_fMessageCallBack cb) {
    }

    /**
     * LogOpen writes no log, and SetDVRMessCallBack keeps no callback, so no alarm message ever
     * reaches the app.
     */
    public static void LogOpen(LOG_SET_PRINT_INFO info) {
    }

    /**
     * SetNetworkParam and SetOptimizeMode ignore their arguments, so settings the app gives them
     * change nothing here.
     */
    public static void SetNetworkParam(NET_PARAM param) {
    }

    public static void SetOptimizeMode(int mode, Object param) {
    }
}
