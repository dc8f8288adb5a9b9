/*
 * Alarm message categories, with convertFromPushCode turning the integer type from a push into one
 * of them. The inline numbers give each constant's push code. Declaration order matches the codes
 * only for PIR through DOOR, ordinals 0 to 8. From HEADER_DETECT on, ordinal and code differ: for
 * example, HEADER_DETECT has ordinal 9 but code 120, so ordinal() cannot stand in for the push
 * code.
 */
package com.mm.android.mobilecommon.entity;

public enum AlarmMessageType {
    PIR, //0 PIR传感器
    DI, //1 开关量传感器
    UnKnow, //2 未知
    LV, //3 视频遮挡
    ZBPIR, //4 无线PIR
    MV, //5 移动检测
    UnMV, //6 取消移动检测
    UnZBPIR, //7 取消无线PIR
    DOOR, //8 门磁
    /**
     * Codes are not consecutive: after 8 they jump into the range 17 to 126 with gaps, so a new
     * constant needs its own case in convertFromPushCode.
     */
    HEADER_DETECT, //120
    ALARM_MAGNETOMER, //90
    ALARM_DEFENCE, //91 防区报警，带外设
    ALARM_LOW_POWER, //92 电量不足报警
    ALARM_TAMPER, //93 防拆报警
    ALARM_CURTAIN_SENSOR, //96
    ALARM_MOBILE_SENSOR, //97  移动物体报警
    PUSH_CLOUD_PACKAGE,//17 云升级
    PUSH_RECORD_PLAN,//38 录像计划推送
    PUSH_MOTION_PLAN,//37 报警计划推送
    DEVICE_SHARE,//70 设备共享
    DEVICE_AUTHOR,//71 设备授权
    FRIEND_RESULT_ADD,//41 友联结果添加
    OPEN_DOOR_MALICIOUSLY,//123 胁迫报警
    OPEN_DOOR,//124 人脸开门
    NEW_VISITOR,//125 新访客
    EMERGENCY_BUTTON,//126 紧急按钮
    FLOODING,//99 水浸报警
    EQUIPMENT_FAULT,//100 设备故障
    ALARM_CHECK,//101 告警检查
    SMOKE,//98 烟感触发
    ;

    /**
     * Maps a push code to its constant through the switch, and codes with no case fall back to
     * UnKnow. For example, 124 gives OPEN_DOOR, while 9 or -1 give UnKnow.
     */
    static public AlarmMessageType convertFromPushCode(int type) {
        // Default result for any code the switch does not list.
        AlarmMessageType messageType = AlarmMessageType.UnKnow;
        // Cases are listed out of numeric order; the switch matches by value, so their order has
        // no effect.
        switch (type) {
            case 0:
                messageType = AlarmMessageType.PIR;
                break;
            case 1:
                messageType = AlarmMessageType.DI;
                break;
            case 2:
                // Code 2 maps to UnKnow explicitly, the same result as an unlisted code, so
                // callers cannot tell the two apart from the result.
                messageType = AlarmMessageType.UnKnow;
                break;
            case 3:
                messageType = AlarmMessageType.LV;
                break;
            case 4:
                messageType = AlarmMessageType.ZBPIR;
                break;
            case 5:
                messageType = AlarmMessageType.MV;
                break;
            case 6:
                messageType = AlarmMessageType.UnMV;
                break;
            case 7:
                messageType = AlarmMessageType.UnZBPIR;
                break;
            case 8:
                messageType = AlarmMessageType.DOOR;
                break;
            case 120:
                messageType = AlarmMessageType.HEADER_DETECT;
                break;
            case 90:
                messageType = AlarmMessageType.ALARM_MAGNETOMER;
                break;
            case 91:
                messageType = AlarmMessageType.ALARM_DEFENCE;
                break;
            case 92:
                messageType = AlarmMessageType.ALARM_LOW_POWER;
                break;
            case 93:
                messageType = AlarmMessageType.ALARM_TAMPER;
                break;
            case 96:
                messageType = AlarmMessageType.ALARM_CURTAIN_SENSOR;
                break;
            case 97:
                messageType = AlarmMessageType.ALARM_MOBILE_SENSOR;
                break;
            case 17:
                messageType = AlarmMessageType.PUSH_CLOUD_PACKAGE;
                break;
            case 38:
                messageType = AlarmMessageType.PUSH_RECORD_PLAN;
                break;
            case 37:
                messageType = AlarmMessageType.PUSH_MOTION_PLAN;
                break;
            case 70:
                messageType = AlarmMessageType.DEVICE_SHARE;
                break;
            case 71:
                messageType = AlarmMessageType.DEVICE_AUTHOR;
                break;
            case 41:
                messageType = AlarmMessageType.FRIEND_RESULT_ADD;
                break;
            case 123:
                messageType = AlarmMessageType.OPEN_DOOR_MALICIOUSLY;
                break;
            case 124:
                messageType = AlarmMessageType.OPEN_DOOR;
                break;
            case 125:
                messageType = AlarmMessageType.NEW_VISITOR;
                break;
            case 126:
                messageType = AlarmMessageType.EMERGENCY_BUTTON;
                break;
            case 99:
                messageType = AlarmMessageType.FLOODING;
                break;
            case 100:
                messageType = AlarmMessageType.EQUIPMENT_FAULT;
                break;
            case 101:
                messageType = AlarmMessageType.ALARM_CHECK;
                break;
            case 98:
                messageType = AlarmMessageType.SMOKE;
                break;
        }
        // Returns the default when no case matched, so the result is never null.
        return messageType;
    }
}
