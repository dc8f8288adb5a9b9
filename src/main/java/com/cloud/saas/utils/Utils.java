/*
 * Builds loopback RTSP URLs for P2P live view, time-range playback and per-file playback, and
 * offers null checks and a time-based id.
 */
package com.cloud.saas.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    public static String buildP2pUrl(int p2pPort, int channelId, String user, String password, int subType, int isEncrypt) {
        String p2pUrl;
        int equiChannelID = channelId + 1; // rtsp 设备通道号从1开始

        p2pUrl = "rtsp://" + user + ":" + password + "@127.0.0.1:";
        p2pUrl += p2pPort;
        p2pUrl += "/cam/realmonitor?channel=" + equiChannelID + "&subtype=" + subType + "&encrypt=" + isEncrypt;
        return p2pUrl;
    }

    // playback
    public static String buildDevRecordUrl(int p2pPort, int channelId, String user, String password, long startTime, long endTime, boolean isEncrypt) {
        int equiChannelID = channelId + 1; // rtsp 设备通道号从1开始
        String p2pUrl;

        // 将毫秒转换成设备要求的时间格式,如2018_01_01_00_00_00
        String start = null, end = null;
        // No locale or time zone is set, so the millisecond times are rendered in the device's
        // default time zone.
        SimpleDateFormat dfParam = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        Date date = new Date(startTime);
        start = dfParam.format(date);
        date = new Date(endTime);
        end = dfParam.format(date);

        if (isEncrypt) {
            p2pUrl = String.format(Locale.US, "rtsp://%s:%s@%s:%d/cam/playback?channel=%d&starttime=%s&endtime=%s&encrypt=1",
                    user, password, "127.0.0.1", p2pPort, equiChannelID, start, end);
        } else {
            p2pUrl = String.format(Locale.US, "rtsp://%s:%s@%s:%d/cam/playback?channel=%d&starttime=%s&endtime=%s",
                    user, password, "127.0.0.1", p2pPort, equiChannelID, start, end);
        }

        return p2pUrl;
    }

    // 是按文件回放
    public static String buildDevRecordUrlEx(int p2pPort, String fileID, String user, String password, boolean isEncrypt) {
        String p2pUrl;
        if (isEncrypt) {
            // The file id follows the port's slash as given, and &encrypt=1 is appended directly
            // after it.
            p2pUrl = String.format(Locale.US, "rtsp://%s:%s@%s:%d/%s&encrypt=1",
                    user, password, "127.0.0.1", p2pPort, fileID);
        } else {
            p2pUrl = String.format(Locale.US, "rtsp://%s:%s@%s:%d/%s",
                    user, password, "127.0.0.1", p2pPort, fileID);
        }

        return p2pUrl;
    }

    // 参数空检测
    public static boolean checkNUll(Object a) {
        // Only null counts; an empty string is reported as present.
        if (null == a) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean checkNUll(Object a, Object b) {
        // The wider overloads chain left to right and return true as soon as any argument is null.
        return (checkNUll(a) || checkNUll(b));
    }

    public static boolean checkNUll(Object a, Object b, Object c) {
        return (checkNUll(a, b) || checkNUll(c));
    }

    public static boolean checkNUll(Object a, Object b, Object c, Object d) {
        return (checkNUll(a, b, c) || checkNUll(d));
    }

    public static long generateUUID() {
        // The current time in milliseconds, so two calls in the same millisecond return the same
        // value.
        long result = System.currentTimeMillis();
        return result;
    }
}
