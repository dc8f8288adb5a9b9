// Stand-in for the open SDK's holder of the REST settings.
package com.lechange.opensdk;

import com.lechange.opensdk.api.RestApiConfig;

public final class LCOpenSDK_RestApiParameter {
    private static RestApiConfig sConfig = new RestApiConfig();

    private LCOpenSDK_RestApiParameter() {
    }

    public static synchronized RestApiConfig getConfig() {
        return sConfig;
    }

    public static synchronized void setConfig(RestApiConfig config) {
        sConfig = config;
    }
}
