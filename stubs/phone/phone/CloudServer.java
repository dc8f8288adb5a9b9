package phone;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telberen.signature.HttpHsSignature;
import com.telberen.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the SaaS cloud platform that the app's REST client (com.telberen.client, CivilClient)
 * talks to: POST /pcs/v1/<api> with {"data":{...}}, answered {"code":int,"desc":...,"data":{...}}.
 * It keeps accounts in memory (one made at start, more by registering), each with its devices, messages
 * and push config. Each request's x-pcs-signature is checked with the app's own HttpHsSignature and the
 * MD5 of the named account's password; a wrong one is refused with code 1109 (user password error).
 * Verification codes are printed to the console, as the SMS or mail would carry them.
 */
public class CloudServer {
    public static final String USER = "user@example.com";
    public static final String PASSWORD = "Cloud123";
    static final Map<String, Account> accounts = new HashMap<>();
    static final Map<String, String> codes = new HashMap<>();
    private static String host;

    static class Account {
        String password;
        String nickname;
        final JSONArray devices = new JSONArray();
        final JSONArray systemMessages = new JSONArray();
        final JSONArray alarms = new JSONArray();
        final JSONObject push = new JSONObject();
        /** Cloud storage plans: "deviceId/channelId" to the expiry time, UTC yyyyMMdd'T'HHmmss'Z'. */
        final Map<String, String> plans = new HashMap<>();
        /** Alarm abilities switched on or off: "deviceId/channelId/type" to "on" or "off". */
        final Map<String, String> abilities = new HashMap<>();

        Account(String password, String nickname) {
            this.password = password;
            this.nickname = nickname;
        }
    }

    /** Starts the server once, points the app's platform address at it and returns that "host:port". */
    public static synchronized String start() throws Exception {
        // each start begins from the same account
        Account a = new Account(PASSWORD, "Cloud user");
        a.devices.put(new JSONObject("{deviceId:'6C0A1B2C3D4E5F6',deviceName:'Cam',name:'Cam',deviceModel:'IPC',bindId:1,"
                + "channelNum:'1',catalog:'IPC',status:'online',accessType:'PaaS',port:'37777',ability:'',"
                + "encryptMode:'default',channels:[{channelId:'0',channelName:'ch1',status:'online'}],aplist:[]}"));
        a.systemMessages.put(new JSONObject("{msgId:1,time:'2026-12-01 10:00:00',title:'Welcome',url:''}"));
        a.alarms.put(new JSONObject("{alarmId:11,type:'1',title:'Motion detect',time:'1764583200',token:'',"
                + "alarmIdStr:'11',deviceId:'6C0A1B2C3D4E5F6',channelId:'0',name:'ch1',picUrl:[]}"));
        a.plans.put("6C0A1B2C3D4E5F6/0", utc(System.currentTimeMillis() + 365L * 86400000));
        accounts.put(USER, a);
        codes.clear();
        if (host == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/pcs/v1/", CloudServer::handle);
            server.start();
            host = "127.0.0.1:" + server.getAddress().getPort();
            System.out.println("cloud: server at " + host + ", account " + USER + " / " + PASSWORD);
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("app_provider", Context.MODE_PRIVATE).edit()
                .putString("platform_address", host).commit();
        return host;
    }

    /** The last verification code sent to account, as its mail or SMS would show it. */
    public static String code(String account) {
        return codes.get(account);
    }

    static String utc(long time) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", java.util.Locale.US);
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return f.format(new java.util.Date(time));
    }

