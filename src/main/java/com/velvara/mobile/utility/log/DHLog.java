/*
 * Static logging front end driven by a shared DHLogConfiguration that must be installed with
 * initDHLogConfigration before any log call. When the configuration's debug flag is on, each level
 * method prefixes the message with the caller's "(File.java:line)" location, falls back to the
 * configured tag for an empty one, and writes to Android's Log. If writetofile is set it also
 * posts the text to the configuration's handler, using the LogType ordinal as the message code, so
 * the file write happens on that handler's thread. Single-argument overloads only supply the
 * configured tag.
 */
package com.velvara.mobile.utility.log;

import android.text.TextUtils;
import android.util.Log;

public class DHLog {
    /**
     * Ordinals serve as Message.what codes that WriteHandler maps back to names, from ERROR = 0
     * through VERBOSE = 4.
     */
    public enum LogType {
        ERROR,
        WARNNING,
        DEBUG,
        INFO,
        VERBOSE
    }

    /**
     * Null until initDHLogConfigration runs; every log method and uninit dereference it.
     */
    static DHLogConfiguration mDhLogConfiguration ;
     public static void initDHLogConfigration(DHLogConfiguration dhLogConfiguration){
         mDhLogConfiguration = dhLogConfiguration;
     }

    public static void uninit(){
         // Stops the writer thread but leaves the configuration installed, so later calls still
         // reach Log while messages posted to the quit thread are not written.
         mDhLogConfiguration.uninit();
    }

    public static void d(String tag, String content){
        if (mDhLogConfiguration.debug){
            // Computed before the tag fallback so the caller location is also part of the queued
            // file text.
            String msg = getTargetStackTraceElementStr();
            if (!TextUtils.isEmpty(msg)){
                content = msg +"\n" + content;
            }
            if(TextUtils.isEmpty(tag)) {
                tag = mDhLogConfiguration.tag;
            }
            Log.d(tag, content);
            if(mDhLogConfiguration.writetofile){
                // The queued text has the form "tag:\tcontent"; WriteHandler adds the time and
                // level name.
                mDhLogConfiguration.handler.sendMessage(mDhLogConfiguration.handler.obtainMessage(LogType.DEBUG.ordinal(),tag +":\t"+ content));
            }
        }
    }

    public static void d(String content){
        d(mDhLogConfiguration.tag, content);

    }

    public static void i(String tag, String content){
        if (mDhLogConfiguration.debug){
            String msg = getTargetStackTraceElementStr();
            if (!TextUtils.isEmpty(msg)){
                content = msg +"\n" + content;
            }
            if(TextUtils.isEmpty(tag)) {
                tag = mDhLogConfiguration.tag;
            }
            Log.i(tag, content);
            if(mDhLogConfiguration.writetofile){
                mDhLogConfiguration.handler.sendMessage(mDhLogConfiguration.handler.obtainMessage(LogType.INFO.ordinal(),tag + ":\t"+content));
            }
        }
    }

    public static void i(String content){
        i(mDhLogConfiguration.tag, content);

    }

    public static void w(String tag, String content){
        if (mDhLogConfiguration.debug){
            String msg = getTargetStackTraceElementStr();
            if (!TextUtils.isEmpty(msg)){
                content = msg +"\n" + content;
            }
            if(TextUtils.isEmpty(tag)) {
                tag = mDhLogConfiguration.tag;
            }
            Log.w(tag, content);
            if(mDhLogConfiguration.writetofile){
                mDhLogConfiguration.handler.sendMessage(mDhLogConfiguration.handler.obtainMessage(LogType.WARNNING.ordinal(),tag +":\t"+ content));
            }
        }
    }

    public static void w(String content){
        w(mDhLogConfiguration.tag, content);
    }

