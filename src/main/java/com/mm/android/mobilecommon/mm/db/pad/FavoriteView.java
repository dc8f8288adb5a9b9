/*
 * Holds one saved pad view as plain state: an id, a name, a view type and winowdCount, each read
 * and written through its getter and setter with no checks, so the ints start at 0 and name at
 * null.
 */
package com.mm.android.mobilecommon.mm.db.pad;

/**
 * A saved view of the pad layout: its name, view type and window count
 */
public class FavoriteView {

    private int id;
    private String name;
    private int viewType;
    private int winowdCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getWinowdCount() {
        return winowdCount;
    }

    public void setWinowdCount(int winowdCount) {
        this.winowdCount = winowdCount;
    }
}
