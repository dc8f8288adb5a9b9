/*
 * Uploads an alarm-server config through Easy4Ip. params[0] selects the operation and params[1]
 * carries the config string, and the parsed result goes to the listener with the action given to
 * the constructor.
 */
package com.cloud.buss.task;

import android.os.AsyncTask;

import com.mm.android.mobilecommon.utils.JsonUtil;
import com.mm.easy4IpApi.Easy4IpComponentApi;

public class SetAlarmServerConfigTask extends AsyncTask<String, Integer, Integer> {
    private AlarmServerConfigListener mListener;
    /**
     * Not used in the background work; it is only echoed to the listener so that the caller can
     * tell which request a result belongs to.
     */
    private int action;

    public SetAlarmServerConfigTask(AlarmServerConfigListener listener, int action) {
        this.mListener = listener;
        this.action = action;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // Also stays -1 when params are missing or params[0] is null, because the resulting
        // exceptions are caught below.
        int result = -1;
        try {
            // only "1" uploads the config; any other action leaves the result at -1
            if (params[0].equals("1")) {
                String r = Easy4IpComponentApi.instance().UploadConfig(params[1]);
                result = JsonUtil.parseJSONToResult(r);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        if (mListener != null) {
            mListener.alarmServerConfigResult(result, action);
        }
    }

    public interface AlarmServerConfigListener {
        void alarmServerConfigResult(int result, int action);
    }
}
