/*
 * Fetches one device's time zone by serial number on a background thread, then hands the result
 * code and the parsed entity to a listener on the UI thread.
 */
package com.cloud.buss.task;

import android.os.AsyncTask;

import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.utils.JsonUtil;
import com.mm.easy4IpApi.Easy4IpComponentApi;

public class GetDeviceTimeZoneTask extends AsyncTask<String, String, Integer> {

    private String sn;
    private DeviceEntity deviceEntity;
    private GetDeviceTimeZoneListener mListener;

    public GetDeviceTimeZoneTask(String sn, GetDeviceTimeZoneListener listener) {
        this.sn = sn;
        this.mListener = listener;
    }

    @Override
    protected Integer doInBackground(String... strings) {
        String res = Easy4IpComponentApi.instance().GetDeviceTimeZone(sn, "");
        int result = JsonUtil.parseJSONToResult(res);
        // The entity is parsed only when the code is 20000. For any other code the listener gets
        // that code together with a null entity.
        if (result == 20000)
            deviceEntity = JsonUtil.parseDeviceTimeZone(res);
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // The listener may be null, in which case the fetch still runs but its result is dropped.
        if (mListener != null)
            mListener.onGetDeviceTimeZoneResult(result, deviceEntity);
    }

    public interface GetDeviceTimeZoneListener {
        void onGetDeviceTimeZoneResult(int errorId,DeviceEntity entity);
    }
}
