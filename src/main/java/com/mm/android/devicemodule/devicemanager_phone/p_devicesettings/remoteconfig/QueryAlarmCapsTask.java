/*
 * Gathers a device's alarm capabilities on a background thread over an SDK login handle, then
 * hands them to a listener on the main thread. doInBackground fills the count and list fields in a
 * fixed order: the alarm-input count, the extended alarm box channel totals, per-box channel
 * indices for four boxes, and the flash-light flag. onPostExecute reads those fields after
 * doInBackground returns, so they are the only link between the two. A failed query is logged and
 * leaves its field at the default, except a zero login handle, which ends the work early with the
 * login error code. Before notifying the listener, onPostExecute releases the device's login.
 */
package com.mm.android.devicemodule.devicemanager_phone.p_devicesettings.remoteconfig;

import android.os.AsyncTask;

import com.company.NetSDK.CFG_CAP_ALARM_INFO;
import com.company.NetSDK.CFG_CAP_EXALARMBOX_INFO;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_EXALARMCHANNELS;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginManager;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.commonconfig.CommonConfigServer;
import com.mm.android.mobilecommon.mm.params.IN_GetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.OUT_GetNewDevConfig;
import com.mm.android.mobilecommon.mm.params.OUT_QueryIOControl;

import java.util.ArrayList;

public class QueryAlarmCapsTask extends AsyncTask<String, Integer, Integer> {

    private Device mLoginDevice;

    private OnQueryAlarmCapsResultListener mListener;

    /**
     * These stay 0 when their query fails, and the listener still receives them.
     */
    private int mAlarmInCount = 0;
    private int mAlarmBoxInCount = 0;
    private int mAlarmBoxOutCount = 0;

    /**
     * These hold global channel indices, with one entry per channel reported by each box: box*16+j
     * for inputs and box*6+j for outputs.
     */
    private ArrayList<Integer> mAlarmBoxInArr = new ArrayList<Integer>();
    private ArrayList<Integer> mAlarmBoxOutArr = new ArrayList<Integer>();

    private boolean mHasFlash = false;

    public QueryAlarmCapsTask(Device device,
                              OnQueryAlarmCapsResultListener listener) {
        super();
        mLoginDevice = device;
        mListener = listener;
    }

