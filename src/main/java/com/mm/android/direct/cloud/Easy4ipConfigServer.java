/*
 * Pushes server addresses, client identity and login credentials into the component API and the
 * REST and SaaS clients through one lazily created instance. initServiceAddress sends the
 * configured server list, the SSL mode, the client info and the user agent as JSON strings, and
 * returns false if building that JSON fails; initCertificate hands over a CA path. After login,
 * initAppConfigWithLoginSucceed sets the token, applies the stored per-service addresses through
 * setServiceAddress, and then sets up the REST and SaaS clients in initComponentServer.
 */
package com.mm.android.direct.cloud;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.cloud.buss.responseinfo.ServiceAddressInfo;
import com.cloud.saas.saassdk.LCSDK_RestApi;
import com.mm.android.direct.cloud.utils.SharedPreferAccountUtility;
import com.mm.android.direct.cloud.utils.SharedPreferAppUtility;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.json.JSONException;
import org.json.JSONObject;

public class Easy4ipConfigServer {

    /**
     * Sent as the client version in SetClientInfo; it starts at a fallback value and is replaced
     * by the installed package's version name when that lookup succeeds.
     */
    private String SERVICE_AGREEMENT_VERSION = "2.22.000";

    private Easy4ipConfigServer() {
    }

    public static Easy4ipConfigServer getInstance() {
        return Holder.instance;
    }

