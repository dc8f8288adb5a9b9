/*
 * Singleton facade over two managers: a LoginManager that logs in to devices and hands out P2P
 * ports and NetSDK handles, and a ReportManager that reports stream pulls. init must run first; it
 * starts the login manager synchronously and registers the shared LoginListener, while the
 * reporter is started on a background thread from a server config fetched over REST. Two flags
 * record which manager is ready, and most public methods check their flag and return false, 0 or
 * -1 instead of calling a manager that is not ready. getStreamMode and addDevices, on finding the
 * reporter not ready, start its background initialization again instead of waiting.
 */
package com.cloud.saas.login;

import com.cloud.saas.common.login.LoginManager;
import com.cloud.saas.common.login.ReportManager;
import com.cloud.saas.rest.RestApi;
import com.mm.android.dahua.utility.LogHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录api，包括登录和上报
 *
 */
public class Login {

    private static final String tag = "LCSDK";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile Login sInstance;

    private LoginManager mLoginMgr;

    /**
     * Set in initLoginMgr before the manager is initialized; it guards the device and connection
     * methods below.
     */
    private boolean isInitLoginMgr = false;

    private ReportManager mReporterMgr;

    /**
     * Volatile because it is written by the reporter's background init threads and read by callers
     * on other threads; it stays false until ReportManager.init has returned.
     */
    private volatile boolean isInitReportMgr = false;

    private Login() {
        mLoginMgr = LoginManager.getInstance();
        mReporterMgr = ReportManager.getInstance();
    }

