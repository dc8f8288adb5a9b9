/*
 * Switches an active talk to another device in one background task. It stops the current session
 * through TalkServer, gets a login handle for the new device, and starts a device talk.
 * onPostExecute routes the outcome by value: STOP_TALK_FAIL goes to the stop listener. Every other
 * result, including LOGIN_FAIL and START_TALK_FAIL, goes to the start listener along with the
 * stored index and device id.
 */
package com.mm.buss.commonmodule.talk;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;

/************************************************************************
 *	Async task: switches talk by stopping and then starting talking.
 *
 ***********************************************************************/
@SuppressLint("UseValueOf")
public class StopAndStartTalkTask extends AsyncTask<String, Integer, Integer> {

    private StopTalkTask.OnStopTalkResultListener mStopListener;

    private StartTalkTask.OnStartTalkResultListener mStartListener;

    private int mIndex;

    private TalkOutParam mTalkOutParam;

    private Device mLoginDevice;

    public StopAndStartTalkTask(Device device, int index,
            StopTalkTask.OnStopTalkResultListener stopListener,
            StartTalkTask.OnStartTalkResultListener startListener) {
        super();
        mLoginDevice = device;
        mIndex = index;
        mStopListener = stopListener;
        mStartListener = startListener;
        mTalkOutParam = new TalkOutParam();
    }

    @Override
    protected Integer doInBackground(String... params) {
        // The stop must succeed before the start. TalkServer.stopTalk returns true when no session
        // is active, so a switch from idle goes straight on to the start.
        boolean bRet = TalkServer.instance().stopTalk();

        if (!bRet) {
            return TalkModule.STOP_TALK_FAIL;
        } else {
            LoginHandle loginHandle = LoginModule.instance().getLoginHandle(
                    mLoginDevice);
            if (loginHandle.handle == 0) {
                mTalkOutParam.errorCode = loginHandle.errorCode;
                return TalkModule.LOGIN_FAIL;
            }
            // Stop and start are chained in this one task
            TalkInParam inParam = new TalkInParam();
            inParam.loginHandle = loginHandle;
            // A switch starts only a device talk. No target ID is set, so channel talk is not used
            // here.
            inParam.isTalkWithChannel = false;
            return TalkServer.instance().startTalk(inParam, mTalkOutParam) ? TalkModule.TALK_OK
                    : TalkModule.START_TALK_FAIL;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (result.intValue() == TalkModule.STOP_TALK_FAIL) {
            if (mStopListener != null) {
                mStopListener.onStopTalkResult(result);
            }
        } else {
            if (mStartListener != null) {
                mStartListener.onStartTalkResult(result.intValue(), mIndex,
                        mLoginDevice.getId(), mTalkOutParam);
            }
        }
    }
}
