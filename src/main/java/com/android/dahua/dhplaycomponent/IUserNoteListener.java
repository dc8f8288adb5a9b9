package com.android.dahua.dhplaycomponent;

/**
 * 重要操作通知
 */
public class IUserNoteListener {

    /**
     * 录像开始
     * @param winIndex
     */
    public void onRecordStart(int winIndex) {

    }

    /**
     * 录像结束
     * @param winIndex
     */
    public void onRecordStop(int winIndex) {

    }

    /**
     * 对讲开始
     * @param winIndex
     */
    public void onTalkStart(int winIndex) {

    }

    /**
     * 对讲结束
     * @param winIndex
     */
    public void onTalkStop(int winIndex) {

    }

    /**
     * 开启声音
     * @param winIndex
     */
    public void onSoundOpen(int winIndex) {

    }

    /**
     * 关闭声音
     * @param winIndex
     */
    public void onSoundClose(int winIndex) {
    }
}
