package com.mm.android.messagemodule.provider;

import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;

/**
 * Holder of one alarm message in AlarmMessageFactory.
 */
public class AlarmMessage extends Message<UniAlarmMessageInfo> {
}
