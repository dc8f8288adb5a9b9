package phone;

import android.content.Context;

import com.mm.android.mobilecommon.utils.StringUtils;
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
 * and push config, and the devices that the platform knows by serial, which an account binds when adding
 * one. Each request's x-pcs-signature is checked with the app's own HttpHsSignature and the MD5 of the
 * named account's password; a wrong one is refused with code 1109 (user password error).
 * Verification codes are printed to the console, as the SMS or mail would carry them.
 */
public class CloudServer {
    public static final String USER = "user@example.com";
    public static final String PASSWORD = "Cloud123";
    /** The camera whose own video key (the custom mode) was set on another phone, and that key. */
    static final String GARDEN = "BF60718293A4B5C", GARDEN_KEY = "Garden123";
    static final Map<String, Account> accounts = new HashMap<>();
    /** Every device that the platform knows, bound to an account or not, by its serial (deviceId). */
    static final Map<String, JSONObject> known = new HashMap<>();
    static final Map<String, String> codes = new HashMap<>();
    /** Access tokens handed out for the video encryption key: token to the deviceId it opens, "*" for any. */
    static final Map<String, String> tokens = new HashMap<>();
    private static String host;

    static class Account {
        String password;
        String nickname;
        /** The email and phone number bound to the account ("" while none is). */
        String email = "", phone = "";
        final JSONArray devices = new JSONArray();
        final JSONArray systemMessages = new JSONArray();
        /** Messages pushed to the user himself, newest first. */
        final JSONArray userMessages = new JSONArray();
        final JSONArray alarms = new JSONArray();
        final JSONObject push = new JSONObject();
        /** Cloud storage plans: "deviceId/channelId" to the expiry time, UTC yyyyMMdd'T'HHmmss'Z'. */
        final Map<String, String> plans = new HashMap<>();
        /** Alarm abilities switched on or off: "deviceId/channelId/type" to "on" or "off". */
        final Map<String, String> abilities = new HashMap<>();
        /** What each device keeps (firmware, shares, Wi-Fi, motion, lights, sounds): deviceId to its settings. */
        final Map<String, JSONObject> things = new HashMap<>();
        /** Doorbell links: each {doorId, bellId}. */
        final JSONArray links = new JSONArray();
        /** Cloud records: each {deviceId, channelId, recordId, type, localBeginTime, localEndTime, size, region}. */
        final JSONArray records = new JSONArray();

        Account(String password, String nickname) {
            this.password = password;
            this.nickname = nickname;
        }
    }

