/*
 * Has setters only, so a row is filled field by field, and any field left unset keeps 0 or null.
 */
package com.mm.db;

/**
 * One row of the emap table, read by EmapManager.
 */
public class Emap {
    private int emapId;
    private String emapName;
    private String emapPath;
    private String emapDesc;

    public void setEmapId(int emapId) {
        this.emapId = emapId;
    }

    public void setEmapName(String emapName) {
        this.emapName = emapName;
    }

    public void setEmapPath(String emapPath) {
        this.emapPath = emapPath;
    }

    public void setEmapDesc(String emapDesc) {
        this.emapDesc = emapDesc;
    }
}
