/*
 * Opens an audio talk session on a background thread and reports the outcome on the UI thread.
 * doInBackground gets the login handle for the requested device and decides whether the talk goes
 * to a channel or to the device itself. For channel talk it copies the target ID, and in either
 * case it hands a TalkInParam to TalkServer.startTalk. onPostExecute forwards the result code, the
 * request's index, the device id and the TalkOutParam to the listener.
 */
package com.mm.buss.commonmodule.talk;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.SDK_PRODUCTION_DEFNITION;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.params.IN_StartTalkParam;

/************************************************************************
 *	Async task: starts talking.
 *
 ***********************************************************************/
@SuppressLint("UseValueOf")
public class StartTalkTask extends AsyncTask<String, Integer, Integer> {
    /** Listener: TALK_OK talk opened; otherwise opening failed */
    private OnStartTalkResultListener mListener;

    /** Output parameters of the talk start */
    private TalkOutParam mTalkOutParam;

    /** Parameters of the talk request */
    private IN_StartTalkParam mTalkInParam;

    public StartTalkTask(IN_StartTalkParam inTalkParam,
            OnStartTalkResultListener listener) {
        super();
        mTalkInParam = inTalkParam;
        mListener = listener;
        mTalkOutParam = new TalkOutParam();
    }

    @Override
    protected Integer doInBackground(String... params) {
        LogHelper.d("blue_talk", mTalkInParam.toString(), null);
        LoginHandle loginHandle = LoginModule.instance().getLoginHandle(
                mTalkInParam.mLoginDevice);
        // A zero handle means the login failed. The login's error code is copied into the out
        // param so the listener can report it.
        if (loginHandle.handle == 0) {
            mTalkOutParam.errorCode = loginHandle.errorCode;
            return TalkModule.LOGIN_FAIL;
        }

        // Talking with the device itself skips the capability query and forces device talk.
        if (mTalkInParam.mTalkWithDevice) {
            mTalkInParam.mTalkWithChannel = false;
        } else {
            SDK_PRODUCTION_DEFNITION prodductDefnition = new SDK_PRODUCTION_DEFNITION();
            // Otherwise the device's production definition decides: its bTalkTransfer flag turns
            // on channel talk, and a failed query falls back to device talk. Either way, the
            // choice is written back into the caller's IN_StartTalkParam.
            boolean result = INetSDK.QueryProductionDefinition(
                    loginHandle.handle, prodductDefnition, 5000);
            if (result) {
                LogHelper.i("blue_", "bTalkTransfer:"
                        + prodductDefnition.bTalkTransfer, null);
                mTalkInParam.mTalkWithChannel = prodductDefnition.bTalkTransfer;
            } else {
                LogHelper.i("blue_",
                        "error:" + INetSDK.GetLastError(), null);
                mTalkInParam.mTalkWithChannel = false;
            }
        }
        TalkInParam inParam = new TalkInParam();
        inParam.loginHandle = loginHandle;
        boolean isCameraTalk = mTalkInParam.mTalkWithChannel;
        
        if (isCameraTalk) {
            LogHelper.d("blue","VTO\u5c5e\u4e8eNVR\u8f6c\u53d1,TargetID:" + mTalkInParam.mTargetID, null);
            // TalkServer parses this ID with Integer.parseInt, so it must be a decimal number
            // whenever channel talk is chosen.
            inParam.mTargetID = mTalkInParam.mTargetID;
        } else {
            LogHelper.d("blue","VTO\u5c5e\u4e8e\u76f4\u8fde",null);
        }
        inParam.isTalkWithChannel = mTalkInParam.mTalkWithChannel;
        // TalkServer also sets mTalkOutParam.errorCode to TALK_OK or TALK_FAILED.
        return TalkServer.instance().startTalk(inParam, mTalkOutParam) ? TalkModule.TALK_OK
                : TalkModule.START_TALK_FAIL;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (mListener != null) {
            mListener.onStartTalkResult(result.intValue(),
                    mTalkInParam.mIndex, mTalkInParam.mLoginDevice.getId(),
                    mTalkOutParam);
        }
    }

    public interface OnStartTalkResultListener {
        /**
         * 
         * @param result
         *            TALK_OK: talk opened; otherwise opening failed
         * @param index
         * @param deviceId
         */
        void onStartTalkResult(int result, int index, int deviceId,
                TalkOutParam outParam);
    }

}