    /** Starts the server once, points the app's platform address at it and returns that "host:port". */
    public static synchronized String start() throws Exception {
        // each start begins from the same account
        Account a = new Account(PASSWORD, "Cloud user");
        a.email = USER;
        a.devices.put(new JSONObject("{deviceId:'6C0A1B2C3D4E5F6',deviceName:'Cam',name:'Cam',deviceModel:'IPC-C26E',bindId:1,"
                + "channelNum:'1',catalog:'IPC',status:'online',accessType:'PaaS',port:'37777',ability:'WLAN,CloudUpdate',"
                + "encryptMode:'default',channels:[{channelId:'0',channelName:'ch1',status:'online'}],aplist:[]}"));
        a.devices.put(new JSONObject("{deviceId:'7D1B2C3D4E5F607',deviceName:'Doorbell',name:'Doorbell',deviceModel:'DB11',bindId:2,"
                + "channelNum:'1',catalog:'DOORBELL',status:'online',accessType:'PaaS',port:'37777',ability:'CloudUpdate',"
                + "encryptMode:'default',channels:[{channelId:'0',channelName:'Doorbell',status:'online'}],aplist:[]}"));
        a.devices.put(new JSONObject("{deviceId:'8E2C3D4E5F60718',deviceName:'Door station',name:'Door station',deviceModel:'DS11',bindId:3,"
                + "channelNum:'1',catalog:'DS',status:'online',accessType:'PaaS',port:'37777',ability:'CloudUpdate',"
                + "encryptMode:'default',channels:[{channelId:'0',channelName:'Door station',status:'online'}],aplist:[]}"));
        a.devices.put(new JSONObject("{deviceId:'9F3D4E5F6071829',deviceName:'Floodlight',name:'Floodlight',deviceModel:'IPC-L26',"
                + "bindId:4,channelNum:'1',catalog:'IPC',status:'online',accessType:'PaaS',port:'37777',ability:'CloudUpdate',"
                + "encryptMode:'default',channels:[{channelId:'0',channelName:'Floodlight',status:'online'}],aplist:[]}"));
        // a speed dome: pan and tilt (PTZ) and its lens (ZoomFocus)
        a.devices.put(new JSONObject("{deviceId:'AD4E5F607182930',deviceName:'Dome',name:'Dome',deviceModel:'SD22204',"
                + "bindId:5,channelNum:'1',catalog:'IPC',status:'online',accessType:'PaaS',port:'37777',ability:'PTZ,ZoomFocus,CloudUpdate',"
                + "encryptMode:'default',channels:[{channelId:'0',channelName:'Dome',status:'online'}],aplist:[]}"));
        // a camera whose own video key was set on another phone (the custom mode): this install does not hold it
        a.devices.put(new JSONObject("{deviceId:'" + GARDEN + "',deviceName:'Garden',name:'Garden',deviceModel:'IPC-C26E',"
                + "bindId:6,channelNum:'1',catalog:'IPC',status:'online',accessType:'PaaS',port:'37777',ability:'CloudUpdate',"
                + "encryptMode:'custom',channels:[{channelId:'0',channelName:'Garden',status:'online'}],aplist:[]}"));
        a.systemMessages.put(new JSONObject("{msgId:1,time:'20261201T100000Z',title:'Welcome',url:'',content:'Your account is ready.'}"));
        a.userMessages.put(new JSONObject("{msgId:22,time:'20261215T183000Z',title:'Share ended',type:'deviceShareCancel',"
                + "content:'other@example.com no longer shares the device XVR with you.',contentH5Url:'',templateParam:''}"));
        a.userMessages.put(new JSONObject("{msgId:21,time:'20261210T090000Z',title:'Device shared with you',type:'deviceShare',"
                + "content:'other@example.com shares the device XVR with you.',contentH5Url:'',templateParam:''}"));
        // the camera's and the doorbell's motion alarms of today, a minute past midnight (cloud times are local yyyyMMdd'T'HHmmss)
        java.util.Calendar today = java.util.Calendar.getInstance();
        today.set(java.util.Calendar.HOUR_OF_DAY, 0);
        today.set(java.util.Calendar.MINUTE, 1);
        today.set(java.util.Calendar.SECOND, 0);
        String alarmTime = new java.text.SimpleDateFormat("yyyyMMdd'T'HHmmss", java.util.Locale.US).format(today.getTime());
        a.alarms.put(new JSONObject("{alarmId:11,type:'videoMotion',title:'Motion detect',time:'" + alarmTime + "',token:'',"
                + "alarmIdStr:'11',deviceId:'6C0A1B2C3D4E5F6',channelId:'0',name:'ch1',picUrl:[]}"));
        a.alarms.put(new JSONObject("{alarmId:12,type:'videoMotion',title:'Motion detect',time:'" + alarmTime + "',token:'',"
                + "alarmIdStr:'12',deviceId:'7D1B2C3D4E5F607',channelId:'0',name:'Doorbell',picUrl:[]}"));
        // and the camera's motion alarm of the day before, at 18:30
        String day = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(new java.util.Date(System.currentTimeMillis() - 86400000L));
        a.alarms.put(new JSONObject("{alarmId:10,type:'videoMotion',title:'Motion detect',time:'" + day + "T183000',token:'',"
                + "alarmIdStr:'10',deviceId:'6C0A1B2C3D4E5F6',channelId:'0',name:'ch1',picUrl:[]}"));
        a.plans.put("6C0A1B2C3D4E5F6/0", utc(System.currentTimeMillis() + 365L * 86400000));
        a.plans.put(GARDEN + "/0", utc(System.currentTimeMillis() + 365L * 86400000));
        // the cameras' cloud records of yesterday, made while their plans run (the garden camera's with its own key)
        String[][] made = {{"6C0A1B2C3D4E5F6", "alarm", "T091500", "T091630"}, {"6C0A1B2C3D4E5F6", "plan", "T120000", "T121000"},
                {"6C0A1B2C3D4E5F6", "alarm", "T183000", "T183045"}, {GARDEN, "alarm", "T073000", "T073100"}};
        for (int i = 0; i < made.length; i++) {
            a.records.put(new JSONObject().put("deviceId", made[i][0]).put("channelId", "0").put("recordId", 501 + i)
                    .put("type", made[i][1]).put("localBeginTime", day + made[i][2])
                    .put("localEndTime", day + made[i][3]).put("size", 2097152).put("region", "local")
                    .put("encryptMode", made[i][0].equals(GARDEN) ? 1 : 0).put("recordPath", "record/" + (501 + i) + ".dav").put("thumbUrl", ""));
            // the record's stream, which a cloud play of it fetches from the cloud (local time, in seconds)
            java.text.SimpleDateFormat local = new java.text.SimpleDateFormat("yyyyMMdd'T'HHmmss", java.util.Locale.US);
            com.lechange.opensdk.LCOpenSDK_PlayWindow.putCloudRecord(String.valueOf(501 + i),
                    local.parse(day + made[i][2]).getTime() / 1000, local.parse(day + made[i][3]).getTime() / 1000);
        }
        accounts.put(USER, a);
        // the devices that the platform knows: the account's, the device stand-in's second recorder
        // and a cloud camera ("porch") bound to another account, and its Wi-Fi camera ("cam"), bound to none
        Account other = new Account("Other123", "Other user");
        other.email = "other@example.com";
        other.devices.put(new JSONObject("{deviceId:'6C0A1B2C3D4E5F7',deviceName:'XVR',name:'XVR',deviceModel:'XVR5104',bindId:1,"
                + "channelNum:'4',catalog:'NVR',status:'online',accessType:'PaaS',port:'37794',ability:'',encryptMode:'default',"
                + "channels:[],aplist:[]}"));
        other.devices.put(new JSONObject("{deviceId:'6C0A1B2C3D4E5FA',deviceName:'Porch',name:'Porch',deviceModel:'IPC-C26E',bindId:2,"
                + "channelNum:'1',catalog:'IPC',status:'online',accessType:'PaaS',port:'37798',ability:'WLAN,CloudUpdate',"
                + "encryptMode:'default',channels:[{channelId:'0',channelName:'ch1',status:'online'}],aplist:[]}"));
        accounts.put("other@example.com", other);
        known.clear();
        for (JSONArray devices : new JSONArray[] {a.devices, other.devices}) {
            for (int i = 0; i < devices.length(); i++) {
                known.put(devices.getJSONObject(i).getString("deviceId"), new JSONObject(devices.getJSONObject(i).toString()));
            }
        }
        known.put("6C0A1B2C3D4E5F8", new JSONObject("{deviceId:'6C0A1B2C3D4E5F8',deviceName:'C26',name:'C26',deviceModel:'IPC-C26E',"
                + "channelNum:'1',catalog:'IPC',status:'online',accessType:'PaaS',port:'37795',ability:'WLAN,CloudUpdate',"
                + "encryptMode:'default',channels:[{channelId:'0',channelName:'ch1',status:'online'}],aplist:[]}"));
        // the video keys that the cloud keeps (where the play stand-in reads them): each device in the default mode, but the garden camera
        for (String id : known.keySet()) {
            com.lechange.opensdk.LCOpenSDK_PlayWindow.putCloudKey(id, id.equals(GARDEN) ? GARDEN_KEY : "");
        }
        codes.clear();
        tokens.clear();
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

    /** Another phone signed in to the account binds a device that the platform knows, as its add flow does. */
    public static synchronized void bindOnAnotherPhone(String deviceId) throws Exception {
        Account a = accounts.get(USER);
        a.devices.put(new JSONObject(known.get(deviceId).toString()).put("bindId", a.devices.length() + 1));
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
                    && !api.equals("user.account.ForgetPassword") && !signed(ex, body, path, a)
                    // a name that the account has changed keeps its session but signs in no more
                    || api.equals("user.account.Login") && !user.equals(a.email) && !user.equals(a.phone)) {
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
                return r.put("userId", 1).put("nickname", a.nickname).put("email", a.email).put("phone", a.phone)
                        .put("thirdAccounts", new JSONArray());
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
                // a wrong code is refused as an invalid one, which each page that checks a code tells
                if (!d.optString("validCode").equals(codes.get(d.optString("account")))) {
                    reply.put("code", 15001).put("desc", "verification code invalid");
                    return r;
                }
                return r.put("valid", true).put("accessToken", token("*"));
            case "user.account.Register":
            case "user.account.ForgetPassword":
            case "user.account.BindEmailOrPhone":
                String name = d.optString("account");
                // a wrong code is refused as such (VALID_CODE_ERROR) and the code stays; the right one is used up
                if (!d.optString("validCode").equals(codes.get(name))) {
                    reply.put("code", 1102).put("desc", "verification code wrong");
                    break;
                }
                codes.remove(name);
                if (api.endsWith("BindEmailOrPhone") && "email".equalsIgnoreCase(d.optString("type"))) {
                    a.email = name;
                } else if (api.endsWith("BindEmailOrPhone")) {
                    a.phone = name;
                } else if (api.endsWith("Register")) {
                    accounts.put(name, new Account(d.optString("password"), name));
                    accounts.get(name).email = name;
                } else if (accounts.containsKey(name)) {
                    accounts.get(name).password = d.optString("password");
                }
                break;
            case "user.account.ExchangeEmailOrPhone": {
                // the old email or phone, verified first (its check's token), changes to the new one by its code
                String old = d.optString("oldAccount"), now = d.optString("newAccount");
                if (!tokens.containsKey(d.optString("accessToken")) || !old.equals(a.email) && !old.equals(a.phone)) {
                    reply.put("code", 3404).put("desc", "old account not verified");
                } else if (!d.optString("newValidCode").equals(codes.get(now))) {
                    reply.put("code", 1102).put("desc", "verification code wrong");
                } else {
                    codes.remove(now);
                    a.email = old.equals(a.email) ? "" : a.email;
                    a.phone = old.equals(a.phone) ? "" : a.phone;
                    if ("email".equalsIgnoreCase(d.optString("newType"))) {
                        a.email = now;
                    } else {
                        a.phone = now;
                    }
                    accounts.put(now, a);
                }
                break;
            }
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
            // adding a device: what the platform knows of a serial, binding it to the account, then its details
            case "device.manager.UserDeviceInfoToBindGet":
            case "device.manager.UserDeviceBind": {
                JSONObject dev = known.get(d.optString("deviceId"));
                boolean bind = api.endsWith("Bind");
                if (dev == null && bind) {
                    reply.put("code", 3062).put("desc", "no such device");
                    return r;
                } else if (dev == null) {
                    return r.put("deviceExist", "notExist");
                }
                String owner = null;
                for (Map.Entry<String, Account> e : accounts.entrySet()) {
                    owner = find(e.getValue(), dev.getString("deviceId")) != null ? e.getKey() : owner;
                }
                if (bind && owner == null) {
                    int bindId = 0;
                    for (int i = 0; i < a.devices.length(); i++) {
                        bindId = Math.max(bindId, a.devices.getJSONObject(i).optInt("bindId"));
                    }
                    a.devices.put(new JSONObject(dev.toString()).put("bindId", bindId + 1));
                    return r.put("deviceName", dev.optString("name"));
                }
                r.put("bindStatus", owner == null ? "unbind" : accounts.get(owner) == a ? "bindByMe" : "bindByOther");
                return bind ? r.put("userAccount", owner) : new JSONObject(dev.toString()).put("deviceExist", "exist")
                        .put("bindStatus", r.getString("bindStatus")).put("userAccount", owner == null ? "" : owner);
            }
            case "device.list.DeviceDetailsInfoGetByDeviceId":
                if (find(a, d.optString("deviceId")) == null) {
                    reply.put("code", 3062).put("desc", "no such device");
                    return r;
                }
                return r.put("deviceList", new JSONArray().put(find(a, d.optString("deviceId"))));
            case "device.manager.UserDeviceUnbind":
                for (int i = a.devices.length() - 1; i >= 0; i--) {
                    if (a.devices.getJSONObject(i).optString("deviceId").equals(d.optString("deviceId"))) {
                        a.devices.remove(i);
                    }
                }
                break;
            case "cloud.message.GetSystemMessageList":
                return r.put("messages", a.systemMessages);
            case "cloud.message.GetSystemMessageDetail":
            case "cloud.message.GetUserPushMessageDetail": {
                JSONArray messages = api.endsWith("SystemMessageDetail") ? a.systemMessages : a.userMessages;
                for (int i = 0; i < messages.length(); i++) {
                    if (messages.getJSONObject(i).optLong("msgId") == d.optLong("msgId")) {
                        return messages.getJSONObject(i);
                    }
                }
                reply.put("code", 3404).put("desc", "no message " + d.optLong("msgId"));
                return r;
            }
            // messages pushed to the user himself: those older than msgId (all for -1), count at most
            case "cloud.message.GetUserPushMessageList": {
                JSONArray older = new JSONArray();
                for (int i = 0; i < a.userMessages.length() && older.length() < d.optInt("count", 10); i++) {
                    long id = a.userMessages.getJSONObject(i).getLong("msgId");
                    if (d.optLong("msgId", -1) <= 0 || id < d.optLong("msgId")) {
                        older.put(a.userMessages.getJSONObject(i));
                    }
                }
                return r.put("messages", older);
            }
            case "cloud.message.GetDeviceAlarmMessage":
                JSONArray list = new JSONArray();
                for (int i = 0; i < a.alarms.length(); i++) {
                    JSONObject m = a.alarms.getJSONObject(i);
                    // of the device's channel, from beginTime to endTime (both as the alarm's time is written)
                    if (ofChannel(m, d) && m.optString("time").compareTo(d.optString("beginTime")) >= 0
                            && (!d.has("endTime") || m.optString("time").compareTo(d.optString("endTime")) <= 0)) {
                        list.put(m);
                    }
                }
                return r.put("alarms", list);
            case "cloud.message.DeleteDeviceAlarmMessage":
                // the listed alarms of the device's channel, or all of them when none is listed
                JSONArray ids = d.optJSONArray("alarmIds");
                for (int i = a.alarms.length() - 1; i >= 0; i--) {
                    JSONObject m = a.alarms.getJSONObject(i);
                    boolean listed = ids == null || ids.length() == 0;
                    for (int j = 0; !listed && j < ids.length(); j++) {
                        listed = m.optLong("alarmId") == ids.optLong(j);
                    }
                    if (listed && ofChannel(m, d)) {
                        a.alarms.remove(i);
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
                        // a channel without its own switch follows the device's switch of that ability
                        String on = a.abilities.containsKey(key) ? a.abilities.get(key)
                                : a.abilities.get(d.optString("deviceId") + "/" + (t == null ? types.getString(j) : t.optString("type")));
                        detail.put(new JSONObject().put("enable", on == null ? "off" : on));
                    }
                    out.put(new JSONObject().put("channelId", c.optInt("channelId")).put("detail", detail));
                }
                JSONArray devTypes = d.optJSONArray("device"), devOut = new JSONArray();
                for (int i = 0; devTypes != null && i < devTypes.length(); i++) {
                    JSONObject t = devTypes.getJSONObject(i);
                    String key = d.optString("deviceId") + "/" + t.optString("type");
                    if (t.has("enable")) {
                        a.abilities.put(key, t.optString("enable"));
                    }
                    devOut.put(new JSONObject().put("enable", a.abilities.containsKey(key) ? a.abilities.get(key) : "off"));
                }
                return r.put("channels", out).put("device", devOut);
            case "user.push.GetClientPushConfig":
                return a.push;
            case "dmss.manage.UserDevicesGet":
                return r.put("deviceList", new JSONArray());
            case "user.account.Logout":
                break;
            // the message centre (messages and account pages)
            case "cloud.message.GetDeviceLatestAlarmMessage": {
                JSONArray devs = d.optJSONArray("deviceList"), latest = new JSONArray();
                for (int i = 0; devs != null && i < devs.length(); i++) {
                    JSONObject dev = devs.getJSONObject(i);
                    JSONArray chIds = dev.optJSONArray("channelIds"), chn = new JSONArray();
                    for (int k = 0; chIds != null && k < chIds.length(); k++) {
                        JSONObject last = null;
                        int held = 0;
                        for (int m = 0; m < a.alarms.length(); m++) {
                            JSONObject al = a.alarms.getJSONObject(m);
                            if (al.optString("deviceId").equals(dev.optString("deviceId"))
                                    && al.optString("channelId").equals(chIds.getString(k))) {
                                held++;
                                last = last == null || al.optString("time").compareTo(last.optString("time")) > 0 ? al : last;
                            }
                        }
                        if (last != null) {
                            chn.put(new JSONObject(last.toString()).put("unread", held));
                        }
                    }
                    latest.put(new JSONObject().put("deviceId", dev.optString("deviceId")).put("chnAlarms", chn)
                            .put("apAlarms", new JSONArray()));
                }
                return r.put("alarmList", latest);
            }
            case "cloud.message.GetUserLatestMessage": {
                JSONArray types = d.optJSONArray("msgType"), latest = new JSONArray();
                for (int i = 0; types != null && i < types.length(); i++) {
                    JSONArray of = "SystemMessage".equals(types.getString(i)) ? a.systemMessages : null;
                    long msgId = of == null || of.length() == 0 ? 0 : of.getJSONObject(of.length() - 1).optLong("msgId");
                    latest.put(new JSONObject().put("msgType", types.getString(i)).put("msgId", msgId));
                }
                return r.put("messages", latest);
            }
            default:
                return device(api, d, a, reply);
        }
        return r;
    }

