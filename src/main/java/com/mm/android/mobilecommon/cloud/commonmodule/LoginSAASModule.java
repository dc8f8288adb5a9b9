/*
 * Front end to the LCOpenSDK login manager singleton. It forwards SDK and P2P server setup, device
 * add, delete, reconnect and teardown, and online-state queries, and it builds DeviceLoginParams
 * from cloud DeviceEntity or local Device records. Device lists are serialized with Gsoner before
 * they reach the SDK. Adding devices, fetching private ports, reconnecting and disconnecting each
 * start a new thread and return at once, so their effects land later; fetchDevicePort caches ports
 * per serial in mPortList and feeds new ones back through addP2PDevices.
 */
package com.mm.android.mobilecommon.cloud.commonmodule;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lechange.opensdk.LCOpenSDK_LoginListener;
import com.lechange.opensdk.LCOpenSDK_LoginManager;
import com.lechange.opensdk.LCOpenSDK_NetsdkLogin;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.dmss.gson.Gsoner;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.TcpRelayCache;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoginSAASModule {

    /**
     * Maps a serial to its private port and is filled only by fetchDevicePort, with ports above 0
     * other than 37777. A serial listed here is not queried again, and access is guarded by
     * synchronizing on the map.
     */
    private HashMap<String,Integer> mPortList;
    private Gson mGson;
    private static LoginSAASModule mModule;

    private LoginSAASModule() {
        mGson = new Gson();
        mPortList = new HashMap<>();
    }

    /**
     * Created lazily on the first call and shared afterwards.
     */
    public static LoginSAASModule instance() {
        if (mModule == null) {
            mModule = new LoginSAASModule();
        }
        return mModule;
    }

    public void initNetSDK() {
        LCOpenSDK_LoginManager.getInstance().initNetSDK();
    }

    public void initAfterP2P(String ip, int port, String user, String password, boolean isTcpRelay) {
        LCOpenSDK_LoginManager.getInstance().initP2PSeverAfterSDK(ip, port, user, password, isTcpRelay);
    }

    public void initP2pSvrWithHost(String ip, int port, String user, String password, boolean isTcpRelay) {
        LCOpenSDK_LoginManager.getInstance().initP2pSvrWithHost(ip, port, user, password, isTcpRelay);
    }

    public void initReporterSvrWithHost(String reporterSvrHost, int reporterSvrPort, int reportPeriod, int regType) {
        LCOpenSDK_LoginManager.getInstance().initReporterSvrWithHost(reporterSvrHost, reporterSvrPort, reportPeriod, regType);
    }

    public void addP2pSvr(String ip, int port, String user, String password, boolean isTcpRelay) {
        LCOpenSDK_LoginManager.getInstance().addP2pSvr(ip, port, user, password, isTcpRelay);
    }

    /**
     * Shuts the manager down before dropping its instance with clearInstance.
     */
    public void uninit() {
        LCOpenSDK_LoginManager.getInstance().unInit();
        LCOpenSDK_LoginManager.clearInstance();
    }

    /**
     * Serialization and the SDK add both happen on the new thread, so the list should stay
     * unchanged after the call; the true result only means the thread was started.
     */
    public boolean addP2PDevices(final List<DeviceLoginParams> devices) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String device = Gsoner.getInstance().toJson(devices);
                // the JSON carries device passwords, so only the count is logged
                LogHelper.d("dmssopt", "LoginSAASModule.addP2PDevices, device count:" + (devices == null ? 0 : devices.size()), null);
                LCOpenSDK_LoginManager.getInstance().addDevices(device);
            }
        });
        thread.start();
        return true;
    }

    /**
     * 获取设备在线状态
     *
     * @param deviceSn
     * @return 在线 0；不在线 2
     */
    public int isDeviceOnline(String deviceSn) {
        // out receives the SDK's server text, and lenOut[0] tells the SDK the buffer capacity.
        byte[] out = new byte[1024];
        int[] lenOut = new int[2];
        lenOut[0] = 1024;
        int state = LCOpenSDK_LoginManager.getInstance().getDevState(deviceSn, out, lenOut);
        LogHelper.d("blue", "state=" + state + " serverInfoOut=" + new String(out).trim(), null);
        // Gives 0 only when the SDK state is 0 and the trimmed server text contains
        // P2P_SERVER_OVERSEAS; for example, state 0 with another server, or any non-zero state,
        // gives 2.
        return state == 0 && (LoginModule.P2P_SERVER_OVERSEAS.equals(new String(out).trim()) || new String(out).trim().contains(LoginModule.P2P_SERVER_OVERSEAS)) ?
                0 : 2;
    }

    /**
     * 判断设备是否在指定服务器上
     *
     * @param deviceSn
     * @param targetServer
     * @return
     */
    public boolean isDeviceOnline(String deviceSn, String targetServer) {
        byte[] out = new byte[1024];
        int[] lenOut = new int[2];
        lenOut[0] = 1024;
        int state = LCOpenSDK_LoginManager.getInstance().getDevState(deviceSn, out, lenOut);
        LogHelper.d("blue", "state=" + state + " serverInfoOut=" + new String(out).trim(), null);
        // Same query as the single-argument form, but checked against targetServer, which must be
        // non-null, and answered as a boolean.
        return state == 0 && (targetServer.equals(new String(out).trim()) || new String(out).trim().contains(targetServer));
    }

    /**
     * 缓存的查询无效
     *
     * @param deviceSn
     * @param serverInfoOut 输出信息大小 <1024
     * @return 在线 0；不在线 2
     */
    public int isDeviceOnline(String deviceSn, byte[] serverInfoOut) {
        int[] lenOut = new int[2];
        // Capacity is reported as 1024 whatever the length of serverInfoOut. Unlike the other
        // overloads, the returned code depends only on the state, and the server text is left in
        // the caller's buffer.
        lenOut[0] = 1024;
        int state = LCOpenSDK_LoginManager.getInstance().getDevState(deviceSn, serverInfoOut, lenOut);
        LogHelper.d("blue", "state=" + state + " serverInfoOut=" + new String(serverInfoOut).trim(), null);
        return state != 0 ? 2 : 0;
    }


    /**
     * Runs on its own thread and changes the given params in place: each serial not yet in
     * mPortList is asked for its private port.
     */
    public void fetchDevicePort(final List<DeviceLoginParams> devices) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<DeviceLoginParams> params= new ArrayList<>();
                synchronized (mPortList) {
                for(DeviceLoginParams param:devices){
                    if (mPortList.get(param.getSn()) == null) {
                        int port = Easy4IpComponentApi.instance().GetDevicePrivatePort(param.getSn());
                        // Only a positive port other than 37777 is kept, cached and written into
                        // the param. For example, a result of 8000 is stored and the device is
                        // re-added with port 8000, while 0 or 37777 leaves it uncached, so a later
                        // call asks again.
                        if(port != 37777 && port > 0){
                            mPortList.put(param.getSn(), port);
                            param.setPort(port);
                            params.add(param);
                        }
                    }
                }
                }
                // Re-adding happens outside the lock and goes through addP2PDevices, which starts
                // yet another thread.
                if(params.size() != 0){
                    addP2PDevices(params);
                }
            }
        }).start();
    }

    /**
     * The reconnect runs on a new thread and this method returns before it finishes;
     * disConnectAllSync works the same way.
     */
    public void reConnectAllSync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                LCOpenSDK_LoginManager.getInstance().reConnectAll();
            }
        }).start();
    }

    public void disConnectAllSync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                LCOpenSDK_LoginManager.getInstance().disConnectAll();
            }
        }).start();
    }

    /**
     * Unlike addP2PDevices, this serializes and calls the SDK on the caller's thread.
     */
    public void delDevices(List<DeviceLoginParams> params) {
        String devices = Gsoner.getInstance().toJson(params);
        LCOpenSDK_LoginManager.getInstance().delDevices(devices);
    }

    public void delAllDevices() {
        LCOpenSDK_LoginManager.getInstance().delAllDevices();
    }

    /**
     * Serializes one param to JSON and asks the SDK for a NetSDK handle, passing isLogin and
     * online through unchanged.
     */
    public long getLoginHandle(DeviceLoginParams param, boolean isLogin, int online) {
        String deviceStr = Gsoner.getInstance().toJson(param);
        return LCOpenSDK_LoginManager.getInstance().getNetSDKHandler(deviceStr, isLogin, online);
    }

    public String getLoginInfo(String deviceSN) {
        return LCOpenSDK_LoginManager.getInstance().getDevLogInfo(deviceSN);
    }

    public void setListener(LCOpenSDK_LoginListener loginListener) {
        LCOpenSDK_LoginManager.getInstance().setListener(loginListener);
    }

    public void setNetSdkLogin(LCOpenSDK_NetsdkLogin loginListener) {
        LCOpenSDK_LoginManager.getInstance().setNetSDKLogin(loginListener);
    }

    public void notifyLoginResult(String loginret) {
        LCOpenSDK_LoginManager.getInstance().notifyLoginResult(loginret);
    }

    public int getErrCode(String loginRet) {
        return LCOpenSDK_LoginManager.getInstance().getErrNo(loginRet);
    }

    public int getP2PPort(String loginRet, int roomid, int illegalFlag) {
        return LCOpenSDK_LoginManager.getInstance().getP2PPort(loginRet, roomid, illegalFlag);
    }

    /**
     * 通过设备信息转换成login的接口需要的参数格式
     *
     * @param devices
     * @param pwdKey
     * @return login参数列表
     */
    public List<DeviceLoginParams> getDeviceLoginParams(List<DeviceEntity> devices, String pwdKey) {
        ArrayList<DeviceLoginParams> params = new ArrayList<>();
        // Null input gives an empty list.
        if (devices != null) {
            for (DeviceEntity deviceEntity : devices) {
                String pwdAes = deviceEntity.getPassWord();
                String devUser = deviceEntity.getUserName();
                // The stored password is decrypted with pwdKey through AesDecrypt256 before use.
                String pwd = Easy4IpComponentApi.instance().AesDecrypt256(pwdKey, pwdAes);
                int type = LoginModule.LoginDevType.dahua_p2p.ordinal();
                String devPort = deviceEntity.getPort();
                // An empty port falls back to DEFAULT_DEV_PORT; non-numeric text makes
                // Integer.parseInt throw NumberFormatException, which ends the whole conversion.
                int port = TextUtils.isEmpty(devPort) ? LoginModule.DEFAULT_DEV_PORT : Integer.parseInt(devPort);
                ExtP2PInfo extP2PInfo = new ExtP2PInfo();
                extP2PInfo.setDstPort(port);
                extP2PInfo.setPwd(pwd);
                extP2PInfo.setUser(devUser);
                extP2PInfo.setType(type);
                List<ExtP2PInfo> extP2PInfos = new ArrayList<>();
                extP2PInfos.add(extP2PInfo);

                DeviceLoginParams param;
                // Platform value 2 selects the two-route form. Any other platform gets a dahua_p2p
                // param at the device port, and the extP2PInfos list built above is not attached
                // there, so that param keeps the constructor's empty list.
                boolean isHDC = deviceEntity.getDevPlatform() == 2;
                if (isHDC) {
                    int hostPort = LoginModule.LoginDevType.lechange.ordinal();
                    // Both ports start at the entity's RTSP port when it is positive, else at
                    // DEFAULT_CLOUD_DEV_PORT.
                    int mainPort_hdc = deviceEntity.getRtspPort() > 0
                            ? deviceEntity.getRtspPort()
                            : LoginModule.DEFAULT_CLOUD_DEV_PORT;

                    int devPort_hdc = deviceEntity.getRtspPort() > 0
                            ? deviceEntity.getRtspPort()
                            : LoginModule.DEFAULT_CLOUD_DEV_PORT;

                    // Devices with a V1 stream ability but neither V2 ability use STREAM_OPT_PORT
                    // as the main port, and also as the P2P destination only when they have TSV1.
                    // Example: abilities RTSV1 only with RTSP port 0 give main port
                    // STREAM_OPT_PORT and destination DEFAULT_CLOUD_DEV_PORT.
                    if (!deviceEntity.hasAbility("RTSV2") && !deviceEntity.hasAbility("PBSV2")
                            && (deviceEntity.hasAbility("RTSV1") || deviceEntity.hasAbility("PBSV1"))) {
                        mainPort_hdc = LoginModule.STREAM_OPT_PORT;
                        if (deviceEntity.hasAbility("TSV1")) {
                            devPort_hdc = LoginModule.STREAM_OPT_PORT;
                        }
                    }
                    int devType = LoginModule.LoginDevType.lechange.ordinal();
                    ExtP2PInfo extP2PInfo_hdc = new ExtP2PInfo();
                    extP2PInfo_hdc.setDstPort(devPort_hdc);
                    extP2PInfo_hdc.setPwd(pwd);
                    extP2PInfo_hdc.setUser(devUser);
                    extP2PInfo_hdc.setType(devType);
                    extP2PInfos.add(extP2PInfo_hdc);
                    // The lechange ordinal held in hostPort is passed as the type argument, and
                    // extP2PInfo carries both routes: dahua_p2p at the device port, then lechange
                    // at devPort_hdc.
                    param = new DeviceLoginParams(deviceEntity.getSN(), hostPort, mainPort_hdc, devUser, pwd);
                    param.setExtP2PInfo(extP2PInfos);
                } else {
                    param = new DeviceLoginParams(deviceEntity.getSN(), type, port, devUser, pwd);
                }
                params.add(param);
            }
        }
        return params;
    }

    /**
     * 通过设备信息转换成login的接口需要的参数格式
     *
     * @param deviceEntityList 设备列表
     * @return login参数列表
     */
    public List<DeviceLoginParams> getDeviceLoginParamsForLocal(List<Device> deviceEntityList) {
        ArrayList<DeviceLoginParams> params = new ArrayList<>();
        if (deviceEntityList != null) {
            for (Device device : deviceEntityList) {
                // Device type 1 selects LOGIN_VTO_TYPE; every other value keeps LOGIN_COMMON_TYPE.
                int loginType = LoginModule.LOGIN_COMMON_TYPE;
                if (device.getType() == 1) {
                    loginType = LoginModule.LOGIN_VTO_TYPE;
                }
                String pwd = device.getPassWord();
                int hostType = LoginModule.LoginDevType.lechange.ordinal();
                // The defaults describe a P2P device: a lechange host at DEFAULT_CLOUD_DEV_PORT,
                // with the serial taken from getIp() and an empty IP.
                int hostPort = LoginModule.DEFAULT_CLOUD_DEV_PORT;

                int devType = LoginModule.LoginDevType.dahua_p2p.ordinal();
                String devPortStr = device.getPort();
                int devPort = TextUtils.isEmpty(devPortStr) ? LoginModule.DEFAULT_DEV_PORT : Integer.parseInt(devPortStr);

                String ip = "";
                String sn = device.getIp();

                // IP-type devices switch to direct addressing: the id becomes the serial, the
                // address goes to IP, both types become ip, and the host port becomes the device
                // port.
                if (isIPType(device)) {
                    sn = String.valueOf(device.getId());
                    ip = device.getIp();
                    hostType = LoginModule.LoginDevType.ip.ordinal();
                    devType = hostType;
                    hostPort = devPort;
                }

                DeviceLoginParams param = new DeviceLoginParams(sn, hostType, hostPort, device.getUserName(), pwd);
                param.setLoginType(loginType);
                // The relay flag is looked up in TcpRelayCache by the device id as text.
                param.setTcpRelay(TcpRelayCache.newInstance().getTcpRelayInfoByDeviceId(String.valueOf(device.getId())));
                param.setIP(ip);
                // Only non-IP devices get a single dahua_p2p route at the device port; IP-type
                // ones keep the constructor's empty list.
                if (!isIPType(device)) {
                    ExtP2PInfo extP2PInfo = new ExtP2PInfo();
                    extP2PInfo.setDstPort(devPort);
                    extP2PInfo.setUser(device.getUserName());
                    extP2PInfo.setPwd(pwd);
                    extP2PInfo.setType(devType);

                    List<ExtP2PInfo> extP2PInfos = new ArrayList<>();
                    extP2PInfos.add(extP2PInfo);
                    param.setExtP2PInfo(extP2PInfos);
                }
                params.add(param);
            }
        }
        return params;
    }

    public boolean isIPType(Device device) {
        // Device types 1, 2 and 3 count as IP-type; any other value is treated as a P2P device.
        return device.getDeviceType() == 3 || device.getDeviceType() == 2 || device.getDeviceType() == 1;
    }
}
