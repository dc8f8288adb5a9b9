/*
 * Shared constants: a 10240 buffer length and 5, 10 and 15 second timeouts in milliseconds.
 */
package com.mm.logic;

public class Define {
    public static final int BUFFER_LEN = 10240;
    public static final int TIME_OUT_5SEC = 5000;
    public static final int TIME_OUT_10SEC = 10000;
    public static final int TIME_OUT_15SEC = 15000;
}
