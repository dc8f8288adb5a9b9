// Stand-in for the open SDK's device login manager. Devices are logged in through the NetSDK: one
// reached by address at its address and port; a P2P device (by serial) has no P2P server or relay
// here, so it is reached directly on this machine at its port and must answer with its serial. The
// listener hears every result and may reject a login; handle, error and login info are kept per
// serial for the getters. A device that the device stand-in's settings file registers with the P2P
// server (p2p=online) is online by its serial before it is added.
package com.lechange.opensdk;

import com.company.NetSDK.DEVICE_IP_SEARCH_INFO;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_DEVICEINFO_Ex;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class LCOpenSDK_LoginManager {
    /** Login type of a device reached by its address; the other types go by serial through P2P. */
    private static final int TYPE_IP = 2;
    private static final int STATE_LOGIN_SUCCESS = 4, STATE_LOGIN_FAILED = 5;
    private static final String LOCAL_HOST = "127.0.0.1";
    private static final int DEVICE_PORT = 37777;
    /** The device that answered is not the one with the serial asked for. */
    private static final int ERROR_NO_SUCH_DEVICE = -1;
    /** The NetSDK's error when nothing answers at the address and port. */
    private static final int ERROR_CONNECT = 0x8000006C;

    private static LCOpenSDK_LoginManager sInstance;
    /** Serials of the devices that the device stand-in's settings file registers with the P2P server (p2p=online). */
    private static final Set<String> P2P_ONLINE = new HashSet<>();

    static {
        Properties dev = new Properties();
        try (InputStream in = INetSDK.class.getResourceAsStream("device.properties")) {
            dev.load(in);
        } catch (Exception e) {
            throw new IllegalStateException("device.properties of the NetSDK stand-in", e);
        }
        for (String k : dev.stringPropertyNames()) {
            if (k.endsWith("p2p") && "online".equals(dev.getProperty(k))) {
                P2P_ONLINE.add(dev.getProperty(k.substring(0, k.length() - 3) + "serial"));
            }
        }
    }

    private final Map<String, JSONObject> mDevices = new HashMap<>();
    private final Map<String, Long> mHandles = new HashMap<>();
    private final Map<String, Integer> mErrors = new HashMap<>();
    private final Map<String, String> mInfos = new HashMap<>();
    private LCOpenSDK_LoginListener mListener;

    public static synchronized LCOpenSDK_LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LCOpenSDK_LoginManager();
        }
        return sInstance;
    }

    public static synchronized void clearInstance() {
        sInstance = null;
    }

    public void setListener(LCOpenSDK_LoginListener listener) {
        mListener = listener;
    }

    // ---- P2P servers and the NetSDK: nothing to set up here ----

    public void initNetSDK() {
    }

    public void initP2PSeverAfterSDK(String ip, int port, String user, String password, boolean tcpRelay) {
    }

    public void initP2pSvrWithHost(String ip, int port, String user, String password, boolean tcpRelay) {
    }

    public void addP2pSvr(String ip, int port, String user, String password, boolean tcpRelay) {
    }

    public void initReporterSvrWithHost(String host, int port, int period, int regType) {
    }

    public void setNetSDKLogin(LCOpenSDK_NetsdkLogin netsdkLogin) {
    }

    public void notifyLoginResult(String loginResult) {
    }

    // ---- devices ----

    /** Adds the devices (a JSON array of login parameters) and logs each in. */
    public void addDevices(String devices) {
        for (JSONObject device : parse(devices)) {
            synchronized (this) {
                mDevices.put(device.optString("Sn"), device);
            }
            login(device);
        }
    }

    public synchronized void delDevices(String devices) {
        for (JSONObject device : parse(devices)) {
            logout(device.optString("Sn"));
            mDevices.remove(device.optString("Sn"));
        }
    }

    public synchronized void delAllDevices() {
        disConnectAll();
        mDevices.clear();
    }

    public synchronized void disConnectAll() {
        for (String sn : new ArrayList<>(mHandles.keySet())) {
            logout(sn);
        }
    }

    public void reConnectAll() {
        ArrayList<JSONObject> devices;
        synchronized (this) {
            devices = new ArrayList<>(mDevices.values());
        }
        for (JSONObject device : devices) {
            login(device);
        }
    }

    public void unInit() {
        delAllDevices();
    }

    /** The NetSDK handle of the device; with useCache a kept login is reused. 0 when the login fails. */
    public long getNetSDKHandler(String device, boolean useCache, int timeout) {
        try {
            JSONObject params = new JSONObject(device);
            synchronized (this) {
                Long handle = mHandles.get(params.optString("Sn"));
                if (useCache && handle != null) {
                    return handle;
                }
            }
            return login(params);
        } catch (JSONException e) {
            return 0;
        }
    }

    public synchronized String getDevLogInfo(String sn) {
        String info = mInfos.get(sn);
        return info == null ? "" : info;
    }

    public synchronized int getErrNo(String sn) {
        Integer error = mErrors.get(sn);
        return error == null ? 0 : error;
    }

    /**
     * 0 (online) while the device is logged in or, added, answered on this machine (a login it refused
     * still answered), or while it is registered with the P2P server; 2 otherwise. No P2P server
     * information is written.
     */
    public synchronized int getDevState(String sn, byte[] serverInfo, int[] length) {
        length[1] = 0;
        Integer error = mErrors.get(sn);
        boolean answered = mDevices.containsKey(sn) && error != null && error != ERROR_CONNECT && error != ERROR_NO_SUCH_DEVICE;
        return mHandles.containsKey(sn) || answered || P2P_ONLINE.contains(sn) ? 0 : 2;
    }

    /** No port is mapped: the device's own port, -1 for a device not added. */
    public synchronized int getP2PPort(String sn, int roomId, int illegalFlag) {
        JSONObject device = mDevices.get(sn);
        return device == null ? -1 : port(device);
    }

    private static int port(JSONObject device) {
        return device.optInt("Port") > 0 ? device.optInt("Port") : DEVICE_PORT;
    }

    /** Where a P2P device answers on this machine: the port that a LAN search reports for its serial, else its own. */
    private static int portOnThisMachine(String sn, int port) {
        DEVICE_IP_SEARCH_INFO ips = new DEVICE_IP_SEARCH_INFO();
        ips.nIpNum = 1;
        System.arraycopy(LOCAL_HOST.getBytes(StandardCharsets.UTF_8), 0, ips.szIP[0], 0, LOCAL_HOST.length());
        int[] found = {port};
        INetSDK.SearchDevicesByIPs(ips, d -> {
            if (sn.equals(new String(d.szSerialNo, StandardCharsets.UTF_8).trim())) {
                found[0] = d.nPort;
            }
        }, 1000);
        return found[0];
    }

    private synchronized long login(JSONObject device) {
        String sn = device.optString("Sn");
        int type = device.optInt("Type");
        logout(sn);
        NET_DEVICEINFO_Ex info = new NET_DEVICEINFO_Ex();
        long handle = INetSDK.LoginEx2(type == TYPE_IP ? device.optString("IP") : LOCAL_HOST,
                type == TYPE_IP ? port(device) : portOnThisMachine(sn, port(device)),
                device.optString("User"), device.optString("Pwd"), 0, null, info, null);
        int error = handle == 0 ? INetSDK.GetLastError() : 0;
        if (handle != 0 && type != TYPE_IP && !sn.equals(new String(info.sSerialNumber, StandardCharsets.UTF_8).trim())) {
            INetSDK.Logout(handle);
            handle = 0;
            error = ERROR_NO_SUCH_DEVICE;
        }
        String loginInfo = handle == 0 ? "" : loginInfo(info, handle);
        if (mListener != null) {
            int verdict = mListener.onLoginResult(handle != 0 ? STATE_LOGIN_SUCCESS : STATE_LOGIN_FAILED, sn, error, type, loginInfo);
            if (handle != 0 && verdict != 0) {
                INetSDK.Logout(handle);
                handle = 0;
                error = verdict;
            }
        }
        mErrors.put(sn, error);
        if (handle != 0) {
            mHandles.put(sn, handle);
            mInfos.put(sn, loginInfo);
        }
        return handle;
    }

    private void logout(String sn) {
        Long handle = mHandles.remove(sn);
        mInfos.remove(sn);
        if (handle != null) {
            INetSDK.Logout(handle);
        }
    }

    private static String loginInfo(NET_DEVICEINFO_Ex info, long handle) {
        try {
            return new JSONObject().put("ChanNum", info.nChanNum).put("DVRType", info.nDVRType)
                    .put("InPortNum", info.nAlarmInPortNum).put("OutPortNum", info.nAlarmOutPortNum)
                    .put("LoginHandler", String.valueOf(handle)).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    private static ArrayList<JSONObject> parse(String devices) {
        ArrayList<JSONObject> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(devices);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getJSONObject(i));
            }
        } catch (JSONException e) {
            // no devices in it
        }
        return list;
    }
}
