package com.mm.db;

import java.util.ArrayList;
import java.util.List;

/**
 * The remembered preview layout: the split count and the channel ids shown, stored by
 * MemoryChannelManager as a comma-separated list.
 */
public class MemoryChannel {
    private int splite;
    private List<Integer> channelIds = new ArrayList<>();

    public int getSplite() {
        return splite;
    }

    public void setSplite(int splite) {
        this.splite = splite;
    }

    public List<Integer> getChannelIds() {
        return channelIds;
    }

    public void setChannelIds(List<Integer> channelIds) {
        this.channelIds = channelIds;
    }

    /** The channel ids joined with commas, as the memorymsg column holds them. */
    public String getMemoryMsg() {
        StringBuilder sb = new StringBuilder();
        for (Integer id : channelIds) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(id);
        }
        return sb.toString();
    }
}
