/*
 * Serializable pair of a page string and a long publicExpire value, both set through setters and
 * kept as given.
 */
package com.mm.android.mobilecommon.entity;

public class UniPublicLiveInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String page;
    private long publicExpire;

    public void setPage(String page) {
        this.page = page;
    }

    public void setPublicExpire(long publicExpire) {
        this.publicExpire = publicExpire;
    }
}
