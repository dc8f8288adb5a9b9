package com.cloud.saas.common.rest.client;

import com.cloud.saas.common.rest.utils.BaseLogger_inside;
import com.telberen.client.TelberenClientEnvironment;

/**
 * The SDK's copy of TelberenClientEnvironment; it shares the settings of the client it extends.
 */
public class TelberenClientEnvironment_inside extends TelberenClientEnvironment {

    private static BaseLogger_inside logger = new BaseLogger_inside();

    public static BaseLogger_inside getLogger() {
        return logger;
    }

    /**
     * Sets the seven UA fields that the SDK knows; OS, language, protocol version and time zone
     * offset keep their values.
     */
    public static void setClientUaInfo(String uaClientType, String uaClientVersion, String uaClientOV,
                                       String uaTerminalModel, String uaTerminalId, String appid, String project) {
        setClientUaInfo(uaClientType, uaClientVersion, uaClientOV, getClientUaClientOS(), uaTerminalModel,
                uaTerminalId, appid, project, getClientUaLanguage(), getClientUaClientProtocolVersion(),
                getClientUaTimezoneOffset());
    }
}
