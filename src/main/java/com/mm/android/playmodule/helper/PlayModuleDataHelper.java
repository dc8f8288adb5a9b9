/*
 * Stores playback start time, end time and type in a private SharedPreferences file named
 * play_config, behind a lazily created singleton. getInstance fetches the application context and
 * reassigns the preferences on every call before handing out the one instance. Setters save with
 * apply. Getters fall back to "" or -1 when a key is absent. The clear methods remove one key, or
 * all three in a single edit.
 */
package com.mm.android.playmodule.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.mm.android.unifiedapimodule.ProviderManager;

public class PlayModuleDataHelper {
    private String PB_START_TIME_KEY = "pbStartTime";
    private String PB_END_TIME_KEY = "pbEndTime";
    private String PB_TYPE_KEY = "pbType";
    private SharedPreferences mPreferences;
    private final static String prefer_name = "play_config";

    private PlayModuleDataHelper() {

    }

    /**
     * Holder idiom: the JVM creates the instance once, thread-safely, when getInstance first
     * touches Holder.
     */
    private static class Holder {
        private static final PlayModuleDataHelper helper = new PlayModuleDataHelper();
    }

    public static PlayModuleDataHelper getInstance() {
        Context context = ProviderManager.getAppProvider().getAppContext();
        PlayModuleDataHelper helper = Holder.helper;
        // Android hands back the same cached preferences object for one file name within a
        // process, so reassigning on each call keeps one store.
        helper.mPreferences = context.getSharedPreferences(prefer_name, Context.MODE_PRIVATE);
        return Holder.helper;
    }

    public void setPBStartTime(String pbStartTime) {
        if (null != mPreferences) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString(PB_START_TIME_KEY, pbStartTime);
            // apply updates memory at once and writes the disk in the background without a result,
            // so a following getter already sees the new value.
            editor.apply();
        }
    }

    public String getPBStartTime() {
        if (null != mPreferences) {
            // Returns "" when no start time has been saved, or after clearPBStartTime or
            // clearPBCache.
            return mPreferences.getString(PB_START_TIME_KEY, "");
        }
        return "";
    }

    public void setPBEndTime(String pbEndTime) {
        if (null != mPreferences) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString(PB_END_TIME_KEY, pbEndTime);
            editor.apply();
        }
    }

    public void clearPBStartTime() {
        if (null != mPreferences) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.remove(PB_START_TIME_KEY);
            editor.apply();
        }
    }

    public String getPBEndTime() {
        if (null != mPreferences) {
            return mPreferences.getString(PB_END_TIME_KEY, "");
        } else {
            return "";
        }
    }

    public void clearPBEndTime() {
        if (null != mPreferences) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.remove(PB_END_TIME_KEY);
            editor.apply();
        }
    }

    public void setPBType(int pbType) {
        if (null != mPreferences) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putInt(PB_TYPE_KEY, pbType);
            editor.apply();
        }
    }

    public int getPBType() {
        if (null != mPreferences) {
            // Returns -1 when no type has been saved, so callers can tell unset apart from any
            // stored type.
            return mPreferences.getInt(PB_TYPE_KEY, -1);
        }
        return -1;
    }

    public void clearPBType() {
        if (null != mPreferences) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.remove(PB_TYPE_KEY);
            editor.apply();
        }
    }

    /**
     * All three keys go in one editor and one apply, so they disappear together.
     */
    public void clearPBCache() {
        if (null != mPreferences) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.remove(PB_START_TIME_KEY);
            editor.remove(PB_END_TIME_KEY);
            editor.remove(PB_TYPE_KEY);
            editor.apply();
        }
    }
}
