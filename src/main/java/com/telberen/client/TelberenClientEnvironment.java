package com.telberen.client;

/**
 * Client environment configuration
 * 
 */
public abstract class TelberenClientEnvironment {
    private static String client_ua_clientType = ""; // 客户端类型 (android/ipad/iphone)
    private static String client_ua_clientVersion = ""; // 客户端版本
    private static String client_ua_clientOV = ""; // 操作系统版本号
    private static String client_ua_clientOS = ""; // 操作系统
    private static String client_ua_terminalModel = ""; // 客户端model
    private static String client_ua_terminalId = ""; // 客户端用户身份标识
    private static String client_ua_appid = ""; // 应用id
    private static String client_ua_project = ""; // 应用所属项目
    private static String client_ua_language = ""; // 系统语言
    private static String client_ua_clientProtocolVersion = ""; // 客户端传输协议版本号
    private static String client_ua_timezoneOffset = ""; // 相比标准时间的偏移量

    private static String clientType = ""; // client type, android device, ios device, pc or pad.
    private static String clientMac = ""; // client mac
    private static String clientPushId = ""; // client push id
    private static String clientVersion = ""; // client Application's version
    private static String apiVersion = "1.0"; // the version of api we use now.
    private static String clientTimezone = null; // client timezone (e.g. 'Asia/Shanghai')
    private static String oldVAppid = ""; // old version appid
    private static String oldVProject = ""; // project of oldVAppid
    private static String project = "";
    private static String prefixUri = "/civil/api/"; // prefix for all api uris, default is "/civil/api/"

    // prefix for saas api uris, default is "/pcs/v1/"
    private static String saasPrefixUri = "/pcs/v1/";

    // for HttpUrlConnectProxy
    private static int iSwitch = 1;
    private static String sCaPath = "";

    // proxy config
    private static String proxyHost = null;
    private static Integer proxyPort = null;
    private static String proxyUser = null;
    private static String proxyPassword = null;

    // The default logger is BaseLogger, replaceable with setLogger.
    private static BaseLogger logger = new BaseLogger();

    public static BaseLogger getLogger() {
        return logger;
    }

    public static void setLoglevel(BaseLogger.LOGLEVEL level) {
        logger.setLogLevel(level);
        try {
            HttpUrlConnectProxy.setLogLevel(level.getLevel());
        } catch (Throwable t) {
            logger.e("TelberenClient----setLogLevel " + t.toString());
        }
    }

    public static void setLogger(BaseLogger l) {
        logger = l;
    }

    /**
     * 设置客户端UA信息
     * 
     * @param uaClientType 客户端类型(android/ipad/iphone)
     * @param uaClientVersion 客户端版本
     * @param uaClientOV 操作系统版本号
     * @param uaClientOS 操作系统
     * @param uaTerminalModel 客户端model
     * @param uaTerminalId 客户端用户身份标识
     */
    public static void setClientUaInfo(String uaClientType, String uaClientVersion, String uaClientOV,
            String uaClientOS, String uaTerminalModel, String uaTerminalId, String appid, String project,
            String language, String uaClientProtocolVersion, String uaTimezoneOffset) {
        TelberenClientEnvironment.client_ua_clientType = uaClientType;
        TelberenClientEnvironment.client_ua_clientVersion = uaClientVersion;
        TelberenClientEnvironment.client_ua_clientOV = uaClientOV;
        TelberenClientEnvironment.client_ua_clientOS = uaClientOS;
        TelberenClientEnvironment.client_ua_terminalModel = uaTerminalModel;
        TelberenClientEnvironment.client_ua_terminalId = uaTerminalId;
        TelberenClientEnvironment.client_ua_appid = appid;
        TelberenClientEnvironment.client_ua_project = project;
        TelberenClientEnvironment.client_ua_language = language;
        TelberenClientEnvironment.client_ua_clientProtocolVersion = uaClientProtocolVersion;
        TelberenClientEnvironment.client_ua_timezoneOffset = uaTimezoneOffset;
    }

    /**
     * Set client type and mac
     * 
     * @param type
     * @param mac
     */
    public static void setClient(String type, String mac) {
        clientType = type;
        clientMac = mac;
    }

    /**
     * Set client pushid, for push notification
     */
    public static void setClientPushId(String pushId) {
        clientPushId = pushId;
    }

    /**
     * Set project
     * 
     * @param project
     */
    public static void setProject(String project) {
        TelberenClientEnvironment.project = project;
    }

    /**
     * @param timeZone e.g. 'Asia/Shanghai'
     */
    public static void setClientTimezone(String timeZone) {
        clientTimezone = timeZone;
    }

    /**
     * Set proxy
     * 
     * @param host
     * @param port
     * @param user
     * @param password
     */
    public static void setProxy(String host, Integer port, String user, String password) {
        proxyHost = host;
        proxyPort = port;
        proxyUser = user;
        proxyPassword = password;
    }

    /**
     * 获取客户端类型(android/ipad/iphone)
     * 
     * @return
     */
    public static String getClientUaClientType() {
        return client_ua_clientType;
    }

    /**
     * 获取客户端版本
     * 
     * @return
     */
    public static String getClientUaClientVersion() {
        return client_ua_clientVersion;
    }

