/*
 * eMain is the only constant; getValue reads the number fixed in its constructor.
 */
package com.android.dahua.dhplaycomponent.common;

/**
 * 码流类型：0 主码流
 */
public enum StreamType {
    eMain(0);

    private final int value;

    StreamType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
