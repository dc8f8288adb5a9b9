/*
 * Sends signed HTTP or HTTPS requests to a configured host and turns the replies into response
 * objects. Callers first set the host and credentials, then call a request method. request(Object)
 * finds the API request class by reflection, runs the full request and returns the response's data
 * field, recording failures per thread for getErrorCode and getErrorDesc. The request overloads
 * each make one attempt and at most one retry with the server's date, then parse any 200 reply.
 * Each requestOnce variant builds, signs, sends and reads a single exchange; the _cost variants
 * also report timings through one-element arrays.
 */
package com.telberen.client;

import com.telberen.utils.Utils;
import com.telberen.utils.ssl.NoSSLv3SocketFactory;
import com.telberen.utils.ssl.TrustAllX509HostnameVerifier;
import com.telberen.utils.ssl.TrustAllX509TrustManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * DMS Client
 */
public class TelberenClient {
    /**
     * Compared with protoType when choosing the scheme; any value other than PROTO_HTTPS means
     * HTTP unless the host ends with ":443".
     */
    public static int PROTO_HTTP = 0;
    public static int PROTO_HTTPS = 1;

    /**
     * Host with an optional port, prefixed with the scheme and followed by the request URI when
     * building the URL; it must be set with setHost before any request.
     */
    private String host = null;
    private int protoType;

    /**
     * Taken once from the environment when the client is created, so a later
     * TelberenClientEnvironment.setLogger call does not reach existing clients.
     */
    private BaseLogger logger = TelberenClientEnvironment.getLogger();