    //easy4ipSdk支持初始化
    public boolean initServiceAddress(Context context) {
        // The result is true unless a JSONException is raised while building the JSON; nothing
        // else changes it.
        boolean success = true;
        JSONObject addandport = new JSONObject();
        try {
            // The HTTPS flag picks the HTTPS or HTTP port for the user, token and third-access
            // servers and sets the SSL switch, while the other services have a single port;
            // Boolean.valueOf gives false for any text other than a case-insensitive true.
            boolean httpsEnable = Boolean.valueOf(OEMMoudle.instance().getHttpsEnable());
            addandport.put("usaddr", OEMMoudle.instance().getUsServerAddr());
            addandport.put("usport", httpsEnable ? Integer.valueOf(OEMMoudle.instance().getUsServerAddrPortHttps()) : Integer.valueOf(OEMMoudle.instance().getUsServerAddrPortHttp()));
            addandport.put("tokenSvrAddr", OEMMoudle.instance().getTokenSvrAddr());
            addandport.put("tokenSvrPort", httpsEnable ? Integer.valueOf(OEMMoudle.instance().getTokenSvrAddrPortHttps()) : Integer.valueOf(OEMMoudle.instance().getTokenSvrAddrPortHttp()));
            addandport.put("thirdAccessSvrAddr", OEMMoudle.instance().getThirdAccessSvrAddr());
            addandport.put("thirdAccessSvrPort", httpsEnable ? Integer.valueOf(OEMMoudle.instance().getThirdAccessSvrAddrPortHttps()) : Integer.valueOf(OEMMoudle.instance().getThirdAccessSvrAddrPortHttp()));
            addandport.put("dusaddr", OEMMoudle.instance().getDusServerAddr());
            addandport.put("dusport", Integer.valueOf(OEMMoudle.instance().getDusServerAddrPort()));
            addandport.put("deviceaddr", OEMMoudle.instance().getDeviceServerAddr());
            addandport.put("deviceport", Integer.valueOf(OEMMoudle.instance().getDeviceServerAddrPort()));
            addandport.put("mssDataCenterAddr", OEMMoudle.instance().getMSSDataCenterAddr());
            addandport.put("mssDataCenterPort", Integer.valueOf(OEMMoudle.instance().getMSSDataCenterAddrPort()));
            addandport.put("mtsLBaddr", OEMMoudle.instance().getTSLBAddr());
            addandport.put("mtsLBport", Integer.valueOf(OEMMoudle.instance().getTSLBAddrPort()));
            addandport.put("WebServerAddr", OEMMoudle.instance().getShareWebServer());
            addandport.put("WebServerPort", Integer.valueOf(OEMMoudle.instance().getShareWebServerPort()));
            // Two fixed host and port pairs are added after the configured ones.
            addandport.put("dhsAddr", "mobileapi.camera-vendor.example");
            addandport.put("dhsPort", 443);
            addandport.put("fcvAddr", "fcv-show.cloud-service.example");
            addandport.put("fcvPort", 18008);
            // The SDK gets the whole address map as one JSON string.
            Easy4IpComponentApi.instance().InitEasy4IpSDK(addandport.toString());

            if (httpsEnable) {
                Easy4IpComponentApi.instance().SetUseSSL(true);
            } else {
                Easy4IpComponentApi.instance().SetUseSSL(false);
            }

            //获取渠道号 app key 获取版本号
            JSONObject clientInfo = new JSONObject();
            clientInfo.put("fakeUsername", OEMMoudle.instance().getFakeUsername());
            clientInfo.put("fakePasswd", OEMMoudle.instance().getFakePasswd());
            clientInfo.put("clientId", OEMMoudle.instance().getClientId());
            // This fallback is used only if the package lookup fails; on success, both
            // clientVersion and the field hold the app's version name.
            String clientVersion = "2.22.000";
            try {
                PackageInfo p = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                clientVersion = p.versionName;
                SERVICE_AGREEMENT_VERSION = p.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            clientInfo.put("version", SERVICE_AGREEMENT_VERSION);
            Easy4IpComponentApi.instance().SetClientInfo(clientInfo.toString());

            //获取os osVersion tid termType
            JSONObject userAgentInfo = new JSONObject();
            userAgentInfo.put("clientType", "phone");
            userAgentInfo.put("clientVersion", clientVersion);
            userAgentInfo.put("clientOV", Build.VERSION.RELEASE);//osVersion
            userAgentInfo.put("terminalModel", Build.MODEL);//deviceModel
            userAgentInfo.put("terminalId", Build.SERIAL);
            Easy4IpComponentApi.instance().SetUserAgent(userAgentInfo.toString());
        } catch (JSONException e) {
            success = false;
        }


        return success;
    }

    /**
     * Passes the given certificate path with the flag fixed to true; callers choose only the path.
     */
    public void initCertificate(String strCaPath) {
        Easy4IpComponentApi.instance().SetCaInfo(true, strCaPath);
    }

    /**
     * Each stored address is read as host:port and split at the first colon, and the host and the
     * integer port go to the matching setter; for example, svc:8080 sends svc and 8080. An empty
     * value or one without a colon leaves that service untouched.
     */
    public void setServiceAddress(ServiceAddressInfo serviceAddressInfo) {
        /**
         * 将登录时返回的服务器地址信息配置给各个子服务sdk
         */

        String addr;
        //cfs
        addr = serviceAddressInfo.getCFS_Addr();
        // Everything after the first colon must parse as an integer; otherwise Integer.valueOf
        // throws NumberFormatException out of this method, and the services after it are skipped.
        if (addr.length() > 0 && addr.contains(":")) {
            int index = addr.indexOf(":");
            Easy4IpComponentApi.instance().SetCfsSvrInfo(addr.substring(0, index), Integer.valueOf(addr.substring(index + 1, addr.length())));
        }
        //aps
        addr = serviceAddressInfo.getAS_Addr();
        if (addr.length() > 0 && addr.contains(":")) {
            int index = addr.indexOf(":");
            Easy4IpComponentApi.instance().SetApsSvrInfo(addr.substring(0, index), Integer.valueOf(addr.substring(index + 1, addr.length())));
        }
        //cs
        addr = serviceAddressInfo.getCS_Addr();
        if (addr.length() > 0 && addr.contains(":")) {
            int index = addr.indexOf(":");
            Easy4IpComponentApi.instance().SetCSSvrInfo(addr.substring(0, index), Integer.valueOf(addr.substring(index + 1, addr.length())));
        }
        //faq
        addr = serviceAddressInfo.getFAQ_Addr();
        if (addr.length() > 0 && addr.contains(":")) {
            int index = addr.indexOf(":");
            Easy4IpComponentApi.instance().SetFaqSvrInfo(addr.substring(0, index), Integer.valueOf(addr.substring(index + 1, addr.length())));
        }
        //vqs
        addr = serviceAddressInfo.getVQS_Addr();
        if (addr.length() > 0 && addr.contains(":")) {
            int index = addr.indexOf(":");
            Easy4IpComponentApi.instance().SetVqsSvrInfo(addr.substring(0, index), Integer.valueOf(addr.substring(index + 1, addr.length())));
        }
        // uad
        addr = serviceAddressInfo.getUAD_Addr();
        if (addr.length() > 0 && addr.contains(":")) {
            int index = addr.indexOf(":");
            Easy4IpComponentApi.instance().SetUadSvrInfo(addr.substring(0, index), Integer.valueOf(addr.substring(index + 1, addr.length())));
        }
        //webServer
        addr = serviceAddressInfo.getShareWeb_Addr();
        if (addr.length() > 0 && addr.contains(":")) {
            int index = addr.indexOf(":");
            Easy4IpComponentApi.instance().SetWebSvrInfo(addr.substring(0, index), Integer.valueOf(addr.substring(index + 1, addr.length())));
        }
        //dus
        addr = serviceAddressInfo.getDUS_Addr();
        if (addr.length() > 0 && addr.contains(":")) {
            int index = addr.indexOf(":");
            Easy4IpComponentApi.instance().SetDusSvrInfo(addr.substring(0, index), Integer.valueOf(addr.substring(index + 1, addr.length())));
        }
        //mss
        addr = serviceAddressInfo.getMSSLB_Addr();
        if (addr.length() > 0 && addr.contains(":")) {
            int index = addr.indexOf(":");
            Easy4IpComponentApi.instance().SetMssSvrInfo(addr.substring(0, index), Integer.valueOf(addr.substring(index + 1, addr.length())));
        }
        //usv
        addr = serviceAddressInfo.getUSV_Addr();
        if (addr.length() > 0 && addr.contains(":")) {
            int index = addr.indexOf(":");
            Easy4IpComponentApi.instance().SetUsvSvrInfo(addr.substring(0, index), Integer.valueOf(addr.substring(index + 1, addr.length())));
        }
    }

    /**
     * 获取服务器地址后调用,初始化华视微讯sdk
     *
     * @param context            上下文
     * @param serviceAddressInfo 服务器地址
     */
    private void initComponentServer(Context context, ServiceAddressInfo serviceAddressInfo) {
        // The platform address, the login user name and the login password (used as the token) set
        // up the REST client with protocol type 1; the same address, client type and protocol type
        // then go to the SaaS client.
        String telberenAddr = ProviderManager.getAppProvider().getPlatformAddress();
        String telberenClientType = "phone";
        String userName = ProviderManager.getAccountProvider().getLoginUserName();
        int telberenNetProtocolType = 1;
        String token = ProviderManager.getAccountProvider().getLoginPassword();
        LCSDK_RestApi.getInstance().init(telberenAddr, telberenNetProtocolType, userName, token);

        // This fallback version is used only if the package lookup fails, and here it feeds just
        // the user agent and the SaaS client.
        String clientVersion = "2.60";
        try {
            PackageInfo p = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            clientVersion = p.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // This user agent uses the build codename and brand with an empty terminal id, not the
        // release and model that initServiceAddress sends.
        String osVersion = Build.VERSION.CODENAME;
        String deviceModel = Build.BRAND;
        String terminalID = "";

        // 设置ua信息
        LCSDK_RestApi.getInstance().setClientUaInfo(telberenClientType, clientVersion, osVersion, deviceModel, terminalID);

        // 初始化华视微讯客户端
        ProviderManager.getSassProvider().initTelberenClient(telberenAddr, telberenClientType, "", "", "", clientVersion, telberenNetProtocolType);

        // Auth pairs the username returned for argument 4 with the login password.
        ProviderManager.getSassProvider().setAuth(ProviderManager.getAccountCustomProvider().getUsername(4), token);
    }

    private static void updateDeviceToken(String lastToken, String token) {
    }

    /**
     * 账号登录成功后,配置服务器地址
     * @param context            上下文
     * @param autoLoginOrReceive 是否自动登录
     */
    public void initAppConfigWithLoginSucceed(Context context, boolean autoLoginOrReceive) {
        // Order: account preferences are bound to the lower-cased user address first, then the SDK
        // token is set, then the stored service addresses are applied and the clients are set up;
        // the address comes from getUsername(3) and the login password serves as the token.
        String userAddress = ProviderManager.getAccountCustomProvider().getUsername(3);
        String userToken = ProviderManager.getAccountProvider().getLoginPassword();
        SharedPreferAccountUtility.init(userAddress.toLowerCase(), context);

        Easy4IpComponentApi.instance().SetToken(userAddress, "", userToken);

        ServiceAddressInfo serviceAddressInfo = SharedPreferAppUtility.getServiceAddress();
        setServiceAddress(serviceAddressInfo);

        initComponentServer(context, serviceAddressInfo);
        // Only when autoLoginOrReceive is false do the user's last stored token and the new one go
        // to updateDeviceToken.
        if (!autoLoginOrReceive) {
            String lastUser = SharedPreferAppUtility.getLastToken(userAddress);
            updateDeviceToken(lastUser, userToken);
        }
    }

    /**
     * Holder is loaded only when getInstance first touches it, so the one instance is built
     * lazily, and the JVM's class initialisation makes sure this happens once.
     */
    private static class Holder {
        private static final Easy4ipConfigServer instance = new Easy4ipConfigServer();
    }

}