    private static void handle(HttpExchange ex) {
        try {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            String body = buf.toString("UTF-8");
            String path = ex.getRequestURI().getRawPath();
            String api = path.substring("/pcs/v1/".length());
            JSONObject data = body.isEmpty() ? new JSONObject() : new JSONObject(body).optJSONObject("data");
            JSONObject reply = new JSONObject().put("code", 0).put("desc", "ok").put("data", new JSONObject());
            String user = ex.getRequestHeaders().getFirst("x-pcs-username");
            Account a = accounts.get(user);
            if (!api.startsWith("common.validcode.") && !api.equals("user.account.Register")
                    && !api.equals("user.account.ForgetPassword") && !signed(ex, body, path, a)) {
                reply.put("code", 1109).put("desc", "user name or password wrong");
            } else {
                reply.put("data", answer(api, data == null ? new JSONObject() : data, a, reply));
            }
            byte[] out = reply.toString().getBytes("UTF-8");
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.close();
        }
    }

    /** Recomputes the request's signature from its headers and the MD5 of the account's password. */
    private static boolean signed(HttpExchange ex, String body, String path, Account a) throws Exception {
        if (a == null) {
            return false;
        }
        com.sun.net.httpserver.Headers h = ex.getRequestHeaders();
        HttpHsSignature s = new HttpHsSignature();
        s.setMethod(ex.getRequestMethod());
        s.setUriPath(path);
        s.setUriQuery(ex.getRequestURI().getRawQuery());
        s.setContentType(h.getFirst("Content-Type"));
        s.setContentMd5(Utils.base64Md5(body));
        s.setSvnRev(h.getFirst("x-pcs-apiver"));
        s.setClientUaInfo(h.getFirst("x-pcs-client-ua"));
        s.setUsername(h.getFirst("x-pcs-username"));
        s.setNonceCode(h.getFirst("x-pcs-nonce"));
        s.setDateString(h.getFirst("x-pcs-date"));
        s.setSessionId(h.getFirst("x-pcs-session-id"));
        if (h.containsKey("x-pcs-request-id")) {
            s.setRequestId(h.getFirst("x-pcs-request-id"));
        }
        return s.signSaas(key(a.password)).equals(h.getFirst("x-pcs-signature"));
    }

    /**
     * The key that requests of an account are signed with: the MD5 of its password. The app's own
     * pages send a password already as that MD5 (register, reset, change); it is kept as sent.
     */
    static String key(String password) {
        return (password.matches("[0-9a-fA-F]{32}") ? password : Utils.md5hex(password)).toLowerCase();
    }

