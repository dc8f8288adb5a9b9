package com.mm.android.messagemodule.common;

/**
 * The section and the row of the list entry that was last tapped.
 */
public class IndexRecorder {
    private int mSection;
    private int mIndex;

    public IndexRecorder(int section, int index) {
        setSectionAndIndex(section, index);
    }

    public void setSectionAndIndex(int section, int index) {
        mSection = section;
        mIndex = index;
    }

    public int getSection() {
        return mSection;
    }

    public int getIndex() {
        return mIndex;
    }
}
