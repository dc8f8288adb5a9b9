// Stand-in for the native Easy4Ip cloud component. There is no cloud server here: every request to
// the server gets no reply ("", and GetErrorCode() tells why), a login gets its reply with a failing
// Result; only a device's record key is set in the cloud stand-in, where its player reads it. What the
// component does by itself works: server settings, AES of device passwords, request authorization.
package com.mm.easy4IpApi;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.lechange.opensdk.LCOpenSDK_PlayWindow;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Easy4IpComponentApi {
    /** The error of a request that found no server to answer it. */
    private static final int ERROR_NO_SERVER = -1;

    private static Easy4IpComponentApi sInstance;

    private final Map<String, String> mServers = new HashMap<>();
    private int mErrorCode;

    public static synchronized Easy4IpComponentApi instance() {
        if (sInstance == null) {
            sInstance = new Easy4IpComponentApi();
        }
        return sInstance;
    }

    public int GetErrorCode() {
        return mErrorCode;
    }

    private String noServer() {
        mErrorCode = ERROR_NO_SERVER;
        return "";
    }

    // ---- settings ----

    /** Takes the server addresses of the OEM configuration; with no server nothing is connected. */
    public void InitEasy4IpSDK(String config) {
    }

    public void SetUseSSL(boolean useSSL) {
    }

    public void SetCaInfo(boolean verify, String caPath) {
    }

    public void SetClientInfo(String clientInfo) {
    }

    public void SetUserAgent(String userAgent) {
    }

    public void SetToken(String address, String reserved, String token) {
    }

    /** No session runs, so no session state is ever reported. */
    public void SetListener(ISdkListener listener) {
    }

    private void setServer(String name, String host, int port) {
        mServers.put(name + "Ip", host);
        mServers.put(name + "Port", String.valueOf(port));
    }

    public void SetCfsSvrInfo(String host, int port) {
        setServer("Cfs", host, port);
    }

    public void SetApsSvrInfo(String host, int port) {
        setServer("Aps", host, port);
    }

    public void SetCSSvrInfo(String host, int port) {
        setServer("CS", host, port);
    }

    public void SetFaqSvrInfo(String host, int port) {
        setServer("Faq", host, port);
    }

    public void SetVqsSvrInfo(String host, int port) {
        setServer("Vqs", host, port);
    }

    public void SetUadSvrInfo(String host, int port) {
        setServer("Uad", host, port);
    }

    public void SetWebSvrInfo(String host, int port) {
        setServer("Web", host, port);
    }

    public void SetDusSvrInfo(String host, int port) {
        setServer("Dus", host, port);
    }

    public void SetMssSvrInfo(String host, int port) {
        setServer("Mss", host, port);
    }

    public void SetUsvSvrInfo(String host, int port) {
        setServer("Usv", host, port);
    }

    public String GetFaqSvrIp() {
        String ip = mServers.get("FaqIp");
        return ip == null ? "" : ip;
    }

    public int GetFaqSvrPort() {
        String port = mServers.get("FaqPort");
        return port == null ? 0 : Integer.parseInt(port);
    }

    // ---- local work: device-password AES and request authorization ----

    public String AesEncrypt(String key, String text) {
        return aes(Cipher.ENCRYPT_MODE, "MD5", key, text);
    }

    public String AesDecrypt(String key, String text) {
        return aes(Cipher.DECRYPT_MODE, "MD5", key, text);
    }

    public String AesEncrypt256(String key, String text) {
        return aes(Cipher.ENCRYPT_MODE, "SHA-256", key, text);
    }

    public String AesDecrypt256(String key, String text) {
        return aes(Cipher.DECRYPT_MODE, "SHA-256", key, text);
    }

    /** AES with a key digested from the key text (MD5: 128 bits, SHA-256: 256 bits); cipher text in Base64; "" on failure. */
    private String aes(int mode, String digest, String key, String text) {
        if (key == null || text == null || text.isEmpty()) {
            return "";
        }
        try {
            byte[] k = MessageDigest.getInstance(digest).digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(k, "AES"));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            }
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }

    /** {"timestamp","nonce","sign"}: the sign is an HMAC-SHA256, keyed by the password, of user, timestamp and nonce. */
    public String GenerateAuthorization(String user, String password) {
        try {
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            String nonce = UUID.randomUUID().toString().replace("-", "");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec((password == null ? "" : password).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            String sign = Base64.encodeToString(mac.doFinal((user + timestamp + nonce).getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            return new JSONObject().put("timestamp", timestamp).put("nonce", nonce).put("sign", sign).toString();
        } catch (GeneralSecurityException | JSONException | IllegalArgumentException e) {
            return "";
        }
    }

    // ---- requests to the cloud server: none answers ----

    /** The login reply in its usual form, with the Result of a login that reached no server. */
    public String UserLogin(String user, String password, String clientInfo) {
        mErrorCode = ERROR_NO_SERVER;
        return "{\"Result\":" + ERROR_NO_SERVER + "}";
    }

    public String UserEmailCheck(String request) {
        return noServer();
    }

    public String EmailCodeCheck(String request) {
        return noServer();
    }

    public String GetCloudPackage(String sn, int channel, String reserved) {
        return noServer();
    }

    public String GetDeviceAbilityStatus(String sn, String body) {
        return noServer();
    }

    public String SetDeviceAbilityStatus(String sn, String body) {
        return noServer();
    }

    public String GetDeviceCapabilitySet(String sn, String channel, String reserved) {
        return noServer();
    }

    public int GetDevicePrivatePort(String sn) {
        noServer();
        return ERROR_NO_SERVER;
    }

    public String GetDeviceShare(String sn) {
        return noServer();
    }

    public String GetDeviceTimeInfo(String sn) {
        return noServer();
    }

    public String SetDeviceTimeInfo(String sn, String info) {
        return noServer();
    }

    public String GetDeviceTimeZone(String sn, String reserved) {
        return noServer();
    }

    public String SetDeviceTimeZone(String sn, String info) {
        return noServer();
    }

    public String ModifyDeviceInfo(String sn, String info) {
        return noServer();
    }

    public void DeviceWakeUp(String sn, String reserved) {
        noServer();
    }

    public String ConfigHumanDetect(String body) {
        return noServer();
    }

    public String GetRecvHumanDectect(String body) {
        return noServer();
    }

    public String BatchGetAlarmPushConfig(String devices) {
        return noServer();
    }

    public String BatchGetConfigContent(String configs) {
        return noServer();
    }

    public String SetAlarmPushConfig(String sn, String config) {
        return noServer();
    }

    public String UploadConfig(String config) {
        return noServer();
    }

    /** Sets the video key that the cloud keeps for the device; {"Result":20000} when set, a failing Result for a device that the cloud does not know. */
    public String SetRecordCryptKey(String sn, String key) {
        if (LCOpenSDK_PlayWindow.cloudKey(sn) == null) {
            return "{\"Result\":-1}";
        }
        LCOpenSDK_PlayWindow.putCloudKey(sn, key);
        return "{\"Result\":20000}";
    }

    public String ResetSecurityCode(String code, String key, int type, int clientType, String guid) {
        return noServer();
    }

    public String getDeviceVersion(String request) {
        return noServer();
    }

    public String QueryUpgradeProcess(String sn, String reserved) {
        return noServer();
    }

    public String QueryDeviceUpgradeProgress(String user, String password, String sn) {
        return noServer();
    }

    public String QueryDeviceUpgradeProgressEX(String user, String password, String sn, String authorizationCode) {
        return noServer();
    }

    public String HubAccessDevUpgradeProcess(String user, String request) {
        return noServer();
    }

    /** The upgrade cannot reach the server: the listener hears the error. */
    public void startUpgrade(String user, String password, String sn, String build, final IAppListener listener) {
        noServer();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ERROR_NO_SERVER, ERROR_NO_SERVER);
            }
        });
    }
}
