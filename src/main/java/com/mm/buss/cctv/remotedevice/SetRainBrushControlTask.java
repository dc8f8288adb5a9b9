/*
 * Sends one rain-brush control command to a logged-in device through the NetSDK and reports the
 * outcome to a listener. The constructor stores the device, command type, channel and interval.
 * doTask picks a request structure from the control type, fills in the channel (and the interval
 * for continuous movement), and calls ControlDevice with a 5000 ms timeout. onPostExecute then
 * hands the resulting code to the listener.
 */
package com.mm.buss.cctv.remotedevice;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_CTRL_RAINBRUSH_MOVECONTINUOUSLY;
import com.company.NetSDK.NET_CTRL_RAINBRUSH_MOVEONCE;
import com.company.NetSDK.NET_CTRL_RAINBRUSH_STOPMOVE;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.mm.base.BaseTask;

/**
 * 雨刷控制
 */

public class SetRainBrushControlTask extends BaseTask {
    private OnSetRainBrushControlListener mListener;
    private int mControlType;
    private int mChannelNum;
    /**
     * Read only when building the continuous-movement request; the other two commands ignore it.
     */
    private int mIntervalTime;

    public SetRainBrushControlTask(Device device, int controlType, OnSetRainBrushControlListener listener,int channelNum, int intervalTime){
        mLoginDevice = device;
        mControlType = controlType;
        mListener = listener;
        mChannelNum = channelNum;
        mIntervalTime = intervalTime;
    }

    @Override
    protected Integer doTask(LoginHandle loginHandle, String... params) {
        boolean mResult =false;
        // The control type both selects the request structure and is passed unchanged to
        // ControlDevice as the command. Any value other than 428, 429 or 430 sends nothing, leaves
        // mResult false and so returns GetLastError().
        if(mControlType == 429){
            NET_CTRL_RAINBRUSH_MOVECONTINUOUSLY continuous = new NET_CTRL_RAINBRUSH_MOVECONTINUOUSLY();
            continuous.nChannel = mChannelNum;
            continuous.nInterval = mIntervalTime;
            mResult = INetSDK.ControlDevice(loginHandle.handle, mControlType, continuous, 5000);
        }else if(mControlType == 430){
            NET_CTRL_RAINBRUSH_STOPMOVE stop = new NET_CTRL_RAINBRUSH_STOPMOVE();
            stop.nChannel = mChannelNum;
            mResult = INetSDK.ControlDevice(loginHandle.handle, mControlType, stop, 5000);
        }else if(mControlType == 428){
            NET_CTRL_RAINBRUSH_MOVEONCE moveOnce = new NET_CTRL_RAINBRUSH_MOVEONCE();
            moveOnce.nChannel = mChannelNum;
            mResult = INetSDK.ControlDevice(loginHandle.handle, mControlType, moveOnce, 5000);
        }
        // Yields 0 on success, otherwise whatever error code the SDK last recorded.
        return mResult ? 0 :INetSDK.GetLastError();
    }

    @Override
    protected void onPostExecute(Integer integer) {
        // A null listener is allowed; the result is then dropped.
        if(mListener != null){
            mListener.onSetRainBrushControlResult(integer);
        }
    }

    public interface OnSetRainBrushControlListener{
        public void onSetRainBrushControlResult(int result);
    }
}
