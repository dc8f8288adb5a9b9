/*
 * Event object carrying one integer arm status, given at construction and readable or replaceable
 * through its accessor pair.
 */
package com.mm.android.devicemodule.devicemanager_phone.eventbus;

public class ModifyAreaConfigEvent {

    private int armStatus;

    public ModifyAreaConfigEvent(int armStatus) {
        this.armStatus = armStatus;
    }

    public int getArmStatus() {
        return armStatus;
    }

    public void setArmStatus(int armStatus) {
        this.armStatus = armStatus;
    }
}
