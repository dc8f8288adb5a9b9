/*
 * Keeps one lazily created instance that reads the app's version name at construction. That
 * version name, together with a host and credentials, fills the shared RestApi configuration of
 * the Lechange open SDK. Callers pass host, user name and credential to setResetParams before REST
 * calls need them, and each call overwrites every configured field. The nested Builder only holds
 * fields and returns itself from init.
 */
package com.cloud.buss.commonmodule;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lechange.opensdk.LCOpenSDK_RestApiParameter;
import com.lechange.opensdk.api.RestApiConfig;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.io.File;

public class CloudBussiness {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object. The
     * second null check inside the lock stops two threads from each creating one.
     */
    private volatile static CloudBussiness instance;

    public static CloudBussiness getInstance() {
        if (instance == null) {
            synchronized (CloudBussiness.class) {
                if (instance == null) {
                    instance = new CloudBussiness();
                }
            }
        }
        return instance;
    }

    private String versionName;

    private CloudBussiness() {
        // The app context must be available when getInstance is first called. If the package
        // lookup fails, versionName stays null and is passed on as the client version.
        Context context = ProviderManager.getAppProvider().getAppContext();
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置 RestApi 请求所需的参数
     *
     * @param host
     * @param userName
     * @param Credential
     */
    public void setResetParams(String host, String userName, String Credential) {
        // The port and HTTPS flag are fixed: 443 with type 1, whatever host is given.
        int port = 443;
        int type = 1;
        String passWord = Credential;
        // 用户名为了区分来源
        String user = userName;
        // userName must be non-null. A known prefix is rewritten to a backslash form: "token/abc"
        // becomes "uuid\abc" and "default/abc" becomes "default\abc", while other names pass
        // through unchanged. replace removes every occurrence of the prefix text, not only the
        // leading one.
        if(user.startsWith("token/")){
            user = user.replace("token/","");
            user = "uuid" + "\\" + user;
        }else if(user.startsWith("default/")){
            user = user.replace("default/","");
            user = "default" + "\\" + user;
        }

        // The shared config object is read, every field is set, and it is stored back, so values
        // from an earlier call do not survive.
        RestApiConfig config = LCOpenSDK_RestApiParameter.getConfig();
        config.setProject("Golf001"); // 分配的项目名
        config.setClientType(""); // 服务提供给客户端类型
        config.setClientVersion(versionName); // 客户端版本号
        config.setAppID("YOUR_APP_ID"); // appid 由项目提供
        config.setClientOS(android.os.Build.BRAND); // 客户端平台
        config.setClientOV(android.os.Build.VERSION.RELEASE); // 客户端OS版本
        config.setAuthPwdMd5(passWord); // md5 加密过的 Token
        config.setAuthUserName(user); // 用户名
        config.setIsHTTPS(type); // 是否采⽤用HTTPS
        config.setHost(host); // 应用服务Host
        config.setPort(port); // 应用服务端口
        LCOpenSDK_RestApiParameter.setConfig(config);
        LogHelper.i("waylen", host + " " + type + "  " + user, null);
    }

    public static class Builder {

        private String host;
        private String clientType;
        private String appId;
        private String project;
        private String versionName;
        private File cacheDir;
        private String language = null;
        private boolean isHttps;
        private String deviceName;
        private String devicePassword;
        private String userAgent;

        public Builder() {
        }


        /**
         * Performs no setup and returns the same builder.
         */
        public Builder init() throws Exception {

            return this;
        }

        /**
         * Stores the package version name on the builder. If the package is not found, versionName
         * keeps its previous value.
         */
        private void setVersionName(Context context) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                this.versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

}
