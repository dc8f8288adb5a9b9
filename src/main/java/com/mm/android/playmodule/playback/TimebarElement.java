/*
 * Snapshot of one window's time bar: the window index, the bar position, the bar's start Date, its
 * float scale and its clip list. Nothing is initialised, so until the setters run the fields keep
 * the Java defaults (0, 0f, null), unlike PlaybackWinCell, whose scales start at 1.
 */
package com.mm.android.playmodule.playback;

import com.mm.android.playmodule.views.timebar.ClipRect;

import java.util.ArrayList;
import java.util.Date;

/***************************
 * @文件描述 : 保存时间轴控件的元素
 ***************************/
public class TimebarElement {
    private int winIndex;      // 窗口的序号
    private float curPos;   // 顶部栏当前位置
    private Date startDate;   // TimeBar的开始时间
    private float scale;            // timeBar的缩放比例
    /**
     * Held by reference: getClips returns this same list, so a caller that edits it changes this
     * element.
     */
    private ArrayList<ClipRect> clips;  // 时间段

    public int getWinIndex() {
        return winIndex;
    }

    public void setWinIndex(int winIndex) {
        this.winIndex = winIndex;
    }

    public ArrayList<ClipRect> getClips() {
        return clips;
    }

    public void setClips(ArrayList<ClipRect> clips) {
        this.clips = clips;
    }

    public float getCurPos() {
        return curPos;
    }

    public void setCurPos(float curPos) {
        this.curPos = curPos;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }



}
