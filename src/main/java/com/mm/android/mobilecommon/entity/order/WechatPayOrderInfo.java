/*
 * Holds the fields of one payment order: order id, partner id, prepay info, nonce, timestamp and
 * app signature. All are strings set one by one, and there are no getters.
 */
package com.mm.android.mobilecommon.entity.order;

public class WechatPayOrderInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String appSign;
    private String noncestr;
    private String orderId;
    private String partnerId;
    private String prepayInfo;
    /**
     * Kept as text exactly as received, with no parsing or check; the signature and nonce are
     * likewise stored unchanged.
     */
    private String timestamp;

    public void setAppSign(String appSign) {
        this.appSign = appSign;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setPrepayInfo(String prepayInfo) {
        this.prepayInfo = prepayInfo;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
