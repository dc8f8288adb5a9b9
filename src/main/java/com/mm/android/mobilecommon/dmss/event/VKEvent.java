package com.mm.android.mobilecommon.dmss.event;

/**
 * The video key fetched for a channel (cid) or a device (did); an empty key means none
 */
public class VKEvent {

    private final int cid;
    private final int did;
    private final String vk;

    public VKEvent(int cid, String vk) {
        this(cid, 0, vk);
    }

    public VKEvent(int cid, int did, String vk) {
        this.cid = cid;
        this.did = did;
        this.vk = vk;
    }

    public int getCid() {
        return cid;
    }

    public int getDid() {
        return did;
    }

    public String getVk() {
        return vk;
    }

    @Override
    public String toString() {
        return "VKEvent{cid=" + cid + ", did=" + did + ", vk=" + (vk == null || vk.isEmpty() ? "none" : "set") + "}";
    }
}
