package com.cloud.saas.common.rest.client;

import com.telberen.client.TelberenClient;

/**
 * The SDK's copy of TelberenClient.
 */
public class TelberenClient_inside extends TelberenClient {
}
