/*
 * Renames a device through the Easy4Ip component. The name is wrapped as JSON and sent with the
 * serial number via ModifyDeviceInfo, and the parsed result code goes to the listener on the UI
 * thread along with the requested name.
 */
package com.cloud.buss.task;

import android.os.AsyncTask;

import com.mm.android.mobilecommon.utils.JsonUtil;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.json.JSONObject;

public class ModifyDevNameTask extends AsyncTask<String, String, Integer> {

    private String sn;
    private String devName;
    private ModifyDevNameListener listener;

    public ModifyDevNameTask(String sn, String devName, ModifyDevNameListener listener) {
        this.sn = sn;
        this.devName = devName;
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(String... params) {
        // Stays -1 if building the JSON, calling the component or parsing the reply throws,
        // because every exception is caught.
        int result = -1;
        try {
            JSONObject jInfo = JsonUtil.devNameToJSON(devName);
            String r = Easy4IpComponentApi.instance().ModifyDeviceInfo(sn, jInfo.toString());
            result = JsonUtil.parseJSONToResult(r);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        if (listener != null) {
            // Returns the name that was requested, not one read back from the device, even when
            // the result signals failure.
            listener.onModifyDevNameResult(integer, devName);
        }
    }

    public interface ModifyDevNameListener {
        void onModifyDevNameResult(int result, String devName);
    }
}
