/*
 * Adds a long id, zero until set, to what DataInfo carries.
 */
package com.mm.android.mobilecommon.entity;

/**
 * 消息实体基类
 */
public class MessageInfo extends DataInfo {

    private static final long serialVersionUID = 1L;

    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