    /**
     * The static block runs on first access to context, the first HTTPS send through requestOnce,
     * and the JVM runs it once; every client then shares the same TLS context.
     */
    private static class SingletonHolder {
        private static SSLContext context = null;
        static {
            try {
                context = SSLContext.getInstance("TLS");
                context.init(null, TrustAllX509TrustManager.getInstance(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // For auth fields
    private String username = "";
    /**
     * Passed to request signing as given; setAuth stores a lowercase hex MD5 here, setAuthWithMd5
     * and setDomainAuth store the caller's value unchanged.
     */
    private String password = "";
    /**
     * Stays null until setSessionId is called; responses expose the server's session header, but
     * the client never copies it back here itself.
     */
    private String sessionid = null;

    // For error processing
    // Thread local, so each thread reads the error of its own last request
    private ThreadLocal<Integer> errorCode = new ThreadLocal<Integer>();
    /**
     * Unlike these two ThreadLocals, host, credentials and session id are plain fields shared by
     * every thread using this client.
     */
    private ThreadLocal<String> errorDesc = new ThreadLocal<String>();

    /**
     * Set the host and the protocol type
     */
    public void setHost(String host, int protoType) {
        this.host = host;
        this.protoType = protoType;
        // This static call hands the host to the trust manager class, so it is not tied to this
        // client instance.
        TrustAllX509TrustManager.setHost(host);
    }

    /**
     * Set user/password auth info
     */
    public void setAuth(String username, String password) {
        this.username = username;
        // Stores the digest rather than the plain password, lowercased so the stored value is the
        // same whatever case md5hex returns.
        this.password = Utils.md5hex(password).toLowerCase();
    }

    /**
     * The digest is stored as passed, with no lowercasing, unlike setAuth.
     */
    public void setAuthWithMd5(String username, String passwordMd5) {
        this.username = username;
        this.password = passwordMd5;
    }

    /**
     * Setup latest session id
     * 
     * @param session
     */
    public void setSessionId(String session) {
        this.sessionid = session;
    }

    /**
     * Set domain auth info
     */
    public void setDomainAuth(String domain, String account, String key) {
        // Joins domain and account with a slash, e.g. domain "d1" and account "a1" become username
        // "d1/a1"; the key is used as the password.
        this.username = domain + "/" + account;
        this.password = key;
    }

    /**
     * Get error code of last post request
     */
    public int getErrorCode() {
        Integer code = this.errorCode.get();
        // Gives 0 when this thread has no recorded error, including after a successful
        // request(Object), which clears both values first.
        return code == null ? 0 : code;
    }

    /**
     * Get error description of last post request
     */
    public String getErrorDesc() {
        return this.errorDesc.get();
    }

    /**
     * Only for http code 200, return body's data field
     * The class of reqData must be the nested RequestData class of an api request
     */
    @SuppressWarnings("unchecked")
    public <T> T request(Object reqData, int timeout) throws IOException {
        // Clearing first makes the error values describe only this call; if the inner request
        // returns null after a build or sign failure, neither value is set and getErrorCode
        // reports 0.
        this.errorCode.remove();
        this.errorDesc.remove();
        String clsname = reqData.getClass().getName();
        // Only nested classes named RequestData qualify, because the API class name is derived by
        // stripping that suffix from the binary name.
        if (!clsname.endsWith("$RequestData")) {
            this.errorCode.set(-1);
            this.errorDesc.set("wrong input object");
            return null;
        }

        // For example "com.x.GetUser$RequestData" gives "com.x.GetUser", which must be a
        // TelberenRequest subclass with a public no-argument constructor.
        String apiname = clsname.substring(0, clsname.length() - "$RequestData".length());
        try {
            Class<?> cls = Class.forName(apiname);
            @SuppressWarnings("rawtypes")
            TelberenRequest req = (TelberenRequest) cls.newInstance();

            // getField finds only public fields, so the API class needs a public field named data
            // that accepts the given object.
            Field f = req.getClass().getField("data");
            f.set(req, reqData);

            // req has the declared type TelberenRequest, so this resolves to the overload below
            // rather than recursing into this method.
            @SuppressWarnings("rawtypes")
            TelberenResponse resp = this.request(req, timeout);

            if (resp != null) {
                if (resp.getCode() != 200) {
                    // Http error
                    this.errorCode.set(resp.getCode());
                    this.errorDesc.set(resp.getDesc());
                } else {
                    TelberenResponse respObj = (TelberenResponse) resp;
                    // Both 1000 and 0 count as API success; only then is the response's public
                    // data field returned to the caller.
                    if (respObj.getApiRetCode() == 1000 || respObj.getApiRetCode() == 0) {
                        Field fdata = resp.getClass().getField("data");
                        return (T) fdata.get(resp);
                    } else {
                        // Api return code is neither 1000 nor 0
                        this.errorCode.set(respObj.getApiRetCode());
                        this.errorDesc.set(respObj.getApiRetDesc());
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Covers reflection failures and I/O errors from the send, so this method records -1
            // with the exception text instead of propagating them.
            this.errorCode.set(-1);
            this.errorDesc.set(e.toString());
        }

        return null;
    }

    /**
     * Send a request, retrying once with the server date on 412, or on 401 for device requests
     */
    @SuppressWarnings("unchecked")
    public <T extends TelberenResponse> T request(TelberenRequest req, int timeout) throws IOException {
        // The first attempt carries no date, so signing works from whatever the request uses by
        // default.
        TelberenResponse resp = requestOnce(req, timeout, null);

        if (resp != null) {
            // Retries once at most: a 412 with a server date triggers a second signed attempt
            // using that date, and its result replaces the first whatever it is.
            if (resp.getCode() == 412) {
                // retry if the timestamp is out of range
                if (resp.getDateStr() != null) {
                    logger.w("Response 412, request again with date[" + resp.getDateStr() + "]");

                    resp = requestOnce(req, timeout, resp.getDateStr());
                }
            } else if (resp.getCode() == 401) {
                // device requests retry with the server date
                if (req.getUri().startsWith("/device") && resp.getDateStr() != null) {
                    // A 401 retries only when the URI starts with "/device" and a date came back;
                    // other 401 replies are returned as they are.
                    logger.w("Dms response 401, request again with date[" + resp.getDateStr() + "]");

                    resp = requestOnce(req, timeout, resp.getDateStr());
                }
            }

            // After a retry resp is the second attempt's result, which may differ in code from the
            // first.
            logger.i("Response: " + resp.getCode() + " " + resp.getDesc());
            if (resp.getCode() == 200) {
                // Only 200 replies are parsed, so callers reading parsed fields should check the
                // code first.
                resp.parse(); // parse before return
            }
        }

        return (T) resp;
    }

    /**
     * Same retry rules as request, but the one-element sslCost and totalCost arrays receive
     * timings and requestId is passed into signing.
     */
    public <T extends TelberenResponse> T request_cost(TelberenRequest req, int timeout, long[] sslCost, long[] totalCost,
            String requestId) throws IOException {

        // Index 0 of both arrays is written on each attempt, so after a retry they hold the second
        // attempt's timings.
        TelberenResponse resp = requestOnce_cost(req, sslCost, totalCost, timeout, null, requestId);

        if (resp != null) {
            if (resp.getCode() == 412) {
                // retry if the timestamp is out of range
                if (resp.getDateStr() != null) {
                    logger.w("Response 412, request again with date[" + resp.getDateStr() + "]");

                    resp = requestOnce_cost(req, sslCost, totalCost, timeout, resp.getDateStr(), requestId);
                }
            } else if (resp.getCode() == 401) {
                // device requests retry with the server date
                if (req.getUri().startsWith("/device") && resp.getDateStr() != null) {
                    logger.w("Dms response 401, request again with date[" + resp.getDateStr() + "]");

                    resp = requestOnce_cost(req, sslCost, totalCost, timeout, resp.getDateStr(), requestId);
                }
            }

            // A retry can return null if building or signing fails, so the result is checked again
            // before logging.
            if (resp != null) {
                logger.i("Response: " + resp.getCode() + " " + resp.getDesc());
                if (resp.getCode() == 200) {
                    resp.parse(); // parse before return
                }
            }
        }

        return (T) resp;
    }

    /**
     * Same retry and parse flow as request_cost, but each attempt goes through HttpUrlConnectProxy
     * instead of HttpURLConnection.
     */
    public <T extends TelberenResponse> T requestEx(TelberenRequest req, int timeout, long[] sslCost, long[] totalCost,
            String requestId) throws IOException {

        // Timings come from the proxy's response object instead of local clocks.
        TelberenResponse resp = requestOnce_costEx(req, sslCost, totalCost, timeout, null, requestId);

        if (resp != null) {
            if (resp.getCode() == 412) {
                // retry if the timestamp is out of range
                if (resp.getDateStr() != null) {
                    logger.w("Response 412, request again with date[" + resp.getDateStr() + "]");

                    resp = requestOnce_costEx(req, sslCost, totalCost, timeout, resp.getDateStr(), requestId);
                }
            } else if (resp.getCode() == 401) {
                // device requests retry with the server date
                if (req.getUri().startsWith("/device") && resp.getDateStr() != null) {
                    logger.w("Dms response 401, request again with date[" + resp.getDateStr() + "]");

                    resp = requestOnce_costEx(req, sslCost, totalCost, timeout, resp.getDateStr(), requestId);
                }
            }

            if (resp != null) {
                logger.i("Response: " + resp.getCode() + " " + resp.getDesc());
                if (resp.getCode() == 200) {
                    resp.parse(); // parse before return
                }
            }
        }

        return (T) resp;
    }

    /**
     * Only request once
     * 
     * @param dateStr optional parameter, passed on to the request signing
     */
    private TelberenResponse requestOnce(TelberenRequest req, int timeout, String dateStr) throws IOException {

        // Stays null when build or sign fails, and the retry logic above treats that as no
        // response.
        TelberenResponse resp = null;

        // build
        if (!req.build()) {
            logger.e("request build fail.");
            return null;
        }

        logger.i("Request : " + req.getUri());
        // setFollowRedirects is static in HttpURLConnection, so this sets redirect following for
        // every connection in the JVM, not only this one.
        HttpURLConnection.setFollowRedirects(true);
        HttpsURLConnection.setFollowRedirects(true);

        // open connection
        HttpURLConnection httpRequest = null;
        if (host.endsWith(":443") || protoType == PROTO_HTTPS) {
            // https
            String url = "https://" + host + req.getUri();

            HttpsURLConnection https = (HttpsURLConnection) new URL(url).openConnection();
            https.setHostnameVerifier(TrustAllX509HostnameVerifier.getInstance());
            // Uses the shared context from SingletonHolder; the hostname verifier comes from the
            // helper class set just above.
            https.setSSLSocketFactory(SingletonHolder.context.getSocketFactory());
            httpRequest = https;
        } else {
            // http
            String url = "http://" + host + req.getUri();

            httpRequest = (HttpURLConnection) new URL(url).openConnection();
        }

        // set method
        switch (req.getMethod()) {
            case GET:
                httpRequest.setRequestMethod("GET");
                break;

            case POST:
                httpRequest.setRequestMethod("POST");
                httpRequest.setRequestProperty("Content-Type", req.getContentType());
                break;

            default:
                httpRequest.setRequestMethod("GET");
                break;
        }

        // sign request
        if (!req.sign(httpRequest, this.username, this.password, dateStr, this.sessionid, "")) {
            // Signing runs after the method and content type are set and before any data is sent,
            // since headers cannot be added once the connection is open.
            logger.e("request sign fail.");
            return null;
        }

        // set timeout if timeout > 0
        if (timeout > 0) {
            // A timeout of 0 or less skips both setters, leaving the connection's default
            // timeouts.
            httpRequest.setConnectTimeout(timeout);
            httpRequest.setReadTimeout(timeout);
        }

        if (req.isSupportGzip()) {
            // The same flag sets Content-Encoding for the request body and asks the server for
            // gzip replies.
            httpRequest.setRequestProperty("Accept-Encoding", "gzip");
            httpRequest.setRequestProperty("Content-Encoding", "gzip");
        } else {
            httpRequest.setRequestProperty("Accept-Encoding", "identity");
            httpRequest.setRequestProperty("Content-Encoding", "identity");
        }

        // Asks the server to close the connection after this exchange.
        httpRequest.setRequestProperty("Connection", "close");

        // send request
        StringBuffer response = new StringBuffer();
        logger.d("rest request Method[" + httpRequest.getRequestMethod() + "]");
        if (httpRequest.getRequestMethod() == "POST") {
            httpRequest.setDoOutput(true);
            if (req.isSupportGzip()) {
                // finish writes the gzip trailer; without it the server would get a truncated
                // stream.
                GZIPOutputStream gzipOutputStream = new GZIPOutputStream(httpRequest.getOutputStream());
                gzipOutputStream.write(req.getBody().getBytes("UTF-8"));
                gzipOutputStream.finish();
                gzipOutputStream.flush();
                gzipOutputStream.close();
            } else {
                httpRequest.getOutputStream().write(req.getBody().getBytes("UTF-8"));
                httpRequest.getOutputStream().flush();
                httpRequest.getOutputStream().close();
            }
        } else {
            httpRequest.connect();
        }

        String body = "";
        // Sends the request if it has not gone out yet and blocks until the status line arrives or
        // the read timeout expires.
        int responseCode = httpRequest.getResponseCode();
        logger.d("httpRequest code:[" + responseCode + "]");

        if (responseCode == 200) {
            InputStream inputStr = httpRequest.getInputStream();
            // The body is unzipped only when the server's Content-Encoding says gzip, whatever was
            // asked for.
            if (httpRequest.getContentEncoding() != null && httpRequest.getContentEncoding().contains("gzip")) {
                inputStr = new GZIPInputStream(httpRequest.getInputStream());
            }
            BufferedReader in = new BufferedReader(new InputStreamReader(inputStr, "UTF-8"));
            String inputLine;
            try {
                // readLine drops line terminators, so a multi-line body is joined into one string
                // with no newlines.
                while ((inputLine = in.readLine()) != null) {
                    response.append(inputLine);
                }
            } catch (IOException e) {
                // Disconnects before rethrowing, so a failed read leaves no open connection; the
                // finally block still closes the reader.
                httpRequest.disconnect();
                throw e;
            } finally {
                in.close();
            }

            body = response.toString();

            logger.d("full response: " + response.toString());
        } else {
            logger.e("httpRequest error code:" + responseCode);
        }

        // Built for every status; non-200 replies carry an empty body, so only the code and
        // message describe the failure.
        resp = (TelberenResponse) req.createResponse();
        resp.setCode(httpRequest.getResponseCode());
        resp.setDesc(httpRequest.getResponseMessage());
        resp.setBody(body);

        // Get session id, for multiple request in the same session
        String session = httpRequest.getHeaderField("x-pcs-session-id");
        // The value may be null when the server sends no such header.
        resp.setSessionId(session);

        // Get server date, used when retrying
        String dateString = httpRequest.getHeaderField(resp.getDateHeader());
        // The header name comes from the response class, so each response type can choose which
        // header holds the server date.
        if (dateString != null) {
            resp.setDateStr(dateString);
        }

        return resp;
    }

    /**
     * Same steps as requestOnce, plus timing written to index 0 of sslCost and totalCost, which
     * must each have length at least 1.
     */
    private TelberenResponse requestOnce_cost(TelberenRequest req, long[] sslCost, long[] totalCost, int timeout,
            String dateStr, String requestId) throws IOException {

        TelberenResponse resp = null;

        // build
        if (!req.build()) {
            logger.e("request build fail.");
            return null;
        }

        logger.i("Request : " + req.getUri());
        HttpURLConnection.setFollowRedirects(true);
        HttpsURLConnection.setFollowRedirects(true);

        // open connection
        NoSSLv3SocketFactory socketFactory = new NoSSLv3SocketFactory();
        // The factory is created for each call so its recorded handshake end time belongs to this
        // connection; this path does not use the shared SingletonHolder context.
        HttpURLConnection httpRequest = null;
        if (host.endsWith(":443") || protoType == PROTO_HTTPS) {
            // https
            String url = "https://" + host + req.getUri();

            HttpsURLConnection https = (HttpsURLConnection) new URL(url).openConnection();
            https.setHostnameVerifier(TrustAllX509HostnameVerifier.getInstance());
            https.setSSLSocketFactory(socketFactory);
            httpRequest = https;
        } else {
            // http
            String url = "http://" + host + req.getUri();

            httpRequest = (HttpURLConnection) new URL(url).openConnection();
        }

        // set method
        switch (req.getMethod()) {
            case GET:
                httpRequest.setRequestMethod("GET");
                break;

            case POST:
                httpRequest.setRequestMethod("POST");
                httpRequest.setRequestProperty("Content-Type", req.getContentType());
                break;

            default:
                httpRequest.setRequestMethod("GET");
                break;
        }

        // sign request
        if (!req.sign(httpRequest, this.username, this.password, dateStr, this.sessionid, requestId)) {
            logger.e("request sign fail");
            return null;
        }

        // set timeout if timeout > 0
        if (timeout > 0) {
            httpRequest.setConnectTimeout(timeout);
            httpRequest.setReadTimeout(timeout);
        }

        if (req.isSupportGzip()) {
            httpRequest.setRequestProperty("Accept-Encoding", "gzip");
            httpRequest.setRequestProperty("Content-Encoding", "gzip");
        } else {
            httpRequest.setRequestProperty("Accept-Encoding", "identity");
            httpRequest.setRequestProperty("Content-Encoding", "identity");
        }

        httpRequest.setRequestProperty("Connection", "close");

        // send request
        StringBuffer response = new StringBuffer();
        logger.d("rest request Method[" + httpRequest.getRequestMethod() + "]");
        long sslStart = 0L;
        if (httpRequest.getRequestMethod() == "POST") {
            httpRequest.setDoOutput(true);
            // Timing starts just before the body is written, since getOutputStream opens the
            // connection and does any TLS handshake.
            sslStart = System.currentTimeMillis();
            if (req.isSupportGzip()) {
                GZIPOutputStream gzipOutputStream = new GZIPOutputStream(httpRequest.getOutputStream());
                gzipOutputStream.write(req.getBody().getBytes("UTF-8"));
                gzipOutputStream.finish();
                gzipOutputStream.flush();
                gzipOutputStream.close();
            } else {
                httpRequest.getOutputStream().write(req.getBody().getBytes("UTF-8"));
                httpRequest.getOutputStream().flush();
                httpRequest.getOutputStream().close();
            }
        } else {
            // For GET, timing starts just before connect, so both methods measure from connection
            // setup.
            sslStart = System.currentTimeMillis();
            httpRequest.connect();
        }

        String body = "";
        int responseCode = httpRequest.getResponseCode();
        long sslEnd = System.currentTimeMillis();
        // sslCost is from send start to the handshake end recorded by the factory; totalCost runs
        // until the status line arrives, for example start 100, handshake end 160, status at 250
        // gives 60 and 150.
        sslCost[0] = socketFactory.getSslEnd() - sslStart;
        totalCost[0] = sslEnd - sslStart;

        if (responseCode == 200) {
            InputStream inputStr = httpRequest.getInputStream();
            if (httpRequest.getContentEncoding() != null && httpRequest.getContentEncoding().contains("gzip")) {
                inputStr = new GZIPInputStream(httpRequest.getInputStream());
            }
            BufferedReader in = new BufferedReader(new InputStreamReader(inputStr, "UTF-8"));
            String inputLine;
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();

            body = response.toString();

        } else {
            // A non-200 reply overwrites both timings with -1, so callers can tell failed attempts
            // apart from measured ones.
            sslCost[0] = -1;
            totalCost[0] = -1;
            logger.e("httpRequest error code:" + responseCode);
        }

        resp = (TelberenResponse) req.createResponse();
        resp.setCode(httpRequest.getResponseCode());
        resp.setDesc(httpRequest.getResponseMessage());
        resp.setBody(body);

        // Get session id, for multiple request in the same session
        String session = httpRequest.getHeaderField("x-pcs-session-id");
        resp.setSessionId(session);

        // Get server date, used when retrying
        String dateString = httpRequest.getHeaderField(resp.getDateHeader());
        if (dateString != null) {
            resp.setDateStr(dateString);
        }

        return resp;
    }

    /**
     * Sends through HttpUrlConnectProxy, which takes the signed headers as a string and reports
     * its own SSL and API costs.
     */
    private TelberenResponse requestOnce_costEx(TelberenRequest req, long[] sslCost, long[] totalCost, int timeout,
            String dateStr, String requestId) throws IOException {

        TelberenResponse resp = null;

        // build
        if (!req.build()) {
            logger.e("request build fail.");
            return null;
        }

        logger.i("Request : " + req.getUri());
        // Takes the host and protocol type; the URL below applies the same ":443" rule used by the
        // other variants.
        HttpUrlConnectProxy httpReq = new HttpUrlConnectProxy(host, protoType);

        String url = null;
        if (host.endsWith(":443") || protoType == PROTO_HTTPS) {
            // https
            url = "https://" + host + req.getUri();
        } else {
            // http
            url = "http://" + host + req.getUri();
        }

        String method = null;
        String contentType = null;
        switch (req.getMethod()) {
            case GET:
                method = "GET";
                break;

            case POST:
                method = "POST";
                contentType = req.getContentType();
                break;

            default:
                method = "GET";
                break;
        }

        // This sign overload takes the URI and method name and returns headers as a string instead
        // of setting them on a connection; null or empty means failure.
        String strHeaders = req.sign(req.getUri(), method, this.username, this.password, dateStr, this.sessionid,
                requestId);

        if (strHeaders == null || strHeaders.length() <= 0) {
            logger.e("request sign fail.");
            return null;
        }

        // The connection must be created before setAuth and request are called on the proxy.
        if (!httpReq.createConnection()) {
            logger.e("request createConnection fail.");
            return null;
        }

        // Besides the signed headers, the proxy also gets the raw username and stored password.
        httpReq.setAuth(this.username, this.password);

        HttpUrlConnectProxyResponse httpResp = httpReq.request(url, method, contentType, strHeaders, req.getBody(),
                req.isSupportGzip(), timeout, req.getKeepAlive());

        if (null == httpResp) {
            logger.e("request failed\n");
            httpReq.close();
            return null;
        }

        int responseCode = httpResp.getRespCode();
        logger.d("httpRequest code:[" + responseCode + "]");
        // These costs are reset to -1 below unless the status is 200.
        sslCost[0] = httpResp.getSslCost();
        totalCost[0] = httpResp.getApiCost();

        if (responseCode == 200) {
            logger.d("full response body: " + httpResp.getBody());
        } else {
            // Matches requestOnce_cost, so -1 means the same thing on both timing paths.
            sslCost[0] = -1;
            totalCost[0] = -1;
            logger.e("httpRequest error code:" + responseCode);
        }

        resp = (TelberenResponse) req.createResponse();
        resp.setCode(httpResp.getRespCode());
        resp.setDesc(httpResp.getRespMsg());
        resp.setBody(httpResp.getBody());

        // Get session id, for multiple request in the same session
        String session = httpResp.getSessionId();
        resp.setSessionId(session);

        // Get server date, used when retrying
        String dateString = httpResp.getDate();
        if (dateString != null) {
            resp.setDateStr(dateString);
        }

        // Closed after copying every field out, since the response values are read from httpResp
        // above.
        httpReq.close();

        return resp;
    }
}
