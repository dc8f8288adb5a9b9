/*
 * Stops the active talk session through TalkServer on a background thread. The listener then
 * receives 0 for success or -1 for failure on the UI thread. The IN_StopTalkParam is only logged.
 */
package com.mm.buss.commonmodule.talk;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.mm.params.IN_StopTalkParam;

/************************************************************************
 *	Async task: stops talking.
 *
 ***********************************************************************/
@SuppressLint("UseValueOf")
public class StopTalkTask extends AsyncTask<String, Integer, Integer> {

    /** Listener: 0 on success; -1 on failure */
    private OnStopTalkResultListener mListener;

    /** Parameters for stopping the audio talk */
    private IN_StopTalkParam mParam;

    public StopTalkTask(IN_StopTalkParam params, OnStopTalkResultListener listener) {
        super();
        mListener = listener;
        mParam = params;
    }

    @Override
    protected Integer doInBackground(String... params) {
        LogHelper.d("talk", mParam.toString(), null);
        // The -1 equals TalkModule.STOP_TALK_FAIL, so callers can compare the result against that
        // constant.
        return TalkServer.instance().stopTalk() ? 0 : -1;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (mListener != null) {
            mListener.onStopTalkResult(result.intValue());
        }
    }

    public interface OnStopTalkResultListener {
        /**
         * Result of the stop talk request
         * @param result
         *            0 : success
         *            -1 : failure
         */
        void onStopTalkResult(int result);
    }
}
