/*
 * Provides one shared API client that sets up the host and client environment, keeps credentials,
 * and sends requests whose results come back either as a response or as a BusinessException. init
 * pushes host, device, project, version and user-agent data into TelberenClient and
 * TelberenClientEnvironment. The auth setters record the last username so that the one-argument
 * variants can reuse it. Both public request methods go through requestOnce, which checks
 * connectivity, sends with a timeout, maps timeout-like IOExceptions to code 11, and finally runs
 * filtration. filtration returns only for HTTP 200 with API code 0 or 10000 and throws a
 * translated code otherwise; it compares literals and does not read the nested constant classes.
 */
package com.mm.android.saasmodule;

import android.content.Context;
import android.os.Build;

import com.telberen.client.TelberenClient;
import com.telberen.client.TelberenClientEnvironment;
import com.telberen.client.TelberenRequest;
import com.telberen.client.TelberenResponse;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.mobilecommon.utils.NetWorkHelper;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import javax.net.ssl.SSLException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * Process-wide API client built on TelberenClient. It keeps the last username and password so that
 * the one-argument auth setters can reuse the stored username.
 */
public class CivilClient extends TelberenClient {
    /**
     * The single shared instance, created lazily by instance(). It is volatile so that another
     * thread reading it outside the synchronized block sees a fully constructed object rather than
     * a partly built one.
     */
    private static volatile CivilClient civilClient;
    /**
     * Set only by the two-argument auth setters and read by the one-argument setters and the
     * request log. It stays null until a two-argument setter has run, so calling a one-argument
     * setter first passes a null username to the superclass.
     */
    private String username = null;
    /**
     * Overwritten by every auth setter with the latest plain password or MD5 value, whichever
     * setter ran last.
     */
    private String psw = null;
    /**
     * The timeout that request() passes to requestOnce. It is an instance constant, and callers
     * who need a different value use requestWithTimeOut.
     */
    private final int TIME_OUT = 5000;

    /**
     * Private so that outside code can only get the object through instance(), which keeps one
     * client for the process.
     */
    private CivilClient() {
        super();
    }

    /**
     * Must run before requests are sent, because it supplies the host and protocol that
     * super.request uses. versionName must be non-null, since startsWith is called on it and a
     * null value throws NullPointerException before any later environment setter runs.
     */
    public void init(String host, String clientDeviceType, String clientMacaddr, String
            clientPushId, String project, String versionName, int protocol) {
        // Stores the host together with the protocol value; how the protocol int is read is left
        // to TelberenClient.
        super.setHost(host, protocol);
        // These environment setters are called on the class itself rather than on this instance,
        // so they are not tied to the object that instance() returns.
        TelberenClientEnvironment.setClient(clientDeviceType, clientMacaddr);
        TelberenClientEnvironment.setClientPushId(clientPushId);
        TelberenClientEnvironment.setProject(project);
        // The API version is fixed here and is not taken from any init argument.
        TelberenClientEnvironment.setApiVersion("1.5");
        // Builds the OS string from the platform release; for a release string "12" the result is
        // "Android 12".
        String strClientOV = "Android "+Build.VERSION.RELEASE;
        // Language, app id and project id all come from the app provider, so ProviderManager must
        // already be able to return one when init runs.
        String language = ProviderManager.getAppProvider().getAppLanguage();
        // The time-zone offset from TimeUtils is turned into its decimal string form for the
        // user-agent data.
        String uaTimezoneOffset = String.valueOf(TimeUtils.getTimeZone());
        // Makes sure the version carries a leading "V": "2.3.1" becomes "V2.3.1" and "V2.3.1"
        // stays as it is. The check is case-sensitive, so "v2.3.1" becomes "Vv2.3.1".
        if (!versionName.startsWith("V")) {
            versionName = "V"+versionName;
        }
        // Passes the prefixed version, OS string, device brand, app and project ids, language and
        // time-zone offset in fixed argument positions, with some slots left as empty strings.
        TelberenClientEnvironment.setClientUaInfo(clientDeviceType, versionName,
                strClientOV,"", Build.BRAND, "", ProviderManager.getAppProvider().getAppId(),
                ProviderManager.getAppProvider().getProjectID(), language, "", uaTimezoneOffset);
        // Uses the same "V"-prefixed value that went into the user-agent info, so the two stay the
        // same.
        TelberenClientEnvironment.setClientVersion(versionName);
    }

    /**
     * Returns the shared client, creating it on the first call. It does not call init, so a fresh
     * instance has no host until init is called.
     */
    public static CivilClient instance() {
        // The first check skips the lock on every call after creation. The second check inside the
        // lock stops two threads that both saw null from each building an instance.
        if (civilClient == null) {
            synchronized (CivilClient.class) {
                if (civilClient == null){
                    civilClient = new CivilClient();
                }
            }
        }
        return civilClient;
    }

    /**
     * Records the username and hash before delegating, so that later one-argument calls and
     * request logs use this username.
     */
    @Override
    public void setAuthWithMd5(String username, String passwordMd5) {
        // Writes the username into the debug log under the same tag that requestOnce uses.
        LogUtil.debugLog("TelberenResponse Saas", "setAuthWithMd5: username = " + username);
        this.username = username;
        psw = passwordMd5;
        super.setAuthWithMd5(username, passwordMd5);
    }

    /**
     * Reuses the username stored by the last two-argument call. If none has happened yet, the
     * superclass gets null as the username.
     */
    public void setAuthWithMd5(String passwordMd5) {
        LogUtil.debugLog("TelberenResponse Saas", "setAuthWithMd5");
        psw = passwordMd5;
        super.setAuthWithMd5(username, passwordMd5);
    }

