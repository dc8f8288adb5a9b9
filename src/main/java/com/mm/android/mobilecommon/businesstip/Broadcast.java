/*
 * Holds string constants under Action: a device-list change action name and, going by their
 * comments, keys for message type, data content and device serial code.
 */
package com.mm.android.mobilecommon.businesstip;

public class Broadcast {

    // Actions
    public final static class Action{
        //设备变化广播
        public final static String DEVICE_LIST_CHANGED = "DEVICE_LIST_CHANGED";
        //消息类型
        public final static String MESSAGE_TYPE = "msg_type";
        //数据内容
        public final static String DATA = "data";
        //设备序列码
        public final static String SNCODE = "sncode";
    }

}