    public static void w(String tag, String content, Throwable e){
        if (mDhLogConfiguration.debug){
            String msg = getTargetStackTraceElementStr();
            if (!TextUtils.isEmpty(msg)){
                content = msg +"\n" + content;
            }
            if(TextUtils.isEmpty(tag)) {
                tag = mDhLogConfiguration.tag;
            }
            Log.w(tag, content, e);
            if(mDhLogConfiguration.writetofile){
                // Only the text is queued for the file; the throwable reaches Log.w alone.
                mDhLogConfiguration.handler.sendMessage(mDhLogConfiguration.handler.obtainMessage(LogType.WARNNING.ordinal(),tag +":\t"+ content));
            }
        }
    }

    public static void w(String content, Throwable e){
        w(mDhLogConfiguration.tag, content, e);
    }

    public static void v(String tag, String content){
        if (mDhLogConfiguration.debug){
            String msg = getTargetStackTraceElementStr();
            if (!TextUtils.isEmpty(msg)){
                content = msg +"\n" + content;
            }
            if(TextUtils.isEmpty(tag)) {
                tag = mDhLogConfiguration.tag;
            }
            Log.v(tag, content);
            if(mDhLogConfiguration.writetofile){
                mDhLogConfiguration.handler.sendMessage(mDhLogConfiguration.handler.obtainMessage(LogType.VERBOSE.ordinal(),tag + ":\t"+content));
            }
        }
    }

    public static void v(String content){
        v(mDhLogConfiguration.tag, content);
    }

    public static void e(String tag, String content){
        if (mDhLogConfiguration.debug){
            String msg = getTargetStackTraceElementStr();
            if (!TextUtils.isEmpty(msg)){
                content = msg +"\n" + content;
            }
            if(TextUtils.isEmpty(tag)) {
                tag = mDhLogConfiguration.tag;
            }
            Log.e(tag, content);
            if(mDhLogConfiguration.writetofile){
                mDhLogConfiguration.handler.sendMessage(mDhLogConfiguration.handler.obtainMessage(LogType.ERROR.ordinal(),tag + ":\t"+content));
            }
        }
    }

    public static void e(String content){
        e(mDhLogConfiguration.tag, content);
    }

    public static void e(String tag, String content, Throwable e){
        if (mDhLogConfiguration.debug){
            String msg = getTargetStackTraceElementStr();
            if (!TextUtils.isEmpty(msg)){
                content = msg +"\n" + content;
            }
            if(TextUtils.isEmpty(tag)) {
                tag = mDhLogConfiguration.tag;
            }
            Log.e(tag, content, e);
            if(mDhLogConfiguration.writetofile){
                // As with w, the throwable's stack trace goes only to Log.e, not to the file.
                mDhLogConfiguration.handler.sendMessage(mDhLogConfiguration.handler.obtainMessage(LogType.ERROR.ordinal(),tag + ":\t"+content));
            }
        }
    }

    public static void e(String content, Throwable e){
        e(mDhLogConfiguration.tag, content, e);
    }

    private static String getTargetStackTraceElementStr(){
        /**
         * True while the previous element belongs to this class.
         */
        boolean shouldTrace = false;
        // The array begins with frames for getStackTrace and this method, then the DHLog entry
        // points, then the code that called them.
        final StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        StackTraceElement targetStackTraceElement = null;
        if (stackTraceElements != null)
        {
            StringBuilder stackTraceStrBuilder = new StringBuilder();
            for (StackTraceElement stackTraceElement : stackTraceElements)
            {
                final boolean isLogMethod = stackTraceElement.getClassName().equals(DHLog.class.getName());

                if (shouldTrace && !isLogMethod) {
                    targetStackTraceElement = stackTraceElement;
                    break;
                }
                shouldTrace = isLogMethod;
            }

            // With no such frame the builder stays empty, and callers then skip the prefix.
            if (targetStackTraceElement != null){
                stackTraceStrBuilder.append("(");
                stackTraceStrBuilder.append(targetStackTraceElement.getFileName());
                stackTraceStrBuilder.append(":");
                stackTraceStrBuilder.append(targetStackTraceElement.getLineNumber());
                stackTraceStrBuilder.append(")");
            }
            return stackTraceStrBuilder.toString();
        }
        return "";
    }
}
