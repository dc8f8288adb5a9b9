/*
 * Generic over output type O and input type I. It converts one input message into O, returns
 * cached messages as O, queries AP linkage messages through a Handler and marks messages by
 * contact ids.
 */
package com.mm.android.unifiedapimodule.message;

import android.os.Handler;

import com.mm.android.mobilecommon.base.IBaseProvider;

import java.util.List;

public interface IAlarmMessage<O , I>  extends IBaseProvider{
    void getApLinkageMessage(String apSnCode, String alarmCenterUrl, long deviceId, Handler handler);

    O convertToUniAlarmMessageInfo(I message);

    List<O> getAlarmsMessagesInCache();

    void markAlarmMessageList(List<Long> alarmContactIds);
}
