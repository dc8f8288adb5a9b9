/*
 * Serializable pair of an order id and its order info string, both set through setters and kept as
 * given.
 */
package com.mm.android.mobilecommon.entity;

public class ReportStrategyOrderInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String orderId;
    private String orderInfo;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }
}
