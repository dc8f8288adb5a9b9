/*
 * Wraps one shared TelberenClient_inside to fetch stream addresses and server configuration. init
 * or init_Md5 must run first to create the client and set host and credentials; until then the
 * address methods return "-2". Each address method fills a request object, sends it through
 * request with DMS_TIMEOUT, reduces the response to one code with filtration, and returns the
 * resource string on code 0, the code as text on failure, or null when a success carries no
 * resource. mHost and mPassword keep values from the last init call for getHost and getToken.
 */
package com.cloud.saas.rest;

import com.cloud.saas.common.rest.client.TelberenClient_inside;
import com.cloud.saas.common.rest.client.TelberenRequest_inside;
import com.cloud.saas.common.rest.client.TelberenResponse_inside;
import com.cloud.saas.common.rest.client.api.GetPlaybackTransferStreamUrlByFile_inside;
import com.cloud.saas.common.rest.client.api.GetPlaybackTransferStreamUrlByTime_inside;
import com.cloud.saas.common.rest.client.api.GetRealTransferStreamUrl_inside;
import com.cloud.saas.common.rest.client.api.GetServerConfig_inside;
import com.cloud.saas.common.rest.client.api.GetTalkTransferStreamUrl_inside;
import com.cloud.saas.login.ServerInfo;
import com.mm.android.dahua.utility.LogHelper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RestApi {

    /**
     * 1000*60 = 60000, the timeout every address method passes to request; the one-argument
     * request uses it too.
     */
    public static final int  DMS_TIMEOUT = 1000*60;
    public final static String tag = "LCSDK";
    /**
     * Shared by all requests; null until init or init_Md5 runs, which the address methods check
     * before building a request.
     */
    private TelberenClient_inside mClient;
    /**
     * Volatile so that the instance built under the lock in getInstance is fully visible to
     * threads that read it without locking.
     */
    private static volatile RestApi sInstance;

    private boolean mInit = false;//初始化标志
    private String mHost; //记录下initrest用的地址
    private String mPassword = ""; //记录下RestInit_Md5用的密码

    private RestApi() {
    }

    /**
     * Only callers that see null take the lock; the second check inside stops two such threads
     * from each building an instance.
     */
    public static RestApi getInstance() {
        if (sInstance == null) {
            synchronized (RestApi.class) {
                if (sInstance == null) {
                    sInstance = new RestApi();
                }
            }
        }
        return sInstance;
    }

    public String getHost() {
        return mHost;
    }

    /**
     * Returns the password last given to init_Md5; init leaves this field unchanged.
     */
    public String getToken() {
        return mPassword;
    }

    /**
     * 初始化RestHelper_inside封装库
     *
     * @param mServer     IP或者domain
     * @param secure      0=http, 其他=https
     * @param userName    用户名
     * @param mPassword   密码
     */
    public void init(String mServer, int secure, String userName, String mPassword)
    {

        // A new client is built whenever mInit is false or mClient is null; host and auth are then
        // set on whichever client is current.
        if(!mInit|| null==mClient){
            mClient = new TelberenClient_inside();
        }
        // setHost gets the raw server string and the secure flag, while mHost below keeps a
        // scheme-prefixed copy for getHost.
        mClient.setHost(mServer, secure);
        if(secure == 0)
        {
            mHost = "http://" + mServer;
        }
        else
        {
            mHost = "https://" + mServer;
        }
        // Here mPassword is the parameter, which shadows the field, so the value getToken returns
        // is not updated by init.
        mClient.setAuth(userName, mPassword);
    }


    /**
     * 初始化RestHelper_inside封装库
     *
     * @param mServer     IP或者domain
     * @param secure      0=http, 其他=https
     * @param userName    用户名
     * @param mPassword   密码MD5加密。
     */
    public void init_Md5(String mServer, int secure, String userName, String mPassword)
    {
        // Same client creation and host handling as init; this variant also stores the password
        // and authenticates with setAuthWithMd5.
        if(!mInit|| null==mClient){
            mClient = new TelberenClient_inside();
        }
        mClient.setHost(mServer, secure);
        if(secure == 0)
        {
            mHost = "http://" + mServer;
        }
        else
        {
            mHost = "https://" + mServer;
        }
        // Stored so getToken can return the same MD5 password later.
        this.mPassword = mPassword;
        mClient.setAuthWithMd5(userName, mPassword);
    }

    public <T extends TelberenResponse_inside> T request(TelberenRequest_inside app) throws IOException {
        return request(app,DMS_TIMEOUT);
    }

    /**
     * Returns null both when no client exists and when the client request throws IOException;
     * callers see either case through filtration, which maps null to -1.
     */
    public <T extends TelberenResponse_inside> T request(TelberenRequest_inside app,int timeOut) throws IOException {
        TelberenResponse_inside res = null;
        // Logged at error level, after which null is returned without contacting any server.
        if(mClient==null){
            LogHelper.e(RestApi.tag,"request : mClient is null.",null);
        }
        else {
            try {
                res = mClient.request(app,timeOut);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Unchecked cast: T is inferred from the caller's assignment, so a response of another
        // subclass fails only where the caller uses it as T.
        return (T) res;
    }

    /**
     * 将响应转换为结果码：0 表示成功，-1 表示无响应，其余为 HTTP 或接口错误码
     */
    public int filtration(TelberenResponse_inside mTelberenResponse_inside) {
        // Examples: a null response gives -1; HTTP 404 gives 404; HTTP 200 with API code 1000
        // gives 0; HTTP 200 with API code 3001 gives 3001.
        int code = 0;
        if(null == mTelberenResponse_inside)
        {
            code = -1;
        }
        else
        {
            if (mTelberenResponse_inside.getCode() == 200) {
                switch (mTelberenResponse_inside.getApiRetCode())
                {
                    case 0:
                    case 1000:
                    case 10000:
                        code = 0;
                        break;
                    default :
                        code = mTelberenResponse_inside.getApiRetCode();
                }
            } else {
                // A non-200 HTTP status is returned unchanged, so HTTP statuses and API codes
                // share one int range of results.
                code = mTelberenResponse_inside.getCode();
            }
        }
        return code;
    }

    /**
     * 取实时流播放地址. MTS服务器
     *
     * @param deviceCode 设备编号
     * @param channelId  通道号
     * @param streamMode 码流mode
     * @param isEncrypt  是否加密 true : 是; false : 否
     * @param context    日志标识
     * @return 播放地址; 失败时为错误码字符串; 无数据时为null
     */
    public String GetRealPlayAddress(String deviceCode,
                                     int channelId,
                                     int streamMode,
                                     boolean isEncrypt,
                                     long  context) {
        // Begin and End share the context prefix so the time spent fetching the URL can be
        // measured; End is logged whether or not the request succeeded.
        LogHelper.d("LOG_PLAY_STEP", context+"_MTS_GetUrlBegin_"+System.currentTimeMillis(), null);
        LogHelper.d(tag,
                "deviceCode" + deviceCode + "channelId" + channelId + "streamMode" + streamMode + "isEncrypt" + isEncrypt, null);
        String respUrl = null;
        // Without a client no request is attempted; "-2" marks this case, distinct from the -1
        // that filtration gives for a missing response.
        if(mClient==null){
            LogHelper.e(tag,"rest need reInit.",null);
            respUrl = String.valueOf(-2);
            return respUrl;
        }

        GetRealTransferStreamUrl_inside mGetRealTransferStreamUrl = new GetRealTransferStreamUrl_inside();
        mGetRealTransferStreamUrl.data.deviceId = deviceCode;
        mGetRealTransferStreamUrl.data.channelId = String.valueOf(channelId);
        // All request fields are strings: encrypt becomes "1" or "0", and channel and stream
        // numbers go through String.valueOf, e.g. channel 3 becomes "3".
        mGetRealTransferStreamUrl.data.encrypt = isEncrypt ? "1":"0";
        mGetRealTransferStreamUrl.data.streamId = String.valueOf(streamMode);

        GetRealTransferStreamUrl_inside.Response mTelberenResponse_inside = null;
        try {
            mTelberenResponse_inside = request(mGetRealTransferStreamUrl,DMS_TIMEOUT);
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogHelper.d("LOG_PLAY_STEP", context+"_MTS_GetUrlEnd_"+System.currentTimeMillis(), null);
        int ret = filtration(mTelberenResponse_inside);
        switch (ret) {
            case 0:
            case 10000:
                // ret is 0 only for a non-null response, so the response itself can be read here;
                // only data or resource may still be null.
                if(null != mTelberenResponse_inside.data && null != mTelberenResponse_inside.data.resource)
                {
                    // The resource string is returned as received; this class adds no scheme or
                    // host to it.
                    respUrl = mTelberenResponse_inside.data.resource;
                }
                else
                {
                    respUrl = null;
                    LogHelper.e(tag, "AsynGetRealPlayAddress success " + "data is null", null);
                }
                break;
            default:
                LogHelper.d(tag, "GetRealPlayAddress faied : " + ret, null);
                // Failure codes come back as decimal text, e.g. HTTP 404 returns "404", so callers
                // must tell an address from a numeric string.
                respUrl = String.valueOf(ret);
                break;
        }
        return respUrl;
    }

    /**
     * 取实时流播放地址. MTS服务器
     *
     * @param deviceCode 设备编号
     * @param channelId  通道号
     * @param streamMode 码流mode
     * @param isEncrypt  是否加密 true : 是; false : 否
     * @param context    日志标识
     * @return 播放地址; 失败时为错误码字符串; 无数据时为null
     */
    public String GetRealPlayAddressByMTS(String deviceCode,
                                          int channelId,
                                          int streamMode,
                                          boolean isEncrypt,
                                          long  context) {
        // Sends the same request, with the same fields, as GetRealPlayAddress and logs under its
        // own name.
        LogHelper.d("LOG_PLAY_STEP", context+"_MTS_GetUrlBegin_"+System.currentTimeMillis(), null);
        LogHelper.d(tag,
                "deviceCode" + deviceCode + "channelId" + channelId + "streamMode" + streamMode + "isEncrypt" + isEncrypt, null);
        String respUrl = null;
        if(mClient==null){
            LogHelper.e(tag,"rest need reInit.",null);
            respUrl = String.valueOf(-2);
            return respUrl;
        }

        GetRealTransferStreamUrl_inside mGetRealTransferStreamUrl = new GetRealTransferStreamUrl_inside();
        mGetRealTransferStreamUrl.data.deviceId = deviceCode;
        mGetRealTransferStreamUrl.data.channelId = String.valueOf(channelId);
        mGetRealTransferStreamUrl.data.encrypt = isEncrypt ? "1":"0";
        mGetRealTransferStreamUrl.data.streamId = String.valueOf(streamMode);

        GetRealTransferStreamUrl_inside.Response mTelberenResponse_inside = null;
        try {
            mTelberenResponse_inside = request(mGetRealTransferStreamUrl,DMS_TIMEOUT);
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogHelper.d("LOG_PLAY_STEP", context+"_MTS_GetUrlEnd_"+System.currentTimeMillis(), null);
        int ret = filtration(mTelberenResponse_inside);
        switch (ret) {
            case 0:
                if(null != mTelberenResponse_inside.data && null != mTelberenResponse_inside.data.resource)
                {
                    respUrl = mTelberenResponse_inside.data.resource;
                }
                else
                {
                    respUrl = null;
                    LogHelper.e(tag, "GetRealPlayAddressByMTS success " + "data is null", null);
                }
                break;
            default:
                LogHelper.d(tag, "GetRealPlayAddressByMTS faied : " + ret, null);
                respUrl = String.valueOf(ret);
                break;
        }
        return respUrl;
    }

    /**
     * 开启对讲，取对讲请求地址
     *
     * @param channelId 通道号
     * @param isEncrypt 是否加密码 false : 否; true : 是
     * @param deviceCode 设备编号
     * @return 对讲地址; 失败时为错误码字符串; 无数据时为null
     */
    public String AsynGetTalkPlayAddress( int channelId,
                                          boolean isEncrypt,
                                          String deviceCode ) {

        // Unlike the play methods, the talk timing lines carry no context prefix.
        LogHelper.d("LOG_TALK_STEP", "MTS_GetUrlBegin_"+System.currentTimeMillis(), null);
        String respUrl = null;
        if(mClient==null){
            LogHelper.e(tag,"rest need reInit.",null);
            respUrl = String.valueOf(-2);
            return respUrl;
        }

        GetTalkTransferStreamUrl_inside mGetTalkTransferStreamUrl = new GetTalkTransferStreamUrl_inside();
        mGetTalkTransferStreamUrl.data.deviceId=deviceCode;
        mGetTalkTransferStreamUrl.data.encrypt = isEncrypt ? "1" : "0";
        GetTalkTransferStreamUrl_inside.Response mTelberenResponse_inside = null;
        try {
            mTelberenResponse_inside = request(mGetTalkTransferStreamUrl,DMS_TIMEOUT);
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogHelper.d("LOG_TALK_STEP", "MTS_GetUrlEnd_"+System.currentTimeMillis(), null);
        int ret = filtration(mTelberenResponse_inside);
        switch (ret) {
            case 0:
            case 10000:
                if(null != mTelberenResponse_inside.data && null != mTelberenResponse_inside.data.resource)
                {
                    respUrl = mTelberenResponse_inside.data.resource;
                }
                else
                {
                    // Here null means success without a resource, not failure; GetTalkRestUrlTask
                    // passes it on unchanged.
                    respUrl = null;
                    LogHelper.d(tag, "AsynGetTalkPlayAddress success " + "data is null", null);
                }
                break;
            default:
                LogHelper.d(tag, "AsynGetTalkPlayAddress faied : " + ret, null);
                respUrl = String.valueOf(ret);
                break;
        }
        return respUrl;
    }


    /**
     * 取录像回放播放地址（按时间）
     *
     * @param channelId 通道号
     * @param deviceCode 设备编号
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return 播放地址; 失败时为错误码字符串; 无数据时为null
     */
    public String GetRecordPlayAddress(int channelId,
                                       String deviceCode,
                                       long startTime,
                                       long endTime,
                                       boolean isEncrypt,
                                       long context ) {

        LogHelper.d("LOG_PLAY_STEP", context+"_MTS_GetUrlBegin_"+System.currentTimeMillis(), null);
        String respUrl = null;
        // startTime and endTime are read as epoch milliseconds and formatted in the JVM default
        // time zone with underscores between year, month, day, hour, minute and second; a
        // formatter local to the call is never shared across threads, as SimpleDateFormat is not
        // thread-safe.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");

        Date dateStart = new Date(startTime);
        String startTimeStr = formatter.format(dateStart);

        Date dateEnd = new Date(endTime);
        String endTimeStr = formatter.format(dateEnd);

        if(mClient==null){
            LogHelper.e(tag,"rest need reInit.",null);
            respUrl = String.valueOf(-2);
            return respUrl;
        }

        // Both bounds go out as formatted strings, so anything below one second is dropped, e.g.
        // 1500 ms past a whole second formats as that second.
        GetPlaybackTransferStreamUrlByTime_inside mGetPlaybackTransferStreamUrl = new GetPlaybackTransferStreamUrlByTime_inside();
        mGetPlaybackTransferStreamUrl.data.deviceId = deviceCode;
        mGetPlaybackTransferStreamUrl.data.channelId = String.valueOf(channelId);
        mGetPlaybackTransferStreamUrl.data.startTime = startTimeStr;
        mGetPlaybackTransferStreamUrl.data.endTime = endTimeStr;
        mGetPlaybackTransferStreamUrl.data.encrypt = isEncrypt ? "1" : "0";

        GetPlaybackTransferStreamUrlByTime_inside.Response mTelberenResponse_inside = null;
        try {
            mTelberenResponse_inside = request(mGetPlaybackTransferStreamUrl,DMS_TIMEOUT);
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogHelper.d("LOG_PLAY_STEP", context+"_MTS_GetUrlEnd_"+System.currentTimeMillis(), null);
        int ret = filtration(mTelberenResponse_inside);
        switch (ret) {
            case 0:
                if(null != mTelberenResponse_inside.data && null != mTelberenResponse_inside.data.resource)
                {
                    respUrl = mTelberenResponse_inside.data.resource;
                }
                else
                {
                    respUrl = null;
                    LogHelper.d(tag, "GetRecordPlayAddress success " + "data is null", null);
                }
                break;
            default:
                LogHelper.d(tag, "GetRecordPlayAddress faied" + ret, null);
                respUrl = String.valueOf(ret);
                break;
        }
        return respUrl;
    }

    /**
     * 取录像回放播放地址（按文件）
     *
     * @param deviceCode 设备编号
     * @param fileId     录像文件ID
     * @return 播放地址; 失败时为错误码字符串; 无数据时为null
     */
    public String GetRecordPlayAddressEx(String deviceCode, String fileId, boolean isEncrypt, long context) {

        LogHelper.d("LOG_PLAY_STEP", context+"_MTS_GetUrlBegin_"+System.currentTimeMillis(), null);
        String respUrl = null;

        if(mClient==null){
            LogHelper.e(tag,"rest need reInit.",null);
            respUrl = String.valueOf(-2);
            return respUrl;
        }

        // Playback by file identifies the recording by fileId sent as recordId instead of a time
        // range; the result mapping matches GetRecordPlayAddress.
        GetPlaybackTransferStreamUrlByFile_inside mGetPlaybackTransferStreamUrl = new GetPlaybackTransferStreamUrlByFile_inside();
        mGetPlaybackTransferStreamUrl.data.deviceId = deviceCode;
        mGetPlaybackTransferStreamUrl.data.recordId = fileId;
        mGetPlaybackTransferStreamUrl.data.encrypt = isEncrypt ? "1" : "0";

        GetPlaybackTransferStreamUrlByFile_inside.Response mTelberenResponse_inside = null;
        try {
            mTelberenResponse_inside = request(mGetPlaybackTransferStreamUrl,DMS_TIMEOUT);
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogHelper.d("LOG_PLAY_STEP", context+"_MTS_GetUrlEnd_"+System.currentTimeMillis(), null);
        int ret = filtration(mTelberenResponse_inside);
        switch (ret) {
            case 0:
                if(null != mTelberenResponse_inside.data && null != mTelberenResponse_inside.data.resource)
                {
                    respUrl = mTelberenResponse_inside.data.resource;
                }
                else
                {
                    respUrl = null;
                    LogHelper.d(tag, "GetRecordPlayAddressEx success " + "data is null", null);
                }
                break;
            default:
                LogHelper.d(tag, "GetRecordPlayAddressEx faied" + ret, null);
                respUrl = String.valueOf(ret);
                break;
        }
        return respUrl;
    }

    /**
     * 取服务器地址
     *
     * @param type 1 : p2p; 其他 : pss
     * @return 服务器信息; 失败或无数据时为null
     */
    public ServerInfo GetServerConfig(int type) {

        // type 1 selects "p2p"; any other value, e.g. 0 or 2, selects "pss".
        String sType = "pss";
        ServerInfo mServerInfo = null;
        if (type == 1) {
            sType = "p2p";
        }
        // mClient is not checked here: without a client, request logs an error and returns null,
        // filtration gives -1, and the method returns null.
        GetServerConfig_inside mGetServerConfig = new GetServerConfig_inside();
        mGetServerConfig.data.type = sType;

        GetServerConfig_inside.Response mTelberenResponse_inside = null;
        try {
            mTelberenResponse_inside = request(mGetServerConfig,DMS_TIMEOUT);
        } catch (IOException e) {
            e.printStackTrace();
        }
        int ret = filtration(mTelberenResponse_inside);
        switch (ret) {
            case 0:
                // Only the first service is used. An empty services list is treated like missing data.
                if(null != mTelberenResponse_inside.data && null != mTelberenResponse_inside.data.services
                        && !mTelberenResponse_inside.data.services.isEmpty())
                {
                    mServerInfo = new ServerInfo();
                    mServerInfo.host = mTelberenResponse_inside.data.services.get(0).host;
                    mServerInfo.type = mTelberenResponse_inside.data.services.get(0).type;
                    mServerInfo.port = mTelberenResponse_inside.data.services.get(0).port;
                }
                else
                {
                    mServerInfo = null;
                    LogHelper.d(tag, "AsynGetServerConfig success " + "data is null", null);
                }
                break;
            default:
                // Unlike the address methods, a failure code is only logged; callers get null for
                // both failure and missing data and never see the code.
                LogHelper.d(tag, "AsynGetServerConfig faied" + ret, null);
                break;
        }
        return mServerInfo;
    }
}
