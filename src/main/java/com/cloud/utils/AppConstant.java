package com.cloud.utils;

/**
 * Cloud device type values, as stored in the device table.
 */
public class AppConstant {
    /**
     * The battery doorbell type (DB_TYPE of the device list), which must be woken before a query.
     */
    public static final int DB10_TYPE = 5;
}
