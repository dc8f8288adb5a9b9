/*
 * Serializable record of one help-list row: an ID string, a title string resource ID and a help
 * file name, with getters, setters and a field-by-field copy.
 */
package com.mm.android.direct.more.entity;

import java.io.Serializable;

public class HelpListItem implements Cloneable, Serializable {
    String id;
    int titleID;
    String helpFileName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTitleID() {
        return titleID;
    }

    public void setTitleID(int titleID) {
        this.titleID = titleID;
    }

    public String getHelpFileName() {
        return helpFileName;
    }

    public void setHelpFileName(String helpFileName) {
        this.helpFileName = helpFileName;
    }

    /**
     * Returns a separate instance, so HelpListModel can store a snapshot while it keeps reusing
     * one item during parsing.
     */
    public HelpListItem copyObj() {
        HelpListItem obj = new HelpListItem();
        obj.id = this.id;
        obj.titleID = this.titleID;
        obj.helpFileName = this.helpFileName;
        return obj;
    }
}
