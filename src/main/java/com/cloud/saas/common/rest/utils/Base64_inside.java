package com.cloud.saas.common.rest.utils;

import com.telberen.utils.Base64;

/**
 * The SDK's copy of Base64.
 */
public class Base64_inside extends Base64 {
}
