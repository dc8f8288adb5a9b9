/*
 * Static helpers shared by entity code: they translate between comma-separated capability names
 * and an 8-bit flag mask, map baseline strings to DeviceCatalog and DeviceType values, parse date
 * text with fallback patterns, and build and split uuids joined with '$'. A device uuid is
 * SN$shareState, while channel and alarm-peripheral uuids append a third part, SN$shareState$id.
 * The parsing methods read those parts back by position. None of the methods keeps any state apart
 * from the constant patterns.
 */
package com.mm.android.mobilecommon.entity;

import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.UniDeviceInfo.DeviceCatalog;
import com.mm.android.mobilecommon.entity.UniDeviceInfo.DeviceType;
import com.mm.android.mobilecommon.utils.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RestApiUtil {

    public final static String TAG = RestApiUtil.class.getSimpleName();

    /**
     * string2hhmm tries these three patterns in this order, longest first.
     */
    public final static String longFormat = "yyyy-MM-dd HH:mm:ss";
    public final static String shortFormat = "HH:mm:ss";
    public final static String simpleFormat = "HH:mm";

    /**
     * Each capability name sets one bit through a case-sensitive substring test, so order and
     * separators do not matter; e.g. "videoMonitor,alarmMsg" gives 1 | 4 = 5, and null or
     * unmatched text gives 0.
     */
    public static int StringToFunction(String function) {
        int ability = 0;
        if (function != null) {
            if (function.contains("videoMonitor")) {
                ability |= 1;
            }
            if (function.contains("configure")) {
                ability |= 1 << 1;
            }
            if (function.contains("alarmMsg")) {
                ability |= 1 << 2;
            }

            if (function.contains("videoRecord")) {
                ability |= 1 << 3;
            }
            if (function.contains("realtime")) {
                ability |= 1 << 4;
            }
            if (function.contains("localVideoRecord")) {
                ability |= 1 << 5;
            }
            if (function.contains("cloudRecordManage")) {
                ability |= 1 << 6;
            }
            if (function.contains("seniorConfigure")) {
                ability |= 1 << 7;
            }
        }

        return ability;
    }

    /**
     * Adds a flag to ability only when function is exactly one of the eight single-bit values,
     * which it ORs in as itself; e.g. function 8 with ability 3 gives 11, while 3 or 0 leaves
     * ability unchanged.
     */
    public static int StringToFunction(int function, int ability) {
        switch (function) {
            case 1:
                ability |= 1;
                break;
            case 2:
                ability |= 1 << 1;
                break;
            case 4:
                ability |= 1 << 2;
                break;
            case 8:
                ability |= 1 << 3;
                break;
            case 16:
                ability |= 1 << 4;
                break;
            case 32:
                ability |= 1 << 5;
                break;
            case 64:
                ability |= 1 << 6;
                break;
            case 128:
                ability |= 1 << 7;
                break;
        }
        return ability;
    }

    /**
     * Inverse of the string form: names are added in bit order, each with a leading comma, and the
     * first comma is removed at the end, e.g. 5 gives "videoMonitor,alarmMsg". Bits above bit 7
     * are ignored, so 256 gives empty text.
     */
    public static String FunctionToString(int ability) {
        StringBuffer function = new StringBuffer("");

        if (ability == 0) {
            return function.toString();
        }

        if ((ability & 1) != 0) {
            function.append(",videoMonitor");
        }

        if ((ability & (1 << 1)) != 0) {
            function.append(",configure");
        }

        if ((ability & (1 << 2)) != 0) {
            function.append(",alarmMsg");
        }

        if ((ability & (1 << 3)) != 0) {
            function.append(",videoRecord");
        }

        if ((ability & (1 << 4)) != 0) {
            function.append(",realtime");
        }

        if ((ability & (1 << 5)) != 0) {
            function.append(",localVideoRecord");

        }

        if ((ability & (1 << 6)) != 0) {
            function.append(",cloudRecordManage");
        }
        if ((ability & (1 << 7)) != 0) {
            function.append(",seniorConfigure");
        }

        // The check keeps substring(1) from running on an empty buffer, which happens when ability
        // has only bits above bit 7.
        if (!TextUtils.isEmpty(function)) {
            return function.substring(1);
        } else {
            return function.toString();
        }
    }

    /**
     * Appends a single name, comma first, to the caller's buffer and returns that same buffer; the
     * caller must strip the first comma, and a value that is not one of the eight flags appends
     * nothing.
     */
    public static StringBuffer FunctionToString(StringBuffer function, int temp) {
        switch (temp) {
            case 1:
                function.append(",videoMonitor");
                break;
            case 2:
                function.append(",configure");
                break;
            case 4:
                function.append(",alarmMsg");
                break;
            case 8:
                function.append(",videoRecord");
                break;
            case 16:
                function.append(",realtime");
                break;
            case 32:
                function.append(",localVideoRecord");
                break;
            case 64:
                function.append(",cloudRecordManage");
                break;
            case 128:
                function.append(",seniorConfigure");
                break;
        }
        return function;
    }

    /**
     * Exact, case-sensitive match on the whole string; null, empty or any other text yields
     * UNKNOWN.
     */
    public static DeviceCatalog getDeviceCatalog(String baseLine) {
        DeviceCatalog catalog = DeviceCatalog.UNKNOWN;
        if (!TextUtils.isEmpty(baseLine)) {
            if ("ARC".equals(baseLine)) {
                catalog = DeviceCatalog.ARC;
            } else if ("NVR".equals(baseLine)) {
                catalog = DeviceCatalog.NVR;
            } else if ("DVR".equals(baseLine)) {
                catalog = DeviceCatalog.DVR;
            } else if ("HCVR".equals(baseLine)) {
                catalog = DeviceCatalog.HCVR;
            } else if ("IPC".equals(baseLine)) {
                catalog = DeviceCatalog.IPC;
            } else if ("SD".equals(baseLine)) {
                catalog = DeviceCatalog.SD;
            } else if ("IHG".equals(baseLine)) {
                catalog = DeviceCatalog.IHG;
            }
        }
        return catalog;
    }

    /**
     * Checks run in order and the first hit wins. Text containing "IPC" is resolved by the inner
     * chain, e.g. "IPC-HFW1000" gives IPC_HFW and "IPC-X" gives IPC. Other text is tested by
     * substring, suffix, prefix or exact match depending on the branch, and anything unmatched
     * stays UNKNOWN.
     */
    public static DeviceType getDeviceType(String baseLine) {
        DeviceType type = DeviceType.UNKNOWN;
        if (baseLine == null || TextUtils.isEmpty(baseLine)) {
            type = DeviceType.UNKNOWN;
        } else if (baseLine.contains("IPC")) {
            if (baseLine.contains("C15-T")) {//TK3类型
                type = DeviceType.IPC_TK3;
            } else if (baseLine.contains("TC15")) {//TC3类型
                type = DeviceType.IPC_TC3;
            } else if (baseLine.contains("KW12")) {//KW12W
                type = DeviceType.IPC_KW12W;
            } else if (baseLine.contains("HFW")) {//HFW
                type = DeviceType.IPC_HFW;
            } else if (baseLine.contains("HDW")) {//HDW
                type = DeviceType.IPC_HDW;
            } else if (baseLine.contains("TC3")) {
                type = DeviceType.IPC_TC3;
            } else if (baseLine.contains("TK3")) {
                type = DeviceType.IPC_TK3;
            } else {
                type = DeviceType.IPC;
            }
        } else if (baseLine.contains("TC3")) {
            type = DeviceType.IPC_TC3;
        } else if (baseLine.contains("TK3")) {
            type = DeviceType.IPC_TK3;
        } else if (baseLine.endsWith("CK1")) {
            type = DeviceType.IPC_KW12W;
        } else if (baseLine.endsWith("CQ1")) {
            type = DeviceType.IPC_HFW;
        } else if (baseLine.endsWith("CH1")) {
            type = DeviceType.IPC_HDW;
        } else if (baseLine.contains("DVR")) {
            type = DeviceType.DVR;
        } else if (baseLine.contains("NVR")) {
            type = DeviceType.NVR;
        } else if (baseLine.equals("G1")) {
            type = DeviceType.G1;
        } else if (baseLine.equals("G10")) {
            type = DeviceType.BOX;
        } else if (baseLine.equals("CE-A-TK1")) {
            type = DeviceType.IPC_TK1;
        } else if (baseLine.startsWith("CE-C")) {
            type = DeviceType.IPC_TC1;
        } else if (baseLine.endsWith("TP1")) {
            type = DeviceType.IPDOME;
        } else if (baseLine.contains("IHG")) {
            type = DeviceType.BOX;
        } else if (baseLine.equals("PIR")) {
            type = DeviceType.INFRARED_SENSOR;
        } else if (baseLine.equals("IS")) {
            type = DeviceType.JACK;
        } else if (baseLine.equals("MV")) {
            type = DeviceType.MOVE_SENSOR;
        } else if (baseLine.equals("CameraAlarm")) {
            type = DeviceType.CameraAlarm;
        } else if (baseLine.equals("NVR")) {
            type = DeviceType.NVR;
        } else if (baseLine.equals("DVR")) {
            type = DeviceType.DVR;
        } else if (baseLine.contains("HCVR")) {
            type = DeviceType.HCVR;
        } else if ("WP2".equals(baseLine)) {
            type = DeviceType.WP2;
        } else if ("WP3".equals(baseLine)) {
            type = DeviceType.WP3;
        } else if ("WM1".equals(baseLine)) {
            type = DeviceType.WM1;
        } else if ("WD1".equals(baseLine)) {
            type = DeviceType.WD1;
        } else if ("WR1".equals(baseLine)) {
            type = DeviceType.WR1;
        } else if ("WE1".equals(baseLine)) {
            type = DeviceType.WE1;
        } else if (TextUtils.equals("CE-TC5S", baseLine)) {
            type = DeviceType.CE_TC5S;
        } else if (TextUtils.equals("K4S", baseLine)) {
            type = DeviceType.LOCK;
        } else if (TextUtils.equals("WL1", baseLine)) {
            type = DeviceType.WL1;
        } else if (TextUtils.equals("WS1", baseLine)) {
            type = DeviceType.WS1;
        }
        return type;
    }

    /**
     * Returns false only for an ARC-catalog device of type G1; every other catalog or type returns
     * true. deviceInfo must be non-null, because getCatalog is called on it directly.
     */
    public static boolean hasVideoAbility(UniDeviceInfo deviceInfo) {

        boolean isSupport = false;
        DeviceCatalog deviceCatalog = deviceInfo.getCatalog();
        if (deviceCatalog == DeviceCatalog.ARC) {
            if (deviceInfo.getType() == DeviceType.G1) {
                isSupport = false;
                LogUtil.debugLog("mediaPlay", "DEVICETYPE------>" + deviceInfo.getMode() + "==true");
            } else {
                isSupport = true;
                LogUtil.debugLog("mediaPlay", "DEVICETYPE------>" + deviceInfo.getMode() + "==false");
            }
        } else {
            isSupport = true;
            LogUtil.debugLog("mediaPlay", "DEVICETYPE------>" + deviceInfo.getMode() + "==false");
        }
        return isSupport;
    }

    /**
     * Returns null when the text does not match the pattern, because the ParseException is caught;
     * a new SimpleDateFormat is built on each call with the default locale and time zone.
     */
    public static Date strToDate(String strDate, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date strtodate = null;
        try {
            strtodate = formatter.parse(strDate);
        } catch (ParseException e) {
        }
        return strtodate;
    }

    /**
     * Tries the full date-time pattern, then HH:mm:ss, then HH:mm, and returns the first
     * successful parse or null. E.g. "08:30" fails the first two and parses with HH:mm; the
     * time-only patterns leave the date part at the formatter's default.
     */
    public static Date string2hhmm(String strDate) {
        Date mDate = strToDate(strDate, longFormat);
        if (mDate == null) {
            mDate = strToDate(strDate, shortFormat);
        }

        if (mDate == null) {
            mDate = strToDate(strDate, simpleFormat);
        }
        return mDate;
    }

    //统计n转成二进制后1的个数
    public static int quickOne(int n) {
        // Each n & (n - 1) clears the lowest set bit, so the loop runs once per set bit: 12 (1100)
        // becomes 8, then 0, giving 2. Negative values count their two's-complement bits, so -1
        // gives 32.
        int count = 0;
        while (n != 0) {
            count++;
            n = n & (n - 1);
        }
        return count;
    }

    /**
     * 以拼接SN码和共享状态的字符串作为设备的uuid
     *
     * @param deviceSnCode
     * @param shareState
     * @return
     */
    public static String createDeviceUuid(String deviceSnCode, String shareState) {
        // E.g. SN "SN1" and state "1" give "SN1$1"; a null part is concatenated as "null".
        String uuid = deviceSnCode + "$" + shareState;
        LogUtil.debugLog("TAG", "uuid : " + uuid);
        return uuid;
    }

    /**
     * 通过拼接检测点uuid获取sNCode
     *
     * @param uuid
     * @return
     */
    public static String getSnCodeByUuid(String uuid) {
        String snCode = "";
        if (!TextUtils.isEmpty(uuid) && uuid.contains("$")) {
            // Takes the text before the first '$', so both "SN1$1" and "SN1$1$3" give "SN1";
            // without any '$' the result is empty.
            int endIndex = uuid.indexOf('$');
            snCode = uuid.substring(0, endIndex);
            LogUtil.debugLog("TAG", "snCode : " + snCode);
        }
        return snCode;
    }

    public static int getIndexByChannelUuid(String channelUuid) {
        int i = -1;
        if (!TextUtils.isEmpty(channelUuid) && channelUuid.contains("$")) {
            // Reads the digits after the last '$': "SN1$1$3" gives 3, while "SN1$1$" or a
            // non-digit tail gives -1. A digit run too large for int makes parseInt throw
            // NumberFormatException.
            int startIndex = channelUuid.lastIndexOf('$');
            String indexStr = channelUuid.substring(startIndex + 1, channelUuid.length());
            if (!TextUtils.isEmpty(indexStr) && indexStr.matches("\\d+")) {
                i = Integer.parseInt(indexStr);
            }
        }
        return i;
    }

    public static String getApIdByApUuid(String apUuid) {
        String apId = "";
        if (!TextUtils.isEmpty(apUuid) && apUuid.contains("$")) {
            // Same last-'$' split as getIndexByChannelUuid but with no digit check, so any tail
            // text is returned, and "SN1$1$" gives empty text.
            int startIndex = apUuid.lastIndexOf('$');
            apId = apUuid.substring(startIndex + 1, apUuid.length());
            LogUtil.debugLog("TAG", "apId : " + apId);
        }
        return apId;
    }

    public static int getShareStateByChannelUuid(String channelUuid) {
        // 4 is returned when no share state can be read. split drops trailing empty parts, so
        // "SN1$" has one part and yields 4; "SN1$2$5" yields 2, and "SN1$x$5" logs x and yields 4.
        int i = 4;
        if (!TextUtils.isEmpty(channelUuid) && channelUuid.contains("$")) {
            String[] strings = channelUuid.split("\\$");
            if (strings != null && strings.length >= 2) {
                if (!TextUtils.isEmpty(strings[1]) && strings[1].matches("\\d+")) {
                    i = Integer.parseInt(strings[1]);
                } else {
                    LogUtil.debugLog("TAG", "shareState : " + strings[1]);
                }
            }
        }
        return i;
    }

    public static String getDeviceUuidByChannelUuid(String channelUuid) {
        String uuid = "";
        if (!TextUtils.isEmpty(channelUuid) && channelUuid.contains("$")) {
            // Rebuilds the device uuid from the first two parts, e.g. "SN1$2$5" gives "SN1$2";
            // fewer than two parts gives empty text.
            String[] strings = channelUuid.split("\\$");
            if (strings != null && strings.length >= 2) {
                uuid = createDeviceUuid(strings[0], strings[1]);
                LogUtil.debugLog("TAG", "uuid : " + uuid);
            }
        }
        return uuid;
    }

    public static String getDeviceUuidByApUuid(String apUuid) {
        String uuid = "";
        if (!TextUtils.isEmpty(apUuid) && apUuid.contains("$")) {
            // Same two-part rebuild as getDeviceUuidByChannelUuid, applied to an alarm-peripheral
            // uuid.
            String[] strings = apUuid.split("\\$");
            if (strings != null && strings.length >= 2) {
                uuid = createDeviceUuid(strings[0], strings[1]);
                LogUtil.debugLog("TAG", "uuid : " + uuid);
            }
        }
        return uuid;
    }

    public static String createChannelUuidByDeviceUuidAndIndex(String deviceUuid, String index) {
        // Appending the index to a device uuid gives the same layout as createChannelUuid: "SN1$2"
        // with "5" gives "SN1$2$5", matching createChannelUuid("SN1", "5", 2).
        String uuid = deviceUuid + "$" + index;
        LogUtil.debugLog("TAG", "uuid : " + uuid);
        return uuid;
    }

    /**
     * 以拼接SN码加共享状态加检测点id的字符串作为检测点的uuid
     *
     * @param deviceSnCode
     * @param index
     * @return
     */
    public static String createChannelUuid(String deviceSnCode, String index, int shareState) {
        // The share state goes in the middle even though index is the second parameter, so
        // getShareStateByChannelUuid and getIndexByChannelUuid read it back by position.
        String uuid = deviceSnCode + "$" + shareState + "$" + index;
        LogUtil.debugLog("TAG", "uuid : " + uuid);
        return uuid;
    }

    /**
     * 以拼接SN码加共享状态加外设id的字符串作为获取报警外设的uuid
     *
     * @param deviceSnCode
     * @param apId
     * @param shareState
     * @return
     */
    public static String createAlarmPeripheralUuid(String deviceSnCode, String apId, int shareState) {
        // Same SN$shareState$id layout as a channel uuid, which is what getApIdByApUuid and
        // getDeviceUuidByApUuid expect.
        String uuid = deviceSnCode + "$" + shareState + "$" + apId;
        LogUtil.debugLog("TAG", "uuid : " + uuid);
        return uuid;
    }


}
