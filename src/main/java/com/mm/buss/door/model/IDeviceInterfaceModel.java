/*
 * Both calls return rx Observables; the write takes the armed regions as a SparseBooleanArray plus
 * a radius and emits an Integer.
 */
package com.mm.buss.door.model;

import android.util.SparseBooleanArray;

import com.mm.android.mobilecommon.entity.PIRAreaInfo;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;

import rx.Observable;

/**
 * Reads and writes a door device's PIR alarm area.
 */
public interface IDeviceInterfaceModel {

    Observable<PIRAreaInfo> getAlarmPIR(DeviceEntity device, int channelId);

    Observable<Integer> setAlarmPIR(DeviceEntity deviceEntity, int channelId, SparseBooleanArray sBAArmRegion,
                                    int mPIRRadius);
}
