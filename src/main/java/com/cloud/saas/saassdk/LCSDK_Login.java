/*
 * Exposes a process-wide P2P login facade that forwards each call to the shared Login object
 * obtained once in the constructor. It adds debug logging, and for init, addDevices and delDevices
 * a null check that stops the call before it reaches Login. Device-scoped queries take either a
 * device JSON string or a serial number and return Login's result unchanged. setListener bridges
 * caller callbacks into the LoginListener observer list through LoginAdaptListener. No call order
 * is enforced here; each method simply delegates.
 */
package com.cloud.saas.saassdk;

import com.cloud.saas.listener.LoginAdaptListener;
import com.cloud.saas.login.Login;
import com.cloud.saas.login.LoginListener;
import com.cloud.saas.utils.Utils;
import com.mm.android.dahua.utility.LogHelper;

public class LCSDK_Login {
    private static final String tag = "LCSDK";
    /**
     * volatile so the double-checked lazy creation in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile LCSDK_Login sInstance = null;

    /**
     * Set once in the constructor; every public method dereferences it without a null check.
     */
    private Login mLogin = null;

    // 获取实例
    public static LCSDK_Login getInstance() {
        if (sInstance == null) {
            // The lock is Login.class, not this class; the second null test inside stops two
            // threads that both passed the first test from each creating an instance.
            synchronized (Login.class) {
                if (sInstance == null) {
                    sInstance = new LCSDK_Login();
                }
            }
        }
        return sInstance;
    }

    public static void clearInstance() {
        // After this the next getInstance builds a fresh wrapper, whose constructor calls
        // Login.getInstance again.
        sInstance = null;
    }

    private LCSDK_Login() {
        LogHelper.d(tag, "new LCSDK_Login", null);
        mLogin = Login.getInstance();
    }

    /**
     * 初始化
     * @param p2pSerIP p2p服务器IP
     * @param p2pSerPort p2p服务器端口
     * @param username p2p服务器用户名
     * @param pwd p2p服务器密码
     */
    public void init(String p2pSerIP, int p2pSerPort, String username, String pwd) {
        LogHelper.d(tag, "LCSDK_Login init" + p2pSerIP + p2pSerPort + username, null);
        // Returns early when any of the IP, user name or password is null; the port is passed
        // through unchecked, and empty strings count as present.
        if (Utils.checkNUll(p2pSerIP, username, pwd)) {
            LogHelper.d(tag, "init error! param is null", null);
            return;
        }

        mLogin.init(p2pSerIP, p2pSerPort, username, pwd);
    }

    /**
     * 设置端的标识符
     * @param clientId 端的表示符
     */
    public void setClientId(String clientId) {
        LogHelper.d(tag, "LCSDK_Login setClientId" + clientId, null);
        mLogin.setClientId(clientId);
    }

    /**
     * 取消初始化
     */
    public void uninit() {
        mLogin.uninit();
    }

    /**
     * 设置最大登录的设备数量
     * @param maxDeviceNum 最大登录设备数量
     */
    public void setMaxDeviceNum(int maxDeviceNum) {
        LogHelper.d(tag, "LCSDK_Login setMaxDeviceNum" + maxDeviceNum, null);

        mLogin.setMaxDeviceNum(maxDeviceNum);
    }

    /**
     * 添加设备
     * @param deviceJsonString 设备的json字符串
     * @return 是否添加成功
     */
    public boolean addDevices(String deviceJsonString) {
        // A null JSON string returns false without touching Login, so false can mean either
        // rejected input or a failed add.
        if (Utils.checkNUll(deviceJsonString)) {
            LogHelper.d(tag, "LCSDK_Login addDevices error! param is null", null);
            return false;
        }

        LogHelper.d(tag, "LCSDK_Login addDevices" + deviceJsonString, null);

        return mLogin.addDevices(deviceJsonString);
    }

