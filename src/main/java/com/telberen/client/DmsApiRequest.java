/*
 * Builds XML requests from strings of the form "GET uri" or "POST uri" and signs them with a WSSE
 * UsernameToken. The password digest is Base64(SHA-1(nonce + created + password)) with a fresh
 * 32-character nonce. It is sent in X-WSSE alongside a fixed Authorization value. The app id and
 * project headers are added only when non-empty in TelberenClientEnvironment. One sign variant
 * writes headers onto a connection; the other returns them as CRLF-terminated text.
 */
package com.telberen.client;

import com.telberen.utils.Base64;
import com.telberen.utils.Utils;

import java.net.HttpURLConnection;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

abstract public class DmsApiRequest extends TelberenRequest {

    /**
     * A null uri logs and returns false without touching the request. Otherwise the content type
     * is set to XML even for GET, whose body is null.
     */
    private boolean buildDmsApi(Method method, String uri, String body) {
        if (null == uri) {
            logger.e("DmsApiRequest build uri null");
            return false;
        }
        setMethod(method);
        setUri(uri);
        setBody(body);
        setContentType("application/xml");
        return true;
    }

    /**
     * The prefixes are case-sensitive and include exactly one space. "GET /a" yields the URI "/a"
     * with the body ignored, while "get /a" or "PUT /a" is logged and returns false. methodAndUri
     * must not be null.
     */
    public boolean buildDmsApi(String methodAndUri, String body) {
        if (methodAndUri.startsWith("GET ")) {
            return buildDmsApiGet(methodAndUri.substring(4));
        } else if (methodAndUri.startsWith("POST ")) {
            return buildDmsApiPost(methodAndUri.substring(5), body);
        } else
            logger.e("DmsApiRequest build methodAndUri malformat");
        return false;
    }

    public boolean buildDmsApiGet(String uri) {
        return buildDmsApi(Method.GET, uri, null);
    }

    public boolean buildDmsApiPost(String uri, String body) {
        return buildDmsApi(Method.POST, uri, body);
    }

    @Override
    public boolean sign(HttpURLConnection req, String username, String password,
                        String dateStr, String sessionId, String requestId) {
        // Returning false here leaves the connection without any auth headers.
        if (username.isEmpty()) // 若未填用户名则无需签名认证
            return false;
        if (null == dateStr) {
            // The created time is UTC seconds with a literal Z and no milliseconds. A supplied
            // dateStr is used as is and must already follow whatever format the server expects.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            dateStr = dateFormat.format(new Date());
        }

        String nonce = Utils.randomString(32);
        // The order is nonce, then date, then password; the server must concatenate in the same
        // order to verify.
        String passwordDigest = base64sha1(nonce + dateStr + password);

        // setRequestProperty replaces any existing value for these two names, whereas
        // addRequestProperty below appends.
        req.setRequestProperty("Authorization",
                "WSSE profile=\"UsernameToken\"");
        req.setRequestProperty("X-WSSE",
                "UsernameToken Username=\"" + username + "\", PasswordDigest=\"" + passwordDigest + "\", Nonce=\""
                        + nonce + "\", Created=\"" + dateStr + "\"");
        if(TelberenClientEnvironment.getOldvAppid().length()>0) {
            req.addRequestProperty("x-hs-appid", TelberenClientEnvironment.getOldvAppid());
        }
        if(TelberenClientEnvironment.getOldvProject().length()>0) {
            req.addRequestProperty("x-hs-project", TelberenClientEnvironment.getOldvProject());
        }
        return true;
    }

    @Override
    public String sign(String url, String method, String username, String password,
                       String dateStr, String sessionId, String requestId) {
        if (username.isEmpty())
            return "";
        if (null == dateStr) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
            TimeZone timeZone = TimeZone.getTimeZone("GMT");
            dateFormat.setTimeZone(timeZone);
            dateStr = dateFormat.format(new Date());
        }

        String nonce = Utils.randomString(32);
        String passwordDigest = base64sha1(nonce + dateStr + password);

        String headers = "";
        headers += "Authorization: ";
        headers += "WSSE profile=\"UsernameToken\"";
        headers += "\r\n";
        headers += "X-WSSE: ";
        headers += "UsernameToken Username=\"" + username + "\", PasswordDigest=\"" + passwordDigest + "\", Nonce=\"" + nonce + "\", Created=\"" + dateStr + "\"";
        headers += "\r\n";
        if(TelberenClientEnvironment.getOldvAppid().length()>0) {
            headers += "x-hs-appid: ";
            headers += TelberenClientEnvironment.getOldvAppid();
            headers += "\r\n";
        }
        if(TelberenClientEnvironment.getOldvProject().length()>0) {
            headers += "x-hs-project: ";
            headers += TelberenClientEnvironment.getOldvProject();
            headers += "\r\n";
        }
        return headers;
    }

    /**
     * Hashes the default-charset bytes of the text. It returns null only if the platform lacks
     * SHA-1, in which case the digest field would read "null".
     */
    static private String base64sha1(String text) {
        String passwordDigest = null;
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-1");
            byte[] digest = sha.digest(text.getBytes());
            passwordDigest = Base64.encode(digest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return passwordDigest;
    }

    /**
     * Taken from the environment when the object is created, so later logger changes in the
     * environment do not reach existing requests.
     */
    private BaseLogger logger = TelberenClientEnvironment.getLogger();
}