    /**
     * 获取操作系统版本号
     * 
     * @return
     */
    public static String getClientUaClientOV() {
        return client_ua_clientOV;
    }

    /**
     * 获取操作系统
     * 
     * @return
     */
    public static String getClientUaClientOS() {
        return client_ua_clientOS;
    }

    /**
     * 获取客户端model
     * 
     * @return
     */
    public static String getClientUaTerminalModel() {
        return client_ua_terminalModel;
    }

    /**
     * 获取客户端用户身份标识
     * 
     * @return
     */
    public static String getClientUaTerminalId() {
        return client_ua_terminalId;
    }

    /**
     * 获取客户端应用id
     * 
     * @return
     */
    public static String getClientUaAppid() {
        return client_ua_appid;
    }

    /**
     * 获取客户端应用所属项目
     * 
     * @return
     */
    public static String getClientUaProject() {
        return client_ua_project;
    }

    /**
     * 获取客户端系统语言
     * 
     * @return
     */
    public static String getClientUaLanguage() {
        return client_ua_language;
    }

    /**
     * 获取客户端传输协议版本号
     * 
     * @return
     */
    public static String getClientUaClientProtocolVersion() {
        return client_ua_clientProtocolVersion;
    }

    /**
     * 获取相比标准时间的偏移量
     * 
     * @return
     */
    public static String getClientUaTimezoneOffset() {
        return client_ua_timezoneOffset;
    }

    /**
     * Get client type
     * 
     * @return
     */
    public static String getClientType() {
        return clientType;
    }

    /**
     * Get client mac
     * 
     * @return
     */
    public static String getClientMac() {
        return clientMac;
    }

    /**
     * Get client pushid, for push notification
     * 
     * @return
     */
    public static String getClientPushId() {
        return clientPushId;
    }

    /**
     * Get project
     * 
     * @return
     */
    public static String getProject() {
        return project;
    }

    public static String getPrefixUri() {
        return prefixUri;
    }

    public static String getSaasPrefixUri() {
        return saasPrefixUri;
    }

    public static String getClientVersion() {
        return clientVersion;
    }

    public static void setClientVersion(String clientVersion) {
        TelberenClientEnvironment.clientVersion = clientVersion;
    }

    /**
     * Set the prefix uri for all apis
     * 
     * @param prefixUri, e.g. "/civil/api/"
     */
    public static void setPrefixUri(String prefixUri) {
        TelberenClientEnvironment.prefixUri = prefixUri;
    }

    /**
     * @param prefixUri, e.g. "/pcs/v1/"
     */
    public static void setSaasPrefixUri(String prefixUri) {
        TelberenClientEnvironment.saasPrefixUri = prefixUri;
    }

    /**
     * Store iSwitch and sCaPath and pass them on to HttpUrlConnectProxy
     *
     * @param iSwitch enabled when greater than 0
     * @param sPath ca certificates location
     */
    public static void setCaInfo(int iSwitch, String sPath) {
        TelberenClientEnvironment.iSwitch = iSwitch;
        TelberenClientEnvironment.sCaPath = sPath;

        boolean bSwitch = iSwitch > 0;
        try {
            HttpUrlConnectProxy.setCaInfo(bSwitch, sPath);
        } catch (Throwable t) {
            logger.e("TelberenClient----setCaInfo " + t.toString());
        }
    }

    public static void cleanAll() {
        try {
            HttpUrlConnectProxy.cleanAll();
        } catch (Throwable t) {
            logger.e("TelberenClient----cleanAll " + t.toString());
        }
    }

    public static void refreshLongLives() {
        try {
            HttpUrlConnectProxy.refreshLongLives();
        } catch (Throwable t) {
            logger.e("TelberenClient----refreshLongLives " + t.toString());
        }
    }

    public static void setOldvAppid(String appid) {
        TelberenClientEnvironment.oldVAppid = appid;
    }

    public static void setOldvProject(String project) {
        TelberenClientEnvironment.oldVProject = project;
    }

    public static String getproxyHost() {
        return proxyHost;
    }

    public static void setproxyHost(String proxyHost) {
        TelberenClientEnvironment.proxyHost = proxyHost;
    }

    public static Integer getProxyPort() {
        return proxyPort;
    }

    public static void setProxyPort(Integer proxyPort) {
        TelberenClientEnvironment.proxyPort = proxyPort;
    }

    public static String getProxyUser() {
        return proxyUser;
    }

    public static void setProxyUser(String proxyUser) {
        TelberenClientEnvironment.proxyUser = proxyUser;
    }

    public static String getProxyPassword() {
        return proxyPassword;
    }

    public static String getClientTimezone() {
        return clientTimezone;
    }

    public static void setProxyPassword(String proxyPassword) {
        TelberenClientEnvironment.proxyPassword = proxyPassword;
    }

    public static void setApiVersion(String version) {
        TelberenClientEnvironment.apiVersion = version;
    }

    public static String getApiVersion() {
        return TelberenClientEnvironment.apiVersion;
    }

    public static int getCaSwitch() {
        return iSwitch;
    }

    public static String getCaPath() {
        return sCaPath;
    }

    public static String getOldvAppid() {
        return oldVAppid;
    }

    public static String getOldvProject() {
        return oldVProject;
    }
}
