package com.cloud.saas.common.rest.signature;

import com.telberen.signature.HttpHsSignature;

/**
 * The SDK's copy of HttpHsSignature.
 */
public class HttpHsSignature_inside extends HttpHsSignature {
}
