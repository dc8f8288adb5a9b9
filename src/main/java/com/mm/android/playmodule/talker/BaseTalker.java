/*
 * Holds a talk threshold, 400 by default, that callers can read and change.
 */
package com.mm.android.playmodule.talker;

public class BaseTalker {
    protected int threshold = 400;
    protected String className;

    public void setThreshold (int threshold){
        this.threshold = threshold;
    }

    public int getThreshold(){
        return threshold;
    }
}
