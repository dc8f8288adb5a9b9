/*
 * Puts the given device password into a new JSON object under the key "DevPwd" and returns that
 * object, even if the put throws.
 */
package com.mm.android.deviceaddbase.helper;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseAddDeviceHelper {

    public static JSONObject devPwdToJSON(String value) {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("DevPwd", value);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
