/*
 * A system message that adds content, title, image and link to UniMessageInfo. Read state, token
 * and alert fields still come from the parent.
 */
package com.mm.android.mobilecommon.entity.message;

public class UniSystemMessageInfo extends UniMessageInfo {

    private static final long serialVersionUID = 1L;

    private String content;
    /**
     * id and time are declared again here and hide the parent's private fields. The accessors
     * below override the parent's, so getId and getTime on this object, called through either
     * type, use these copies.
     */
    private long id;
    private String imgURL;
    private long time;
    private String title;
    private String uRL;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getURL() {
        return uRL;
    }

    public void setURL(String uRL) {
        this.uRL = uRL;
    }
}
