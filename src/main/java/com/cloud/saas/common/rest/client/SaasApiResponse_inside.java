/*
 * Parses a SaaS reply of the form {"code":..,"desc":..,"data":{..}}, storing code and desc and
 * then passing the data object to the subclass's parseData. A missing or mistyped field is logged
 * and stops parsing, while fields read before it keep their values. getDateHeader reports
 * x-pcs-date, the header name the request signs with.
 */
package com.cloud.saas.common.rest.client;

import com.cloud.saas.common.rest.utils.BaseLogger_inside;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SaasApiResponse_inside extends TelberenResponse_inside {
    private BaseLogger_inside logger = TelberenClientEnvironment_inside.getLogger();

    @Override
    public void parse() {
        try {
            JSONObject json = new JSONObject(getBody());
            apiRetCode = json.getInt("code");
            apiRetDesc = json.getString("desc");
            JSONObject data = json.getJSONObject("data");
            if (data != null) {
                parseData(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logger.e("SaasApiResponse_inside parse fail.");
        }
    }

    public abstract void parseData(JSONObject json);

    @Override
    public String getDateHeader() {
        return "x-pcs-date";
    }

}
