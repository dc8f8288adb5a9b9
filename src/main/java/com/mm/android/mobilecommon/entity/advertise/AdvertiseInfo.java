/*
 * Serializable advertisement entry: a long id, a title, a picture URL and a target URL, all filled
 * through setters and stored as given, with no getters declared.
 */
package com.mm.android.mobilecommon.entity.advertise;

public class AdvertiseInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private String picUrl;
    private String title;
    private String url;

    public void setId(long id) {
        this.id = id;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
