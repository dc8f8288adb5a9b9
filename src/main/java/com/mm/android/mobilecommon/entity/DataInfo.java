/*
 * A cloneable, serializable base with a public uuid and a string table of extra attributes.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * 数据实体基类：唯一标识uuid与扩展属性表
 */
public class DataInfo implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public String uuid;
    public Hashtable<String, String> extandAttributeTable;

    public String getUuid() {
        return uuid;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Shallow: the clone shares the same extandAttributeTable with the original.
        return super.clone();
    }
}
