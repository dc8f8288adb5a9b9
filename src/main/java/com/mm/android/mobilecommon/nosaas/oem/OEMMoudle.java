/*
 * Holds the OEM settings as one eagerly created, shared instance. instance() always returns the
 * same object, so a setter call changes what every later getter caller sees. Nearly every value is
 * kept as the raw String it was set with, ports included, so parsing and validation fall to the
 * callers. Only reportServerPort and traceReportServerPort are ints, and they read 0 until set.
 * The boolean flags start false; isNeedSynchronize follows needCloudAccount, and isCustomVersion
 * is derived from oemString.
 */
package com.mm.android.mobilecommon.nosaas.oem;

import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.db.Device;

import java.util.List;

/**
 * The OEM settings of this build: ConfigParser fills it from res/raw/config.xml, UIUtility adds
 * the flavour flags and the demo devices.
 */
public class OEMMoudle {

    /**
     * Created when the class loads, so instance() never returns null and needs no lazy set-up.
     */
    private static final OEMMoudle sInstance = new OEMMoudle();

    /**
     * Returns the shared object; nothing here resets it, so values set on it persist while the
     * class is loaded.
     */
    public static OEMMoudle instance() {
        return sInstance;
    }

    /**
     * Push ports, like most ports here, are Strings, so an unset one reads null rather than 0.
     */
    private String androidPushPort;
    private String androidPushServer;
    private String apiKey;
    private String clientId;
    // the name that a channel without its own name gets, before its number ("Channel 01")
    private String defaultChnName = "Channel";
    /**
     * Null until setDemoDevices is called.
     */
    private List<Device> demoDevices;
    /**
     * Address and port are separate String fields, as for the dus, TSLB, share web and
     * mSSDataCenter pairs below; nothing here joins them or checks that both are set.
     */
    private String deviceServerAddr;
    private String deviceServerAddrPort;
    private String dusServerAddr;
    private String dusServerAddrPort;
    private String fakePasswd;
    private String fakeUsername;
    /**
     * A String, not a boolean: callers decide which text counts as enabled.
     */
    private String httpsEnable;
    private String huaweiID;
    private String iOSPushPort;
    private String iOSPushServer;
    /**
     * Separate from iOSPushServer and iOSPushPort; each pair is set and read on its own, with no
     * fallback between them.
     */
    private String iOSPushServerAddr;
    private String iOSPushServerPort;
    private String identifier;
    private String isIdentifier;
    private String isOSVersion;
    private String mSSDataCenterAddr;
    private String mSSDataCenterAddrPort;
    /**
     * Null until setP2pInfo is called, so callers of getP2pInfo must allow for null.
     */
    private P2PInfo p2pInfo;
    private String umengEnable;
    private String umengID;
    private String umengChannelID;
    private String senderID;
    private String shareWebServer;
    private String shareWebServerPort;
    private String tSLBAddr;
    private String tSLBAddrPort;
    /**
     * One address with separate HTTP and HTTPS port strings; the same pattern repeats for the
     * token and us servers.
     */
    private String thirdAccessSvrAddr;
    private String thirdAccessSvrAddrPortHttp;
    private String thirdAccessSvrAddrPortHttps;
    private String tokenSvrAddr;
    private String tokenSvrAddrPortHttp;
    private String tokenSvrAddrPortHttps;
    private String usServerAddr;
    private String usServerAddrPortHttp;
    private String usServerAddrPortHttps;
    /**
     * The three flags start false (the Java default) and change only through their setters; only
     * setEnableDoorAlarm accepts a boxed value.
     */
    private boolean enableDoorAlarm;
    private boolean needCloudAccount;
    private boolean needCloudStorage;
    private String authServerAddress;
    private String authServerPort;
    private String enableFlurry;
    private String facebookID;
    private String flurryKey;
    private String iOSPushRedirectPort;
    private String iOSPushRedirectServer;
    private String iOSPushServerAddressMain;
    private String iOSPushServerPortMain;
    private String isSkipCheckPirate;
    /**
     * The only input to isCustomVersion; it has a setter but no getter, so other code sees it only
     * through that check.
     */
    private String oemString;
    private String privacyPolicy;
    private String pushServerAddress;
    private String pushServerAddressMain;
    private String pushServerPort;
    private String pushServerPortMain;
    private String reportServerAddr;
    /**
     * The only int ports, 0 until set, unlike the String ports above, which start null.
     */
    private int reportServerPort;
    private String topic;
    private String traceReportServerAddr;
    private int traceReportServerPort;

