/*
 * Sends a cloud recording configuration for one device's channels and reads back the reply. The
 * caller fills data, then build() turns the whole RequestData tree into JSON with Gson, including
 * its fixed url, and passes it to buildSaasApi with the method name and a numeric string.
 * createResponse() supplies the Response whose parseData maps the reply JSON onto ResponseData.
 */
package com.telberen.client.api.transfer.record;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CloudRecordParamSet extends SaasApiRequest {

    public RequestData data = new RequestData();

    public static class RequestData {
        public final String url = "/device/media/config";

        public String deviceId; //数字型
        public Content content = new Content();

        public static class Content {
            /**
             * These ints are always sent. If left unset, durationTime and linkageMode go out as 0,
             * which by these notes means no playback and linkage on.
             */
            public int durationTime; //h，云端录像回放时长的倍数”，0 表示不回放；
            public int linkageMode; //录像回放联动模式； 0-开启; 1-关闭;
            public int preRecord; //报警前录像时长；单位：秒，范围：0-120s；
            public int maxRecordLength; //单个录像文件最大时长。单位：秒；范围：0-3600s；
            public List<ChannelsElement> channels = new ArrayList<>();

            public static class ChannelsElement {
                public int channelId; //视频源通道号,数字型;
                public String streamType; //数字型。0：主码流；1：子码流；
            }
        }
    }

    public static class ResponseData {
        public int _nouse;
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        return buildSaasApi("transfer.record.CloudRecordParamSet", gson.toJson(data), "1198114");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject json) {
            Gson gson = new Gson();
            try {
                // On a JsonParseException the trace is printed and data is not assigned, so it
                // stays null on a new Response.
                data = gson.fromJson(json.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }
    }
}
