/*
 * Serializable entry describing one strategy: id, numeric type, name, description, picture URL,
 * price and valid time. Fields are filled through setters only. Price is a double and validTime a
 * plain string, so no rounding or date parsing happens here.
 */
package com.mm.android.mobilecommon.entity;

public class ReportStrategyListInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String describe;
    private String name;
    private String picUrl;
    private double price;
    private long strategyId;
    private int type;
    private String validTime;

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setStrategyId(long strategyId) {
        this.strategyId = strategyId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }
}
