/*
 * Fetches the to-bind information for a device serial from the SAAS provider in the background. It
 * then holds the worker thread until onCheckCloudOver is called, so the listener fires only after
 * both the fetch and that other signal. The latch counts from one, so a single onCheckCloudOver
 * call releases it. A call made before the wait starts lets the wait pass at once.
 */
package com.cloud.buss.adddevice;

import android.os.AsyncTask;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.concurrent.CountDownLatch;

public class CheckDeviceTask extends AsyncTask<String, Integer, Integer> {

    private DeviceAddInfo mDeviceAddInfo;
    private CountDownLatch mCountDownLatch;
    private OnCheckDeviceResultListener mListener;

    public interface OnCheckDeviceResultListener {
        void onCheckDeviceResult(int result, DeviceAddInfo deviceAddInfo);
    }

    public CheckDeviceTask(OnCheckDeviceResultListener onCheckDeviceResultListener) {
        this.mListener = onCheckDeviceResultListener;
        this.mDeviceAddInfo = new DeviceAddInfo();
        mCountDownLatch = new CountDownLatch(1);
    }

    public void onCheckCloudOver() {
        LogHelper.i("blue", "onCheckCloudOver", null);
        mCountDownLatch.countDown();
    }

    @Override
    protected Integer doInBackground(String... params) {
        int userDeviceInfoToBindResult = -1;
        // params must hold at least three entries, in this order: hardware version, MAC and
        // serial. Only the serial is used by the request.
        String hardWareVersion = params[0];
        String devMac = params[1];
        String snCode = params[2];
        String name = "";
        String iccid = "";
        String isp = "";
        String location = "";
        // 获取设备基本信息
        try {
            // Empty name, ICCID, operator and location are sent with a 15000 ms timeout. On
            // BusinessException the field keeps the empty DeviceAddInfo from the constructor and
            // the result stays -1; 20000 marks success.
            mDeviceAddInfo = ProviderManager.getSassProvider().userDeviceInfoToBindGet(snCode, name, iccid, isp, location, 15 * 1000);
            mDeviceAddInfo.setDeviceSn(snCode);
            userDeviceInfoToBindResult = 20000;
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        try {
            // 等待 onCheckCloudOver 调用后再返回结果
            LogHelper.i("blue", "await start", null);
            // Without an onCheckCloudOver call this blocks for good, and onPostExecute never runs.
            mCountDownLatch.await();
            LogHelper.i("blue", "await over", null);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return userDeviceInfoToBindResult;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (mListener != null) {
            mListener.onCheckDeviceResult(result, mDeviceAddInfo);
        }
    }

}