    private static JSONObject answer(String api, JSONObject d, Account a, JSONObject reply) throws Exception {
        JSONObject r = new JSONObject();
        switch (api) {
            case "user.account.Login":
            case "user.info.GetUserInfo":
                return r.put("userId", 1).put("nickname", a.nickname).put("email", USER).put("thirdAccounts", new JSONArray());
            case "user.info.ModifyUserNickname":
                a.nickname = d.optString("nickname");
                break;
            case "user.account.ModifyPassword":
                if (!key(a.password).equals(key(d.optString("oldPassword")))) {
                    reply.put("code", 1109).put("desc", "old password wrong");
                } else {
                    a.password = d.optString("newPassword");
                }
                break;
            case "common.validcode.GetValidCode":
                String code = String.format("%06d", new Random().nextInt(1000000));
                codes.put(d.optString("account"), code);
                System.out.println("cloud: verification code for " + d.optString("account") + ": " + code);
                break;
            case "common.validcode.CheckValidCode":
                return r.put("valid", d.optString("validCode").equals(codes.get(d.optString("account"))));
            case "user.account.Register":
            case "user.account.ForgetPassword":
                String name = d.optString("account");
                if (!d.optString("validCode").equals(codes.remove(name))) {
                    reply.put("code", 1301).put("desc", "verification code wrong");
                } else if (api.endsWith("Register")) {
                    accounts.put(name, new Account(d.optString("password"), name));
                } else if (accounts.containsKey(name)) {
                    accounts.get(name).password = d.optString("password");
                }
                break;
            case "device.list.DeviceBasicListPageGet":
            case "device.list.DeviceDetailsInfoGetByDeviceIds":
                return r.put("deviceList", a.devices);
            case "device.manager.DeviceNameModify":
                for (int i = 0; i < a.devices.length(); i++) {
                    JSONObject dev = a.devices.getJSONObject(i);
                    if (dev.optString("deviceId").equals(d.optString("deviceId"))) {
                        dev.put("deviceName", d.optString("name")).put("name", d.optString("name"));
                    }
                }
                break;
            case "device.manager.UserDeviceUnbind":
                for (int i = a.devices.length() - 1; i >= 0; i--) {
                    if (a.devices.getJSONObject(i).optString("deviceId").equals(d.optString("deviceId"))) {
                        a.devices.remove(i);
                    }
                }
                break;
            case "cloud.message.GetSystemMessageList":
                return r.put("messages", a.systemMessages);
            case "cloud.message.GetDeviceAlarmMessage":
                JSONArray list = new JSONArray();
                for (int i = 0; i < a.alarms.length(); i++) {
                    JSONObject m = a.alarms.getJSONObject(i);
                    if (m.optString("deviceId").equals(d.optString("deviceId"))) {
                        list.put(m);
                    }
                }
                return r.put("alarms", list);
            case "cloud.message.DeleteDeviceAlarmMessage":
                JSONArray ids = d.optJSONArray("alarmIds");
                for (int i = a.alarms.length() - 1; i >= 0 && ids != null; i--) {
                    for (int j = 0; j < ids.length(); j++) {
                        if (a.alarms.getJSONObject(i).optLong("alarmId") == ids.optLong(j)) {
                            a.alarms.remove(i);
                            break;
                        }
                    }
                }
                break;
            case "user.push.SetClientPushConfig":
            case "user.push.UpdateClientPushConfig":
                for (java.util.Iterator<String> k = d.keys(); k.hasNext(); ) {
                    String key = k.next();
                    a.push.put(key, d.get(key));
                }
                break;
            case "strategy.storage.DeviceCloudCurrentStorageStrategyBatchGet":
                JSONArray asked = d.optJSONArray("deviceList"), storages = new JSONArray();
                for (int i = 0; asked != null && i < asked.length(); i++) {
                    JSONObject c = asked.getJSONObject(i);
                    String expiry = a.plans.get(c.optString("deviceId") + "/" + c.optString("channelId"));
                    storages.put(new JSONObject(c.toString()).put("recordSwitchStatus", "on")
                            .put("storageStrategyExpireTime", expiry == null ? "" : expiry)
                            .put("storageStrategyStatus", expiry == null ? "notExist"
                                    : expiry.compareTo(utc(System.currentTimeMillis())) < 0 ? "expired" : "using"));
                }
                return r.put("deviceStorages", storages);
            case "device.ability.AbilityEnableQuery":
            case "device.ability.AbilityEnableConfig":
                JSONArray chs = d.optJSONArray("channels"), out = new JSONArray();
                for (int i = 0; chs != null && i < chs.length(); i++) {
                    JSONObject c = chs.getJSONObject(i);
                    JSONArray types = c.has("type") ? c.getJSONArray("type") : c.getJSONArray("detail"), detail = new JSONArray();
                    for (int j = 0; j < types.length(); j++) {
                        JSONObject t = types.optJSONObject(j);
                        String key = d.optString("deviceId") + "/" + c.optInt("channelId") + "/"
                                + (t == null ? types.getString(j) : t.optString("type"));
                        if (t != null) {
                            a.abilities.put(key, t.optString("enable"));
                        }
                        String on = a.abilities.get(key);
                        detail.put(new JSONObject().put("enable", on == null ? "off" : on));
                    }
                    out.put(new JSONObject().put("channelId", c.optInt("channelId")).put("detail", detail));
                }
                return r.put("channels", out).put("device", new JSONArray());
            case "user.push.GetClientPushConfig":
                return a.push;
            default:
        }
        return r;
    }
}