    /**
     * Plain-password variant of the one-argument setter. It likewise depends on a username set
     * earlier by a two-argument setter.
     */
    public void setAuth(String password) {
        psw = password;
        super.setAuth(username, password);
    }

    /**
     * Stores both values first and then forwards them unchanged to the superclass.
     */
    @Override
    public void setAuth(String username, String password) {
        this.username = username;
        psw = password;
        super.setAuth(username, password);
    }

    /** 将服务器返回码转换为业务错误码，成功时直接返回，否则抛出异常 **/
    private void filtration(TelberenResponse mTelberenResponse) throws BusinessException {
        // Starts at 1, and 1 is the code that is thrown when the response is null or when its
        // return code matches no case below.
        int errorCode = 1;
        // A null response happens when requestOnce got a null request, so nothing was sent. It
        // ends here with code 1 and the message "error response".
        if (mTelberenResponse == null) {
            throw new BusinessException(errorCode, "error response");
        }
        // For HTTP 200 the outcome depends on the API return code. For any other status only the
        // HTTP code is used and the API return code is ignored.
        if (mTelberenResponse.getCode() == 200) {
            // Maps each server return code to an app error code, and several server codes share
            // one result, so a caller cannot tell from errorCode which server code came back. Java
            // rejects duplicate case labels, so a code that is already listed cannot be added a
            // second time.
            switch (mTelberenResponse.getApiRetCode()) {
                // Negative return codes are matched as ordinary ints. Here -15004 becomes 16004,
                // and -15000 further down becomes 3013, the same result as 3001.
                case -15004:
                    errorCode = 16004;
                    break;
                case -15000:
                    errorCode = 3013;
                    break;
                // These are the only success values. Falling out of this case returns without
                // throwing, and that is the one way filtration lets a response through.
                case 0:
                case 10000:
                    return;
                // Worked example: HTTP 200 with return code 1100 sets errorCode to 2001, breaks
                // out of the switch, and reaches the throw with the server's description as the
                // message.
                case 1100:
                    errorCode = 2001;
                    break;
                case 1101:
                    errorCode = 2002;
                    break;
                case 1102:
                    errorCode = 2003;
                    break;
                case 1103:
                    errorCode = 2004;
                    break;
                case 1104:
                    errorCode = 2005;
                    break;
                case 1105:
                    errorCode = 2006;
                    break;
                case 1106:
                    errorCode = 2007;
                    break;
                case 1107:
                    errorCode = 2008;
                    break;
                case 1108:
                    errorCode = 2009;
                    break;
                case 1109:
                    errorCode = 2010;
                    break;
                case 1110:
                    errorCode = 2011;
                    break;
                case 1111:
                    errorCode = 2018;
                    break;
                case 1112:
                    errorCode = 2027;
                    break;
                case 1115:
                    errorCode = 2019;
                    break;
                case 1125:
                    errorCode = 2021;
                    break;
                case 1128:
                    errorCode = 2023;
                    break;
                case 1150:
                    errorCode = 2024;
                    break;
                case 1151:
                    errorCode = 2025;
                    break;
                case 1200:
                    errorCode = 4001;
                    break;
                case 1301:
                    errorCode = 3001;
                    break;
                case 1302:
                    errorCode = 3002;
                    break;
                case 1303:
                    errorCode = 3003;
                    break;
                // 1304 maps to 2004, the same result as 1103, so both server codes look the same
                // to callers.
                case 1304:
                    errorCode = 2004;
                    break;
                case 1305:
                    errorCode = 3005;
                    break;
                case 1306:
                    errorCode = 3006;
                    break;
                case 1307:
                    errorCode = 3007;
                    break;
                case 1308:
                    errorCode = 3008;
                    break;
                case 1309:
                    errorCode = 3009;
                    break;
                case 1310:
                    errorCode = 3012;
                    break;
                case 1312:
                    errorCode = 3015;
                    break;
                case 1313:
                    errorCode = 3017;
                    break;
                case 1314:
                    errorCode = 3019;
                    break;
                case 1315:
                    errorCode = 3018;
                    break;
                case 1316:
                    errorCode = 3025;
                    break;
                case 1317:
                    errorCode = 3026;
                    break;
                case 1318:
                    errorCode = 3027;
                    break;
                case 1320:
                    errorCode = 3028;
                    break;
                case 1321:
                    errorCode = 8003;
                    break;
                case 1324:
                    errorCode = 3031;
                    break;
                case 1325:
                    errorCode = 3032;
                    break;
                case 1326:
                    errorCode = 3030;
                    break;
                case 1502:
                    errorCode = 10006;
                    break;
                case 1504:
                    errorCode = 10002;
                    break;
                case 1601:
                    errorCode = 3020;
                    break;
                case 1602:
                    errorCode = 3021;
                    break;
                case 1603:
                    errorCode = 3022;
                    break;
                case 1605:
                    errorCode = 3029;
                    break;
                case 1621:
                    errorCode = 5001;
                    break;
                case 1622:
                    errorCode = 5003;
                    break;
                case 1701:
                    errorCode = 9001;
                    break;
                case 1702:
                    errorCode = 9002;
                    break;
                case 1703:
                    errorCode = 9003;
                    break;
                case 1704:
                    errorCode = 9004;
                    break;
                case 1705:
                    errorCode = 9005;
                    break;
                case 1706:
                    errorCode = 9006;
                    break;
                case 1709:
                    errorCode = 9007;
                    break;
                case 1710:
                    errorCode = 9008;
                    break;
                case 1711:
                    errorCode = 9009;
                    break;
                case 1712:
                    errorCode = 9010;
                    break;
                // 2004 and 12001 both map to 13.
                case 2004:
                    errorCode = 13;
                    break;
                case 3001:
                    errorCode = 3013;
                    break;
                case 5001:
                    errorCode = 3035;
                    break;
                case 9000:
                    errorCode = 2026;
                    break;
                case 9025:
                    errorCode = 2029;
                    break;
                case 9026:
                    errorCode = 2030;
                    break;
                case 9050:
                    errorCode = 3036;
                    break;
                // 10001 is not treated as success; it maps to 23029 and is thrown like any other
                // failure.
                case 10001:
                    errorCode = 23029;
                    break;
                // 10002 maps to 11, the same code requestOnce gives to timeout-like IOExceptions,
                // so callers see one code for both cases.
                case 10002:
                    errorCode = 11;
                    break;
                case 10003:
                    errorCode = 7;
                    break;
                case 10005:
                    errorCode = 2029;
                    break;
                case 10006:
                    errorCode = 2030;
                    break;
                case 10007:
                    errorCode = 2026;
                    break;
                case 10008:
                    errorCode = 7;
                    break;
                case 10009:
                    errorCode = 22004;
                    break;
                case 11000:
                    errorCode = 4001;
                    break;
                case 11001:
                    errorCode = 12001;
                    break;
                case 11002:
                    errorCode = 12002;
                    break;
                case 11003:
                    errorCode = 12003;
                    break;
                case 11005:
                    errorCode = 12005;
                    break;
                // 11006, 11007, 11010, 11012 and 12000 all map to 3, which is also the code for
                // HTTP 401 in the other branch.
                case 11006:
                    errorCode = 3;
                    break;
                case 11007:
                    errorCode = 3;
                    break;
                case 11010:
                    errorCode = 3;
                    break;
                case 11012:
                    errorCode = 3;
                    break;
                case 12000:
                    errorCode = 3;
                    break;
                case 12001:
                    errorCode = 13;
                    break;
                case 12002:
                    errorCode = 2027;
                    break;
                case 12003:
                    errorCode = 23002;
                    break;
                case 12005:
                    errorCode = 23003;
                    break;
                case 12006:
                    errorCode = 23004;
                    break;
                case 12007:
                    errorCode = 23005;
                    break;
                case 12008:
                    errorCode = 23006;
                    break;
                case 12009:
                    errorCode = 23028;
                    break;
                // 12100 and 12101 both map to 4, matching HTTP 403 in the non-200 branch.
                case 12100:
                    errorCode = 4;
                    break;
                case 12101:
                    errorCode = 4;
                    break;
                case 12102:
                    errorCode = 23007;
                    break;
                case 12103:
                    errorCode = 23008;
                    break;
                case 12105:
                    errorCode = 23009;
                    break;
                case 12106:
                    errorCode = 23026;
                    break;
                case 12107:
                    errorCode = 23027;
                    break;
                case 12300:
                    errorCode = 23010;
                    break;
                case 12301:
                    errorCode = 23011;
                    break;
                case 12302:
                    errorCode = 23012;
                    break;
                case 12303:
                    errorCode = 23013;
                    break;
                case 12305:
                    errorCode = 23014;
                    break;
                case 12306:
                    errorCode = 23015;
                    break;
                case 12307:
                    errorCode = 23016;
                    break;
                case 12308:
                    errorCode = 23017;
                    break;
                case 12309:
                    errorCode = 23018;
                    break;
                case 12310:
                    errorCode = 23019;
                    break;
                case 13000:
                    errorCode = 3001;
                    break;
                case 13001:
                    errorCode = 3018;
                    break;
                case 13002:
                    errorCode = 3009;
                    break;
                case 13003:
                    errorCode = 3014;
                    break;
                case 13005:
                    errorCode = 3036;
                    break;
                case 13006:
                    errorCode = 12006;
                    break;
                case 13007:
                    errorCode = 3003;
                    break;
                case 13008:
                    errorCode = 3046;
                    break;
                case 13031:
                    errorCode = 3048;
                    break;
                case 13045:
                    errorCode = 3063;
                    break;
                case 13046:
                    errorCode = 3064;
                    break;
                case 13200:
                    errorCode = 14200;
                    break;
                case 13201:
                    errorCode = 10006;
                    break;
                case 13300:
                    errorCode = 14300;
                    break;
                case 13301:
                    errorCode = 3020;
                    break;
                case 13500:
                    errorCode = 3037;
                    break;
                case 13501:
                    errorCode = 3038;
                    break;
                case 13502:
                    errorCode = 3039;
                    break;
                case 13503:
                    errorCode = 3040;
                    break;
                case 13504:
                    errorCode = 3041;
                    break;
                case 13505:
                    errorCode = 3042;
                    break;
                case 13506:
                    errorCode = 3043;
                    break;
                case 13507:
                    errorCode = 3044;
                    break;
                case 13508:
                    errorCode = 3045;
                    break;
                case 13700:
                    errorCode = 14700;
                    break;
                case 13802:
                    errorCode = 23030;
                    break;
                case 13900:
                    errorCode = 3050;
                    break;
                case 13901:
                    errorCode = 3051;
                    break;
                case 15000:
                    errorCode = 23020;
                    break;
                case 15001:
                    errorCode = 23021;
                    break;
                case 15002:
                    errorCode = 23022;
                    break;
                case 15003:
                    errorCode = 23023;
                    break;
                case 15005:
                    errorCode = 23024;
                    break;
                case 15006:
                    errorCode = 23025;
                    break;
                // Any unlisted return code, for example 9999, leaves errorCode at 1 and still
                // reaches the throw below.
                default:
                    break;
            }
        } else {
            // This branch runs for every status other than 200, and errorCode keeps its starting
            // value 1 when the status is not listed.
            switch (mTelberenResponse.getCode()) {
                // The standard statuses map to small codes: 400 to 2, 401 to 3, 403 to 4, 404 to
                // 5, 412 to 6, 500 to 7 and 503 to 8. For example, a 404 throws with code 5.
                case 400:
                    errorCode = 2;
                    break;
                case 401:
                    errorCode = 3;
                    break;
                case 403:
                    errorCode = 4;
                    break;
                case 404:
                    errorCode = 5;
                    break;
                case 412:
                    errorCode = 6;
                    break;
                case 500:
                    errorCode = 7;
                    break;
                case 503:
                    errorCode = 8;
                    break;
                // These cases compare server-style values against getCode, not getApiRetCode. They
                // give the same results as the matching cases in the HTTP 200 branch, for example
                // 11001 to 12001.
                case 10003:
                    errorCode = 7;
                    break;
                case 11001:
                    errorCode = 12001;
                    break;
                case 11002:
                    errorCode = 12002;
                    break;
                case 11003:
                    errorCode = 12003;
                    break;
                case 11005:
                    errorCode = 12005;
                    break;
                case 11006:
                    errorCode = 3;
                    break;
                case 12000:
                    errorCode = 3;
                    break;
                case 12100:
                    errorCode = 4;
                    break;
                // An unlisted status such as 502 is thrown with code 1.
                default:
                    break;
            }
        }
        // Every path that does not return ends here. The message is always the API return
        // description, even in the non-200 branch.
        throw new BusinessException(errorCode, mTelberenResponse.getApiRetDesc());
    }

