/*
 * Builds the advertisement.info.GetAdvertisement call, which has no real parameters, and maps its
 * reply into three lists of picture, title and link entries: bounced, fresh and advertisement.
 * build() turns the public data field into JSON with Gson and passes it to buildSaasApi.
 * createResponse() supplies the Response whose parseData fills ResponseData using the same Gson
 * mapping.
 */
package com.telberen.client.api.advertisement.info;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/*
获得通知，新品推荐和广告信息接口
 */
public class GetAdvertisement extends SaasApiRequest {
    public GetAdvertisement.RequestData data = new GetAdvertisement.RequestData();

    @Override
    public boolean build() {
        Gson gn = new Gson();
        // The request body is always {"_nouse":0} because Gson writes the one primitive field even
        // when it holds its default. The boolean from buildSaasApi is returned unchanged.
        return buildSaasApi("advertisement.info.GetAdvertisement", gn.toJson(data), "1580676");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    /*
    data.*	        json	必选	Y	包含应用程序请求的数据
     */
    public static class RequestData{

        public int _nouse;
    }

    public static class Response extends SaasApiResponse {
        public GetAdvertisement.ResponseData data;

        @Override
        public void parseData(JSONObject json) {

            Gson gn = new Gson();

            try {
                // A list keeps its empty initial value when its key is absent from the JSON. A
                // parse failure is only printed, not rethrown, so data stays null and callers must
                // check it.
                data = gn.fromJson(json.toString(), GetAdvertisement.ResponseData.class);

            } catch (JsonParseException e) {
                e.printStackTrace();
            }

        }


    }


    public static class ResponseData {
        public List<BouncedElement> bounced = new ArrayList<BouncedElement>();
        public List<FreshElement> fresh = new ArrayList<FreshElement>();
        public List<AdvertisementElement> advertisement = new ArrayList<AdvertisementElement>();

        public static class BouncedElement {
            public long bouncedAdvertId;
            public String picUrl;
            public String title;
            public String url;
        }
        public static class FreshElement {
            public long freshAdvertId;
            public String picUrl;
            public String title;
            public String url;
        }
        public static class AdvertisementElement {
            public long advertisementId;
            public String picUrl;
            public String title;
            public String url;
        }
    }
}
