package com.telberen.client;

import org.json.JSONException;
import org.json.JSONObject;

abstract public class CivilApiResponse extends TelberenResponse {

    public CivilApiResponse() {
    }

    // Note: We implement the response body parsing, while subclasses MUST
    //       implement the 'data' parsing, which is specified by parseData method.
    abstract public void parseData(JSONObject data);

    // 这个实现解析基本的错误码和描述, 失败时输出日志
    @Override
    public void parse() {
        try
        {
            JSONObject json = new JSONObject(getBody());

            // code and desc are stored before data is read, so they are kept when "data" is
            // missing or is not an object. In that case getJSONObject throws and parseData is
            // skipped.
            apiRetCode = json.getInt("code");
            apiRetDesc = json.getString("desc");

            JSONObject data = json.getJSONObject("data");
            if (null != data)
                parseData(data);
        } catch (JSONException e)
        {
            e.printStackTrace();
            logger.e("CivilApiResponse parse fail.");
        }
    }

    @Override
    public String getDateHeader() {
        return "x-hs-date";
    }

    private BaseLogger logger = TelberenClientEnvironment.getLogger();
}
