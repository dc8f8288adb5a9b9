package com.mm.buss.cctv.alarmout;

import com.company.NetSDK.CFG_EXALARMOUTPUT_INFO;

import java.io.Serializable;

/**
 * One alarm box output: its channel number and the configuration read from that channel.
 */
public class AlarmboxAlarmOutInfo implements Serializable {
    private int num;
    private CFG_EXALARMOUTPUT_INFO exalarmoutput_info;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public CFG_EXALARMOUTPUT_INFO getExalarmoutput_info() {
        return exalarmoutput_info;
    }

    public void setExalarmoutput_info(CFG_EXALARMOUTPUT_INFO exalarmoutput_info) {
        this.exalarmoutput_info = exalarmoutput_info;
    }
}
