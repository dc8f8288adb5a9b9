/*
 * Works out the room number to show for a door-station device being added, from the room number in
 * AddDeviceModel and the device's call settings. getRealShowNum marks the query as running and
 * starts a QuerySerialRoomNoTask with this object as listener; onQuerySerialRoomNoResult writes
 * the result back into AddDeviceModel, updates the state that queryRoomState returns and posts
 * QUERYROOMSUCCESS or QUERYROOMFAILED to the handler.
 */
package com.mm.android.deviceaddbase.dispatcher;

import android.os.Handler;

import com.company.NetSDK.CFG_VTO_CALL_INFO_EXTEND;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.mobilecommon.mm.db.DoorDevice;
import com.mm.buss.door.QuerySerialRoomNoTask;

import java.util.UUID;

public class DetailApartmentDispatcher  implements QuerySerialRoomNoTask.OnQuerySerialRoomNoListener {
    private Handler mHandler;
    public static final int QUERYROOMFAILED = -1;
    public static final int QUERYROOMSUCCESS = 1;
    public static final int QUERYROOMING = 2;
    /**
     * 0 until the first query starts, then QUERYROOMING, QUERYROOMSUCCESS or QUERYROOMFAILED.
     */
    private int mCurrentState = 0;

    public DetailApartmentDispatcher(Handler handler) {
        mHandler = handler;
    }

    public int queryRoomState() {
        return mCurrentState;
    }

    public void getRealShowNum() {
        mCurrentState = QUERYROOMING;
        DoorDevice doordevice = new DoorDevice();
        UUID uid = UUID.randomUUID();
        doordevice.setUid(uid.toString().trim());
        doordevice.setType(1);
        doordevice.setDeviceName("Default");
        // The IP field carries the serial number from AddDeviceModel, and a fresh random UUID is
        // the uid of this temporary DoorDevice.
        doordevice.setIp(AddDeviceModel.getAddDeviceInfo().getSn());
        doordevice.setPort("37777");
        doordevice.setUserName(AddDeviceModel.getAddDeviceInfo().getUserName());
        doordevice.setPassWord(AddDeviceModel.getAddDeviceInfo().getPwd());
        doordevice.setDeviceType(0);
        CFG_VTO_CALL_INFO_EXTEND outData = new CFG_VTO_CALL_INFO_EXTEND();
        QuerySerialRoomNoTask task = new QuerySerialRoomNoTask(doordevice, this, outData);
        task.execute();
    }

    @Override
    public void onQuerySerialRoomNoResult(int nRetCode, Object obj) {
        if (nRetCode == 0 && obj instanceof CFG_VTO_CALL_INFO_EXTEND) {
            CFG_VTO_CALL_INFO_EXTEND extendInfo = (CFG_VTO_CALL_INFO_EXTEND) obj;
            try {
            if (extendInfo.emRoomRule == 1) {
                // With room rule 1 the number is split into key (hundreds) and _value (remainder)
                // and rescaled by 99 / (nMaxExtensionIndex + 1); for example nMaxExtensionIndex 2
                // and room "203" give number 33, key 2, _value 3, so 2 * 33 + 3 = 69, shown as 70
                // after the increment.
                int number = 99 / (extendInfo.nMaxExtensionIndex + 1);
                // A non-numeric room number throws NumberFormatException here, caught
                // below.
                int currentRoomNum = Integer.valueOf(AddDeviceModel.getAddDeviceInfo().getRoomNum());
                int key = currentRoomNum / 100;
                int _value = currentRoomNum % 100;
                int roomNumShow = key * number +  _value;
                roomNumShow++;
                AddDeviceModel.getAddDeviceInfo().setRoomNumShow(roomNumShow + "");
            } else {
                // Any other rule shows the room number plus one, so "203" becomes "204".
                int roomNumShow = Integer.parseInt(AddDeviceModel.getAddDeviceInfo().getRoomNum()) + 1;
                AddDeviceModel.getAddDeviceInfo().setRoomNumShow(roomNumShow + "");
            }
                mCurrentState = QUERYROOMSUCCESS;
                // The success message carries no object, while both failure messages carry
                // nRetCode.
                mHandler.obtainMessage(QUERYROOMSUCCESS).sendToTarget();
            } catch (NumberFormatException e) {
                e.printStackTrace();
                mCurrentState = QUERYROOMFAILED;
                mHandler.obtainMessage(QUERYROOMFAILED, nRetCode).sendToTarget();
            }
        } else {
            mCurrentState = QUERYROOMFAILED;
            mHandler.obtainMessage(QUERYROOMFAILED, nRetCode).sendToTarget();
        }
    }

}