    /**
     * Returns 0 whenever login succeeds, even if every later query fails, so partial failure shows
     * only as zero counts and empty lists.
     */
    @Override
    protected Integer doInBackground(String... arg0) {
        LogHelper.d("blue", "remote config login start", null);
        LoginHandle localHandle = LoginModule.instance()
                .getLoginHandle(mLoginDevice);
        long loginHandle = localHandle.handle;
        // A zero handle means login failed, so all queries are skipped and the login's error code
        // becomes the task result.
        if (loginHandle == 0) {
            return localHandle.errorCode;
        } else {
            LogHelper.d("blue", "remote config login over", null);

            LogHelper.d("blue", "remote config queryIOStatus start", null);
            OUT_QueryIOControl outParam = new OUT_QueryIOControl();
            // On failure the count is set back to 0 explicitly rather than left as it was.
            if (CommonConfigServer.instance().queryIOStatus(loginHandle, 1,
                    outParam)) {
                mAlarmInCount = outParam.nIOCount;
            } else {
                mAlarmInCount = 0;
            }
            LogHelper.d("blue", "remote config queryIOStatus over", null);

            LogHelper.d("blue", "remote config QueryDevState start", null);
            // The buffer is sized to the same 64 input and 24 output limits used to clamp the
            // returned counts below.
            NET_EXALARMCHANNELS queryOut = new NET_EXALARMCHANNELS(64, 24);
            final int max_AlarmBox_in = 64;
            final int max_AlarmBox_out = 24;
            // 341: query extended alarm box channels
            if (INetSDK.QueryDevState(loginHandle,
                    341, queryOut, 5000)) {
                // The clamp keeps each count within the buffer capacity; for example, a reported
                // 70 inputs becomes 64 and a reported 10 stays 10.
                mAlarmBoxInCount = queryOut.nRetExAlarmInCount <= max_AlarmBox_in ? queryOut.nRetExAlarmInCount : max_AlarmBox_in;
                mAlarmBoxOutCount = queryOut.nRetExAlarmOutCount <= max_AlarmBox_out ? queryOut.nRetExAlarmOutCount : max_AlarmBox_out;

                LogHelper.d("blue", "remote config QueryDevState success", null);
            } else {
                LogHelper.d("blue", "remote config QueryDevState failed, errorcode = "
                                + INetSDK.GetLastError(), null);
            }
            LogHelper.d("blue", "remote config QueryDevState over", null);

            LogHelper.d("blue", "remote config QueryNewSystemInfo1 start", null);
            // 查询扩展报警箱参数
            for (int i = 0; i < 4; i++) {
                int nChannelID = i;
                CFG_CAP_EXALARMBOX_INFO outDate = new CFG_CAP_EXALARMBOX_INFO();
                String strCommand = "alarm.getExAlarmBoxCaps";
                char[] szOutBuffer = new char[1024];
                Integer error = new Integer(0);
                if (INetSDK.QueryNewSystemInfo(localHandle.handle, strCommand,
                        nChannelID, szOutBuffer, error, 5000)) {
                    if (INetSDK.ParseData(strCommand, szOutBuffer, outDate, null)) {
                        for (int j = 0; j < outDate.nAlarmInCount; j++) {
                            // Example: box 2 reporting 3 inputs adds 32, 33 and 34; outputs use a
                            // stride of 6, so box 2 with 2 outputs adds 12 and 13.
                            mAlarmBoxInArr.add(i * 16 + j);
                        }
                        for (int j = 0; j < outDate.nAlarmOutCount; j++) {
                            mAlarmBoxOutArr.add(i * 6 + j);
                        }
                    } else {
                        LogHelper.d("blue", "remote config QueryNewSystemInfo1 ParseData failed, errorcode = "
                                        + INetSDK.GetLastError() + " i=" + i, null);
                    }
                } else {
                    LogHelper.d("blue", "remote config QueryNewSystemInfo1 failed, errorcode = "
                                    + INetSDK.GetLastError() + " i=" + i, null);
                }
            }
            LogHelper.d("blue", "remote config QueryNewSystemInfo1 over", null);

            LogHelper.d("blue", "remote config QueryNewSystemInfo2 start", null);
            // 功能状态查询（是否支持声光报警）
            IN_GetNewDevConfig inGetNewDevCaps = new IN_GetNewDevConfig();
            inGetNewDevCaps.nChannelID = 0;
            inGetNewDevCaps.nStrCommand = "alarm.getAlarmCaps";
            OUT_GetNewDevConfig outGetNewDevCaps = new OUT_GetNewDevConfig();
            outGetNewDevCaps.outData = new CFG_CAP_ALARM_INFO();
            if (CommonConfigServer.instance().queryNewSystemInfo(loginHandle,
                    inGetNewDevCaps, outGetNewDevCaps)) {
                // The cast matches the CFG_CAP_ALARM_INFO object placed in outData above, and
                // mHasFlash stays false when the query fails.
                mHasFlash = (((CFG_CAP_ALARM_INFO) outGetNewDevCaps.outData).bFlashLight);
                LogHelper.d("blue", "remote config QueryNewSystemInfo22 over", null);
            } else {
                LogHelper.d("blue", "remote config QueryNewSystemInfo2 over", null);
            }

        }
        return 0;
    }

    @Override
    protected void onPostExecute(Integer obj) {
        // Runs for both the success path and the early-return login failure, keyed by the device
        // id as a string.
        LoginManager.instance().release(String.valueOf(mLoginDevice.getId()));
        if (mListener != null) {
            mListener.OnQueryAlarmCapsResult(obj, mAlarmInCount, mHasFlash,
                    mAlarmBoxInCount, mAlarmBoxOutCount, mAlarmBoxInArr,
                    mAlarmBoxOutArr);
        }
    }

    /**
     * result is 0 or the login error code; the two lists are the task's own fields passed by
     * reference.
     */
    public interface OnQueryAlarmCapsResultListener {
        void OnQueryAlarmCapsResult(int result, int nAlarmInCount,
                                    boolean hasFlash, int nAlarmBoxInCount, int nAlarmBoxOutCount,
                                    ArrayList<Integer> alarmBoxInArr, ArrayList<Integer> alarmBoxOutArr);
    }
}
