package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.text.TextUtils;

import com.mm.logic.R;

import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class StringUtility {
    /**
     * Result codes returned by checkDevPwd; only PASSWORD_VALID_OK means the password was
     * accepted.
     */
    public static final int PASSWORD_VALID_OK = 60000;
    public static final int PASSWORD_VALID_DIFFERENT = 60001;
    public static final int PASSWORD_VALID_SPECIAL = 60002;
    public static final int PASSWORD_VALID_LENGTH = 60003;

    /**
     * Packs values into a bitmask, 32 per int, and writes into the caller's array, which is also
     * returned. Duplicate values simply set the same bit again.
     */
    public static int[] intArrayToMask(int[] intArray, int[] mVMask) {

        // The mask is cleared first so bits from an earlier call do not survive.
        for (int i = 0; i < mVMask.length; i++) {
            mVMask[i] = 0;
        }

        for (int i = 0; i < intArray.length; i++) {
            // Example: 37 goes to word 1, bit 5. A negative value or one at or beyond 32 ×
            // mVMask.length throws ArrayIndexOutOfBoundsException.
            int row = intArray[i] / 32;
            int col = intArray[i] % 32;

            mVMask[row] |= 1 << col;
        }
        return mVMask;
    }

    public static int[] getUseFulChns(int[] mVMask) {
        // Reads exactly 16 words, so mVMask must hold at least 16 entries; 16 × 32 = 512 bits,
        // which is why chnAll is sized 512 and can never overflow.
        int[] chnAll = new int[512]; // max chn is 512
        int chnCount = 0;
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 32; j++) {
                // Shift binds tighter than &, so this tests bit j of mVMask[i]; for j = 31 the bit
                // is the sign bit and the result is negative, but still non-zero.
                if ((1 << j & mVMask[i]) != 0) {
                    // Rebuilds the value that intArrayToMask encoded, e.g. word 1, bit 5 gives 37.
                    // Results come out in ascending order.
                    chnAll[chnCount] = i * 32 + j;
                    chnCount += 1;
                }
            }
        }
        // Trims to the bits actually set; an all-zero mask yields an empty array.
        int[] chnRec = new int[chnCount];
        System.arraycopy(chnAll, 0, chnRec, 0, chnCount);
        return chnRec;
    }

    /**
     * Matching is case-sensitive here, unlike the sibling methods. Unknown or null types give "".
     */
    public static final String getObjectStringByType(Context context, String objectType) {
        if ("Human".equals(objectType)) {
            return "-" + context.getString(R.string.alarm_object_human);
        } else if ("Vehicle".equals(objectType)) {
            return "-" + context.getString(R.string.alarm_object_vehicle);
        } else if ("NonMotor".equals(objectType)) {
            return "-" + context.getString(R.string.alarm_object_nonmotor);
        } else {
            return "";
        }
    }

    public static final String getAlarmTypeStringByType(Context context, String objectType) {
        if ("Human".equalsIgnoreCase(objectType)) {
            return ":" + context.getString(R.string.alarm_object_human);
        } else if ("Vehicle".equalsIgnoreCase(objectType)) {
            return ":" + context.getString(R.string.alarm_object_vehicle);
        } else if ("HumanAndVehicle".equalsIgnoreCase(objectType)) {
            return ":" + context.getString(R.string.alarm_object_humanandvehicle);
        } else if ("PIR".equalsIgnoreCase(objectType)) {
            return ":" + context.getString(R.string.alarm_object_pir);
        } else {
            return "";
        }
    }

    /**
     * Unlike the other lookups, this one never returns "": unknown or null types get the
     * unknown-part label. EmergencySwitch and UrgencyButton share one label.
     */
    public static final String getPartByType(Context context, String objectType) {
        if ("DoorMagnetism".equalsIgnoreCase(objectType))
            return "-" + context.getString(R.string.gateway_part_door_lock);
        else if ("PassiveInfrared".equalsIgnoreCase(objectType))
            return "-" + context.getString(R.string.gateway_part_infrared);
        else if ("CurtainSensor".equalsIgnoreCase(objectType))
            return "-" + context.getString(R.string.gateway_part_curtain);
        else if ("WaterSensor".equalsIgnoreCase(objectType))
            return "-" + context.getString(R.string.gateway_part_water);
        else if ("SmokingSensor".equalsIgnoreCase(objectType))
            return "-" + context.getString(R.string.gateway_part_smoking);
        else if ("EmergencySwitch".equalsIgnoreCase(objectType))
            return "-" + context.getString(R.string.gateway_part_emergency);
        else if ("UrgencyButton".equalsIgnoreCase(objectType))
            return "-" + context.getString(R.string.gateway_part_emergency);
        else
            return "-" + context.getString(R.string.gateway_part_unknown);
    }

    public static final String getSolarAlarmByType(Context context, String objectType) {
        if ("Low battery".equalsIgnoreCase(objectType)) {
            return context.getString(R.string.solar_alarm_low_battery);
        } else if ("Battery sufficiently charged".equalsIgnoreCase(objectType)) {
            return context.getString(R.string.solar_alarm_nattery_sufficiently_charged);
        } else {
            return "";
        }
    }

    /**
     * Returns "" for null or empty type; otherwise a localized label.
     */
    public static final String getAlarmStringByType(Context context, String type) {
        String str = "";
        if (TextUtils.isEmpty(type)) {
            return str;
        }
        // Indices up to 7 are read from this array, so push_type must have at least 8 entries.
        String[] mPushTypes = context.getResources().getStringArray(R.array.push_type);
        // Order matters: exact matches come before the contains() checks below. For example,
        // "QueueStayDetection" must be matched by equals() before contains("StayDetection") would
        // catch it.
        if (type.equals("AlarmLocal")) {
            str = mPushTypes[3];
        } else if (type.equalsIgnoreCase("VideoMotion") || type.equalsIgnoreCase("mobileDetect")) {
            str = context.getString(R.string.push_type_vedio_motion);
        } else if (type.equals("human") || type.equals("HumanDetection")) {
            str = context.getString(R.string.device_alarm_type_header_motion);
        } else if (type.equalsIgnoreCase("VideoBlind")) {
            str = mPushTypes[1];
        } else if (type.equals("StorageNotExist")) {
            str = mPushTypes[5];
        } else if (type.equals("StorageLowSpace")) {
            str = mPushTypes[6];
        } else if (type.equals("StorageFailure")) {
            str = mPushTypes[7];
        } else if (type.equals("NoAnswerCall")) {
            str = mPushTypes[4];
        } else if (type.equals("CallNoAnswered")) {
            str = mPushTypes[4];
        } else if (type.equals("FaceDetection")) {
            str = context.getString(R.string.push_face);
        } else if (type.equals("PreventRemove")) {
            str = context.getString(R.string.push_type_prevent_remove);
        } else if (type.equals("ActiveInfrared")) {
            str = context.getString(R.string.push_type_active_infrared);
        } else if (type.equals("GasSensor")) {
            str = context.getString(R.string.push_type_gas_sensor);
        } else if (type.equals("SmokingSensor")) {
            str = context.getString(R.string.push_type_smoking_sensor);
        } else if (type.equals("UrgencyButton")) {
            str = context.getString(R.string.push_type_urgency_button);
        } else if (type.equals("DoorMagnetism")) {
            str = context.getString(R.string.push_type_door_magnetism);
        } else if (type.equals("Steal")) {
            str = context.getString(R.string.push_type_steal);
        } else if (type.equals("Perimeter")) {
            str = context.getString(R.string.push_type_perimeter);
        } else if (type.equals("DoorBell")) {
            str = context.getString(R.string.push_type_door_bell);
        } else if (type.equals("HeatImagingTemper")) {
            str = context.getString(R.string.push_type_temperature);
        } else if (type.equals("FireWarning")) {
            str = context.getString(R.string.push_type_firewaring);
        } else if (type.equals("VideoUnFocus")) {
            str = context.getString(R.string.push_type_unfocus_detection);
        } else if (type.equals("CrossLineDetection")) {
            str = context.getString(R.string.push_type_crossLine_detection);
        } else if (type.equals("CrossRegionDetection")) {
            str = context.getString(R.string.push_type_crossregion_detection);
        } else if (type.equals("LeftDetection")) {
            str = context.getString(R.string.push_type_left_detection);
        } else if (type.equals("TakenAwayDetection")) {
            str = context.getString(R.string.push_type_takenaway_detection);
        } else if (type.equals("SceneChange")) {
            str = context.getString(R.string.push_type_scenechange);
        } else if (type.equals("AudioAnomaly")) {
            str = context.getString(R.string.push_type_audio_detection);
        } else if (type.equals("BetweenRulesTemperDiffAlarm")) {
            str = context.getString(R.string.push_type_difference_in_temperature);
        } else if (type.equals("HotSpotWarning")) {
            str = context.getString(R.string.push_type_hotspot_warning);
        } else if (type.equals("ColdSpotWarning")) {
            str = context.getString(R.string.push_type_coldspot_warning);
        } else if (type.equals("FaceOverHeating")) {
            str = context.getString(R.string.push_type_fever_warning);
        } else if (type.equals("RCEmergencyCall")) {
            str = context.getString(R.string.push_type_alarmbox_rcemergencycall);
        } else if (type.equals("WireLessDevLowPower")) {
            str = context.getString(R.string.push_type_alarmbox_wireLessDevLowPower);
        } else if (type.equals("SensorAbnormal")) {
            str = context.getString(R.string.push_type_alarmbox_SensorAbnormal);
        } else if (type.equals("ModuleLost")) {
            str = context.getString(R.string.push_type_alarmbox_ModuleLost);
        } else if (type.equals("PartsSelfCheck")) {
            str = context.getString(R.string.push_type_alarm_parts_self_check);
        } else if (type.equals("UnderVoltage")) {
            str = context.getString(R.string.push_type_under_voltage);
        } else if (type.equals("OverVoltage")) {
            str = context.getString(R.string.push_type_over_voltage);
        } else if (type.equals("QueueNumDetection")) {
            str = context.getString(R.string.push_type_queue_num);
        } else if (type.equals("QueueStayDetection")) {
            str = context.getString(R.string.push_type_queue_stay);
        } else if (type.contains("SceneChange")) {
            str = context.getString(R.string.push_type_scenechange);
        } else if (type.contains("LeHeadDetection")) {
            str = "Human Motion";
        } else if (type.contains("AlarmNet")) {
            str = context.getString(R.string.push_type_net_alarm);
        } else if (type.contains("NetMonitorAbort")) {
            str = context.getString(R.string.push_type_pic_outline);
        } else if (type.contains("AlarmIPC")) {
            str = context.getString(R.string.push_type_pic_outside);
        } else if (type.contains("AlarmBoxAlarm")) {
            str = context.getString(R.string.push_type_alarm_box);
        } else if (type.equalsIgnoreCase("FaceComparision")) {
            str = context.getString(R.string.push_type_face_comparison);
        } else if (type.equals("CallBellEvent") || type.equals("callBellEvent")) {
            str = context.getString(R.string.db11_call_event);
        } else if (type.equals("DoorbellCall") || "callEvent".equalsIgnoreCase(type)) {
            str = context.getString(R.string.push_door_call);
        } else if (type.equalsIgnoreCase("IntrusionAlarm") || type.equalsIgnoreCase("Intrusion Alarm")) {
            str = context.getString(R.string.push_type_intrusion_alarm);
        } else if (type.equals("CoaxialHighTemperatureAlarm")) {
            str = context.getString(R.string.push_type_high_temperature);
        } else if (type.equals("CoaxialLowTemperatureAlarm")) {
            str = context.getString(R.string.push_type_low_temperature);
        } else if (type.equals("CoaxialHighHumidityAlarm")) {
            str = context.getString(R.string.push_type_high_humidity);
        } else if (type.equals("CoaxialLowHumidityAlarm")) {
            str = context.getString(R.string.push_type_low_humidity);
        } else if (type.equals("CoaxialAlarmLocal")) {
            str = context.getString(R.string.push_type_part_switch);
        } else if (type.equals("BatteryLowPower")) {
            str = context.getString(R.string.push_type_low_power_alarm_kind);
        } else if (type.contains("AreaAlarm")) {
            str = context.getString(R.string.push_type_intrusion_alarm);
        } else if (type.contains("SystemTamper")) {
            str = context.getString(R.string.push_type_alarmbox_SensorAbnormal);
        } else if (type.contains("ZoneModuleLost")) {
            str = context.getString(R.string.push_type_alarmbox_ModuleLost);
        } else if (type.contains("ACLoss")) {
            str = context.getString(R.string.push_type_wired_alarm_acloss);
        } else if (type.contains("LowSystemBattery")) {
            str = context.getString(R.string.push_type_alarmbox_wireLessDevLowPower);
        } else if (type.contains("TumbleDetection")) {
            str = context.getString(R.string.sba_tumble);
        } else if (type.contains("StayDetection")) {
            str = context.getString(R.string.sba_stay);
        } else if (type.contains("FightDetection")) {
            str = context.getString(R.string.sba_fight);
        } else if (type.contains("DistanceDetection")) {
            str = context.getString(R.string.sba_distance);
        } else if (type.contains("ManNumDetection")) {
            str = context.getString(R.string.sba_man_num);
        } else if (type.contains("VideoLoss")) {
            str = context.getString(R.string.push_type_alarm_offline);
        } else if (type.equalsIgnoreCase("SmokingDetect")) {
            str = context.getString(R.string.Smoking_alarm);
        } else if (type.equalsIgnoreCase("PhoneCallDetect")) {
            str = context.getString(R.string.Phonecall_alarm);
        } else if (type.equals("Low battery")) {
            str = context.getString(R.string.solar_alarm_low_battery);
        } else if (type.equals("Battery sufficiently charged")) {
            str = context.getString(R.string.solar_alarm_nattery_sufficiently_charged);
        } else if (type.equals("SmartMotionHuman") || type.equals("smdHuman")) {
            str = context.getString(R.string.push_type_smartmotionhuman);
        } else if (type.equals("SmartMotionVehicle") || type.equals("smdVehicle")) {
            str = context.getString(R.string.push_type_smartmotionvehicle);
        } else if (type.equals("smdHumanAndVehicle")) {
            str = context.getString(R.string.push_type_smartmotionvehicleandperson);
        } else if (type.equals("FireAlarm")) {
            str = context.getString(R.string.push_type_fire_alarm);
        } else if (type.equals("CurtainSensor")) {
            str = context.getString(R.string.push_type_curtain_sensor);
        } else if (type.equals("Duress")) {
            str = context.getString(R.string.push_type_duress);
        } else if (type.equals("AudioMutation")) {
            str = context.getString(R.string.push_type_audio_mutation);
        } else if (type.equals("MoveDetection")) {
            str = context.getString(R.string.push_type_quick_move);
        } else if (type.equals("SmokeDetection")) {
            str = context.getString(R.string.visible_smoking_alarm);
        } else if (type.equalsIgnoreCase("AlarmPIR")) {
            str = context.getString(R.string.message_msgtype_alarmpir);
        } else if (type.equalsIgnoreCase("AnatomyTempDetectToPhone")) {
            str = context.getString(R.string.push_type_anatomytemp_detect);
        } else {
            // Any type not listed gets the unknown-alarm label followed by the raw type in
            // parentheses, so the result is never empty for non-empty input.
            str = context.getString(R.string.push_type_unkown_alarm) + "(" + type + ")";
        }
        return str;
    }

    public static boolean checkEmail(String str) {
        // The local part needs at least two characters, starting and ending with a letter or
        // digit, and the top-level domain must be 2 to 4 letters. A null str throws
        // NullPointerException from matcher().
        String EMAIL_REGEX = "^[a-z0-9A-Z][\\w\\._]*[a-z0-9A-Z]+@[a-z0-9A-Z-_]+\\.([A-Za-z]{2,4})";
        Pattern pattern = Pattern.compile(EMAIL_REGEX);
        Matcher mat = pattern.matcher(str);
        return mat.find();
    }

    /**
     * Checks run in a fixed order and the first failing rule wins: confirmation mismatch, then
     * forbidden characters, then length or character mix. Character counts come from firstPWD
     * only. A null argument throws NullPointerException.
     */
    public static int checkDevPwd(String firstPWD, String newPwd) {
        int strLength = firstPWD.length();
        int lowerCaseNum = 0;
        int upperCaseNum = 0;
        int digitNum = 0;
        int characterNum = 0;

        for (int i = 0; i < strLength; i++) {
            if (Character.isDigit(firstPWD.charAt(i))) {
                digitNum++;
            } else if (Character.isLowerCase(firstPWD.charAt(i))) {
                lowerCaseNum++;
            } else if (Character.isUpperCase(firstPWD.charAt(i))) {
                upperCaseNum++;
            }
        }

        // Everything that is not a digit or a lower- or upper-case letter counts here, including
        // punctuation and non-Latin characters.
        characterNum = strLength - lowerCaseNum - upperCaseNum - digitNum;

        if (!firstPWD.equals(newPwd)) {
            return PASSWORD_VALID_DIFFERENT;
        } else {
            if (firstPWD.contains(" ") || firstPWD.contains("'") || firstPWD.contains("\"")
                || firstPWD.contains(";") || firstPWD.contains(":") || firstPWD.contains("&")
                || isChineseStr(firstPWD)) {
                return PASSWORD_VALID_SPECIAL;
            } else {
                // PASSWORD_VALID_LENGTH is also returned when the password uses a single character
                // class, e.g. "abcdefgh" or "12345678", even at 8 or more characters.
                if (firstPWD.length() < 8
                    || (strLength == lowerCaseNum || strLength == upperCaseNum
                        || strLength == digitNum || strLength == characterNum)) {
                    return PASSWORD_VALID_LENGTH;
                } else {
                    return PASSWORD_VALID_OK;
                }
            }
        }
    }

    public static boolean isChineseStr(String str) throws PatternSyntaxException {

        // Matches the CJK ideograph range plus a set of full-width punctuation marks; one such
        // character anywhere is enough for find().
        Pattern p = Pattern.compile("[\u4e00-\u9fa5\u3002\uff1b\uff0c\uff1a\u201c\u201d\uff08\uff09\u3001\uff1f\u300a\u300b]");
        Matcher m = p.matcher(str);
        return m.find();

    }

    /**
     * Scores length, letter case, digits and other characters, plus a bonus for class variety; the
     * highest possible score is 25 + 20 + 20 + 25 + 5 = 95. Example: "Abcdef12" scores 25 + 20 +
     * 20 + 0 + 3 = 68. An empty string scores 5.
     */
    public static int getPwdStrength(String firstPWD) {

        int strength = 0;
        int lowerCaseNum = 0;
        int upperCaseNum = 0;
        int digitNum = 0;
        int characterNum = 0;

        for (int i = 0; i < firstPWD.length(); i++) {
            if (Character.isDigit(firstPWD.charAt(i))) {
                digitNum++;
            } else if (Character.isLowerCase(firstPWD.charAt(i))) {
                lowerCaseNum++;
            } else if (Character.isUpperCase(firstPWD.charAt(i))) {
                upperCaseNum++;
            }
        }
        characterNum = firstPWD.length() - lowerCaseNum - upperCaseNum - digitNum;
        // judge the length of password
        if (firstPWD.length() <= 4) {
            strength = 5;
        } else if (firstPWD.length() <= 7) {
            // Covers lengths 5 to 7. The next branch always applies when reached.
            strength = 10;
        } else if (firstPWD.length() >= 8) {
            strength = 25;
        }
        // judge the lowerCaseNum * upperCaseNum
        if (lowerCaseNum != 0 || upperCaseNum != 0) {
            strength += 10;
            if (lowerCaseNum > 0 && upperCaseNum > 0) {
                strength += 10;
            }
        }

        if (digitNum == 1) {
            strength += 10;
        } else if (digitNum > 1) {
            strength += 20;
        }

        if (characterNum == 1) {
            strength += 10;
        } else if (characterNum > 1) {
            strength += 25;
        }

        // All four classes earn 5; otherwise any three earn 3 and any two earn 2, and a single
        // class earns nothing.
        if (digitNum > 0 && lowerCaseNum > 0 && upperCaseNum > 0 && characterNum > 0) {
            strength += 5;
        } else {
            boolean digitNumStateA = false;
            boolean lowerCaseNumStateB = false;
            boolean upperCaseNumStateC = false;
            boolean characterNumStateD = false;
            if (digitNum > 0)
                digitNumStateA = true;
            if (lowerCaseNum > 0)
                lowerCaseNumStateB = true;
            if (upperCaseNum > 0)
                upperCaseNumStateC = true;
            if (characterNum > 0)
                characterNumStateD = true;

            if ((digitNumStateA && lowerCaseNumStateB && upperCaseNumStateC) || (digitNumStateA && lowerCaseNumStateB && characterNumStateD) || (digitNumStateA && upperCaseNumStateC && characterNumStateD) || (lowerCaseNumStateB && upperCaseNumStateC && characterNumStateD)) {
                strength += 3;
            } else if ((digitNumStateA && lowerCaseNumStateB) || (digitNumStateA && upperCaseNumStateC) || (digitNumStateA && characterNumStateD) || (lowerCaseNumStateB && upperCaseNumStateC) || (lowerCaseNumStateB && characterNumStateD) || (upperCaseNumStateC && characterNumStateD)) {
                strength += 2;
            }
        }

        return strength;
    }

    /**
     * Decodes UTF-8 and cuts at the first NUL, which suits fixed-size, zero-padded buffers. UTF-8
     * is always supported on the Java platform, so the catch leaves "" only in theory. Null data
     * throws.
     */
    public static String byteArray2String(byte[] data) {
        String strContent = "";
        try {
            strContent = new String(data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int splitIndex = strContent.indexOf('\0');
        if (splitIndex != -1) {
            strContent = strContent.substring(0, splitIndex);
        }
        return strContent;
    }

    /**
     * Returns the bits most significant first: 0x05 gives {0,0,0,0,0,1,0,1}.
     */
    public static byte[] getByteArray(byte foo) {
        byte[] bits = new byte[8];
        for (int i = 7; i >= 0; i--) {
            bits[i] = (byte) (foo & 1);
            // The arithmetic shift copies the sign bit in, but only 8 low bits are ever read, so
            // negative input still gives the right pattern.
            foo = (byte) (foo >> 1);
        }
        return bits;
    }

    public static String byteToBit(byte b) {
        // The leading "" makes each + a string concatenation rather than numeric addition. Output
        // is MSB first, e.g. -1 gives "11111111".
        return "" + (byte) ((b >> 7) & 0x1) +
            (byte) ((b >> 6) & 0x1) +
            (byte) ((b >> 5) & 0x1) +
            (byte) ((b >> 4) & 0x1) +
            (byte) ((b >> 3) & 0x1) +
            (byte) ((b >> 2) & 0x1) +
            (byte) ((b >> 1) & 0x1) +
            (byte) ((b >> 0) & 0x1);
    }

}
