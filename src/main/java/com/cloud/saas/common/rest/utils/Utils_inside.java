package com.cloud.saas.common.rest.utils;

import com.telberen.utils.Utils;

/**
 * The SDK's copy of Utils.
 */
public class Utils_inside extends Utils {
}
