/*
 * Stores two add-device settings in the private SharedPreferences file "adddeviceconfig": a
 * boolean flag and a configuration string. Each method fetches that file by name, so every call
 * reads or writes the same store. The getters fall back to false and an empty string when a key
 * has never been written.
 */
package com.mm.android.deviceaddbase.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class AddSharedPreferUtility {


    /**
     * Returns false until setIsSumDefSetting has stored a value.
     */
    public static boolean isSumDefSetting(Context context) {
        SharedPreferences issumDefSetting = context.getSharedPreferences("adddeviceconfig", Context.MODE_PRIVATE);
        return issumDefSetting.getBoolean("isSummerDefSet",false);
    }

    public static void setIsSumDefSetting(Context context,boolean isDefSetting) {
        SharedPreferences issumDefSetting = context.getSharedPreferences("adddeviceconfig", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = issumDefSetting.edit();
        editor.putBoolean("isSummerDefSet",isDefSetting);
        // commit writes synchronously and returns whether it succeeded, but that result is
        // discarded here.
        editor.commit();
    }

    public static String getSummerConfig(Context context) {
        SharedPreferences sumDefSetting = context.getSharedPreferences("adddeviceconfig", Context.MODE_PRIVATE);
        return sumDefSetting.getString("summerDefConfig","");
    }

    public static void setSummerConfig(Context context,String summerConfig) {
        SharedPreferences sumDefSetting = context.getSharedPreferences("adddeviceconfig", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sumDefSetting.edit();
        editor.putString("summerDefConfig",summerConfig);
        // apply updates the in-memory store at once, so a following getSummerConfig sees the new
        // value, while the disk write happens in the background.
        editor.apply();
    }
}
