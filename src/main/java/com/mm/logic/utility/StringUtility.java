package com.mm.logic.utility;

import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.DoorDevice;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class StringUtility extends com.mm.android.mobilecommon.utils.StringUtility {
    /**
     * Writes the text in the given charset into the fixed-size buffer of an SDK structure, cut to
     * leave at least one closing NUL; the rest of the buffer is zeroed.
     */
    public static void StringToByteArray(String src, String charsetName, byte[] dst) {
        Arrays.fill(dst, (byte) 0);
        if (src == null) {
            return;
        }
        try {
            byte[] bytes = src.getBytes(charsetName);
            System.arraycopy(bytes, 0, dst, 0, Math.min(bytes.length, dst.length - 1));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /** The text's bytes in the given charset, one char each, as the SDK's char[] fields hold them. */
    public static char[] StringToCharArray(String src, String charsetName) {
        byte[] bytes;
        try {
            bytes = src.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            bytes = src.getBytes();
        }
        char[] chars = new char[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            chars[i] = (char) (bytes[i] & 0xFF);
        }
        return chars;
    }

    public static String appendStr(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    /** The video key of a device, written as its id and key: "vkid:vk". */
    public static String getVk(byte[] vkId, byte[] vk) {
        return byteArray2String(vkId) + ":" + byteArray2String(vk);
    }

    /**
     * Hides the middle of an account name before it is shown: "ab***@mail.com" for an address,
     * "138****5678" for a longer number or name, the first character and "***" otherwise.
     */
    public static String encryptUserName(String name) {
        if (name == null || name.length() < 2) {
            return name;
        }
        int at = name.indexOf('@');
        if (at > 0) {
            return name.substring(0, Math.min(2, at)) + "***" + name.substring(at);
        }
        if (name.length() > 7) {
            return name.substring(0, 3) + "****" + name.substring(name.length() - 4);
        }
        return name.charAt(0) + "***";
    }

    public static byte[] compress(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(data);
        gzip.close();
        return out.toByteArray();
    }

    public static byte[] decompress(byte[] data) throws IOException {
        GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = gzip.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        gzip.close();
        return out.toByteArray();
    }

    /** The device as the exported device list (QR card) holds it. */
    public static JSONObject deviceToJsonObject(Device device) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", device.getId());
        json.put("name", device.getDeviceName());
        json.put("ip", device.getIp());
        json.put("port", device.getPort());
        json.put("user", device.getUserName());
        json.put("password", device.getPassWord());
        json.put("uid", device.getUid());
        json.put("channels", device.getChannelCount());
        json.put("type", device.getType());
        json.put("deviceType", device.getDeviceType());
        json.put("previewType", device.getPreviewType());
        json.put("playbackType", device.getPlaybackType());
        json.put("supportPreview", device.isSupportPreview());
        return json;
    }

    /**
     * The device read back from deviceToJsonObject's form, a DoorDevice for a door station (type 1) as
     * DeviceManager.addDevice takes it; null when name or address is missing.
     */
    public static Device jsonToDevice(JSONObject json) {
        if (!json.has("name") || !json.has("ip")) {
            return null;
        }
        Device device = json.optInt("type") == 1 ? new DoorDevice() : new Device();
        device.setId(json.optInt("id"));
        device.setDeviceName(json.optString("name"));
        device.setIp(json.optString("ip"));
        device.setPort(json.optString("port"));
        device.setUserName(json.optString("user"));
        device.setPassWord(json.optString("password"));
        device.setUid(json.optString("uid"));
        device.setChannelCount(json.optInt("channels"));
        device.setType(json.optInt("type"));
        device.setDeviceType(json.optInt("deviceType"));
        device.setPreviewType(json.optInt("previewType"));
        device.setPlaybackType(json.optInt("playbackType"));
        device.setSupportPreview(json.optBoolean("supportPreview"));
        return device;
    }
}
