package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's shared preferences. Objects and lists are kept as Base64 of their Java serialization.
 */
public class PreferencesHelper {

    private static final String NAME = "mobile_common_preferences";
    private static PreferencesHelper sInstance;
    private final SharedPreferences mPreferences;

    private PreferencesHelper(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PreferencesHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PreferencesHelper(context);
        }
        return sInstance;
    }

    public void set(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public void set(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void set(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    /**
     * @return the string, "" when none is kept
     */
    public String getString(String key) {
        return mPreferences.getString(key, "");
    }

    public long getLong(String key) {
        return mPreferences.getLong(key, 0);
    }

    public void setObject(String key, Serializable value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            set(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            LogUtil.errorLog("PreferencesHelper", "setObject " + key + ": " + e);
        }
    }

    /**
     * @return the kept object, or defaultValue when there is none or it cannot be read
     */
    public Object getObject(String key, Object defaultValue) {
        String text = mPreferences.getString(key, null);
        if (text == null) {
            return defaultValue;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            Object value = in.readObject();
            in.close();
            return value;
        } catch (Exception e) {
            LogUtil.errorLog("PreferencesHelper", "getObject " + key + ": " + e);
            return defaultValue;
        }
    }

    public <T extends Serializable> void setData(String key, List<T> list) {
        setObject(key, new ArrayList<T>(list));
    }

    public Object getData(String key, ArrayList<?> defaultValue) {
        return getObject(key, defaultValue);
    }
}
