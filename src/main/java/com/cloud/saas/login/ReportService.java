/*
 * Sends a periodic pull-stream report for one stream and a final stop report, both through Login.
 * startReport must come first: it stores the stream's identity, which stopReport later uses for
 * the stop report.
 */
package com.cloud.saas.login;

import com.mm.android.dahua.utility.LogHelper;

import java.util.Timer;
import java.util.TimerTask;

public class ReportService {

    private static final String tag = "LCSDK";


    private TimerTask mTask;
    private Timer mTimer;
    /**
     * Static, so setClientId changes it for every instance; the timer task reads it on each run,
     * so a later change reaches the next report.
     */
    private static String mClientId = "";
    private String mDeviceId;
    private int mChannelId;
    private int mStreamMode;

    public static void setClientId(String clientId) {
        mClientId = clientId;
    }

    public void startReport(final String deviceId, final int channelId, final int streamMode, final int streamId) {
        mDeviceId = deviceId;
        mChannelId = channelId;
        mStreamMode = streamMode;


        // Cancelling the earlier timer means a repeated start replaces the running report rather
        // than adding a second one.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                LogHelper.d(tag, "reportPullStream", null);
                Login.getInstance().reportPullStream(mClientId, deviceId, channelId, streamMode, streamId);

            }
        };
        // The first report runs at once, then every 1000*5*2 = 10000 ms, on the Timer's own
        // thread.
        mTimer.schedule(mTask, 0, 1000 * 5 * 2);
    }

    public void stopReport() {
        LogHelper.d(tag, "stop Report", null);
        // With nothing scheduled, as after a previous stop, no stop report is sent.
        if (mTimer != null || mTask != null) {
            if (mTimer != null) {
                mTimer.cancel();
                mTimer = null;
            }
            if (mTask != null) {
                mTask.cancel();
                mTask = null;
            }
            LogHelper.d(tag, "reportStopPullStream", null);
            // Copied into finals so the thread reports the stream stopped here even if startReport
            // changes the fields before it runs.
            final String clientId = mClientId;
            final String deviceId = mDeviceId;
            final int channelId = mChannelId;
            final int streamMode = mStreamMode;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Login.getInstance().reportStopPullStream(clientId, deviceId, channelId, streamMode);


                }
            }).start();

        }

    }


}
