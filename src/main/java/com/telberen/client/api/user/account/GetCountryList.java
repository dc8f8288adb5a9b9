/*
 * Fetches the list of countries or regions, each with an ISO code and a name, optionally in
 * multi-language mode. build() serializes the single flag in data. The Response parses the reply
 * into a list of CountriesOrRegionsElement entries through Gson.
 */
package com.telberen.client.api.user.account;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetCountryList extends SaasApiRequest {
    public static class RequestData{
        /**
         * As a primitive it is always written, so the default request body is
         * {"enableMultiLanguage":false}.
         */
        public boolean enableMultiLanguage;//BOOL	否	是否开启多语言模式（默认false）
    }public RequestData data = new RequestData();
    public static class ResponseData{
        public static class CountriesOrRegionsElement{
            public String isoCode;//String	iso编号
            public String name;//String	国家名称
        }//CountriesOrRegionsElement对象的列表
        public List<CountriesOrRegionsElement> countriesOrRegions;
        /**
         * Gson runs this no-arg constructor, so a reply without countriesOrRegions yields an empty
         * list instead of null.
         */
        public ResponseData() {
            countriesOrRegions = new ArrayList<>();
        }
    }
    public static class Response extends SaasApiResponse{
        public ResponseData data;
        @Override
        public void parseData(JSONObject json_ret) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(json_ret.toString(), ResponseData.class);
            }catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("user.account.GetCountryList", gson.toJson(data),"1579128");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
