package com.mm.android.playmodule.api;

import android.content.Context;

import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.playmodule.dipatcher.PTZDispatcher;
import com.mm.android.playmodule.helper.WindowInfo;

import java.util.Date;

/**
 * 设备Model层操作抽象接口(针对特殊设备)
 *
 */
public interface IDeviceSpecial {

    //清除查询定时器任务
    void clearQueryTask();

    //移除指定窗口的查询定时器任务
    void removeQueryTask(int index);

    //指定窗口是否正在查询
    boolean isQuery(int index);

    //查询设备录像
    void fetchDeviceRecord(final int winIndex, Date date, final Date date1, final int cameraID, final int iType);

    //灯光及警笛控制
    void pirLightAndSirenControl(int winIndex, boolean isOpenLight, int sirenIndex, boolean openSiren);

    //自动跟踪控制
    void autoTrackControl(int channel, WindowInfo mCurWinInfo);

    //停止设备警笛
    void stopSirenByDevice(Device device, boolean isOwner);

    //预录控制
    void recordPreAction(String strSource, int action, Context context);

    //云台控制
    void ptzControl(PTZDispatcher.PtzOperationType ptzOperationType, boolean val, WindowInfo windowInfo, boolean isOneclick);
}
