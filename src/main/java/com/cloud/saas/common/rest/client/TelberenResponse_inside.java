package com.cloud.saas.common.rest.client;

import com.telberen.client.TelberenResponse;

/**
 * The SDK's copy of TelberenResponse.
 */
public abstract class TelberenResponse_inside extends TelberenResponse {
}
