/*
 * Wraps Android's Log with the fixed tag "Telberen" and a level filter. Each of e, w, i, d and v
 * writes only when the configured level is at least that message's level. The default is ERROR, so
 * until setLogLevel is called only e() produces output.
 */
package com.telberen.client;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseLogger {

    /**
     * The numbers rise with verbosity, and the filters compare against them. OFF(0) silences every
     * method, because even e() needs a level of at least 1.
     */
    public enum LOGLEVEL {
        OFF(0), ERROR(1), WARN(2), INFO(3), DEBUG(4), VERBOSE(5);

        private int level;
        public int getLevel() {
            return level;
        }

        LOGLEVEL(int level) {
            this.level = level;
        }
    }

    private final static String TAG = "Telberen";
    private int logLevel = LOGLEVEL.ERROR.getLevel();
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    // 设置日志等级
    public void setLogLevel(LOGLEVEL logLevel) {
        // Only the number is kept. For example, WARN stores 2, so e (needs 1) and w (needs 2)
        // print, while i (needs 3) and lower are dropped.
        this.logLevel = logLevel.getLevel();
    }

    private String localDate() {
        return sdf.format(new Date());
    }

    public void e(String str) {
        if (logLevel >= LOGLEVEL.ERROR.getLevel()) {
            Log.e(TAG, str);
        }
    }

    public void w(String str) {
        if (logLevel >= LOGLEVEL.WARN.getLevel()) {
            Log.w(TAG, str);
        }
    }

    public void i(String str) {
        if (logLevel >= LOGLEVEL.INFO.getLevel()) {
            Log.i(TAG, str);
        }
    }

    public void d(String str) {
        if (logLevel >= LOGLEVEL.DEBUG.getLevel()) {
            Log.d(TAG, str);
        }
    }

    public void v(String str) {
        if (logLevel >= LOGLEVEL.VERBOSE.getLevel()) {
            Log.v(TAG, str);
        }
    }
}
