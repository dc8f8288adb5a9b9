/*
 * Keeps one process-wide message list, a red-point flag and an object stored through
 * setMessageAfterDelete, for any caller to read and replace.
 */
package com.mm.db;

import java.util.ArrayList;
import java.util.List;

public class MessageShowCache {
    private static volatile MessageShowCache messageShowCache;
    private List<Object> mMessageList = new ArrayList<>();// 缓存消息列表
    private boolean mShowRedPoint = false;

    private Object mMessageAfterDelete;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads from both creating one.
     */
    public static MessageShowCache newInstance() {
        if (messageShowCache == null) {
            synchronized (MessageShowCache.class) {
                if (messageShowCache == null) {
                    messageShowCache = new MessageShowCache();
                }
            }
        }
        return messageShowCache;
    }

    private MessageShowCache() {
    }

    /**
     * Returns the stored list itself, so changes one caller makes are seen by every other caller.
     */
    public List<Object> getMessageList() {
        return mMessageList;
    }

    public void setMessageList(List<Object> messageList) {
        mMessageList = messageList;
    }

    public boolean isShowRedPoint() {
        return mShowRedPoint;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        mShowRedPoint = showRedPoint;
    }

    public Object getMessageAfterDelete() {
        return mMessageAfterDelete;
    }

    public void setMessageAfterDelete(Object messageAfterDelete) {
        mMessageAfterDelete = messageAfterDelete;
    }
}
