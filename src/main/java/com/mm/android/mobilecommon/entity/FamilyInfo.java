/*
 * A serializable list of FamilyElement entries plus a limit count; each entry holds a fid, a name
 * and a face URL as strings.
 */
package com.mm.android.mobilecommon.entity;

/**
 * The family faces of a device and how many may be added
 */
public class FamilyInfo implements java.io.Serializable {

    public static class FamilyElement implements java.io.Serializable {

        private static final long serialVersionUID = 1L;

        private String fid;
        private String name;
        private String faceUrl;

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFaceUrl() {
            return faceUrl;
        }

        public void setFaceUrl(String faceUrl) {
            this.faceUrl = faceUrl;
        }
    }

    /**
     * The outer and nested classes each carry their own fixed serialization id.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Kept as the list passed in, not copied.
     */
    private java.util.List<FamilyElement> element;
    /**
     * Held as given; nothing here checks the element count against it.
     */
    private int limitNum;

    public void setElement(java.util.List<FamilyElement> element) {
        this.element = element;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }
}
