/*
 * Serializable triple of strategy type, start time and end time, all kept as strings exactly as
 * given, with no parsing or order check; only setters are declared.
 */
package com.mm.android.mobilecommon.entity;

public class ReportStrategyDetailInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String endTime;
    private String startTime;
    private String strategyType;

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStrategyType(String strategyType) {
        this.strategyType = strategyType;
    }
}