    // ---- cloud devices: firmware, shares, Wi-Fi, doorbell, motion, lights, siren, encryption key ----

    static String token(String deviceId) {
        String token = Long.toHexString(new Random().nextLong());
        tokens.put(token, deviceId);
        return token;
    }

    /** The settings a device keeps, with its defaults at first use. */
    static JSONObject thing(Account a, String deviceId) throws Exception {
        JSONObject t = a.things.get(deviceId);
        if (t == null) {
            t = new JSONObject("{version:'2.800.0000000.0.R.20250101',offered:'2.820.0000000.0.R.20261201',upgrade:'idle',percent:0,"
                    + "shares:[],wifi:[{SSID:'Home',BSSID:'3c:ef:8c:00:10:01',auth:'WPA2-PSK',intensity:4},"
                    + "{SSID:'Garden',BSSID:'3c:ef:8c:00:10:02',auth:'WPA2-PSK',intensity:3}],joined:'Home',"
                    + "gear:{bright:50},rings:{},volume:60,thirdRing:0,radius:5,shapedEnable:[{index:0,enable:'on'},"
                    + "{index:1,enable:'on'},{index:2,enable:'on'}],lightMode:'0',lightTime:'0',lightSections:{}}");
            // a light's schedule: its channel 0 lights every evening of the week
            JSONArray week = new JSONArray();
            for (String day : new String[] {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"}) {
                week.put(new JSONObject().put("period", day).put("beginTime", "T180000").put("endTime", "T235959"));
            }
            t.getJSONObject("lightSections").put("0", week);
            a.things.put(deviceId, t);
        }
        return t;
    }

    static JSONObject motion(JSONObject t, String channel) throws Exception {
        if (!t.has("motion" + channel)) {
            // the region: a row's columns as the bits of one number each; at first the whole grid of 18 x 22
            String row = String.valueOf((1L << 22) - 1);
            t.put("motion" + channel, new JSONObject("{sensitive:40,threshold:20,stall:1,row:18,column:22}")
                    .put("region", String.join(",", java.util.Collections.nCopies(18, row))));
        }
        return t.getJSONObject("motion" + channel);
    }

    /** The device's time zone, at first use London (area 0, zone GMT+00:00) without daylight saving. */
    static JSONObject timeZone(JSONObject t) throws Exception {
        if (!t.has("timeZone")) {
            t.put("timeZone", new JSONObject("{mode:'none',areaIndex:'0',timeZone:12,beginSunTime:'',endSunTime:'',"
                    + "beginWeekSunTime:'',endWeekSunTime:''}"));
        }
        return t.getJSONObject("timeZone");
    }

    /** Whether the alarm is of the request's device and of its channel, where the request names one. */
    static boolean ofChannel(JSONObject alarm, JSONObject d) {
        return alarm.optString("deviceId").equals(d.optString("deviceId"))
                && (!d.has("channelId") || alarm.optString("channelId").equals(d.optString("channelId")));
    }

    static JSONObject find(Account a, String deviceId) throws Exception {
        for (int i = 0; i < a.devices.length(); i++) {
            if (a.devices.getJSONObject(i).optString("deviceId").equals(deviceId)) {
                return a.devices.getJSONObject(i);
            }
        }
        return null;
    }

    static JSONArray sounds(String relateType) throws Exception {
        JSONArray list = new JSONArray();
        String[] names = {"Alarm", "Dog bark", "Siren", "Ding dong"};
        for (int i = 0; i < names.length; i++) {
            list.put(new JSONObject().put("index", i).put("name", names[i]).put("relateType", relateType).put("state", "on"));
        }
        return list;
    }

    /**
     * The device's own (SD card) records, made at first use around each of its alarms as the device
     * records: the plain recording up to the motion, then the motion's record (local times yyyyMMdd'T'HHmmss).
     */
    static JSONArray sdRecords(Account a, JSONObject t, String deviceId) throws Exception {
        if (!t.has("sdRecords")) {
            java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyyMMdd'T'HHmmss", java.util.Locale.US);
            JSONArray made = new JSONArray();
            String[] types = {"normal", "videomotion"};
            int[][] spans = {{-60, -5}, {-5, 30}};
            for (int i = 0; i < a.alarms.length(); i++) {
                JSONObject m = a.alarms.getJSONObject(i);
                if (!m.optString("deviceId").equals(deviceId)) {
                    continue;
                }
                long at = f.parse(m.optString("time")).getTime();
                for (int k = 0; k < types.length; k++) {
                    String begin = f.format(new java.util.Date(at + spans[k][0] * 1000L));
                    made.put(new JSONObject().put("channelId", m.optString("channelId")).put("fileName", "sd/" + begin + ".dav")
                            .put("type", types[k]).put("streamType", "main").put("beginTime", begin)
                            .put("endTime", f.format(new java.util.Date(at + spans[k][1] * 1000L)))
                            .put("fileLength", 65536 * (spans[k][1] - spans[k][0])).put("objectType", new JSONArray()));
                }
            }
            t.put("sdRecords", made);
        }
        return t.getJSONArray("sdRecords");
    }

    /** Requests about one device; any other request is unknown and answered with an error. */
    static JSONObject device(String api, JSONObject d, Account a, JSONObject reply) throws Exception {
        JSONObject r = new JSONObject(), c = d.optJSONObject("content") == null ? new JSONObject() : d.optJSONObject("content");
        String id = d.optString("deviceId");
        JSONObject t = id.isEmpty() ? null : thing(a, id);
        switch (api) {
            case "things.ptz.PtzMove":
                // the camera moves at these speeds (-1 to 1) for the duration, as its commands are printed
                System.out.println("cloud: " + find(a, id).optString("name") + " channel " + d.optString("channelId") + " PTZ move horizontal "
                        + d.optDouble("horizontal") + " vertical " + d.optDouble("vertical") + " zoom " + d.optDouble("zoom")
                        + " for " + d.optLong("duration") + " ms");
                return r;
            case "device.manager.DeviceVersionGet":
                boolean newer = !t.getString("version").equals(t.getString("offered"));
                r.put("canBeUpgrade", newer).put("version", t.getString("version"));
                return newer ? r.put("upgradeInfo", new JSONObject().put("version", t.getString("offered"))
                        .put("packageUrl", "firmware/" + t.getString("offered")).put("description", "Fixes and improvements.")) : r;
            case "transfer.upgrade.UpgradeExcute":
                if (!("firmware/" + t.getString("offered")).equals(c.optString("packageUrl"))) {
                    reply.put("code", 3027).put("desc", "no such firmware");
                } else {
                    t.put("upgrade", "downloading").put("percent", 0);
                }
                return r;
            case "transfer.upgrade.UpgradePercentGet": {
                // each query moves the upgrade on by half a step: download, then install; the new version then runs
                String status = t.getString("upgrade");
                int percent = t.getInt("percent");
                if (!status.equals("idle")) {
                    percent += 50;
                    if (percent > 100) {
                        status = "upgrading";
                        percent = 50;
                    }
                    if (status.equals("upgrading") && percent == 100) {
                        t.put("version", t.getString("offered")).put("upgrade", "idle").put("percent", 0);
                    } else {
                        t.put("upgrade", status).put("percent", percent);
                    }
                }
                return r.put("status", status).put("percent", String.valueOf(percent)).put("version", t.getString("version"));
            }
            case "share.device.DeviceShareGetPlus": {
                JSONArray shares = t.getJSONArray("shares");
                return r.put("allowShareCount", "6").put("defaultNum", "6").put("shareCount", String.valueOf(shares.length()))
                        .put("leftShareCount", String.valueOf(6 - shares.length())).put("ownerAccount", USER).put("shareInfos", shares);
            }
            case "share.device.ShareDeviceAdd": {
                JSONArray shares = t.getJSONArray("shares"), asked = d.optJSONArray("shareInfos");
                for (int i = 0; asked != null && i < asked.length(); i++) {
                    String account = asked.getJSONObject(i).optString("account");
                    if (account.equalsIgnoreCase(USER) || accounts.get(account) == a) {
                        reply.put("code", 3031).put("desc", "a device is not shared with its own account");
                        return r;
                    }
                    if (shares.length() >= 6) {
                        reply.put("code", 3032).put("desc", "share limit reached");
                        return r;
                    }
                    String userId = String.valueOf(100 + Math.abs(account.toLowerCase().hashCode() % 100000));
                    shares.put(new JSONObject().put("account", account).put("nickname", account).put("userId", userId)
                            .put("shareTime", utc(System.currentTimeMillis())).put("functions", asked.getJSONObject(i).optString("functions"))
                            .put("accountStatus", "normal"));
                    r.put("userId", userId);
                }
                return r;
            }
            case "share.device.ShareDeviceDelete": {
                JSONArray shares = t.getJSONArray("shares"), asked = d.optJSONArray("shareInfos");
                for (int i = shares.length() - 1; i >= 0; i--) {
                    for (int j = 0; asked != null && j < asked.length(); j++) {
                        String who = asked.getJSONObject(j).optString("account");
                        if (who.equals(shares.getJSONObject(i).optString("userId")) || who.equalsIgnoreCase(shares.getJSONObject(i).optString("account"))) {
                            shares.remove(i);
                            break;
                        }
                    }
                }
                return r;
            }
            case "transfer.wifi.WifiInfos": {
                JSONArray infos = new JSONArray(t.getJSONArray("wifi").toString());
                for (int i = 0; i < infos.length(); i++) {
                    JSONObject w = infos.getJSONObject(i);
                    w.put("status", w.optString("SSID").equals(t.getString("joined")) ? "connected" : "disconnect").remove("password");
                }
                return r.put("enable", "true").put("infos", infos);
            }
            case "transfer.wifi.WifiCurrentConnectionInfo":
                for (int i = 0; i < t.getJSONArray("wifi").length(); i++) {
                    JSONObject w = t.getJSONArray("wifi").getJSONObject(i);
                    if (w.optString("SSID").equals(t.getString("joined"))) {
                        return r.put("linkEnable", true).put("SSID", w.optString("SSID")).put("intensity", w.optInt("intensity"))
                                .put("sigStrength", String.valueOf(w.optInt("intensity")));
                    }
                }
                return r.put("linkEnable", false);
            case "transfer.wifi.WifiOperate":
                for (int i = 0; i < t.getJSONArray("wifi").length(); i++) {
                    JSONObject w = t.getJSONArray("wifi").getJSONObject(i);
                    if (w.optString("SSID").equals(c.optString("SSID")) && "connect".equals(c.optString("link"))) {
                        w.put("password", c.optString("password"));
                        t.put("joined", w.optString("SSID"));
                        return r;
                    }
                }
                reply.put("code", 3041).put("desc", "no such network");
                return r;
            case "device.doorbell.LinkageAdd":
            case "device.doorbell.LinkageDelete": {
                JSONArray bells = d.optJSONArray("bellIds");
                for (int i = 0; bells != null && i < bells.length(); i++) {
                    for (int j = a.links.length() - 1; j >= 0; j--) {
                        JSONObject l = a.links.getJSONObject(j);
                        if (l.optString("doorId").equals(d.optString("doorId")) && l.optString("bellId").equals(bells.getString(i))) {
                            a.links.remove(j);
                        }
                    }
                    if (api.endsWith("Add")) {
                        a.links.put(new JSONObject().put("doorId", d.optString("doorId")).put("bellId", bells.getString(i)));
                    }
                }
                return r;
            }
            case "device.doorbell.LinkageByDoorIdGet":
            case "device.doorbell.LinkageByBellIdGet": {
                boolean byDoor = api.endsWith("DoorIdGet");
                JSONArray infos = new JSONArray();
                for (int j = 0; j < a.links.length(); j++) {
                    JSONObject l = a.links.getJSONObject(j);
                    if (l.optString(byDoor ? "doorId" : "bellId").equals(d.optString(byDoor ? "doorId" : "bellId"))) {
                        String other = l.optString(byDoor ? "bellId" : "doorId");
                        JSONObject dev = find(a, other);
                        infos.put(new JSONObject().put(byDoor ? "bellId" : "doorId", other)
                                .put(byDoor ? "bellName" : "doorName", dev == null ? other : dev.optString("name")));
                    }
                }
                return r.put("infos", infos);
            }
            case "device.doorbell.LinkedBellTestRing":
                return r;
            case "transfer.doorbell.MusicVolumeSizeQuery":
                return r.put("percent", t.getInt("volume"));
            case "transfer.doorbell.MusicVolumeSizeConfig":
                t.put("volume", c.optInt("percent"));
                return r;
            case "transfer.doorbell.BellMusicQuery":
            case "transfer.device.BellSoundQuery":
                return r.put("list", sounds(c.optString("relateType"))).put("ringIndex", t.getJSONObject("rings").optInt(c.optString("relateType")));
            case "transfer.doorbell.BellMusicConfig":
                t.getJSONObject("rings").put(c.optString("relateType"), c.optInt("index"));
                return r;
            case "transfer.doorbell.ThirdRingTypeQuery":
                return r.put("type", t.getInt("thirdRing"));
            case "transfer.doorbell.ThirldRingTypeNotify":
                t.put("thirdRing", c.optInt("type"));
                return r;
            case "transfer.alarm.MotionDetectParamGet":
                return new JSONObject(motion(t, d.optString("channelId")).toString());
            case "transfer.alarm.MotionDetectSensitiveSet":
                motion(t, d.optString("channelId")).put("sensitive", c.optInt("sensitive")).put("threshold", c.optInt("threshold"));
                return r;
            case "transfer.alarm.MotionDetectStallSet":
                motion(t, d.optString("channelId")).put("stall", c.optInt("stall"));
                return r;
            case "transfer.alarm.MotionDetectRegionSet":
                motion(t, d.optString("channelId")).put("region", c.optString("region"));
                return r;
            case "transfer.alarm.PirRadiusGet":
                return r.put("radius", t.getInt("radius")).put("shapedEnable", t.getJSONArray("shapedEnable"));
            case "transfer.alarm.PirRadiusSet":
                t.put("radius", c.optInt("radius")).put("shapedEnable", c.optJSONArray("shapedEnable") == null ? new JSONArray() : c.getJSONArray("shapedEnable"));
                return r;
            case "things.control.GetGear": {
                JSONArray types = d.optJSONArray("type"), gear = new JSONArray();
                for (int i = 0; types != null && i < types.length(); i++) {
                    gear.put(new JSONObject().put("type", types.getString(i)).put("value", t.getJSONObject("gear").optInt(types.getString(i))));
                }
                return r.put("gear", gear);
            }
            case "things.control.SetGear":
                t.getJSONObject("gear").put(d.optString("type"), d.optInt("value"));
                return r;
            case "transfer.device.SearchLightWorkModeGet":
                return r.put("index", t.getString("lightMode")).put("values", new JSONArray("[{index:'0',mode:'manual'},"
                        + "{index:'1',mode:'dusk to dawn'},{index:'2',mode:'motion activation'},{index:'3',mode:'scheduleMode'}]"));
            case "transfer.device.SearchLightWorkModeSet":
                t.put("lightMode", c.optString("index"));
                return r;
            case "transfer.device.LightTimeGet":
                return r.put("index", t.getString("lightTime")).put("values", new JSONArray("[{index:'0',time:'60'},{index:'1',time:'300'},{index:'2',time:'600'}]"));
            case "transfer.device.LightTimeSet":
                t.put("lightTime", c.optString("index"));
                return r;
            case "transfer.device.SearchLightTimeSectionGet": {
                JSONArray asked = c.optJSONArray("channels"), channels = new JSONArray();
                for (int i = 0; asked != null && i < asked.length(); i++) {
                    JSONArray rules = t.getJSONObject("lightSections").optJSONArray(String.valueOf(asked.getInt(i)));
                    channels.put(new JSONObject().put("channelId", asked.getInt(i)).put("rules", rules == null ? new JSONArray() : rules));
                }
                return r.put("channels", channels);
            }
            case "transfer.device.SearchLightTimeSectionSet": {
                JSONArray channels = c.optJSONArray("channels");
                for (int i = 0; channels != null && i < channels.length(); i++) {
                    JSONObject ch = channels.getJSONObject(i);
                    t.getJSONObject("lightSections").put(String.valueOf(ch.optInt("channelId")), ch.optJSONArray("rules"));
                }
                return r;
            }
            case "things.media.SecretKeyVerify":
                // the app sends the key encrypted with the serial; a device without a key of its own opens with the empty key
                return StringUtils.decodeRTSPAuthString(d.optString("secretKey"), id).equals(com.lechange.opensdk.LCOpenSDK_PlayWindow.cloudKey(id))
                        ? r.put("valid", true).put("accessToken", token(id)) : r.put("valid", false);
            case "things.media.SecretKeyAdd":
            case "things.media.SecretKeyDelete": {
                String opens = tokens.remove(d.optString("accessToken"));
                if (!id.equals(opens) && !"*".equals(opens)) {
                    reply.put("code", 3051).put("desc", "access token not valid");
                    return r;
                }
                boolean add = api.endsWith("Add");
                com.lechange.opensdk.LCOpenSDK_PlayWindow.putCloudKey(id, add ? StringUtils.decodeRTSPAuthString(d.optString("secretKey"), id) : "");
                JSONObject dev = find(a, id);
                if (dev != null) {
                    dev.put("encryptMode", add ? "custom" : "default");
                }
                return r;
            }
            // cloud records of a channel: the list of a time span, the days of a month that hold
            // some, and deleting them
            case "cloud.record.QueryCloudRecords":
            case "cloud.record.QueryCloudRecordBitmap":
            case "cloud.record.DeleteCloudRecordByRecordIds": {
                String kind = d.optString("type");
                kind = kind.equals("1000") ? "alarm" : kind.equals("2000") ? "plan" : kind.equals("1") ? "realtime" : "";
                String month = String.format("%04d%02d", d.optInt("year"), d.optInt("month"));
                JSONArray ids = d.optJSONArray("records"), found = new JSONArray();
                char[] days = new char[31];
                java.util.Arrays.fill(days, '0');
                for (int i = a.records.length() - 1; i >= 0; i--) {
                    JSONObject rec = a.records.getJSONObject(i);
                    if (!rec.optString("deviceId").equals(d.optString("deviceId"))
                            || !rec.optString("channelId").equals(d.optString("channelId"))) {
                        continue;
                    }
                    String begin = rec.optString("localBeginTime");
                    if (api.endsWith("RecordIds")) {
                        for (int j = 0; ids != null && j < ids.length(); j++) {
                            if (ids.getJSONObject(j).optLong("recordId") == rec.optLong("recordId")) {
                                a.records.remove(i);
                                break;
                            }
                        }
                    } else if (!kind.isEmpty() && !kind.equals(rec.optString("type"))) {
                        continue;
                    } else if (api.endsWith("Bitmap")) {
                        if (begin.startsWith(month)) {
                            days[Integer.parseInt(begin.substring(6, 8)) - 1] = '1';
                        }
                    } else if (begin.compareTo(d.optString("localBeginTime")) >= 0
                            && begin.compareTo(d.optString("localEndTime")) <= 0
                            && (d.optLong("recordId", -1) < 0 || rec.optLong("recordId") < d.optLong("recordId"))
                            && found.length() < Math.max(d.optInt("count"), 1)) {
                        found.put(rec);
                    }
                }
                if (api.endsWith("Bitmap")) {
                    int length = java.time.YearMonth.of(d.optInt("year"), d.optInt("month")).lengthOfMonth();
                    return r.put("bitmap", new String(days, 0, length));
                }
                return api.endsWith("RecordIds") ? r : r.put("records", found);
            }
            // the device's own (SD card) records of a channel that overlap a time span, of one type or
            // "all": a page of them from start, at most limit
            case "things.record.GetLocalRecords": {
                JSONArray kept = sdRecords(a, t, id), page = new JSONArray();
                String type = d.optString("type");
                for (int i = 0, n = 0; i < kept.length() && (d.optInt("limit") <= 0 || page.length() < d.optInt("limit")); i++) {
                    JSONObject rec = kept.getJSONObject(i);
                    if (rec.optString("channelId").equals(d.optString("channelId"))
                            && (type.equals("all") || type.equals(rec.optString("type")))
                            && rec.optString("endTime").compareTo(d.optString("beginTime")) >= 0
                            && rec.optString("beginTime").compareTo(d.optString("endTime")) <= 0 && n++ >= d.optInt("start")) {
                        page.put(rec);
                    }
                }
                return r.put("records", page);
            }
            // the device's time zone and daylight saving: set by day or by week, read back as set
            case "device.time.TimeZoneQueryByDay":
                return new JSONObject(timeZone(t).toString());
            case "device.time.TimeZoneConfigByDay":
            case "device.time.TimeZoneConfigByWeek": {
                boolean on = !d.optString("beginSunTime").isEmpty() && !d.optString("endSunTime").isEmpty();
                String kind = api.endsWith("Week") ? "week" : "day";
                timeZone(t).put("areaIndex", d.optString("areaIndex")).put("timeZone", d.optInt("timeZone"))
                        .put("mode", on ? kind : "none").put("beginSunTime", on && kind.equals("day") ? d.optString("beginSunTime") : "")
                        .put("endSunTime", on && kind.equals("day") ? d.optString("endSunTime") : "")
                        .put("beginWeekSunTime", on && kind.equals("week") ? d.optString("beginSunTime") : "")
                        .put("endWeekSunTime", on && kind.equals("week") ? d.optString("endSunTime") : "");
                return r;
            }
            default:
                System.out.println("cloud: unknown request " + api);
                reply.put("code", 3404).put("desc", "unknown request " + api);
                return r;
        }
    }
}
