/*
 * Holds string keys shared across the message module, plus a request page size and a category key.
 * The first nine values are final. The last two are plain statics, so any code may reassign them
 * and later readers see the new value.
 */
package com.mm.android.messagemodule.utils;

/**
 * 项目库中一些常量的定义
 */
public class MessageConstant {
    public final static String IS_PUSH = "is_push";
    public final static String MESSAGE_INFO = "MESSAGE_INFO";
    public final static String IS_MESSAGE_PLAY_BACK = "IS_MESSAGE_PLAY_BACK";
    public final static String DEVICE_TYPE = "deviceType";
    public final static String MESSAGE_ID = "message_id";
    public final static String CHANNEL_NAME = "CHANNEL_NAME";
    public final static String IS_SYSTEM_MESSAGE_PUSH = "system_message_push";
    public final static String IS_PERSONAL_MESSAGE_PUSH = "personal_message_push";
    public final static String IS_MESSAGE_SWITCH_SUPPORT = "is_message_switch_support";

    /**
     * 每一次请求的消息数量
     */
    public static int MESSAGE_REQUEST_COUNT = 20;

    /**
     * 消息中类别
     */
    public static String MESSAGE_CATALOG = "Message_Catalog";
}
