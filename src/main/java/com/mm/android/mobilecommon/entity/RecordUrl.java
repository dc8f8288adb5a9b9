/*
 * Holds a URL and token fixed at construction, with no setters for them, and a serial number sn
 * that may be set later and is null until then.
 */
package com.mm.android.mobilecommon.entity;

/**
 * A playable address of a cloud recording and its token
 */
public class RecordUrl implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String sn;
    private String token;
    private String url;

    public RecordUrl(String url, String token) {
        this.url = url;
        this.token = token;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }
}
