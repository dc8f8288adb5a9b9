/*
 * Parses a message JSON string once and exposes its fields through typed getters. Callers create
 * it through Builder, which parses the string and hands the JSONObject to the private constructor.
 * Each instance records at construction whether the app type is 1, and several getters switch key
 * names or parsing rules on that flag. Most getters use opt lookups, so a missing field yields an
 * empty string, 0 or false. getChannels, getJSONArray and some flag-dependent reads use strict
 * lookups that throw instead.
 */
package com.mm.android.messagemodule.utils;

import com.mm.android.unifiedapimodule.ProviderManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把JSON字串解析成JSONObject,并获取字段在此不做任何空判断，空处理应在调用者处完成
 */
public class MessageParser {

    private static final String NULL_TIPS = "input is null";

    private JSONObject mJsonObject;

    /**
     * Evaluated once per instance, so a parser already built keeps its mode. It selects the
     * alternate keys or parsing in getJSONArray, getType, getTime, getCName, getHasLinkage,
     * getDeviceType, getMessageId and isApMessage.
     */
    private boolean mIsEasy4ip = ProviderManager.getAppProvider().getAppType() == 1;

    private MessageParser(JSONObject jsonObject) {
        mJsonObject = jsonObject;
    }

    /**
     * 获取JSON数组
     * 用于从获取到的JSON字串中拿出JSONArray
     *
     * @return 一个JSONArray数组
     * @throws JSONException
     */
    public JSONArray getJSONArray() throws JSONException {
        if(null == mJsonObject) {
            throw new JSONException(NULL_TIPS);
        }
        // With the flag set this returns null without reading anything. Otherwise a missing or
        // non-array value throws JSONException.
        return mIsEasy4ip? null : mJsonObject.getJSONArray("中国");
    }

    /**
     * 获取id
     * 用于从获取到的JSON字串中拿出id
     *
     * @return id
     * @throws JSONException
     */
    public String getId() throws JSONException {
        if(null == mJsonObject) {
            throw new JSONException(NULL_TIPS);
        }
        // A missing id gives an empty string, and a numeric id comes back as its decimal text,
        // e.g. 42 gives "42".
        return mJsonObject.optString("id");
    }

    /**
     * 获取type
     * 用于从获取到的JSON字串中拿出type
     *
     * @return type
     * @throws JSONException
     */
    public int getType() throws JSONException {
        if(null == mJsonObject) {
            throw new JSONException(NULL_TIPS);
        }
        // With the flag set the result is always 0. Otherwise a missing or non-numeric type also
        // gives 0, so callers cannot tell these cases apart.
        return mIsEasy4ip? 0 : mJsonObject.optInt("type");
    }

    /**
     * 获取msgType
     * 用于从获取到的JSON字串中拿出msgType
     *
     * @return msgType
     * @throws JSONException
     */
    public String getMsgType() throws JSONException {
        if(null == mJsonObject) {
            throw new JSONException(NULL_TIPS);
        }
        return mJsonObject.optString("msgType");
    }

    /**
     * 获取deviceId
     * 用于从获取到的JSON字串中拿出deviceId
     *
     * @return deviceId
     * @throws JSONException
     */
    public String getDeviceId() throws JSONException {
        if(null == mJsonObject) {
            throw new JSONException(NULL_TIPS);
        }
        return mJsonObject.optString("did");
    }

    /**
     * 获取channelNum
     * 用于从获取到的JSON字串中拿出channelNum
     *
     * @return channelNum
     * @throws JSONException
     */
    public String getChannelNum() throws JSONException {
        if(null == mJsonObject) {
            throw new JSONException(NULL_TIPS);
        }
        return mJsonObject.optString("cid");
    }

    /**
     * 获取time
     * 用于从获取到的JSON字串中拿出time
     *
     * @return time
     * @throws JSONException
     */
    public long getTime() throws JSONException {
        if(null == mJsonObject) {
            throw new JSONException(NULL_TIPS);
        }
        // Both branches multiply by 1000, e.g. a time of 1700 gives 1700000. The flagged branch
        // reads the value as text and parses it, so a missing key throws JSONException and
        // non-numeric text throws NumberFormatException. The other branch returns 0 when time is
        // missing.
        return mIsEasy4ip? Long.valueOf(mJsonObject.getString("time")) * 1000 : mJsonObject.optLong("time") * 1000;
    }

    /**
     * 获取title
     * 用于从获取到的JSON字串中拿出title
     *
     * @return title
     * @throws JSONException
     */
    public String getTitle() throws JSONException {
        if(null == mJsonObject) {
            throw new JSONException(NULL_TIPS);
        }
        return mJsonObject.optString("title");
    }

    /**
     * 获取msg
     * 用于从获取到的JSON字串中拿出msg
     *
     * @return msg
     * @throws JSONException
     */
    public String getMsg() throws JSONException {
        if(null == mJsonObject) {
            throw new JSONException(NULL_TIPS);
        }
        return mJsonObject.optString("msg");
    }

    /**
     * 获取cname
     * 用于从获取到的JSON字串中拿出cname
     *
     * @return cname
     * @throws JSONException
     */
    public String getCName() throws JSONException {
        if(null == mJsonObject) {
            throw new JSONException(NULL_TIPS);
        }
        // With the flag set this reads dname instead of cname. Either way a missing key gives an
        // empty string.
        return mIsEasy4ip? mJsonObject.optString("dname") : mJsonObject.optString("cname");
    }

    /**
     * 获取region
     * 用于从获取到的JSON字串中拿出region
     *
     * @return region
     * @throws JSONException
     */
    public String getRecordRegion() throws JSONException {
        if(null == mJsonObject) {
            throw new JSONException(NULL_TIPS);
        }
        return mJsonObject.optString("region");
    }

