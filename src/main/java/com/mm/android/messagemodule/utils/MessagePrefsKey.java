/*
 * Names the preference keys the message center uses to store push configuration and the ID of the
 * last message shown in a system dialog.
 */
package com.mm.android.messagemodule.utils;

/**
 *
 * 消息中心用的偏好设置
 */
public class MessagePrefsKey {
    public final static String PUSH_CONFIG_DATA   = "push_config_data";//push 配置数据

    public final static String LAST_SHOW_SYSTEM_DIALOG_MESSAGE_ID = "message_module_last_show_system_dialog_message_id";//最后显示系统对话框的消息ID
}
