/*
 * Keeps one in-memory integer message filter mode, reached through a shared static instance
 * created on first request.
 */
package com.mm.android.messagemodulebase.model;

public class MessageCenterModel implements IMessageCenterModel {
    private int mFilterMode;

    public static MessageCenterModel messageCenterModel;

    /**
     * Creates the instance on the first call only; later calls return that same object, so the set
     * mode is shared by all callers.
     */
    public static MessageCenterModel newInstance() {
        if (messageCenterModel == null) {
            messageCenterModel = new MessageCenterModel();
        }
        return messageCenterModel;
    }


    /**
     * 设置消息过滤模式
     * @param mode
     */
    @Override
    public void setMessageTypeFilterMode(int mode) {
        mFilterMode = mode;
    }

    @Override
    public int getMessageTpeFilterMode() {
        return mFilterMode;
    }
}
