/*
 * Builds the "transfer.device.AddSound" request, which adds a ringtone to a device. The caller
 * fills the public data object first, then calls build(). build() turns data into JSON with Gson
 * and passes it to buildSaasApi together with the method name and a fixed third string. The JSON
 * carries deviceId, the fixed url "/device/add/sound" and the content block that describes the
 * ringtone. The reply goes through createResponse() and Response.parseData, which maps the reply's
 * data part onto ResponseData.
 */
package com.telberen.client.api.transfer.device;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.telberen.client.TelberenResponse;
import com.telberen.client.SaasApiRequest;
import com.telberen.client.SaasApiResponse;

import org.json.JSONObject;

public class AddSound extends SaasApiRequest {
    /**
     * 接收响应包数据
     */
    @Override
    public TelberenResponse createResponse() {
        // Returns a new, unparsed Response each time; its data field stays null until parseData
        // runs on it.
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
        // Gson leaves out fields that are still null, so an unset content.sn or content.url is
        // simply absent from the JSON. The final url field is still written, because Gson
        // serializes final instance fields.
        return buildSaasApi("transfer.device.AddSound",gson.toJson(data),"1458813");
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
         * Gson ignores reply keys that have no matching field, so any reply object parses here.
         * This field stays 0 unless the reply has a "_nouse" key.
         */
        public int _nouse;//内部使用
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
                // If the JSON is malformed, the JsonParseException is printed and data keeps its
                // earlier value, which is null on a fresh Response.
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
     * Serialized as {"deviceId":...,"url":"/device/add/sound","content":{...}}; deviceId is
     * dropped when it is null.
     */
    public static class RequestData{
        /**
         * 设备ID
         */
        public String deviceId;

        /**
         * 请求命令
         */
        public final String url = "/device/add/sound";

        /**
         * All five fields are Strings, so only the ones the caller sets appear inside content.
         */
        public static class Content{

            /**
             * 设备通道索引
             */
            public String chan;

            /**
             * 铃声名称
             */
            public String name;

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

            /**
             一次性传送数据：url 传空
             第一次数据传送：url传 record  表示url数据必存在，且存放在服务器/record/路径下
             */
            public String type;

            /**
             *   对于录音铃声  录制的声音，都保存在rc端本地，路径在/tmp/ringtone-name.wav
             对于上传铃声：铃声在网页客户端/tmp目录下，路径要带上ringtone .m3u8关键字
             例如：10.48.187.178/web/data/系统软件检查/ringtone010/ringtone.m3u8
             */
            public String url;
        }

        /**
         * 请求内容
         */
        public  Content content =new Content();

    }
}
