/*
 * Sets PIR radius settings per channel. Each `ChannelsElement` carries a `channelId`, a `radius`
 * and a `shapedEnable` list of enable/index pairs, and `build()` serializes the whole
 * `RequestData` with Gson for `buildSaasApi`. The reply maps to a `ResponseData` that declares
 * only `_nouse`. The elements have the same fields as `ChannelPirRadiusGet`'s response elements,
 * so queried values can be copied across field by field.
 */
package com.telberen.client.api.transfer.alarm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//人体检测区域
public class ChannelPirRadiusSet extends SaasApiRequest {
    public static class RequestData {
        public String deviceId;
        public final String url = "/device/channels/pir/config";
        public Content content;

        public RequestData() {
            content = new Content();
        }

        public static class Content {
            public List<ChannelsElement> channels;

            public Content() {
                channels = new ArrayList<ChannelsElement>();
            }

            public static class ChannelsElement {
                public int channelId;
                public int radius;
                /**
                 * The constructor makes this list non-null, so even when left empty it is
                 * serialized as `"shapedEnable":[]`.
                 */
                public List<ShapedEnableElement> shapedEnable;

                public ChannelsElement() {
                    shapedEnable = new ArrayList<ShapedEnableElement>();
                }

                public static class ShapedEnableElement {
                    public String enable;
                    /**
                     * `index` is a primitive, so an element added without setting it sends `index`
                     * 0. A null `enable` is omitted.
                     */
                    public int index;
                }
            }
        }
    }

    public static class ResponseData {
        public int _nouse;
    }

    public static class Response extends SaasApiResponse {
        public ResponseData data;

        @Override
        public void parseData(JSONObject jo) {
            Gson gson = new Gson();
            try {
                data = gson.fromJson(jo.toString(), ResponseData.class);
            } catch (JsonParseException ex) {
                ex.printStackTrace();
            }
        }
    }


    public RequestData data;

    public ChannelPirRadiusSet() {
        this.data = new RequestData();
    }

    @Override
    public boolean build() {
        Gson gson = new Gson();
        String content = gson.toJson(data);
        // Channel 2 with `radius` 5 and one `shapedEnable` of enable "1" and index 0 serializes as
        // `{"channelId":2,"radius":5,"shapedEnable":[{"enable":"1","index":0}]}` inside
        // `content.channels`.
        return buildSaasApi("transfer.alarm.ChannelPirRadiusSet", content, "983004");
    }

    @Override
    public TelberenResponse createResponse() {
        return new Response();
    }
}