    /**
     * Getters return the stored value unchanged, or null if it was never set; no defaults are
     * filled in except defaultChnName.
     */
    public String getAndroidPushPort() {
        return androidPushPort;
    }

    /**
     * No format check is made: "8080", "" and null are all stored as given.
     */
    public void setAndroidPushPort(String androidPushPort) {
        this.androidPushPort = androidPushPort;
    }

    public String getAndroidPushServer() {
        return androidPushServer;
    }

    public void setAndroidPushServer(String androidPushServer) {
        this.androidPushServer = androidPushServer;
    }

    public String getApiKey() {
        return apiKey;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * No setter exists for this private field, so this always returns "Channel".
     */
    public String getDefaultChnName() {
        return defaultChnName;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it are seen by every other
     * caller of instance().
     */
    public List<Device> getDemoDevices() {
        return demoDevices;
    }

    public String getDeviceServerAddr() {
        return deviceServerAddr;
    }

    public void setDeviceServerAddr(String deviceServerAddr) {
        this.deviceServerAddr = deviceServerAddr;
    }

    public String getDeviceServerAddrPort() {
        return deviceServerAddrPort;
    }

    public void setDeviceServerAddrPort(String deviceServerAddrPort) {
        this.deviceServerAddrPort = deviceServerAddrPort;
    }

    public String getDusServerAddr() {
        return dusServerAddr;
    }

    public void setDusServerAddr(String dusServerAddr) {
        this.dusServerAddr = dusServerAddr;
    }

    public String getDusServerAddrPort() {
        return dusServerAddrPort;
    }

    public void setDusServerAddrPort(String dusServerAddrPort) {
        this.dusServerAddrPort = dusServerAddrPort;
    }

    public String getFakePasswd() {
        return fakePasswd;
    }

    public void setFakePasswd(String fakePasswd) {
        this.fakePasswd = fakePasswd;
    }

    public String getFakeUsername() {
        return fakeUsername;
    }

    public void setFakeUsername(String fakeUsername) {
        this.fakeUsername = fakeUsername;
    }

    public String getHttpsEnable() {
        return httpsEnable;
    }

    public void setHttpsEnable(String httpsEnable) {
        this.httpsEnable = httpsEnable;
    }

    public String getHuaweiID() {
        return huaweiID;
    }

    public String getIOSPushPort() {
        return iOSPushPort;
    }

    public void setIOSPushPort(String iOSPushPort) {
        this.iOSPushPort = iOSPushPort;
    }

    public String getIOSPushServer() {
        return iOSPushServer;
    }

    public void setIOSPushServer(String iOSPushServer) {
        this.iOSPushServer = iOSPushServer;
    }

    public String getIOSPushServerAddr() {
        return iOSPushServerAddr;
    }

    public void setIOSPushServerAddr(String iOSPushServerAddr) {
        this.iOSPushServerAddr = iOSPushServerAddr;
    }

    public String getIOSPushServerPort() {
        return iOSPushServerPort;
    }

    public void setIOSPushServerPort(String iOSPushServerPort) {
        this.iOSPushServerPort = iOSPushServerPort;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getIsIdentifier() {
        return isIdentifier;
    }

    public void setIsIdentifier(String isIdentifier) {
        this.isIdentifier = isIdentifier;
    }

    public String getIsOSVersion() {
        return isOSVersion;
    }

    public void setIsOSVersion(String isOSVersion) {
        this.isOSVersion = isOSVersion;
    }

    public String getMSSDataCenterAddr() {
        return mSSDataCenterAddr;
    }

    public void setMSSDataCenterAddr(String mSSDataCenterAddr) {
        this.mSSDataCenterAddr = mSSDataCenterAddr;
    }

    public String getMSSDataCenterAddrPort() {
        return mSSDataCenterAddrPort;
    }

    public void setMSSDataCenterAddrPort(String mSSDataCenterAddrPort) {
        this.mSSDataCenterAddrPort = mSSDataCenterAddrPort;
    }

    public P2PInfo getP2pInfo() {
        return p2pInfo;
    }

    public String getSenderID() {
        return senderID;
    }

    public void setSenderID(String senderID) {
        this.senderID = senderID;
    }

    public String getShareWebServer() {
        return shareWebServer;
    }

    public void setShareWebServer(String shareWebServer) {
        this.shareWebServer = shareWebServer;
    }

    public String getShareWebServerPort() {
        return shareWebServerPort;
    }

    public void setShareWebServerPort(String shareWebServerPort) {
        this.shareWebServerPort = shareWebServerPort;
    }

    public String getTSLBAddr() {
        return tSLBAddr;
    }

    public void setTSLBAddr(String tSLBAddr) {
        this.tSLBAddr = tSLBAddr;
    }

    public String getTSLBAddrPort() {
        return tSLBAddrPort;
    }

    public void setTSLBAddrPort(String tSLBAddrPort) {
        this.tSLBAddrPort = tSLBAddrPort;
    }

    public String getThirdAccessSvrAddr() {
        return thirdAccessSvrAddr;
    }

    public void setThirdAccessSvrAddr(String thirdAccessSvrAddr) {
        this.thirdAccessSvrAddr = thirdAccessSvrAddr;
    }

    public String getThirdAccessSvrAddrPortHttp() {
        return thirdAccessSvrAddrPortHttp;
    }

    public void setThirdAccessSvrAddrPortHttp(String thirdAccessSvrAddrPortHttp) {
        this.thirdAccessSvrAddrPortHttp = thirdAccessSvrAddrPortHttp;
    }

    /**
     * Returned whatever httpsEnable holds; choosing between the HTTP and HTTPS port is left to
     * callers.
     */
    public String getThirdAccessSvrAddrPortHttps() {
        return thirdAccessSvrAddrPortHttps;
    }

    public void setThirdAccessSvrAddrPortHttps(String thirdAccessSvrAddrPortHttps) {
        this.thirdAccessSvrAddrPortHttps = thirdAccessSvrAddrPortHttps;
    }

    public String getTokenSvrAddr() {
        return tokenSvrAddr;
    }

    public void setTokenSvrAddr(String tokenSvrAddr) {
        this.tokenSvrAddr = tokenSvrAddr;
    }

    public String getTokenSvrAddrPortHttp() {
        return tokenSvrAddrPortHttp;
    }

    public void setTokenSvrAddrPortHttp(String tokenSvrAddrPortHttp) {
        this.tokenSvrAddrPortHttp = tokenSvrAddrPortHttp;
    }

    public String getTokenSvrAddrPortHttps() {
        return tokenSvrAddrPortHttps;
    }

    public void setTokenSvrAddrPortHttps(String tokenSvrAddrPortHttps) {
        this.tokenSvrAddrPortHttps = tokenSvrAddrPortHttps;
    }

    public String getUsServerAddr() {
        return usServerAddr;
    }

    public void setUsServerAddr(String usServerAddr) {
        this.usServerAddr = usServerAddr;
    }

    public String getUsServerAddrPortHttp() {
        return usServerAddrPortHttp;
    }

    public void setUsServerAddrPortHttp(String usServerAddrPortHttp) {
        this.usServerAddrPortHttp = usServerAddrPortHttp;
    }

    public String getUsServerAddrPortHttps() {
        return usServerAddrPortHttps;
    }

    public void setUsServerAddrPortHttps(String usServerAddrPortHttps) {
        this.usServerAddrPortHttps = usServerAddrPortHttps;
    }

    /**
     * A build that names its OEM in the config
     */
    public boolean isCustomVersion() {
        // TextUtils.isEmpty treats both null and "" as empty, so a build that never calls
        // setOemString, or sets it to "", is not custom. Any text of length one or more, even " ",
        // makes it custom.
        return !TextUtils.isEmpty(oemString);
    }

    public boolean isEnableDoorAlarm() {
        // False until setEnableDoorAlarm runs with Boolean.TRUE.
        return enableDoorAlarm;
    }

    public void setEnableDoorAlarm(Boolean enableDoorAlarm) {
        // Takes a boxed Boolean so null can be passed: null becomes false, Boolean.TRUE becomes
        // true and Boolean.FALSE becomes false. The null check also avoids the
        // NullPointerException that unboxing null would throw.
        this.enableDoorAlarm = enableDoorAlarm != null && enableDoorAlarm;
    }

    public boolean isNeedCloudAccount() {
        return needCloudAccount;
    }

    /**
     * Also decides isNeedSynchronize, which returns this same value, so turning the cloud account
     * off turns synchronizing off too.
     */
    public void setNeedCloudAccount(boolean needCloudAccount) {
        this.needCloudAccount = needCloudAccount;
    }

    public boolean isNeedCloudStorage() {
        return needCloudStorage;
    }

    /**
     * Unlike needCloudAccount, this flag feeds no other getter in this class.
     */
    public void setNeedCloudStorage(boolean needCloudStorage) {
        this.needCloudStorage = needCloudStorage;
    }

    /**
     * Local devices are synchronized to the cloud account, so only where one is needed
     */
    public boolean isNeedSynchronize() {
        return needCloudAccount;
    }

    public void setAuthServerAddress(String authServerAddress) {
        this.authServerAddress = authServerAddress;
    }

    public void setAuthServerPort(String authServerPort) {
        this.authServerPort = authServerPort;
    }

    public void setEnableFlurry(String enableFlurry) {
        this.enableFlurry = enableFlurry;
    }

    public void setFacebookID(String facebookID) {
        this.facebookID = facebookID;
    }

    public void setFlurryKey(String flurryKey) {
        this.flurryKey = flurryKey;
    }

    public void setIOSPushRedirectPort(String iOSPushRedirectPort) {
        this.iOSPushRedirectPort = iOSPushRedirectPort;
    }

    public void setIOSPushRedirectServer(String iOSPushRedirectServer) {
        this.iOSPushRedirectServer = iOSPushRedirectServer;
    }

    public void setIOSPushServerAddressMain(String iOSPushServerAddressMain) {
        this.iOSPushServerAddressMain = iOSPushServerAddressMain;
    }

    public void setIOSPushServerPortMain(String iOSPushServerPortMain) {
        this.iOSPushServerPortMain = iOSPushServerPortMain;
    }

    public void setIsSkipCheckPirate(String isSkipCheckPirate) {
        this.isSkipCheckPirate = isSkipCheckPirate;
    }

    /**
     * Setting null or "" makes isCustomVersion false; any other text makes it true.
     */
    public void setOemString(String oemString) {
        this.oemString = oemString;
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    public void setPushServerAddress(String pushServerAddress) {
        this.pushServerAddress = pushServerAddress;
    }

    public void setPushServerAddressMain(String pushServerAddressMain) {
        this.pushServerAddressMain = pushServerAddressMain;
    }

    public void setPushServerPort(String pushServerPort) {
        this.pushServerPort = pushServerPort;
    }

    public void setPushServerPortMain(String pushServerPortMain) {
        this.pushServerPortMain = pushServerPortMain;
    }

    public void setReportServerAddr(String reportServerAddr) {
        this.reportServerAddr = reportServerAddr;
    }

    /**
     * Stored as given with no range check, so 0 or a negative value is accepted.
     */
    public void setReportServerPort(int reportServerPort) {
        this.reportServerPort = reportServerPort;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setTraceReportServerAddr(String traceReportServerAddr) {
        this.traceReportServerAddr = traceReportServerAddr;
    }

    /**
     * Like setReportServerPort, this takes any int without checking.
     */
    public void setTraceReportServerPort(int traceReportServerPort) {
        this.traceReportServerPort = traceReportServerPort;
    }
    /**
     * Replaces the whole P2PInfo reference; passing null makes getP2pInfo return null again.
     */
    public void setP2pInfo(P2PInfo p2pInfo) {
        this.p2pInfo = p2pInfo;
    }

    public void setUmengEnable(String umengEnable) {
        this.umengEnable = umengEnable;
    }

    public void setUmengID(String umengID) {
        this.umengID = umengID;
    }

    public void setUmengChannelID(String umengChannelID) {
        this.umengChannelID = umengChannelID;
    }

    /**
     * Keeps the caller's list reference, not a copy, so later edits to that list show through
     * getDemoDevices.
     */
    public void setDemoDevices(List<Device> demoDevices) {
        this.demoDevices = demoDevices;
    }
}