    /**
     * 删除设备
     * @param deviceJsonString 设备的json字符串
     * @return 是否删除成功
     */
    public boolean delDevices(String deviceJsonString) {
        if (Utils.checkNUll(deviceJsonString)) {
            LogHelper.d(tag, "LCSDK_Login delDevices error! param is null", null);
            return false;
        }

        LogHelper.d(tag, "LCSDK_Login delDevices" + deviceJsonString, null);

        return mLogin.delDevices(deviceJsonString);
    }

    /**
     * 删除所有设备
     */
    public void delAllDevices() {
        LogHelper.d(tag, "LCSDK_Login delAllDevices", null);

        mLogin.delAllDevices();
    }

    /**
     * 断开连接，断开所有设备连接
     * @return 是否断开成功
     */
    public boolean disConnectAll() {
        LogHelper.d(tag, "LCSDK_Login disConnectAll", null);

        return mLogin.disConnectAll();
    }

    /**
     * 重新连接，重新连接所有设备
     * @return 是否成功
     */
    public boolean reConnectAll() {
        LogHelper.d(tag, "LCSDK_Login reConnectAll", null);

        return mLogin.reConnectAll();
    }

    /**
     * 设置p2p事件监听
     * @param listener 事件函数
     */
    public void setListener(LCSDK_LoginListener listener) {
        // Each call wraps the listener in a new adapter and registers it; nothing here removes
        // earlier adapters, so calling twice registers two observers.
        LoginAdaptListener loginAdaptListener = new LoginAdaptListener(listener);
        LoginListener.getInstance().addObserver(loginAdaptListener);
    }

    /**
     * 获取netSdk的handler
     * @param deviceJsonString 设备的json字符串
     * @param timeout 超时时间
     * @return netSdk的handler
     */
    public long getNetSDKHandler(String deviceJsonString, int timeout) {
        // Unlike addDevices, these query methods pass their arguments to Login without a null
        // check.
        LogHelper.d(tag, "Easy4ipSDK_Login getNetSDKHandler", null);
        return mLogin.getNetSDKHandler(deviceJsonString, timeout);
    }

    /**
     * 获取p2p端口
     * @param deviceJsonString 设备的json字符串
     * @param timeout 超时时间
     * @return p2p的port
     */
    public int getP2PPort(String deviceJsonString, int timeout) {
        LogHelper.d(tag, "Easy4ipSDK_Login getP2PPort", null);
        return mLogin.getP2PPort(deviceJsonString, timeout);
    }

    /**
     * 根据设备序列号和码流端口获取p2p端口
     * @param devSn 设备序列号
     * @param streamPort 码流端口号
     * @param timeout 超时时间
     * @return p2p的port
     */
    public int getP2PPort(String devSn, int streamPort, int timeout) {
        LogHelper.d(tag, "Easy4ipSDK_Login getP2PPort", null);
        return mLogin.getP2PPort(devSn, streamPort, timeout);
    }

    /**
     * 根据deviceSn获取最后P2P设备登录的错误码
     * @param deviceSn 设备序列号
     * @return 错误码信息
     */
    public int getErrNo(String deviceSn) {
        LogHelper.d(tag, "Easy4ipSDK_Login getErrNo", null);
        return mLogin.getErrNo(deviceSn);
    }

    /**
     * 根据deviceSn获取P2P设备当前的连接状态
     * @param deviceSn 设备序列号
     * @return 设备状态
     */
    public int getDevState(String deviceSn) {
        LogHelper.d(tag, "Easy4ipSDK_Login getDevState", null);
        return mLogin.getDevState(deviceSn);
    }

    /**
     * 根据deviceSn获取p2p登录过程的log
     * @param deviceSn 设备序列号
     * @return 登录过程的log
     */
    public String getDevLogInfo(String deviceSn) {
        LogHelper.d(tag, "Easy4ipSDK_Login getDevLogInfo", null);
        return mLogin.getDevLogInfo(deviceSn);
    }

}
