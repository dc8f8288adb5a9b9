package com.cloud.saas.saassdk;

import com.cloud.saas.common.rest.client.TelberenClientEnvironment_inside;
import com.cloud.saas.rest.RestApi;
import com.cloud.saas.utils.Utils;
import com.mm.android.dahua.utility.LogHelper;

/**
 * Facade over RestApi and the static TelberenClientEnvironment_inside settings.
 */
public class LCSDK_RestApi {
    private static final String tag = "LCSDK";
    private static volatile LCSDK_RestApi sInstance = null;

    private RestApi mRestApi = null;

    // 获取实例
    public static LCSDK_RestApi getInstance() {
        if (sInstance == null) {
            // Double-checked locking on RestApi.class. There is no clearInstance here, so the
            // instance stays for the life of the process.
            synchronized (RestApi.class) {
                if (sInstance == null) {
                    sInstance = new LCSDK_RestApi();
                }
            }
        }
        return sInstance;
    }

    private LCSDK_RestApi() {
        mRestApi = RestApi.getInstance();
    }


    /**
     * 初始化rest接口
     * @param host 服务器地址
     * @param type 类型
     * @param userName 用户名
     * @param passwd 密码
     */
    public void init(String host, int type, String userName, String passwd) {
        // A null host, user name or password skips init with only a log line. Type is not checked.
        if (Utils.checkNUll(host, userName, passwd)) {
            LogHelper.d(tag, "LCSDK_RestApi init error! param is null", null);
            return;
        }

        mRestApi.init(host, type, userName, passwd);
    }

    /**
     * Same null checks as init. The password argument is forwarded unchanged to RestApi.init_Md5.
     */
    public void init_Md5(String host, int type, String userName, String passwdByMd5) {
        if (Utils.checkNUll(host, userName, passwdByMd5)) {
            LogHelper.d(tag, "LCSDK_RestApi init_Md5 error! param is null", null);
            return;
        }

        mRestApi.init_Md5(host, type, userName, passwdByMd5);
    }

    /**
     * 设置请求请求头部参数
     * @param type 客户端类型
     * @param mac 客户端MAC
     */
    public void setClient(String type, String mac) {
        // If either value is null, neither is set.
        if (Utils.checkNUll(type, mac)) {
            LogHelper.d(tag, "LCSDK_RestApi error! param is null", null);
            return;
        }
        TelberenClientEnvironment_inside.setClient(type, mac);
    }

    /**
     * 客户端推送的ID
     * @param pushId 推送ID
     */
    public void setClientPushId(String pushId) {
        // This setter and the three below forward null without a check.
        TelberenClientEnvironment_inside.setClientPushId(pushId);
    }

    /**
     * 客户端软件版本
     * @param version 版本号
     */
    public void setClientVersion(String version) {
        TelberenClientEnvironment_inside.setClientVersion(version);
    }

    /**
     * 客户端工厂号
     * @param project 工厂号
     */
    public void setClientProject(String project) {
        TelberenClientEnvironment_inside.setProject(project);
    }

    /**
     * 设置UA信息
     * @param uaClientType 客户端类型*
     * @param uaClientVersion 客户端版本号*
     * @param uaClientOV 操作系统版本*
     * @param uaTerminalModel 终端型号*
     * @param uaTerminalId 终端ID，如Mac地址*
     */
    public void setClientUaInfo(String uaClientType, String uaClientVersion, String uaClientOV, String uaTerminalModel, String uaTerminalId) {
        // The last two UA fields are fixed here. Callers can set only the first five.
        TelberenClientEnvironment_inside.setClientUaInfo(uaClientType, uaClientVersion, uaClientOV, uaTerminalModel, uaTerminalId, "Golfphoneb789", "Golf001");
    }

}
