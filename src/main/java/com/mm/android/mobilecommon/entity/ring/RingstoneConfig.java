package com.mm.android.mobilecommon.entity.ring;

/**
 * The ring tones of a device and the one in use, as the cloud answers them (read with Gson)
 */
public class RingstoneConfig implements java.io.Serializable {

    public static class RingBean implements java.io.Serializable {

        private static final long serialVersionUID = 1L;

        private int index;
        private String name;

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }
    }

    private static final long serialVersionUID = 1L;

    private java.util.List<RingBean> list;
    private int ringIndex;

    public java.util.List<RingBean> getList() {
        return list;
    }

    public int getRingIndex() {
        return ringIndex;
    }

    public void setRingIndex(int ringIndex) {
        this.ringIndex = ringIndex;
    }
}
