/*
 * Plain mutable login result; handle is the value the config tasks later pass to SDK calls as
 * loginHandle.handle.
 */
package com.mm.android.mobilecommon.login;

/**
 * 设备登录结果：登录句柄及设备基本能力
 */
public class LoginHandle {

    public long handle;
    public int errorCode;
    /** 密码错误时剩余可尝试次数 */
    public int leftLogTimes;
    public String deviceId;
    public String serialNumber;
    public int dvrType;
    public int channelNumber;
    public int alarmInNumber;
    public int alarmOutNumber;
    public int diskNumber;
}
