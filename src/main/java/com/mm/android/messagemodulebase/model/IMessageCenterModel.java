package com.mm.android.messagemodulebase.model;

/**
 * Stores and returns one int that selects the message-type filter mode.
 */
public interface IMessageCenterModel {
    /**
     * 设置消息过滤模式
     * @param mode
     */
    void setMessageTypeFilterMode(int mode);

    /**
     * 获取设置的过滤模式
     * @return int
     */
    int getMessageTpeFilterMode();
}
