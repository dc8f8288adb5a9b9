/*
 * Parses a JSON reply body of the form {"code":n,"desc":"...","data":{...}}, storing code and desc
 * in the inherited fields and handing data to the subclass's parseData.
 */
package com.telberen.client;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SaasApiResponse extends TelberenResponse {

    private BaseLogger logger = TelberenClientEnvironment.getLogger();

    @Override
    public String getDateHeader() {
        return "x-pcs-date";
    }

    public abstract void parseData(JSONObject data);

    @Override
    public void parse() {
        try {

            // A missing key or a non-JSON body raises JSONException, which is logged. Fields read
            // before it keep their new values, and parseData is not called.
            JSONObject body = new JSONObject(getBody());

            apiRetCode = body.getInt("code");
            apiRetDesc = body.getString("desc");
            JSONObject data = body.getJSONObject("data");
            if (data != null) {
                parseData(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logger.e("SaasApiResponse parse fail.");
        }
    }

}
