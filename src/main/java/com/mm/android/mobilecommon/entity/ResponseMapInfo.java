/*
 * Carries an integer index together with a TreeMap of integer keys to strings; the setter stores
 * the given map reference and the getter returns that same reference.
 */
package com.mm.android.mobilecommon.entity;

import java.util.TreeMap;

public class ResponseMapInfo extends DataInfo{
    private int index;
    private TreeMap<Integer,String> mResponseMap;

    public TreeMap<Integer, String> getResponseMap() {
        return mResponseMap;
    }

    public void setResponseMap(TreeMap<Integer, String> responseMap) {
        mResponseMap = responseMap;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * The TreeMap prints its entries in ascending key order.
     */
    @Override
    public String toString() {
        return "ResponseMapInfo{" +
                "index=" + index +
                ", mResponseMap=" + mResponseMap +
                '}';
    }
}
