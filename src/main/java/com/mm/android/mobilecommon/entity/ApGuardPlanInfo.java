/*
 * A serializable plan holding a defence area type, an enable delay and a list of TimeSlice rules.
 */
package com.mm.android.mobilecommon.entity;

public class ApGuardPlanInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String defenceAreaType;
    private int enableDelay;
    private java.util.List<com.mm.android.mobilecommon.entity.TimeSlice> rules;

    public String getDefenceAreaType() {
        return defenceAreaType;
    }

    public int getEnableDelay() {
        return enableDelay;
    }

    public java.util.List<com.mm.android.mobilecommon.entity.TimeSlice> getRules() {
        return rules;
    }

    /**
     * Keeps the given list itself, so later changes to it show through getRules.
     */
    public void setRules(java.util.List<com.mm.android.mobilecommon.entity.TimeSlice> rules) {
        this.rules = rules;
    }
}
