/*
 * Holds process-wide client settings in static fields, so nothing is kept per instance and each
 * setter overwrites the value for every caller in the process. Callers set the values through the
 * setters, and the getters return them unchanged. None of the fields is synchronized or volatile.
 * The UA getters return null until setClientUaInfo has run, so it has to be called before any code
 * reads them.
 */
package com.cloud.saas.common.rest.client;

import com.cloud.saas.common.rest.utils.BaseLogger_inside;

/**
 * The SDK's own client settings, kept apart from TelberenClientEnvironment's: the client identity
 * and the UA that every signed request carries. The SaaS prefix and API version are the client
 * library's defaults.
 */
public class TelberenClientEnvironment_inside {
    /**
     * One shared logger, created when the class is first loaded and handed out as the same object
     * by every getLogger call.
     */
    private static BaseLogger_inside logger = new BaseLogger_inside();
    private static String clientType;
    private static String clientMac;
    private static String clientPushId;
    private static String clientVersion;
    private static String project;
    private static String uaClientType;
    private static String uaClientVersion;
    private static String uaClientOV;
    private static String uaTerminalModel;
    private static String uaTerminalId;
    private static String uaAppid;
    private static String uaProject;

    public static BaseLogger_inside getLogger() {
        return logger;
    }

    /**
     * Type and MAC are set together, so a later call replaces both, even when one argument is
     * null.
     */
    public static void setClient(String type, String mac) {
        clientType = type;
        clientMac = mac;
    }

    public static void setClientPushId(String pushId) {
        clientPushId = pushId;
    }

    public static void setClientVersion(String version) {
        clientVersion = version;
    }

    public static void setProject(String projectName) {
        project = projectName;
    }

    /**
     * Replaces all seven UA values in one call; any argument passed as null makes its getter
     * return null afterwards.
     */
    public static void setClientUaInfo(String type, String version, String ov, String terminalModel,
                                       String terminalId, String appid, String projectName) {
        uaClientType = type;
        uaClientVersion = version;
        uaClientOV = ov;
        uaTerminalModel = terminalModel;
        uaTerminalId = terminalId;
        uaAppid = appid;
        uaProject = projectName;
    }

    public static String getClientUaClientType() {
        return uaClientType;
    }

    public static String getClientUaClientVersion() {
        return uaClientVersion;
    }

    public static String getClientUaClientOV() {
        return uaClientOV;
    }

    public static String getClientUaTerminalModel() {
        return uaTerminalModel;
    }

    public static String getClientUaTerminalId() {
        return uaTerminalId;
    }

    public static String getClientUaAppid() {
        return uaAppid;
    }

    public static String getClientUaProject() {
        return uaProject;
    }

    /**
     * A fixed path prefix, the same string on every call; no setter here changes it.
     */
    public static String getSaasPrefixUri() {
        return "/pcs/v1/";
    }

    public static String getApiVersion() {
        return "1.0";
    }
}
