/*
 * Writes a time zone setting to one device in the background and reports the parsed result code to
 * a listener on the main thread. The device entity's platform picks the path. For platform 2 the
 * input is wrapped by JsonUtil and sent through SetDeviceTimeZone. Every other platform gets the
 * raw input through SetDeviceTimeInfo.
 */
package com.cloud.buss.adddevice;

import android.os.AsyncTask;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.utils.JsonUtil;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.json.JSONException;

public class SetDeviceTimeZoneTask extends AsyncTask<String, Integer, Integer> {

    private String mData;
    private DeviceEntity mDeviceEntity;
    private OnSetDeviceTimeZoneListener mListener;

    public SetDeviceTimeZoneTask(String mData, DeviceEntity mDeviceEntity, OnSetDeviceTimeZoneListener listener) {
        this.mData = mData;
        this.mDeviceEntity = mDeviceEntity;
        this.mListener = listener;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // -1 is only a starting value, because both branches replace it with the parsed response
        // code.
        int result = -1;
        // 平台类型 2 为 PAAS 设备
        if (mDeviceEntity.getDevPlatform() == 2) {
            // If makeDeviceTimeZone throws, data stays null, and it is still logged and sent to
            // the SDK call.
            String data = null;
            try {
                data = JsonUtil.makeDeviceTimeZone(mData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogHelper.i("blue", data, null);
            String setPAASDeviceTimeZone = Easy4IpComponentApi.instance().SetDeviceTimeZone(mDeviceEntity.getSN(), data);
            result = JsonUtil.parseJSONToResult(setPAASDeviceTimeZone);
            LogHelper.i("blue", "setPAASDeviceTimeZoneResult:" + result, null);
        } else {
            LogHelper.i("blue", mData, null);
            String setNormalDeviceTimeZone = Easy4IpComponentApi.instance().SetDeviceTimeInfo(mDeviceEntity.getSN(), mData);
            result = JsonUtil.parseJSONToResult(setNormalDeviceTimeZone);
            LogHelper.i("blue", "setNormalDeviceTimeZoneResult:" + result, null);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        if (mListener != null) {
            mListener.onSetDeviceTimeZoneResult(integer);
        }
    }

    public interface OnSetDeviceTimeZoneListener {
        void onSetDeviceTimeZoneResult(int result);
    }

}
