/*
 * Requests product entries: the caller sets count, build() serializes it with Gson under
 * civil.recommend.GetMallGoods, and createResponse() yields the Response that turns the reply into
 * a list of ProductsElement with four string fields.
 */
package com.telberen.client.api.civil.recommend;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.CivilApiRequest;
import com.telberen.client.CivilApiResponse;
import com.telberen.client.TelberenResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GetMallGoods extends CivilApiRequest {
    public GetMallGoods.RequestData data;

    public GetMallGoods() {
        data = new GetMallGoods.RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildCivilApi("civil.recommend.GetMallGoods", gson.toJson(data));
    }

    @Override
    public TelberenResponse createResponse() {
        return new GetMallGoods.Response();
    }

    public static class Response extends CivilApiResponse {
        public GetMallGoods.ResponseData data;

        @Override
        public void parseData(JSONObject data) {
            Gson gson = new Gson();
            try {
                // A reply lacking products keeps the empty list from the initializer; on a
                // JsonParseException only the trace is printed and data keeps its prior value,
                // null on a new Response.
                this.data = gson.fromJson(data.toString(), GetMallGoods.ResponseData.class);
            }
            catch (JsonParseException e){
                e.printStackTrace();
            }
        }
    }

    public static class ResponseData {
        public static class ProductsElement {
            public String title;
            public String coverUrl;
            public String desc;
            public String linkUrl;
        }

        public List<GetMallGoods.ResponseData.ProductsElement> products = new ArrayList<GetMallGoods.ResponseData.ProductsElement>();
    }

    public static class RequestData {
        /**
         * Always serialized, as 0 when not set.
         */
        public int count;
    }
}
