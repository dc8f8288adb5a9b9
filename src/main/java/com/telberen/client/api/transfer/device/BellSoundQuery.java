/*
 * Lists the ringtones of a device via "transfer.device.BellSoundQuery", using the same fixed third
 * argument as AddSound. build() serializes deviceId, the fixed url "/device/bell/music/query" and
 * a content block with chan, relateType and sn. The reply's data decodes into ResponseData.
 * ResponseData holds ringIndex and a list of ListElement entries, one per ringtone, each with
 * index, name, relateType, ringMode, type and state.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BellSoundQuery extends SaasApiRequest {
    /**
     * 接收响应包数据
     */
    @Override
    public TelberenResponse createResponse() {
        // Returns a new Response whose data is null until parseData fills it.
        return new Response();
    }

    /**
     * 构建请求包
     *
     * @return true表示构建成功，false表示构建失败
     */
    @Override
    public boolean build() {

        Gson gson = new Gson();
        // Null content fields are left out. Setting only chan = "0" sends content {"chan":"0"}.
        return buildSaasApi("transfer.device.BellSoundQuery",gson.toJson(data),"1458813");
    }

    /**
     * 请求包数据
     */
    public RequestData data = new RequestData();

    /**
     * 请求响应消息体
     */
    public static class ResponseData {
        /**
         * ringIndex :
         * list : [{"index":0,"name":"parrot.wav","relateType":"system","ringMode":"off","type":"","state":"running"},{"index":1,"name":"peacock.wav","relateType":"system","ringMode":"off","type":"","state":"running"},{"index":2,"name":"sandpiper.wav","relateType":"system","ringMode":"off","type":"","state":"running"},{"index":3,"name":"01_mid.wav","relateType":"system","ringMode":"off","type":"","state":"running"},{"index":4,"name":"ostrich.wav","relateType":"system","ringMode":"off","type":"","state":"running"},{"index":5,"name":"horse.wav","relateType":"system","ringMode":"off","type":"","state":"running"},{"index":6,"name":"dog.wav","relateType":"system","ringMode":"on","type":"","state":"running"},{"index":7,"name":"zebra.wav","relateType":"system","ringMode":"off","type":"","state":"running"}]
         */

        public int ringIndex;
        /**
         * Starts empty and stays empty when the reply has no "list" key. Entries keep the reply's
         * order.
         */
        public List<ListElement> list = new ArrayList<ListElement>();

/**
 * One ringtone entry. Reply keys map onto fields by name, so the reply's "index" fills the int
 * index.
 */
public static class ListElement {
    /**
     * 设备通道索引
     */
    public int index;

    /**
     * 铃声名称
     */
    public String name;

    /**
     * 铃声类型 ：system ，customize
     */
    public String relateType;

    /**
     * 铃声响铃模式 ：on，off
     */
    public String ringMode;

    /**
     * Filled from the reply's "type" key and kept as a string; in the sample reply it is an empty
     * string.
     */
    public String type;

    /**
     * 正常使用 ：running，time
     */
    public String state;

}
    }

    /**
     * 应答包
     */
    public static class Response extends SaasApiResponse{
        /**
         * 接收解析了统一消息头，协议相关数据
         *
         * @param responseData saas消息的data部分，可以直接使用此data创建gson对象，对响应包解析
         */
        @Override
        public void parseData(JSONObject responseData) {
            Gson gson = new Gson();
            try {
                // A malformed reply is printed and data keeps its previous value, null for a fresh
                // Response.
                data = gson.fromJson(responseData.toString(), ResponseData.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

        /**
         * 应答包数据
         */
        public ResponseData data;
    }

    /**
     * Request side: deviceId and the fixed url at the top level, with the filter fields in
     * content.
     */
    public static class RequestData{
        /**
         * 设备ID
         */
        public String deviceId;

        /**
         * 请求命令
         */
        public final String url = "/device/bell/music/query";

        /**
         * chan is a String here, while the reply's index is an int.
         */
        public static class Content{

            /**
             * 设备通道索引
             */
            public String chan;

            /**
             * 铃声类型 ：system ，customize
             */
            public String relateType;

            /**
             *  对于系统铃声 ，SD卡中铃声路径
             *  对于自定义铃声
             *  普通版：对于上传铃声，返回铃声存储路径 ；对于录音铃声，录音数据默认存在/tmp/audio-name.wav
             *  SD版：SD卡中上传铃声，sd卡路径：/sd/ringtone1-name.wav
             *  对于录音铃声，路径：/sd/ringtone1-name.wav
             */
            public String sn;
        }

        /**
         * 请求内容
         */
        public  Content content =new Content();

    }
}
