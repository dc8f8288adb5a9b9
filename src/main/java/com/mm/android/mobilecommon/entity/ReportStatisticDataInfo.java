/*
 * Serializable report result: an id, name, strategy type and update time, one NumberStatListInfo
 * of period totals and a list of TimeNumberInfo series. All six fields are filled only through
 * setters and none is read back here. The list is stored as the reference passed in, so later
 * changes to that list show in this object.
 */
package com.mm.android.mobilecommon.entity;

public class ReportStatisticDataInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private NumberStatListInfo numberStatListInfo;
    private long reportId;
    private String reportName;
    private String strategyType;
    private java.util.List<com.mm.android.mobilecommon.entity.TimeNumberInfo> timeNumberInfoList;
    private String updateTime;

    public void setNumberStatListInfo(NumberStatListInfo numberStatListInfo) {
        this.numberStatListInfo = numberStatListInfo;
    }

    public void setReportId(long reportId) {
        this.reportId = reportId;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    public void setStrategyType(String strategyType) {
        this.strategyType = strategyType;
    }

    public void setTimeNumberInfoList(java.util.List<com.mm.android.mobilecommon.entity.TimeNumberInfo> timeNumberInfoList) {
        this.timeNumberInfoList = timeNumberInfoList;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
