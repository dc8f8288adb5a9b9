/*
 * Video message cache keyed by message id. LinkedHashMap keeps insertion order, so the last value
 * gives the paging cursor and a re-added id overwrites its entry without duplicating it. Methods
 * lock on the map itself, and getList exposes one reusable list.
 */
package com.mm.android.messagemodule.provider;

import com.mm.android.mobilecommon.entity.message.VideoMessageInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class VideoMessageFactory extends LinkedHashMap<Long, VideoMessageInfo> {

    private static final long serialVersionUID = 1L;

    private volatile List<VideoMessageInfo> list = new ArrayList<>();

    /**
     * A repeated id keeps its original position in the iteration order; only its value is
     * replaced.
     */
    public void add(List<VideoMessageInfo> list) {
        synchronized (this) {
            for (VideoMessageInfo msg : list) {
                super.put(msg.getId(), msg);
            }
        }
    }

    public VideoMessageInfo getLastMsg() {
        VideoMessageInfo msg = null;

        if (!isEmpty()) {
            synchronized (this) {
                int size = size();
                // The values are copied to an array to reach the last-inserted entry, since the
                // map has no indexed access.
                msg = (VideoMessageInfo) values().toArray()[size - 1];
            }
        }

        return msg;
    }

    public void remove(long id) {
        synchronized (this) {
            if (containsKey(id)) {
                super.remove(id);
            }
        }
    }

    /**
     * Refills and returns the same list instance on every call, so references returned earlier
     * change as well.
     */
    public List<VideoMessageInfo> getList() {
        synchronized (this) {
            list.clear();
            list.addAll(values());
        }
        return list;
    }

    @Override
    public void clear() {
        synchronized (this) {
            super.clear();
            list.clear();
        }
    }
}
