// Stand-in for the talk SDK's base of a talk target: where the voice goes and how it is packed.
package com.mm.audiotalk.target;

public abstract class TalkTarget {
    private int packType;

    public void setPackType(int packType) {
        this.packType = packType;
    }

    /** Whether the target names a peer that a talk can be opened to. */
    public abstract boolean isReachable();
}
