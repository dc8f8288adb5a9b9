package com.mm.buss.commonmodule.queryrecord;

/**
 * A playback stream type that a query may change, so the caller learns the stream it used.
 */
public class StreamType {
    private int type;

    public StreamType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
