/*
 * Collects OEM-configured server addresses and client details into JSON strings and hands them to
 * the Easy4IpComponentApi singleton, and later points individual services at addresses received as
 * "host:port" text. One shared instance is reached through getInstance. initServiceAddress is
 * meant to run after the OEM settings are in place. It sends, in order, the address set, the SSL
 * flag, the client info and the user agent. initCertificate and setServiceAddress each make their
 * own SDK calls independently of it.
 */
package com.cloud.buss;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.cloud.buss.responseinfo.ServiceAddressInfo;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.json.JSONException;
import org.json.JSONObject;

public class Easy4ipConfigServer {

    // 客户端版本号，作为 version 写入客户端信息
    private String SERVICE_AGREEMENT_VERSION = "2.22.000";

    private Easy4ipConfigServer() {
    }

    /**
     * The instance is created once, by class initialization, the first time getInstance touches
     * Holder.
     */
    private static class Holder{
        private static final Easy4ipConfigServer instance = new Easy4ipConfigServer();
    }

    public static  Easy4ipConfigServer getInstance(){
        return Holder.instance;
    }

    /**
     * 功能描述: <br>
     * 〈请在配置好OEM属性后调用，此方法把易视眼的服务地址全部初始化本地〉
     * @param context
     * @return boolean
     */
    public boolean initServiceAddress(Context context){
        boolean bResult = true;
        JSONObject jobj = new JSONObject();
        try {
            // Boolean.valueOf yields true only for the text "true" in any letter case; anything
            // else, null included, selects the HTTP ports below.
            boolean mbHttpsEnable = Boolean.valueOf(OEMMoudle.instance().getHttpsEnable());
            jobj.put("usaddr", OEMMoudle.instance().getUsServerAddr());
            // The same flag picks the port for each of the three services that have separate HTTP
            // and HTTPS ports; with "true" the HTTPS getter is used.
            jobj.put("usport", mbHttpsEnable ?
                    Integer.valueOf(OEMMoudle.instance().getUsServerAddrPortHttps()) :
                    Integer.valueOf(OEMMoudle.instance().getUsServerAddrPortHttp()));
            jobj.put("tokenSvrAddr", OEMMoudle.instance().getTokenSvrAddr());
            jobj.put("tokenSvrPort", mbHttpsEnable ?
                    Integer.valueOf(OEMMoudle.instance().getTokenSvrAddrPortHttps()) :
                    Integer.valueOf(OEMMoudle.instance().getTokenSvrAddrPortHttp()));
            jobj.put("thirdAccessSvrAddr", OEMMoudle.instance().getThirdAccessSvrAddr());
            jobj.put("thirdAccessSvrPort", mbHttpsEnable ?
                    Integer.valueOf(OEMMoudle.instance().getThirdAccessSvrAddrPortHttps()) :
                    Integer.valueOf(OEMMoudle.instance().getThirdAccessSvrAddrPortHttp()));
            jobj.put("dusaddr", OEMMoudle.instance().getDusServerAddr());
            jobj.put("dusport", Integer.valueOf(OEMMoudle.instance().getDusServerAddrPort()));
            jobj.put("deviceaddr", OEMMoudle.instance().getDeviceServerAddr());
            jobj.put("deviceport", Integer.valueOf(OEMMoudle.instance().getDeviceServerAddrPort()));
            jobj.put("mssDataCenterAddr", OEMMoudle.instance().getMSSDataCenterAddr());
            jobj.put("mssDataCenterPort", Integer.valueOf(OEMMoudle.instance().getMSSDataCenterAddrPort()));
            jobj.put("mtsLBaddr", OEMMoudle.instance().getTSLBAddr());
            jobj.put("mtsLBport", Integer.valueOf(OEMMoudle.instance().getTSLBAddrPort()));
            jobj.put("WebServerAddr", OEMMoudle.instance().getShareWebServer());
            jobj.put("WebServerPort", Integer.valueOf(OEMMoudle.instance().getShareWebServerPort()));
            // This host and port, and the pair after it, are fixed values rather than OEM
            // settings.
            jobj.put("dhsAddr", "mobile-api.example");
            jobj.put("dhsPort", 443);
            jobj.put("fcvAddr", "media-show.example");
            jobj.put("fcvPort", 18008);

            // The address set reaches the SDK first, before the SSL flag, client info and user
            // agent calls that follow.
            Easy4IpComponentApi.instance().InitEasy4IpSDK(jobj.toString());

            // SSL is switched on exactly when the HTTPS ports were chosen above, so ports and
            // transport stay matched.
            if(mbHttpsEnable)
                Easy4IpComponentApi.instance().SetUseSSL(true);
            else
                Easy4IpComponentApi.instance().SetUseSSL(false);

            jobj = new JSONObject();
            jobj.put("fakeUsername", OEMMoudle.instance().getFakeUsername());
            jobj.put("fakePasswd", OEMMoudle.instance().getFakePasswd());
            jobj.put("clientId", OEMMoudle.instance().getClientId());
            // The local default is used for clientVersion if the lookup below fails; the field is
            // used for version.
            String mServiceVersion = "2.22.000";
            try {
                // On NameNotFoundException both values keep what they held. The local is then the
                // default, while the field may still carry a version saved by an earlier
                // successful call.
                mServiceVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                SERVICE_AGREEMENT_VERSION = mServiceVersion;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // After a successful lookup this equals mServiceVersion; after a failed one it is the
            // field's previous value.
            jobj.put("version", SERVICE_AGREEMENT_VERSION);
            Easy4IpComponentApi.instance().SetClientInfo(jobj.toString());

            jobj = new JSONObject();
            jobj.put("clientType", "phone");
            jobj.put("clientVersion", mServiceVersion);
            jobj.put("clientOV", Build.VERSION.RELEASE);
            jobj.put("terminalModel", Build.MODEL);
            jobj.put("terminalId", Build.SERIAL);
            Easy4IpComponentApi.instance().SetUserAgent(jobj.toString());

        } catch (JSONException e) {
            bResult = false;
        }

        return bResult;
    }

    /**
     * 功能描述: <br>
     * 〈设置证书路径〉
     * @param strCaPath
     * @return void
     */
    public void initCertificate(String strCaPath){
        // The true flag goes with the certificate path on every call; no other value is ever
        // passed.
        Easy4IpComponentApi.instance().SetCaInfo(true, strCaPath);
    }

    /**
     * 功能描述: <br>
     * 〈设置各个单独的服务地址，地址格式为 host:port。〉
     * @param loginInfo
     * @return void
     */
    public void setServiceAddress(ServiceAddressInfo loginInfo) {
        String addrAndPort = loginInfo.getCFS_Addr();
        if(addrAndPort.length() > 0 && addrAndPort.contains(":")) {
            int index = addrAndPort.indexOf(":");
            Easy4IpComponentApi.instance().SetCfsSvrInfo(addrAndPort.substring(0, index), Integer.valueOf(addrAndPort.substring(index + 1, addrAndPort.length())).intValue());
        }

        addrAndPort = loginInfo.getAS_Addr();
        if(addrAndPort.length() > 0 && addrAndPort.contains(":")) {
            int index = addrAndPort.indexOf(":");
            Easy4IpComponentApi.instance().SetApsSvrInfo(addrAndPort.substring(0, index), Integer.valueOf(addrAndPort.substring(index + 1, addrAndPort.length())).intValue());
        }

        addrAndPort = loginInfo.getCS_Addr();
        if(addrAndPort.length() > 0 && addrAndPort.contains(":")){
            int index = addrAndPort.indexOf(":");
            Easy4IpComponentApi.instance().SetCSSvrInfo(addrAndPort.substring(0, index), Integer.valueOf(addrAndPort.substring(index + 1, addrAndPort.length())).intValue());
        }

        addrAndPort = loginInfo.getFAQ_Addr();
        if(addrAndPort.length() > 0 && addrAndPort.contains(":")){
            int index = addrAndPort.indexOf(":");
            Easy4IpComponentApi.instance().SetFaqSvrInfo(addrAndPort.substring(0, index), Integer.valueOf(addrAndPort.substring(index + 1, addrAndPort.length())).intValue());
        }

        addrAndPort = loginInfo.getVQS_Addr();
        if(addrAndPort.length() > 0 && addrAndPort.contains(":")){
            int index = addrAndPort.indexOf(":");
            Easy4IpComponentApi.instance().SetVqsSvrInfo(addrAndPort.substring(0, index), Integer.valueOf(addrAndPort.substring(index + 1, addrAndPort.length())).intValue());
        }

        addrAndPort = loginInfo.getUAD_Addr();
        if(addrAndPort.length() > 0 && addrAndPort.contains(":")){
            int index = addrAndPort.indexOf(":");
            Easy4IpComponentApi.instance().SetUadSvrInfo(addrAndPort.substring(0, index), Integer.valueOf(addrAndPort.substring(index + 1, addrAndPort.length())).intValue());
        }

        addrAndPort = loginInfo.getShareWeb_Addr();
        if(addrAndPort.length() > 0 && addrAndPort.contains(":")){
            int index = addrAndPort.indexOf(":");
            Easy4IpComponentApi.instance().SetWebSvrInfo(addrAndPort.substring(0, index), Integer.valueOf(addrAndPort.substring(index + 1, addrAndPort.length())).intValue());
        }

        addrAndPort = loginInfo.getDUS_Addr();
        if(addrAndPort.length() > 0 && addrAndPort.contains(":")){
            int index = addrAndPort.indexOf(":");
            Easy4IpComponentApi.instance().SetDusSvrInfo(addrAndPort.substring(0, index), Integer.valueOf(addrAndPort.substring(index + 1, addrAndPort.length())).intValue());
        }

        addrAndPort = loginInfo.getMSSLB_Addr();
        if(addrAndPort.length() > 0 && addrAndPort.contains(":")){
            int index = addrAndPort.indexOf(":");
            Easy4IpComponentApi.instance().SetMssSvrInfo(addrAndPort.substring(0, index), Integer.valueOf(addrAndPort.substring(index + 1, addrAndPort.length())).intValue());
        }

        addrAndPort = loginInfo.getUSV_Addr();
        if(addrAndPort.length() > 0 && addrAndPort.contains(":")){
            int index = addrAndPort.indexOf(":");
            Easy4IpComponentApi.instance().SetUsvSvrInfo(addrAndPort.substring(0, index), Integer.valueOf(addrAndPort.substring(index + 1, addrAndPort.length())).intValue());
        }
    }
}