    /**
     * Uses the default TIME_OUT and otherwise behaves exactly like requestWithTimeOut.
     */
    public <T extends TelberenResponse> T request(TelberenRequest req) throws BusinessException {
        return requestOnce(req, TIME_OUT);
    }

    /**
     * Passes the caller's timeout on to requestOnce without changing it.
     */
    public <T extends TelberenResponse> T requestWithTimeOut(TelberenRequest req, int timeOut) throws BusinessException {
        return requestOnce(req, timeOut);
    }

    /**
     * The only place a request is sent. The caller's assignment chooses T, and a returned value is
     * never null, because filtration throws on null.
     */
    private <T extends TelberenResponse> T requestOnce(TelberenRequest req, int timeOut) throws BusinessException {
        // Stays null when req is null, which makes filtration throw code 1 further down.
        T response = null;
        // Runs before the null check on req, so an offline device gets code 12 even for a null
        // request, and nothing is sent.
        checkNetWorkConnect();
        if (req != null) {
            try {
                LogUtil.debugLog("TelberenResponse Saas", "TelberenResponse REQUEST =" + req.getClass().getSimpleName());
                // Logs the username stored by the auth setters, which is null if no two-argument
                // setter has run.
                LogUtil.debugLog("TelberenResponse Saas", "requestOnce: username = " + username);
                // Only IOException is caught below. Other exceptions from the superclass,
                // including unchecked ones, pass through without being wrapped.
                response = super.request(req, timeOut);
                // Logged after the call returns, so when super.request throws, this line is
                // skipped and only the two lines above appear.
                LogUtil.debugLog("TelberenResponse Saas",
                        "TelberenResponse REQUEST ContentType=" + req.getContentType() + " body= " + req.getBody()
                        + "-----Method=" + req.getMethod() + "-----Uri=" + req.getUri());
            } catch (IOException e) {
                // Wraps every IOException. Those not listed below keep whatever errorCode the
                // BusinessException(Throwable) constructor assigns.
                BusinessException businessException = new BusinessException(e);
                // 网络超时或连接类异常统一按超时处理
                if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException
                        || e instanceof UnknownHostException || e instanceof UnknownServiceException
                        || e instanceof SSLException) {
                    // Connect or socket timeouts, unknown host or service, and SSL failures all
                    // get code 11, the same code filtration gives to server code 10002.
                    businessException.errorCode = 11;
                }
                // The wrapped exception is thrown here, so filtration does not run for transport
                // failures.
                throw businessException;
            }
        }
        // Skipped when req was null, so that case writes no response log.
        if (response != null) {
            LogUtil.debugLog("TelberenResponse Saas",
                    "TelberenResponse RESPONSE NAME=" + response.getClass().getName() + "-----body=" + response.getBody()
                    + "-----code=" + response.getCode() + "-----desc=" + response.getDesc());
        }
        // Runs for null and non-null responses alike. A response reaches the caller only when
        // filtration returns, that is HTTP 200 with API code 0 or 10000.
        filtration(response);
        return response;
    }

    /**
     * Throws code 12 when the app context reports no connection, and returns silently otherwise.
     */
    private void checkNetWorkConnect() throws BusinessException {
        Context context = ProviderManager.getAppProvider().getAppContext();
        // When the provider has no context the check is skipped, and the request goes on as if the
        // device were connected.
        if (context != null && !NetWorkHelper.isConnected(context)) {
            // A plain Exception is created only so there is a cause to wrap; the useful
            // information is errorCode 12.
            Exception e = new Exception();
            BusinessException businessException = new BusinessException(e);
            // Set after construction, so it replaces any code the BusinessException(Throwable)
            // constructor chose.
            businessException.errorCode = 12;
            throw businessException;
        }
    }

    /**
     * Names the HTTP statuses that filtration checks. filtration compares the same numbers as
     * literals and does not read these constants.
     */
    public final static class HttpCode{
        public final static int SC_OK = 200;
        public final static int Bad_Request = 400;
        public final static int Unauthorized = 401;
        public final static int Forbidden = 403;
        public final static int Not_Found = 404;
        public final static int Precondition_Failed = 412;
        public final static int Internal_Server_Error = 500;
        public final static int Service_Unavailable = 503;
    }
    /**
     * Constants whose values match server return codes in filtration, for example
     * USER_PASSWORD_ERROR 1109, which maps to 2010. Some have no case there, such as 1000, 1001,
     * 1002, 1116, 1311, 1327, 2000 and 2001; those fall to the default and are thrown with code 1.
     * START_PANOSCAN_TOO_MUCH (3001) maps to 3013, and DEVICE_RTSP_AUTH_FAILED (9050) maps to
     * 3036.
     */
    public static class RestErrorCode {
        /** 成功  **/
        public static final int SUCCESS = 1000;
        /** 未知错误  **/
        public static final int UNKNOWN_ERROR = 1001;
        /** 发送请求超时  **/
        public static final int REQUEST_TIME_OUT = 1002;

        // ==============================    用户功能模块错误码   ====================================
        /** USER_LOGINNAME_EXIST  **/
        public static final int USER_LOGINNAME_EXIST = 1100;
        /** USER_PHONE_EXIST  **/
        public static final int USER_PHONE_EXIST = 1101;
        /** VALID_CODE_ERROR  **/
        public static final int VALID_CODE_ERROR = 1102;
        /** VALID_CODE_SEND_FAILED  **/
        public static final int VALID_CODE_SEND_FAILED = 1103;
        /** SAVE_HEAD_PIC_FAILED  **/
        public static final int SAVE_HEAD_PIC_FAILED = 1104;
        /** THIRD_ACCOUNT_VALID_FAILED  **/
        public static final int THIRD_ACCOUNT_VALID_FAILED = 1105;
        /** THIRD_ACCOUNT_BIND_OTHERS  **/
        public static final int THIRD_ACCOUNT_BIND_OTHERS = 1106;
        /** USER_FREEZE  **/
        public static final int USER_FREEZE = 1107;
        /** THIRD_ACCOUNT_NOT_BIND  **/
        public static final int THIRD_ACCOUNT_NOT_BIND = 1108;
        /** USER_PASSWORD_ERROR  **/
        public static final int USER_PASSWORD_ERROR = 1109;
        /** GET_VALIDCODE_TOO_MANY  **/
        public static final int GET_VALIDCODE_TOO_MANY = 1110;
        /** USER_NOT_EXIST  **/
        public static final int USER_NOT_EXIST = 1111;
        /** USER_SINGLE_SIGN_ERROR  **/
        public static final int USER_SINGLE_SIGN_ERROR = 1112;
        /** SEND_VALIDATION_OVER_TEN_TIMES  **/
        public static final int SEND_VALIDATION_OVER_TEN_TIMES = 1115;
        /** USER_IN_BOUND_BY_THE_OTHER  **/
        public static final int USER_IN_BOUND_BY_THE_OTHER = 1116;
        /** INVALID_ACCOUNT  **/
        public static final int INVALID_ACCOUNT = 1125;
        /** UNBINDE_THIRD_ACCOUNT_NOT_THE_SAME  **/
        public static final int UNBINDE_THIRD_ACCOUNT_NOT_THE_SAME = 1128;
        /** VALID_CODE_ILLEGAL_INPIT_TIMES_IS_LIMIT  **/
        public static final int VALID_CODE_ILLEGAL_INPIT_TIMES_IS_LIMIT = 1150;
        /** VALID_CODE_EXPIRED  **/
        public static final int VALID_CODE_EXPIRED = 1151;
        /** INVALID_ACCESSTOCKEN  **/
        public static final int INVALID_ACCESSTOCKEN = 2000;
        /** UNKOWN_USERNAME  **/
        public static final int UNKOWN_USERNAME = 2001;
        /** THIRD_TOKEN_INVALID  **/
        public static final int THIRD_TOKEN_INVALID = 2004;

        // ==============================   设备列表页相关错误码  ====================================
        /** PAGE_SIZE_TOO_BIG  **/
        public static final int PAGE_SIZE_TOO_BIG = 1200;

        /** DEVICE_NOT_EXIST 指定的设备不存在 **/
        public static final int DEVICE_NOT_EXIST = 1301;

        /** 设备添加指令码错误 **/
        public static final int DEVICE_REGCODE_ERROR = 1302;

        /** DEVICE_ADDBYYOURSELF  **/
        public static final int DEVICE_ADDBYYOURSELF = 1303;
        /** DEVICE_PROJECT_NOT_MATCH  **/
        public static final int DEVICE_PROJECT_NOT_MATCH = 1304;
        /** DEVICE_NOT_ADDED  **/
        public static final int DEVICE_NOT_ADDED = 1305;
        /** DEVICE_ADDBYOTHER  **/
        public static final int DEVICE_ADDBYOTHER = 1306;
        /** BUILD_DEVICE_SHARE_INFO_ERROR  **/
        public static final int BUILD_DEVICE_SHARE_INFO_ERROR = 1307;
        /** UPDATE_CHANNEL_FAIL  **/
        public static final int UPDATE_CHANNEL_FAIL = 1308;
        /** DEVICE_OFFLINE  **/
        public static final int DEVICE_OFFLINE = 1309;
        /** SHARE_USER_NOT_EXIST  **/
        public static final int SHARE_USER_NOT_EXIST = 1310;
        /** DEVICE_NOT_SUPPORT 不支持的设备 **/
        public static final int DEVICE_NOT_SUPPORT = 1311;
        /** DEVICE_GETPUBLICLIVE_INVALID  **/
        public static final int DEVICE_GETPUBLICLIVE_INVALID = 1312;
        /** DEVICE_SHARE_MORE_THAN_LIMIT  **/
        public static final int DEVICE_SHARE_MORE_THAN_LIMIT = 1313;
        /** ADD_DEVICE_SN_CODE_CONFLICT 序列号已经以其他项目添加 **/
        public static final int ADD_DEVICE_SN_CODE_CONFLICT = 1314;
        /** 设备添加指令码错误 **/
        public static final int ADD_DEVICE_RC_CODE_ERROR = 1315;
        /** 连接联动设备过多 **/
        public static final int AP_LINKAGE_DEVICE_LIMIT = 1316;
        /** 设备连接联动设备过多 **/
        public static final int DEVICE_LINKAGE_AP_LIMIT = 1317;
        /** 设备公开直播链接有效期错误 **/
        public static final int DEVICE_PUBLIC_LIVE_EXPIRE_TIME_INVALID = 1318;
        /** 设备已经删除 **/
        public static final int DEVICE_ALREADY_DELETED = 1320;
        /** AP模式下报警推送设备不在线 **/
        public static final int AP_DEVICE_OFFLINE = 1321;
        /** ADD_DEVICE_BIND_MROE_THAN_TEN **/
        public static final int ADD_DEVICE_BIND_MROE_THAN_TEN = 1324;
        /** ADD_DEVICE_BIND_MROE_THAN_TEN_TWICE **/
        public static final int ADD_DEVICE_BIND_MROE_THAN_TEN_TWICE = 1325;
        /** 设备IP和SN不符 **/
        public static final int ADD_DEVICE_IP_ERROR = 1326;
        /** 全景设备密钥错误 **/
        public static final int DEVICE_PANORAMA_KEY_ERROR = 1327;
        /** DEVICE_RTSP_AUTH_FAILED **/
        public static final int DEVICE_RTSP_AUTH_FAILED = 9050;

        // ==============================    云存储相关错误码   ====================================
        /** CLOUD_STORAGE_CARD_NOT_EXIST  **/
        public static final int CLOUD_STORAGE_CARD_NOT_EXIST = 1601;
        /** CLOUD_STORAGE_CARD_CHARGE_ALREADY  **/
        public static final int CLOUD_STORAGE_CARD_CHARGE_ALREADY = 1602;
        /** CLOUD_STORAGE_CARD_EXPIRED  **/
        public static final int CLOUD_STORAGE_CARD_EXPIRED = 1603;
        /** CLOUD_STORAGE_NO_DEFALT  **/
        public static final int CLOUD_STORAGE_NO_DEFALT = 1605;
        /** CLOUD_STORAGE_RECORD_NOT_FOUND  **/
        public static final int CLOUD_STORAGE_RECORD_NOT_FOUND = 1621;
        /** SHARE_VIDEO_LIMIT  **/
        public static final int SHARE_VIDEO_LIMIT = 1622;

        // ==============================   全景扫描相关错误码 ====================================
        public static final int START_PANOSCAN_TOO_MUCH = 3001;

        // ==============================    直播活动相关错误码   ====================================
        /** LIVE_ACTIVITY_SOURCE_NOT_EXIST  **/
        public static final int LIVE_ACTIVITY_SOURCE_NOT_EXIST = 1502;
        /** LIVE_ACTIVITY_NOT_EXIST  **/
        public static final int LIVE_ACTIVITY_NOT_EXIST = 1504;

        // ============================    好友添加相关错误====================================
        /**
         * 好友添加相关错误码
         */
        public static final int FRIEND_NOT_FOUND = 1701;
        /**
         * The friend codes map one-to-one in order: 1701 to 1706 become 9001 to 9006, and 1709 to
         * 1712 become 9007 to 9010. Neither class here defines 1707 or 1708.
         */
        public static final int MY_FRIEND_EXCEED_ALLOW = 1702;
        public static final int OTHER_FRIEND_EXCEED_ALLOW = 1703;
        public static final int SAVE_FRIEND_FAIL = 1704;
        public static final int FRIEND_ALREADY_ADDED = 1705;
        public static final int FRIEND_HAS_NO_BOX = 1706;
        public static final int ADDFRIEND_REQUEST_HAD_HANDLE = 1709;
        public static final int ADDFRIEND_REQUEST_NOT_EXIST = 1710;
        public static final int ADDFRIEND_REQUEST_INVALIDATE_ADD = 1711;
        public static final int ADDFRIEND_REQUEST_INVALIDATE_REFUSE = 1712;

        //============================    SNAPKEY相关错误码====================================
        /**
         * snapKey获取错误信息
         */
        public static final int SNAPKEY_TIMES_OVER_LIMIT = 5001;

        // ============================    请求频率相关错误码     ====================================
        /** IP请求次数超限 **/
        public static final int REQUEST_FREQUENCY_LIMIT_OF_IP = 9025;
        /** 用户请求次数超限 **/
        public static final int REQUEST_FREQUENCY_LIMIT_OF_USER = 9026;
        /** 用户尝试超过限制冻结IP **/
        public static final int IP_LOCKED = 9000;
    }
    /**
     * Server codes that filtration matches as literals. Of these, only SUCCESS (10000) lets a
     * response through; SUCCESS_WITH_EMPTY_DATA (10001) maps to 23029 and is thrown. The frequency
     * and lock codes 10005, 10006 and 10007 map to 2029, 2030 and 2026, the same results as
     * RestErrorCode 9025, 9026 and 9000.
     */
    public static class SaasErrorCode {
        /** 成功  **/
        public static final int SUCCESS = 10000;
        /**
         * filtration maps -15000 to 3013, the same result as RestErrorCode.START_PANOSCAN_TOO_MUCH
         * (3001).
         */
        public static final int REQUEST_START_PANOSCAN_TOO_MUCH = -15000;
        /** 请求服务器超时 **/
        public static final int REQUEST_TIME_OUT = 10002;
        //返回空数据
        public static final int SUCCESS_WITH_EMPTY_DATA = 10001;
        /** IP请求次数超限 **/
        public static final int REQUEST_FREQUENCY_LIMIT_OF_IP = 10005;
        /** 用户请求次数超限 **/
        public static final int REQUEST_FREQUENCY_LIMIT_OF_USER = 10006;
        /** IP被冻结 */
        public static final int REQUEST_IP_LOCKED = 10007;

        /** 服务器内部错误  **/
        public static final int SERVER_INTERNAL_ERROR = 10003;
        /** 剩余量不足  **/
        public static final int REQUEST_ERROR_REMAIN = 10008;

        /** 用户账号登陆冻结 **/
        public static final int REQUEST_USER_LOGIN_FREEZE = 10009;
        // 用户登录出错
        /** 无法使用 Saas功能，需要重新登录云平台  **/
        public static final int REQUEST_LOGIN_EXPIRED = 12001;
        /** token 被非法串改，需要重新登录云平台 **/
        public static final int REQUEST_TOKEN_INVALID = 12002;
        /** 用户名或密码错误  **/
        public static final int REQUEST_USERNAME_OR_PSW_ERROR = 12000;

        // 用户添加设备错误码
        /** 设备未注册  **/
        public static final int REQUEST_DEVICE_NOT_REGISTER = 13000;
        /** 设备注册码错误  **/
        public static final int REQUEST_DEVICE_REGCODE_ERROR = 13001;
        /** 设备不在线  **/
        public static final int REQUEST_DEVICE_OFFLINE = 13002;
        /** 设备不支持该能力  **/
        public static final int REQUEST_DEVICE_ABILITY_NOT_SUPPORT = 13003;
        /** 用户名密码错误  **/
        public static final int REQUEST_DEVICE_USERNAME_OR_PSW_ERROR = 13005;
        //设备不存在或通道号不存在
        public static final int REQUEST_DEVICE_NOT_BIND_OR_CHANNEL_NOT_EXIST = 13006;
        /** 已被绑定  **/
        public static final int REQUEST_DEVICE_BINDED = 13007;
        /** 设备重新绑定 要先删除设备  **/
        public static final int REQUEST_REPORT_DEVICE_UNBIND_TABLE = 13008;

        /**
         * 13031 maps to 3048.
         */
        public static final int REQUEST_ERROR_DEVICE_LOCK = 13031;

        /** 设备端直播分享 **/
        public static final int REQUEST_DEVICE_LIVE_SHARE_UNEXIST = 13201;
        /**
         * 13200 maps to 14200, while 13201 above maps to 10006, the same result as RestErrorCode
         * 1502.
         */
        public static final int REQUEST_DEVICE_LIVE_SHARE_EXIST = 13200;

        /**
         * 13900 and 13901 map to 3050 and 3051.
         */
        public static final int REQUEST_WIFI_PASSWORD_NOT_MATCH = 13900;
        public static final int REQUEST_WIFI_CONNECT_TIME_OUT = 13901;

        /** 入网型号黑名单 **/
        public static final int REQUEST_ERROR_DEVICE_MODEL_BLACK_LIST = 13046;
        /** 该型号的设备是黑名单**/
        public static final int REQUEST_ERROR_DEVICE_BLACK_LIST = 13045;
        /** 正在通话,不能二次接听  **/
        public static final int REQUEST_ERROR_IN_TALKING = 13802;

        /** 上报大数据相关错误码 **/
        /** 重命名 已存在 **/
        public static final int REQUEST_REPORT_RENAME_NOT_DUPLICATE = 13501;
        /** 第三方type 不支持 **/
        public static final int REQUEST_REPORT_THIRD_PAY_TYPE_NOT_SUPPORT = 13502;
        /** 策略 不可以 重复 拉取 **/
        public static final int REQUEST_REPORT_STRATEGY_NOT_DUPLICATE_GET = 13503;
        /** 策略 不 存在 **/
        public static final int REQUEST_REPORT_STRATEGY_NOT_EXIST = 13504;
        /** 不匹配 **/
        public static final int REQUEST_REPORT_NOT_MATCH = 13505;
        /** 开启的策略 不能删除 **/
        public static final int REQUEST_REPORT_FOR_OPEN_STRATEGY_NOT_DELETE = 13506;
        /** 策略名后缀不匹配 **/
        public static final int REQUEST_REPORT_NAME_NOT_MATCH = 13507;
        /** 策略不存在 **/
        public static final int REQUEST_REPORT_NOT_EXIST = 13508;

        /** 绑定设备 不可以删除 **/
        public static final int REQUEST_REPORT_FOR_BIND_DEVICE_NOT_DELETE = 13500;
        /** 自定义加密--密码错误 **/
        public static final int REQUEST_DEVICE_CUSTOM_PASSWORD_ERROR_FOR_PANO = 13301;

        /** 自定义加密 */
        public static final int REQUEST_DEVICE_CUSTOM_ENCRYPTION = 13300;

        /** 达到操作上限*/
        public static final int REQUEST_ACCOUNT_SINGLE_ACCOUNT = 12009;


        /** 无权限操作  **/
        public static final int REQUEST_NO_AUTH = 12100;
        /**
         * Maps to 4, the same as REQUEST_NO_AUTH (12100) and HTTP 403.
         */
        public static final int REQUEST_NO_FACE_OPERATION_AUTHORITY = 12101;

        /**
         * The verification codes 15000, 15001, 15002, 15003, 15005 and 15006 map to 23020 through
         * 23025 in that order.
         */
        public static final int REQUEST_VALID_TOO_MANY = 15003;
        public static final int REQUEST_VALID_IS_LIMIT = 15002;
        public static final int REQUEST_VALID_ERROR = 15000;
        public static final int REQUEST_VALID_CODE_EXPIRE = 15001;
        public static final int REQUEST_VALID_SEND_FAILED = 15005;
        public static final int REQUEST_VALID_CODE_IS_LIMIT = 15006;

        /**
         * Maps to 16004; it is one of the two negative codes that filtration lists.
         */
        public static final int REQUEST_PANO_URL_NOT_FOUND = -15004;

        // 第三方账号相关
        public static final int REQUEST_THIRD_AUTHOR_FAIL = 12301;
        /**
         * The third-party account codes 12300 to 12303 and 12305 to 12310 map in order to 23010
         * through 23019.
         */
        public static final int REQUEST_THIRD_NOT_BIND_ACCOUNT = 12302;
        public static final int REQUEST_THIRD_PHONE_BIND = 12303;
        public static final int REQUEST_THIRD_EMAIL_BIND = 12305;
        public static final int REQUEST_THIRD_PHONE_EXIST = 12306;
        public static final int REQUEST_THIRD_EMAIL_EXIST = 12307;
        public static final int REQUEST_THIRD_VALID_ERROR = 12308;
        public static final int REQUEST_THIRD_EXIST = 12309;
        public static final int REQUSET_THIRD_ERROR = 12310;
        public static final int REQUEST_THIRD_CODE_EXPIRE = 12300;


        /**
         * 13600 has no case in filtration, so it is thrown with code 1.
         */
        public static final int REQUSET_BEC_ADD_FAMILY_FACE_LIMIT = 13600;
        /**
         * 13700 maps to 14700.
         */
        public static final int REQUEST_NO_SUCH_MEDIUM_ERROR = 13700;

        // 请求参数相关错误码
        public static final int REQUEST_PARAMS_ERROR_REQUEST_TIME_EXCEPTION = 11013;
        /**
         * 11008, like 11011, 11013 and 11014, has no case in filtration and is thrown with code 1.
         */
        public static final int REQUEST_PARAMS_ERROR_INVALID_VERSION_PROTOCOL = 11008;
        /**
         * 11012 maps to 3.
         */
        public static final int REQUEST_PARAMS_ERROR_SIGNATURE_FORMAT_ERROR = 11012;
        /**
         * 11001 maps to 12001 whether it arrives as the API return code or as the HTTP code.
         */
        public static final int REQUEST_PARAMS_ERROR_FORMAT = 11001;
        /**
         * 11000 maps to 4001, the same result as RestErrorCode.PAGE_SIZE_TOO_BIG (1200).
         */
        public static final int REQUEST_PARAMS_ERROR_OUT_RANGE_OF_LIMIT_PAGE = 11000;
        /**
         * 11010 maps to 3.
         */
        public static final int REQUEST_PARAMS_ERROR_REQUEST_USERNAME_ERROR = 11010;
        public static final int REQUEST_PARAMS_ERROR_CLIENT_SEESION_ID_ERROR = 11011;
        /**
         * 11002 maps to 12002 in both branches of filtration.
         */
        public static final int REQUEST_PARAMS_ERROR_METHOD_NOT_SUPPORT = 11002;
        /**
         * 11005 maps to 12005 in both branches.
         */
        public static final int REQUEST_PARAMS_ERROR_CONTENT_LENGTH_NOT_EXIST = 11005;
        /**
         * 11006 maps to 3 in both branches.
         */
        public static final int REQUEST_PARAMS_ERROR_CONTENT_MD5_ERROR = 11006;
        /**
         * 11007 maps to 3 in the HTTP 200 branch only; as an HTTP code it falls to the default,
         * which is 1.
         */
        public static final int REQUEST_PARAMS_ERROR_ILLEGAL_CLIENT_INTERVERTION = 11007;
        /**
         * 11003 maps to 12003 in both branches.
         */
        public static final int REQUEST_PARAMS_ERROR_ILLEGAL_CONTENT_TYPE = 11003;
        public static final int REQUEST_PARAMS_ERROR_NONCE_REPEAT = 11014;
        // 用户账号相关
        public static final int REQUEST_ACCOUNT_PHONE_EXIST = 12003;
        /**
         * 12006 maps to 23004, while REQUEST_ACCOUNT_PHONE_EXIST (12003) maps to 23002.
         */
        public static final int REQUEST_ACCOUNT_PHONE_ERROR = 12006;
        /**
         * 12005 maps to 23003.
         */
        public static final int REQUEST_ACCOUNT_EMAIL_EXIST = 12005;
        /**
         * 12007 maps to 23005.
         */
        public static final int REQUEST_ACCOUNT_EMAIL_ERROR = 12007;
        /**
         * 12008 maps to 23006.
         */
        public static final int REQUEST_ACCOUNT_PASSWORD_ERROR = 12008;
        /**
         * 12106 maps to 23026.
         */
        public static final int REQUEST_ACCOUNT_PHONE_IS_NONE = 12106;
        /**
         * 12107 maps to 23027.
         */
        public static final int REQUEST_ACCOUNT_EMAIL_IS_NONE = 12107;
        /**
         * 12105 maps to 23009.
         */
        public static final int REQUEST_ACCOUNT_SAVE_ICON_FAIL = 12105;
        /**
         * 12102 maps to 23007.
         */
        public static final int REQUEST_ACCOUNT_PHONE_BIND = 12102;
        /**
         * 12103 maps to 23008.
         */
        public static final int REQUEST_ACCOUNT_EMAIL_BIND = 12103;
    }
}
