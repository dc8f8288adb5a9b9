package com.cloud.saas.common.rest.utils;

import com.telberen.client.BaseLogger;

/**
 * The SDK's copy of BaseLogger.
 */
public class BaseLogger_inside extends BaseLogger {
}