    /**
     * 获取登录单例
     *
     * @return
     */
    public static Login getInstance() {
        if (null == sInstance) {
            synchronized (Login.class) {
                if (null == sInstance) {
                    sInstance = new Login();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化
     *
     * @param sIP   P2P服务器地址IP
     * @param iPort P2P服务器端口
     * @param sDID  用户名
     * @param sKey  密码
     */
    public void init(String sIP, int iPort, String sDID, String sKey) {
        // The login manager is ready when this returns, but the reporter is not: report calls
        // return false until the background thread finishes.
        initLoginMgr(sIP, iPort, sDID, sKey);
        initReporterMgr();
    }

    public void setClientId(String clientId) {
        ReportService.setClientId(clientId);
    }

    private void initLoginMgr(String sIP, int iPort, String sDID, String sKey) {
        LogHelper.d(tag, "init loginMgr", null);
        isInitLoginMgr = true;
        mLoginMgr.init(sIP, iPort, sDID, sKey);
        // Registers the shared LoginListener singleton, which fans login events out to its
        // observers.
        mLoginMgr.setListener(LoginListener.getInstance());
    }

    private void initReporterMgr() {
        LogHelper.d(tag, "init ReporterMgr", null);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // 2: report service config
                ServerInfo serverInfo = RestApi.getInstance().GetServerConfig(2);
                // A null config leaves the reporter uninitialized; the flag check keeps a later
                // run from calling init again once one has succeeded.
                if (null != serverInfo && !isInitReportMgr) {
                    LogHelper.d(tag, "initReporterMgr" + serverInfo.host + serverInfo.port, null);
                    // The (char) cast keeps the low 16 bits of the port, so values up to 65535
                    // pass unchanged; 1 and 3000 fill the type and timeout slots named in the
                    // public overload.
                    mReporterMgr.init(serverInfo.host, (char) serverInfo.port, 1, 3000);
                    isInitReportMgr = true;
                }
            }
        }).start();
    }

    /**
     * Starts the reporter with an explicit address, type and timeout instead of fetching the
     * server config; it does nothing if the reporter is already marked initialized.
     */
    public void initReporterMgr(final String sIP, final int iPort, final int type, final int timeout) {
        LogHelper.d(tag, "Login initReporterMgr", null);
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (!isInitReportMgr) {
                    mReporterMgr.init(sIP, (char) iPort, type, timeout);
                    isInitReportMgr = true;
                }
            }
        }).start();
    }

    public void uninit() {
        uninitLoginMgr();
        uninitReporterMgr();
        LoginListener.clearInstance();
    }

    private void uninitLoginMgr() {
        mLoginMgr.unInit();
    }

    private void uninitReporterMgr() {
        mReporterMgr.unInit();
    }


    /**
     * 获取用户分流拉流策略
     *
     * @param deviceSn
     * @param channelId
     * @param streamType
     * @return
     */
    public int getStreamMode(String deviceSn, int channelId, int streamType) {
        // -1 is returned whenever the reporter is not yet ready; that call only kicks off its
        // initialization.
        int streamMode = -1;

        if (!isInitReportMgr) {
            initReporterMgr();
        } else {
            Integer streamFlag = new Integer(-1);
            // streamFlag is handed to the report manager, and its value after the call is what
            // this method returns.
            ReportManager.getInstance().getStreamMode(deviceSn, channelId, streamType, streamFlag);
            LogHelper.d(tag, "getStreamMode" + streamFlag, null);
            streamMode = streamFlag;
        }

        return streamMode;
    }

    /**
     * 设置最大设备数量
     *
     * @param count
     */
    public void setMaxDeviceNum(int count) {
        if (isInitLoginMgr) {
            mLoginMgr.setMaxDeviceNum(count);
        }
    }

    /**
     * 添加设备
     *
     * @param sJson 设备JSON数组，每项含"Sn"
     * @return
     */
    public boolean addDevices(String sJson) {
        if (!isInitLoginMgr) {
            return false;
        } else {
            boolean result = mLoginMgr.addDevices(sJson);

            // If the reporter is not ready, these devices are not forwarded to it in this call;
            // the return value reflects only the login manager.
            if (!isInitReportMgr) {
                initReporterMgr();
            } else {
                // Example: [{"Sn":"A"},{"Sn":"B"}] is reduced to ["A","B"] before being passed to
                // the reporter.
                String deviceJson = createReporterDeviceJson(sJson);
                mReporterMgr.addDeviceInfo(deviceJson);
            }

            return result;
        }
    }

    /**
     * 删除设备
     *
     * @param sJson
     * @return
     */
    public boolean delDevices(String sJson) {
        if (!isInitLoginMgr) {
            return false;
        } else {
            return mLoginMgr.delDevices(sJson);
        }
    }

    public void delAllDevices() {
        if (isInitLoginMgr) {
            mLoginMgr.delAllDevices();
        }
    }

    public boolean disConnectAll() {
        if (!isInitLoginMgr) {
            return false;
        } else {
            return mLoginMgr.disConnectAll();
        }
    }

    public boolean reConnectAll() {
        if (!isInitLoginMgr) {
            return false;
        } else {
            return mLoginMgr.reConnectAll();
        }
    }

    /**
     * 获取P2P 登录端口
     *
     * @return
     */
    public int getP2PPort(String sJson, int timeOut) {
        // 0 means the login manager was never initialized.
        if (!isInitLoginMgr) {
            return 0;
        } else {
            LogHelper.d(tag, "Login getP2pPort" + sJson, null);
            return mLoginMgr.getP2PPort(sJson, timeOut);
        }
    }

    public int getP2PPort(String sDevSN, int port, int timeOut) {
        if (!isInitLoginMgr) {
            return 0;
        } else {
            LogHelper.d(tag, "Login getP2pPort" + sDevSN, null);
            return mLoginMgr.getP2PPort(sDevSN, port, timeOut);
        }
    }

    public int getP2PPort(String sDevSN, int timeOut, long timestamp) {
        if (!isInitLoginMgr) {
            return 0;
        } else {
            // The begin and end log lines carry the caller's timestamp so both ends of the
            // blocking getP2PPort call can be matched in the log.
            LogHelper.d("LOG_PLAY_STEP", timestamp + "_P2P_GetUrlBegin_" + System.currentTimeMillis(), null);

            // Builds the request with Type 1, port 554 and empty credentials; for serial ABC it
            // yields {"Sn":"ABC","Type":1,"Port":554,"User":"","Pwd":""}.
            StringBuilder strJson = new StringBuilder();
            strJson.append("{\"Sn\":\"" + sDevSN + "\",");
            strJson.append("\"Type\":1,");
            strJson.append("\"Port\":554,");
            strJson.append("\"User\":\"" + "" + "\",");
            strJson.append("\"Pwd\":\"" + "" + "\"}");

            LogHelper.d(tag, "getP2pPort" + strJson.toString(), null);

            int result = mLoginMgr.getP2PPort(strJson.toString(), timeOut);
            LogHelper.d("LOG_PLAY_STEP", timestamp + "_P2P_GetUrlEnd_" + System.currentTimeMillis(), null);

            return result;
        }
    }

    public long getNetSDKHandler(String strJson, int timeOut) {
        if (!isInitLoginMgr) {
            return 0;
        } else {
            LogHelper.d(tag, "Login getNetSDKHandler" + strJson, null);
            return mLoginMgr.getNetSDKHandler(strJson, timeOut);
        }
    }

    public long getNetSDKHandler(String sSN, String account, String password, int timeOut, long timestamp) {

        if (!isInitLoginMgr) {
            return 0;
        } else {
            LogHelper.d("LOG_PLAY_STEP", timestamp + "_NETSDK_GetUrlBegin_" + System.currentTimeMillis(), null);
            // Same shape as the P2P request but with Type 0, port 37777 and the given account and
            // password.
            StringBuilder strJson = new StringBuilder();
            strJson.append("{\"Sn\":\"" + sSN + "\",");
            strJson.append("\"Type\":0,");
            strJson.append("\"Port\":37777,");
            strJson.append("\"User\":\"" + account + "\",");
            strJson.append("\"Pwd\":\"" + password + "\"}");

            // Logs only the serial, not the JSON that holds the password.
            LogHelper.d(tag, "getNetSDKHandler" + sSN, null);

            long handler = mLoginMgr.getNetSDKHandler(strJson.toString(), timeOut);
            LogHelper.d("LOG_PLAY_STEP", timestamp + "_NETSDK_GetUrlEnd_" + System.currentTimeMillis(), null);

            return handler;

        }
    }

    public boolean reportPullStream(String clientId, String deviceId, int channelId, int streamMode, Integer streamId) {
        // Unlike getStreamMode, the report methods do not start the reporter when it is missing;
        // they just return false.
        if (!isInitReportMgr) {
            return false;
        } else {
            LogHelper.d(tag, "Login reportPullStream" + clientId + deviceId + channelId + streamMode + streamId, null);
            boolean result = mReporterMgr.reportPullStream(clientId, deviceId, channelId, streamMode, streamId);
            return result;
        }
    }

    public boolean reportStopPullStream(String clientId, String deviceId, int channelId, int streamMode) {
        if (!isInitReportMgr) {
            return false;
        } else {
            LogHelper.d(tag, "Login reportStopPullStream", null);
            boolean result = mReporterMgr.reportStopPullStream(clientId, deviceId, channelId, streamMode);
            return result;
        }
    }

    /**
     * Turns the device array into a JSON array of serial strings for the reporter. Null input
     * gives null and an empty array gives []; an item without Sn contributes an empty string, and
     * a parse error keeps whatever was appended before it.
     */
    private String createReporterDeviceJson(String sJson) {
        String json = null;
        if (sJson == null) {
            LogHelper.d(tag, "create ReporterDeviceJson error ", null);
        } else {

            StringBuilder strJson = new StringBuilder();
            strJson.append("[");
            try {
                JSONArray jArray = new JSONArray(sJson);
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObj = jArray.optJSONObject(i);
                    String deviceId = jObj.optString("Sn");
                    strJson.append("\"" + deviceId + "\",");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Drops the comma left after the last serial; with no serials there is none, and the
            // result is [].
            int index = strJson.lastIndexOf(",");
            if (index != -1) {
                strJson.deleteCharAt(index);
            }
            strJson.append("]");
            LogHelper.d(tag, "create ReporterDeviceJson " + strJson.toString(), null);
            json = strJson.toString();

        }

        return json;
    }

    /**
     * These three read-through methods call the login manager without checking that init has run.
     */
    public int getErrNo(String sDevID) {
        return mLoginMgr.getErrNo(sDevID);
    }

    public int getDevState(String sDevID) {
        return mLoginMgr.getDevState(sDevID);
    }

    public String getDevLogInfo(String sDevID) {
        return mLoginMgr.getDevLogInfo(sDevID);
    }
}