    /**
     * 获取linkage
     * 用于从获取到的JSON字串中拿出linkage
     *
     * @return linkage
     * @throws JSONException
     */
    public boolean getHasLinkage() throws JSONException {
        if(null == mJsonObject) {
            throw new JSONException(NULL_TIPS);
        }
        // In flagged mode only the text "true", in any letter case, gives true, and a missing key
        // gives false. Otherwise optBoolean accepts either a real boolean or a "true"/"false"
        // string.
        return mIsEasy4ip? Boolean.valueOf(mJsonObject.optString("linkage")) : mJsonObject.optBoolean("linkage");
    }

    /**
     * 获取apType
     * 用于从获取到的JSON字串中拿出apType
     *
     * @return apType
     * @throws JSONException
     */
    public String getDeviceType() throws JSONException {
        if(null == mJsonObject) {
            throw new JSONException(NULL_TIPS);
        }
        // The key differs between modes only in letter case, apType versus aptype, matching the
        // checks in isApMessage.
        return mIsEasy4ip? mJsonObject.optString("apType") : mJsonObject.optString("aptype");
    }

    /**
     * 获取userName
     * 用于从获取到的JSON字串中拿出userName
     *
     * @return userName
     * @throws JSONException
     */
    public String getUserName() throws JSONException {
        if(null == mJsonObject) {
            throw new JSONException(NULL_TIPS);
        }
        return mJsonObject.optString("username");
    }

    /**
     * 获取channels
     * 用于从获取到的JSON字串中拿出channels
     *
     * @return channels
     * @throws JSONException
     */
    public JSONArray getChannels() throws JSONException {
        if(null == mJsonObject) {
            throw new JSONException(NULL_TIPS);
        }
        // This is a strict lookup, so a missing or non-array channels field throws JSONException.
        return mJsonObject.getJSONArray("channels");
    }

    /**
     * 获取nickName
     * 用于从获取到的JSON字串中拿出nickName
     *
     * @return nickName
     * @throws JSONException
     */
    public String getNickName() throws JSONException {
        if(null == mJsonObject) {
            throw new JSONException(NULL_TIPS);
        }
        return mJsonObject.optString("nickname");
    }

    /**
     * 获取handleResult
     * 用于从获取到的JSON字串中拿出handleResult
     *
     * @return handleResult
     * @throws JSONException
     */
    public int getHandleResult() throws JSONException {
        if(null == mJsonObject) {
            throw new JSONException(NULL_TIPS);
        }
        return mJsonObject.optInt("handleResult");
    }

    /**
     * 获取region
     * 用于从获取到的JSON字串中拿出region
     *
     * @return region
     * @throws JSONException
     */
    public String getRegion() throws JSONException {
        if(null == mJsonObject) {
            throw new JSONException(NULL_TIPS);
        }
        // Reads the same region key as getRecordRegion, so both methods return the same value.
        return mJsonObject.optString("region");
    }

    /**
     * 获取recordId
     * 用于从获取到的JSON字串中拿出recordId
     *
     * @return recordId
     * @throws JSONException
     */
    public long getRecordId() throws JSONException {
        if(null == mJsonObject) {
            throw new JSONException(NULL_TIPS);
        }
        return mJsonObject.optLong("recordId");
    }

    /**
     * 获取remark
     * 用于从获取到的JSON字串中拿出remark
     *
     * @return remark
     * @throws JSONException
     */
    public String getRemark() throws JSONException {
        if(null == mJsonObject) {
            throw new JSONException(NULL_TIPS);
        }
        return mJsonObject.optString("remark");
    }

    /**
     * 获取messageId
     * 用于从获取到的JSON字串中拿出messageId
     *
     * @return messageId
     * @throws JSONException
     */
    public long getMessageId() throws JSONException {
        if(null == mJsonObject) {
            throw new JSONException(NULL_TIPS);
        }
        // Flagged mode parses the text field messageID and throws if it is missing or not a
        // number. Otherwise the numeric id field is read, giving 0 when absent; getId reads that
        // same field as text.
        return mIsEasy4ip? Long.valueOf(mJsonObject.getString("messageID")) : mJsonObject.optLong("id");
    }

    /**
     * 判断是否为联动消息
     * 用于判断获取到的JSON字串是否为联动消息
     *
     * @return 是否为联动消息
     * @throws JSONException
     */
    public boolean isApMessage() throws JSONException {
        if(null == mJsonObject) {
            throw new JSONException(NULL_TIPS);
        }
        // Returns true only when both the device-type key and linkage are present, whatever their
        // values. The spelling of the device-type key follows the same flag as in getDeviceType.
        return mIsEasy4ip? ((mJsonObject.has("apType")) && mJsonObject.has("linkage")) : ((mJsonObject.has("aptype")) && (mJsonObject.has("linkage")));
    }

    /**
     * MessageParser构建类
     */
    public static class Builder {

        private JSONObject jsonObject;

        /**
         * 解析JSON字串，获得JSONObject
         * @param jsonString JSON字串
         * @throws JSONException
         */
        public Builder(String jsonString) throws JSONException{
            // A null string is rejected with the same message the getters use. Malformed text
            // makes the JSONObject constructor throw, so an existing Builder always holds a parsed
            // object.
            if(null == jsonString) {
                throw new JSONException(NULL_TIPS);
            }
            jsonObject = new JSONObject(jsonString);
        }

        /**
         * 拿到一个MessageParser对象
         * @return MessageParser对象
         */
        public MessageParser build(){
            // Each call returns a new parser over the same JSONObject, and each new parser reads
            // the app type again.
            return new MessageParser(jsonObject);
        }
    }
}
