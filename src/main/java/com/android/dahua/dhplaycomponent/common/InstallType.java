package com.android.dahua.dhplaycomponent.common;

/**
 * Fisheye mounting; getValue gives the number the player and the device use.
 */
public enum InstallType {
    FISHEYEMOUNT_MODE_WALL(2);

    private final int value;

    InstallType(int value) {
        this.value = value;
    }

    public static int getValue(InstallType type) {
        return type.value;
    }
}
