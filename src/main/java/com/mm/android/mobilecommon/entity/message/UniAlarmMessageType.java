/*
 * Each constant starts lowercase so that it equals the cloud's text exactly, and
 * UniAlarmMessageType.valueOf(text) maps a string straight to a constant. valueOf("videoMotion")
 * returns videoMotion, while "VideoMotion" or any unlisted text throws IllegalArgumentException.
 */
package com.mm.android.mobilecommon.entity.message;

/**
 * The alarm message types the cloud sends; a message's type text is one of these names.
 */
public enum UniAlarmMessageType {
    /**
     * Declaration order sets ordinal(), so inserting a constant mid-list shifts the ordinals of
     * every constant after it.
     */
    accessUpgradeFail, accessUpgradeSuccess, alarmLocal, alarmPIR, alkElec, batteryAbnormal,
    beOpenedDoor, callBellEvent, callEvent, callNoAnswered, checkAlarm,
    cloudStorageStrategyExpire, deviceAuthorize, deviceShare, electricAbnormal, electricity,
    engineOpenedDoor, faultAlarm, fireAlarm, highHumAbnormal, highTemAbnormal, hijackAlarm,
    hoveringAlarm, human, litElec, lowHumAbnormal, lowPower, lowTemAbnormal, magnetomerAlarm,
    message, mobileDetect, moveAlarm, noMoveAlarm, noZigbeeAir, notOpenedDoor, objectMoved,
    offlineNotify, onlineNotify, openDoorAbnormal, pm25Abnormal, pressTheDoor, searchLightOff,
    searchLightOn, sensorAbnormal, shareStrategyAlreadyExpire, shareStrategyDueExpire,
    shareStrategyExpireAlreadyClear, shareStrategyNumLessDueClear, sirenOff, sirenOn,
    smokeAlarm, systemMessage, transferDeviceNotifyFriend, unbindDevice, unknownAlarm,
    upgradeFail, upgradeSuccess, urgencyAlarm, userPushLimit, videoBlind, videoMotion,
    vocAbnormal, waterAlarm, whiteLightOff, whiteLightOn, wireLessDevLowPower, wirelessSignal;
}
