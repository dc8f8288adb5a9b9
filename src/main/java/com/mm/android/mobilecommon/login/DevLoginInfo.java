/*
 * A plain mutable holder for device login values: ChanNum, DVRType, DiskNum, InPortNum,
 * OutPortNum, LeftLogTimes, LimitLoginTime, LockLeftTime and a LoginHandler string. It does no
 * validation and sets no defaults of its own, so a new instance reports 0 for every int and null
 * for LoginHandler until the setters run.
 */
package com.mm.android.mobilecommon.login;

public class DevLoginInfo {
    private int ChanNum;
    private int DVRType;
    private int DiskNum;
    private int InPortNum;
    private int LeftLogTimes;
    private int LimitLoginTime;
    private int LockLeftTime;
    private int OutPortNum;
    /**
     * LoginHandler is kept as a String, not a number, so any numeric use needs a conversion by the
     * caller.
     */
    private String LoginHandler;

    public int getChanNum() {
        return ChanNum;
    }

    public void setChanNum(int chanNum) {
        ChanNum = chanNum;
    }

    public int getDVRType() {
        return DVRType;
    }

    public void setDVRType(int DVRType) {
        this.DVRType = DVRType;
    }

    public int getDiskNum() {
        return DiskNum;
    }

    public void setDiskNum(int diskNum) {
        DiskNum = diskNum;
    }

    public int getInPortNum() {
        return InPortNum;
    }

    public void setInPortNum(int inPortNum) {
        InPortNum = inPortNum;
    }

    public int getLeftLogTimes() {
        return LeftLogTimes;
    }

    public void setLeftLogTimes(int leftLogTimes) {
        LeftLogTimes = leftLogTimes;
    }

    public int getLimitLoginTime() {
        return LimitLoginTime;
    }

    public void setLimitLoginTime(int limitLoginTime) {
        LimitLoginTime = limitLoginTime;
    }

    public int getLockLeftTime() {
        return LockLeftTime;
    }

    public void setLockLeftTime(int lockLeftTime) {
        LockLeftTime = lockLeftTime;
    }

    public int getOutPortNum() {
        return OutPortNum;
    }

    public void setOutPortNum(int outPortNum) {
        OutPortNum = outPortNum;
    }

    public String getLoginHandler() {
        return LoginHandler;
    }

    public void setLoginHandler(String loginHandler) {
        LoginHandler = loginHandler;
    }
}
